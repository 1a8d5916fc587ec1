/*
 * Shows the cart as a list of a header row, the cart items (or one empty-item row) and a summary
 * row, with a spinner for choosing the payment source and a checkout button. setUpViews builds the
 * spinner and a new ESoukCartAdapter, then setCartData fills the rows from SoukItemRepository. The
 * selected payment index is shared by the spinner, the adapter and the checkout forms. Removing an
 * item through the SoukCartChangeListener callback, or a checkout that returns an empty message,
 * reloads the rows; any other returned message goes through showAlert, which swaps some known
 * texts for localized dialogs.
 */
package com.lanredor.arktrader.view.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.ActionType
import com.lanredor.arktrader.data.global.SoukItemType
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.SoukItem
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.databinding.FragmentEsoukCartBinding
import com.lanredor.arktrader.interfaces.SoukCartChangeListener
import com.lanredor.arktrader.view.DoTradeActivity
import com.lanredor.arktrader.view.adapter.ESoukCartAdapter

class ESoukCartFragment : BaseFragment(), SoukCartChangeListener {

    private lateinit var binding: FragmentEsoukCartBinding
    private lateinit var mAdapter: ESoukCartAdapter
    /**
     * The same list instance is cleared and refilled by setCartData on every reload, then handed
     * to the adapter.
     */
    private var cartList: ArrayList<SoukItem> = arrayListOf()

    /**
     * Index 0 is the fund balance and index 1 the opened deals; the labels are replaced with
     * string resources only when the current language is "ar".
     */
    var payments = arrayOf("Fund Balance", "Opened Deals")

