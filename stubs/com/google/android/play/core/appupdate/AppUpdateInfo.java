// Stands in for Play Core's AppUpdateInfo (Play in-app update can't run here: no Play Store): what the update
// stand-in knows of the app's update, which is that none is available.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {

    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    /** An update of type appUpdateType can be started: only when one is available. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        // appUpdateType is ignored here, while Play Core answers per type.
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE && installStatus == InstallStatus.UNKNOWN;
    }
}
