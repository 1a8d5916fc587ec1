/*
 * Callback interface whose one method reports a removal identified by an int.
 */
package com.lanredor.arktrader;

public interface RemoveListener {
    public void onRemove(int which);
}
