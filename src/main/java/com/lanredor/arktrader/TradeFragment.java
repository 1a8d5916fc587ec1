package com.lanredor.arktrader;

import com.lanredor.arktrader.view.MainActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.NetTrade;
import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.model.OperationExecutionListener;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.model.Trade;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.OrderRow;
import com.lanredor.arktrader.util.PositionRow;
import com.lanredor.arktrader.util.SoundManager;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;

public class TradeFragment extends TopFragment {
    /**
     * Log tag, used for the row-count message in updateOpenPositions.
     */
    private final static String TAG = "TradeFragment";
    /**
     * Action key handed to MainActivity.showSnackBarWithAction together with the confirmation text
     * after positions are closed or orders cancelled.
     */
    private final static String ACTION_SWITCH_HISTORY = "switch_to_history";
    final static Class<?>[] constructorSignature = new Class[] { Context.class, AttributeSet.class };
    /**
     * Set by the profitable and unprofitable entries of both filter dialogs; only showFilterDialog
     * reads them, to decide whether each entry is labelled as select or unselect.
     */
    boolean isProfitable, isUnprofitable;
    /**
     * Holds the two list sections built by createList: child 0 is the positions section and child
     * 1 the orders section. updateOpenPositions, updatePendingOrders and the row-refresh methods
     * find each section purely by these child indices.
     */
    private LinearLayout llList;
    private Button buttonSelectAllPositions = null;
    private Button buttonSelectAllOrders = null;
    private Button buttonCloseSelected = null;
    /**
     * Select-all state for each section: toggled by the select-all dialog entries, and reset to
     * false once a bulk close or cancel has emptied its queue, at which point the header button
     * label is reset too.
     */
    private boolean isPositionsSelected = false;
    private boolean isOrdersSelected = false;
    /**
     * True when the last tapped row was a position, false for an order. CellClickListener sets it
     * just before the popup opens, and onCreateContextMenu uses it to pick which menu to inflate.
     */
    private boolean isPositionsList = true;

    /**
     * Mirrors isPositionsSelected so that showFilterDialog can label its select-all entry when the
     * dialog is opened again.
     */
    boolean isSelectALL;
    /**
     * The nearest ScrollView ancestor of llList, found once in onCreateView; the long-click
     * handler scrolls it to the bottom.
     */
    private ScrollView svContent;

    /**
     * The views ending in _q make up the full summary bar, used when the server is not a physical
     * interface; the views ending in _p make up the short bar used when it is. onCreateView shows
     * exactly one of the two bars.
     */
    private LinearLayout llAccSumm_q;
    private LinearLayout llAccSumm_p;
    private LinearLayout llAccSummRow2;
    private LinearLayout llAccSummRow3;
    private TextView txtvBalance;
    private TextView txtvFreeMargin;
    private TextView txtvFloatingPL;
    private TextView txtvEquity;
    private TextView txtvUsedMargin;
    private TextView txtvMarginLevel;
    private TextView txtvCredit;
    private TextView txtvAccount;

    private EditText etSearch;
    /**
     * Trimmed text from the search field. An empty string turns filtering off; otherwise a row is
     * kept only if its symbol name contains this text, ignoring case.
     */
    private String mSearchSymbolName = "";

    /**
     * Work queues for bulk actions. The head item is sent first and removed when its request
     * finishes, so the lists must not be refilled while a batch is running.
     */
    private ArrayList<Trade> mSelectedPositions = new ArrayList<Trade>();
    private ArrayList<Trade> mSelectedOrders = new ArrayList<Trade>();
    /**
     * One fade-in animation, shared by the summary rows and the row detail views.
     */
    private Animation fadeinAnim;

    int data = 10;

    /**
     * The hidden detail view (llHide) of the row currently expanded in each section, so that a
     * long press on another row can collapse it. Restored from isClickedCell when the rows are
     * rebuilt.
     */
    private View llPastClickedPosition = null;
    private View llPastClickedOrder = null;

    /**
     * Copy of the sort preference. It is passed to every openPositions and pendingOrders call so
     * that the stored index lists always refer to the same ordering.
     */
    private boolean isSortByName = false;
    /**
     * Background colour the touched row had at its last ACTION_DOWN. A single value is shared by
     * all rows; the touch and click handlers restore it.
     */
    private int originalCellColor = 0;

    /**
     * Index of the expanded row in each section, or -1 when none is expanded. A long press toggles
     * it, and the rebuild loops compare it with each trade's list index to pass isClickedCell.
     */
    private int mClickedPositionIndex = -1;
    private int mClickedOrderIndex = -1 ;
    private TextView tvTotalPL;
    private TextView tvDone;
    /**
     * Server details read once in onCreateView. Many layout choices branch on
     * getIsPhysicalInterface(), and a null server is treated the same as a server that is not a
     * physical interface.
     */
    Server currentServer;


    private static final float TIME_DELAY = 1;
    private static final String CANCELORDER = "Are you sure to cancel order %%s, %%s, %%s at %%s";

    /**
     * Checkboxes of the visible rows, in row order: entry j belongs to visible row j and matches
     * entry j of mPositionIndexList or mOrderIndexList.
     */
    private ArrayList<CheckBox> mPositionsCheckBox;
    private ArrayList<CheckBox> mOrdersCheckBox;

    private Intent mIntent;
    /**
     * DataModel list index (not visible-row index) of the last tapped position or order.
     * CellClickListener sets it, and every popup-menu action reads it.
     */
    private int mSelectedPositionIndex;
    private int mSelectedOrderIndex;


    boolean selectProfitable = false,selectUnprofitable= false;

    /**
     * Maps a visible row to its index in the sorted DataModel list. Example: with the search "EUR"
     * and symbols [GBPUSD, EURUSD, EURJPY] the list is [1, 2]. Cleared only when the DataModel
     * list is non-empty.
     */
    private ArrayList<Integer> mPositionIndexList = new ArrayList<Integer>();
    private ArrayList<Integer> mOrderIndexList = new ArrayList<Integer>();
    /**
     * Position rows keyed by trade id. addOrderRow passes the map to OrderRow, and
     * updateRowsForPendingOrders looks up an order's managed ticket id here so it can colour the
     * bar of the linked position.
     */
    private HashMap<String, PositionRow> mPositionRowMap = new HashMap<String, PositionRow>();
    private TextView tvEquity_p;
    private TextView tvUsedMargin_p;
    private TextView tvFreeMargin_p;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Inflates the layout and looks up the summary views; then shows the bar that matches the
        // server type and wires up scrolling, the search field and the Done button.
        view  = inflater.inflate(R.layout.activity_trade, container, false);

        // Raises both force-sort flags on DataModel and then reads the sort preference, so the
        // first lists requested by this view follow the current preference.
        DataModel.getInstance().forcePositionsSort = true;
        DataModel.getInstance().forceOrdersSort = true;
        isSortByName = UserPreferences.getInstance().isSortByName();

        llList = view.findViewById(R.id.llList_q);
        llList.setOrientation(LinearLayout.VERTICAL);
        // findScrollParent returns null if llList has no ScrollView ancestor; the layout calls
        // below depend on it finding one.
        svContent = findScrollParent(llList);

        fadeinAnim = AnimationUtils.loadAnimation(mContext, R.anim.fadein);

        llAccSumm_q = view.findViewById(R.id.llAccSumm_q);
        llAccSumm_p = view.findViewById(R.id.llAccSumm_p);

        llAccSumm_q.setOnClickListener(this);
        llAccSumm_p.setOnClickListener(this);
        txtvBalance = view.findViewById(R.id.txtvBalance_q);
        txtvFreeMargin = view.findViewById(R.id.txtvFreeMargin_q);
        txtvFloatingPL = view.findViewById(R.id.txtvFloatingPL_q);
        txtvEquity = view.findViewById(R.id.txtvEquity_q);
        llAccSummRow2 = view.findViewById(R.id.llAccSummRow2_q);
        txtvUsedMargin = view.findViewById(R.id.txtvUsedMargin_q);
        txtvMarginLevel = view.findViewById(R.id.txtvMarginLevel_q);
        llAccSummRow3 = view.findViewById(R.id.llAccSummRow3_q);

        tvEquity_p =  view.findViewById(R.id.tvEquity_p);
        tvUsedMargin_p =  view.findViewById(R.id.tvUsedMargin_p);
        tvFreeMargin_p =  view.findViewById(R.id.tvFreeMargin_p);

