/*
 * Screen for changing a password. It validates three text fields, builds a profile form and sends
 * it asynchronously, and PasswordChangeCallback then closes the screen or reports the error. The
 * form holds six strings: the first three carry a login password change and the last three the
 * other password type, with the unused half sent empty. A radio group picks the type, and it
 * appears only when the user may transfer money or positions.
 */
package com.lanredor.arktrader.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.databinding.ActivityChangePasswordBinding

class ChangePasswordActivity : BaseActivity() {

    lateinit var binding: ActivityChangePasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setUpView()
    }

    private fun setUpView() {
        // In Arabic the navigation icon is swapped for the forward drawable, so the up arrow suits
        // a right-to-left layout.
        val isArabic = AppManager.getInstance().currentLanguage().equals("ar", true)
        if (isArabic)
            binding.toolbar.setNavigationIcon(R.drawable.ic_forward)

        if (AppManager.getInstance().canTransferMoney || AppManager.getInstance().canTransferPosition)
            binding.rgPasswordType.visibility = View.VISIBLE
        else binding.rgPasswordType.visibility = View.GONE

        // Checks run in order and stop at the first failure, so only one error dialog shows. The
        // match check compares the exact strings, case included.
        binding.btnChangePassword.setOnClickListener {
            if (binding.etCurrentPassword.text.isEmpty()) {
                showErrorDialog(getString(R.string.error_current_password))
                return@setOnClickListener
            }
            if (binding.etNewPassword.text.isEmpty()) {
                showErrorDialog(getString(R.string.error_new_password))
                return@setOnClickListener
            }
            if (binding.etConfirmPassword.text.isEmpty()) {
                showErrorDialog(getString(R.string.error_confirm_password))
                return@setOnClickListener
            }
            if (!binding.etNewPassword.text.toString().equals(binding.etConfirmPassword.text.toString())) {
                showErrorDialog(getString(R.string.error_confirm_does_not_match))
                return@setOnClickListener
            }
            // The progress HUD stays up until PasswordChangeCallback hides it on a response or a
            // failure.
            showProgressHUD()
            var isLoginPassword = true
            val param: DataModel.UserProfileForm?
            if (binding.rgPasswordType.checkedRadioButtonId == R.id.rLogin || (!AppManager.getInstance().canTransferMoney && !AppManager.getInstance().canTransferPosition)) {
                param = DataModel.UserProfileForm(
                        binding.etCurrentPassword.text.toString(),
                        binding.etNewPassword.text.toString(),
                        binding.etConfirmPassword.text.toString(), "", "", ""
                )
            } else {
                isLoginPassword = false
                param = DataModel.UserProfileForm(
                        "", "", "",
                        binding.etCurrentPassword.text.toString(),
                        binding.etNewPassword.text.toString(),
                        binding.etConfirmPassword.text.toString(), )
            }
            RetrofitClient.getApiInterface().changePassword(param).enqueue(
                    PasswordChangeCallback(this, isLoginPassword)
            )
        }
    }

    /**
     * The toolbar's up button closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
