/*
 * Contract for passing a single string result back to a caller.
 */
package com.lanredor.arktrader;

public interface CallBackListener {

    void callBackData(String data);

}
