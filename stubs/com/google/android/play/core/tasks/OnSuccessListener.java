// Stands in for Play Core's com.google.android.play.core.tasks.OnSuccessListener (Play in-app update can't run here:
// no Play Store): told the result of a Task that succeeded.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
