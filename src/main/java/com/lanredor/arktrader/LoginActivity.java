package com.lanredor.arktrader;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.util.Log;
import android.widget.Toast;

import com.lanredor.arktrader.fingerprint.FingerprintAuthenticationDialogFragment;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.preferences.UserPreferences;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Activity which displays the log in / create new accounts view.
 */
public class LoginActivity extends FragmentActivity {
    /**
     * Tag the fingerprint dialog is shown under.
     */
    private static final String DIALOG_FRAGMENT_TAG = "myFragment";
    /**
     * Fixed plaintext encrypted by tryEncrypt only to prove the cipher works; the result is
     * discarded.
     */
    private static final String SECRET_MESSAGE = "Very secret message";
    /** Whether the last tryEncrypt call encrypted successfully. */
    private boolean mEncryptSucceeded;
    private static final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    static final String DEFAULT_KEY_NAME = "default_key";

    /** Keystore you store app secrets in for Android KeyStore backed storage */
    private KeyStore mKeyStore;

    /** Generates symmetric encryption keys in Android Keystore */
    private KeyGenerator mKeyGenerator;
    private LoginFragment loginFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the night mode applies when the activity is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        super.onCreate(savedInstanceState);

        // The locale is applied before setContentView so the inflated layout uses it. An empty
        // value keeps the system language.
        String languageToLoad = UserPreferences.getInstance().getSelectedLanguage();
        if(languageToLoad.length() > 0) {
            Resources res = this.getBaseContext().getResources();
            Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale(languageToLoad));
            res.updateConfiguration(conf, this.getBaseContext().getResources().getDisplayMetrics());
        }
        setContentView(R.layout.activity_login);

        // These extras are read and discarded here; the same extras still reach the fragment
        // through setArguments.
        try {
            Intent intent = getIntent();
            intent.getStringExtra("username");
            intent.getStringExtra("password");
        } catch (Exception e) {
            Log.e("exceptionlogin", e.toString());
        }


        Boolean islandscape = UserPreferences.getInstance().isAllowLandscape();
        if (islandscape)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // On recreation the fragment manager restores the fragment, so it is looked up by tag
        // instead of adding a second one.
        if (savedInstanceState == null) {
            loginFragment = new LoginFragment();
            loginFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_login_content, loginFragment, "login").commit();
        } else {
            loginFragment = (LoginFragment)
                    getSupportFragmentManager().findFragmentByTag("login");
        }
        // The fingerprint and keystore APIs used below need API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            initShowFingerPrint();
        }
    }

    /**
     * Sets up the keystore, the AES key generator and the cipher. It stops with a toast if there
     * is no secure lock screen, the permission is missing, or there is no hardware or enrolled
     * fingerprint. A missing provider or algorithm throws RuntimeException.
     */
    public void initShowFingerPrint(){
        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
        try {
            mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException(
                    "Failed to get an instance of KeyGenerator", e);
        }
        Cipher defaultCipher;
        try {
            defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);

        if (!keyguardManager.isKeyguardSecure()) {
            // Show a message that the user hasn't set up a fingerprint or lock screen.
            Toast.makeText(this,
                    "Secure lock screen hasn't set up.\n"
                            + "Go to 'Settings -> Security -> Fingerprint' to set up a fingerprint",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The fingerprint permission must be granted before the fingerprint hardware can be used.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.USE_FINGERPRINT")
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this,
                    "Go to 'Settings -> Security -> Fingerprint' and register at least one" +
                            " fingerprint",
                    Toast.LENGTH_LONG).show();
            return;
        }
        if ( fingerprintManager!=null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()){
            // Keys are created and the dialog is shown only when the user enabled fingerprint
            // login.
            if (UserPreferences.getInstance().isFingerPrintEnabled()){
                try {
                    // Each launch generates a new key under the same alias, replacing the previous
                    // one.
                    createKey(DEFAULT_KEY_NAME, true);
                    createKey( KEY_NAME_NOT_INVALIDATED, false);
                    showFingerprintDialog(defaultCipher, DEFAULT_KEY_NAME);
                } catch (RuntimeException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        } else {
            Toast.makeText(this,
                    "Go to 'Settings -> Security -> Fingerprint' and register at least one" +
                            " fingerprint",
                    Toast.LENGTH_LONG).show();
            return;
        }

    }
    /**
     * Initialize the {@link Cipher} instance with the created key in the {@link #createKey(String, boolean)} method.
     *
     * @param keyName the key name to init the cipher
     * @return {@code true} if initialization is successful, {@code false} if the lock screen has been disabled or reset after the key was
     * generated, or if a fingerprint got enrolled after the key was generated.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        // load(null) must run before an AndroidKeyStore entry can be read. Invalidation and every
        // other listed failure both return false, which leads to the re-enrollment stage.
        try {
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
        }
        return false;
    }
    /**
     * Called back from the fingerprint dialog. Only a fingerprint result carrying a crypto object
     * logs in, using the credentials stored in ApplicationPreferences. The login does not proceed
     * when tryEncrypt shows its failure toast.
     */
    public void onAuthenticated(boolean withFingerprint,
                                FingerprintManager.CryptoObject cryptoObject) {
        if (withFingerprint && cryptoObject != null) {
            // If the user has authenticated with fingerprint, verify that using cryptography and
            // then log in with the stored credentials.
           tryEncrypt(cryptoObject.getCipher());
            if (!mEncryptSucceeded) {
                return;
            }
            ApplicationPreferences.getInstance();

            String username = ApplicationPreferences.getInstance().getUsername();
            String password = ApplicationPreferences.getInstance().getPassword();
            try{
                Log.e("bjcdnslcldsxzsz", username);
            }catch (Exception e){
                Log.e("error", e.toString());
            }

            if(loginFragment != null) {
                SharedPrefsUtils.getInstance().checkSession(this,"login");
                loginFragment.login(username, password);
            }
        }
    }

    // Checks that the authenticated cipher can encrypt data.
    private void tryEncrypt(Cipher cipher) {
        mEncryptSucceeded = false;
        try {
            // The key requires user authentication, so doFinal succeeds only with a cipher that
            // the fingerprint scan authorized.
            cipher.doFinal(SECRET_MESSAGE.getBytes());
            mEncryptSucceeded = true;
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            Toast.makeText(this, "Failed to encrypt the data with the generated key. "
                    + "Please retry", Toast.LENGTH_LONG).show();
        }
        catch (IllegalStateException stateException) {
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
     *                                         The default value is {@code true}, so passing
     *                                         {@code true} doesn't change the behavior
     *                                         (the key will be invalidated if a new fingerprint is
     *                                         enrolled.). Note that this parameter is only valid if
     *                                         the app works on Android N or later.
     **/
    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        // The purposes, CBC block mode and PKCS7 padding must match the cipher transformation
        // built in initShowFingerPrint, or cipher.init fails.
        try {
            mKeyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // KeyGenParameterSpec.Builder#setInvalidatedByBiometricEnrollment is only
            // available on API level 24 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }
            mKeyGenerator.init(builder.build());
            mKeyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException
                | IllegalStateException exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * A cipher that fails to initialise opens the dialog in the NEW_FINGERPRINT_ENROLLED stage
     * instead of the normal flow.
     */
    public void showFingerprintDialog(Cipher cipher, String keyName) {
        if (initCipher(cipher, keyName)) {
            // Show the fingerprint dialog. The user has the option to use the fingerprint with
            // crypto, or to fall back to a password.
            FingerprintAuthenticationDialogFragment fragment
                    = new FingerprintAuthenticationDialogFragment();
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            // Defaults to true, so the fingerprint stage is shown unless the user turned it off.
            boolean useFingerprintPreference = UserPreferences.getInstance().getBoolean(
                    getString(R.string.use_fingerprint_to_authenticate_key),
                    true);
            if (useFingerprintPreference) {
                fragment.setStage(
                        FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
            } else {
                fragment.setStage(
                        FingerprintAuthenticationDialogFragment.Stage.PASSWORD);
            }
            fragment.show(getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);
        } else {
            // This happens if the lock screen has been disabled or a fingerprint got
            // enrolled. Thus show the dialog to authenticate with their password first
            // and ask the user if they want to authenticate with fingerprints in the
            // future
            FingerprintAuthenticationDialogFragment fragment
                    = new FingerprintAuthenticationDialogFragment();
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fragment.setStage(
                    FingerprintAuthenticationDialogFragment.Stage.NEW_FINGERPRINT_ENROLLED);
            fragment.show(getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);
        }
    }

    /**
     * A configuration change can reset the locale, so the selected language is applied again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        String languageToLoad = UserPreferences.getInstance().getSelectedLanguage();
        if(languageToLoad.length() > 0) {
            Configuration conf = getBaseContext().getResources().getConfiguration();
            conf.setLocale(new Locale(languageToLoad));
            getBaseContext().getResources().updateConfiguration(conf, this.getBaseContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity as current for app-wide lookups. clearReferences undoes this.
        ATraderApp.currentActivity = this;
        Global.setAlwaysOnAndFullScreen(this);
    }


    @Override
    protected void onPause() {
        clearReferences();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    /**
     * Clears the reference only if it still points here, so a newer activity that registered
     * itself in its own onResume is not wiped. Called from both onPause and onDestroy.
     */
    private void clearReferences(){
        Activity currActivity = ATraderApp.getInstance().getCurrentActivity();

        if (this.equals(currActivity))
            ATraderApp.getInstance().setCurrentActivity(null);
    }
}
