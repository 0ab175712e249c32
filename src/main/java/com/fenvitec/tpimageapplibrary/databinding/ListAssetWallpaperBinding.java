/*
 * Exposes the four views of the list_asset_wallpaper layout as typed fields: the card root, the
 * headline text, the image and its progress bar. Inflating or binding checks the root's layout
 * tag, and the constructor maps the tree once and casts each slot. A synchronized dirty-flag word
 * records whether executeBindings still has to run, though nothing is bound from data.
 */
package com.fenvitec.tpimageapplibrary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.R;

public class ListAssetWallpaperBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageViewProgress, 1);
        sViewsWithIds.put(R.id.imageView, 2);
        sViewsWithIds.put(R.id.headline, 3);
    }
    // views
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView headline;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ProgressBar imageViewProgress;

    /**
     * All bits are set at start, so hasPendingBindings is true right after construction.
     */
    private long mDirtyFlags = -1L;

    public ListAssetWallpaperBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 plus the three ids registered above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        // Drops the layout tag once mapBindings has used it to find the root.
        this.cardView.setTag(null);
        this.headline = (TextView) bindings[3];
        this.imageView = (ImageView) bindings[2];
        this.imageViewProgress = (ProgressBar) bindings[1];
        // Attaches this binding to the root so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        // Defers executeBindings to a later frame; repeated calls before then lead to a single
        // pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // unused
        return true;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under one lock keeps a concurrent invalidateAll from landing
            // between the two steps.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ListAssetWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListAssetWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListAssetWallpaperBinding>inflate(inflater, R.layout.list_asset_wallpaper, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListAssetWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListAssetWallpaperBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind for the tag check.
        return bind(inflater.inflate(R.layout.list_asset_wallpaper, null, false), bindingComponent);
    }
    @NonNull
    public static ListAssetWallpaperBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListAssetWallpaperBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the view came from another layout, so a wrong view never reaches the casts.
        if (!"layout/list_asset_wallpaper_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListAssetWallpaperBinding(bindingComponent, view);
    }
}
