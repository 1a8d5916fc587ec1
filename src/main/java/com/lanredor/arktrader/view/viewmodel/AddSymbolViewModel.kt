/*
 * Drives a drill-down picker over the symbol tree from SymbolsRepository. Items with
 * currencyTypeId 2 act as groups and items with 1 act as symbols, linked by parentId. init shows
 * the top level, tapping a group moves one level down through setGroupSymbols, and onBackPressed
 * moves one level up. page_count holds the current depth and mSymbolsListMap holds each depth's
 * list. Tapping a symbol marks it checked, calls the repositories and removes it from view, while
 * filterSymbols searches every unchecked symbol by name.
 */
package com.lanredor.arktrader.view.viewmodel

import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.interfaces.GroupItemClickListener
import java.util.Locale

class AddSymbolViewModel constructor(private val app: Application) : AndroidViewModel(app),

    GroupItemClickListener {
    private var mList: MutableLiveData<List<Symbol>> = MutableLiveData(emptyList())
    val symbolList_2 get() = mList


    /**
     * All group checks, drill-downs and searches below walk this list, and isChecked flags are
     * changed on its items in place.
     */
    private var mAllSymbols = SymbolsRepository.getSymbolsList()

    /**
     * Current depth, 0 at the top level, used as the key into mSymbolsListMap.
     */
    var page_count = 0
    /**
     * Id of the root group: its children are shown at the top level and the root itself is never
     * listed.
     */
    val ALL_SCRIPT_ID = 1
    var symbolList = ArrayList<Symbol>()

    // Snapshot of the shown list for every navigation depth
    var mSymbolsListMap = HashMap<Int, ArrayList<Symbol>>()

    /**
     * Top level keeps non-empty items whose parent is absent from the list or is the root. For
     * example, parentId 1 is shown here, but parentId 5 with an existing item 5 appears only after
     * drilling into 5.
     */
    init {
        for (item in mAllSymbols) {
            if (!isEmptyGroup((item))) {
                if (!containsParentId(mAllSymbols, item.parentId) || item.parentId == ALL_SCRIPT_ID) {
                    if (!symbolList.contains(item) && item.id != ALL_SCRIPT_ID)
                        symbolList.add(item)
                }
            }
        }
        // A copy is stored so that later clears and reassignments of symbolList cannot alter the
        // depth-0 snapshot.
        val tempList = ArrayList<Symbol>()
        tempList.addAll(symbolList)
        mSymbolsListMap[page_count] = tempList

        mList.value = symbolList
    }

    private fun containsParentId(list: List<Symbol>, parentId: Int): Boolean {
        for (item in list) {
            if (item.id == parentId) {
                return true
            }
        }
        return false
    }

    // A group is empty when it has no unchecked symbol among its descendants
    private fun isEmptyGroup(obj: Symbol): Boolean {
        var isEmptyGroup = false
        try {
            val groupId = obj.id
            // An unchecked symbol counts as non-empty at once; a checked one falls through to the
            // child scan and is empty unless something names it as parent.
            if (obj.currencyTypeId == 1 && !obj.isChecked) {
                return false
            }
            for (item in mAllSymbols) {
                val currencyTypeId = item.currencyTypeId
                // Skipping an item that is its own parent prevents isEmptyGroup from recursing
                // into itself forever.
                if (groupId == item.parentId && groupId != item.id) {
                    if (currencyTypeId == 1) {
                        if (!item.isChecked) {
                            return false
                        }
                        // Checked symbols add nothing, so the scan moves on to the next child.
                        continue
                    } else if (currencyTypeId == 2) {
                        // Recurses one level per nested group; the first non-empty subgroup ends
                        // the whole search with false.
                        val childIsEmpty = isEmptyGroup(item)
                        if (!childIsEmpty) {
                            return childIsEmpty
                        }
                    }
                }
            }
            isEmptyGroup = true
        } catch (e: Exception) {
            Log.e("ERROR::", "error==" + e.message)
        }
        return isEmptyGroup
    }


    private fun setGroupSymbols(id: Int) {
        symbolList.clear()
        // The depth is raised before saving, so the child list is stored under the new level.
        page_count++
        for (symbol in mAllSymbols) {
            if (symbol.currencyTypeId == 2) {
                // Every group in the full list gets isChecked set to true here, so the group
                // branch below accepts any non-empty child group.
                symbol.isChecked = true
            }
            // Only direct children of the tapped group qualify.
            if (symbol.id != id && symbol.parentId == id) {
                if (!symbolList.contains(symbol) && !isEmptyGroup(symbol)) {
                    if (symbol.currencyTypeId == 1 && !symbol.isChecked)
                        symbolList.add(symbol)
                    if (symbol.currencyTypeId == 2 && symbol.isChecked) {
                        if (!symbolList.contains(symbol))
                            symbolList.add(symbol)
                    }

                }
            }
        }
        val tempList = ArrayList<Symbol>()
        tempList.addAll(symbolList)
        mSymbolsListMap[page_count] = tempList
        // The same list object is stored in the map and published, which is why
        // onCellClickListener copies before removing.
        mList.value = tempList
    }

    fun filterSymbols(query: String) {
        symbolList.clear()

        // An empty query restores the saved list for the current depth instead of rebuilding it.
        if (query.isEmpty()) {
            mList.value = mSymbolsListMap[page_count]
        } else {
            // The search spans all depths and ignores case via Locale.ROOT, so "ab" matches "XAB"
            // if that item is an unchecked symbol. Results are not saved in the map.
            symbolList = mAllSymbols.filter {
                it.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))
                        && it.currencyTypeId == 1 && !it.isChecked
            } as ArrayList<Symbol>
            for (symbol in mAllSymbols) {
            }
            mList.value = symbolList
        }
    }


    /**
     * From depth 2 this shows map[1]. From depth 0, page_count becomes -1 and an empty list is
     * shown.
     */
    fun onBackPressed() {
        symbolList.clear()

        var tempList = ArrayList<Symbol>()
        page_count--
        if (page_count >= 0) {
            tempList = mSymbolsListMap[page_count]!!
        }
        mList.value = tempList
    }

    /**
     * After a group tap, mList already holds that group's children, so the removal below acts on
     * the new list. After a symbol tap, the tapped row disappears from the current view.
     */
    override fun onCellClickListener(symbol: Symbol) {
        if (symbol.currencyTypeId == 2) {
            setGroupSymbols(symbol.id)
        } else {
            symbol.isChecked = true
            UnPwRepository.getSymbolIds()
            SymbolsRepository.setSymbolsToSharedPref()
            val msg = ATraderApp.appContext.getString(R.string.script_added)
            Toast.makeText(ATraderApp.appContext, msg, Toast.LENGTH_SHORT).show()
        }
        // Copies the shown list so that removing the row does not change the snapshot stored in
        // mSymbolsListMap.
        symbolList = ArrayList<Symbol>(mList.value ?: emptyList())
        symbolList.remove(symbol)
        mList.value = symbolList
    }
}
