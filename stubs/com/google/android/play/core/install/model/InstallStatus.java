// Stands in for Play Core's InstallStatus (Play in-app update can't run here: no Play Store).
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int UNKNOWN = 0;
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
