// Stands in for Play Core's com.google.android.play.core.tasks.Task (Play in-app update can't run here: no Play
// Store): the result of a call to the update stand-in, already there; success listeners get it on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<ResultT> {

    private final ResultT result;

    Task(ResultT result) {
        this.result = result;
    }

    /** A task that succeeded with result. */
    public static <ResultT> Task<ResultT> succeeded(ResultT result) {
        return new Task<>(result);
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
