/*
 * Holds typed references to the views of the activity_rofl layout, which mapBindings finds in one
 * pass in the constructor and which stay in final fields. The class has no variables or observed
 * fields, so the flag methods only track whether a rebind was requested. Each static inflate or
 * bind overload yields a binding for the layout's root, either through DataBindingUtil or through
 * bind, which checks the root's layout tag first.
 */
package com.fenvitec.tpimageapplibrary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvitec.tpimageapplibrary.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ActivityRoflBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root,
     * which has no entry here, so the size passed below is 6; for example R.id.toolbar maps to 2
     * and ends up in the toolbar field.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appbarlayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.activity_main_swipe_refresh_layout, 3);
        sViewsWithIds.put(R.id.core_loading_indicator, 4);
        sViewsWithIds.put(R.id.recylerview, 5);
    }
    // views
    @NonNull
    public final SwipeRefreshLayout activityMainSwipeRefreshLayout;
    @NonNull
    public final AppBarLayout appbarlayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayoutView;
    @NonNull
    public final AVLoadingIndicatorView coreLoadingIndicator;
    @NonNull
    public final RecyclerView recylerview;
    @NonNull
    public final Toolbar toolbar;

    /**
     * All bits are set at construction, so hasPendingBindings reports true until the first
     * executeBindings; invalidateAll narrows this to bit 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityRoflBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.activityMainSwipeRefreshLayout = (SwipeRefreshLayout) bindings[3];
        this.appbarlayout = (AppBarLayout) bindings[1];
        this.coordinatorLayoutView = (CoordinatorLayout) bindings[0];
        // Clears the root's plain layout tag after mapping, and setRootTag then links the root to
        // this binding, so passing the same view to bind again does not pass the tag check.
        this.coordinatorLayoutView.setTag(null);
        this.coreLoadingIndicator = (AVLoadingIndicatorView) bindings[4];
        // The slots are read back by index, so a view whose type changes in the layout would make
        // its cast throw ClassCastException.
        this.recylerview = (RecyclerView) bindings[5];
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit under the lock and schedules executeBindings through
     * requestRebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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

    /**
     * No observable fields are tracked, so no change ever marks the binding dirty this way.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Returns true for any id and stores nothing, since the class has no variable fields.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Takes the flags and resets them under the same lock that invalidateAll uses; resetting them
     * is what ends the pending state.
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
    public static ActivityRoflBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates into the given parent through DataBindingUtil, which creates the binding for the
     * inflated root.
     */
    @NonNull
    public static ActivityRoflBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityRoflBinding)DataBindingUtil.<ActivityRoflBinding>inflate(inflater, com.fenvitec.tpimageapplibrary.R.layout.activity_rofl, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRoflBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so container layout params are not applied, and then binds the
     * detached root.
     */
    @NonNull
    public static ActivityRoflBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.fenvitec.tpimageapplibrary.R.layout.activity_rofl, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityRoflBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRoflBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal the layout marker exactly; a view from another layout, or one already
        // bound whose tag was cleared to null, throws with that tag in the message.
        if (!"layout/activity_rofl_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRoflBinding(bindingComponent, view);
    }
}
