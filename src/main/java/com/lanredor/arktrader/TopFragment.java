/*
 * Base fragment for screens that react to live notifications. While resumed, it subscribes two
 * observers to GetNewTick and GetReflection, and they forward to empty hooks that subclasses
 * override. It also offers progress-dialog helpers through ATraderApp and a non-cancelable error
 * dialog. That dialog's OK button can close the host activity or log out to LoginActivity. The
 * host activity captured in onAttach is the context for these dialogs.
 */
package com.lanredor.arktrader;

import com.lanredor.arktrader.view.LoginActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Observable;
import java.util.Observer;

public abstract class TopFragment extends Fragment implements View.OnClickListener {
    boolean updateData = true;
    /**
     * mContext is the dialog context and the activity that showError finishes, so those calls need
     * the fragment to be attached.
     */
    protected FragmentActivity mContext;

    protected static final String SYMBOLS_SEPERATOR = ";";

    private final Observer getNewTickObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            getNewTickUpdate();
        }
    };

    private final Observer getReflectionObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            getReflectionUpdate();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removals in onPause, so the hooks run only while the fragment is
        // resumed.
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetNewTick", getNewTickObserver);
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetReflection", getReflectionObserver);
    }

    @Override
    public void onPause() {
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetReflection", getReflectionObserver);
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetNewTick", getNewTickObserver);
        super.onPause();
    }

    /**
     * Shorthand that passes cancelable as true.
     */
    public void waitingScreen(boolean Show) {
        waitingScreen(Show, true);
    }

    public void waitingScreen(boolean show, boolean cancelable) {
        if (show) {
            // getString throws IllegalStateException when the fragment is detached. The dialog is
            // then skipped and only the trace is printed.
            try {
                ATraderApp.getInstance().showProgressDialog(getString(R.string.Wait), null);
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        } else {
            ATraderApp.getInstance().hideProgressDialog();
        }
    }

    public void showError(int id) {
        ATraderApp.getInstance().showErrorDialog(id, null);
    }

    /**
     * Formats the resource with one "" argument. Any failure, such as a detached fragment, is
     * printed and no dialog is shown.
     */
    public void showError(int id, int action) {
        try {
            showError(getString(id, ""), action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showError(String errorMess, final int action) {
        try {
            // Clears any progress dialog before this one, which only the OK button can close.
            waitingScreen(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(errorMess).setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Action 1 finishes the host activity. Action 2 clears the saved login,
                        // finishes the host and the main activity, and opens LoginActivity. Any
                        // other value only closes the dialog.
                        switch (action) {
                            case 1:
                                mContext.finish();
                                break;
                            case 2:
                                ApplicationPreferences.getInstance().removeLoginNow();
                                mContext.finish();

                                try {
                                    if (ATraderApp.mainActivity != null) {
                                        ATraderApp.mainActivity.finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Intent intent = new Intent(mContext, LoginActivity.class);
                                // CLEAR_TOP reuses a LoginActivity already in the task and closes
                                // the activities above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                startActivity(intent);
                                break;
                        }
                    } catch (Exception e) {
                        // Failures are logged as Answers custom events, and the "11" and "12"
                        // prefixes tell the two catch sites apart.
                        Answers.getInstance().logCustom(new CustomEvent("General Exception")
                                .putCustomAttribute("Exception", "11" + e.toString())
                                .putCustomAttribute("Caller_Name", "ExceptionPlace11"));
                        e.printStackTrace();
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            Answers.getInstance().logCustom(new CustomEvent("General Exception")
                    .putCustomAttribute("Exception", "12" + e.toString())
                    .putCustomAttribute("Caller_Name", "ExceptionPlace12"));
            e.printStackTrace();
        }
    }

    public void saveLoginDataToStore() {
        ApplicationPreferences.getInstance().removeAll();
    }

    public void clearDataToStore() {
        ApplicationPreferences.getInstance().clear();
    }

    /**
     * Hooks called by the two observers above; they do nothing unless a subclass overrides them.
     */
    protected void getNewTickUpdate() {

    }

    protected void getReflectionUpdate() {

    }

    public Intent mIntent;

    /**
     * An empty click handler that subclasses override when they use this fragment as a listener.
     */
    @Override
    public void onClick(View arg0) {

    }

}
