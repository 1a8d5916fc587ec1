package com.lanredor.arktrader

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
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
 * A device with a finger enrolled, for the biometric tests (a test that uses it names [Finger] in its shadows):
 * Robolectric's ShadowBiometricManager; [Finger] for the system prompt (Robolectric's ShadowBiometricPrompt answers
 * without the crypto object the code needs); [KeyStoreStandIn] for the Android key store, which the JVM lacks.
 */
object Biometrics {
    /** The device can authenticate with biometrics and has its key store. */
    fun enrol() {
        // The provider is added only once per JVM, because a second provider of the same name
        // would not be used. Its keys map lives on across tests.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(KeyStoreStandIn())
        val app = RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
    }

    /** The user touches the sensor once the program shows its prompt; the program takes the answer. */
    fun touch() {
        ProgramHost.waitFor("the biometric prompt") { Finger.prompt != null }
        // The prompt is cleared before it runs. A prompt raised from inside the callback is then
        // kept for the next touch, and a second touch waits for a new prompt.
        Finger.prompt!!.also { Finger.prompt = null }()
        ProgramHost.waitFor { true }
    }

    /** The system's biometric prompt: a touch of the right finger authenticates, handing back the prompt's crypto object. */
    @Implements(BiometricPrompt::class)
    class Finger {
        /**
         * This shadows only the overload that takes a crypto object; other authenticate calls keep
         * their default behaviour.
         */
        @Implementation
        protected fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor,
                                   callback: BiometricPrompt.AuthenticationCallback) {
            // AuthenticationResult has no public constructor, so it is built by reflection. Like
            // the real prompt, the answer goes through the caller's executor.
            prompt = { executor.execute { callback.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult::class.java, ClassParameter.from(BiometricPrompt.CryptoObject::class.java, crypto),
                ClassParameter.from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC))) } }
        }

        companion object {
            /**
             * Only one prompt is held, so an unanswered prompt is replaced by the next
             * authenticate call.
             */
            var prompt: (() -> Unit)? = null
        }
    }

    /** The Android key store for the JVM: AES keys made from a KeyGenParameterSpec, kept in memory by alias. */
    class KeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "in-memory Android key store") {
        init {
            // The security framework creates these classes from their names. They must be nested
            // classes with constructors that take no arguments.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }

        class Store : KeyStoreSpi() {
            /**
             * The password is ignored; keys are found by alias alone.
             */
            override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
            override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
            override fun engineGetCertificate(alias: String): Certificate? = null
            override fun engineGetCreationDate(alias: String): Date? = null
            override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
                keys[alias] = key as SecretKey
            }
            /**
             * Only secret keys made by Generator or stored with a Key object are kept; raw bytes
             * and certificates are refused.
             */
            override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
            override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
            override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
            override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
            override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
            override fun engineSize() = keys.size
            override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
            override fun engineIsCertificateEntry(alias: String) = false
            override fun engineGetCertificateAlias(cert: Certificate): String? = null
            /**
             * Nothing is read or written, so the store exists only in memory for the life of the
             * JVM.
             */
            override fun engineStore(stream: OutputStream?, password: CharArray?) {}
            override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        }

        class Generator : KeyGeneratorSpi() {
            private lateinit var spec: KeyGenParameterSpec

            /**
             * Only an init with an AlgorithmParameterSpec is supported; a spec of any type other
             * than KeyGenParameterSpec fails the cast below.
             */
            override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
            override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
            override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
                spec = params as KeyGenParameterSpec
            }
            /**
             * The key size is given in bits, so 256 gives 32 random bytes. The key is also filed
             * under its alias, so Store finds it without setKeyEntry being called.
             */
            override fun engineGenerateKey(): SecretKey =
                SecretKeySpec(ByteArray(spec.keySize / 8).also { SecureRandom().nextBytes(it) }, "AES")
                    .also { keys[spec.keystoreAlias] = it }
        }

        companion object {
            /**
             * Shared by every Store and Generator instance, and by every test in the JVM.
             */
            val keys = HashMap<String, SecretKey>()
        }
    }
}
