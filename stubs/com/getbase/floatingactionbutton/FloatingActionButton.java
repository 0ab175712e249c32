// Stand-in for the floating action button library: the served 1.10.1 has no setTitleBackgroundColor
// or setTitleColor. A round button (an oval in the normal colour, the pressed colour while pressed)
// with its title in a label beside it; from a layout the title is android:contentDescription.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * In the library, FloatingActionButton is an ImageButton that draws an icon over a shadowed
 * circle. Here it is a horizontal LinearLayout holding the title label and a 56dp TextView as the
 * button, with no shadow, and with no setIcon or setSize.
 */
public class FloatingActionButton extends LinearLayout {

    final TextView button;
    private final TextView title;
    private final GradientDrawable titleBackground = new GradientDrawable();
    private int colorNormal = 0xFF546E7A;
    private int colorPressed = 0xFF263238;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        title = new TextView(context);
        titleBackground.setCornerRadius(4 * dp);
        titleBackground.setColor(0xCC212121);
        title.setBackground(titleBackground);
        title.setTextColor(Color.WHITE);
        title.setPadding(Math.round(8 * dp), Math.round(4 * dp), Math.round(8 * dp), Math.round(4 * dp));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.rightMargin = Math.round(16 * dp);
        addView(title, titleParams);

        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(24);
        button.setDuplicateParentStateEnabled(true);
        addView(button, new LayoutParams(Math.round(56 * dp), Math.round(56 * dp)));

        setTitle(getContentDescription() == null ? null : getContentDescription().toString());
        setColorNormal(colorNormal);
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        button.setTextColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, oval(colorPressed));
        states.addState(new int[0], oval(colorNormal));
        button.setBackground(states);
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }

    public void setTitle(String text) {
        title.setText(text);
        title.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setTitleBackgroundColor(int color) {
        titleBackground.setColor(color);
        title.invalidate();
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }
}
