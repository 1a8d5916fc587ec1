package com.lanredor.arktrader

import android.app.AlertDialog
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import com.lanredor.arktrader.ProgramHost.waitFor
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.Executor
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Biometric sign-in: turned on at the first login (the password is encrypted under a key-store key the prompt
 * unlocks), then used by the login screen after logging out. The device: Robolectric's ShadowBiometricManager;
 * [Finger] for the system prompt (Robolectric's ShadowBiometricPrompt answers without the crypto object the code
 * needs); [KeyStoreStandIn] for the Android key store, which the JVM lacks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BiometricTest.Finger::class])
class BiometricTest {
    @After
    fun signInWithPassword() {
        ATraderApp.prefs.push("isBiometricEnabled", false)
    }

    private fun authenticate() {
        waitFor("the biometric prompt") { Finger.prompt != null }
        Finger.touch()
    }

    @Test
    fun enablesThenUnlocksWithBiometrics() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(KeyStoreStandIn())
        val app = RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        ATraderApp.prefs.push("isFirstRun", true)

        // The first run offers biometric sign-in; yes and a finger store the encrypted password
        val main = ProgramHost.logIn("demo", "demo123").get()
        val offer = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .first { shadowOf(it).message?.toString() == main.getString(R.string.biometric_confirm_content) }
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        authenticate()
        waitFor("biometric sign-in on") { ATraderApp.prefs.pull("isBiometricEnabled", false) }
        assertTrue(app.getSharedPreferences("biometric_prefs", 0).contains("ciphertext_wrapper"))

        // Logged out, the login screen asks for the finger and logs in with the decrypted password
        ATraderApp.prefs.push("password", "")
        main.binding.slider.setSelection(20L, true)
        waitFor("the login screen") { ProgramHost.opened(main, LoginActivity::class.java) }
        val login = ProgramHost.next(main, LoginActivity::class.java).get()
        authenticate()
        waitFor("the main screen to open") { shadowOf(login).peekNextStartedActivity() != null }
        ProgramHost.next(login, MainActivity::class.java)
        assertEquals("demo123", ATraderApp.prefs.pull("password", ""))
        assertEquals("1001", AppManager.getInstance().loggedInUserId)
    }

    /** The system's biometric prompt: a touch of the right finger authenticates, handing back the prompt's crypto object. */
    @Implements(BiometricPrompt::class)
    class Finger {
        @Implementation
        protected fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor,
                                   callback: BiometricPrompt.AuthenticationCallback) {
            prompt = { executor.execute { callback.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult::class.java, ClassParameter.from(BiometricPrompt.CryptoObject::class.java, crypto),
                ClassParameter.from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC))) } }
        }

        companion object {
            var prompt: (() -> Unit)? = null

            fun touch() {
                prompt!!.also { prompt = null }()
            }
        }
    }

    /** The Android key store for the JVM: AES keys made from a KeyGenParameterSpec, kept in memory by alias. */
    class KeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "in-memory Android key store") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }

        class Store : KeyStoreSpi() {
            override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
            override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
            override fun engineGetCertificate(alias: String): Certificate? = null
            override fun engineGetCreationDate(alias: String): Date? = null
            override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
                keys[alias] = key as SecretKey
            }
            override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
            override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
            override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
            override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
            override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
            override fun engineSize() = keys.size
            override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
            override fun engineIsCertificateEntry(alias: String) = false
            override fun engineGetCertificateAlias(cert: Certificate): String? = null
            override fun engineStore(stream: OutputStream?, password: CharArray?) {}
            override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        }

        class Generator : KeyGeneratorSpi() {
            private lateinit var spec: KeyGenParameterSpec

            override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
            override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
            override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
                spec = params as KeyGenParameterSpec
            }
            override fun engineGenerateKey(): SecretKey =
                SecretKeySpec(ByteArray(spec.keySize / 8).also { SecureRandom().nextBytes(it) }, "AES")
                    .also { keys[spec.keystoreAlias] = it }
        }

        companion object {
            val keys = HashMap<String, SecretKey>()
        }
    }
}
