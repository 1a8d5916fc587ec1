package com.lanredor.arktrader

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.AccountScreens.pick
import com.lanredor.arktrader.AccountScreens.rows
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.view.ESoukImageActivity
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.fragment.ESoukCartFragment
import com.lanredor.arktrader.view.fragment.ESoukFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The physical account 7001 (a buy deal of 50 g of Gold Gram at 61.20) buys gold bars in the e-souk. */
@RunWith(RobolectricTestRunner::class)
class ESoukTest {
    private lateinit var main: MainActivity
    private lateinit var cartScreen: View
    private lateinit var cart: RecyclerView

    /**
     * An item is found by its shown name, in the catalogue or in the cart.
     */
    private fun item(list: RecyclerView, name: String) =
        rows(list).firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text == name }

    /** Puts count of each item in the cart, as the catalogue's add button and the cart's count do, and shows the cart. */
    private fun fillCart(vararg items: Pair<String, Int>) {
        // Every test logs in here, so main is set only after fillCart has run.
        main = ProgramHost.logIn("physical", "physical123").get()
        AccountScreens.openDrawerItem(main, 6L)
        val catalogue = AccountScreens.shown<ESoukFragment>(main).requireView().requireViewById<RecyclerView>(R.id.rv_souk)
        for ((name, _) in items) {
            ProgramHost.waitFor("$name in the catalogue") { item(catalogue, name) != null }
            // The add button puts one of the item in the cart; larger counts are set in the cart
            // below.
            item(catalogue, name)!!.requireViewById<View>(R.id.btn_add).performClick()
        }
        shadowOf(main).clickMenuItem(R.id.cart_item)
        cartScreen = AccountScreens.shown<ESoukCartFragment>(main).requireView()
        cart = cartScreen.requireViewById(R.id.rv_cart)
        // Index count − 1 stands for count, so a count of 2 is index 1. A count of 1 is left as
        // the cart adds it.
        for ((name, count) in items) if (count > 1) pick(item(cart, name)!!.requireViewById(R.id.spinner_amount), count - 1)
    }

    /**
     * The summary is the last row. Commas are removed so a total like 1,068.00 parses as a number.
     */
    private fun summary(id: Int) = rows(cart).last().requireViewById<TextView>(id).text.toString().replace(",", "")

    /** The charges' total shows once the next price tick has redrawn the summary. */
    private fun waitForTotal(total: String) = ProgramHost.waitFor("total $total, not ${summary(R.id.tv_total)}") { summary(R.id.tv_total) == total }

    @Test
    fun goldBarsBoughtWithOpenedDealsAtABranch() {
        fillCart("Gold Bar 10 g" to 2)
        pick(item(cart, "Gold Bar 10 g")!!.requireViewById(R.id.sp_branch), 1)
        item(cart, "Gold Bar 10 g")!!.requireViewById<View>(R.id.img_thumb).performClick()
        val picture = ProgramHost.next(main, ESoukImageActivity::class.java).get()
        assertEquals("http://127.0.0.1:${ProgramHost.port}/images/gold-bar-10.png", picture.intent.getStringExtra("imgURL"))

        // paid with 20 g of the opened deal; the charges (2 x 30) and their 5 % VAT from the balance
        waitForTotal("63.00")
        val balance = FSRepository.mFs.balance
        cartScreen.requireViewById<View>(R.id.btn_checkout).performClick()
        // Only the 63 of charges and VAT comes off the balance; the gold is paid with the deal.
        ProgramHost.waitFor("the balance after the checkout") { FSRepository.mFs.balance == balance - 63.0 }
        ProgramHost.waitFor("the cart emptied") { item(cart, "Gold Bar 10 g") == null }
    }

    /** The cart's totals by payment; a checkout that the opened deals don't cover. */
    @Test
    fun cartTotalsByPayment() {
        fillCart("Gold Bar 10 g" to 2, "Gold Bar 100 g" to 1)
        // opened deals: the charges only, 2 x (15 + 5 + 10) + 5 % VAT, and 1 x (-20 discount + 25 delivery)
        waitForTotal("68.00")
        assertEquals("3.00", summary(R.id.tv_vat))
        assertEquals("68.00", summary(R.id.tv_totalCharges))
        cartScreen.requireViewById<View>(R.id.btn_checkout).performClick()
        ProgramHost.waitFor("the checkout refused") { (AccountScreens.latestDialog() as? AlertDialog)?.isShowing == true }
        val refused = AccountScreens.latestDialog() as AlertDialog
        assertEquals(main.getString(R.string.insufficient_deal), shadowOf(refused).message)
        assertEquals(main.getString(R.string.buy_more), refused.getButton(DialogInterface.BUTTON_POSITIVE).text)
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // fund balance: the goods at the ask come on top of the charges
        cartScreen.requireViewById<Spinner>(R.id.sp_payment).setSelection(0)
        ProgramHost.waitFor("the goods in the total") { summary(R.id.tv_total).toDouble() > 100 }
        // Whatever the price of the goods, total minus goods must leave the 68 of charges.
        assertEquals(68.0, summary(R.id.tv_total).toDouble() - summary(R.id.tv_totalGoods).toDouble(), 0.001)
    }
}
