package com.lanredor.arktrader.data.model

// Request and form data classes that carry login, device token, email verification,
// sign-up and user profile data.
object DataModel {
    data class LoginInRequestModel(
        val userName: String,
        val password: String,
        val companyName: String,
        val deviceType: String)

    /**
     * deviceType defaults to "android", so callers that pass only a token send "android";
     * LoginInRequestModel has no default, so its deviceType must always be given.
     */
    data class SendDeviceTokenRequestModel(
        val deviceToken: String,
        val deviceType: String = "android")

    data class EmailVerificationForm(
        val email: String,
        val token: String)

    /**
     * deposit and parentId are Long, so they are numbers here while every other field is text.
     */
    data class SignUpForm(
        val country: String,
        val deposit: Long,
        val email: String,
        val firstName: String,
        val lastName: String,
        val mobile: String,
        val parentId: Long,
        val password: String,
        val userName: String)

    /**
     * Each new value sits beside a confirm field, so password and second password are carried as
     * separate old, new and confirm triples.
     */
    data class UserProfileForm(
        val oldPassword: String,
        val newPassword: String,
        val confirmPassword: String,
        val oldSecondPassword: String,
        val newSecondPassword: String,
        val confirmSecondPassword: String)
}
