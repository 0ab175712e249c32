/*
 * Declares a nested permission class holding one permission-name string constant.
 */
package com.fenvitec.tpimageapplibrary;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "example.vendor.epiccars.permission.C2D_MESSAGE";
    }
}
