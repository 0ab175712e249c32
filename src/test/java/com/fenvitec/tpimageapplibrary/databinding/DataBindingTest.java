/*
 * Inflates each generated binding class through a different entry point and checks that its fields
 * are the very views that findViewById finds under its root. The entry points are
 * DataBindingUtil.inflate, the static inflate with or without a parent, and DataBindingUtil.bind
 * on a view inflated without data binding.
 */
package com.fenvitec.tpimageapplibrary.databinding;

import android.databinding.DataBindingUtil;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvitec.tpimageapplibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;

/** Each binding class inflates its layout and maps its views, through the app's mapper. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void eachBindingInflatesItsLayoutAndMapsItsViews() {
        // Wrapping the application in AppTheme lets theme attributes referenced by the layouts
        // resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // The parent only supplies layout params; every call passes false for attaching, so
        // getRoot() is the layout's own top view.
        FrameLayout parent = new FrameLayout(inflater.getContext());

        ActivityRoflBinding activity = DataBindingUtil.inflate(inflater, R.layout.activity_rofl, parent, false);
        assertSame(activity.recylerview, activity.getRoot().findViewById(R.id.recylerview));
        assertSame(activity.toolbar, activity.getRoot().findViewById(R.id.toolbar));
        // getBinding on the root returns the same object, so inflation registered the binding with
        // its view.
        assertSame(activity, DataBindingUtil.getBinding(activity.getRoot()));

        ListAssetBinding asset = ListAssetBinding.inflate(inflater, parent, false);
        assertSame(asset.happyButton, asset.getRoot().findViewById(R.id.happyButton));
        assertSame(asset.headline, asset.getRoot().findViewById(R.id.headline));

        // The overload without a parent must still map the views.
        ListAssetArticleBinding article = ListAssetArticleBinding.inflate(inflater);
        assertSame(article.views, article.getRoot().findViewById(R.id.views));

        // bind() builds the binding for a layout that was already inflated by the plain inflater.
        ListAssetWallpaperBinding wallpaper = DataBindingUtil.bind(
                inflater.inflate(R.layout.list_asset_wallpaper, parent, false));
        assertSame(wallpaper.imageView, wallpaper.getRoot().findViewById(R.id.imageView));

        ListAdLayoutBinding ad = ListAdLayoutBinding.inflate(inflater, parent, false);
        assertSame(ad.adHeadline, ad.getRoot().findViewById(R.id.ad_headline));
        assertSame(ad.adImage, ad.getRoot().findViewById(R.id.ad_image));
    }
}
