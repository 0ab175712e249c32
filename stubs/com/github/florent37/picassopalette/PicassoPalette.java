// Stand-in for the PicassoPalette library, which is not served: a Picasso callback that, once the
// image is in its ImageView, builds a Palette from the bitmap, paints the swatch chosen by use()
// (the dominant one when that is missing) into the background views and hands the palette on.
package com.github.florent37.picassopalette;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

public class PicassoPalette implements Callback {

    public static final int VIBRANT = 0;
    public static final int VIBRANT_DARK = 1;
    public static final int VIBRANT_LIGHT = 2;
    public static final int MUTED = 3;
    public static final int MUTED_DARK = 4;
    public static final int MUTED_LIGHT = 5;

    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }

    private final ImageView imageView;
    private final List<View> backgrounds = new ArrayList<>();
    private int profile = VIBRANT;
    private CallBack callBack;

    private PicassoPalette(ImageView imageView) {
        this.imageView = imageView;
    }

    // The url names the image in the original; here the bitmap is read from the ImageView.
    public static PicassoPalette with(String url, ImageView imageView) {
        return new PicassoPalette(imageView);
    }

    public PicassoPalette use(int profile) {
        this.profile = profile;
        return this;
    }

    public PicassoPalette intoBackground(View view) {
        backgrounds.add(view);
        return this;
    }

    public PicassoPalette intoCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public void onSuccess() {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return;
        }
        Palette palette = Palette.from(bitmap).generate();
        Palette.Swatch swatch = swatch(palette);
        if (swatch != null) {
            for (View view : backgrounds) {
                view.setBackgroundColor(swatch.getRgb());
            }
        }
        if (callBack != null) {
            callBack.onPaletteLoaded(palette);
        }
    }

    @Override
    public void onError() {
    }

    private Palette.Swatch swatch(Palette palette) {
        Palette.Swatch[] swatches = {
                palette.getVibrantSwatch(), palette.getDarkVibrantSwatch(), palette.getLightVibrantSwatch(),
                palette.getMutedSwatch(), palette.getDarkMutedSwatch(), palette.getLightMutedSwatch()};
        Palette.Swatch swatch = profile >= 0 && profile < swatches.length ? swatches[profile] : null;
        return swatch != null ? swatch : palette.getDominantSwatch();
    }
}
