/*
 * Generic one-method callback that hands a single value of type T.
 */
package com.fenvitec.tpimageapplibrary;

public interface Callback<T> {
    void call(T argument);
}
