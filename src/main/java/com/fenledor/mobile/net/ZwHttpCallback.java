/*
 * Receives one server reply; ZwHttpHelper calls exactly one of the two methods, and always on the
 * main thread.
 */
package com.fenledor.mobile.net;

public interface ZwHttpCallback<T> {
    void onSuccess(T bean);

    void onFailed(String msg);
}
