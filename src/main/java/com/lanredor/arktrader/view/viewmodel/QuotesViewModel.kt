/*
 * Builds the quotes screen's symbol list and publishes it through `mSymbolList`. `initSymbolsList`
 * picks symbols from one of two sources. In normal mode it uses the pipe-separated ids from
 * `UnPwRepository`, or the first 20 eligible symbols if that is empty, plus symbols with open
 * positions, and writes the result back. In favourites mode it uses ids saved in prefs under the
 * logged-in user id. `update` republishes the list when notified, unless editing.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class QuotesViewModel : ViewModel(), Observer {

    private val mSymbolList = MutableLiveData<List<Symbol>>()
    /**
     * One instance is cleared and refilled on each build and is itself set as the LiveData value,
     * so observers hold a list that changes on the next build.
     */
    private val mSymbols = ArrayList<Symbol>()
    private var mAllSymbols = ArrayList<Symbol>()

    private var isFavList = false
    private var isEditing = false

    fun setFavList(isFavList: Boolean) {
        this.isFavList = isFavList
    }

    fun setEditing(isEditing: Boolean) {
        this.isEditing = isEditing
    }

    /**
     * Init runs before any setter can be called, so the first build always takes the normal
     * branch; the favourites branch needs `setFavList(true)` followed by another
     * `initSymbolsList()` call.
     */
    init {
        mSymbolList.value = emptyList()
        initSymbolsList()
    }


    fun initSymbolsList() {
        mSymbols.clear()
        // Every symbol is unchecked first; the checked flag then marks exactly the symbols added
        // to `mSymbols`.
        SymbolsRepository.setSymbolsUnchecked()
        mAllSymbols = SymbolsRepository.symbolsList.filter { it.currencyTypeId == 1 } as ArrayList<Symbol>
        val mUnPw = UnPwRepository.symbolIds

        if (!isFavList) {
            val entries = mUnPw.split("|").toMutableList().toCollection(ArrayList())
            // Splitting "" yields one empty entry, so the list is cleared explicitly.
            if (mUnPw == "")
                entries.clear()
            if (mUnPw.isEmpty()) {
                // Takes the first min(size, 20) symbols. For example, 35 symbols give indices
                // 0..19, while 12 symbols give all 12.
                for (i in 0 until Math.min(mAllSymbols.size, 20)) {
                    val symbol = mAllSymbols[i]
                    if (symbol.currencyTypeId == 1) {
                        symbol.setChecked(true)
                        mSymbols.add(symbol)
                    }
                }
            } else {
                // Keeps the stored order; empty segments, as in "3||7", are skipped, and ids with
                // no matching symbol are dropped.
                for (index in entries) {
                    if (!index.isNullOrEmpty()) {
                        val symbol = mAllSymbols.filter { it.id == index.toInt() }.firstOrNull()
                        if (symbol != null) {
                            symbol.setChecked(true)
                            mSymbols.add(symbol)
                        }
                    }
                }
            }

            // Symbols with open positions are appended after the saved ones, and `contains` keeps
            // them from being added twice.
            for (id in TradesRepository.symbolIdsForPositions()) {//add symbols with open positions
                if (!id.isNullOrEmpty()) {
                    val symbol = mAllSymbols.filter { it.id == id.toInt() }.firstOrNull()
                    if (symbol != null) {
                        if (!mSymbols.contains(symbol)) {
                            symbol.setChecked(true)
                            mSymbols.add(symbol)
                        }
                    }
                }
            }
            // For example, ids 3, 7 and 12 are saved as "3|7|12", so the default picks and
            // position symbols become the stored selection.
            val mSymbolsIds = mSymbols.map { it.id.toString() }.toTypedArray().joinToString("|")
            // The write is launched outside `viewModelScope` and is not awaited.
            CoroutineScope(Dispatchers.IO).launch {
                async {
                    UnPwRepository.setSymbolsIdsToDb(mSymbolsIds)
                }
            }
        } else {
            var mSavedList = ""
            try {
                // If `pull` throws `IllegalArgumentException`, `mSavedList` stays "", which gives
                // an empty favourites list.
                mSavedList = ATraderApp.prefs.pull(AppManager.instance.loggedInUserId, "")
            } catch (ignored: IllegalArgumentException) {
            }

            val entries = mSavedList.split("|").toMutableList().toCollection(ArrayList())
            if (mSavedList == "")
                entries.clear()
            for (index in entries) {
                val symbol = mAllSymbols.filter { it.id == index.toInt() }.firstOrNull()
                if (symbol != null) {
                    symbol.setChecked(true)
                    mSymbols.add(symbol)
                }
            }
        }
        // `setValue` must run on the main thread, so `initSymbolsList` must be called from it.
        mSymbolList.value = mSymbols
    }

    /**
     * Returns the mutable LiveData, so callers can also set the value directly.
     */
    fun getSymbolsList(): MutableLiveData<List<Symbol>> {
        return mSymbolList
    }

    fun getHideOneClickLivaData(): LiveData<Boolean> = ServersRepository.instance.hideOneClickLivaData

    override fun update(o: Observable?, arg: Any?) {
        // While `isEditing` is true, notifications leave the published list unchanged.
        if (!isEditing)
            mSymbolList.value = mSymbols
    }
}
