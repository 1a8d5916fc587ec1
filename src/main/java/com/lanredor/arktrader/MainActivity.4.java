package com.lanredor.arktrader;

import Observers.JedisClient;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.fingerprint.FingerprintAuthenticationDialogFragment;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.model.RedisReflection;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.SoundManager;
import com.galtaren.lib.chartous.interfaces.IChartGetter;
import com.mikepenz.materialdrawer.Drawer;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

// This file is one section of the MainActivity class. It covers the fingerprint
// sign-in flow, the lifecycle hooks (resume, pause, destroy), theme colouring,
// login, back-press handling and drawer callbacks. The members below are declared
// in other sections and are used here:
//   private final Observer switchMail
//   public void updateMailBadge(int i)
//   public void fillSideMenuAccountList()
//   public void fillAccountSummary()
//   public void logOut()
//   public void startLoginActivity(String s, String s1)
//   public void callAsynchronousTask()
//   void initVolleyCallback()
//   public void summaryHidden()
public class MainActivity extends AppCompatActivity implements ChangePasswordFragment.OnListFragmentInteractionListener,
        MailsFragment.OnListFragmentInteractionListener,
        IChartGetter, Drawer.OnDrawerItemClickListener, Drawer.OnDrawerListener, Observer, View.OnClickListener {
    public boolean isShowSummary, isCalledFromQuotesFragment;
    TextView toolbar_title;
    public LinearLayout llAccSumm_q;
    public Activity ma;
    public boolean isLogedout = false;
    public Drawer mDrawer = null;
    private Server currentServer;
    private RelativeLayout parentLayout;
    private TextView txtvUsedMargin, txtvBalance, txtvFreeMargin, txtvMarginLevel,
            txtvEquity, txtvFloatingPL, txtvCredit;
    private LinearLayout llAccSummRow2, llAccSummRow3, llAccSumm_p;
    private QuotesFragment mQuotesFragment = null;
    private TradingWebViewFragment mChartFragment = null;
    private SettingsFragment mSettingsFragment = null;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private int pos;
    private int numberOfBackPresses = 0;
    public boolean isInBackground = false;
    private BroadcastReceiver NetworkChangeReceiver = null;
    private final Observer fillAccounts = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
        }
    };
    private final Observer fillSummary = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            fillAccountSummary();
        }
    };
    private KeyStore mKeyStore;
    private KeyGenerator mKeyGenerator;
    View creditsaperator,accountlabelsaperator,marginlevelsaperator,usedmarginsaperator,equitysaperator
            ,floatingsaperator,marginsaperator,balancesaperator;
    public void initShowFingerPrint() {

        // Set up the KeyStore and KeyGenerator
        try {
            // The provider name "AndroidKeyStore" must match the one given to the KeyGenerator
            // below, or keys would be created in one store and looked up in another.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
        try {
            mKeyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }

        // Set up the cipher
        Cipher cipher;
        try {
            // Transformation must agree with the key spec in createKey (CBC, PKCS7); a mismatch
            // makes cipher.init fail and sends the user to the re-enrolment stage.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        KeyguardManager keyguardManager = null;
        FingerprintManager fingerprintManager = null;
            // FingerprintManager exists only from API 23, so below that the whole flow is silently
            // skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyguardManager =
                        getSystemService(KeyguardManager.class);
                fingerprintManager =
                        getSystemService(FingerprintManager.class);


                // Repeats the outer version check; it always holds here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The key uses setUserAuthenticationRequired, which the key store refuses to
                    // generate without a secure lock screen, so this check has to run before
                    // createKey.
                    if (!keyguardManager.isKeyguardSecure()) {
                        // Show a message that the user hasn't set up a lock screen.
                        Toast.makeText(this,
                                "Secure lock screen hasn't set up.\n"
                                        + "Go to 'Settings -> Security -> Fingerprint' to set up a fingerprint",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Each early return leaves no dialog and no key; the same settings hint is
                    // shown for a missing permission, missing hardware and no enrolled prints.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                        // This happens when no fingerprint scanner is present.
                        Toast.makeText(this,
                                "Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint",
                                Toast.LENGTH_LONG).show();
                        return;
                    }


                    if (!fingerprintManager.hasEnrolledFingerprints()) {

                        Toast.makeText(this, "Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint",
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Set up the keys
                    try {
                        // Both keys are regenerated on every call, replacing any earlier key with
                        // the same alias; a key invalidated by a new enrolment is therefore
                        // replaced before the dialog opens.
                        createKey("default_key", true);
                        // This second key is created with enrolment invalidation off, but only the
                        // first one is passed to the dialog below.
                        createKey("key_not_invalidated", false);
                        showFingerprintDialog(cipher, "default_key");
                    } catch (RuntimeException e) {
                        // There was a fatal error when setting up the keys; only report it.
                        Toast.makeText(this,
                                e.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }

                }

            }

    }
    /**
     * Initialize the {@link Cipher} instance with the created key in the {@link #createKey(String, boolean)} method.
     *
     * @param keyName the key name to init the cipher
     * @return {@code true} if initialization is successful, {@code false} if the key could not be
     * loaded or used, for example when the lock screen has been disabled or reset after the key was
     * generated, or a fingerprint got enrolled after the key was generated.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            // Loading with a null parameter is how the Android key store is opened; it must happen
            // before getKey or the store reports it is not initialised.
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
            // Encrypt mode needs no IV from the caller; the cipher picks one, which is why the
            // same Cipher can be wrapped in a CryptoObject right after.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            // Any failure to load the key or put the cipher into encrypt mode lands here, so the
            // caller cannot tell a missing key from one the system has permanently invalidated;
            // both lead to the re-enrolment stage.
            return false;
        }
    }

    /**
     * Called when the fingerprint is recognized
     */
    public void onAuthenticated(boolean withFingerprint,FingerprintManager.CryptoObject cryptoObject) {
        // Only a fingerprint success runs the encryption check; for a password success the enabled
        // flag is left unchanged.
        if (withFingerprint) {
            // If the user has authenticated with fingerprint, verify that using cryptography.
            tryEncrypt(cryptoObject.getCipher());
            // Set even when tryEncrypt caught an error and showed a toast, because tryEncrypt
            // reports failure only by toast and returns nothing.
            UserPreferences.getInstance().setFingerPrintEnabled(true);
        }
    }

    /**
     * Tries to encrypt some data with the generated key in {@link #createKey} which is
     * only works if the user has just authenticated via fingerprint.
     */
    private void tryEncrypt(Cipher cipher) {
        try {
           // The result is discarded; the call only proves the authenticated key can be used.
           // IllegalStateException comes when the cipher was never unlocked by authentication.
           cipher.doFinal("Very secret message".getBytes());

        } catch (BadPaddingException | IllegalBlockSizeException e) {
            Toast.makeText(this, "Failed to encrypt the data with the generated key. "
                    + "Please retry", Toast.LENGTH_LONG).show();

        } catch (IllegalStateException e) {

            Toast.makeText(this, "Failed to encrypt the data with the generated key. "
                    + "Please retry", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Creates a symmetric key in the Android Key Store which can only be used after the user has
     * authenticated with fingerprint.
     *
     * @param keyName                          the name of the key to be created
     * @param invalidatedByBiometricEnrollment if {@code false} is passed, the created key will not
     *                                         be invalidated even if a new fingerprint is enrolled.
     *                                         It only takes effect on API level 24 and above.
     */

    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            mKeyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder

            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // KeyGenParameterSpec.Builder#setInvalidatedByBiometricEnrollment is only
            // available on API level 24 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }

            // init must come before generateKey; the spec fixes the alias, purposes, CBC mode and
            // PKCS7 padding.
            mKeyGenerator.init(builder.build());
            mKeyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException e) {
            throw new RuntimeException(e);
        } catch (IllegalStateException e) {
            throw new RuntimeException(e);

        }
    }

    public void showFingerprintDialog(Cipher cipher, String keyName) {
        // The cipher must be initialised before it goes into the CryptoObject, because the
        // fingerprint prompt only unlocks a key that a cipher is already bound to.
        if (initCipher(cipher, keyName)) {

            FingerprintAuthenticationDialogFragment fragment
                    = new FingerprintAuthenticationDialogFragment();
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            // The stored choice defaults to true, so a user who never touched the setting gets the
            // fingerprint stage rather than the password stage.
            if(UserPreferences.getInstance().getBoolean(getString(R.string.use_fingerprint_to_authenticate_key),true)){
                fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
                Log.e("hbvfnlkmslzdfc","hbcjsndkjsemkls");
            }else {
                Log.e("hbvfnlkmslzdfc====","hbcjsndkjsemkls");
                fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.PASSWORD);
            }
            fragment.show(getSupportFragmentManager(), "myFragment");
        } else {
            Log.e("hbvfnlkmslzdfc====>>","hbcjsndkjsemkls");
            // The key could not be used, e.g. the lock screen has been disabled or a new
            // fingerprint got enrolled, so ask the user to authenticate again first.
            FingerprintAuthenticationDialogFragment fragment
                    = new FingerprintAuthenticationDialogFragment();
            // The same cipher is passed even though init failed, so the dialog holds a
            // CryptoObject whose cipher is not ready for use.
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fragment.setStage(
                    FingerprintAuthenticationDialogFragment.Stage.NEW_FINGERPRINT_ENROLLED);
            fragment.show(getSupportFragmentManager(), "myFragment");

        }
    }

    public SettingsFragment getSettingsFragment() {
        return mSettingsFragment;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onResume() {

        super.onResume();


        // A null server counts as not physical, so the q-layout is used before login has set
        // currentServer.
        if ((currentServer != null) && currentServer.getIsPhysicalInterface()) {

            llAccSumm_q.setVisibility(View.GONE);
            llAccSumm_p.setVisibility(View.VISIBLE);
        } else {

            llAccSumm_q.setVisibility(View.VISIBLE);
            llAccSumm_p.setVisibility(View.GONE);
            // Rows 2 and 3 are only hidden here, never shown again in this method; expanding them
            // is left to other code.
            if (!UserPreferences.getInstance().getSummaryExpanded()) {

                llAccSummRow2.setVisibility(View.GONE);
                llAccSummRow3.setVisibility(View.GONE);
            }
        }

        summaryHidden();


        if(SharedPrefsUtils.getBooleanPreference(this,"isnightmode")){


            parentLayout.setBackgroundColor(Color.parseColor("#0A0C18"));
            llAccSumm_q.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.darkfsbackground));
            creditsaperator.setBackgroundColor(Color.parseColor("#242638"));
            accountlabelsaperator.setBackgroundColor(Color.parseColor("#242638"));
            marginlevelsaperator.setBackgroundColor(Color.parseColor("#242638"));
            usedmarginsaperator.setBackgroundColor(Color.parseColor("#242638"));
            equitysaperator.setBackgroundColor(Color.parseColor("#242638"));
            floatingsaperator.setBackgroundColor(Color.parseColor("#242638"));
            marginsaperator.setBackgroundColor(Color.parseColor("#242638"));
            balancesaperator.setBackgroundColor(Color.parseColor("#242638"));

            txtvUsedMargin.setTextColor(Color.WHITE);
            txtvBalance.setTextColor(Color.WHITE);
            txtvFreeMargin.setTextColor(Color.WHITE);
            txtvFloatingPL.setTextColor(Color.WHITE);
            txtvEquity.setTextColor(Color.WHITE);
            txtvMarginLevel.setTextColor(Color.WHITE);
            txtvCredit.setTextColor(Color.WHITE);


        }else {
            parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            llAccSumm_q.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.white_more_left_right_round));
            balancesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            creditsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            accountlabelsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            marginlevelsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            usedmarginsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            equitysaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            floatingsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            marginsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            txtvUsedMargin.setTextColor(Color.BLACK);
            txtvBalance.setTextColor(Color.BLACK);
            txtvFreeMargin.setTextColor(Color.BLACK);
            txtvFloatingPL.setTextColor(Color.BLACK);
            txtvEquity.setTextColor(Color.BLACK);
            txtvMarginLevel.setTextColor(Color.BLACK);
            txtvCredit.setTextColor(Color.BLACK);
        }

        fillAccountSummary();
        fillSideMenuAccountList();



        // Observers added here are removed in deleteObservers from onPause, so each resume/pause
        // pair registers and drops them once.
        JedisClient.getInstance().addObserver(this);
        // Cancels the shared timer; a cancelled java.util.Timer cannot schedule again, so later
        // schedules on this field would throw.
        timer.cancel();

        ATraderApp.currentActivity = this;
        Global.setAlwaysOnAndFullScreen(this);
        ma = this;
        ATraderApp.mainActivity = this;
        isShowSummary = false;
        isInBackground = false;

        // Called only for its side effect of creating the singleton.
        RedisReflection.getInstance();

        //ArkTrader settings
        JedisClient.getInstance().setJedisUrl(SharedPrefsUtils.getInstance().getJedisUrl(this),SharedPrefsUtils.getInstance().getJedisPassword(this));

        // A fresh login runs after an explicit logout or when no account has been selected yet,
        // for example after the process was restarted.
        if (isLogedout || DataModel.getInstance().mSelectedAccountId == null) {
            initializeRequests();
        }

        // When auto-login is on but no user id exists yet, the rest client is pointed at the first
        // server before any request.
        if (ApplicationPreferences.getInstance().isAutoLogin() && DataModel.getInstance().getUserId() == null) {
            DataModel.getInstance().setFirstServerAtRestClient();
        }
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetNewMails", switchMail);
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetClientsSymbols", fillAccounts);
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetFinancialStanding", fillSummary);
        // Refreshes the badge from the cached count because mail notifications sent while paused
        // were not observed.
        updateMailBadge(DataModel.getInstance().unreadMails);
    }

    ///Rest handler
    protected void initializeRequests() {
        try {
            if (ApplicationPreferences.getInstance().isAutoLogin()) {
                // With fingerprint enabled, stored credentials are not sent directly; the session
                // is logged out and the login screen takes over.
                if (!UserPreferences.getInstance().isFingerPrintEnabled()) {

                    login(
                            ApplicationPreferences.getInstance().getUsername(),
                            ApplicationPreferences.getInstance().getPassword()
                    );

                } else {
                    String username = ApplicationPreferences.getInstance().getUsername();
                    String password = ApplicationPreferences.getInstance().getPassword();
                    SharedPrefsUtils.getInstance().checkSession(this, "logout");
                    startLoginActivity(username, password);


                }

            } else {

                logOut();
            }
            // Cleared even when auto-login is off and logOut ran, so the next resume only
            // re-requests if the account id is still null.
            isLogedout = false;
        } catch (Exception e) {
            Log.e("mainacerror", e.toString());

        }
    }

    protected void login(String userName, String pass) {

        DataModel.getInstance().showProgressDialog(MainActivity.this);
        initVolleyCallback();
        currentServer = DataModel.getInstance().currentServerInfo();
        // Falls back to the saved server name when no current server info exists.
        String serverName = (currentServer == null) ? SharedPrefsUtils.getServerName(this) : currentServer.getStrCompanyName();
        // The REST base URL is set before login so the request goes to the saved server.
        DataModel.getInstance().setLatestUrl(SharedPrefsUtils.getInstance().getServerUrl(MainActivity.this));
        DataModel.getInstance().login(userName, pass, serverName, true, this, mResultCallback);


    }

    private Timer timer = new Timer();

    IResult mResultCallback = null;

    public void broadcastIntent() {
        registerReceiver(NetworkChangeReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // broadcastIntent must have run before destroy.
        unregisterReceiver(NetworkChangeReceiver);

        super.onDestroy();
    }

    private void clearReferences() {
        Activity currActivity = ATraderApp.getInstance().getCurrentActivity();
        // Clears the global reference only if it still points here, so a newer activity that
        // already replaced it is not cleared.
        if (this.equals(currActivity))
            ATraderApp.getInstance().setCurrentActivity(null);

    }

    @Override
    public void onPause() {
        // Background work starts only when another package's task is on top, not when switching
        // between this app's own screens.
        if (isApplicationSentToBackground(this)) {
            callAsynchronousTask();

            isInBackground = true;
        }

        // Observers are dropped on every pause, not only when going to background, so updates
        // while another screen covers this one are missed.
        deleteObservers();
        super.onPause();


    }

    public void deleteObservers() {
        JedisClient.getInstance().deleteObserver(this);
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetNewMails", switchMail);
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetClientsSymbols", fillAccounts);
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetFinancialStanding", fillSummary);
    }

    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task; an empty list is treated as still in
        // foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    @Override
    public void onBackPressed() {
        ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag("ChangePassword");
        if (changePasswordFragment != null && changePasswordFragment.isVisible()) {
            getSupportFragmentManager().popBackStack();
        } else {
            // The first back press opens the drawer and arms a three second window; a second press
            // within it finishes the activity.
            if (numberOfBackPresses == 0) {
                // When the drawer is already open, this press just closes it and does not arm the
                // exit window.
                if (!mDrawer.isDrawerOpen()) {
                    mDrawer.openDrawer();
                    numberOfBackPresses = 1;
                    // A new Timer thread is created on each press; the reset runs off the UI
                    // thread and only writes the counter.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            numberOfBackPresses = 0;
                        }
                    }, 3000);
                    ATraderApp.getInstance().showToast(R.string.BackPressed, 0, true);
                } else
                    mDrawer.closeDrawer();
            } else {
                SoundManager.getInstance().playSound(this, "logout");
                finish(); // finishes the activity, goes back to where you were before
                super.onBackPressed();
            }
        }
    }

    private void setChartFragment(int position) {
        // A call from the quotes screen always adds a new chart fragment under tag "2", even if
        // one exists, so several can share that tag.
        if (mChartFragment == null || isCalledFromQuotesFragment == true) {
            isCalledFromQuotesFragment = false;
            mChartFragment = new TradingWebViewFragment();
            try {
                fragmentManager.beginTransaction().add(R.id.container, mChartFragment, Integer.toString(2)).commit();
            } catch (IllegalStateException e) {
                fragmentManager.beginTransaction().add(R.id.container, mChartFragment, Integer.toString(2)).commitAllowingStateLoss();
            }

        } else {
            try {
                // findFragmentByTag returns the first match for tag "2"; it must not be null here
                // or show fails.
                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(2))).commit();
            } catch (IllegalStateException e) {
                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(2))).commitAllowingStateLoss();
            }
        }
        toolbar_title.setText(R.string.drawer_item_chart_header);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // Restores the drawer to the position saved in onSaveInstanceState under the same key;
        // super is not called, so views do not restore their own state.
        if (savedInstanceState.containsKey("selected_navigation_item")) {
            mDrawer.setSelection(savedInstanceState.getInt("selected_navigation_item"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Only the drawer position is saved, and super is not called.
        outState.putInt("selected_navigation_item", pos);

    }

    @Override
    public void onDrawerOpened(View drawerView) {

        // Position 1 is the quotes item; its tutorial overlay is cleaned up so it does not sit
        // behind the open drawer.
        if (mDrawer.getCurrentSelectedPosition() == 1) {
            if (mQuotesFragment != null && mQuotesFragment.mTutorialHandler != null)
                mQuotesFragment.mTutorialHandler.cleanUp();
        }
    }

}
