/*
 * Base fragment that keeps a title and writes it to the host's toolbar text whenever the fragment
 * is shown again, plus helpers for the keyboard, launching activities and replacing fragments.
 * Subclasses should set title before being unhidden, and the host must be MainActivity.
 */
package com.lanredor.arktrader.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lanredor.arktrader.view.MainActivity

open class BaseFragment : Fragment() {

    @JvmField
    var title = ""

    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * Hide the keyboard device.
     */
    protected fun hideKeyboardFrom(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Show or hide the keyboard.
     */
    protected fun showKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This toggles, so if the keyboard is already showing it may hide it instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * Open the <mClass> by intent.
     */
    protected fun openActivity(context: Context?, mClass: Class<*>?) {
        startActivity(Intent(context, mClass))
    }

    @Suppress("SameParameterValue")
    protected fun openActivity(context: Context?, mClass: Class<*>?, bundle: Bundle?) {
        val intent = Intent(context, mClass)
        // The receiver reads this with getBundleExtra(INTENT_BUNDLE).
        intent.putExtra(INTENT_BUNDLE, bundle)
        startActivity(intent)
    }

    protected fun replaceFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        idContainer: Int
    ) {
        // Throws if the fragment is not attached.
        val transaction = activity!!.supportFragmentManager.beginTransaction()
        // The qualified class name serves as both tag and back-stack name, so two fragments of one
        // class share a tag.
        transaction.replace(idContainer, fragment, fragment::class.qualifiedName)
        if (addToBackStack)
            transaction.addToBackStack(fragment::class.qualifiedName)
        // This still commits after state is saved, though the change may be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    protected fun toolBar(): TextView? {
        // The cast throws if the host is not MainActivity.
        return activity?.let { (it as MainActivity).toolBarText }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This runs only on hide/show, not on replace.
        if (!hidden) {
            toolBar()?.text = title
        }
    }

    companion object {
        const val INTENT_BUNDLE = "intent.bundle"
    }
}
