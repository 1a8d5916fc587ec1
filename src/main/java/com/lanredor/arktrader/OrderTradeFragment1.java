/*
 * Presents the account's pending orders in a RecyclerView fed from
 * DataModel.getInstance().pendingOrders(isSortByName), with an account summary strip above it, and
 * lets the user select, cancel, modify or send orders to market. Fresh data arrives on three
 * paths: JedisClient pushes handled by update(), NotificationService observers registered in
 * onResume, and Volley responses that initVolleyCallback routes by request tag; each path re-reads
 * pendingOrders and hands the list to tradeAdapter. Selection is kept twice, as checked flags on
 * the Trade objects and as the checkBoxSelect list of "yes"/"no" strings shared with the adapter,
 * and the filter and select-all handlers rebuild both together. Cancels go out as HTTP DELETE
 * requests through AsyncHttpClient, split by order type, while fetches and new market positions go
 * through VolleyService. onCreateView must run before onResume and the other handlers, since they
 * write to the views it looks up.
 */
package com.lanredor.arktrader;

import com.lanredor.arktrader.view.MainActivity;
import Observers.JedisClient;
import Observers.OrderData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.NetTrade;
import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.model.OperationExecutionListener;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.model.Trade;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.MyLinearLayoutManager;
import com.lanredor.arktrader.util.OrderRow;
import com.lanredor.arktrader.util.PositionRow;
import com.lanredor.arktrader.util.SoundManager;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TopFragment, whose mContext is used here both as a Context and as an activity
 * (isFinishing, openContextMenu, getMenuInflater), and whose onClick and getNewTickUpdate are
 * overridden. The Observer interface receives JedisClient pushes between onResume and onPause; the
 * OrderData interface is met by setResult, which only logs.
 */
public class OrderTradeFragment1 extends TopFragment implements Observer, OrderData {

    private static final String TAG = "OrderTradeFragment";
    private static final String CANCELORDER = "Are you sure to cancel order %%s, %%s, %%s at %%s";
    private Button buttonSelectAllPositions = null;
    private Button buttonSelectAllOrders = null;

    private static final float TIME_DELAY = 1.0f;

    /**
     * Select-all state of the positions and orders headers that createList builds; createList
     * reads them to label its buttons, so the label survives a rebuild after a configuration
     * change.
     */
    private boolean isPositionsSelected = false;
    private boolean isOrdersSelected = false;
    /**
     * Set by CellClickListener to the kind of row last clicked; onCreateContextMenu reads it to
     * choose between the positions branch and the orders branch.
     */
    private boolean isPositionsList = false;

    /**
     * Last trimmed search text, passed to the adapter's filter on every edit; onResume clears it
     * along with the search box.
     */
    private String mSearchSymbolName = "";

    /**
     * Work queue for closeSelectedOpenPositions: positions are closed from index 0 and removed one
     * by one until the list is empty.
     */
    private ArrayList<Trade> mSelectedPositions = new ArrayList<>();
    /**
     * Orders to cancel or send to market; each caller clears and refills it before calling
     * cancelSelectedPendingOrders or newPosition, and the NewMarket response later cancels
     * whatever it still holds.
     */
    private ArrayList<Trade> mSelectedOrders = new ArrayList<>();
    private RelativeLayout search_layout;
    private RelativeLayout parentLayout;
    private ScrollView svContent;
    /**
     * Detail view of the most recently expanded row in each list; a long press on another row
     * collapses it, so long presses leave at most one detail view open per list.
     */
    private View llPastClickedPosition = null;
    private View llPastClickedOrder = null;
    private LinearLayout llList;
    private TextView txtvBalance;
    private TextView txtvFreeMargin;
    private TextView txtvFloatingPL;
    private TextView txtvEquity;
    private TextView txtvUsedMargin;
    private TextView txtvMarginLevel;
    private TextView txtvCredit;
    private TextView txtvAccount;
    private TextView tvTotalPL;
    private LinearLayout llAccSummRow2;
    private LinearLayout llAccSummRow3;
    private Animation fadeinAnim;
    private LinearLayout llAccSumm_q, llAccSumm_p;
    private TextView tvEquity_p, tvUsedMargin_p, tvFreeMargin_p;
    private Intent mIntent;

    private TextView selectAllTv;
    private TextView tvDone;
    EditText etSearch;
    /**
     * Filter modes of the dialog and the select-all control; each handler sets its own flag and
     * clears the other two, so at most one is true at a time.
     */
    boolean isProfitable;
    boolean isUnprofitable;
    boolean isSelectALL;

    private boolean isSortByName = false;

    /**
     * Indices into pendingOrders(isSortByName), written when a row is clicked; orderTrade and
     * closeAllByHedge read them later, so they point at the intended trade only while the list
     * keeps the same order.
     */
    private int mSelectedPositionIndex;
    public int mSelectedOrderIndex;

    /**
     * Observer callbacks may arrive off the main thread; posting through this handler moves the
     * view updates onto the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    static final Class<?>[] constructorSignature = new Class[]{Context.class, AttributeSet.class};

    // Layout variables
    private int originalCellColor = 0;

    // For detecting whether item is clicked again
    private int mClickedPositionIndex = -1;
    /**
     * Long-press toggle state: holds the row index last expanded, or -1 when the same row was
     * long-pressed a second time.
     */
    private int mClickedOrderIndex = -1;

    /**
     * Checkboxes of the non-highlighted rows, appended by addPositionRow and addOrderRow in
     * creation order; entry i is paired with mPositionIndexList.get(i) or mOrderIndexList.get(i),
     * so each pair of lists must be filled in the same order.
     */
    private ArrayList<CheckBox> mPositionsCheckBox;
    private ArrayList<CheckBox> mOrdersCheckBox;

    /**
     * A new VolleyService is built for every request, all sharing mResultCallback, which tells the
     * responses apart by their tag.
     */
    VolleyService mVolleyService;
    IResult mResultCallback;

    /**
     * Both lists are handed to the adapter by reference; checkBoxSelect holds one "yes" or "no"
     * per pending order, in the order pendingOrders returns them.
     */
    ArrayList<Integer> openLayout = new ArrayList<>();
    ArrayList<String> checkBoxSelect = new ArrayList<>();

    private ArrayList<Trade> postTitles = new ArrayList<>();
    /**
     * Map a displayed row number to an index in pendingOrders; the two search helpers further down
     * do the reverse lookup.
     */
    private ArrayList<Integer> mPositionIndexList = new ArrayList<>();
    private ArrayList<Integer> mOrderIndexList = new ArrayList<>();
    /**
     * PositionRow by trade id, filled in addPositionRow; updateRowsForPendingOrders looks up a
     * managed order's ticket here to recolor the bar of the position it belongs to.
     */
    private HashMap<String, PositionRow> mPositionRowMap = new HashMap<>();

    /**
     * Created once, lazily, in updateRowsForPositions; every later refresh goes through
     * notifyDataSetChanged with a fresh pendingOrders list.
     */
    OrderAdapter tradeAdapter;
    RecyclerView recyclerView;

    /**
     * Built in onViewCreated, so it is still null during the first updateRowsForPositions call
     * made from onCreateView.
     */
    ProgressDialog progressDialog;

    /**
     * Read once in onCreateView; when it is null every server-dependent check in this class takes
     * the non-physical branch.
     */
    Server currentServer;
    TextView tvFilter;
    OrderData orderData;
    private final static String ACTION_SWITCH_HISTORY = "switch_to_history";
    private final static String ACTION_SWITCH_TRADE = "switch_to_trade";

    /**
     * Replaces orderData with an instance that only logs its result; onCreateView calls it during
     * setup.
     */
    public void getTestData() {
        orderData = new OrderData() {
            @Override
            public void setResult(Object result) {
                Log.e("bkszklx", result.toString());
            }
        };
    }

    /**
     * OrderData callback; result must be non-null, since toString is called on it.
     */
    @Override
    public void setResult(Object result) {
        Log.e("getdata", result.toString());

    }

