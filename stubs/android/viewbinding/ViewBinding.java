/*
 * Stand-in for com.android.databinding:viewbinding, which is not served: data binding 9.5.0's
 * ViewDataBinding implements this one-method interface.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
