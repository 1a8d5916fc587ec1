package com.lanredor.arktrader.utils

import javax.crypto.SecretKey

/**
 * The DES decrypter that JedisClient.decryptPass hands the server's Redis password to. That
 * password is one of the strings the code hides (its key is left empty), so it is not decoded here.
 */
class DesEncrypter(private val key: SecretKey) {

    fun decryptBase64(encrypted: String): String =
        throw UnsupportedOperationException("The Redis password is not decoded here")
}
