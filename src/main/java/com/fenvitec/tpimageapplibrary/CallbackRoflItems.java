/*
 * Generic one-method callback that receives a single value of type T.
 */
package com.fenvitec.tpimageapplibrary;

public interface CallbackRoflItems<T> {
    void call(T argument);
}
