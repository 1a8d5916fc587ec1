/*
 * Holds a password reset reply's data, status, message, success flag and timestamp.
 */
package com.lanredor.arktrader.data.model

data class ResetPasswordResponse(
    val data: Any,
    val httpStatus: Int,
    val message: String,
    val success: Boolean,
    val timestamp: Long
)
