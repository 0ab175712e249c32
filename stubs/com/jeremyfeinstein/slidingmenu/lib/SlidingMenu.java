// Stand-in for the SlidingMenu library, which is not served: a left side menu put into the
// activity's window. Open, it is VISIBLE with the window's width minus the behind offset, and the
// window's content moves aside by that width; closed, it is GONE and the content is back in place.
// With sliding enabled, a leftward drag on the open menu closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private int behindOffset;
    private boolean slidingEnabled = true;
    private float downX;
    private ViewGroup window;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
        setClickable(true);
        setFitsSystemWindows(true);
    }

    // Only the left menu over the whole window is used, so the mode and touch mode need no work.
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    // The menu opens without sliding over the content, so there is nothing to fade or shadow.
    public void setFadeDegree(float degree) {
    }

    public void setFadeEnabled(boolean enabled) {
    }

    public void setShadowWidthRes(int res) {
    }

    public void setShadowDrawable(int res) {
    }

    public void setBehindOffsetRes(int res) {
        behindOffset = getResources().getDimensionPixelSize(res);
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        window = (ViewGroup) activity.getWindow().getDecorView();
        window.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu(animate);
        }
    }

    public void showMenu(boolean animate) {
        if (!isMenuShowing()) {
            setVisibility(VISIBLE);
            moveContent(Math.max(0, window == null ? 0 : window.getWidth() - behindOffset));
            if (openListener != null) {
                openListener.onOpen();
            }
        }
    }

    private void showContent() {
        setVisibility(GONE);
        moveContent(0);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void moveContent(int x) {
        if (window == null) {
            return;
        }
        for (int i = 0; i < window.getChildCount(); i++) {
            View child = window.getChildAt(i);
            if (child != this) {
                child.setTranslationX(x);
            }
        }
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return closedByDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return closedByDrag(event) || super.onTouchEvent(event);
    }

    private boolean closedByDrag(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (slidingEnabled && isMenuShowing() && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && downX - event.getX() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            showContent();
            return true;
        }
        return false;
    }
}
