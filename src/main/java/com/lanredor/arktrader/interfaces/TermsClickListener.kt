package com.lanredor.arktrader.interfaces

/** The user's answer to the terms and conditions. */
interface TermsClickListener {
    fun termsAccepted()
    fun termsRejected()
}
