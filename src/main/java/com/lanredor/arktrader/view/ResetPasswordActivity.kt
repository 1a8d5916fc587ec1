/*
 * Runs a two-step password reset screen, with a verify panel and a confirm panel. First the user
 * enters an email, which is checked locally against EMAIL_ADDRESS_PATTERN and then sent through
 * UserRepository. An exact "succeed" reply swaps the verify panel for the confirm panel, which
 * holds the token, username and password fields. The reset button checks those fields locally
 * before sending the reset request, and success opens LoginActivity. The progress bar is shown on
 * each button click and hidden on every validation failure and every callback outcome.
 */
package com.lanredor.arktrader.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.ActionBar

import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.ActivityResetPasswordBinding

import java.util.regex.Pattern

class ResetPasswordActivity : BaseActivity() {

    private lateinit var resetPasswordBinding: ActivityResetPasswordBinding
    val EMAIL_ADDRESS_PATTERN = Pattern.compile(
        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetPasswordBinding = ActivityResetPasswordBinding.inflate(layoutInflater)
        setContentView(resetPasswordBinding.getRoot())
        setSupportActionBar(resetPasswordBinding.toolbarResetPassword)

        val supportActionBar: ActionBar? = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.title = getString(R.string.forget_password)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setDisplayShowHomeEnabled(true)
        }
        // The toolbar's up arrow goes through onBackPressed, so from the confirm panel it returns
        // to the verify panel instead of leaving the screen.
        resetPasswordBinding.toolbarResetPassword.setNavigationOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        // The starting state shows only the verify panel, with no progress indicator.
        resetPasswordBinding.progressBar.visibility = View.GONE
        resetPasswordBinding.clConfirmPassword.visibility = View.GONE
        resetPasswordBinding.btnVerify.setOnClickListener(View.OnClickListener {
            // The progress bar is shown before validation runs, so each path in verifyMail and its
            // callbacks must hide it again.
            resetPasswordBinding.progressBar.visibility = View.VISIBLE
            verifyMail(resetPasswordBinding.etEmail.getText().toString())
        })

        resetPasswordBinding.btnReset.setOnClickListener(View.OnClickListener {
            resetPasswordBinding.progressBar.visibility = View.VISIBLE
            // All four fields are read when the button is clicked and are passed on unchanged. The
            // confirm-panel fields are only reachable after the email step succeeded.
            val password: String = resetPasswordBinding.etPassword.getText().toString()
            val re_password: String = resetPasswordBinding.etConfirmPassword.getText().toString()
            val token: String = resetPasswordBinding.etToken.getText().toString()
            val username: String = resetPasswordBinding.etUsername.getText().toString()
            checkPassword(password, re_password, token, username)
        })

