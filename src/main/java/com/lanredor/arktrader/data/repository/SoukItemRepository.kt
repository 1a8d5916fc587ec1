/*
 * Keeps an in-memory set of souk items fetched from the server and splits them into a catalogue
 * list and a cart list, and posts checkout requests. getSoukItems replaces soukList from the
 * response, starts the branch request, calls setCurrency on each item and then calls
 * resetSoukItems to rebuild the catalogue and empty the cart. addToCart and removeFromCart move
 * one item between the two lists, changing its type and count. checkout sends the forms and passes
 * the joined messages to the caller's callback.
 */
package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.SoukItemType
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.SoukItem
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.model.response.CheckoutResponse
import com.lanredor.arktrader.data.model.response.GetSoukItemsResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SoukItemRepository {

  private lateinit var mGetSoukItemsCall: Call<GetSoukItemsResponse>
  private lateinit var mCheckoutCall: Call<CheckoutResponse>
  /**
   * soukList holds every fetched item; catalogueItems and cartItems hold some of those same
   * objects, so a change made through one list shows in the others.
   */
  var soukList = arrayListOf<SoukItem>()
  private val catalogueItems = arrayListOf<SoukItem>()
  val cartItems = arrayListOf<SoukItem>()
  @JvmName("cartItemsCompat") fun getCartItems(): ArrayList<SoukItem> = cartItems

  var baseScriptId = 0
  @JvmName("baseScriptIdCompat") fun setBaseScriptId(id: Int) { baseScriptId = id }

  fun getSoukItems(callBack: RequestCallBack? = null) {
    try {
      mGetSoukItemsCall = RetrofitClient.getApiInterface()
        .getSoukItems()
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
    }

    mGetSoukItemsCall.enqueue(object : Callback<GetSoukItemsResponse> {

      override fun onResponse(
        call: Call<GetSoukItemsResponse>,
        response: Response<GetSoukItemsResponse>
      ) {
        // Only 200 and 201 count as success; any other code shows the error body.
        if (response.code() == 200 || response.code() == 201) {
          soukList.clear()
          response.body()?.data?.let { soukList.addAll(it) }
          // The caller's callback goes only to the branch request, so the caller hears from that
          // request and never from this one.
          BranchRepository.getBranches(callBack)
          soukList.forEach { it.setCurrency() }
          // resetSoukItems filters on each item's currency, so it runs after setCurrency.
          resetSoukItems()
        } else {
          AppManager.instance.showError(response.errorBody()?.string())
        }
      }

      override fun onFailure(call: Call<GetSoukItemsResponse>, t: Throwable) {
        AppManager.instance.showError(t, null)
      }
    })
  }

  fun checkout(
    multiCheckoutForm: ArrayList<DataModel.CheckoutForm>,
    callback: RequestCallBack
  ) {
    mCheckoutCall = RetrofitClient.getApiInterface().checkout(DataModel.CheckoutMultiForm(multiCheckoutForm))

    mCheckoutCall.enqueue(object : Callback<CheckoutResponse> {
      override fun onResponse(
        call: Call<CheckoutResponse>,
        response: Response<CheckoutResponse>
      ) {
        if (response.code() == 200 || response.code() == 201) {
          // Yields an empty string when the body or its data is null.
          callback.onSuccess(response.body()?.data?.let { parseResponse(it) } ?: "")
        } else
          AppManager.instance.showError(response.errorBody()?.string(), callback)
      }

      override fun onFailure(call: Call<CheckoutResponse>, t: Throwable) {
        callback.onFailure(t)
      }
    })
  }

  /**
   * Checks all fetched items, including ones that are not in the catalogue.
   */
  fun availableSouk(symbol: Symbol): Boolean {
      return soukList.any { it.currencyId == symbol.id }
  }

  // Joins the distinct, non-empty checkout messages, one per line
  fun parseResponse(data: List<Any>): String {
    var parsedResponse = ""
    data.forEach {
      if (it is DataModel.CheckoutForm) {
        // contains checks substrings, so "OK" is skipped after "Order OK" has been added.
        if (it.message.isNotEmpty() && !parsedResponse.contains(it.message))
          parsedResponse += "${it.message}\n"
      }
    }

    return parsedResponse
  }

  /**
   * Items whose currency is not in SymbolsRepository.symbolsList end up in neither list.
   */
  fun resetSoukItems() {
    catalogueItems.clear()
    cartItems.clear()
    soukList.forEach {
      it.itemType = SoukItemType.TYPE_CATALOGUE
      it.selectedBranch = 0
      it.itemCount = 0
    }

    catalogueItems.addAll(soukList.filter { it.currency in SymbolsRepository.symbolsList })
  }

  fun getCatalogueItems(): ArrayList<SoukItem> {
    // Sorts in place and returns the live list, which addToCart and removeFromCart then change.
    catalogueItems.sortBy { it.itemCode }
    return catalogueItems
  }

  fun addToCart(itemId: Int) {
    // An unknown id changes nothing; lastOrNull picks the last match.
    catalogueItems.lastOrNull { it.id == itemId }?.let {
      it.itemType = SoukItemType.TYPE_CART
      it.itemCount = 1
      catalogueItems.remove(it)
      cartItems.add(it)
    }
  }

  fun removeFromCart(itemId: Int) {
    cartItems.lastOrNull { it.id == itemId }?.let {
      it.itemType = SoukItemType.TYPE_CATALOGUE
      // The count stays at 1 here, while resetSoukItems sets it to 0.
      it.itemCount = 1
      cartItems.remove(it)
      catalogueItems.add(it)
    }
  }

}
