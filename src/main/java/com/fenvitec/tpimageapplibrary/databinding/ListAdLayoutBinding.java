/*
 * Binds the views of the list_ad_layout card: a headline, a sponsored label, an image, a privacy
 * icon and a text, with a CardView as the root. mapBindings finds them once in the constructor and
 * they stay in final fields. With no variables or observed fields, the flag methods only record
 * that a rebind is pending, and executeBindings clears it. The inflate and bind overloads produce
 * a binding for the inflated root, and bind first checks that root's layout tag.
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
import android.widget.TextView;

import com.fenvitec.tpimageapplibrary.R;

public class ListAdLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its array slot, from ad_headline at 1 through ad_text at 5. Slot 0 is
     * the CardView root, which gives the count of 6 passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ad_headline, 1);
        sViewsWithIds.put(R.id.ad_headline_sponsored, 2);
        sViewsWithIds.put(R.id.ad_image, 3);
        sViewsWithIds.put(R.id.ad_privacy, 4);
        sViewsWithIds.put(R.id.ad_text, 5);
    }
    // views
    @NonNull
    public final TextView adHeadline;
    @NonNull
    public final TextView adHeadlineSponsored;
    @NonNull
    public final ImageView adImage;
    @NonNull
    public final ImageView adPrivacy;
    @NonNull
    public final TextView adText;
    @NonNull
    public final CardView cardView;

    /**
     * Starts with every bit set, so a pending rebind is reported before the constructor's
     * invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ListAdLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // sIncludes is null, so no included layouts are mapped and only the ids above are
        // gathered.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.adHeadline = (TextView) bindings[1];
        this.adHeadlineSponsored = (TextView) bindings[2];
        this.adImage = (ImageView) bindings[3];
        this.adPrivacy = (ImageView) bindings[4];
        this.adText = (TextView) bindings[5];
        this.cardView = (CardView) bindings[0];
        // Drops the layout marker from the root's tag once mapping is done; setRootTag then ties
        // the root to this binding.
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the dirty bit under the lock, then asks requestRebind to run executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Only the local flag is checked, since this binding maps no included layouts.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Accepts any variable id and keeps nothing, since this binding declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Resets the flags to zero under the lock, which ends the pending state that
     * hasPendingBindings reports.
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
    public static ListAdLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates into the given parent through DataBindingUtil, which creates the binding for the
     * new root.
     */
    @NonNull
    public static ListAdLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ListAdLayoutBinding)DataBindingUtil.<ListAdLayoutBinding>inflate(inflater, com.fenvitec.tpimageapplibrary.R.layout.list_ad_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and passes the detached root to bind, which checks its tag.
     */
    @NonNull
    public static ListAdLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.fenvitec.tpimageapplibrary.R.layout.list_ad_layout, null, false), bindingComponent);
    }
    @NonNull
    public static ListAdLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListAdLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the tag is exactly this layout's marker; a root inflated from
        // list_asset_article, for example, carries a different marker and is rejected.
        if (!"layout/list_ad_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListAdLayoutBinding(bindingComponent, view);
    }
}
