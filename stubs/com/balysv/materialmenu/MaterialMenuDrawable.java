// Stand-in for the MaterialMenu library, which is not served: a 24dp toolbar icon that draws three
// lines (BURGER) or a left arrow (ARROW) in its colour; a new state is drawn at once, not animated.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    public enum Stroke {
        /**
         * The library's Stroke also has REGULAR (3) and EXTRA_THIN (1); this stub has only THIN.
         */
        THIN(2);

        final int dp;

        Stroke(int dp) {
            this.dp = dp;
        }
    }

    public enum IconState {
        /**
         * The library's IconState also has X and CHECK; this stub draws only these two states.
         */
        BURGER, ARROW
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private IconState state = IconState.BURGER;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        size = Math.round(24 * density);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(stroke.dp * density);
    }

    public void animateIconState(IconState state) {
        this.state = state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float u = b.width() / 24f;
        float x = b.left;
        float y = b.top;
        if (state == IconState.ARROW) {
            canvas.drawLine(x + 5 * u, y + 12 * u, x + 19 * u, y + 12 * u, paint);
            canvas.drawLine(x + 5 * u, y + 12 * u, x + 11 * u, y + 6 * u, paint);
            canvas.drawLine(x + 5 * u, y + 12 * u, x + 11 * u, y + 18 * u, paint);
        } else {
            for (int line = 0; line < 3; line++) {
                canvas.drawLine(x + 4 * u, y + (7 + 5 * line) * u, x + 20 * u, y + (7 + 5 * line) * u, paint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