        tvTotalPL = view.findViewById(R.id.tvTotalPL);
        currentServer = DataModel.getInstance().currentServerInfo();
        // For a physical-interface server the total P/L strip and the full bar are hidden and the
        // short bar is shown. Either way the scroll view is anchored above whichever bar is
        // visible, so the list never runs under it.
        if (currentServer != null && currentServer.getIsPhysicalInterface()) {
            tvTotalPL.setVisibility(View.GONE);
            llAccSumm_q.setVisibility(View.GONE);
            llAccSumm_p.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svContent.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.llAccSumm_p);
            svContent.setLayoutParams(layoutParams);
        } else {
            tvTotalPL.setVisibility(View.VISIBLE);
            llAccSumm_q.setVisibility(View.VISIBLE);
            llAccSumm_p.setVisibility(View.GONE);
            // Restores the collapsed state saved by onClick: when the preference says collapsed,
            // only the first summary row stays visible.
            if(!UserPreferences.getInstance().getSummaryExpanded()){
                llAccSummRow2.setVisibility(View.GONE);
                llAccSummRow3.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svContent.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.llAccSumm_q);
            svContent.setLayoutParams(layoutParams);
        }

        // Any touch on the list clears the inherited updateData flag. Returning false lets the
        // ScrollView still handle the gesture.
        svContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                updateData = false;
                return false;
            }
        });
        // On API 23 and later every scroll event clears updateData and posts its own reset to true
        // 8000 ms later, so the flag comes back on 8 s after any scroll event, even while more
        // events follow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            svContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    System.out.println("==============is scrolling" + scrollX+"===="+scrollY+"===="+oldScrollX+"====="+oldScrollY);
                    updateData = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateData = true ;
                        }
                    }, 8000);
                }
            });
        }
        txtvAccount = view.findViewById(R.id.txtvAccount_q);
        txtvCredit = view.findViewById(R.id.txtvCredit_q);

        mPositionsCheckBox = new ArrayList<CheckBox>();
        mOrdersCheckBox = new ArrayList<CheckBox>();

        tvDone = (TextView) view.findViewById(R.id.bDone);
        // Hides the keyboard and empties the search field; the text watcher then clears the filter
        // and rebuilds both lists.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.hideKeyboard(mContext, etSearch);
                etSearch.setText("");
            }
        });
        // Draws the summary from any cached values and, if DataModel has no summary yet, requests
        // one and draws again when it arrives.
        getAccountSumm();

        etSearch = view.findViewById(R.id.etSearchTrade);
        // Every edit stores the trimmed text and calls createList, so the rows are rebuilt after
        // each keystroke. onResume clearing the field also goes through here.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field directly rather than the Editable argument; both hold the same
                // text at this point.
                mSearchSymbolName = etSearch.getText().toString().trim();
                createList();
            }
        });

        return view;
    }

    /**
     * Refreshes only the changing cells of the existing rows and the summary figures, without
     * rebuilding any rows, and then fetches the summary if DataModel has none yet.
     */
    @Override
    protected void getNewTickUpdate() {
        updateRowsForPositions();
        updateRowsForPendingOrders();
        showAccountSummary();

        try {
            if (DataModel.getInstance().accSummary() == null) {
                DataModel.getInstance().getAccountSummary(new OperationExecutionListener() {
                    @Override
                    public void onComplete(String response) {
                        showAccountSummary();
                    }
                });
            }
        }
        catch (Exception ex){
            ex.printStackTrace() ;
        }
    }
    /**
     * A configuration change resets the base context's resources to the system locale, so the
     * stored language is applied again. An empty language string keeps the system locale. The
     * lists are rebuilt so their headers and row texts are created under that locale.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String language = UserPreferences.getInstance().getSelectedLanguage();
        if (language.length() > 0) {
            Resources resources = getActivity().getBaseContext().getResources();
            Configuration config = resources.getConfiguration();
            config.setLocale(new Locale(language));
            resources.updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
        }
        createList();
        updateRowsForPositions();
        updateRowsForPendingOrders();
    }

    /**
     * Filter dialog for pending orders. Unlike showFilterDialog it does not set the entry labels,
     * so they show whatever the layout defines.
     */
    private void showFilterDialogForOrder(){
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.filterdialog);

        TextView selectAllTv = dialog.findViewById(R.id.selectAllTv);
        TextView selectProfitableTv = dialog.findViewById(R.id.selectProfitableTv);
        TextView selectUnprofitableTv = dialog.findViewById(R.id.selectUnprofitableTv);

        selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when no order rows are visible or the first checkbox is missing.
                if (!mOrdersCheckBox.isEmpty()) {
                    if (mOrdersCheckBox.get(0) != null) {
                        isOrdersSelected = !isOrdersSelected;
                        ((Button) view).setText(isOrdersSelected ? R.string.UnselectAll : R.string.SelectAll);
                        // Checking a box fires its listener from updatePendingOrders, which
                        // already copies the state to the trade. The loop below sets the same flag
                        // again through mOrderIndexList, so only rows that pass the current search
                        // change.
                        for (CheckBox cb : mOrdersCheckBox) {
                            if (cb != null) {
                                cb.setChecked(isOrdersSelected);
                            }
                        }
                        ArrayList<Trade> tradeList =  DataModel.getInstance().pendingOrders(isSortByName);
                        for(int i = 0 ; i < mOrderIndexList.size() ; i++){
                            Trade trade = tradeList.get(mOrderIndexList.get(i)) ;
                            if(trade != null) {
                                trade.setChecked(isOrdersSelected);
                            }
                        }
                    }
                }
            }
        });

        // Applies to every pending order, not only the visible ones: when the entry shows the
        // select label, orders with P/L above 0 are checked and all others unchecked; any other
        // label unchecks everything. A P/L of exactly 0 ends up unchecked.
        selectProfitableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Trade> tradeList =  DataModel.getInstance().pendingOrders(isSortByName);
                if (selectProfitableTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.selectProfitable))){
                    isProfitable=true;
                    for(int i = 0 ; i < tradeList.size(); i++){
                        if (tradeList.get(i).getPL()>0){
                            tradeList.get(i).setChecked(true);
                        }else{
                            tradeList.get(i).setChecked(false);
                        }
                    }
                }else{
                    for(int i = 0 ; i < tradeList.size() ; i++){
                        isProfitable= false;
                        tradeList.get(i).setChecked(false);
                    }
                }
                // Calling onResume clears the search text; its watcher then rebuilds both lists,
                // and the checkboxes are set from each trade's flag, showing the new selection.
                TradeFragment.this.onResume();
                dialog.dismiss();

            }
        });

        // Same scheme as the profitable entry, but only orders with P/L below 0 are checked.
        selectUnprofitableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Trade> tradeList =  DataModel.getInstance().pendingOrders(isSortByName);
                if (selectUnprofitableTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.selectUnprofitable))){
                    isUnprofitable=true;
                    for(int i = 0 ; i < tradeList.size() ; i++){
                        if (tradeList.get(i).getPL()<0){
                            tradeList.get(i).setChecked(true);
                        }
                        else{

                            tradeList.get(i).setChecked(false);
                        }
                    }
                }
                else{
                    for(int i = 0 ; i < tradeList.size() ; i++){
                        isUnprofitable= false;
                        tradeList.get(i).setChecked(false);
                    }
                }
                TradeFragment.this.onResume();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Filter dialog for positions. view is the header button that opened it. Entry labels come
     * from isProfitable, isUnprofitable and isSelectALL, so each entry reads as its reverse after
     * it has been used.
     */
    private void showFilterDialog(View view) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.filterdialog);

        TextView selectAllTv = dialog.findViewById(R.id.selectAllTv);
        TextView selectProfitableTv = dialog.findViewById(R.id.selectProfitableTv);
        TextView selectUnprofitableTv = dialog.findViewById(R.id.selectUnprofitableTv);

        if (isProfitable){
            selectProfitableTv.setText(R.string.unselectProfitable);
        }
        else {
            selectProfitableTv.setText(R.string.selectProfitable);
        }

        if (isUnprofitable){
            selectUnprofitableTv.setText(R.string.UnselectUnprofitable);
        }
        else {
            selectUnprofitableTv.setText(R.string.selectUnprofitable);
        }
        if (isSelectALL){
            selectAllTv.setText(R.string.UnselectAll);
        }
        else {
            selectAllTv.setText(R.string.SelectAll);
        }
//        ==================================selectProfitableTv=========================================================
        selectProfitableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on every open position, not only the rows left by the search filter.
                // Example: with P/L values [12.5, 0, -3] the select path checks only the first;
                // the unselect path clears all three.
                ArrayList<Trade> tradeList =  DataModel.getInstance().openPositions(isSortByName);
                if (selectProfitableTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.selectProfitable))){
                    isProfitable=true;
                    for(int i = 0 ; i < tradeList.size(); i++){
                        if (tradeList.get(i).getPL()>0){
                            tradeList.get(i).setChecked(true);
                        }else{
                            tradeList.get(i).setChecked(false);
                        }
                    }
                }else{
                    for(int i = 0 ; i < tradeList.size() ; i++){
                        isProfitable= false;
                        tradeList.get(i).setChecked(false);
                    }
                }
                TradeFragment.this.onResume();
                dialog.dismiss();
            }
        });
//        ==================================selectUnprofitableTv=========================================================


        selectUnprofitableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only positions with P/L below 0; with [12.5, 0, -3] only the last is
                // checked. The unselect label clears every position.
                ArrayList<Trade> tradeList =  DataModel.getInstance().openPositions(isSortByName);
                if (selectUnprofitableTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.selectUnprofitable))){
                    isUnprofitable=true;
                    for(int i = 0 ; i < tradeList.size() ; i++){
                        if (tradeList.get(i).getPL()<0){
                            tradeList.get(i).setChecked(true);
                        }
                        else{

                            tradeList.get(i).setChecked(false);
                        }
                    }
                }
                else{
                    for(int i = 0 ; i < tradeList.size() ; i++){
                        isUnprofitable= false;
                        tradeList.get(i).setChecked(false);
                    }
                }
                TradeFragment.this.onResume();
                dialog.dismiss();
            }
        });

