// Stands in for Play Core's InstallStateUpdatedListener (Play in-app update can't run here: no Play Store).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
