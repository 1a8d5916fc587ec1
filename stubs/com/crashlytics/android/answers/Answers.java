// Stands in for Crashlytics Answers (com.crashlytics.sdk.android:answers, Fabric, shut down and not served): a custom
// event goes to the log (tag "Answers") with its name and attributes instead of to an analytics service.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
