package com.lanredor.arktrader;

/**
 * Told when a dragged list row is dropped at another position.
 */
public interface DropListener {
    /**
     * from is the dragged row's old position, to its new one.
     */
    void onDrop(int from, int to);
}