//        ==================================selectAllTv=========================================================
        selectAllTv.setOnClickListener(new View.OnClickListener() {
            // Toggles all visible position rows at once and keeps isSelectALL in step so the label
            // is right when the dialog is reopened.
            @Override
            public void onClick(View v) {
                if (!mPositionsCheckBox.isEmpty()) {
                    if (mPositionsCheckBox.get(0) != null) {
                        isPositionsSelected = !isPositionsSelected;
                        Button btn = (Button) view;
                        ArrayList<Trade> tradeList =  DataModel.getInstance().openPositions(isSortByName);
                        selectAllTv.setText(isPositionsSelected ? R.string.UnselectAll : R.string.SelectAll);
                        if(isPositionsSelected){
                            isSelectALL = true ;
                        }
                        else{
                            isSelectALL = false ;
                        }

                        // Each setChecked fires the row's listener, which also writes the flag to
                        // the trade; the loop after it sets the same flags through
                        // mPositionIndexList.
                        for (CheckBox cb : mPositionsCheckBox) {
                            if (cb != null) {
                                cb.setChecked(isPositionsSelected);
                            }
                        }

                        for(int i = 0 ; i < mPositionIndexList.size() ; i++){
                            Trade trade = tradeList.get(mPositionIndexList.get(i)) ;
                            if(trade != null) {
                                trade.setChecked(isPositionsSelected);
                            }
                        }
                    }
                }
                // Dismisses the dialog whether or not anything was toggled. Unlike the other
                // entries it does not rebuild the lists, because the checkboxes were changed
                // directly.
                dialog.dismiss();
            }
        });


        dialog.show();
    }



    /**
     * Clearing the search field triggers a full rebuild through the text watcher. The two
     * observers make server-side position and order list updates rebuild the rows; onPause removes
     * exactly these two.
     */
    @Override
    public void onResume() {
        super.onResume();
        etSearch.setText("");
        mSearchSymbolName = "";
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver);
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetPendingOrdersWithMO", getPendingOrdersWithMOObserver);
    }

    @Override
    public void onPause() {
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver);
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetPendingOrdersWithMO", getPendingOrdersWithMOObserver);
        super.onPause();
    }



    /**
     * Ignores the supplied ContextMenu and shows a PopupMenu anchored to the tapped row instead.
     * The item handler reads mSelectedPositionIndex or mSelectedOrderIndex when an item is chosen,
     * not when the menu is built.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        PopupMenu popup = new PopupMenu(mContext, v); //v = your pressed item
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId())
                {
                    // The three position actions differ only in the type handed to positionsTrade,
                    // which passes it to DoTradeActivity as both TransferType and CloseModify: 1
                    // close, 2 manage, 3 close by hedge.
                    case R.id.trade_position_close:
                        positionsTrade(1);
                        return true;
                    case R.id.trade_position_manage:
                        positionsTrade(2);
                        return true;
                    case R.id.trade_position_close_hedge:
                        positionsTrade(3);
                        return true;
                    case R.id.trade_order_modify:
                        // Returns false, leaving the item unhandled, if the stored index is past
                        // the end of the current list. Orders whose transaction type
                        // canCancelOrModifyOrder rejects only get a toast.
                        if(DataModel.getInstance().pendingOrders(isSortByName).size() > mSelectedOrderIndex) {
                            Trade selectedTrade = DataModel.getInstance().pendingOrders(isSortByName).get(mSelectedOrderIndex);
                            if (!canCancelOrModifyOrder(selectedTrade)) {
                                Toast.makeText(mContext.getApplicationContext(), getString(R.string.TradeTab_modify_error), Toast.LENGTH_LONG).show();
                                return true;
                            }
                            orderTrade();
                            return true;
                        }
                        return false;
                    // Asks for confirmation before closeAllByHedge. If building the message fails,
                    // the error is logged through Answers with code 13 and the dialog opens with
                    // an empty message.
                    case R.id.trade_position_close_all_hedge:
                        String alertText = "";
                        try {
                            Trade trade = DataModel.getInstance().openPositions(isSortByName).get(mSelectedPositionIndex) ;
                            alertText = String.format(getString(R.string.trade_alert_close_all_hedge), trade.getSymbol().getSymbolName());

                        } catch (Exception ex) {
                            Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "13" + ex.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace13"));
                            ex.printStackTrace();
                        }

                        AlertDialog.Builder closeAllHedgeBuilder = new AlertDialog.Builder(mContext, R.style.MyDialog);

                        closeAllHedgeBuilder.setMessage(alertText)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        closeAllByHedge();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, null);
                        closeAllHedgeBuilder.create().show();
                        return true;
                    case R.id.trade_position_deliver:
                        deliverSymbol();
                        return true;
                    // Builds the cancel confirmation for the tapped order. Rejected types get a
                    // toast and no dialog; for types other than LO and ST the message stays empty,
                    // but the dialog still opens.
                    case R.id.trade_order_cancel:
                        String order_cancel_confirm = "";
                        Trade orderToCancel = null;
                        try{

                            Trade trade = DataModel.getInstance().pendingOrders(isSortByName).get(mSelectedOrderIndex) ;
                            orderToCancel = trade;
                            if(!canCancelOrModifyOrder(trade)){
                                Toast.makeText(mContext.getApplicationContext(), getString(R.string.TradeTab_modify_error), Toast.LENGTH_LONG).show();
                                return true;
                            }
                            if(trade.getTransType().equalsIgnoreCase("LO")) {
                                String orderTypeText = trade.getOrderTypeText(mContext.getApplicationContext());
                                // getOrderTypeText is compared with fixed English labels and
                                // swapped for the localized resource; any other text is shown
                                // unchanged.
                                if(orderTypeText.equalsIgnoreCase("Buy Limit"))
                                    orderTypeText = getString(R.string.trade_buyLimit);
                                else if(orderTypeText.equalsIgnoreCase("Buy Stop"))
                                    orderTypeText = getString(R.string.trade_buyStop);
                                else if(orderTypeText.equalsIgnoreCase("Sell Limit"))
                                    orderTypeText = getString(R.string.trade_sellLimit);
                                else if(orderTypeText.equalsIgnoreCase("Sell Stop"))
                                    orderTypeText = getString(R.string.trade_sellStop);

                                // The decimal places are built into the format string. Example:
                                // with getValidLotsLocation() = 2 and amount 1.5 the amount shows
                                // as "1.50"; with 5 decimal digits and open price 1.2345 the price
                                // shows as "1.23450".
                                order_cancel_confirm = String.format(getString(R.string.trade_order_cancel) + "%s, %s, %s, %s " + getString(R.string.trade_at) + " %s", trade.getId(), trade.getSymbol().getSymbolName(), orderTypeText, String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", trade.getAmount()), String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getOpenPrice()));
                            }
                            else if(trade.getTransType().equalsIgnoreCase("ST")) {
                                // ST orders show the managed buy or sell label, chosen by a type
                                // greater than 0, and the managed ticket id instead of a price.
                                String orderType = trade.getType() > 0 ? mContext.getString(R.string.order_managed_buy) : mContext.getString(R.string.order_managed_sell);
                                order_cancel_confirm = String.format(getString(R.string.trade_order_cancel) + "%s, %s, %s, %s " + getString(R.string.order_at_ticketID) + " %s", trade.getId(), trade.getSymbol().getSymbolName(), orderType, String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", trade.getAmount()), trade.getManagedTktID());
                            }
                        }
                        catch (Exception ex){
                            Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "14" + ex.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace14"));
                            ex.printStackTrace();
                        }

                        // The trade is captured when the dialog is built, so OK cancels that order
                        // even if the lists change meanwhile. It goes through the bulk path as a
                        // one-item queue with isSingle true, so the snackbar names the order id.
                        final Trade confirmedOrder = orderToCancel;
                        AlertDialog.Builder cancelOrderBuilder = new AlertDialog.Builder(mContext);
                        cancelOrderBuilder.setMessage(order_cancel_confirm)
                                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            mSelectedOrders.clear();
                                            Trade trade = confirmedOrder;
                                            if (trade == null)
                                                return;
                                            mSelectedOrders.add(trade);
                                            cancelSelectedPendingOrders(true);

                                        }
                                        catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton(getString(R.string.btn_cancel), null);
                        cancelOrderBuilder.create().show();
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Bails out without showing the menu if the stored position index is past the end of the
        // list.
        if(isPositionsList) { // positions
            if(mSelectedPositionIndex >=  DataModel.getInstance().openPositions(isSortByName).size())
                return;
            Trade trade = DataModel.getInstance().openPositions(isSortByName).get(mSelectedPositionIndex) ;
            Symbol symbol = trade.getSymbol();
            mContext.getMenuInflater().inflate(R.menu.positions_deliver_context_menu, popup.getMenu());

            // Deliver is offered only when all of these hold: the server is known and enables
            // delivery, the symbol is deliverable, DataModel holds a net buy position for the
            // symbol id, and the trade type is 1. deliverSymbol relies on that net position being
            // present.
            if(currentServer != null && currentServer.getIsEnableDelivery() && symbol.isDelivery() && DataModel.getInstance().getNtBuyPositions().get(trade.getSymbol().getId()) != null && trade.getType() == 1)
                popup.getMenu().findItem(R.id.trade_position_deliver).setVisible(true);
            else
                popup.getMenu().findItem(R.id.trade_position_deliver).setVisible(false);

            // Manage is hidden only when the server is known and SL/TP is turned off; with no
            // server it stays visible.
            if(currentServer != null && !currentServer.getIsEnableSLTP()) {
                popup.getMenu().findItem(R.id.trade_position_manage).setVisible(false);
            }
            else {
                popup.getMenu().findItem(R.id.trade_position_manage).setVisible(true);
            }

            // Both hedge actions are hidden for physical-interface servers and shown otherwise.
            if(currentServer != null && currentServer.getIsPhysicalInterface()){
                popup.getMenu().findItem(R.id.trade_position_close_all_hedge).setVisible(false);
                popup.getMenu().findItem(R.id.trade_position_close_hedge).setVisible(false);
            }
            else {
                popup.getMenu().findItem(R.id.trade_position_close_all_hedge).setVisible(true);
                popup.getMenu().findItem(R.id.trade_position_close_hedge).setVisible(true);
            }
        }
        else { // pending orders
            // Pending orders always get the full orders menu; modify and cancel check the
            // transaction type themselves when chosen.
            mContext.getMenuInflater().inflate(R.menu.orders_context_menu, popup.getMenu());
        }
        popup.show();
    }


    /**
     * Returns false only for the transaction types OP, CP and DL; any other value, including null,
     * returns true. Used by the menu actions and by the bulk cancel filter.
     */
    private boolean canCancelOrModifyOrder(Trade trade){
        String tradeType = trade.getTransType();
        if("OP".equals(tradeType) || "CP".equals(tradeType) || "DL".equals(tradeType)){
            return false;
        }
        return true;
    }

    /**
     * Only a tap on the full summary bar is handled: it flips the saved expanded flag and shows or
     * hides rows 2 and 3. A tap on the short bar matches no case and does nothing. Errors are
     * logged through Answers with code 15.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.llAccSumm_q:
                    UserPreferences.getInstance().setSummaryExpanded(!UserPreferences.getInstance().getSummaryExpanded());
                    Log.v("",Boolean.toString(UserPreferences.getInstance().getSummaryExpanded()));
                    if(UserPreferences.getInstance().getSummaryExpanded()){
                        llAccSummRow2.setVisibility(View.VISIBLE);
                        llAccSummRow3.setVisibility(View.VISIBLE);
                        llAccSummRow2.startAnimation(fadeinAnim);
                        llAccSummRow3.startAnimation(fadeinAnim);
                    }
                    else {
                        // When collapsing, the fade starts before the rows are set to GONE,
                        // matching setSummary.
                        llAccSummRow2.startAnimation(fadeinAnim);
                        llAccSummRow3.startAnimation(fadeinAnim);
                        llAccSummRow2.setVisibility(View.GONE);
                        llAccSummRow3.setVisibility(View.GONE);
                    }
                break;

            }
        }
        catch (Exception ex){
            Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "15" + ex.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace15"));
            ex.printStackTrace();
        }
    }


    /**
     * Redraws the summary whenever any started activity returns. Request code 1 comes from
     * positionsTrade and orderTrade; their result text is read but not used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        showAccountSummary();
        switch(requestCode) {
            case (1) : {
                if (resultCode == Activity.RESULT_OK) {
                    // result returned by the trade screen is not used further
                    String strEditText = intent.getStringExtra("result");
                }
                break;
            }
        }
    }

    /**
     * Derives the account figures from the cached summary array and fills whichever bar is
     * visible; the total P/L strip is coloured by sign. If accSummary() returns null, the first
     * getDouble throws and the catch shows N/A in every field.
     */
    protected void showAccountSummary() {

        double floatingPLVal = 0;
        try {
            double equity;
            double marginLevel;
            double balance;
            double freeMargin;

               JSONArray summaryArray = DataModel.getInstance().accSummary();

                // The seven values are read by fixed position 0 to 6 of the array; getDouble
                // throws if any is missing or not numeric, which also lands in the N/A branch.
                double unclearedBalance = summaryArray.getDouble(0);
                double margin = summaryArray.getDouble(1);
                double interestRateSwap = summaryArray.getDouble(2);
                double allowance = summaryArray.getDouble(3);
                double credit = summaryArray.getDouble(4);
                double dueCreditSum = summaryArray.getDouble(5);
                double freeCollateral = summaryArray.getDouble(6);
                floatingPLVal = DataModel.getInstance().getFloatingPL();

                // Example: uncleared 1000, swap -5, allowance, due credit and collateral 0 give
                // balance 995; floating P/L 50 and credit 100 give equity 1145; margin -200 counts
                // as 200, so free margin is 945 and margin level is 572.5.
                balance = unclearedBalance + interestRateSwap + allowance + dueCreditSum + freeCollateral;
                equity = balance + floatingPLVal + credit;
                freeMargin = equity - Math.abs(margin);
                // A zero margin with non-zero equity is shown as 100 %, and zero margin with zero
                // equity as 0 %, so the division never runs with a zero divisor.
                if (margin != 0)
                    marginLevel = (equity / Math.abs(margin)) * 100;
                else if (margin == 0 && equity != 0)
                    marginLevel = 100;
                else
                    marginLevel = 0;

                // Below 100 % the full-bar texts turn red and keep their current background;
                // otherwise text and background follow the night-mode preference. The same choice
                // is repeated in the full-bar branch below.
                if (marginLevel < 100) {
                    setMarginColor(getResources().getColor(R.color.red));
                } else {
                    if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")){
                        setBackColor(getActivity().getResources().getColor(R.color.dark_blue2));
                        setMarginColor(Color.WHITE);
                    }
                    else {
                        setBackColor(getActivity().getResources().getColor(R.color.white));
                        setMarginColor(Color.BLACK);
                    }
                }

                if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                    // "%,12.2f" on a BigDecimal groups thousands and pads to width 12; for example
                    // 1145.0 becomes "    1,145.00".
                    tvEquity_p.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(equity)));
                    tvUsedMargin_p.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(Math.abs(margin))));
                    tvFreeMargin_p.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(freeMargin)));

                } else {
                    txtvBalance.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(balance)));
                    txtvFreeMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(freeMargin)));
                    txtvFloatingPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(floatingPLVal)));
                    txtvEquity.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(equity)));
                    txtvUsedMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(Math.abs(margin))));
                    txtvMarginLevel.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(marginLevel)) + "%");
                    if (marginLevel < 100) {
                        setMarginColor(getResources().getColor(R.color.red));
                    }
                    else {
                        if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")){
                            setBackColor(getActivity().getResources().getColor(R.color.dark_blue1));
                            setMarginColor(Color.WHITE);
                        }
                        else {
                            setBackColor(getActivity().getResources().getColor(R.color.white));
                            setMarginColor(Color.BLACK);
                        }
                    }

                    txtvCredit.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(credit)));
                }

            // total p/l view is shown always
            tvTotalPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(floatingPLVal)));
            if (SharedPrefsUtils.getBooleanPreference(getActivity(),"isnightmode")) {
                // Math.round returns a long, so dividing by 100 truncates to whole units: 0.99
                // gives 99 / 100 = 0 and gets the neutral colour, 1.5 gives 150 / 100 = 1 and
                // counts as positive, and -0.5 gives 0.
                if (Math.round(floatingPLVal*100)/100 > 0) {
                    tvTotalPL.setBackgroundColor(Color.parseColor("#2b3996"));
                    tvTotalPL.setTextColor(Color.WHITE);
                }else if (Math.round(floatingPLVal*100)/100 < 0) {
                    tvTotalPL.setBackgroundColor(getResources().getColor(R.color.red));
                    tvTotalPL.setTextColor(Color.WHITE);
                }else {
                    tvTotalPL.setBackgroundColor(Color.BLACK);
                    tvTotalPL.setTextColor(Color.WHITE);
                }
            }else{
                if (Math.round(floatingPLVal*100)/100 > 0) {
                    tvTotalPL.setBackgroundColor(Color.parseColor("#30bc97"));
                    tvTotalPL.setTextColor(Color.WHITE);
                }else if (Math.round(floatingPLVal*100)/100 < 0) {
                    tvTotalPL.setBackgroundColor(getResources().getColor(R.color.red));
                    tvTotalPL.setTextColor(Color.WHITE);
                }else {
                    tvTotalPL.setBackgroundColor(Color.WHITE);
                    tvTotalPL.setTextColor(Color.BLACK);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();

            txtvBalance.setText("N/A");
            txtvFreeMargin.setText("N/A");
            txtvFloatingPL.setText("N/A");
            txtvEquity.setText("N/A");
            txtvUsedMargin.setText("N/A");
            txtvMarginLevel.setText("N/A");
            txtvCredit.setText("N/A");

            tvTotalPL.setText("N/A");
            tvFreeMargin_p.setText("N/A");
            tvEquity_p.setText("N/A");
            tvUsedMargin_p.setText("N/A");
        }

        // Runs outside the try block, so the account id is written even when the figures fall back
        // to N/A.
        txtvAccount.setText(DataModel.getInstance().getSelectedAccountId());
    }

    /**
     * Sets the text colour of the eight full-bar views; the short-bar views keep their own
     * colours.
     */
    private void setMarginColor(int marginColor) {
        txtvBalance.setTextColor(marginColor);
        txtvFreeMargin.setTextColor(marginColor);
        txtvFloatingPL.setTextColor(marginColor);
        txtvEquity.setTextColor(marginColor);
        txtvUsedMargin.setTextColor(marginColor);
        txtvMarginLevel.setTextColor(marginColor);
        txtvCredit.setTextColor(marginColor);
        txtvAccount.setTextColor(marginColor);
    }

    /**
     * Sets the background of the same eight full-bar views as setMarginColor.
     */
    private void setBackColor(int marginColor) {
        txtvBalance.setBackgroundColor(marginColor);
        txtvFreeMargin.setBackgroundColor(marginColor);
        txtvFloatingPL.setBackgroundColor(marginColor);
        txtvEquity.setBackgroundColor(marginColor);
        txtvUsedMargin.setBackgroundColor(marginColor);
        txtvMarginLevel.setBackgroundColor(marginColor);
        txtvCredit.setBackgroundColor(marginColor);
        txtvAccount.setBackgroundColor(marginColor);
    }


    /**
     * Draws the summary now and, when DataModel has none cached, requests it and redraws once the
     * request completes.
     */
    protected void getAccountSumm() {
        showAccountSummary();

        try {
            if (DataModel.getInstance().accSummary() == null) {
                DataModel.getInstance().getAccountSummary(new OperationExecutionListener() {
                    @Override
                    public void onComplete(String response) {
                        showAccountSummary();
                    }
                });
            }
        }
        catch (Exception ex){
            ex.printStackTrace() ;
        }
    }

    /**
     * Called by NotificationService for the GetOpenPositions notification; rebuilds the position
     * rows but not the section header.
     */
    private final Observer getOpenPositionsObserver = new Observer() {
        @Override
        public void update(Observable o, Object data) {
            updateOpenPositions();
        }
    };



    /**
     * Called for the GetPendingOrdersWithMO notification; rebuilds the order rows.
     */
    private final Observer getPendingOrdersWithMOObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            updatePendingOrders();
        }
    };

    /**
     * Walks up the parent chain and returns the first ScrollView found, or null if the root is
     * reached first.
     */
    private ScrollView findScrollParent(View child) {
        ViewParent parent = child.getParent();
        while (parent != null && !(parent instanceof ScrollView)) {
            parent = parent.getParent();
        }
        return (ScrollView) parent;
    }

    /**
     * Reverse lookup from a DataModel index to its visible-row slot, or -1 if that index is
     * filtered out. Example: with mPositionIndexList [2, 5, 7], index 5 gives 1. addPositionRow
     * calls it right after the index is appended, so the row always finds its own slot.
     */
    private int getPositionIndexBySearch(int real_index){
        for(int i = 0 ; i < mPositionIndexList.size() ; i++){
            if(mPositionIndexList.get(i) == real_index){
                return i;
            }
        }
        return -1;
    }

    /**
     * Same reverse lookup for mOrderIndexList, used by addOrderRow.
     */
    private int getOrderIndexBySearch(int real_index){
        for(int i = 0 ; i < mOrderIndexList.size() ; i++){
            if(mOrderIndexList.get(i) == real_index){
                return i;
            }
        }
        return -1;
    }
    /**
     * Re-reads the sort preference, raises the force-sort flags, and rebuilds both row sets so
     * they and the index lists follow the new order.
     */
    public void refreshSortOption() {
        DataModel.getInstance().forcePositionsSort = true;
        DataModel.getInstance().forceOrdersSort = true;
        isSortByName = UserPreferences.getInstance().isSortByName();
        updateOpenPositions();
        updatePendingOrders();
    }

    /**
     * Applies the saved expanded or collapsed state to summary rows 2 and 3; does nothing before
     * onCreateView has found them.
     */
    public void setSummary(){
        if(llAccSummRow2 != null && llAccSummRow3 != null) {
            if (UserPreferences.getInstance().getSummaryExpanded()) {
                llAccSummRow2.setVisibility(View.VISIBLE);
                llAccSummRow3.setVisibility(View.VISIBLE);
                llAccSummRow2.startAnimation(fadeinAnim);
                llAccSummRow3.startAnimation(fadeinAnim);
            } else {
                llAccSummRow2.startAnimation(fadeinAnim);
                llAccSummRow3.startAnimation(fadeinAnim);
                llAccSummRow2.setVisibility(View.GONE);
                llAccSummRow3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds both sections from scratch: positions as child 0, then orders as child 1, each
     * starting with a header that holds Select All, a title and a bulk-action button. The section
     * must be attached before its update method runs, because that method finds it through
     * llList.getChildAt. An exception is printed and can leave the list half built.
     */
    public void createList() {
        try {
            mPositionsCheckBox.clear();
            mOrdersCheckBox.clear();
            llList.removeAllViews();

            LinearLayout llPositions = new LinearLayout(mContext);
            llPositions.setId(R.id.llPositions);
            llPositions.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llPositions.setOrientation(LinearLayout.VERTICAL);
            if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llPositions.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_blue1));
            else
                llPositions.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llList.addView(llPositions);
            {
                LinearLayout llPositionsHeader = new LinearLayout(mContext);
                llPositionsHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The header is the only child the update methods keep; the rows are always added
                // after it.
                llPositionsHeader.setId(-1);

                llPositionsHeader.setPadding(2, 2, 2, 2);
                llPositionsHeader.setOrientation(LinearLayout.VERTICAL);
                if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                    llPositionsHeader.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_blue1));
                else
                    llPositionsHeader.setBackgroundColor(Color.parseColor("#CCCCCC"));
                llPositions.addView(llPositionsHeader);

                {
                    // The header buttons are recreated on every rebuild; the fields point to the
                    // newest instances, which the bulk-close completion uses to reset the label.
                    buttonSelectAllPositions = new Button(mContext);
                    buttonSelectAllPositions.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    if (isPositionsSelected)
                        buttonSelectAllPositions.setText(R.string.UnselectAll);
                    else
                        buttonSelectAllPositions.setText(R.string.SelectAll);
                    buttonSelectAllPositions.setVisibility(View.VISIBLE);

                    if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")){

                        buttonSelectAllPositions.setBackgroundColor(Color.parseColor("#2b3996"));
                    }
                    else {
                        buttonSelectAllPositions.setBackgroundColor(Color.parseColor("#30bc97"));
                    }
                    buttonSelectAllPositions.setTextColor(Color.parseColor("#ffffff"));
                    buttonSelectAllPositions.setTextSize(13);
                    // Opens the positions filter dialog only when there is at least one open
                    // position; otherwise a toast is shown.
                    buttonSelectAllPositions.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(DataModel.getInstance().openPositions(isSortByName).size() > 0){
                                showFilterDialog(v);
                            }
                            else{
                                Toast.makeText(mContext.getApplicationContext(),"No Item to Select.",Toast.LENGTH_LONG).show();
                            }

                        }
                    });

                    TextView tvPositions = new TextView(mContext);
                    tvPositions.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    tvPositions.setText(R.string.TradeTab_PositionsTitle);

                    if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                        tvPositions.setTextColor(Color.WHITE);
                    else
                        tvPositions.setTextColor(Color.BLACK);
                    tvPositions.setTypeface(null, Typeface.BOLD);
                    tvPositions.setTextSize(16);
                    tvPositions.setGravity(Gravity.CENTER);

                    buttonCloseSelected = new Button(mContext);
                    buttonCloseSelected.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    buttonCloseSelected.setText(R.string.TradeTab_CloseSelected);
                    buttonCloseSelected.setVisibility(View.VISIBLE);

                    if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
                        buttonCloseSelected.setBackgroundColor(getResources().getColor(R.color.red));
                    else
                        buttonCloseSelected.setBackgroundColor(getResources().getColor(R.color.red));
                    buttonCloseSelected.setTextColor(Color.parseColor("#ffffff"));
                    buttonCloseSelected.setTextSize(13);
                    // Gathers the trades of checked visible rows through mPositionIndexList, using
                    // the checkbox's slot as the key. An entry whose lookup fails is skipped. The
                    // waiting screen and serial close start only if at least one trade was
                    // gathered.
                    buttonCloseSelected.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mSelectedPositions.clear();
                            ArrayList<Trade> tradeList =  DataModel.getInstance().openPositions(isSortByName);
                            for (int i = 0; i < mPositionsCheckBox.size(); i++) {
                                CheckBox cb = mPositionsCheckBox.get(i);
                                if (cb != null && cb.isChecked()) {
                                    try {

                                        Trade trade = tradeList.get(mPositionIndexList.get(i)) ;
                                        mSelectedPositions.add(trade);

                                    }
                                    catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            try {
                                if(!mSelectedPositions.isEmpty())
                                {
                                    waitingScreen(true);
                                    closeSelectedOpenPositions();
                                }
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                    LinearLayout llPositionsButtons = new LinearLayout(mContext);
                    llPositionsButtons.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    llPositionsButtons.setOrientation(LinearLayout.HORIZONTAL);
                    // Weight sum 3 with three children of weight 1 gives each child a third of the
                    // width.
                    llPositionsButtons.setWeightSum(3);
                    if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                        llPositionsButtons.setBackgroundColor(Color.parseColor("#161824"));
                    else
                        llPositionsButtons.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    llPositionsButtons.addView(buttonSelectAllPositions);
                    llPositionsButtons.addView(tvPositions);
                    llPositionsButtons.addView(buttonCloseSelected);
                    llPositionsHeader.addView(llPositionsButtons);

                }

            }

            // Fills the positions section before the orders section exists; updateOpenPositions
            // only reads child 0.
            updateOpenPositions();

            LinearLayout llOrders = new LinearLayout(mContext);
            llOrders.setId(R.id.llOrders);
            llOrders.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llOrders.setOrientation(LinearLayout.VERTICAL);
            if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
            {
                llOrders.setBackgroundColor(Color.parseColor("#161824"));
            }
            else
            {
                llOrders.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }

            llList.addView(llOrders);
            {
                LinearLayout llOrdersHeader = new LinearLayout(mContext);
                llOrdersHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                llOrdersHeader.setId(-1);

                llOrdersHeader.setPadding(2, 2, 2, 2);
                llOrdersHeader.setOrientation(LinearLayout.VERTICAL);
                if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                {
                    llOrdersHeader.setBackgroundColor(Color.parseColor("#161824"));
                }
                else
                {
                    llOrdersHeader.setBackgroundColor(Color.parseColor("#CCCCCC"));
                }
                llOrders.addView(llOrdersHeader);

                buttonSelectAllOrders = new Button(mContext);
                buttonSelectAllOrders.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                if (isOrdersSelected)
                    buttonSelectAllOrders.setText(R.string.UnselectAll);
                else
                    buttonSelectAllOrders.setText(R.string.SelectAll);
                if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                    buttonSelectAllOrders.setBackgroundColor(Color.parseColor("#2b3996"));
                else
                    buttonSelectAllOrders.setBackgroundColor(Color.parseColor("#30bc97"));
                buttonSelectAllOrders.setTextColor(Color.parseColor("#ffffff"));
                buttonSelectAllOrders.setTextSize(13);
                // Opens the orders filter dialog only when at least one pending order exists.
                buttonSelectAllOrders.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(DataModel.getInstance().pendingOrders(isSortByName).size() > 0){
                            showFilterDialogForOrder();
                        }
                        else{
                            Toast.makeText(getActivity(),"No Item to Select.",Toast.LENGTH_LONG).show();
                        }

                    }
                });


                TextView tvOrders = new TextView(mContext);
                tvOrders.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                tvOrders.setText(R.string.TradeTab_OrdersTitle);
                if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                    tvOrders.setTextColor(Color.WHITE);
                else
                    tvOrders.setTextColor(Color.BLACK);
                tvOrders.setTypeface(null, Typeface.BOLD);
                tvOrders.setTextSize(16);
                tvOrders.setGravity(Gravity.CENTER);

                final Button buttonCancelSelected = new Button(mContext);
                buttonCancelSelected.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                buttonCancelSelected.setText(R.string.TradeTab_CancelSelected);
                if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
                    buttonCancelSelected.setBackgroundColor(getResources().getColor(R.color.red));
                else
                    buttonCancelSelected.setBackgroundColor(getResources().getColor(R.color.red));
                buttonCancelSelected.setTextColor(Color.parseColor("#ffffff"));
                buttonCancelSelected.setTextSize(13);
                // Like Close Selected, but a checked order is queued only if
                // canCancelOrModifyOrder accepts its transaction type; cancelSelectedPendingOrders
                // then works through the queue with isSingle false.
                buttonCancelSelected.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mSelectedOrders.clear();
                        ArrayList<Trade> tradeList =  DataModel.getInstance().pendingOrders(isSortByName);
                        for (int i = 0; i < mOrdersCheckBox.size(); i++) {
                            CheckBox cb = mOrdersCheckBox.get(i);
                            if (cb != null && cb.isChecked()) {
                                try{
                                    Trade trade = tradeList.get(mOrderIndexList.get(i)) ;
                                    if(canCancelOrModifyOrder(trade))
                                    {
                                        mSelectedOrders.add(trade);
                                    }
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }
                        try {
                            if(!mSelectedOrders.isEmpty())
                            {
                                waitingScreen(true);
                                cancelSelectedPendingOrders(false);
                            }
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }
                });
                LinearLayout llOrdersButtons = new LinearLayout(mContext);
                llOrdersButtons.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                llOrdersButtons.setOrientation(LinearLayout.HORIZONTAL);
                llOrdersButtons.setWeightSum(3);
                if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                    llOrdersButtons.setBackgroundColor(Color.parseColor("#161824"));
                else
                    llOrdersButtons.setBackgroundColor(Color.parseColor("#CCCCCC"));
                llOrdersButtons.addView(buttonSelectAllOrders);
                llOrdersButtons.addView(tvOrders);
                llOrdersButtons.addView(buttonCancelSelected);
                llOrdersHeader.addView(llOrdersButtons);


                // Physical-interface servers get no bulk controls. INVISIBLE keeps the buttons'
                // space, so the titles stay centred.
                if(currentServer != null && currentServer.getIsPhysicalInterface()){
                    buttonCloseSelected.setVisibility(View.INVISIBLE);
                    buttonSelectAllPositions.setVisibility(View.INVISIBLE);
                    buttonCancelSelected.setVisibility(View.INVISIBLE);
                    buttonSelectAllOrders.setVisibility(View.INVISIBLE);
                }
            }

            updatePendingOrders();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops every row below the header and adds one row per position that passes the search
     * filter, keeping mPositionIndexList and mPositionsCheckBox in step. When there are no
     * positions, a single empty row is added instead, and the index list keeps its old entries;
     * updateRowsForPositions skips them because they are past the end of the list.
     */
    private void updateOpenPositions(){

        ArrayList<Trade> tradeList = DataModel.getInstance().openPositions(isSortByName);
        LinearLayout llPositions = (LinearLayout) llList.getChildAt(0);
        if(llPositions == null){
            return;
        }
        // Child 0 is the header, so rows are removed from index 1 until only the header is left.
        while (1 < llPositions.getChildCount())
        {
            //remove all positions rows for update
            llPositions.removeViewAt(1);
        }
        mPositionsCheckBox.clear();
        if (tradeList.size() > 0) {
            mPositionIndexList.clear();
            int j = 0;
            for (int i = 0; i < tradeList.size(); i++) {
                boolean is_clicked = i == mClickedPositionIndex;
                Trade trade = tradeList.get(i);
                // A row is skipped when the search text is not contained in the lowercased symbol
                // name.
                if(mSearchSymbolName.length() != 0 && !trade.getSymbol().getSymbolName().toLowerCase().contains(mSearchSymbolName.toLowerCase()))
                    continue;
                mPositionIndexList.add(i);

                String pl = String.format(Locale.US, "%.2f", trade.getPL());
                String index1 = trade.getSymbol().getRefSymbolID();
                // The P/L text is replaced by "REF0" when the symbol names a reference symbol id
                // other than "1" that DataModel cannot resolve; a null reference id keeps the
                // number.
                if (index1 != null && !index1.equals("1")) {
                    if(DataModel.getInstance().getSymbolById(index1) == null) {
                        pl = "REF0";
                    }
                }

                // numColumn is i + 1, and addPositionRow turns it back into i to find the visible
                // slot. The commission is negated for display, so a charge of 2.5 shows as
                // "-2.50".
                addPositionRow(false, llPositions, trade.getSymbol().getSymbolName(), trade.getPositionTypeText(mContext), String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", trade.getAmount()), String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getOpenPrice()), String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getCurrentPrice()), trade.getStrSL(), trade.getStrTP(), String.format(Locale.US, "%.2f", trade.getCommission() * (-1)), pl, i+1, i, false, true,trade, is_clicked);
                // j counts only the rows actually added, so it indexes the checkbox addPositionRow
                // just appended. The box is set from the trade before its listener is attached, so
                // restoring the state writes nothing back.
                final CheckBox cb = mPositionsCheckBox.get(j);
                cb.setChecked(trade.isChecked());
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The slot is looked up when the box changes, so the listener maps through
                        // whatever mPositionIndexList holds at that moment.
                        int indexOfCheckBox = mPositionsCheckBox.indexOf(buttonView);
                        if (indexOfCheckBox > -1 && mPositionIndexList.size() > indexOfCheckBox) {
                            tradeList.get(mPositionIndexList.get(indexOfCheckBox)).setChecked(isChecked);
                        }
                    }

                });
                j++;
            }
            Log.d(TAG, "data count = "+tradeList.size());
        } else {
            addPositionRow(true, llPositions, "", "", "", "", "", "", "", "", "", 0, 0, true, true,null, false);
        }

        // Stripes every child, header included, overriding the colour set in addPositionRow: in
        // night mode even children get dark_blue2, otherwise odd children are white and even ones
        // light gray.
        for( int i = 0; i < llPositions.getChildCount(); i++){

            LinearLayout rowContainerLayout = (LinearLayout)llPositions.getChildAt(i);
            if(rowContainerLayout != null)
            {

                if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                    rowContainerLayout.setBackgroundColor(i % 2 == 0 ? mContext.getResources().getColor(R.color.dark_blue2) : mContext.getResources().getColor(R.color.dark_blue1));
                else
                    rowContainerLayout.setBackgroundColor(i % 2 == 1 ? Color.WHITE : (Color.parseColor("#f0f0f0")));
            }
        }
    }

    /**
     * Order counterpart of updateOpenPositions: keeps the header, rebuilds the filtered rows, and
     * fills mOrderIndexList and mOrdersCheckBox; with no orders it adds one empty row.
     */
    private void updatePendingOrders(){

        ArrayList<Trade> tradeList = DataModel.getInstance().pendingOrders(isSortByName);
        LinearLayout llOrders = (LinearLayout) llList.getChildAt(1);
        if(llOrders == null){
            return;
        }
        while (1 < llOrders.getChildCount())
        {
            //remove all orders rows for update
            llOrders.removeViewAt(1);
        }
        mOrdersCheckBox.clear();
        if (tradeList.size() > 0) {
            mOrderIndexList.clear();
            int j = 0;
            for (int i = 0; i < tradeList.size(); i++) {
                boolean is_clicked = i == mClickedOrderIndex;
                Trade trade = tradeList.get(i);
                if(mSearchSymbolName.length() != 0 && !trade.getSymbol().getSymbolName().toLowerCase().contains(mSearchSymbolName.toLowerCase()))
                    continue;
                mOrderIndexList.add(i);
                addOrderRow(false, llOrders, trade.getSymbol().getSymbolName(),trade.getOrderTypeText(mContext), String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", trade.getAmount()), String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getOpenPrice()), String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getCurrentPrice()), String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getSL()), String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getTP()), i+1, i,false,false,canCancelOrModifyOrder(trade),trade, is_clicked);

                // j indexes the checkbox addOrderRow just appended; the state is restored before
                // the listener is set.
                final CheckBox cb = mOrdersCheckBox.get(j);
                cb.setChecked(trade.isChecked());
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int indexOfCheckBox = mOrdersCheckBox.indexOf(buttonView);
                        if (indexOfCheckBox > -1 && mOrderIndexList.size() > indexOfCheckBox) {
                            tradeList.get(mOrderIndexList.get(indexOfCheckBox)).setChecked(isChecked);
                        }
                    }
                });
                j++;
            }
        } else {
            addOrderRow(true, llOrders, "", "", "", "","","","",0,0,true,false,false, null, false);
        }

        // Same striping rule as the positions section.
        for( int i = 0; i < llOrders.getChildCount(); i++){

            LinearLayout rowContainerLayout = (LinearLayout)llOrders.getChildAt(i);
            if(rowContainerLayout != null)
            {

                if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                    rowContainerLayout.setBackgroundColor(i % 2 == 0 ? mContext.getResources().getColor(R.color.dark_blue2) : mContext.getResources().getColor(R.color.dark_blue1));
                else
                    rowContainerLayout.setBackgroundColor(i % 2 == 1 ? Color.WHITE : (Color.parseColor("#f0f0f0")));
            }
        }

    }

    /**
     * Updates the current price, P/L, SL/TP and colours of each visible position row in place.
     * Index-list entries past the end of the current list are skipped, so rows are not touched
     * while a rebuild is still pending.
     */
    private void updateRowsForPositions(){

        LinearLayout llPositions = (LinearLayout) llList.getChildAt(0);
        ArrayList<Integer> targetRows = new ArrayList<>();
        ArrayList<Trade> tradeList = DataModel.getInstance().openPositions(isSortByName);

        for (int i = 0; i < mPositionIndexList.size(); i++) {

            if (mPositionIndexList.get(i) >= tradeList.size()) {
                continue;
            }
            Trade trade = tradeList.get(mPositionIndexList.get(i));

            // Visible row i is child i+1, because child 0 is the header. If there are fewer
            // children than visible rows, the null check skips the extra entries.
            View rowView = llPositions.getChildAt(i + 1);
            // Slot i of the index list is child i + 1.
            if(rowView == null){
                continue;
            }
            TextView tvTradeCurrentPrice = rowView.findViewById(R.id.tvTrade_CurrentPrice);
            if(tvTradeCurrentPrice != null)
                tvTradeCurrentPrice.setText(String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getCurrentPrice()));

            TextView tvTradePL = rowView.findViewById(R.id.tvTrade_ProfitLoss);
            if(tvTradePL != null)
                if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                    tvTradePL.setText(String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getOpenPrice()));
                } else {
                    String pl = String.format(Locale.US, "%,.2f", trade.getPL());
                    String index = trade.getSymbol().getRefSymbolID();
                    if (index == null || (!index.equals("1") && DataModel.getInstance().getSymbolById(index) == null))
                        pl = "REF0";

                    tvTradePL.setText(pl);
                }
            // Every child after the header is added by addPositionRow, so it can be read as a
            // PositionRow.
            PositionRow pr = (PositionRow) llPositions.getChildAt(i + 1);

            TextView tvSLnumber = pr.tvSLnumber;
            TextView tvTPnumber = pr.tvTPnumber;
            if(tvTPnumber != null && tvSLnumber != null) {
                if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                    tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
                    tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
                } else {
                    tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
                    tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
                }
                // On a physical interface the SL cell shows SL when it is set and non-zero, falls
                // back to TP, and otherwise shows "N/A"; the TP cell is left as it is.
                if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                    if(!trade.getStrSL().isEmpty() && trade.getSL() != 0)
                        tvSLnumber.setText(String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f",trade.getSL())) ;
                    else if(!trade.getStrTP().isEmpty() && trade.getTP() != 0)
                        tvSLnumber.setText(String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f",trade.getTP())) ;
                    else
                        tvSLnumber.setText("N/A");

                } else {
                    if (tvSLnumber != null) {
                        tvSLnumber.setText(trade.getStrSL());
                    }
                    if (tvTPnumber != null) {
                        tvTPnumber.setText(trade.getStrTP());
                    }
                }
            }
            // Shows "open ⇢ current" on normal servers, and only the current price on physical
            // interfaces, where P/L stays gray. Otherwise positive P/L is blue in night mode and
            // green in day mode, negative is red, and zero is gray.
            TextView tvBigging = pr.tvOpenCurrentPrice;
            if( tvBigging != null) {
                if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                    tvBigging.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
                } else {
                    tvBigging.setTextColor(mContext.getResources().getColor(R.color.black_color));
                }

                if (currentServer != null && currentServer.getIsPhysicalInterface()) {

                    tvBigging.setText(String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getCurrentPrice()));
                    pr.tvPL.setTextColor(Color.GRAY);
                } else {

                    tvBigging.setText(String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getOpenPrice()) + " \u21e2 " + String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getCurrentPrice()));

                    if (trade.getPL() > 0) {

                        if( SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")){
                            pr.tvPL.setTextColor(getResources().getColor(R.color.Deep_Sky_Blue));
                        }
                        else {
                            pr.tvPL.setTextColor(getResources().getColor(R.color.green));
                        }
                    } else if (trade.getPL() < 0) {
                        pr.tvPL.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        pr.tvPL.setTextColor(Color.GRAY);
                    }
                }
            }
        }
    }

    /**
     * Refreshes each visible order row in place, then colours its bar by how close the current
     * price is to the order's trigger prices. Stale indices and missing rows are skipped.
     */
    private void updateRowsForPendingOrders() {

        LinearLayout llOrders = (LinearLayout)llList.getChildAt(1);
        ArrayList<Trade> tradeList = DataModel.getInstance().pendingOrders(isSortByName);

        for( int i = 0; i < mOrderIndexList.size(); i++){
            if(mOrderIndexList.get(i) >= tradeList.size()){
                continue;
            }
            Trade trade = tradeList.get(mOrderIndexList.get(i));
            if(llOrders == null){
                continue;
            }
            OrderRow or = (OrderRow)llOrders.getChildAt( i+1);
            if(or == null){
                continue;
            }
            // On a physical interface a non-ST order shows its live price in the amount-at-open
            // cell; otherwise it goes in the current-price cell. The text is written only when it
            // changes.
            TextView targetTextView = currentServer != null && currentServer.getIsPhysicalInterface() && !trade.getTransType().equalsIgnoreCase("ST") ? or.tvAmountAtOpenPrice : or.tvCurrentPrice ;
            if(targetTextView != null) {
                String valueToSet = String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getCurrentPrice());
                if (!targetTextView.getText().equals(valueToSet)) {
                    targetTextView.setText(valueToSet);
                }

                TextView tvSLnumber = or.tvSLnumber;
                TextView tvTPnumber = or.tvTPnumber;
                if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {

                    tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
                    tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
                    targetTextView.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
                } else {
                    tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
                    tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
                    targetTextView.setTextColor(mContext.getResources().getColor(R.color.black_color));
                }
                // Same SL, then TP, then "N/A" fallback for physical interfaces as the position
                // rows; normal servers show both strings.
                if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                    if(!trade.getStrSL().isEmpty() && trade.getSL() != 0)
                        tvSLnumber.setText(String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f",trade.getSL())) ;
                    else if(!trade.getStrTP().isEmpty() && trade.getTP() != 0)
                        tvSLnumber.setText(String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f",trade.getTP())) ;
                    else
                        tvSLnumber.setText("N/A");

                } else {
                    if (tvSLnumber != null) {
                        tvSLnumber.setText(trade.getStrSL());
                    }
                    if (tvTPnumber != null) {
                        tvTPnumber.setText(trade.getStrTP());
                    }
                }
                LinearLayout llbar = or.llbar;
                Symbol symbol = trade.getSymbol();
                if(symbol != null){
                    // The tolerance is 100 price steps: 5 decimal digits give 0.001, and 2 give
                    // 1.0. Example: an LO order opened at 1.10000 with current price 1.10050 has a
                    // distance of 0.0005, which is within tolerance.
                    double error_delta = Math.pow(10, -1 * symbol.getDecimalDigits()) * 100;
                    double currentPrice = trade.getCurrentPrice();
                    double tp_op = 0,sl_cl = 0;

                    // LO orders compare only the open price; ST orders compare TP as the first
                    // target and SL as the second. For LO orders sl_cl stays 0, so the second test
                    // only hits when the current price itself is below the tolerance.
                    if(trade.getTransType().equalsIgnoreCase("LO")){
                        tp_op = trade.getOpenPrice();
                    }
                    else if(trade.getTransType().equalsIgnoreCase("ST")){
                        tp_op = trade.getTP();
                        sl_cl = trade.getSL();
                    }

                    double delta1 = Math.abs(tp_op - currentPrice);
                    double delta2 = Math.abs(sl_cl - currentPrice);

                    // Looks up the position whose trade id equals this order's managed ticket id,
                    // so that an ST order near its TP or SL also colours that position's bar.
                    PositionRow pr = mPositionRowMap.get(trade.getManagedTktID());
                    if(delta1 < error_delta){
                        // Near the open price, an LO order of type above 2 turns red and types 1
                        // and 2 turn green; other types keep their bar colour.
                        if(trade.getTransType().equalsIgnoreCase("LO")) {
                            if (trade.getType() > 2)
                                llbar.setBackgroundColor(getResources().getColor(R.color.red));
                            else if (trade.getType() > 0)
                                llbar.setBackgroundColor(getResources().getColor(R.color.green));
                        }else if(trade.getTransType().equalsIgnoreCase("ST")) {
                            llbar.setBackgroundColor(getResources().getColor(R.color.green));
                            if(pr != null){
                                pr.llbar.setBackgroundColor(getResources().getColor(R.color.green));
                            }
                        }
                    }
                    else if(delta2 < error_delta){
                        llbar.setBackgroundColor(getResources().getColor(R.color.red));
                        if(pr != null){
                            pr.llbar.setBackgroundColor(getResources().getColor(R.color.red));
                        }
                    }
                    else{
                        llbar.setBackgroundColor(Color.GRAY);
                        if(pr != null){
                            pr.llbar.setBackgroundColor(Color.GRAY);
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds one position row and appends it to the given section, returning the section rather
     * than the row. Rows that are not headers get their checkbox added to the list chosen by
     * isPositionCell, a context-menu registration, click and long-click listeners keyed by visible
     * slot, and a press-highlight touch handler.
     */
    public View addPositionRow(boolean isEmpty, LinearLayout llInsertPositionsAfter, String symbolName, String tradeType, String amount, String openPrice, String currentPrice, String strSl, String strTp, String commission, String pl, final int numColumn, final int numIndex, final boolean isHeader, final boolean isPositionCell, Trade trade, boolean isClickedCell) {
        final PositionRow latestRow = new PositionRow(mContext,isEmpty,symbolName,tradeType,amount,openPrice,currentPrice,pl,numColumn,numIndex,isHeader,isPositionCell, trade, isClickedCell);
        // Placeholder rows have no trade and are left out of mPositionRowMap; a later row with the
        // same id replaces the earlier entry.
        if (trade != null) {
            mPositionRowMap.put(trade.getId(), latestRow);
        }
        latestRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        latestRow.setOrientation(LinearLayout.HORIZONTAL);
        if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
            latestRow.setBackgroundColor(isHeader ? Color.parseColor("#161824") : Color.WHITE);
        else
            latestRow.setBackgroundColor(isHeader ? Color.parseColor("#CCCCCC") : Color.WHITE);
        latestRow.setClickable(true);
        latestRow.setLongClickable(true);
        if(isClickedCell)
            llPastClickedPosition = latestRow.llHide;
        if (!isHeader) //header row don't has checkbox
        {
            if(isPositionCell) {
                mPositionsCheckBox.add(latestRow.chb);
            }
            else {
                mOrdersCheckBox.add(latestRow.chb);
            }
            // On a physical interface the checkbox is removed and the detail view (child 1 of the
            // row's child 1) is always shown, which is why the long press does nothing there.
            if(currentServer != null && currentServer.getIsPhysicalInterface()) {
                latestRow.chb.setVisibility(View.GONE);
            }
            if(currentServer != null && currentServer.getIsPhysicalInterface()){
                LinearLayout minilinearlayout = (LinearLayout) latestRow.getChildAt(1);
                View lltemp_hiid = minilinearlayout.getChildAt(1);
                lltemp_hiid.setVisibility(View.VISIBLE);
            }
            registerForContextMenu(latestRow);
            // numColumn - 1 is the DataModel index; getPositionIndexBySearch turns it into the
            // visible slot stored by the listener.
            latestRow.setOnClickListener(new CellClickListener(getPositionIndexBySearch(numColumn-1), isPositionCell));
            latestRow.setOnLongClickListener(new CellLongClickListenerListener(getPositionIndexBySearch(numColumn-1), isPositionCell));

            // On ACTION_DOWN the row remembers its background and is painted with the pressed
            // colour; any later event restores it. The background must be a ColorDrawable, which
            // setBackgroundColor provides. Returning false lets click and long-click still fire.
            latestRow.setOnTouchListener(new View.OnTouchListener() {
                float y = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() != MotionEvent.ACTION_DOWN){
                        v.setBackgroundColor(originalCellColor);
                    }
                    else{
                        int bgcolor = ((ColorDrawable) v.getBackground()).getColor();
                        originalCellColor = bgcolor;

                        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                            v.setBackgroundColor(Color.parseColor("#161824"));
                        else
                            v.setBackgroundColor(Color.GRAY);
                        y = event.getY();
                    }
                    return false;
                }
            });
        }
        llInsertPositionsAfter.addView(latestRow);
        return llInsertPositionsAfter;
    }

    /**
     * Order counterpart of addPositionRow. The row also receives mPositionRowMap, the transaction
     * type and the managed ticket id, and callers pass isPositionCell false so the checkbox lands
     * in mOrdersCheckBox.
     */
    public View addOrderRow(boolean isEmpty, LinearLayout llInsertOrdersAfter, String symname, String type, String amount, String openprice, String currentprice, String strSl, String strTp, final int numcolumn, final int numIndex, final boolean isHeader, final boolean isPositionCell, final boolean isVisibleCheckBox, Trade trade, boolean isClickedCell) {
        OrderRow newRow = new OrderRow(mContext, mPositionRowMap, isEmpty,symname,type,amount,openprice,trade == null ? "" :trade.getTransType(),numcolumn,numIndex,isHeader,trade != null ? trade.getManagedTktID() : "", trade, isClickedCell);

        newRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        newRow.setOrientation(LinearLayout.HORIZONTAL);
        if(SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
            newRow.setBackgroundColor(isHeader ? Color.parseColor("#161824") : Color.WHITE);
        else
            newRow.setBackgroundColor(isHeader ? Color.parseColor("#CCCCCC") : Color.WHITE);

        newRow.setGravity(Gravity.CENTER_VERTICAL);
        newRow.setPadding(0,0, (int)(10), 0);
        if(isClickedCell)
            llPastClickedOrder = newRow.llHide;
        if (!isHeader)
        {
            if(isPositionCell) {
                mPositionsCheckBox.add(newRow.chb);
            }
            else {
                mOrdersCheckBox.add(newRow.chb);
            }

            if(currentServer != null && currentServer.getIsPhysicalInterface()) {
                newRow.chb.setVisibility(View.GONE);
            }

            // Same layout assumption as the position rows: child 1's child 1 is the detail view
            // kept open on physical interfaces.
            if(currentServer != null && currentServer.getIsPhysicalInterface()){
                LinearLayout minilinearlayout = (LinearLayout) newRow.getChildAt(1);
                View lltemp_hiid = minilinearlayout.getChildAt(1);
                lltemp_hiid.setVisibility(View.VISIBLE);
            }

            registerForContextMenu(newRow);
            // Orders map their DataModel index to a visible slot through mOrderIndexList.
            newRow.setOnClickListener(new CellClickListener(getOrderIndexBySearch(numcolumn-1), isPositionCell));
            newRow.setOnLongClickListener(new CellLongClickListenerListener(getOrderIndexBySearch(numcolumn-1), isPositionCell));
            newRow.setOnTouchListener(new View.OnTouchListener() {
                float y = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() != MotionEvent.ACTION_DOWN){
                        v.setBackgroundColor(originalCellColor);
                    }
                    else{
                        int bgcolor = ((ColorDrawable) v.getBackground()).getColor();
                        originalCellColor = bgcolor;

                        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                            v.setBackgroundColor(Color.parseColor("#161824"));
                        else
                            v.setBackgroundColor(Color.GRAY);
                        y = event.getY();
                    }
                    return false;
                }
            });
        }

        llInsertOrdersAfter.setOrientation(LinearLayout.VERTICAL);
        llInsertOrdersAfter.addView(newRow);
        return llInsertOrdersAfter;
    }

    /**
     * Opens DeliveryActivity with DataModel's net buy position for the tapped position's symbol;
     * the deliver item is only offered when that entry exists.
     */
    private void deliverSymbol(){
        Trade tradeSelected = DataModel.getInstance().openPositions(isSortByName).get(mSelectedPositionIndex) ;
        NetTrade nt = DataModel.getInstance().getNtBuyPositions().get(tradeSelected.getSymbol().getId());
        Intent deliverIntent = new Intent(mContext, DeliveryActivity.class);
        deliverIntent.putExtra("selectedNetTrade", nt);
        startActivity(deliverIntent);
    }

    /**
     * Stores the visible slot of its row. On click it restores the row colour, resolves the slot
     * to a DataModel index through the current index list, and records which section was tapped
     * before opening the menu, because onCreateContextMenu reads those fields.
     */
    class CellClickListener implements View.OnClickListener
    {
        private int pos;
        private boolean isPositions;
        public CellClickListener(int pos, boolean isPositions) {
            this.pos = pos;
            this.isPositions = isPositions;
        }

        @Override
        public void onClick(View v) {
            v.setBackgroundColor(originalCellColor);
            if(isPositions) {
                mSelectedPositionIndex = mPositionIndexList.get(this.pos);
            }
            else {
                mSelectedOrderIndex = mOrderIndexList.get(this.pos);
            }
            isPositionsList = isPositions;
            mContext.openContextMenu(v);
        }
    }

    /**
     * Long press expands or collapses the tapped row's detail view and collapses the previously
     * expanded row of the same section. Returning true consumes the press, so no click or menu
     * follows. On physical interfaces it returns at once, since the details are always shown
     * there.
     */
    class CellLongClickListenerListener implements  View.OnLongClickListener{
        private int pos;
        private boolean isPositions;
        public CellLongClickListenerListener(int pos, boolean isPositions) {
            this.pos = pos;
            this.isPositions = isPositions;
        }

        @Override
        public boolean onLongClick(View v) {

            if(currentServer != null && currentServer.getIsPhysicalInterface()){
                return true;
            }

            // Pressing the already expanded row sets the index back to -1.
            if(isPositions)
                mClickedPositionIndex = mClickedPositionIndex == this.pos ? -1 : this.pos;
            else
                mClickedOrderIndex = mClickedOrderIndex == this.pos ? -1 : this.pos;
            v.setBackgroundColor(originalCellColor);
            // Relies on the row layout built by PositionRow and OrderRow: the detail view is child
            // 1 of the row's child 1.
            LinearLayout minilinearlayout = (LinearLayout) ((LinearLayout)v).getChildAt(1);
            View lltemp_hiid = minilinearlayout.getChildAt(1);

            if(lltemp_hiid.getVisibility() == View.VISIBLE) {
                lltemp_hiid.startAnimation(fadeinAnim);
                lltemp_hiid.setVisibility(View.GONE);
            }
            else {
                lltemp_hiid.setVisibility(View.VISIBLE);
                lltemp_hiid.startAnimation(fadeinAnim);
            }

            if(isPositions && llPastClickedPosition != null && llPastClickedPosition != lltemp_hiid){
                llPastClickedPosition.startAnimation(fadeinAnim);
                llPastClickedPosition.setVisibility(View.GONE);
            }
            else if(!isPositions && llPastClickedOrder != null && llPastClickedOrder != lltemp_hiid){
                llPastClickedOrder.startAnimation(fadeinAnim);
                llPastClickedOrder.setVisibility(View.GONE);
            }

            if(isPositions)
                llPastClickedPosition = lltemp_hiid;
            else
                llPastClickedOrder = lltemp_hiid;

            // When the last pending order is expanded, the scroll view is scrolled to the bottom
            // after layout so the new detail view is visible. pos is compared with the full list
            // size, not the filtered one.
            if(!isPositions && pos == DataModel.getInstance().pendingOrders(isSortByName).size() - 1) {
                svContent.post(new Runnable() {
                    public void run() {
                        svContent.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
            return true;
        }
    }

    /**
     * Opens DoTradeActivity for the tapped position with request code 1. type goes in both
     * TransferType and CloseModify, and TradeType is "1". A symbol id of "0" gets a toast instead.
     * Any exception, such as a stale index, is only printed.
     */
    private void positionsTrade(int type) {
        try {
            Bundle data = new Bundle();

            Trade trade = DataModel.getInstance().openPositions(isSortByName).get(mSelectedPositionIndex) ;
            if("0".equals(trade.getSymbol().getId())) {
                Toast.makeText(getActivity(), "You have no privilege on this script", Toast.LENGTH_SHORT).show();
                return;
            }
            data.putInt("TransferType", type);
            data.putString("TradeType", "1");
            data.putString("TicketId", trade.getId());
            data.putString("SymbolId", trade.getSymbol().getId());
            data.putInt("CloseModify", type);

            data.putString("SymbolName", trade.getSymbol().getSymbolName());
            data.putInt("BuySell", trade.getType());
            data.putDouble("Amount", trade.getAmount());
            data.putDouble("SL", trade.getSL());
            data.putDouble("TP", trade.getTP());
            mIntent = new Intent(mContext, DoTradeActivity.class);
            mIntent.putExtras(data);
            startActivityForResult(mIntent,1);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Opens DoTradeActivity to modify the tapped order: LO sends TransferType 3 and TradeType "2";
     * ST sends TransferType 2, TradeType "3" and IsManagedOrder 1. Other types send no
     * TransferType or TradeType. A symbol id of "0" gets a toast instead.
     */
    private void orderTrade() {
        try {
            Bundle data = new Bundle();
            Trade trade = DataModel.getInstance().pendingOrders(isSortByName).get(mSelectedOrderIndex) ;

            if("0".equals(trade.getSymbol().getId())) {
                Toast.makeText(getActivity(), "You have no privilege on this script", Toast.LENGTH_SHORT).show();
                return;
            }

            if(trade.getTransType().equalsIgnoreCase("LO")) {
                data.putInt("TransferType", 3);
                data.putString("TradeType", "2");
                data.putInt("LimitType", trade.getType());
            }
            else if(trade.getTransType().equalsIgnoreCase("ST")) {
                data.putInt("TransferType", 2);
                data.putString("TradeType", "3");
                data.putInt("LimitType", trade.getType());
                data.putInt("IsManagedOrder", 1);
            }

            data.putString("OrderId", trade.getId());

            data.putString("SymbolId", trade.getSymbol().getId());
            data.putString("SymbolName", trade.getSymbol().getSymbolName());
            data.putInt("BuySell", trade.getType());
            data.putDouble("OpenPrice", trade.getOpenPrice());
            data.putDouble("Amount", trade.getAmount());

            data.putDouble("SL", trade.getSL());
            data.putDouble("TP", trade.getTP());
            mIntent = new Intent(mContext, DoTradeActivity.class);

            mIntent.putExtras(data);
            startActivityForResult(mIntent,1);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Closes the queued positions one after another. Each request is made for the head of
     * mSelectedPositions; when it succeeds or fails, closeNext unchecks and removes the head and
     * then either starts the next request or finishes the batch. Example: three queued positions
     * give three closeOrder calls in sequence and a single snackbar. The queue must be non-empty
     * on entry.
     */
    private void closeSelectedOpenPositions() {

        final Trade curTrade = mSelectedPositions.get(0);

        DataModel.getInstance().closeOrder(curTrade.getAmount(), curTrade.getId(), new OperationExecutionListener() {
            private void closeNext() {
                if(mSelectedPositions.size() > 0){
                    mSelectedPositions.get(0).setChecked(false);
                    mSelectedPositions.remove(0);
                }

                // After the last item the waiting screen is hidden, the select-all state and label
                // are reset, the position rows are rebuilt, and the snackbar is shown if the
                // activity is still attached.
                if (mSelectedPositions.isEmpty()) {
                    waitingScreen(false, true);
                    isPositionsSelected = false;
                    buttonSelectAllPositions.setText(R.string.SelectAll);
                    updateOpenPositions();
                    String message = ATraderApp.getInstance().getString(R.string.close_positions_notification);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if(mainActivity != null)
                        mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY);
                }
                else {
                    closeSelectedOpenPositions();
                }
            }

            @Override
            public void onComplete(String response) {
                closeNext();
                SoundManager.getInstance().playSound(getActivity(), "closeposition");
            }

            @Override
            public boolean onError(String message) {
                // The error dialog's button brings the waiting screen back if items remain; the
                // queue moves on right away rather than waiting for that button.
                ATraderApp.getInstance().showErrorDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if(mSelectedPositions.size() > 0)
                            waitingScreen(true, true);
                    }
                });
                closeNext();
                return true;
            }
        });
    }

    /**
     * Closes the hedged pairs of the tapped position's symbol: buys have type 1, and every other
     * type counts as a sell. Each sell is matched against each buy in turn, closing the smaller of
     * the two amounts and deducting it locally so later pairs see the remainder. The requests go
     * out without waiting for each other.
     */
    private void closeAllByHedge() {
        try {
            Trade trade = DataModel.getInstance().openPositions(isSortByName).get(mSelectedPositionIndex);
            String index = trade.getSymbol().getId();
            ArrayList<Trade> tradeList = DataModel.getInstance().openPositions(isSortByName);
            ArrayList<Trade> sellTradeList = new ArrayList<Trade>();
            ArrayList<Trade> buyTradeList = new ArrayList<Trade>();
            ArrayList<String> messages = new ArrayList<String>();
            messages.add("N/A");
            if (tradeList.size() > 0) {

                for (int i = 0; i < tradeList.size(); i++) {

                    Trade trade1 = tradeList.get(i);
                    if (index.equalsIgnoreCase(trade1.getSymbol().getId())) {
                        if (trade1.getType() == 1) {
                            buyTradeList.add(trade1);
                        } else {
                            sellTradeList.add(trade1);
                        }

                    }
                }
            }
            // With one side empty, an information dialog is shown; the pairing loops below then
            // send nothing.
            if(sellTradeList.size() == 0 || buyTradeList.size() == 0){
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("There are   no hedged positions")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.create().show();
            }
            boolean isCloseByHedge = false;
            for (Trade trade1 : sellTradeList) {

                for (Trade trade2 : buyTradeList) {
                    // A sell used up earlier ends its inner loop, and buys already at 0 are
                    // skipped.
                    if (trade1.getAmount() == 0.0) {
                        break;
                    }
                    if (trade2.getAmount() == 0.0) {
                        continue;
                    }
                    String trdID1= trade1.getId();
                    String trdID2= trade2.getId();
                    final double closeVol;
                    // Example: sell 3.0 against buys 1.0 and 2.5 closes 1.0 (sell drops to 2.0),
                    // then 2.0 (buy drops to 0.5). BigDecimal subtraction keeps values like 0.3 -
                    // 0.1 at exactly 0.2.
                    if (trade1.getAmount() > trade2.getAmount()) {

                        closeVol = trade2.getAmount();
                        trade1.setAmount(BigDecimal.valueOf(trade1.getAmount()).subtract(BigDecimal.valueOf(closeVol)).doubleValue(), true);
                        trade2.setAmount(0.0,true);

                    }
                    else{
                        closeVol = trade1.getAmount();
                        trade2.setAmount(BigDecimal.valueOf(trade2.getAmount()).subtract(BigDecimal.valueOf(closeVol)).doubleValue(), true);
                        trade1.setAmount(0.0,true);
                    }
                    // Each pair shows the waiting screen, and each completion hides it again.
                    waitingScreen(true, true);
                    DataModel.getInstance().closeOrderByHedge(closeVol, trdID1, trdID2, new OperationExecutionListener() {
                        @Override
                        public void onComplete(String response) {
                            waitingScreen(false, true);
                            SoundManager.getInstance().playSound(getActivity(), "closeposition");
                        }
                    });
                    isCloseByHedge = true;
                }
            }
            // One snackbar for the whole run, shown only if at least one pair was sent; it goes
            // through ATraderApp.mainActivity, not getActivity().
            if(isCloseByHedge){
                String message = ATraderApp.getInstance().getString(R.string.close_all_by_hedge_notification);
                MainActivity mainActivity = ATraderApp.mainActivity;
                if(mainActivity != null)
                    mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY);
            }
        }
        catch (Exception ex){
            Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "18" + ex.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace18"));
            ex.printStackTrace();
        }
    }

    /**
     * Cancels the queued orders one at a time: LO orders through cancelLimitOrder and ST orders
     * through deleteSLTPOrder. Success and error both drop the head and move on, and the last one
     * rebuilds the order rows and resets select-all. For any other transaction type no request is
     * sent and the queue is left as it is.
     */
    private void cancelSelectedPendingOrders(final boolean isSingle) {

        final Trade curTrade = mSelectedOrders.get(0);
        // The id is captured before the queue changes, so the snackbar for a single cancel names
        // the order that was actually cancelled.
        final String orderID = curTrade.getId();

        if (curTrade.getTransType().equalsIgnoreCase("LO")) {
            DataModel.getInstance().cancelLimitOrder(curTrade.getId(), new OperationExecutionListener() {
                private void cancelNext() {
                    if(mSelectedOrders.size() > 0){
                        mSelectedOrders.get(0).setChecked(false);
                        mSelectedOrders.remove(0);
                    }
                    if (mSelectedOrders.isEmpty()) {
                        waitingScreen(false, true);
                        isOrdersSelected = false;
                        buttonSelectAllOrders.setText(R.string.SelectAll);
                        updatePendingOrders();
                    }
                    else {
                        cancelSelectedPendingOrders(false);
                    }
                }
                @Override
                public void onComplete(String response) {
                    // cancelNext may already have started the next request before the sound and
                    // snackbar run, so a bulk cancel shows the plural snackbar once for each order
                    // cancelled.
                    cancelNext();
                    SoundManager.getInstance().playSound(getActivity(), "cancelorder");
                    String message = isSingle ? ATraderApp.getInstance().getString(R.string.cancel_order_notification, orderID) : ATraderApp.getInstance().getString(R.string.cancel_orders_notification);

                    MainActivity mainActivity = (MainActivity) getActivity();
                    if(mainActivity != null)
                        mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY);
                }

                @Override
                public boolean onError(String message) {
                    // The dialog's button shows the waiting screen again if orders remain; the
                    // queue advances immediately through cancelNext.
                    ATraderApp.getInstance().showErrorDialog(message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if(mSelectedOrders.size() > 0)
                                waitingScreen(true, true);
                        }
                    });
                    cancelNext();
                    return true;
                }
            });
        }
        else if (curTrade.getTransType().equalsIgnoreCase("ST")) {
            // Same flow for ST orders, using deleteSLTPOrder instead of cancelLimitOrder.
            DataModel.getInstance().deleteSLTPOrder(curTrade.getId(), new OperationExecutionListener() {
                private void cancelNext() {
                    if(mSelectedOrders.size() > 0){
                        mSelectedOrders.get(0).setChecked(false);
                        mSelectedOrders.remove(0);
                    }
                    if (mSelectedOrders.isEmpty()) {
                        waitingScreen(false, true);
                        isOrdersSelected = false;
                        buttonSelectAllOrders.setText(R.string.SelectAll);
                        updatePendingOrders();
                    }
                    else {
                        cancelSelectedPendingOrders(false);
                    }
                }
                @Override
                public void onComplete(String response) {
                    cancelNext();
                    SoundManager.getInstance().playSound(getActivity(), "cancelorder");
                    String message = isSingle ? ATraderApp.getInstance().getString(R.string.cancel_order_notification, orderID) : ATraderApp.getInstance().getString(R.string.cancel_orders_notification);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if(mainActivity != null)
                        mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY);
                }

                @Override
                public boolean onError(String message) {
                    // Error handling matches the LO branch: the error dialog, then cancelNext.
                    ATraderApp.getInstance().showErrorDialog(message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if(mSelectedOrders.size() > 0)
                                waitingScreen(true, true);
                        }
                    });
                    cancelNext();
                    return true;
                }
            });
        }
    }
}