        // Only afterTextChanged does anything in these watchers. It clears the error on the
        // matching layout as soon as the user edits, so a message from a failed check does not
        // linger.
        resetPasswordBinding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                resetPasswordBinding.emailLayout.error = null
            }
        })
        resetPasswordBinding.etToken.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                resetPasswordBinding.tokenLayout.error = null

            }
        })

        resetPasswordBinding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                resetPasswordBinding.passwordLayout.error = null

            }
        })
    }


    /**
     * Function that verify email address
     *
     * @param mail This mail will be checked
     */
    private fun verifyMail(mail: String) {
        // An invalid address stops here with an inline error, and no request is sent.
        if (!isMailValid(mail)) {
            resetPasswordBinding.emailLayout.error = getString(R.string.error_not_valid_email)
            resetPasswordBinding.progressBar.visibility = View.GONE
        } else {
            sentVerificationCode(mail)
        }
    }

    /**
     * This function use of send verification email to the server with UserRepository.
     *
     * @param mail this email will be send to server
     */
    private fun sentVerificationCode(mail: String) {
        UserRepository.getVerifyUser(mail, object : RequestCallBack {
            override fun onSuccess(message: String) {
                // Only the exact string "succeed" counts as success. Any other message goes to
                // AppManager's responseBodyError and is also shown under the email field.
                val isSucceed = message == "succeed"
                if (isSucceed) {
                    // Swapping the panels moves the user to step two. onBackPressed reverses this
                    // swap.
                    resetPasswordBinding.clConfirmPassword.visibility = View.VISIBLE
                    resetPasswordBinding.clVerify.visibility = View.GONE

                } else {
                    AppManager.getInstance().responseBodyError(message, this@ResetPasswordActivity)
                    resetPasswordBinding.emailLayout.error = message
                }
                resetPasswordBinding.progressBar.visibility = View.GONE
            }

            // A failed request only hides the progress bar; the verify panel stays as it was.
            override fun onFailure(th: Throwable) {
                resetPasswordBinding.progressBar.visibility = View.GONE
            }
        })
    }

    /**
     * This function use of send reset password request to the server with UserRepository.
     *
     * @param password this password will be send to server
     * @param token    this token will be send to server
     */
    private fun resetPassword(
        password: String,
        re_password: String,
        token: String,
        username: String
    ) {
        // Both password and re_password are sent, even though checkPassword has already required
        // them to be equal.
        UserRepository.getResetPassword(password, re_password, token, username, object :
            RequestCallBack {
            override fun onSuccess(message: String) {
                // On success a toast is shown and LoginActivity is started. This activity is not
                // finished here, so it stays on the back stack.
                if (message == "succeed") {
                    Toast.makeText(
                        this@ResetPasswordActivity,
                        "Reset Password Success",
                        Toast.LENGTH_SHORT
                    ).show()
                    val intent = Intent(this@ResetPasswordActivity, LoginActivity::class.java)
                    startActivity(intent)
                } else {
                    // A non-"succeed" reply is passed to AppManager, and the confirm panel stays
                    // open so the user can retry.
                    AppManager.getInstance().responseBodyError(message, this@ResetPasswordActivity)
                }
                resetPasswordBinding.progressBar.visibility = View.GONE
            }

            override fun onFailure(th: Throwable) {
                resetPasswordBinding.progressBar.visibility = View.GONE
            }
        })
    }


    /**
     * Function that checks the token and password inputs before sending the reset request
     *
     * @param password This password will be checked
     * @param token    This token will be checked
     */
    private fun checkPassword(
        password: String,
        re_password: String,
        token: String,
        username: String
    ) {
        // The checks run in a fixed order: token length, then password match, then non-empty. Only
        // the first failure is reported. Example: a 36-character token with password "abc" and
        // confirmation "abd" shows the mismatch error. The same token with both fields empty
        // passes the match check and fails the length check with error_password_empty.
        val isTokenValid = isTokenValid(token)
        if (!isTokenValid) {
            resetPasswordBinding.tokenLayout.error = getString(R.string.error_token_not_valid)
            resetPasswordBinding.progressBar.visibility = View.GONE
        } else if (!isPasswordValid(password, re_password)) {
            // Both mismatch and empty-password errors are shown on passwordLayout, never on the
            // confirm field's layout.
            resetPasswordBinding.passwordLayout.error = getString(R.string.error_confirm_does_not_match)
            resetPasswordBinding.progressBar.visibility = View.GONE
        } else if (!isPasswordLengthValid(password)) {
            resetPasswordBinding.passwordLayout.error = getString(R.string.error_password_empty)
            resetPasswordBinding.progressBar.visibility = View.GONE
        } else {
            resetPassword(password, re_password, token,username)
        }
    }

    /**
     * Function that checks mail is correct for input form
     *
     * @param mail This mail will be checked
     */
    fun isMailValid(mail: String): Boolean {
        return EMAIL_ADDRESS_PATTERN.matcher(mail).matches()
    }

    /**
     * Function that checks token is correct for input form
     *
     * @param token This token will be checked
     */
    private fun isTokenValid(token: String): Boolean {
        // Only the length is checked. Any 36 characters pass, and 35 or 37 fail.
        return token.length == 36
    }

    /**
     * Function that checks password is not empty
     *
     * @param password This password will be checked
     */
    private fun isPasswordLengthValid(password: String): Boolean {
        // Only the empty string is rejected; a password of spaces passes.
        return password.length > 0
    }

    /**
     * Function that checks password matches its confirmation
     *
     * @param password This password will be checked
     */
    private fun isPasswordValid(password: String, re_password: String): Boolean {
        // This is an exact, case-sensitive comparison, so "Abc" and "abc" do not match.
        return password == re_password
    }
    override fun onBackPressed() {
        // Back works in two stages. From the confirm panel it restores the verify panel; from the
        // verify panel it falls through to the default behaviour.
        if (resetPasswordBinding.clConfirmPassword.visibility == View.VISIBLE) {
            resetPasswordBinding.clConfirmPassword.visibility = View.GONE
            resetPasswordBinding.clVerify.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }
}
