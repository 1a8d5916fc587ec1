package com.lanredor.arktrader.data

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * Accepts a TLS peer only under the host name it was created for.
 */
class SimpleHostNameVerifier(private val host: String) : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        // Both checks must pass: the name, compared case-insensitively, and the platform's default
        // check. A null hostname fails.
        return hostname.equals(host, ignoreCase = true) &&
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
