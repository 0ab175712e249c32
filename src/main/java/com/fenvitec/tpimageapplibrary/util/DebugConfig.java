/*
 * Reports debug mode when either build flag, DEBUG or DEBUG_MODE, is true.
 */
package com.fenvitec.tpimageapplibrary.util;

import com.fenvitec.tpimageapplibrary.BuildConfig;

public class DebugConfig {

    public static boolean isDebug() {
        return BuildConfig.DEBUG || BuildConfig.DEBUG_MODE;
    }
}
