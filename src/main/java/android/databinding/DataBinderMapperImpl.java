/*
 * Maps data-binding layout resource ids and root-view tags to generated binding classes for five
 * layouts. getDataBinder switches on the layout id, checks that the root view carries the one tag
 * string expected for that layout, and then constructs the matching binding. getLayoutId does the
 * reverse lookup, from tag string to layout id. Unknown ids or tags yield null or 0, while a known
 * layout whose view has a missing or mismatched tag throws. convertBrIdToString reads a one-entry
 * table of binding variable names.
 */
package android.databinding;

import android.view.View;

import com.fenvitec.tpimageapplibrary.databinding.ActivityRoflBinding;
import com.fenvitec.tpimageapplibrary.databinding.ListAdLayoutBinding;
import com.fenvitec.tpimageapplibrary.databinding.ListAssetArticleBinding;
import com.fenvitec.tpimageapplibrary.databinding.ListAssetBinding;
import com.fenvitec.tpimageapplibrary.databinding.ListAssetWallpaperBinding;

import net.spicybytes.epiccars.R;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Each case reads the tag from the passed view. A null tag throws RuntimeException, and any
    // tag other than that layout's "_0" string throws IllegalArgumentException quoting what was
    // received. For example, tag "layout/list_asset_1" under R.layout.list_asset fails.
    switch(layoutId) {
                case R.layout.activity_rofl: {
                    final Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/activity_rofl_0".equals(tag)) {
                        return new ActivityRoflBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_rofl is invalid. Received: " + tag);
                }
                case R.layout.list_ad_layout: {
                    final Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/list_ad_layout_0".equals(tag)) {
                        return new ListAdLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_ad_layout is invalid. Received: " + tag);
                }
                case R.layout.list_asset: {
                    final Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/list_asset_0".equals(tag)) {
                        return new ListAssetBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_asset is invalid. Received: " + tag);
                }
                case R.layout.list_asset_article: {
                    final Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/list_asset_article_0".equals(tag)) {
                        return new ListAssetArticleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_asset_article is invalid. Received: " + tag);
                }
                case R.layout.list_asset_wallpaper: {
                    final Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if ("layout/list_asset_wallpaper_0".equals(tag)) {
                        return new ListAssetWallpaperBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_asset_wallpaper is invalid. Received: " + tag);
                }
    }
    // Reached for any layout id outside the five cases, so callers get a null binding rather than
    // an exception.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // This array-of-roots overload maps nothing and returns null for every layout id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The null check has to run first, because a Java switch on a null String throws
    // NullPointerException; here null is treated like an unknown tag.
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/list_ad_layout_0": {
        return R.layout.list_ad_layout;
      }
      case "layout/list_asset_0": {
        return R.layout.list_asset;
      }
      case "layout/activity_rofl_0": {
        return R.layout.activity_rofl;
      }
      case "layout/list_asset_wallpaper_0": {
        return R.layout.list_asset_wallpaper;
      }
      case "layout/list_asset_article_0": {
        return R.layout.list_asset_article;
      }
    }
    // 0 signals no match. For example, getLayoutId("layout/other_0") falls through every case and
    // returns 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Valid ids run from 0 up to sKeys.length - 1. With the single key, only id 0 maps to "_all",
    // while -1 or 1 return null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * The table is held in a nested static class, so it is initialized only when convertBrIdToString
   * first touches sKeys.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[] {
      "_all"
    };
  }
}
