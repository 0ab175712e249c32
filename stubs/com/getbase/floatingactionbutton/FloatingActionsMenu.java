// Stand-in for the floating action button library: the served 1.10.1 has no
// FloatingActionsMenu.setColorNormal/setColorPressed. A column of the FloatingActionButtons given in
// the layout above its own round "+" button, which expands (shows) and collapses (hides) them;
// it starts collapsed. The buttons keep their own visibility, so a button hidden by the app stays hidden.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FloatingActionsMenu extends LinearLayout {

    private final LinearLayout actions;
    private final FloatingActionButton main;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        actions = new LinearLayout(context);
        actions.setOrientation(VERTICAL);
        actions.setGravity(Gravity.END);
        addView(actions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        main = new FloatingActionButton(context);
        main.button.setText("+");
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(main, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        collapse();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int margin = Math.round(16 * getResources().getDisplayMetrics().density);
        while (getChildCount() > 2) {
            View child = getChildAt(2);
            removeViewAt(2);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = margin;
            actions.addView(child, params);
        }
    }

    public void setColorNormal(int color) {
        main.setColorNormal(color);
    }

    public void setColorPressed(int color) {
        main.setColorPressed(color);
    }

    public boolean isExpanded() {
        return actions.getVisibility() == VISIBLE;
    }

    public void expand() {
        actions.setVisibility(VISIBLE);
        main.button.setRotation(45);
    }

    public void collapse() {
        actions.setVisibility(GONE);
        main.button.setRotation(0);
    }

    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }
}
