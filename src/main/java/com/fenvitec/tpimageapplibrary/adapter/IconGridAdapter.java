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

/**
 * Feeds a grid with one cell per entry of iconNames, each showing that name and the drawable at
 * the same index of iconResources. Cells are reused through convertView and recoloured on every
 * getView with textColor, which starts as white and changes through setTextColor. Both arrays are
 * read by position, so iconResources needs at least as many entries as iconNames.
 */
public class IconGridAdapter extends BaseAdapter {

    private final int[] iconResources;
    private final String[] iconNames;
    private Context mContext;
    private int textColor = Color.WHITE;

    public IconGridAdapter(Context context, String[] iconNames, int[] iconResources) {
        mContext = context;
        this.iconResources = iconResources;
        this.iconNames = iconNames;

    }


    @Override
    public int getCount() {
        return iconNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Cells carry no item object; getItem is always null and getItemId always 0.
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
            grid = inflater.inflate(R.layout.icon_grid_single, null);
        } else {
            grid = convertView;
        }
        TextView textView = (TextView) grid.findViewById(R.id.icon_grid_text);
        ImageView imageView = (ImageView) grid.findViewById(R.id.icon_grid_image);
        textView.setText(iconNames[position]);
        imageView.setImageResource(iconResources[position]);
        // The colour is applied on every call, so reused cells do not keep an older colour.
        textView.setTextColor(textColor);

        return grid;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
