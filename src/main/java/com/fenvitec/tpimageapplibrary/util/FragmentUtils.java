package com.fenvitec.tpimageapplibrary.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * Shows the fragment over the whole window content (android.R.id.content) with the given
     * animations, on the back stack so that Back returns to the screen below. With replace false
     * it is added on top; with replace true it replaces what the content holds.
     */
    public static void showFragment(String tag, Fragment fragment, boolean replace, FragmentManager fm, int enterAnim, int exitAnim, Context context) {
        FragmentTransaction transaction = fm.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        if (replace) {
            transaction.replace(android.R.id.content, fragment, tag);
        } else {
            transaction.add(android.R.id.content, fragment, tag);
        }
        transaction.addToBackStack(tag).commit();
    }
}