    /**
     * Defaults to the second entry, Opened Deals; checkout sends it as indexPayment + 1, so 1 or
     * 2.
     */
    private var indexPayment = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let { setTitle(it.getString(R.string.cart_title)) }
        toolBar()?.setText(activity?.getString(R.string.cart_title))
        binding = FragmentEsoukCartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs here rather than in onCreateView because it needs binding, which onCreateView has
        // already inflated.
        setUpViews()
    }

    override fun onDestroyView() {
        // Only the adapter most recently created by setUpViews is passed to deleteObserver.
        JedisClient.deleteObserver(mAdapter)
        super.onDestroyView()
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back presses are consumed and ignored on this screen
            }
        }
        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Rebuilds on both hide and show, so the cart reflects repository changes made on other
        // screens.
        setUpViews()
    }

    fun setUpViews() {
        setupSpinner()
        // Starts empty; setIndexPayment runs before the adapter is attached so the first rendering
        // already uses the current payment choice.
        mAdapter = ESoukCartAdapter(ArrayList(), binding.rvCart, this)
        mAdapter.setIndexPayment(indexPayment)
        binding.rvCart.setHasFixedSize(true)
        binding.rvCart.layoutManager = LinearLayoutManager(activity)
        binding.rvCart.adapter = mAdapter
        binding.rvCart.addItemDecoration(
            DividerItemDecoration(
                binding.rvCart.context,
                DividerItemDecoration.VERTICAL
            )
        )
        // Removes the default item animations, so the notifyDataSetChanged calls from the spinner
        // redraw rows directly.
        binding.rvCart.itemAnimator = null
        binding.btnCheckout.setOnClickListener {
            onCheckout()
        }

        // Must come after mAdapter is assigned, because setCartData passes the rows to it.
        setCartData()
    }

    private fun setupSpinner() {

        if(AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true)){
            payments = arrayOf(getString(R.string.physical_balance), getString(R.string.souk_opened_deals))
        }

        var adapter =
            ArrayAdapter<String>(ATraderApp.appContext, R.layout.spinner_list, payments)
        adapter.setDropDownViewResource(R.layout.spinner_list)
        // In night mode the light-themed adapter built above is discarded and replaced by one
        // using the dark layouts.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            adapter =
                ArrayAdapter<String>(ATraderApp.appContext, R.layout.spinner_list_dark, payments)
            adapter.setDropDownViewResource(R.layout.spinner_list_dark)
        }

        binding.spPayment.adapter = adapter
        // Restores the previous choice when the views are rebuilt, without animation.
        binding.spPayment.setSelection(indexPayment, false)
        binding.spPayment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Stores the choice for checkout and redraws every row so they show the new
                // payment source.
                indexPayment = position
                mAdapter.setIndexPayment(position)
                mAdapter.notifyDataSetChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button is consumed and does nothing, just as back presses are.
            android.R.id.home -> {
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        fun newInstance(): ESoukCartFragment {
            return ESoukCartFragment()
        }
    }

    /**
     * For example, two cart items give four rows (header, item, item, summary); an empty cart
     * gives three (header, empty row, summary).
     */
    private fun setCartData() {
        cartList.clear()
        cartList.add(
            SoukItem(itemIsEnabled = false, itemType = SoukItemType.TYPE_HEADER)
        )
        cartList.addAll(SoukItemRepository.getCartItems())
        if (SoukItemRepository.getCartItems().size == 0) {
            cartList.add(
                SoukItem(itemIsEnabled = false, itemType = SoukItemType.TYPE_EMPTY_ITEM)
            )
        }
        cartList.add(
            SoukItem(itemIsEnabled = false, itemType = SoukItemType.TYPE_SUMMARY)
        )

        mAdapter.setData(cartList)
    }


    override fun onAddItem(itemId: Int) {
        TODO("Not yet implemented")
    }

    /**
     * After removing the item from the repository, the rows are rebuilt and the main activity's
     * cart badge is refreshed.
     */
    override fun onRemoveItem(itemId: Int) {
        SoukItemRepository.removeFromCart(itemId)
        setCartData()
        ATraderApp.mainActivity.updateCartBadge()
    }

    private fun onCheckout() {
        // An empty cart shows an alert and sends nothing.
        if (SoukItemRepository.getCartItems().size == 0) {
            showAlert(ATraderApp.appContext.getString(R.string.cart_empty))
            return
        }
        val checkoutForms = arrayListOf<DataModel.CheckoutForm>();
        for (item in SoukItemRepository.getCartItems()) {
            // The branch id is picked from availableBranchesId by the item's selectedBranch index;
            // payment is sent one-based, e.g. Opened Deals at index 1 becomes 2.
            checkoutForms.add(
                DataModel.CheckoutForm(
                    item.availableBranchesId[item.selectedBranch],
                    item.itemCount,
                    item.id,
                    "Checkout",
                    indexPayment + 1
                )
            )
        }



        // Set before the request is sent, so the flag stays set whether checkout succeeds or
        // fails.
        if(AppManager.getInstance().currentUser().isPhysical && indexPayment == 1){
            AppManager.getInstance().showCloseAlert = true
        }


        ATraderApp.mainActivity.showProgressHUD()
        SoukItemRepository.checkout(checkoutForms, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                // A non-empty message is treated as a problem to show; only an empty one clears
                // the cart, reloads the rows and shows a snackbar whose action key is
                // "switch_to_history".
                if (message.isNotEmpty()) {
                    showAlert(message)
                } else {
                    // Reset Cart Data
                    SoukItemRepository.resetSoukItems()
                    setCartData()
                    ATraderApp.mainActivity.showSnackBarWithAction(
                        ATraderApp.appContext.getString(
                            R.string.checkout_success
                        ), "switch_to_history"
                    )
                }
            }

            override fun onFailure(t: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                // Errors are passed to AppManager.showError.
                AppManager.getInstance().showError(t, null)
            }
        })
    }

    private fun showAlert(initialMsg: String) {
        var msg = initialMsg
        // Matching is case-insensitive; a connection failure is replaced by the localized message
        // before the other checks run.
        if (msg.contains("failed to connect to", true)) {
            msg = ATraderApp.appContext.getString(R.string.failed_connect_server)
        }
        activity?.let {
            // For insufficient opened deals the server text is replaced by a localized one, and a
            // second button offers to buy more.
            if (msg.contains("insufficient opened deals", true)) {

                AlertDialog.Builder(it)
                    .setTitle(AppManager.getInstance().currentServerName)
                    .setMessage(getString(R.string.insufficient_deal))
                    .setPositiveButton(
                        ATraderApp.appContext.getString(R.string.buy_more),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog?.cancel()
                            // The new trade is opened for the currency of the first item in the
                            // cart.
                            val item = SoukItemRepository.getCartItems()[0]
                            ATraderApp.mainActivity
                            val intent = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                            // DoTradeActivity reads ActionType, SymbolId and SymbolName from these
                            // extras.
                            intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                            intent.putExtra("SymbolId", item.currency.id)
                            intent.putExtra("SymbolName", item.currency.name)
                            ATraderApp.currentActivity()!!.startActivity(intent)
                        })
                    .setNegativeButton(android.R.string.ok) { dialog, _ ->
                        dialog?.cancel()
                    }.show()
            } else {
                // Any other message is shown as is, except insufficient-fund text, which is
                // swapped for its localized version.
                if (msg.contains("insufficient fund", true)) {
                    msg = getString(R.string.insufficient_fund)
                }
                AlertDialog.Builder(it)
                    .setTitle(AppManager.getInstance().currentServerName)
                    .setMessage(msg)
                    .setPositiveButton(
                        ATraderApp.appContext.getString(R.string.btn_ok),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog?.cancel()
                        })
                    .show()
            }
        }
    }

}
