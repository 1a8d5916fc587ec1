// Stands in for Play Core's AppUpdateManagerFactory (Play in-app update can't run here: no Play Store): its manager
// answers that no update is available, so no update flow starts, nothing downloads and no install state is sent.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new NoUpdateManager();
    }

    private static final class NoUpdateManager implements AppUpdateManager {
        private final List<InstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            return Task.succeeded(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN));
        }

        @Override
        public void registerListener(InstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(InstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }

        /** No flow starts for an update that is not available. */
        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity,
                                                int requestCode) {
            return appUpdateInfo.isUpdateTypeAllowed(appUpdateType);
        }

        /** Nothing was downloaded, so there is nothing to install. */
        @Override
        public Task<Void> completeUpdate() {
            return Task.succeeded(null);
        }
    }
}
