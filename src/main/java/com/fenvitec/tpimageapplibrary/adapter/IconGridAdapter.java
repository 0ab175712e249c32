package com.fenvitec.tpimageapplibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.R;

public class IconGridAdapter extends BaseAdapter {

    private final int[] Imageid;
    private final String[] web;
    private Context mContext;
    private int textColor = Color.WHITE;

    public IconGridAdapter(Context context, String[] web, int[] Imageid) {
        mContext = context;
        this.Imageid = Imageid;
        this.web = web;

    }


    @Override
    public int getCount() {
        return web.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View grid;
        if (convertView == null) {
            grid = new View(mContext);
            grid = inflater.inflate(R.layout.icon_grid_single, null);
        } else {
            grid = (View) convertView;
        }
        TextView textView = (TextView) grid.findViewById(R.id.icon_grid_text);
        ImageView imageView = (ImageView) grid.findViewById(R.id.icon_grid_image);
        textView.setText(web[position]);
        imageView.setImageResource(Imageid[position]);
        textView.setTextColor(textColor);

        return grid;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
