package com.lanredor.arktrader.interfaces

/** Told when the session times out for lack of user interaction. */
interface LogoutListener {
    fun onSessionLogout()
}
