package com.lanredor.arktrader.utils

import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.SecretKey

/**
 * Decrypts a Base64 text that was encrypted with DES under the given key.
 */
class DesEncrypter(private val key: SecretKey) {

    fun decryptBase64(encrypted: String): String {
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.DECRYPT_MODE, key)
        val bytes = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT))
        return String(bytes, StandardCharsets.UTF_8)
    }
}
