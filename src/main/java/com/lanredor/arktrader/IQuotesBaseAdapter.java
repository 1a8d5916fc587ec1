/*
 * Holds quote symbols for a list view and rebuilds the displayed list from the symbols in
 * DataModel. getCount and getItem read mItems, while searchIn is the pool that text search filters
 * and mSymbols is kept alongside both. filterChecked, notifyData and setGroupSymbols rebuild the
 * lists, showSearchItem and getFavoriteSymbols narrow mItems, and notifyList copies live prices
 * from the JedisClient maps into the symbols on show. Several methods assign a new list to mItems
 * rather than clearing it, so a list returned earlier by getItems can stop being the one shown.
 * Favourite filtering needs a context, set through searchBySymbol, showSearchItem or setContext.
 */
package com.lanredor.arktrader;

import Observers.JedisClient;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class IQuotesBaseAdapter extends BaseAdapter implements RemoveListener,DropListener{

    /* ------------ Members -------------*/
    protected boolean mEdit;
    LayoutInflater mInflater;
    /**
     * Caps the fallback list in filterChecked, used when no saved symbol id matches, at 20
     * entries.
     */
    public  static final int DefaultSymbolsCount = 20;

    protected ArrayList<Symbol> mItems = new ArrayList<>();  //items which are displayed
    protected ArrayList<Symbol> mSymbols = new ArrayList<>();
    /**
     * The pool that showSearchItem filters by name; every rebuild method refills or replaces it
     * together with mItems.
     */
    protected ArrayList<Symbol> searchIn = new ArrayList<>();
    /**
     * Only read by notifyList, which falls back to it when mItems is empty; nothing shown here
     * adds to it.
     */
    protected ArrayList<Symbol> rearrangeList = new ArrayList<>();

    int firstattempt = 0;

    /**
     * Set by both search methods and read by filterChecked to choose between favourite filtering
     * and the checked-only filter.
     */
    protected boolean isFavFilterApplies;
    Context context;

    public void senddata(String symbolid) {

    }


    /* --------- OnClick interface -------*/
    public interface IOnClickListener {
        void onClick(Symbol symbol);
    }

    /* ----------- Abstract members -----------*/
    public abstract ArrayList<ImageView> getImages();
    public abstract ArrayList<CheckBox> getCheckBoxes();
    public abstract void setOnClickBuy(IOnClickListener listener);
    public abstract void setOnClickSell(IOnClickListener listener);
    public abstract void setLayout(int layout);
    public abstract void setEdit(boolean edit);


    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list is rebuilt or
        // reordered.
        return i;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Symbol getItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside mItems.
        return mItems.get(i);
    }

    public ArrayList<Symbol> getItems() { return mItems; }

    /**
     * Empty text rebuilds the list from saved preferences and then notifies; other text goes to
     * showSearchItem. A null text throws at text.isEmpty.
     */
    public void searchBySymbol(String text, boolean activeFilter, Context context){
        this.isFavFilterApplies = activeFilter;
        this.context = context;
        if (text.isEmpty()) {
            filterChecked();
            notifyDataSetChanged();
        } else{
            showSearchItem(text, activeFilter, context);
        }

        if (text!= null && text.isEmpty()){
        }

    }
    /**
     * With activeFilter true the text is ignored and the current mItems is narrowed to favourites.
     * Otherwise a symbol matches on a case-insensitive substring of its name, type "1" and
     * checked, so "eur" matches "EURUSD".
     */
    public void showSearchItem(String text, boolean activeFilter, Context context){
        this.isFavFilterApplies = activeFilter;
        this.context = context;
        if (activeFilter){
            getFavoriteSymbols(context);
        } else {
            ArrayList<Symbol> searchList = new ArrayList<>();
            for (Symbol item : searchIn) {
                if (item.getSymbolName().toLowerCase().contains(text.toLowerCase()) && item.getType().equalsIgnoreCase("1") && item.isChecked()) {
                    searchList.add(item);
                }
            }
            mItems = searchList;
        }
        notifyDataSetChanged();
    }

    /**
     * Duplicates in allSymbols are dropped through contains, which relies on Symbol.equals. This
     * method does not call notifyDataSetChanged, so the caller must.
     */
    public void setGroupSymbols(String groupid){
        searchIn.clear();
        mItems.clear();
        mSymbols.clear();
        ArrayList<Symbol> list = DataModel.getInstance().allSymbols();
        for (Symbol item : list) {
            if (!mSymbols.contains(item)) {
                mSymbols.add(item);
            }
        }
        for (int i=0; i<mSymbols.size(); i++){
            if (mSymbols.get(i).getParentId().equalsIgnoreCase(groupid) && (!mItems.contains(mSymbols.get(i)))){
                Log.e("bhjbsdjknls", mSymbols.get(i).toString());
                mItems.add(mSymbols.get(i));
                searchIn.add(mSymbols.get(i));
            }
        }

    }

    /**
     * The saved symbols are ids joined by ";". For "5;9", the type "1" symbols with ids 5 and 9
     * are checked and shown, and type "2" symbols are skipped in this pass.
     */
    public void filterChecked() {
        mItems.clear();
        mSymbols.clear();
        searchIn.clear();

        // The copy is a new list holding the same Symbol objects, so setChecked below changes the
        // symbols that DataModel handed out.
        ArrayList<Symbol> list = new ArrayList<>(DataModel.getInstance().allSymbols());
        try {
            String symb = UserPreferences.getInstance().getSymbols();

            if ((symb != null) && !symb.equals("")) {
                String symbArr[] = symb.split(";");
                for (Symbol item : list) {
                    if (!item.getType().equalsIgnoreCase("2")) {
                        if (Arrays.asList(symbArr).contains(item.getId())) {
                            item.setChecked(true);
                            if (!mItems.contains(item) && item.getType().equalsIgnoreCase("1")) {
                                mItems.add(item);
                                searchIn.add(item);
                                mSymbols.add(item);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();
        }

        // Runs when the saved string is empty, missing, matches nothing or threw. It takes the
        // first type "1" symbols in order and marks them checked.
        boolean empty = mItems.size()==0;
        if (empty) {
            for (Symbol item : list) {
                // Checked before each item, so the list stops at exactly DefaultSymbolsCount
                // entries.
                if (mItems.size() == DefaultSymbolsCount){
                    break;  // We are done
                }

                // Type "2" symbols are marked checked here but never added to the displayed list.
                if(item.getType().equalsIgnoreCase("2")){
                    item.setChecked(true);
                }
                if(!mItems.contains(item))
                {
                    if (!mSymbols.contains(item))
                    {
                        if (item.getType().equalsIgnoreCase("1")) {
                            item.setChecked(empty);
                            Log.e("check_adapterfilter", "test_adatper");
                            if (!mItems.contains(item)){
                                mItems.add(item);
                            }
                            if (!searchIn.contains(item)){
                                searchIn.add(item);
                            }
                            if (!mSymbols.contains(item)){
                                mSymbols.add(item);
                            }
                        }
                    }
                }
            }
        }
        // Neither branch notifies the view; searchBySymbol does that after this returns.
        if (isFavFilterApplies){
            getFavoriteSymbols(context);
        } else {
        ArrayList<Symbol> emptyItem = new ArrayList<>();
        for (int i = 0; i <mItems.size(); i++){
            if (mItems.get(i).isChecked()){
                emptyItem.add(mItems.get(i));
            }
        }
        mItems =emptyItem;
        }
    }

    public void  notifyList() {

        // The empty list is swapped for rearrangeList itself, so later changes to mItems also
        // change rearrangeList.
        if(mItems.size()==0){
            mItems = rearrangeList;
        }
        for(int i=0; i<mItems.size(); i++){
            Symbol entity = mItems.get(i);
            boolean needSetDigitsAndSource=false;

            // Ids are parsed with Integer.parseInt to key the maps, so a non-numeric id throws
            // NumberFormatException here. A "0" ask is skipped, which leaves the previous ask in
            // place.
            if (JedisClient.getInstance().askMap.containsKey(Integer.parseInt(mItems.get(i).getId())) &&
                    Double.parseDouble(JedisClient.getInstance().askMap.
                            get(Integer.parseInt(mItems.get(i).getId()))) !=0) {
                entity.setAskSource(Double.parseDouble(JedisClient.getInstance().askMap.
                        get(Integer.parseInt(mItems.get(i).getId()))));
                needSetDigitsAndSource=true;
            }

            //Extracting the decimal digit from the JedisMap and then setting them in the symbolentity
            if (JedisClient.getInstance().decimalDigitmap.containsKey(Integer.parseInt(mItems.get(i).getId()))) {
                if (JedisClient.getInstance().decimalDigitmap.get(Integer.parseInt(mItems.get(i).getId())) != null) {
                    entity.setDecimalDigits(JedisClient.getInstance().
                            decimalDigitmap.get(Integer.parseInt(mItems.get(i).getId())));
                    needSetDigitsAndSource = true;
                }
            }

            if (JedisClient.getInstance().bidMap.containsKey(Integer.parseInt(mItems.get(i).getId()))&&
                    Double.parseDouble(JedisClient.getInstance().bidMap.get(Integer.parseInt(mItems.get(i).getId()))) !=0){
                entity.setBidSource(Double.parseDouble(JedisClient.getInstance().bidMap.get(Integer.parseInt(mItems.get(i).getId()))));
                needSetDigitsAndSource=true;
            }

            // RefreshBidAskValues runs only when an ask, bid or digit count was copied, so symbols
            // without fresh data keep their values.
            if (needSetDigitsAndSource) {
                entity.RefreshBidAskValues();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds all three lists from every symbol. Type "2" symbols are forced to checked, and only
     * checked type "1" symbols are shown. Unlike filterChecked, it ignores the saved id string and
     * never applies the favourite filter.
     */
    public void notifyData() {
        ArrayList< Symbol > list = DataModel.getInstance().allSymbols();
        Log.e("testnotifydata", "testnotifydata");
        ArrayList< Symbol > checkItems = new ArrayList<>();
        ArrayList< Symbol > emptySymbols = new ArrayList<>();
        ArrayList< Symbol > emptySearchIn = new ArrayList<>();
        ArrayList<Symbol> fav = new ArrayList<>();
        try {
            for (Symbol item : list) {
                if (item.getType().equalsIgnoreCase("2")) {
                    item.setChecked(true);
                }

                if (item.isChecked() && !checkItems.contains(item)) {
                    if (item.getType().equalsIgnoreCase("1")) {
                        if (!checkItems.contains(item)) {
                            Log.e("filtertest", item.getId());
                            checkItems.add(item);
                        }
                        if (!emptySearchIn.contains(item)) {
                            emptySearchIn.add(item);
                        }
                        if (!emptySymbols.contains(item)) {
                            emptySymbols.add(item);
                        }
                    } else if (!item.getType().equalsIgnoreCase("1") && item.getParentId().equalsIgnoreCase("0") && !fav.contains(item)){
                        fav.add(item);
                    }

                }

            }
        }catch(Exception e){
        }
        // This tests the newly gathered checked items. If there were none, every type "1" symbol is
        // checked and added, with no DefaultSymbolsCount cap.
        boolean empty = checkItems.size()==0;
        if (empty) {
            for (Symbol item : list) {
                if (item.getType().equalsIgnoreCase("2")) {
                    item.setChecked(true);
                }
                if (!checkItems.contains(item)) {
                    if (!emptySymbols.contains(item)) {
                        if (item.getType().equalsIgnoreCase("1")) {
                            item.setChecked(empty);
                            Log.e("check_adapter", "test_adatper");
                            if (!checkItems.contains(item)){
                                checkItems.add(item);
                            }
                            if (!emptySearchIn.contains(item)){
                                emptySearchIn.add(item);
                            }
                            if (!emptySymbols.contains(item)){
                                emptySymbols.add(item);
                            }
                        } else if (item.getParentId().equalsIgnoreCase("0") && !fav.contains(item)){
                            fav.add(item);
                        }
                    }

                }
            }
        }
        // New lists replace the fields rather than clearing the old ones in place.
        mItems = checkItems;
        mSymbols = emptySymbols;
        searchIn = emptySearchIn;

        for(Symbol item : checkItems){
            Log.e("gvjdbhcnsk", item.getId());
        }

        notifyDataSetChanged();
    }

    /**
     * The preference is a bracketed, comma-separated id list. "[3, 7]" is stripped to "3, 7" and
     * split into "3" and "7", and checked entries of mItems with those ids are kept in their
     * current order. With a null context or no saved preference, mItems stays unchanged. The view
     * is not notified here.
     */
    public void getFavoriteSymbols(Context context){
        ArrayList<Symbol> favourite = new ArrayList<>();
        if (context != null && SharedPrefsUtils.getUserPreference(context, ApplicationPreferences.getInstance().
                getUsername()) != null) {
            String preference = SharedPrefsUtils.getUserPreference(context,
                    ApplicationPreferences.getInstance().getUsername());
            preference = preference.replaceAll("\\[", "").replaceAll("\\]","");
            List<String> items = Arrays.asList(preference.split("\\s*,\\s*"));

            for (int i = 0; i < mItems.size(); i++) {
                if (SharedPrefsUtils.getUserPreference(context, ApplicationPreferences.getInstance().getUsername()) != null) {
                    if (items.contains(mItems.get(i).getId())){
                        if (mItems.get(i).isChecked()) {
                            favourite.add(mItems.get(i));
                        }
                    }
                }
            }
            mItems = favourite;
        }
    }

    /**
     * Gives filterChecked a context for favourite filtering when it is called outside the search
     * methods.
     */
    public void setContext(Context context){
        this.context = context;
    }


}