    /**
     * Registered in onResume under the GetOpenPositions key; on non-null data it clears postTitles
     * on the main thread and logs the payload.
     */
    private final Observer getOpenPositionsObserver = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        postTitles.clear();
                        Log.e("order_check", data.toString());
                    }

                }
            });

        }
    };

    /**
     * Registered in onResume and removed in onPause; every notification refreshes the adapter from
     * pendingOrders, whatever the data carries.
     */
    private final Observer getPendingOrdersWithMOObserver = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {

            updatePendingOrders();

        }
    };


    /**
     * JedisClient push handler, active between onResume and onPause; null data is ignored. It
     * refreshes the adapter and rewrites the summary from DataModel.financialStanding. Amounts use
     * "%,12.2f" with Locale.US: 1234.5 becomes "    1,234.50", grouped, two decimals and
     * left-padded to 12 characters. The double is wrapped in BigDecimal, so the formatter rounds
     * its exact binary value half-up.
     */
    @Override
    public void update(final Observable observable, final Object data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    updatePendingOrders();
                    txtvBalance.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getBalance())));
                    txtvFreeMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getFreeMargin())));
                    txtvFloatingPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
                    tvTotalPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
                    txtvEquity.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getEquity())));
                    txtvMarginLevel.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getMarginLevel())) + "%");

                    // Margin level under 100 turns the summary text red and leaves its background
                    // as it was; otherwise background and text follow the night-mode preference.
                    if (DataModel.getInstance().financialStanding.getMarginLevel() < 100) {
                        setMarginColor(getResources().getColor(R.color.red));
                    } else {
                        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                            setBackColor(getActivity().getResources().getColor(R.color.dark_blue1));
                            setMarginColor(Color.WHITE);
                        } else {
                            setBackColor(getActivity().getResources().getColor(R.color.white));
                            setMarginColor(Color.BLACK);
                        }

                    }

                    txtvCredit.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getCredit())));
                    txtvAccount.setText(DataModel.getInstance().financialStanding.getAccountId() + "");
                    ArrayList<Trade> mOpenPositions = DataModel.getInstance().mOpenPositions;
                    // Both branches color by the sign of getTotalPnL, and exactly zero falls into
                    // the red branch; with no open positions the text is forced to 0.00 while the
                    // color still follows the PnL value.
                    if (getActivity() != null) {
                        if (mOpenPositions.size() > 0) {

                            tvTotalPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
                            if (DataModel.getInstance().financialStanding.getTotalPnL() > 0) {
                                tvTotalPL.setBackgroundColor(getResources().getColor(R.color.green));

                            } else {
                                tvTotalPL.setBackgroundColor(getResources().getColor(R.color.red));
                            }
                        } else {
                            tvTotalPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal("0.00")));
                            if (DataModel.getInstance().financialStanding.getTotalPnL() > 0) {
                                tvTotalPL.setBackgroundColor(getResources().getColor(R.color.green));

                            } else {
                                tvTotalPL.setBackgroundColor(getResources().getColor(R.color.red));
                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * Builds a one-off dialog whose two actions check profitable (getPL() > 0) or unprofitable
     * (getPL() < 0) orders. Each label is picked from the current flag, and on click the label
     * text, compared with the string resource, decides between selecting and clearing.
     */
    private void showFilterDialog(View v) {

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.filterdialog);
        TextView selectProfitableTv = (TextView) dialog.findViewById(R.id.selectProfitableTv);
        TextView selectUnprofitableTv = (TextView) dialog.findViewById(R.id.selectUnprofitableTv);
        if (isProfitable) {
            selectProfitableTv.setText(R.string.unselectProfitable);
        } else {
            selectProfitableTv.setText(R.string.selectProfitable);
        }
        if (isUnprofitable) {
            selectUnprofitableTv.setText(R.string.UnselectUnprofitable);
        } else {
            selectUnprofitableTv.setText(R.string.selectUnprofitable);
        }

        // selectAllTv belongs to the fragment's layout, not to the dialog, so this relabels the
        // on-screen select-all control.
        if (isSelectALL) {
            selectAllTv.setText(R.string.UnselectAll);
        } else {
            selectAllTv.setText(R.string.SelectAll);

        }

        // Example: orders with PL 5, -2 and 0 end up checked, unchecked, unchecked, with
        // checkBoxSelect ["yes","no","no"]; zero counts as not profitable.
        selectProfitableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUnprofitable = false;
                isSelectALL = false;
                checkBoxSelect.clear();
                ArrayList<Trade> openPositions = DataModel.getInstance().pendingOrders(isSortByName);
                if (selectProfitableTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.selectProfitable))) {
                    isProfitable = true;
                    for (int i = 0; i < openPositions.size(); i++) {

                        if (openPositions.get(i).getPL() > 0) {
                            openPositions.get(i).setChecked(true);
                            checkBoxSelect.add("yes");
                        } else {
                            openPositions.get(i).setChecked(false);

                            checkBoxSelect.add("no");
                        }


                    }

                } else {
                    // Clearing branch: checkBoxSelect was emptied above, so add(i, "no") appends
                    // in index order just as add would.
                    for (int i = 0; i < openPositions.size(); i++) {
                        isProfitable = false;
                        openPositions.get(i).setChecked(false);
                        checkBoxSelect.add(i, "no");

                    }
                }


                tradeAdapter.checkBoxSelect = checkBoxSelect;
                tradeAdapter.notifyDataSetChanged();

                // onResume is called directly to rerun its refresh: it clears the search box,
                // re-adds the JedisClient and NotificationService observers, hands pendingOrders
                // to the adapter and rewrites the summary.
                onResume();
                dialog.dismiss();
            }
        });
        selectUnprofitableTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isProfitable = false;
                isSelectALL = false;
                checkBoxSelect.clear();
                ArrayList<Trade> openPositions = DataModel.getInstance().pendingOrders(isSortByName);
                // Same scheme with getPL() < 0. The adapter receives the new list without a notify
                // call here; the onResume call below refreshes it from pendingOrders.
                if (selectUnprofitableTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.selectUnprofitable))) {
                    isUnprofitable = true;
                    for (int i = 0; i < openPositions.size(); i++) {

                        if (openPositions.get(i).getPL() < 0) {
                            openPositions.get(i).setChecked(true);
                            checkBoxSelect.add("yes");

                        } else {
                            openPositions.get(i).setChecked(false);
                            checkBoxSelect.add("no");
                        }


                    }

                } else {
                    for (int i = 0; i < openPositions.size(); i++) {

                        isUnprofitable = false;
                        openPositions.get(i).setChecked(false);

                        checkBoxSelect.add(i, "no");

                    }
                }

                tradeAdapter.checkBoxSelect = checkBoxSelect;


                onResume();
                dialog.dismiss();
            }
        });
        selectAllTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }



    /**
     * Order matters: the sort flags and isSortByName are set before the first pendingOrders read,
     * and recyclerView with its layout manager exists before updateRowsForPositions creates the
     * adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_trade, container, false);

        // Set together with re-reading isSortByName, as refreshSortOption also does, so
        // DataModel's sort flags and the sort preference change at the same time.
        DataModel.getInstance().forcePositionsSort = true;
        DataModel.getInstance().forceOrdersSort = true;

        isSortByName = UserPreferences.getInstance().isSortByName();

        selectAllTv = (TextView) v.findViewById(R.id.selectAllTv);
        etSearch = (EditText) v.findViewById(R.id.etSearchTrade);

        search_layout = (RelativeLayout) v.findViewById(R.id.search_layout);
//assigning the text on the close button
        TextView closeselectedTv = (TextView) v.findViewById(R.id.closeSelectTv);
        closeselectedTv.setText(getResources().getString(R.string.TradeTab_CancelSelected));

        LinearLayout closeLi = (LinearLayout) v.findViewById(R.id.closeLl);
        // Cancel-selected action: gathers orders whose Trade checked flag is set, as the filter
        // and select-all handlers leave it, then cancels them as one batch; nothing is sent when
        // none are checked.
        closeLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedOrders.clear();

                ArrayList<Trade> openPositions = DataModel.getInstance().pendingOrders(isSortByName);
                for (int i = 0; i < openPositions.size(); i++) {
                    if (openPositions.get(i).isChecked()) {

                        try {
                            Trade selectedPosition = openPositions.get(i);

                            mSelectedOrders.add(selectedPosition);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }


                try {
                    if (!mSelectedOrders.isEmpty()) {
                        // cancelSelectedPendingOrders splits the batch itself by order type into
                        // managed (type 5) and entry orders.
                        cancelSelectedPendingOrders(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        parentLayout = (RelativeLayout) v.findViewById(R.id.parent_trade_layout);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        getTestData();

        MyLinearLayoutManager layoutManager
                = new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
//Here we are simply checking the language and rotating parentlayout if the language is Arabic

        if (UserPreferences.getInstance().getSelectedLanguage().equalsIgnoreCase("ar")) {

            parentLayout.setRotationY(180);
        } else {
            parentLayout.setRotationY(0);

        }

        llList = (LinearLayout) v.findViewById(R.id.llList_q);
        llList.setOrientation(LinearLayout.VERTICAL);
        // The layout must nest llList directly inside a ScrollView, or this cast throws
        // ClassCastException; svContent is later scrolled and re-anchored.
        svContent = (ScrollView) llList.getParent();

        fadeinAnim = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
        llAccSumm_q = (LinearLayout) v.findViewById(R.id.llAccSumm_q);
        llAccSumm_p = (LinearLayout) v.findViewById(R.id.llAccSumm_p);

        // Both summary strips route clicks to this fragment's onClick, which only acts on
        // llAccSumm_q.
        llAccSumm_q.setOnClickListener(this);
        llAccSumm_p.setOnClickListener(this);
        // Must run before any request is built, because each VolleyService captures
        // mResultCallback when it is constructed.
        initVolleyCallback();


        final LinearLayout selectAllll = (LinearLayout) v.findViewById(R.id.selectAllLl);
// setting up the background in case of dark mode
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {

            search_layout.setBackgroundColor(Color.parseColor("#252831"));
            etSearch.setBackgroundColor(Color.parseColor("#252831"));
            parentLayout.setBackgroundColor(Color.parseColor("#0A0C18"));
        } else {
            search_layout.setBackgroundColor(Color.parseColor("#ffffff"));
            parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        }
// toggles the selection of all pending orders


        selectAllll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles every pending order at once and clears the filter flags. Example: with
                // four orders and isSelectALL false, all four are checked, checkBoxSelect becomes
                // four "yes" entries and the label reads UnselectAll; a second tap reverses all of
                // it.
                isProfitable = false;
                isUnprofitable = false;
                checkBoxSelect.clear();
                ArrayList<Trade> openPositions = DataModel.getInstance().pendingOrders(isSortByName);
                if (isSelectALL) {
                    selectAllTv.setText(R.string.SelectAll);
                    isSelectALL = false;
                    for (int i = 0; i < openPositions.size(); i++) {
                        checkBoxSelect.add("no");
                        openPositions.get(i).setChecked(false);
                    }


                } else {
                    selectAllTv.setText(R.string.UnselectAll);
                    isSelectALL = true;
                    for (int i = 0; i < openPositions.size(); i++) {

                        checkBoxSelect.add("yes");
                        openPositions.get(i).setChecked(true);
                    }
                }

                tradeAdapter.checkBoxSelect = checkBoxSelect;
                tradeAdapter.notifyDataSetChanged();


            }
        });
        txtvBalance = (TextView) v.findViewById(R.id.txtvBalance_q);
        txtvFreeMargin = (TextView) v.findViewById(R.id.txtvFreeMargin_q);
        txtvFloatingPL = (TextView) v.findViewById(R.id.txtvFloatingPL_q);
        txtvEquity = (TextView) v.findViewById(R.id.txtvEquity_q);
        llAccSummRow2 = (LinearLayout) v.findViewById(R.id.llAccSummRow2_q);
        txtvUsedMargin = (TextView) v.findViewById(R.id.txtvUsedMargin_q);
        txtvMarginLevel = (TextView) v.findViewById(R.id.txtvMarginLevel_q);
        llAccSummRow3 = (LinearLayout) v.findViewById(R.id.llAccSummRow3_q);
        tvEquity_p = (TextView) v.findViewById(R.id.tvEquity_p);
        tvUsedMargin_p = (TextView) v.findViewById(R.id.tvUsedMargin_p);
        tvFreeMargin_p = (TextView) v.findViewById(R.id.tvFreeMargin_p);
        tvTotalPL = (TextView) v.findViewById(R.id.tvTotalPL);

        currentServer = DataModel.getInstance().currentServerInfo();
        // On a physical-interface server the compact summary and total PnL are hidden, llAccSumm_p
        // is shown and the scroll view is anchored above it; otherwise llAccSumm_p is hidden and
        // rows 2 and 3 start collapsed unless the saved preference says expanded.
        if (currentServer != null && currentServer.getIsPhysicalInterface()) {
            tvTotalPL.setVisibility(View.GONE);
            llAccSumm_q.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) svContent.getLayoutParams();
            // Specifies the id of the view before which this one should be placed.
            // The view must be declared before the view which we are defining here
            lp.addRule(RelativeLayout.ABOVE, R.id.llAccSumm_p);
            svContent.setLayoutParams(lp);
        } else {
            tvTotalPL.setVisibility(View.VISIBLE);
            llAccSumm_p.setVisibility(View.GONE);


            if (!UserPreferences.getInstance().getSummaryExpanded()) {
                llAccSummRow2.setVisibility(View.GONE);
                llAccSummRow3.setVisibility(View.GONE);
            }

        }
        txtvAccount = (TextView) v.findViewById(R.id.txtvAccount_q);
        txtvCredit = (TextView) v.findViewById(R.id.txtvCredit_q);

        // Recreated on each view creation; createList clears them and the row builders append to
        // them.
        mPositionsCheckBox = new ArrayList<CheckBox>();
        mOrdersCheckBox = new ArrayList<CheckBox>();

        tvDone = (TextView) v.findViewById(R.id.bDone);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which re-filters the adapter with an
                // empty string.
                Global.hideKeyboard(mContext, etSearch);
                etSearch.setText("");
            }
        });

        // Creates the adapter on first call; recyclerView must already be assigned at this point.
        updateRowsForPositions();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before filtering, so "  EUR " filters as "EUR" and an all-space query
                // filters as the empty string.
                mSearchSymbolName = etSearch.getText().toString().trim();

                if (tradeAdapter != null)
                    tradeAdapter.getFilter().filter(mSearchSymbolName);
            }
        });

        return v;
    }

    /**
     * All Volley responses land in this one callback, and the tag chosen by the request method
     * picks the branch, compared ignoring case. orderRows collects what the adapter receives after
     * the branch; only GetSlTp and getOrdersTag with a non-empty data array fill it. Any
     * exception, such as a missing "data" key, is caught and logged before the adapter call is
     * reached.
     */
    void initVolleyCallback() {

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response, String tag) {
                ArrayList<Trade> orderRows = new ArrayList<>();
                try {
                    // A confirmed cancel re-fetches entry orders; their response comes back later
                    // through the getOrdersTag branch.
                    if (tag.equalsIgnoreCase("Cancelentry")) {
                        Log.e("Cancelentry_response", response.toString());
                        SoundManager.getInstance().playSound(getActivity(), "cancelorder");
                        getEntryOrders();
                    } else if (tag.equalsIgnoreCase("GetSlTp")) {
                        Log.e("OrdersTag_response", response.toString());
                        // Entry orders are requested before the SL/TP orders are merged, so one
                        // GetSlTp response refreshes both kinds; the entry-order answer arrives
                        // asynchronously under getOrdersTag.
                        getEntryOrders();
                        if (response.getJSONArray("data").length() > 0) {
                            Log.e("OrdersTag_inside", "OrdersTag_inside");
                            DataModel.getInstance().addSltpOrder(response);
                            ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
                            Log.e("check_size", "" + pendingOrders.size());
                            orderRows.addAll(pendingOrders);
                        }

                    } else if (tag.equalsIgnoreCase("getOrdersTag")) {
                        Log.e("entryOrdersTag_response", response.toString());

                        if (response.getJSONArray("data").length() > 0) {
                            DataModel.getInstance().addEntryOrder(response);
                            ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
                            Log.e("get_order_check_size", "" + pendingOrders.size());
                            orderRows.addAll(pendingOrders);

                        }

                    } else if (tag.equalsIgnoreCase("PositionTag")) {
                        Log.e("PositionTag_response", response.toString());

                        // Open positions are only stored in DataModel here; this branch leaves
                        // orderRows empty.
                        DataModel.getInstance().setOpenPositions(response);


                    } else if (tag.equalsIgnoreCase("NewMarket")) {

                        DataModel.getInstance().clearProgressBar();
                        SoundManager.getInstance().playSound(getActivity(), "newposition");
                        // Go-to-market response: parseResponse with checkIfPosition true cancels
                        // the source order still held in mSelectedOrders and then re-fetches open
                        // positions.
                        parseResponse(response, true);

                    }
                    if (tradeAdapter != null) {
                        tradeAdapter.notifyDataSetChanged(orderRows);
                    }

                } catch (Exception e) {
                    Log.e("error", e.toString());

                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error, String tag) {

                if (tag.equalsIgnoreCase("Cancelentry")) {
                    Log.e("NewMarketerror", error.toString());

                    // networkResponse is null for Volley errors that carry no HTTP response; the
                    // resulting exception is caught and logged like any other.
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        Log.e("responseBody====>", responseBody);

                    } catch (Exception e) {

                        Log.e("error", e.toString());


                    }


                } else if (tag.equalsIgnoreCase("GetSlTp")) {
                    getEntryOrders();
                }

                if (!mContext.isFinishing()) {
                    DataModel.getInstance().clearProgressBar();
                }


            }
        };
    }

    /**
     * Success is the string field "success" equal to "true", ignoring case. Each "data" entry that
     * has a "message" is a failure, and the messages are joined one per line into a dialog titled
     * with the server name. Example: data [{"message":"A"},{"id":1}] gives "A\n" and a dialog,
     * while an empty array means full success. Any exception, including a missing "success", is
     * only logged.
     */
    void parseResponse(JSONObject jsonResponse, boolean checkIfPosition) {
        try {
            if (jsonResponse.getString("success").equalsIgnoreCase("true")) {
                JSONArray arrayResponse = new JSONArray();
                try {
                    // A missing "data" array leaves the empty array created above, which takes the
                    // success branch.
                    arrayResponse = jsonResponse.getJSONArray("data");

                } catch (JSONException e) {
                    Log.d("Error", e.toString());
                }

                String errorMessage = "";
                if (arrayResponse.length() > 0) {
                    for (int i = 0; i < arrayResponse.length(); i++) {
                        JSONObject tradeResponse = arrayResponse.getJSONObject(i);

                        if (tradeResponse.has("message")) {
                            errorMessage = errorMessage + tradeResponse.getString("message") + "\n";
                        }
                    }

                    if (errorMessage.length() > 0) {
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext).setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName())).setMessage(errorMessage);
                        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    }
                } else {


                    // On success the selected orders are cancelled first, then positions or entry
                    // orders are re-fetched; both calls are asynchronous, so their responses are
                    // not ordered.
                    cancelSelectedPendingOrders(true);


                    if (checkIfPosition) {
                        getOpenPositions();

                    } else {
                        getEntryOrders();

                    }


                }

            } else {
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());

        }
    }

    /**
     * GET of the account's trading data with a bearer token from SharedPrefsUtils; the response
     * returns under PositionTag and is stored with setOpenPositions.
     */
    protected void getOpenPositions() {
        JSONObject parameters = new JSONObject();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));


        mVolleyService = new VolleyService(mResultCallback, getActivity());
        String tag_json_obj = "PositionTag";

        mVolleyService.getDataVolley(Request.Method.GET, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/trading/" + UserPreferences.getInstance().getAccountId(), parameters, tag_json_obj, headers);


    }

    /**
     * Refreshes the adapter from pendingOrders, then requests an account summary only when
     * DataModel has none cached; failures are printed and ignored.
     */
    @Override
    protected void getNewTickUpdate() {
        updateRowsForPositions();

        try {

            if (DataModel.getInstance().accSummary() == null) {
                DataModel.getInstance().getAccountSummary(new OperationExecutionListener() {
                    @Override
                    public void onComplete(String theServerIntegration) {
                    }


                });

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Reapplies the saved language to the base context's resources after the system configuration
     * changes, then rebuilds the header sections in llList and refreshes the adapter. An empty
     * language string leaves the configuration as the system set it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        String selectedLang = UserPreferences.getInstance().getSelectedLanguage();
        if (selectedLang.length() > 0) {
            Resources res = getActivity().getBaseContext().getResources();
            Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale(selectedLang));
            res.updateConfiguration(conf, getActivity().getBaseContext().getResources().getDisplayMetrics());
        }

        createList();

        updateRowsForPositions();
    }

    /**
     * Can run before onCreateView, while the summary rows are still null; the null check on
     * llAccSummRow2 also covers llAccSummRow3, as both are looked up together.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (llAccSummRow2 != null) {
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
     * Needs the views looked up in onCreateView. Clearing etSearch fires afterTextChanged, so the
     * adapter filter is reset too. The filter dialog handlers also call this method directly.
     */
    @Override
    public void onResume() {
        super.onResume();

        etSearch.setText("");
        mSearchSymbolName = "";

        JedisClient.getInstance().addObserver(this);

        ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
        Log.e("onresume==", pendingOrders.size() + "");
        if (tradeAdapter != null) {
            tradeAdapter.notifyDataSetChanged(pendingOrders);
        }

        txtvBalance.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getBalance())));
        txtvFreeMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getFreeMargin())));
        txtvFloatingPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
        tvTotalPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));

        txtvEquity.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getEquity())));
        txtvUsedMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getUsedMargin())));
        txtvMarginLevel.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getMarginLevel())) + "%");
        if (DataModel.getInstance().financialStanding.getMarginLevel() < 100) {
            setMarginColor(getResources().getColor(R.color.red));
        } else {
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                setBackColor(getActivity().getResources().getColor(R.color.dark_blue1));
                setMarginColor(Color.WHITE);
            } else {
                setBackColor(getActivity().getResources().getColor(R.color.white));
                setMarginColor(Color.BLACK);
            }
        }

        txtvCredit.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getCredit())));
        txtvAccount.setText(DataModel.getInstance().financialStanding.getAccountId() + "");


        // Colored by the sign of total PnL; exactly zero takes the red branch.
        if (DataModel.getInstance().financialStanding.getTotalPnL() > 0) {
            tvTotalPL.setBackgroundColor(getResources().getColor(R.color.green));
        } else {
            tvTotalPL.setBackgroundColor(getResources().getColor(R.color.red));
        }

        // The string keys must match the names under which the notifier posts. onPause removes the
        // GetPendingOrdersWithMO registration and the JedisClient observer.
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver);
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetPendingOrdersWithMO", getPendingOrdersWithMOObserver);


    }

    /**
     * Stops JedisClient pushes and the pending-orders notification before the superclass pause;
     * the pendingOrders read only logs the count.
     */
    @Override
    public void onPause() {
        JedisClient.getInstance().deleteObserver(this);

        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetPendingOrdersWithMO", getPendingOrdersWithMOObserver);

        ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
        Log.e("onpause==", pendingOrders.size() + "");


        super.onPause();
    }

    /**
     * Builds and shows a custom action dialog for the pending order at index id in
     * pendingOrders(isSortByName): cancel, modify and, except for type 5, go to market. Each
     * action re-reads the list at id when tapped. It takes extra arguments, so it is a separate
     * method beside the framework's onCreateContextMenu.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, final ArrayList<Trade> orderArrayList, final int id) {
        final PopupMenu popupMenu = new PopupMenu(mContext, v);

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.orderscreenpopup);
        final TextView cancelTv = (TextView) dialog.findViewById(R.id.cancelorder);
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        final TextView modifyTv = (TextView) dialog.findViewById(R.id.modifyorder);
        final TextView goMarketTv = (TextView) dialog.findViewById(R.id.tv_go_market);
        View cancelsaperator = dialog.findViewById(R.id.cancelordersaperator);
        View titlesaperator = dialog.findViewById(R.id.titlesaperator);
        View goMarketSaperator = dialog.findViewById(R.id.goMarketSaperator);
        // A transparent window background lets the rounded drawable set on fillBackground define
        // the dialog's visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout backgroundLayout = (RelativeLayout) dialog.findViewById(R.id.fillBackground);
        RelativeLayout tvCancel = (RelativeLayout) dialog.findViewById(R.id.tvcancelorder);
        RelativeLayout tvModify = (RelativeLayout) dialog.findViewById(R.id.tvmodifyorder);
        RelativeLayout tvGoMarket = (RelativeLayout) dialog.findViewById(R.id.rl_go_market);

        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            backgroundLayout.setBackgroundResource(R.drawable.darkmoderoundedlayout);

            cancelTv.setTextColor(Color.parseColor("#ffffff"));
            title.setTextColor(Color.parseColor("#ffffff"));
            modifyTv.setTextColor(Color.parseColor("#ffffff"));
            goMarketTv.setTextColor(Color.parseColor("#ffffff"));
            cancelsaperator.setBackgroundColor(Color.parseColor("#242638"));
            titlesaperator.setBackgroundColor(Color.parseColor("#242638"));
            goMarketSaperator.setBackgroundColor(Color.parseColor("#242638"));


        } else {

            backgroundLayout.setBackgroundResource(R.drawable.lightmoderoundedbackground);
            modifyTv.setTextColor(Color.parseColor("#000000"));
            title.setTextColor(Color.parseColor("#000000"));
            cancelTv.setTextColor(Color.parseColor("#000000"));
            goMarketTv.setTextColor(Color.parseColor("#000000"));
            titlesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            cancelsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            goMarketSaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));

        }

        // Cancel action: the text names order id, symbol, type, amount and either the price or,
        // for type 5, the managed ticket id. Amounts use getValidLotsLocation decimals, so 2 gives
        // "%.2f" and 1.5 shows as "1.50"; prices use the symbol's digits, so 5 digits show
        // 1.23456.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String confirmationMessage = "";
                final Trade[] confirmedOrder = new Trade[1];

                try {
                    Trade order = DataModel.getInstance().pendingOrders(isSortByName).get(id);
                    confirmedOrder[0] = order;

                    if (!canCancelOrModifyOrder(order)) {
                        String text = getString(R.string.TradeTab_modify_error);
                        Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_LONG).show();
                    }
                    // The numeric type is turned into text and compared as a string: type 3
                    // becomes "3" and then the sellLimit label, while other values stay as their
                    // digits.
                    String orderTypeText = "" + order.getType();

                    if (orderTypeText.equalsIgnoreCase("1"))
                        orderTypeText = getString(R.string.trade_buyLimit);
                    else if (orderTypeText.equalsIgnoreCase("2"))
                        orderTypeText = getString(R.string.trade_buyStop);
                    else if (orderTypeText.equalsIgnoreCase("3"))
                        orderTypeText = getString(R.string.trade_sellLimit);
                    else if (orderTypeText.equalsIgnoreCase("4"))
                        orderTypeText = getString(R.string.trade_sellStop);
                    if (orderTypeText.equalsIgnoreCase("5")) {
                        orderTypeText = getString(R.string.trade_SL_TP);
                        confirmationMessage = String.format(getString(R.string.trade_order_cancel) + "%s, %s, %s, %s " + getString(R.string.order_at_ticketID) + " %s", order.getId(), order.getSymbol().getSymbolName(), orderTypeText, String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", order.getAmount()), order.getManagedTktID());
                    } else
                        confirmationMessage = String.format(getString(R.string.trade_order_cancel) + "%s, %s, %s, %s " + getString(R.string.trade_at) + " %s", order.getId(), order.getSymbol().getSymbolName(), orderTypeText, String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", order.getAmount()), String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getOrderPrice()));

                } catch (Exception ex) {
                    // On any exception the event is logged to Answers, confirmationMessage stays
                    // empty and confirmedOrder[0] may stay null; the confirmation still opens, and
                    // Yes then returns early.
                    Answers.getInstance().logCustom((new CustomEvent("General Exception")).putCustomAttribute("Exception", "14" + ex.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace14"));
                    ex.printStackTrace();
                }

                AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext);
                alertbox.setTitle(getString(R.string.btn_confirmation));

                // set the message to display
                alertbox.setMessage(confirmationMessage).setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {

                            mSelectedOrders.clear();
                            // The order shown in the confirmation is the one cancelled, even if
                            // the list changes while the dialog is open.
                            Trade selectedPosition = confirmedOrder[0];
                            if (selectedPosition == null)
                                return;

                            mSelectedOrders.add(selectedPosition);
                            // The batch holds just this order; cancelSelectedPendingOrders sorts
                            // it to the managed or entry request by its type.
                            cancelSelectedPendingOrders(true);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                alertbox.setNegativeButton(getString(R.string.btn_no), null);

                // display box
                alertbox.create().show();


            }
        });
        // Modify opens the trade screen for mSelectedOrderIndex, which CellClickListener sets,
        // rather than for id.
        tvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                orderTrade();

            }
        });
        // Go-to-market action: allowed only when canCancelOrModifyOrder passes, otherwise a toast
        // and no dialog. On Yes the order stays in mSelectedOrders while newPosition posts a
        // market order; the NewMarket response then cancels it through parseResponse, so
        // mSelectedOrders must not be refilled before that response arrives.
        tvGoMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String confirmationMessage = "";
                final Trade[] confirmedOrder = new Trade[1];

                try {
                    Trade order = DataModel.getInstance().pendingOrders(isSortByName).get(id);
                    confirmedOrder[0] = order;

                    if (canCancelOrModifyOrder(order)) {
                        String orderTypeText = order.getOrderTypeText(mContext.getApplicationContext());

                        // Known English type texts are swapped for the localized labels; any other
                        // text is shown as returned.
                        if (orderTypeText.equalsIgnoreCase("Buy Limit"))
                            orderTypeText = getString(R.string.trade_buyLimit);
                        else if (orderTypeText.equalsIgnoreCase("Buy Stop"))
                            orderTypeText = getString(R.string.trade_buyStop);
                        else if (orderTypeText.equalsIgnoreCase("Sell Limit"))
                            orderTypeText = getString(R.string.trade_sellLimit);
                        else if (orderTypeText.equalsIgnoreCase("Sell Stop"))
                            orderTypeText = getString(R.string.trade_sellStop);

                        // Go-to-market text names symbol, type, amount and order price, without
                        // the order id.
                        confirmationMessage = String.format(getString(R.string.trade_order_go_market) + " %s, %s, %s " + getString(R.string.trade_at) + " %s", order.getSymbol().getSymbolName(), orderTypeText, String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", order.getAmount()), String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getOrderPrice()));
                    } else {
                        Toast.makeText(mContext.getApplicationContext(), getString(R.string.TradeTab_modify_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception ex) {
                    // As in the cancel action, a failure leaves an empty message and possibly a
                    // null trade, which Yes then skips.
                    Answers.getInstance().logCustom((new CustomEvent("General Exception")).putCustomAttribute("Exception", "14" + ex.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace14"));
                    ex.printStackTrace();
                }

                AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext);
                alertbox.setTitle(getString(R.string.btn_confirmation));

                // set the message to display
                alertbox.setMessage(confirmationMessage).setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        try {
                            mSelectedOrders.clear();
                            Trade selectedTrade = confirmedOrder[0];
                            if (selectedTrade == null)
                                return;
                            mSelectedOrders.add(selectedTrade);
                            newPosition(selectedTrade);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                alertbox.setNegativeButton(getString(R.string.btn_no), null);

                // display box
                alertbox.create().show();

            }
        });
        // managed SL/TP orders cannot be sent to market
        if (DataModel.getInstance().pendingOrders(isSortByName).get(id).getType() == 5) {
            tvGoMarket.setVisibility(View.GONE);
        }
        dialog.show();
        // isPositionsList comes from the last CellClickListener click; the positions branch checks
        // id against the list size before reading it.
        if (isPositionsList) {

            if (id >= DataModel.getInstance().pendingOrders(isSortByName).size()) {

                return;

            }
            OrderTradeFragment1.this.mContext.getMenuInflater().inflate(R.menu.positions_deliver_context_menu, popupMenu.getMenu());
            Trade trade = DataModel.getInstance().pendingOrders(isSortByName).get(id);
            Symbol symbol = trade.getSymbol();

            // Deliver is offered only when the server enables delivery, the symbol is a delivery
            // symbol, a net buy position exists for its id, and the trade's type is 1.
            if (this.currentServer != null && this.currentServer.getIsEnableDelivery() && symbol.isDelivery() && DataModel.getInstance().getNtBuyPositions().get(trade.getSymbol().getId()) != null && trade.getType() == 1) {
                popupMenu.getMenu().findItem(R.id.trade_position_deliver).setVisible(true);
            } else {
                popupMenu.getMenu().findItem(R.id.trade_position_deliver).setVisible(false);
            }

            // Manage is hidden only when a known server disables SL/TP; with no server info it
            // stays visible.
            if (this.currentServer != null && !this.currentServer.getIsEnableSLTP()) {
                popupMenu.getMenu().findItem(R.id.trade_position_manage).setVisible(false);
            } else {
                popupMenu.getMenu().findItem(R.id.trade_position_manage).setVisible(true);
            }

            // Hedge-close items are hidden on physical-interface servers and shown otherwise,
            // including when server info is missing.
            if (this.currentServer != null && this.currentServer.getIsPhysicalInterface()) {
                popupMenu.getMenu().findItem(R.id.trade_position_close_all_hedge).setVisible(false);
                popupMenu.getMenu().findItem(R.id.trade_position_close_hedge).setVisible(false);
            } else {
                popupMenu.getMenu().findItem(R.id.trade_position_close_all_hedge).setVisible(true);
                popupMenu.getMenu().findItem(R.id.trade_position_close_hedge).setVisible(true);
            }


        } else {
            OrderTradeFragment1.this.mContext.getMenuInflater().inflate(R.menu.orders_context_menu, popupMenu.getMenu());

        }
    }

    /**
     * False for trans types "OP", "CP" and "DL", true for everything else, including null, since
     * equals is called on the literals. Example: "LO" or "ST" can be cancelled or modified.
     */
    private boolean canCancelOrModifyOrder(Trade trade) {

        String transType = trade.getTransType();
        if ("OP".equals(transType) || "CP".equals(transType) || "DL".equals(transType))
            return false;
        else
            return true;


    }

    /**
     * Sends the order's amount and symbol as a market position. posType is 1 for Buy Limit and Buy
     * Stop, 2 for Sell Limit and Sell Stop, compared ignoring case, and stays 1 for any other
     * text. The progress dialog shown here is cleared by the NewMarket success or error branch of
     * mResultCallback.
     */
    private void newPosition(Trade trade) {

        Symbol symbol = trade.getSymbol();

        String orderTypeText = trade.getOrderTypeText(mContext.getApplicationContext());

        int positionType = 1;
        if (orderTypeText.equalsIgnoreCase("Buy Limit"))
            positionType = 1;
        else if (orderTypeText.equalsIgnoreCase("Buy Stop"))
            positionType = 1;
        else if (orderTypeText.equalsIgnoreCase("Sell Limit"))
            positionType = 2;
        else if (orderTypeText.equalsIgnoreCase("Sell Stop"))
            positionType = 2;


        DataModel.getInstance().showProgressDialog(getActivity());

        JSONObject parameters = new JSONObject();
        JSONArray paramArray = new JSONArray();
        JSONObject parm = new JSONObject();
        try {

            parm.put("posAmount", trade.getAmount());
            parm.put("posComment", "N/A");
            // Integer.parseInt on a non-numeric symbol or account id throws NumberFormatException,
            // which the JSONException catch does not take; it propagates to the go-market Yes
            // handler's catch.
            parm.put("posCurrencyId", Integer.parseInt(symbol.getId()));
            parm.put("posType", positionType);
            parm.put("userId", Integer.parseInt(UserPreferences.getInstance().getAccountId()));

            Log.e("parameters", parm.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        paramArray.put(parm);

        try {
            // Body shape: {"multiNewMarketForm":[{posAmount, posComment "N/A", posCurrencyId,
            // posType, userId}]}, a one-element array.
            parameters.put("multiNewMarketForm", paramArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));


        mVolleyService = new VolleyService(mResultCallback, getActivity());
        String tag_json_obj = "NewMarket";

        // Tagged NewMarket; mResultCallback clears the progress bar, plays the new-position sound
        // and runs parseResponse with checkIfPosition true.
        mVolleyService.postDataVolley(Request.Method.POST, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/client/trading/new/market", parameters, tag_json_obj, headers);


    }

    /**
     * Only llAccSumm_q toggles the summary; clicks from llAccSumm_p arrive here too and match no
     * branch. Failures are logged to Answers and printed.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.llAccSumm_q) {
                // The preference is flipped and saved first, so the visibility below and later
                // setSummary calls read the new value.
                UserPreferences.getInstance().setSummaryExpanded(!UserPreferences.getInstance().getSummaryExpanded());
                Log.v("", Boolean.toString(UserPreferences.getInstance().getSummaryExpanded()));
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
        } catch (Exception ex) {
            Answers.getInstance().logCustom((new CustomEvent("General Exception")).putCustomAttribute("Exception", "15" + ex.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace15"));
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 is the one positionsTrade and orderTrade pass when starting
        // DoTradeActivity.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            data.getStringExtra("result");
        }
    }

    /**
     * Recomputes the summary from DataModel.accSummary(), read by position into balance,
     * marginUsed, floating, credit, liquidityFactor, pendingSettlement and ledger (indices 0 to
     * 6). A null or shorter array throws, and every amount field shows N/A.
     */
    protected void showAccountSummary() {
        try {
            JSONArray accSum = DataModel.getInstance().accSummary();
            double balance = accSum.getDouble(0);
            double marginUsed = accSum.getDouble(1);
            double floating = accSum.getDouble(2);
            double credit = accSum.getDouble(3);
            double liquidityFactor = accSum.getDouble(4);
            double pendingSettlement = accSum.getDouble(5);
            double ledger = accSum.getDouble(6);

            double floatingPL = DataModel.getInstance().getFloatingPL();
            // Example: balance 1000, the other array values 0, floatingPL 50 and marginUsed -200
            // give totalBalance 1000, equity 1050, free margin 850 and margin level 1050 / 200 *
            // 100 = 525. With no margin used the level is 100 when equity is non-zero and 0 when
            // it is zero.
            double totalBalance = balance + floating + credit + pendingSettlement + ledger;
            double equity = totalBalance + floatingPL + liquidityFactor;
            double free_margin = equity - Math.abs(marginUsed);
            double margin_level = 0d;
            if (marginUsed != 0d)
                margin_level = (equity / Math.abs(marginUsed)) * 100d;
            else if (marginUsed == 0d && equity != 0d)
                margin_level = 100d;

            // In the non-physical branch the same check runs again below with dark_blue1, so that
            // background is the one left on screen.
            if (margin_level < 100) {
                setMarginColor(getResources().getColor(R.color.red));
            } else {
                if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                    setBackColor(getActivity().getResources().getColor(R.color.dark_blue2));
                    setMarginColor(Color.WHITE);
                } else {
                    setBackColor(getActivity().getResources().getColor(R.color.white));
                    setMarginColor(Color.BLACK);
                }
            }
            // Physical-interface servers show only equity, used margin and free margin, in the
            // alternate strip.
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {

                tvEquity_p.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(equity)));
                tvUsedMargin_p.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(Math.abs(marginUsed))));
                tvFreeMargin_p.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(free_margin)));


            } else {
                txtvBalance.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(totalBalance)));
                txtvFreeMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(free_margin)));
                txtvFloatingPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(floatingPL)));
                txtvEquity.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(equity)));
                txtvUsedMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(Math.abs(marginUsed))));
                txtvMarginLevel.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(margin_level)) + "%");
                if (margin_level < 100) {
                    setMarginColor(getResources().getColor(R.color.red));
                } else {
                    if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                        setBackColor(getActivity().getResources().getColor(R.color.dark_blue1));
                        setMarginColor(Color.WHITE);
                    } else {
                        setBackColor(getActivity().getResources().getColor(R.color.white));
                        setMarginColor(Color.BLACK);
                    }
                }
                // The credit field is filled with liquidityFactor, array index 4.
                txtvCredit.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(liquidityFactor)));

            }
            tvTotalPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(floatingPL)));

            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                // Math.round returns a long, and dividing by 100 truncates toward zero, so the
                // sign test works in whole units: 0.75 gives 75 / 100 = 0 and the neutral color,
                // 1.2 gives 1 and the positive color, -0.5 gives 0 and -1.2 gives -1.
                if (Math.round(floatingPL * 100) / 100 > 0) {
                    // Set the background color of a layout based on the hex color code parameter
                    tvTotalPL.setBackgroundColor(Color.parseColor("#2b3996"));
                    tvTotalPL.setTextColor(Color.WHITE);
                } else if (Math.round(floatingPL * 100) / 100 < 0) {
                    tvTotalPL.setBackgroundColor(getResources().getColor(R.color.red));
                    tvTotalPL.setTextColor(Color.WHITE);
                } else {
                    tvTotalPL.setBackgroundColor(Color.BLACK);
                    tvTotalPL.setTextColor(Color.WHITE);
                }
            } else {
                if (Math.round(floatingPL * 100) / 100 > 0) {
                    tvTotalPL.setBackgroundColor(Color.parseColor("#30bc97"));
                    tvTotalPL.setTextColor(Color.WHITE);
                } else if (Math.round(floatingPL * 100) / 100 < 0) {
                    tvTotalPL.setBackgroundColor(getResources().getColor(R.color.red));
                    tvTotalPL.setTextColor(Color.WHITE);
                } else {
                    tvTotalPL.setBackgroundColor(Color.WHITE);
                    tvTotalPL.setTextColor(Color.BLACK);
                }
            }

        } catch (Exception ex) {
            // Any failure, including a null summary, replaces every amount with N/A in both
            // summary strips.
            ex.printStackTrace();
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

        // Outside the try, so the account id is written even when the amounts could not be
        // computed.
        txtvAccount.setText(DataModel.getInstance().getSelectedAccountId());
    }

    /**
     * Text color for all eight summary fields; used for the margin-level warning and for the
     * night-mode palette.
     */
    private void setMarginColor(int color) {
        txtvBalance.setTextColor(color);
        txtvFreeMargin.setTextColor(color);
        txtvFloatingPL.setTextColor(color);
        txtvEquity.setTextColor(color);
        txtvUsedMargin.setTextColor(color);
        txtvMarginLevel.setTextColor(color);
        txtvCredit.setTextColor(color);
        txtvAccount.setTextColor(color);
    }

    /**
     * Background color for the same eight summary fields.
     */
    private void setBackColor(int color) {
        txtvBalance.setBackgroundColor(color);
        txtvFreeMargin.setBackgroundColor(color);
        txtvFloatingPL.setBackgroundColor(color);
        txtvEquity.setBackgroundColor(color);
        txtvUsedMargin.setBackgroundColor(color);
        txtvMarginLevel.setBackgroundColor(color);
        txtvCredit.setBackgroundColor(color);
        txtvAccount.setBackgroundColor(color);
    }

    /**
     * Requests an account summary only when DataModel has none cached; the listener ignores the
     * result and failures are printed.
     */
    protected void getAccountSumm() {
        try {

            if (DataModel.getInstance().accSummary() == null) {
                DataModel.getInstance().getAccountSummary(new OperationExecutionListener() {
                    @Override
                    public void onComplete(String theServerIntegration) {
                    }


                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search returning the position in mPositionIndexList whose value equals index, or -1.
     * Example: [4, 7, 9] with index 7 gives 1, with index 5 gives -1. The stored Integer is
     * unboxed for the comparison, so large values still compare by value.
     */
    private int getPositionIndexBySearch(int index) {
        for (int i = 0; i < mPositionIndexList.size(); ++i) {
            if (mPositionIndexList.get(i) == index)
                return i;
        }

        return -1;
    }

    /**
     * Same lookup over mOrderIndexList, with the same -1 result when index is absent.
     */
    private int getOrderIndexBySearch(int index) {
        for (int i = 0; i < mOrderIndexList.size(); ++i) {
            if (mOrderIndexList.get(i) == index)
                return i;
        }

        return -1;
    }

    /**
     * Called when the sort preference changes: sets DataModel's force-sort flags, re-reads the
     * preference and pushes pendingOrders to the adapter. Stored row indices such as
     * mSelectedOrderIndex keep referring to the old order until the next click.
     */
    public void refreshSortOption() {
        DataModel.getInstance().forcePositionsSort = true;
        DataModel.getInstance().forceOrdersSort = true;
        isSortByName = UserPreferences.getInstance().isSortByName();

        updatePendingOrders();
    }

    /**
     * Applies the saved expansion state to summary rows 2 and 3, doing nothing until both have
     * been looked up.
     */
    public void setSummary() {
        if (llAccSummRow2 != null) {
            if (llAccSummRow3 != null) {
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
    }

    /**
     * Rebuilds the section layout in llList: child 0 is the positions section and child 1 the
     * orders section, which updateRowsForPendingOrders reads back by index. Each section holds a
     * row container whose first child is a header with select-all, title and close or cancel, each
     * a third of the width. The checkbox lists are cleared first because only rows added
     * afterwards are paired with them. Any failure is printed and leaves a partial layout.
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



            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {

                llPositions.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_blue1));
            } else {
                llPositions.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }


            llList.addView(llPositions);

            LinearLayout llPositionRows = new LinearLayout(mContext);
            llPositionRows.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // -1 equals View.NO_ID, leaving the container without an id.
            llPositionRows.setId(-1);
            llPositionRows.setPadding(2, 2, 2, 2);
            llPositionRows.setOrientation(LinearLayout.VERTICAL);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {

                llPositionRows.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_blue1));
            } else {
                llPositionRows.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }

            llPositions.addView(llPositionRows);

            buttonSelectAllPositions = new Button(mContext);
            // Width 0 with weight 1 under weightSum 3 gives each header child one third of the
            // row.
            buttonSelectAllPositions.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            if (isPositionsSelected)
                buttonSelectAllPositions.setText(R.string.UnselectAll);
            else
                buttonSelectAllPositions.setText(R.string.SelectAll);

            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {

                buttonSelectAllPositions.setBackgroundColor(Color.parseColor("#2b3996"));
            } else {
                buttonSelectAllPositions.setBackgroundColor(Color.parseColor("#30bc97"));
            }

            buttonSelectAllPositions.setTextColor(Color.parseColor("#ffffff"));
            buttonSelectAllPositions.setTextSize(13.0f);
            buttonSelectAllPositions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Does nothing while no row checkboxes exist; otherwise flips the state and
                    // applies it to every checkbox and to the matching Trade flags.
                    if (mPositionsCheckBox.isEmpty() || mPositionsCheckBox.get(0) == null)
                        return;

                    isPositionsSelected = !isPositionsSelected;

                    ((Button) v).setText(isPositionsSelected ? R.string.UnselectAll : R.string.SelectAll);

                    for (CheckBox checkBox : mPositionsCheckBox) {

                        if (checkBox != null)
                            checkBox.setChecked(isPositionsSelected);
                    }

                    // update the corresponding positions
                    ArrayList<Trade> openPositions = DataModel.getInstance().pendingOrders(isSortByName);
                    // mPositionIndexList maps each checkbox row back to its pendingOrders index,
                    // so the Trade flags match the boxes.
                    for (int i = 0; i < mPositionIndexList.size(); ++i) {
                        Trade selectedPosition = openPositions.get(mPositionIndexList.get(i));
                        if (selectedPosition == null)
                            continue;

                        selectedPosition.setChecked(isPositionsSelected);
                    }
                }
            });

            TextView txtvPositions = new TextView(mContext);
            txtvPositions.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            txtvPositions.setText(R.string.TradeTab_PositionsTitle);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                txtvPositions.setTextColor(Color.WHITE);
            } else {
                txtvPositions.setTextColor(Color.BLACK);
            }

            txtvPositions.setTypeface(null, Typeface.BOLD);
            txtvPositions.setTextSize(16.0f);
            txtvPositions.setGravity(Gravity.CENTER);

            Button buttonCloseSelectedPositions = new Button(mContext);
            buttonCloseSelectedPositions.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            buttonCloseSelectedPositions.setText(R.string.TradeTab_CloseSelected);
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                buttonCloseSelectedPositions.setBackgroundColor(getResources().getColor(R.color.red));

            } else {
                buttonCloseSelectedPositions.setBackgroundColor(getResources().getColor(R.color.red));
            }

            buttonCloseSelectedPositions.setTextColor(Color.parseColor("#ffffff"));
            buttonCloseSelectedPositions.setTextSize(13.0f);
            buttonCloseSelectedPositions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPositions.clear();

                    ArrayList<Trade> openPositions = DataModel.getInstance().pendingOrders(isSortByName);
                    // Checkbox i is paired with mPositionIndexList.get(i); a row whose lookup
                    // fails is printed and skipped, so the rest are still collected.
                    for (int i = 0; i < mPositionsCheckBox.size(); ++i) {
                        CheckBox checkBox = mPositionsCheckBox.get(i);
                        if (checkBox != null && checkBox.isChecked()) {
                            try {
                                Trade selectedPosition = openPositions.get(mPositionIndexList.get(i));

                                mSelectedPositions.add(selectedPosition);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }


                    try {
                        if (!mSelectedPositions.isEmpty()) {
                            // The progress dialog stays up across the sequential closes and is
                            // cleared by closeSelectedOpenPositions when the queue empties.
                            DataModel.getInstance().showProgressDialog(getActivity());
                            closeSelectedOpenPositions();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            LinearLayout llPositionTop = new LinearLayout(mContext);
            llPositionTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llPositionTop.setOrientation(LinearLayout.HORIZONTAL);
            llPositionTop.setWeightSum(3.0f);

            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                llPositionTop.setBackgroundColor(Color.parseColor("#161824"));

            } else {
                llPositionTop.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }

            llPositionTop.addView(buttonSelectAllPositions);
            llPositionTop.addView(txtvPositions);
            llPositionTop.addView(buttonCloseSelectedPositions);

            llPositionRows.addView(llPositionTop);

            LinearLayout llOrders = new LinearLayout(mContext);
            llOrders.setId(R.id.llOrders);
            llOrders.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llOrders.setOrientation(LinearLayout.VERTICAL);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                llOrders.setBackgroundColor(Color.parseColor("#161824"));

            } else {
                llOrders.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }

            llList.addView(llOrders);

            LinearLayout llOrderRows = new LinearLayout(mContext);
            llOrderRows.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llOrderRows.setId(-1);
            llOrderRows.setPadding(2, 2, 2, 2);
            llOrderRows.setOrientation(LinearLayout.VERTICAL);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                llOrderRows.setBackgroundColor(Color.parseColor("#161824"));

            } else {
                llOrderRows.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }

            llOrders.addView(llOrderRows);

            buttonSelectAllOrders = new Button(mContext);
            buttonSelectAllOrders.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            if (isOrdersSelected)
                buttonSelectAllOrders.setText(R.string.UnselectAll);
            else
                buttonSelectAllOrders.setText(R.string.SelectAll);


            buttonSelectAllOrders.setTextColor(Color.parseColor("#ffffff"));
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                buttonSelectAllOrders.setBackgroundColor(Color.parseColor("#2b3996"));
            } else {
                buttonSelectAllOrders.setBackgroundColor(Color.parseColor("#30bc97"));
            }

            buttonSelectAllOrders.setTextSize(13.0f);
            buttonSelectAllOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrdersCheckBox.isEmpty() || mOrdersCheckBox.get(0) == null)
                        return;

                    isOrdersSelected = !isOrdersSelected;

                    ((Button) v).setText(isOrdersSelected ? R.string.UnselectAll : R.string.SelectAll);

                    for (CheckBox checkBox : mOrdersCheckBox) {

                        if (checkBox != null)
                            checkBox.setChecked(isOrdersSelected);
                    }

                    // update the corresponding orders
                    ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
                    for (int i = 0; i < mOrderIndexList.size(); ++i) {
                        Trade selectedOrder = pendingOrders.get(mOrderIndexList.get(i));
                        if (selectedOrder == null)
                            continue;

                        selectedOrder.setChecked(isOrdersSelected);
                    }
                }
            });

            TextView txtvOrders = new TextView(mContext);
            txtvOrders.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            txtvOrders.setText(R.string.TradeTab_OrdersTitle);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                txtvOrders.setTextColor(Color.WHITE);
            } else {
                txtvOrders.setTextColor(Color.BLACK);
            }
            txtvOrders.setTypeface(null, Typeface.BOLD);
            txtvOrders.setTextSize(16.0f);
            txtvOrders.setGravity(Gravity.CENTER);

            Button buttonCancelSelectedOrders = new Button(mContext);
            buttonCancelSelectedOrders.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            buttonCancelSelectedOrders.setText(R.string.TradeTab_CancelSelected);
            buttonCancelSelectedOrders.setTextColor(Color.parseColor("#ffffff"));
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                buttonCancelSelectedOrders.setBackgroundColor(getResources().getColor(R.color.red));

            } else {
                buttonCancelSelectedOrders.setBackgroundColor(getResources().getColor(R.color.red));
            }

            buttonCancelSelectedOrders.setTextSize(13.0f);
            buttonCancelSelectedOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedOrders.clear();

                    ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
                    for (int i = 0; i < mOrdersCheckBox.size(); ++i) {
                        CheckBox checkBox = mOrdersCheckBox.get(i);
                        if (checkBox != null && checkBox.isChecked()) {
                            try {
                                Trade selectedOrder = pendingOrders.get(mOrderIndexList.get(i));
                                // Orders with trans type OP, CP or DL are left out of the batch.
                                if (canCancelOrModifyOrder(selectedOrder))
                                    mSelectedOrders.add(selectedOrder);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }



                    try {
                        if (!mSelectedOrders.isEmpty()) {
                            DataModel.getInstance().showProgressDialog(getActivity());
                            cancelSelectedPendingOrders(false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            LinearLayout llOrderTop = new LinearLayout(mContext);
            llOrderTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llOrderTop.setOrientation(LinearLayout.HORIZONTAL);
            llOrderTop.setWeightSum(3.0f);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                llOrderTop.setBackgroundColor(Color.parseColor("#161824"));
            } else {
                llOrderTop.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }

            llOrderTop.addView(buttonSelectAllOrders);
            llOrderTop.addView(txtvOrders);
            llOrderTop.addView(buttonCancelSelectedOrders);

            llOrderRows.addView(llOrderTop);
            // INVISIBLE keeps each hidden button's third of the header, so the titles stay in the
            // middle.
            if (currentServer != null) {
                if (currentServer.getIsPhysicalInterface()) {
                    buttonCloseSelectedPositions.setVisibility(View.INVISIBLE);
                    buttonSelectAllPositions.setVisibility(View.INVISIBLE);
                    buttonCancelSelectedOrders.setVisibility(View.INVISIBLE);
                    buttonSelectAllOrders.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hands the current pendingOrders list to the adapter; a no-op before the adapter exists.
     */
    private void updateOpenPositions() {
        ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
        if (tradeAdapter != null) {

            tradeAdapter.notifyDataSetChanged(pendingOrders);


        }
    }


    /**
     * Shared refresh for update(), the pending-orders observer and refreshSortOption; does nothing
     * before the adapter exists.
     */
    private void updatePendingOrders() {
        ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
        if (tradeAdapter != null) {
            tradeAdapter.notifyDataSetChanged(pendingOrders);

        }
    }

    /**
     * The first call creates the adapter with this fragment, the list and the shared
     * checkBoxSelect and openLayout lists; later calls only refresh it. Stable ids are enabled
     * before setAdapter because RecyclerView rejects that change once the adapter has observers.
     */
    private void updateRowsForPositions() {
        ArrayList<Trade> openPositions = DataModel.getInstance().pendingOrders(isSortByName);
        Log.e("openPositions_check", "" + openPositions.size());
        if (tradeAdapter == null) {
            tradeAdapter = new OrderAdapter(this, openPositions, checkBoxSelect, openLayout);
            tradeAdapter.setHasStableIds(true);
            recyclerView.setAdapter(tradeAdapter);
        } else {
            tradeAdapter.notifyDataSetChanged(openPositions);
        }
        // progressDialog is created in onViewCreated, after the first call from onCreateView,
        // hence the null check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new ProgressDialog(mContext);
    }

    /**
     * Fills the SL/TP views for row i. On a physical-interface server only tvSLnumber is used: it
     * shows SL, else TP when SL is missing or zero, else N/A; example: SL 0, TP 1.2345 and 4
     * digits show "1.2345". Otherwise each view shows its stored string when the value is
     * positive, else "---", and null views are skipped.
     */
    public void setSlTvforRow(ArrayList<Trade> openPositions, int i, TextView tvSLnumber, TextView tvTPnumber) {

        if (currentServer != null && currentServer.getIsPhysicalInterface()) {
            if (openPositions.get(i).getStrSL().isEmpty() || openPositions.get(i).getSL() == 0) {
                if (openPositions.get(i).getStrTP().isEmpty() || openPositions.get(i).getTP() == 0) {
                    tvSLnumber.setText("N/A");

                } else {
                    tvSLnumber.setText(String.format(Locale.US, "%." + openPositions.get(i).getSymbol().getDecimalDigits() + "f", openPositions.get(i).getTP()));
                }


            } else {

                tvSLnumber.setText(String.format(Locale.US, "%." + openPositions.get(i).getSymbol().getDecimalDigits() + "f", openPositions.get(i).getSL()));
            }
        } else {

            if (tvSLnumber != null) {
                if (openPositions.get(i).getSL() > 0) {
                    tvSLnumber.setText(openPositions.get(i).getStrSL());
                } else {
                    tvSLnumber.setText("---");
                }
            }
            if (tvTPnumber != null) {
                if (openPositions.get(i).getTP() > 0) {
                    tvTPnumber.setText(openPositions.get(i).getStrTP());
                } else {
                    tvTPnumber.setText("---");
                }
            }

        }
    }

    /**
     * Refreshes the order rows in llList's second section in place. Row i is child i + 1 because
     * child 0 is the container createList adds; missing sections, rows or price views are skipped,
     * so only rows that exist are updated.
     */
    private void updateRowsForPendingOrders() {

        LinearLayout llOrders = (LinearLayout) llList.getChildAt(1);
        ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
        for (int i = 0; i < pendingOrders.size(); ++i) {
            Trade order = pendingOrders.get(i);
            if (llOrders == null) {

                continue;
            }
            OrderRow row = (OrderRow) llOrders.getChildAt(i + 1);
            if (row == null) {

                continue;
            }


            TextView tvCurrentPrice;
            // On a physical-interface server the price goes into the amount-at-open-price view,
            // except for ST orders.
            if (currentServer != null && currentServer.getIsPhysicalInterface() && !order.getTransType().equalsIgnoreCase("ST"))
                tvCurrentPrice = row.tvAmountAtOpenPrice;
            else
                tvCurrentPrice = row.tvCurrentPrice;

            if (tvCurrentPrice == null) {

                continue;
            }

            // Formatted to the symbol's digits with half-up rounding: 3 digits and 1.23456 give
            // "1.235".
            String originalLotStr = String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getCurrentPrice());
            // Only set the current price if it's different from the original
            if (!tvCurrentPrice.getText().equals(originalLotStr))
                tvCurrentPrice.setText(originalLotStr);

            final TextView tvSLnumber = row.tvSLnumber;
            final TextView tvTPnumber = row.tvTPnumber;
            // Text colors are reset on every pass; the bar color below is the only color that
            // depends on the price.
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
                tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
                tvCurrentPrice.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
            } else {
                tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
                tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
                tvCurrentPrice.setTextColor(mContext.getResources().getColor(R.color.black_color));
            }
            // Same single-field SL/TP rule as setSlTvforRow on physical-interface servers;
            // otherwise the stored strings are copied as they are, with no "---" substitution.
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                if (order.getStrSL().isEmpty() || order.getSL() == 0) {
                    if (order.getStrTP().isEmpty() || order.getTP() == 0) {
                        tvSLnumber.setText("N/A");

                    } else {
                        tvSLnumber.setText(String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getTP()));
                    }


                } else {

                    tvSLnumber.setText(String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getSL()));
                }
            } else {

                if (tvSLnumber != null) {
                    tvSLnumber.setText(order.getStrSL());
                }
                if (tvTPnumber != null) {
                    tvTPnumber.setText(order.getStrTP());
                }

            }
            LinearLayout barLayout = row.llbar;
            Symbol symbol = order.getSymbol();
            if (symbol != null) {
                // factor is 100 price steps of the symbol: 5 digits give 0.001, 2 digits give 1.0.
                // A bar is colored when the current price is within factor of its target. LO
                // orders target the open price, ST orders target TP and then SL, other trans types
                // use 0 for both. Example: 5 digits, LO open 1.10050, current 1.10000: difference
                // 0.0005 is under 0.001, so types 3 and 4 turn red, types 1 and 2 green.
                double factor = 100d * Math.pow(10d, symbol.getDecimalDigits() * -1);
                double currentSymbolPrice = order.getCurrentPrice();
                double openPositionOpenPrice;
                double openPositionSL;
                if (order.getTransType().equalsIgnoreCase("LO")) {
                    openPositionOpenPrice = order.getOpenPrice();
                    openPositionSL = 0;
                } else if (order.getTransType().equalsIgnoreCase("ST")) {
                    openPositionOpenPrice = order.getTP();
                    openPositionSL = order.getSL();
                } else {
                    openPositionOpenPrice = openPositionSL = 0;
                }

                double TPSub = Math.abs(openPositionOpenPrice - currentSymbolPrice);
                double SLSub = Math.abs(openPositionSL - currentSymbolPrice);

                // Trades are stored in mPositionRowMap under their own id, so looking up the
                // managed ticket id finds the position row this order belongs to, and its bar is
                // recolored alongside.
                PositionRow postionRow = mPositionRowMap.get(order.getManagedTktID());

                // The TP-side check wins when both targets are near; an LO order of type 0 or less
                // keeps its previous bar color.
                if (TPSub < factor) {

                    if (order.getTransType().equalsIgnoreCase("LO")) {
                        if (order.getType() > 2) {
                            barLayout.setBackgroundColor(getResources().getColor(R.color.red));

                        } else if (order.getType() > 0) {

                            barLayout.setBackgroundColor(getResources().getColor(R.color.green));


                        }

                    } else if (order.getTransType().equalsIgnoreCase("ST")) {
                        barLayout.setBackgroundColor(getResources().getColor(R.color.green));
                        if (postionRow != null) {
                            postionRow.llbar.setBackgroundColor(getResources().getColor(R.color.green));
                        }

                    }
                } else if (SLSub < factor) {

                    // Near the SL target the order bar and, when found, its position's bar both
                    // turn red.
                    barLayout.setBackgroundColor(getResources().getColor(R.color.red));
                    if (postionRow != null) {
                        postionRow.llbar.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                } else {
                    // No criteria met, default to grey

                    barLayout.setBackgroundColor(Color.GRAY);
                    if (postionRow != null) {
                        postionRow.llbar.setBackgroundColor(Color.GRAY);
                    }

                }
            }
        }
    }

    /**
     * Builds a PositionRow, registers it in mPositionRowMap under the trade id and appends it to
     * parentLL, returning parentLL rather than the row. Highlighted rows get no checkbox pairing
     * or listeners. The click listeners receive getPositionIndexBySearch(index - 1), so index is a
     * one-based row number whose zero-based value must appear in mPositionIndexList.
     */
    public View addPositionRow(boolean isOpenPositions, LinearLayout parentLL, String strTicketID, String strSymbol, String strAmount, String strBuySell, String strSL, String strTP, String strOpenPrice, String transType, String strCurr, int index, int numberOfDigits, boolean ishighlighted, boolean isPositions, final Trade position, boolean islochecked) {

        PositionRow postionRow = new PositionRow(mContext, isOpenPositions, strTicketID, strSymbol, strAmount, strBuySell, strSL, strCurr, index, numberOfDigits, ishighlighted, isPositions, position, islochecked);
        if (position != null) {
            mPositionRowMap.put(position.getId(), postionRow);
        }
        postionRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        postionRow.setOrientation(LinearLayout.HORIZONTAL);
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
            postionRow.setBackgroundColor(ishighlighted ? Color.parseColor("#161824") : Color.WHITE);
        } else {
            postionRow.setBackgroundColor(ishighlighted ? Color.parseColor("#CCCCCC") : Color.WHITE);
        }
        postionRow.setClickable(true);
        postionRow.setLongClickable(true);

        // A row flagged as opened becomes the remembered expanded row, so the next long press on
        // another row collapses it.
        if (islochecked)
            llPastClickedPosition = postionRow.llHide;

        if (!ishighlighted) {
            if (isPositions) {
                mPositionsCheckBox.add(postionRow.chb);
            } else {
                mOrdersCheckBox.add(postionRow.chb);
            }

            // Physical-interface servers hide the checkbox and show the row's detail view from the
            // start; long presses are ignored there.
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                postionRow.chb.setVisibility(View.GONE);
            }
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                ((LinearLayout) (postionRow.getChildAt(1))).getChildAt(1).setVisibility(View.VISIBLE);
            }

            registerForContextMenu(postionRow);
            postionRow.setOnClickListener(new CellClickListener(getPositionIndexBySearch(index - 1), isPositions));

            postionRow.setOnLongClickListener(new CellLongClickListenerListener(getPositionIndexBySearch(index - 1), isPositions));
            // highlights the row while it is pressed and restores its color afterwards
            postionRow.setOnTouchListener(

                    new View.OnTouchListener() {
                        float lastY = 0;

                        // On ACTION_DOWN the current background, which must be a ColorDrawable as
                        // set above, is saved in the fragment-wide originalCellColor and the
                        // pressed color is painted; any other action restores the saved color.
                        // Returning false lets the click and long-click listeners still fire.
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_DOWN) {

                                v.setBackgroundColor(originalCellColor);
                                return false;
                            }

                            int blah = ((ColorDrawable) v.getBackground()).getColor();
                            originalCellColor = blah;
                            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                                v.setBackgroundColor(Color.parseColor("#161824"));
                            } else {
                                v.setBackgroundColor(Color.GRAY);
                            }

                            lastY = event.getY();
                            return false;
                        }
                    }

            );
        }


        parentLL.addView(postionRow);

        return parentLL;
    }

    /**
     * Order counterpart of addPositionRow: the OrderRow also receives mPositionRowMap and the
     * managed ticket id, a null order gives empty trans type and ticket strings, and the listeners
     * use getOrderIndexBySearch. The row is not put into mPositionRowMap.
     */
    public View addOrderRow(boolean isOpenPositions, LinearLayout parentLL, String strTicketID, String strSymbol, String strAmount, String strBuySell, String strOpenPrice, String strSL, String strCurr, int index, int numberOfDigits, boolean ishighlighted, boolean isPositions, boolean canModify, Trade order, boolean islochecked) {
        OrderRow orderRow = new OrderRow(mContext, mPositionRowMap, isOpenPositions, strTicketID, strSymbol, strAmount, strBuySell, (order == null ? "" : order.getTransType()), index, numberOfDigits, ishighlighted, (order != null ? order.getManagedTktID() : ""), order, islochecked);
        orderRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        orderRow.setOrientation(LinearLayout.HORIZONTAL);
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
            orderRow.setBackgroundColor(ishighlighted ? Color.parseColor("#161824") : Color.WHITE);

        } else {
            orderRow.setBackgroundColor(ishighlighted ? Color.parseColor("#CCCCCC") : Color.WHITE);
        }
        orderRow.setGravity(Gravity.CENTER_VERTICAL);
        orderRow.setPadding(0, 0, 10, 0);

        if (islochecked)
            llPastClickedOrder = orderRow.llHide;

        if (!ishighlighted) {
            if (isPositions) {
                mPositionsCheckBox.add(orderRow.chb);
            } else {
                mOrdersCheckBox.add(orderRow.chb);
            }
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                orderRow.chb.setVisibility(View.GONE);
            }
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                ((LinearLayout) (orderRow.getChildAt(1))).getChildAt(1).setVisibility(View.VISIBLE);
            }
            registerForContextMenu(orderRow);
            orderRow.setOnClickListener(new CellClickListener(getOrderIndexBySearch(index - 1), isPositions));

            orderRow.setOnLongClickListener(new CellLongClickListenerListener(getOrderIndexBySearch(index - 1), isPositions));
            // highlights the row while it is pressed and restores its color afterwards
            orderRow.setOnTouchListener(

                    new View.OnTouchListener() {
                        float lastY = 0;

                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_DOWN) {

                                v.setBackgroundColor(originalCellColor);
                                return false;

                            }


                            int blah = ((ColorDrawable) v.getBackground()).getColor();
                            originalCellColor = blah;
                            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                                v.setBackgroundColor(Color.parseColor("#161824"));
                            } else {
                                v.setBackgroundColor(Color.GRAY);
                            }
                            lastY = event.getY();
                            return false;
                        }
                    }

            );
        }

        parentLL.setOrientation(LinearLayout.VERTICAL);
        parentLL.addView(orderRow);


        return parentLL;
    }

    /**
     * pos indexes mPositionIndexList or mOrderIndexList; a -1 from the search helpers makes get
     * throw IndexOutOfBoundsException on click.
     */
    class CellClickListener implements View.OnClickListener {

        private int pos;
        private boolean isPositions;

        public CellClickListener(int pos, boolean isPositions) {
            this.pos = pos;
            this.isPositions = isPositions;
        }

        @Override
        public void onClick(final View v) {
            // Restores the color the touch listener saved, then records the pendingOrders index
            // and list kind that the action handlers read.
            v.setBackgroundColor(originalCellColor);
            if (isPositions)
                mSelectedPositionIndex = mPositionIndexList.get(pos);
            else
                mSelectedOrderIndex = mOrderIndexList.get(pos);

            isPositionsList = isPositions;

            // Opens the activity's context menu for the row, which registerForContextMenu in the
            // row builders enabled.
            OrderTradeFragment1.this.mContext.openContextMenu(v);
        }
    }

    // toggles the hidden detail part of a row on long press and collapses the previously opened one

    class CellLongClickListenerListener implements View.OnLongClickListener {

        private int pos;
        private boolean isPositions;

        public CellLongClickListenerListener(int pos, boolean isPositions) {
            this.pos = pos;
            this.isPositions = isPositions;
        }

        @Override
        public boolean onLongClick(View v) {
            // On physical-interface servers the long press is consumed without expanding anything.
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                return true;


            }

            if (isPositions) {
                // Repeating the same row resets the index to -1; a different row replaces it.
                mClickedPositionIndex = mClickedPositionIndex != pos ? pos : -1;
            } else {
                mClickedOrderIndex = mClickedOrderIndex != pos ? pos : -1;
            }
            v.setBackgroundColor(originalCellColor);

            LinearLayout row = (LinearLayout) v;
            // The detail view is child 1 of the row's second child, a LinearLayout; PositionRow
            // and OrderRow must keep that shape or the cast fails.
            View rowHideView = ((LinearLayout) row.getChildAt(1)).getChildAt(1);

            if (rowHideView.getVisibility() == View.VISIBLE) {
                rowHideView.startAnimation(fadeinAnim);
                rowHideView.setVisibility(View.GONE);
            } else {
                rowHideView.setVisibility(View.VISIBLE);
                rowHideView.startAnimation(fadeinAnim);
            }
            // hide other layouts apart from clicked position

            if (isPositions && llPastClickedPosition != null && llPastClickedPosition != rowHideView) {
                llPastClickedPosition.startAnimation(fadeinAnim);
                llPastClickedPosition.setVisibility(View.GONE);
            } else if (!isPositions && llPastClickedOrder != null && llPastClickedOrder != rowHideView) {
                llPastClickedOrder.startAnimation(fadeinAnim);
                llPastClickedOrder.setVisibility(View.GONE);
            }

            // The toggled view becomes the remembered one even when it was just collapsed.
            if (isPositions) {
                llPastClickedPosition = rowHideView;
            } else {
                llPastClickedOrder = rowHideView;
            }

            // Expanding the last pending order row scrolls to the bottom; post waits for layout so
            // the new height is included. Example: with five orders, pos 4 triggers the scroll.
            if (!isPositions && pos == DataModel.getInstance().pendingOrders(isSortByName).size() - 1) {
                svContent.post(new Runnable() {
                    @Override
                    public void run() {
                        svContent.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

            return true;
        }
    }

    /**
     * Opens DeliveryActivity with the net buy position stored for the symbol id of the trade at
     * index id.
     */
    private void deliverSymbol(int id) {
        Trade selectedPosition = DataModel.getInstance().pendingOrders(isSortByName).get(id);

        NetTrade netTrade = DataModel.getInstance().getNtBuyPositions().get(selectedPosition.getSymbol().getId());

        Intent deliveryActivity = new Intent(mContext, DeliveryActivity.class);
        deliveryActivity.putExtra("selectedNetTrade", netTrade);
        startActivity(deliveryActivity);
    }

    /**
     * Opens DoTradeActivity for the trade at positionIndex with request code 1, TradeType "1" and
     * buySellType as both TransferType and CloseModify. A symbol id of "0" stops with a toast
     * instead.
     */
    private void positionsTrade(int buySellType, int positionIndex) {
        Bundle bundle = new Bundle();
        try {
            Trade selectedPosition = DataModel.getInstance().pendingOrders(isSortByName).get(positionIndex);

            if ("0".equals(selectedPosition.getSymbol().getId())) {
                Toast.makeText(getActivity(), "You have no privilege on this script", Toast.LENGTH_SHORT).show();
                return;
            }

            bundle.putInt("TransferType", buySellType);
            bundle.putString("TradeType", "1");
            bundle.putString("TicketId", selectedPosition.getId());
            bundle.putString("SymbolId", selectedPosition.getSymbol().getId());
            bundle.putInt("CloseModify", buySellType);
            bundle.putString("SymbolName", selectedPosition.getSymbol().getSymbolName());
            bundle.putInt("BuySell", selectedPosition.getType());
            bundle.putDouble("Amount", selectedPosition.getAmount());
            bundle.putDouble("SL", selectedPosition.getSL());
            bundle.putDouble("TP", selectedPosition.getTP());

            mIntent = new Intent(mContext, DoTradeActivity.class);
            mIntent.putExtras(bundle);
            startActivityForResult(mIntent, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens DoTradeActivity for the order at mSelectedOrderIndex. Type 5 orders go as managed
     * (TradeType "3", TransferType 2) with BuySell replaced by the type of the open position found
     * by the managed ticket id; other types go as TradeType "2", TransferType 3. A missing open
     * position makes getType throw, which is caught and logged.
     */
    private void orderTrade() {
        Bundle bundle = new Bundle();
        try {
            Trade selectedOrder = DataModel.getInstance().pendingOrders(isSortByName).get(mSelectedOrderIndex);

            if ("0".equals(selectedOrder.getSymbol().getId())) {
                Toast.makeText(getActivity(), "You have no privilege on this script", Toast.LENGTH_SHORT).show();
                return;
            }
            bundle.putString("OrderId", selectedOrder.getId());
            bundle.putString("SymbolId", selectedOrder.getSymbol().getId());
            bundle.putString("SymbolName", selectedOrder.getSymbol().getSymbolName());
            bundle.putInt("BuySell", selectedOrder.getType());
            if (selectedOrder.getType() == 5) {
                bundle.putInt("IsManagedOrder", 1);
                bundle.putString("TradeType", "3");
                bundle.putInt("TransferType", 2);
                Trade openPos = DataModel.getInstance().getOpenPositionById(selectedOrder.getManagedTktID());
                bundle.putInt("BuySell", openPos.getType());
            } else {
                bundle.putString("TradeType", "2");
                bundle.putInt("IsManagedOrder", 0);
                bundle.putInt("TransferType", 3);
            }
            bundle.putDouble("OpenPrice", selectedOrder.getOrderPrice());
            bundle.putDouble("Amount", selectedOrder.getAmount());
            bundle.putDouble("SL", selectedOrder.getSL());
            bundle.putDouble("TP", selectedOrder.getTP());
            mIntent = new Intent(mContext, DoTradeActivity.class);
            mIntent.putExtras(bundle);
            startActivityForResult(mIntent, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("eroror", ex.toString());
        }
    }

    /**
     * Collects close failures across one chain of closeSelectedOpenPositions calls, each prefixed
     * with a newline; emptied after the chain reports.
     */
    String errorResponseString = "";

    /**
     * Closes the selected positions one at a time: the head of mSelectedPositions is sent, and its
     * success or error callback removes it and recurses for the next. Example: A, B, C selected
     * give three close requests in series. The list must be non-empty on entry; callers check
     * isEmpty first.
     */
    private void closeSelectedOpenPositions() {
        final Trade selectedPosition = mSelectedPositions.get(0);
        DataModel.getInstance().closeOrder(selectedPosition.getAmount(), selectedPosition.getId(), new OperationExecutionListener() {
            @Override
            public void onComplete(String success) {
                // remove the closed position from list
                closeNext();
                SoundManager.getInstance().playSound(getActivity(), "closeposition");
            }

            // An error is recorded and the chain continues, so one failed close does not stop the
            // rest.
            public boolean onError(String message) {
                errorResponseString += "\n" + message;
                closeNext();
                return true;
            }

            private void closeNext() {
                // if positions are remaining in the list then remove the first item from the list and continue closing positions recursively
                if (mSelectedPositions.size() > 0) {
                    // The closed position's checked flag is cleared before it leaves the queue, so
                    // it does not stay selected.
                    mSelectedPositions.get(0).setChecked(false);
                    mSelectedPositions.remove(0);
                }

                // When the queue is empty the progress bar is cleared, the select-all state reset,
                // collected errors shown in one dialog, and the snackbar with the history action
                // shown in every case.
                if (mSelectedPositions.isEmpty()) {
                    DataModel.getInstance().clearProgressBar();
                    isPositionsSelected = false;
                    // if there is any error show alert here
                    if (errorResponseString != null && !errorResponseString.isEmpty()) {
                        ATraderApp.getInstance().showErrorDialog(errorResponseString, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                    }
                    errorResponseString = "";

                    String successMessage = ATraderApp.getInstance().getString(R.string.close_positions_notification);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.showSnackBarWithAction(successMessage, ACTION_SWITCH_HISTORY);
                    }
                } else
                    closeSelectedOpenPositions();
            }
        });
    }

    /**
     * Closes opposing positions of the selected trade's symbol against each other; type 1 counts
     * as buy, every other type as sell. Each sell is matched greedily against the buys: sells [3]
     * and buys [1, 4] give a close of 1 (sell left 2, buy 0), then a close of 2 (buy left 2, sell
     * 0), two hedge requests in all. Amounts are reduced locally before the server answers.
     */
    private void closeAllByHedge() {
        try {


            Trade selectedPosition = DataModel.getInstance().pendingOrders(isSortByName).get(mSelectedPositionIndex);
            String symbolId = selectedPosition.getSymbol().getId();
            ArrayList<Trade> openPositions = DataModel.getInstance().pendingOrders(isSortByName);
            ArrayList<Trade> buyPositions = new ArrayList<>();
            ArrayList<Trade> sellPositions = new ArrayList<>();
            new ArrayList<String>().add("N/A");

            if (openPositions.size() > 0) {
                for (int i = 0; i < openPositions.size(); ++i) {
                    Trade dummyOrder = openPositions.get(i);
                    if (symbolId.equalsIgnoreCase(dummyOrder.getSymbol().getId())) { // check for same symbol
                        if (dummyOrder.getType() == 1) { // buy
                            buyPositions.add(dummyOrder);
                        } else
                            sellPositions.add(dummyOrder);
                    }
                }

            }
            // With no buy or no sell the message is shown, the loops find nothing to pair and no
            // snackbar follows.
            if (buyPositions.size() == 0 || sellPositions.size() == 0) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext).setMessage("There are  " + " no hedged positions");
                dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.create().show();
            }

            boolean isSuccess = false;
            // Close equal volume amongst sells and buys


            for (Trade latestSell : sellPositions) {
                for (Trade latestBuy : buyPositions) {
                    if (latestSell.getAmount() == 0)
                        // latestSell-pos is exhausted, move to the next sell
                        break;
                    else if (latestBuy.getAmount() == 0)
                        // latestBuy-pos is exhausted, skip it
                        continue;
                    final String positionId_sell = latestSell.getId();
                    final String positionId_buy = latestBuy.getId();
                    double closeAmount;
                    if (latestSell.getAmount() > latestBuy.getAmount()) {
                        closeAmount = latestBuy.getAmount();
                        // BigDecimal.valueOf keeps decimal amounts exact: 0.3 minus 0.1 gives 0.2
                        // here, where double subtraction gives 0.19999999999999998.
                        latestSell.setAmount(BigDecimal.valueOf(latestSell.getAmount()).subtract(BigDecimal.valueOf(latestBuy.getAmount())).doubleValue(), true);
                        latestBuy.setAmount(0, true);
                    } else {
                        closeAmount = latestSell.getAmount();
                        latestBuy.setAmount(BigDecimal.valueOf(latestBuy.getAmount()).subtract(BigDecimal.valueOf(latestSell.getAmount())).doubleValue(), true);
                        latestSell.setAmount(0, true);
                    }
                    // Each pair shows the progress dialog, and its completion clears it and plays
                    // the close sound.
                    DataModel.getInstance().showProgressDialog(getActivity());
                    DataModel.getInstance().closeOrderByHedge(closeAmount, positionId_sell, positionId_buy, new OperationExecutionListener() {

                        @Override
                        public void onComplete(String s) {
                            DataModel.getInstance().clearProgressBar();
                            SoundManager.getInstance().playSound(getActivity(), "closeposition");
                        }
                    });

                    isSuccess = true;
                }
            }

            if (isSuccess) {
                String successMessage = ATraderApp.getInstance().getString(R.string.close_all_by_hedge_notification);
                MainActivity mainActivity = ATraderApp.getInstance().mainActivity;
                if (mainActivity != null) {
                    mainActivity.showSnackBarWithAction(successMessage, ACTION_SWITCH_HISTORY);
                }
            }
        } catch (Exception ex) {
            Answers.getInstance().logCustom((new CustomEvent("General Exception")).putCustomAttribute("Exception", "18" + ex.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace18"));
            ex.printStackTrace();
        }

    }

    /**
     * GET of the account's SL/TP orders; the GetSlTp response also triggers getEntryOrders, so one
     * call refreshes both kinds.
     */
    protected void getPendingOrdersWithMO() {
        JSONObject parameters = new JSONObject();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));


        mVolleyService = new VolleyService(mResultCallback, getActivity());
        String tag_json_obj = "GetSlTp";

        mVolleyService.getDataVolley(Request.Method.GET, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/sltp/" + UserPreferences.getInstance().getAccountId(), parameters, tag_json_obj, headers);


    }

    /**
     * GET of the account's entry orders; the response, tagged getOrdersTag, is merged with
     * addEntryOrder and pushed to the adapter.
     */
    public void getEntryOrders() {
        JSONObject parameters = new JSONObject();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));

        mVolleyService = new VolleyService(mResultCallback, getActivity());
        String tag_json_obj = "getOrdersTag";
        mVolleyService.getDataVolley(Request.Method.GET, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/entryOrder/" + UserPreferences.getInstance().getAccountId(), parameters, tag_json_obj, headers);


    }

    /**
     * Cancels every order in mSelectedOrders with up to two DELETE requests: type 5 ids go in
     * {"orderIds":[...]} to the sltp endpoint, all others in {"entryOrderIds":[...]} to the
     * entryOrder endpoint. Example: ids 11 (type 5), 12 (type 1) and 13 (type 3) send [11] and
     * [12,13]. Ids must parse as longs; a NumberFormatException is not caught here and reaches the
     * caller's catch.
     */
    private void cancelSelectedPendingOrders(boolean isManaged) {
        DataModel.getInstance().showProgressDialog(getActivity());
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArrayManaged = new JSONArray();

        try {
            for (Trade selectedOrder : mSelectedOrders) {
                if (selectedOrder.getType() == 5)
                    jsonArrayManaged.put((long) Long.parseLong(selectedOrder.getId()));
                else
                    jsonArray.put((long) Long.parseLong(selectedOrder.getId()));
            }
            isSelectALL = false;
            selectAllTv.setText(R.string.SelectAll);

            JSONObject parameters = new JSONObject();
            JSONObject parametersOdrdIds = new JSONObject();

            parameters.put("entryOrderIds", jsonArray);
            parametersOdrdIds.put("orderIds", jsonArrayManaged);

            // Replaces the calling thread's policy with one permitting everything; it stays in
            // effect after this method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);


            // One client serves both requests, so the JSON and bearer-token headers added here go
            // on each.
            AsyncHttpClient client = new AsyncHttpClient();

            client.addHeader("Content-Type", "application/json");
            client.addHeader("Accept", "application/json");
            client.addHeader("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));


            if (jsonArrayManaged.length() > 0) {

                StringEntity postingString = new StringEntity(parametersOdrdIds.toString(), "UTF-8");
                String url = SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/sltp/";
                client.delete(mContext, url, postingString, "application/json", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        DataModel.getInstance().clearProgressBar();
                        try {
                            // Inside a success response, each data entry carrying a message is a
                            // per-ticket failure, listed as "Ticket <orderID> : <message>". An
                            // empty data array counts as full success and shows a snackbar naming
                            // the cancelled ids as a JSON array, such as [11].
                            if (response.getString("success").equalsIgnoreCase("true")) {
                                JSONArray arrayResponse = new JSONArray();
                                try {
                                    arrayResponse = response.getJSONArray("data");

                                } catch (JSONException e) {
                                    Log.d("Error", e.toString());
                                }

                                String errorMessage = "";
                                if (arrayResponse.length() > 0) {
                                    for (int i = 0; i < arrayResponse.length(); i++) {
                                        JSONObject tradeResponse = arrayResponse.getJSONObject(i);

                                        if (tradeResponse.has("message")) {
                                            errorMessage = errorMessage + "Ticket " + tradeResponse.getString("orderID") + " : " + tradeResponse.getString("message") + "\n";

                                        }
                                    }

                                    if (errorMessage.length() > 0) {
                                        final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext).setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName())).setMessage(errorMessage);
                                        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        dialog.show();
                                    }
                                } else {
                                    String successMessage = ATraderApp.getInstance().getString(R.string.cancel_order_notification, jsonArrayManaged.toString());
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    if (mainActivity != null) {
                                        mainActivity.showSnackBarWithAction(successMessage, ACTION_SWITCH_HISTORY);
                                    }
                                }

                            } else {
                                // A success flag other than "true" shows the server's message as a
                                // toast.
                                Toast.makeText(mContext, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Both failure overloads clear the progress bar; only the JSON one shows the
                    // server's message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        DataModel.getInstance().clearProgressBar();

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        DataModel.getInstance().clearProgressBar();
                        try {
                            String response = errorResponse.getString("message");
                            Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
            if (jsonArray.length() > 0) { // non-managed


                try {
                    RequestParams rq = new RequestParams();

                    rq.put("entryOrderIds", parameters);

                    StringEntity postingString = new StringEntity(parameters.toString(), "UTF-8");
                    String url = SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/entryOrder";
                    // Same response handling as the managed request above; on success the
                    // entry-order list is re-fetched as well.
                    client.delete(mContext, url, postingString, "application/json", new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            DataModel.getInstance().clearProgressBar();
                            try {


                                if (response.getString("success").equalsIgnoreCase("true")) {
                                    JSONArray arrayResponse = new JSONArray();
                                    try {
                                        arrayResponse = response.getJSONArray("data");

                                    } catch (JSONException e) {
                                        Log.d("Error", e.toString());
                                    }

                                    String errorMessage = "";
                                    if (arrayResponse.length() > 0) {
                                        for (int i = 0; i < arrayResponse.length(); i++) {
                                            JSONObject tradeResponse = arrayResponse.getJSONObject(i);

                                            if (tradeResponse.has("message")) {
                                                errorMessage = errorMessage + "Ticket " + tradeResponse.getString("orderID") + " : " + tradeResponse.getString("message") + "\n";

                                            }
                                        }

                                        if (errorMessage.length() > 0) {
                                            final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext).setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName())).setMessage(errorMessage);
                                            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                            dialog.show();
                                        }
                                    } else {
                                        String successMessage = ATraderApp.getInstance().getString(R.string.cancel_order_notification, jsonArray.toString());
                                        MainActivity mainActivity = (MainActivity) getActivity();
                                        if (mainActivity != null) {
                                            mainActivity.showSnackBarWithAction(successMessage, ACTION_SWITCH_HISTORY);
                                        }
                                        getEntryOrders();
                                    }

                                } else {

                                    Toast.makeText(mContext, response.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                                // Runs for either value of success, so the entry-order list is
                                // re-fetched after every parsed response.
                                getEntryOrders();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            DataModel.getInstance().clearProgressBar();

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            DataModel.getInstance().clearProgressBar();
                            try {
                                String response = errorResponse.getString("message");
                                Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                    DataModel.getInstance().clearProgressBar();

                    Log.e("errorq2", e.toString());

                }
            }


        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

}
