package com.lanredor.arktrader

import java.net.HttpURLConnection
import java.net.URL

/** Calls to the stand-in server from the tests: its back office (standin/...) and a second session of a user. */
object StandInCalls {
    fun post(path: String, json: String, token: String? = null): String {
        val c = URL("http://127.0.0.1:${ProgramHost.port}/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(json.toByteArray()) }
        // HttpURLConnection's inputStream throws for a status of 400 or more, so error bodies are
        // read from errorStream and returned.
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
    }

    /** The token of a new session of [user]. */
    fun logIn(user: String, password: String): String =
        Regex("\"token\"\\s*:\\s*\"([^\"]+)\"").find(post("apigateway/login/api/v1/login",
            """{"userName":"$user","password":"$password"}"""))!!.groupValues[1]
}
