/*
 * Runs a task over and over on an Android Handler. Enable posts an internal runnable after the
 * interval. That runnable runs the task and posts itself again only while the timer is still
 * enabled. Disable removes pending posts and clears the flag, so the cycle stops.
 */
package com.galtaren.lib.chartous.helpers;

import android.os.Handler;

public class ATimer {

    private volatile boolean Enabled;

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * timer, and that thread runs the task.
     */
    private Handler handler = new Handler();
    private Runnable task;
    private long interval = 100;

    public ATimer(Runnable task, long Interval) {
        this.task = task;
        this.interval = Interval;
        this.Enabled = false;
    }

    public ATimer(Runnable task)
    {
        this.task = task;
        this.Enabled = false;
    }

    public ATimer(Runnable task, long Interval, boolean Enabled) {
        this(task,Interval);
        if (Enabled) {
            Enable();
        }
    }

    private Runnable TaskHandler = new Runnable() {
        public void run() {
            long _Interval;
            _Interval = interval;
            // With a null task nothing reposts, so the cycle ends after the first delay.
            if (task != null) {
                task.run();
                if (isEnabled()) {
                    handler.postDelayed(TaskHandler, interval);
                }
            }
        }
    };


    public void Enable()
    {
        handler.postDelayed(TaskHandler, interval);
        Enabled = true;
    }

    public void Disable()
    {
        handler.removeCallbacks(TaskHandler);
        Enabled = false;
    }

    public boolean isEnabled() {
        return Enabled;
    }
}
