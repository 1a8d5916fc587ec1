package com.lanredor.arktrader.utils

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.google.gson.Gson
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * The encrypted password and the IV it was encrypted with; both are needed to decrypt it again.
 */
data class CiphertextWrapper(val ciphertext: ByteArray, val initializationVector: ByteArray)

/**
 * Encrypts the saved password with an AES key kept in the Android key store. The key can only be
 * used after a biometric authentication, so the cipher is handed to the biometric prompt and
 * comes back usable in its result.
 */
class CryptographyManager {

    private val keyStoreName = "AndroidKeyStore"
    /**
     * GCM without padding: the IV comes from the cipher on encryption and must be stored with the
     * ciphertext.
     */
    private val transformation = "${KeyProperties.KEY_ALGORITHM_AES}/" +
            "${KeyProperties.BLOCK_MODE_GCM}/${KeyProperties.ENCRYPTION_PADDING_NONE}"

    fun getInitializedCipherForEncryption(keyName: String): Cipher {
        val cipher = Cipher.getInstance(transformation)
        // No IV is passed, so the key store picks a fresh random one each time; encryptData reads
        // it back from cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey(keyName))
        return cipher
    }

    fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray): Cipher {
        val cipher = Cipher.getInstance(transformation)
        // 128 is the GCM tag length in bits. The IV must be the one saved with the ciphertext.
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(keyName), GCMParameterSpec(128, initializationVector))
        return cipher
    }

    fun encryptData(plaintext: String, cipher: Cipher): CiphertextWrapper {
        // doFinal works only on a cipher the biometric prompt has unlocked; otherwise the key
        // store refuses the key.
        val ciphertext = cipher.doFinal(plaintext.toByteArray(StandardCharsets.UTF_8))
        return CiphertextWrapper(ciphertext, cipher.iv)
    }

    fun decryptData(ciphertext: ByteArray, cipher: Cipher): String {
        // Fails if the ciphertext, IV or key do not match, because GCM checks the tag.
        return String(cipher.doFinal(ciphertext), StandardCharsets.UTF_8)
    }

    fun persistCiphertextWrapperToSharedPrefs(
        ciphertextWrapper: CiphertextWrapper,
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    ) {
        // Gson writes both byte arrays as lists of numbers, which fromJson reads back.
        val json = Gson().toJson(ciphertextWrapper)
        // apply writes in the background, but the value can be read from the preferences at once.
        context.getSharedPreferences(filename, mode).edit().putString(prefKey, json).apply()
    }

    /**
     * Returns null when nothing has been stored under prefKey yet.
     */
    fun getCiphertextWrapperFromSharedPrefs(
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    ): CiphertextWrapper? {
        val json = context.getSharedPreferences(filename, mode).getString(prefKey, null) ?: return null
        return Gson().fromJson(json, CiphertextWrapper::class.java)
    }

    private fun getOrCreateSecretKey(keyName: String): SecretKey {
        val keyStore = KeyStore.getInstance(keyStoreName)
        // load(null) opens the Android key store, which has no file or password.
        keyStore.load(null)
        // Reuses the key stored under keyName. A newly created key cannot decrypt data saved under
        // an earlier one.
        keyStore.getKey(keyName, null)?.let { return it as SecretKey }

        // Requiring user authentication without a timeout means every use of the key needs a
        // biometric prompt through a CryptoObject.
        val spec = KeyGenParameterSpec.Builder(
            keyName,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setUserAuthenticationRequired(true)
            .build()
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, keyStoreName)
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }
}
