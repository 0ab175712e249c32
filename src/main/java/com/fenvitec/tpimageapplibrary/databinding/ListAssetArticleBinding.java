/*
 * Gives typed access to the article card of list_asset_article: a progress bar, an image, a
 * headline, a bottom panel, a view count, a timestamp, and the more, sad and happy buttons inside
 * a CardView root. The constructor collects all ten views in one mapBindings pass and keeps them
 * in final fields. No variables or observed fields exist, so the flag methods only mark and clear
 * a pending rebind. The static inflate and bind overloads return a binding for the inflated or
 * given root, and bind rejects a root whose tag is not this layout's marker.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.R;

public class ListAssetArticleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nine ids are mapped to slots 1 to 9, and slot 0 is the CardView root, so mapBindings is
     * asked for 10 slots. For example R.id.happyButton maps to 9, and that slot is cast to
     * ImageButton for happyButton.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageViewProgress, 1);
        sViewsWithIds.put(R.id.imageView, 2);
        sViewsWithIds.put(R.id.headline, 3);
        sViewsWithIds.put(R.id.bottomPanel, 4);
        sViewsWithIds.put(R.id.views, 5);
        sViewsWithIds.put(R.id.timestamp, 6);
        sViewsWithIds.put(R.id.moreButton, 7);
        sViewsWithIds.put(R.id.sadButton, 8);
        sViewsWithIds.put(R.id.happyButton, 9);
    }
    // views
    @NonNull
    public final RelativeLayout bottomPanel;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageButton happyButton;
    @NonNull
    public final TextView headline;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ProgressBar imageViewProgress;
    @NonNull
    public final ImageButton moreButton;
    @NonNull
    public final ImageButton sadButton;
    @NonNull
    public final TextView timestamp;
    @NonNull
    public final TextView views;

    /**
     * Every bit is set before construction finishes, so hasPendingBindings reports true until the
     * first executeBindings; invalidateAll lowers this to 1.
     */
    private long mDirtyFlags = -1L;

    public ListAssetArticleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each field below reads its slot by index and casts it, so a layout whose view types
        // differ from these casts throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.bottomPanel = (RelativeLayout) bindings[4];
        this.cardView = (CardView) bindings[0];
        // Clears the root's layout marker tag after mapping; setRootTag then attaches this binding
        // to the root, so a second bind on the same view does not match the marker.
        this.cardView.setTag(null);
        this.happyButton = (ImageButton) bindings[9];
        this.headline = (TextView) bindings[3];
        this.imageView = (ImageView) bindings[2];
        this.imageViewProgress = (ProgressBar) bindings[1];
        this.moreButton = (ImageButton) bindings[7];
        this.sadButton = (ImageButton) bindings[8];
        this.timestamp = (TextView) bindings[6];
        this.views = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the dirty bit under the lock and requests a rebind, which later runs executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set; no included layouts exist to check.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No observable fields are registered, so a field change never invalidates this binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Returns true for any id without storing it, as the binding declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Snapshots the flags and zeroes them under the lock shared with invalidateAll, which clears
     * the pending state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ListAssetArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates into the given parent through DataBindingUtil, which builds the binding for the new
     * root.
     */
    @NonNull
    public static ListAssetArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ListAssetArticleBinding)DataBindingUtil.<ListAssetArticleBinding>inflate(inflater, com.fenvitec.tpimageapplibrary.R.layout.list_asset_article, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListAssetArticleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so container layout params are not applied, and then binds the
     * detached root.
     */
    @NonNull
    public static ListAssetArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.fenvitec.tpimageapplibrary.R.layout.list_asset_article, null, false), bindingComponent);
    }
    @NonNull
    public static ListAssetArticleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListAssetArticleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must match the marker exactly; a root from another layout, or one already bound
        // and carrying a null tag, throws with the tag in the message.
        if (!"layout/list_asset_article_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListAssetArticleBinding(bindingComponent, view);
    }
}
