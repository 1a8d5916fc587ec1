/*
 * Callback for an operation result: subclasses implement onComplete, and onError by default shows
 * the app's error dialog and returns true.
 */
package com.lanredor.arktrader.model;

import com.lanredor.arktrader.ATraderApp;

public abstract class OperationExecutionListener {
    public abstract void onComplete(String param);
    public boolean onError(String error) {
        ATraderApp.getInstance().showErrorDialog(error);
        return true;
    }
}
