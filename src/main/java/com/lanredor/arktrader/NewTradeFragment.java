/*
 * Drives the trade tab. It shows the account's open positions in a RecyclerView through
 * TradeAdapter, shows an account summary panel, and can rebuild a hand-made positions and orders
 * block inside llList, with controls to filter, select, close, hedge-close and cancel trades. Each
 * list is read fresh from the DataModel singleton with the sort-by-name preference, and the
 * selection is kept mostly on the Trade objects through setChecked. Refreshes come through two
 * observers that onResume registers and onPause removes: JedisClient calls update(), and
 * NotificationService triggers updateOpenPositions. Close requests go out through VolleyService
 * with a tag string, and mResultCallback routes each reply by that tag, re-fetching positions
 * after a close.
 */
package com.lanredor.arktrader;

import com.lanredor.arktrader.view.MainActivity;
import Observers.JedisClient;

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
import android.view.Window;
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

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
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

import io.realm.internal.SyncObjectServerFacade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements java.util.Observer so JedisClient can push changes into update() while the fragment
 * is resumed. The fragment is also passed as the click listener of both account summary headers,
 * so their taps reach onClick further down. The fields below hold UI state that the inner listener
 * classes, dialogs and network callbacks all read and change, so a change to one field's meaning
 * affects several of those paths.
 */
public class NewTradeFragment extends TopFragment implements Observer {

    private final static float TIME_DELAY = 1;

    /**
     * Sort Positions and Order lists by their symbol names.
     */
    private boolean isSortByName = false;
    /**
     * Button to select all open positions.
     */
    private Button buttonSelectAllPositions = null;
    /**
     * Button to select all pending orders.
     */
    private Button buttonSelectAllOrders = null;
    /**
     * True when positions were selected/unselected.
     */
    private boolean isPositionsSelected = false;
    /**
     * True pending orders were selected/unselected.
     */
    private boolean isOrdersSelected = false;
    /**
     * True when positions were tapped. False, when orders were tapped.
     */
    private boolean isPositionsList = true;
    private final static String CANCELORDER = "Are you sure to cancel order %%s, %%s, %%s at %%s";
    /**
     * Searched symbol name to filter the grid.
     */
    private String mSearchSymbolName = "";
    /**
     * Bound to the main looper, so the work that update() posts runs on the UI thread whichever
     * thread JedisClient notifies from. Views may only be changed on that thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The array of open positions to selected and close.
     */
    private ArrayList<Trade> mSelectedPositions = new ArrayList<Trade>();
    /**
     * The array of selected pending orders.
     */
    private ArrayList<Trade> mSelectedOrders = new ArrayList<Trade>();
    private static final String TAG = "NewTradeFragment";
    /**
     * The list of check boxes for all open positions.
     */
    private ArrayList<CheckBox> mPositionsCheckBox;
    /**
     * The list of check boxes for all pending orders.
     */
    private ArrayList<CheckBox> mOrdersCheckBox;
    /**
     * The selected position index to manage.
     */
    public int mSelectedPositionIndex;
    /**
     * The selected pending order index to manage.
     */
    private int mSelectedOrderIndex;
    private static final String ACTION_SWITCH_TRADE = "switch_to_trade";
    /**
     * Passed as the snackbar action key with every close-position and cancel-order result message
     * sent to showSnackBarWithAction.
     */
    private static final String ACTION_SWITCH_HISTORY = "switch_to_history";
    /**
     * The layout of last tapped position row.
     */
    private View llPastClickedPosition = null;
    /**
     * The layout of last tapped order row.
     */
    private View llPastClickedOrder = null;


    TextView tvFilter;
    /**
     * to check whether profitable checkbox is selected or not
     */
    boolean isProfitable;
    /**
     * to check whether unprofitable checkbox is selected or not
     */
    boolean isUnprofitable;
    /**
     * to check whether select all checkbox is selected or not
     */
    boolean isSelectALL;
    /**
     * The background colour captured on ACTION_DOWN by each row's touch listener. Other touch
     * events and the click and long-click listeners restore it. One field serves every row, so it
     * always holds the colour of the row pressed last.
     */
    private int originalCellColor = 0;

    /**
     * The index of the position row whose detail area was last expanded by a long click, or -1 for
     * none. A second long click on the same row resets it to -1.
     */
    private int mClickedPositionIndex = -1;
    /**
     * The same toggle for order rows. updatePendingOrders marks row i as clicked when i equals
     * this value, so an expanded order survives a rebuild.
     */
    private int mClickedOrderIndex = -1;
    /**
     * Handed unchanged to the TradeAdapter constructor. This class never adds anything to it.
     */
    ArrayList<Integer> openLayout = new ArrayList<>();
    /**
     * Holds one "yes" or "no" entry per open position, in the order of
     * openPositions(isSortByName). The filter dialog rebuilds it and hands it to the adapter. The
     * same list object is given to the adapter when the adapter is created, so clearing it here
     * also clears the adapter's copy until the dialog reassigns it.
     */
    ArrayList<String> checkBoxSelect = new ArrayList<>();

    RecyclerView recyclerView;
    private RelativeLayout parentLayout;
    MyLinearLayoutManager lym;

    int totalItemCount;
    int visibleItemCount;
    int firstVisibleItem;
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;


    /**
     * indexes of the positions that match the search
     */
    private ArrayList<Integer> mPositionIndexList = new ArrayList<Integer>();
    /**
     * indexes of the orders that match the search
     */
    private ArrayList<Integer> mOrderIndexList = new ArrayList<Integer>();

    private RelativeLayout search_layout;
    private LinearLayout llAccSummRow2, llAccSummRow3, llAccSumm_q, llAccSumm_p;
    private ScrollView svContent;
    private Intent mIntent;
    private TextView txtvBalance, txtvFreeMargin, txtvFloatingPL, txtvEquity, txtvUsedMargin, txtvMarginLevel, txtvCredit, txtvAccount,
            tvEquity_p, tvUsedMargin_p, tvFreeMargin_p, tvTotalPL;
    private Animation fadeinAnim;
    private LinearLayout llList;
    private static int firstVisibleInListview;
    EditText etSearch;
    private TextView tvDone;
    /**
     * Built once by initVolleyCallback in onCreateView and given to every VolleyService created
     * here. The tag sent with each request picks the branch that handles the reply.
     */
    IResult mResultCallback = null;
    VolleyService mVolleyService;
    static final Class<?>[] constructorSignature = new Class[]{
            Context.class, AttributeSet.class};
    /**
     * Read once in onCreateView. Every check in this class treats null like a server without the
     * physical interface, and the delivery menu item stays hidden when it is null.
     */
    Server currentServer = null;
    /**
     * Maps a trade id to the PositionRow built for it by addPositionRow. OrderRow receives the
     * map, and updateRowsForPendingOrders uses it to colour the bar of the position that an order
     * manages along with the order's own bar.
     */
    private HashMap<String, PositionRow> mPositionRowMap = new HashMap<>();
    /**
     * Created in onViewCreated. updateRowsForPositions dismisses it if it is showing, so any
     * refresh of the rows ends a wait started on it.
     */
    ProgressDialog progressDialog;
    /**
     * Null until the first updateRowsForPositions call creates it. The search watcher, onResume
     * and updateOpenPositions check for null, so they do nothing before it exists.
     */
    TradeAdapter tradeAdapter;

    /**
     * Shows the filter dialog with three toggles: all positions, profitable only and unprofitable
     * only. Each toggle clears the other two flags, rebuilds checkBoxSelect and sets the checked
     * state on every open position. A profitable pick checks trades with getPL() > 0 and an
     * unprofitable pick checks trades with getPL() < 0, so a trade at exactly zero is checked by
     * neither. For example, with P/L values 5, 0 and -3, "profitable" gives yes, no, no and
     * "unprofitable" gives no, no, yes.
     */
    private void showFilterDialog(View view) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.filterdialog);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        final TextView selectAll = (TextView) dialog.findViewById(R.id.selectAllTv);
        final TextView selectProfitable = (TextView) dialog.findViewById(R.id.selectProfitableTv);
        final TextView selectUnProfitable = (TextView) dialog.findViewById(R.id.selectUnprofitableTv);
        View tradesaperator = dialog.findViewById(R.id.tradesaperator);
        RelativeLayout rltv = (RelativeLayout) dialog.findViewById(R.id.tvtrade);
        RelativeLayout rladvance = (RelativeLayout) dialog.findViewById(R.id.tvadvance);
        RelativeLayout rlunpredictable = (RelativeLayout) dialog.findViewById(R.id.tvselectUnprofitable);

        View tradeonesaperator = dialog.findViewById(R.id.tradeonesaperator);
        View selectUnProfitablesaperator = dialog.findViewById(R.id.selectUnprofitablesaperator);

        // A transparent window background lets the rounded drawable set on fillBackground show
        // without the default dialog frame behind it.
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final RelativeLayout fillBackground = (RelativeLayout) dialog.findViewById(R.id.fillBackground);



        // The "isnightmode" preference chooses between the dark and light drawable, text colours
        // and separator colours. The same check repeats across this class for every view it
        // styles.
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
        {
            fillBackground.setBackgroundResource(R.drawable.darkmoderoundedlayout);
            selectAll.setTextColor(Color.parseColor("#ffffff"));
            title.setTextColor(Color.parseColor("#ffffff"));
            selectProfitable.setTextColor(Color.parseColor("#ffffff"));
            selectUnProfitable.setTextColor(Color.parseColor("#ffffff"));
            tradesaperator.setBackgroundColor(Color.parseColor("#242638"));
            tradeonesaperator.setBackgroundColor(Color.parseColor("#242638"));
            selectUnProfitablesaperator.setBackgroundColor(Color.parseColor("#242638"));

        }
        else

        {
            fillBackground.setBackgroundResource(R.drawable.lightmoderoundedbackground);
            selectProfitable.setTextColor(Color.parseColor("#000000"));
            selectAll.setTextColor(Color.parseColor("#000000"));
            title.setTextColor(Color.parseColor("#000000"));
            selectUnProfitable.setTextColor(Color.parseColor("#000000"));
            tradesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            tradeonesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            selectUnProfitablesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));




        }



        // The labels show the current flags, so one row works as both select and unselect. The
        // click handlers below then decide what to do by reading the label back.
        if (isProfitable){
            selectProfitable.setText(R.string.unselectProfitable);
        } else {
            selectProfitable.setText(R.string.selectProfitable);
        }
        if (isUnprofitable){
            selectUnProfitable.setText(R.string.UnselectUnprofitable);
        } else {
            selectUnProfitable.setText(R.string.selectUnprofitable);
        }
        if (isSelectALL){
            selectAll.setText(R.string.UnselectAll);
        } else {
            selectAll.setText(R.string.SelectAll);
        }
        // The profitable toggle. Every open position gets an entry in checkBoxSelect and an
        // explicit checked state, so the adapter's list stays the same length as the data.
        rladvance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isUnprofitable = false;
                isSelectALL = false;
                checkBoxSelect.clear();
                ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
                // Compares the current label with the "select" string. When isProfitable was true,
                // the label reads "unselect", so this tap goes to the else branch and clears
                // everything.
                if (selectProfitable.getText().toString().equalsIgnoreCase(getResources().getString(R.string.selectProfitable))){
                    isProfitable = true;
                    for (int i = 0; i < openPositions.size(); i++) {
                        if (openPositions.get(i).getPL() > 0){
                            openPositions.get(i).setChecked(true);
                            checkBoxSelect.add("yes");
                        } else {
                            openPositions.get(i).setChecked(false);
                            checkBoxSelect.add("no");
                        }
                    }
                } else {
                    // The unselect path. checkBoxSelect was just cleared, so add(i, "no") fills
                    // positions 0, 1, 2 in order, just as an append would.
                    for (int i = 0; i < openPositions.size(); i++) {
                        isProfitable = false;
                        checkBoxSelect.add(i,"no");
                        openPositions.get(i).setChecked(false);
                    }
                }
                // Hands the rebuilt list to the adapter. onResume is then called to clear the
                // search text and push the current positions and summary figures to the screen
                // before the dialog closes.
                tradeAdapter.checkBoxSelect = checkBoxSelect;
                onResume();
                dialog.dismiss();
            }
        });
        // The unprofitable toggle. It mirrors the profitable one but selects trades with a
        // negative P/L and resets the other two flags.
        rlunpredictable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isProfitable = false;
                isSelectALL = false;
                checkBoxSelect.clear();
                ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
                if (selectUnProfitable.getText().toString().equalsIgnoreCase(getResources().getString(R.string.selectUnprofitable))){
                    isUnprofitable = true;
                    for (int i = 0; i < openPositions.size(); i++) {
                        if (openPositions.get(i).getPL() < 0){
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
                        checkBoxSelect.add(i,"no");
                    }
                }
                tradeAdapter.checkBoxSelect = checkBoxSelect;
                onResume();
                dialog.dismiss();
            }
        });
        // The select-all toggle. It flips isSelectALL and checks or unchecks every open position.
        // It resets both other labels itself, because the dialog stays built until it is
        // dismissed.
        rltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isProfitable = false;
                isUnprofitable = false;
                selectUnProfitable.setText(R.string.selectUnprofitable);
                selectProfitable.setText(R.string.SelectAll);
                checkBoxSelect.clear();
                ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
                if (isSelectALL) {
                    isSelectALL = false;
                    for (int i = 0; i < openPositions.size(); i++) {
                        checkBoxSelect.add("no");
                        openPositions.get(i).setChecked(false);
                    }
                } else {
                    isSelectALL = true;
                    for (int i = 0; i < openPositions.size(); i++) {
                        checkBoxSelect.add("yes");
                        openPositions.get(i).setChecked(true);
                    }
                }
                tradeAdapter.checkBoxSelect = checkBoxSelect;
                // Only notifies the adapter, unlike the other two toggles, so the current search
                // text and filter stay in place.
                tradeAdapter.notifyDataSetChanged();
                dialog.dismiss();


            }
        });

        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_trade, container, false);
        // Raises DataModel's force-sort flags for positions and orders, then reads the
        // sort-by-name preference. Every openPositions and pendingOrders call in this class passes
        // that preference.
        DataModel.getInstance().forcePositionsSort = true;
        DataModel.getInstance().forceOrdersSort = true;
        isSortByName = UserPreferences.getInstance().isSortByName();
        LinearLayout closeLl = (LinearLayout) view.findViewById(R.id.closeLl);
        // Closes every open position whose Trade is checked, whatever the search filter currently
        // hides, because it scans the full openPositions list and not the visible rows. When
        // nothing is checked, no request is sent.
        closeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mSelectedPositions.clear();
                ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
                for (int i = 0; i < openPositions.size(); i++) {
                    if (openPositions.get(i).isChecked()) {
                        try {
                            Trade selectedTrade = openPositions.get(i);
                            mSelectedPositions.add(selectedTrade);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    if (!mSelectedPositions.isEmpty()) {
                        closeSelectedOpenPositions();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        parentLayout = (RelativeLayout) view.findViewById(R.id.parent_trade_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        lym = new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lym);
        // The first call creates tradeAdapter and attaches it to the RecyclerView. The layout
        // manager has to be set just before this so the list can lay out.
        updateRowsForPositions();
        String selectedLanguage = UserPreferences.getInstance().getSelectedLanguage();
        // For Arabic the whole trade layout is mirrored with a 180-degree Y rotation. Any other
        // language resets the rotation to 0.
        if (selectedLanguage.equalsIgnoreCase("ar")) {
            parentLayout.setRotationY(180);
        } else {
            parentLayout.setRotationY(0);

        }


        llList = (LinearLayout) view.findViewById(R.id.llList_q);
        llList.setOrientation(LinearLayout.VERTICAL);
        // A single fade-in animation object shared by the summary rows and the row detail toggles.
        fadeinAnim = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
        etSearch = (EditText) view.findViewById(R.id.etSearchTrade);
        llAccSumm_q = (LinearLayout) view.findViewById(R.id.llAccSumm_q);
        search_layout = (RelativeLayout) view.findViewById(R.id.search_layout);
        llAccSumm_p = (LinearLayout) view.findViewById(R.id.llAccSumm_p);
        // Both summary headers route to this fragment's onClick, but only the llAccSumm_q id is
        // acted on there.
        llAccSumm_q.setOnClickListener(this);
        llAccSumm_p.setOnClickListener(this);
        LinearLayout selectAllLl = (LinearLayout) view.findViewById(R.id.selectAllLl);
        // A per-server preference shows or hides the select-all and close controls. INVISIBLE
        // keeps their space, so the rest of the header does not shift.
        if (UserPreferences.getInstance().getSelectedServerShowCloseItems()) {
            selectAllLl.setVisibility(View.VISIBLE);
            closeLl.setVisibility(View.VISIBLE);
        } else {
            selectAllLl.setVisibility(View.INVISIBLE);
            closeLl.setVisibility(View.INVISIBLE);
        }

        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
        {
            search_layout.setBackgroundColor(Color.parseColor("#252831"));
            etSearch.setBackgroundColor(Color.parseColor("#252831"));
            parentLayout.setBackgroundColor(Color.parseColor("#0A0C18"));


        }
        else
        {
            search_layout.setBackgroundColor(Color.parseColor("#ffffff"));
            parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        }



        selectAllLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog(view);
            }
        });
        txtvBalance = (TextView) view.findViewById(R.id.txtvBalance_q);
        txtvFreeMargin = (TextView) view.findViewById(R.id.txtvFreeMargin_q);
        txtvFloatingPL = (TextView) view.findViewById(R.id.txtvFloatingPL_q);
        txtvEquity = (TextView) view.findViewById(R.id.txtvEquity_q);
        llAccSummRow2 = (LinearLayout) view.findViewById(R.id.llAccSummRow2_q);
        txtvUsedMargin = (TextView) view.findViewById(R.id.txtvUsedMargin_q);
        txtvMarginLevel = (TextView) view.findViewById(R.id.txtvMarginLevel_q);
        llAccSummRow3 = (LinearLayout) view.findViewById(R.id.llAccSummRow3_q);

        tvEquity_p = (TextView) view.findViewById(R.id.tvEquity_p);
        tvUsedMargin_p = (TextView) view.findViewById(R.id.tvUsedMargin_p);
        tvFreeMargin_p = (TextView) view.findViewById(R.id.tvFreeMargin_p);
        tvTotalPL = (TextView) view.findViewById(R.id.tvTotalPL);

        // Physical-interface servers get the _p summary and lose the total P/L label and the _q
        // panel. Other servers keep the _q panel and collapse its second and third rows unless the
        // summary-expanded preference is set.
        currentServer = DataModel.getInstance().currentServerInfo();
        if (currentServer != null && currentServer.getIsPhysicalInterface()) {
            tvTotalPL.setVisibility(View.GONE);
            llAccSumm_q.setVisibility(View.GONE);
            llAccSumm_p.setVisibility(View.VISIBLE);
        } else {
            tvTotalPL.setVisibility(View.VISIBLE);
            llAccSumm_p.setVisibility(View.GONE);
            if (!UserPreferences.getInstance().getSummaryExpanded()) {
                llAccSummRow2.setVisibility(View.GONE);
                llAccSummRow3.setVisibility(View.GONE);
            }
        }


        txtvAccount = (TextView) view.findViewById(R.id.txtvAccount_q);
        txtvCredit = (TextView) view.findViewById(R.id.txtvCredit_q);

        // These lists must exist before any addPositionRow or addOrderRow call, because those
        // methods append the checkbox of each unselected row to them.
        mPositionsCheckBox = new ArrayList<CheckBox>();
        mOrdersCheckBox = new ArrayList<CheckBox>();
        tvDone = (TextView) view.findViewById(R.id.bDone);
        // Hides the keyboard and empties the search field. That fires afterTextChanged, which
        // passes an empty filter to the adapter.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.hideKeyboard(mContext, etSearch);
                etSearch.setText("");
            }
        });
        // Must run before the first request is built, because each VolleyService is constructed
        // with mResultCallback.
        initVolleyCallback();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the text so leading or trailing spaces do not change the adapter filter.
                // The text is also kept in mSearchSymbolName, which updatePendingOrders uses for
                // its own substring match.
                mSearchSymbolName = etSearch.getText().toString().trim();
                if (tradeAdapter != null) {
                    tradeAdapter.getFilter().filter(mSearchSymbolName);

                }

            }
        });
        return view;
    }

    /**
     * This hint can arrive before onCreateView, when the summary rows do not exist yet, hence the
     * null check. When collapsing, the fade starts before the rows are set to GONE.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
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
     * Request code 1 matches the startActivityForResult calls in positionsTrade and orderTrade.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                data.getStringExtra("result");
            }
        }
    }

    /**
     * Builds one PositionRow for a trade and appends it to parentLinearLayout. It returns the
     * parent, not the row. Rows built with isSelected get only a highlight colour. All other rows
     * get a checkbox entry, a context menu, click, long-click and touch-highlight listeners.
     */
    public View addPositionRow(boolean isDisabled, final LinearLayout parentLinearLayout, String symbolName,
                               String transactionType, String amount, String openRate, String currentPrice,
                               String tp, String sl, String tipTP, String tipSL, int number, int position,
                               boolean isSelected, boolean isPositions, Trade selectedTrade,
                               boolean isClicked) {
        PositionRow positionRow = new PositionRow(this.mContext, isDisabled, symbolName, transactionType, amount,
                openRate, currentPrice, tipSL, number, position, isSelected, isPositions, selectedTrade, isClicked);
        if (selectedTrade != null) {
            // Keyed by trade id, so a second row for the same id replaces the first in the map.
            mPositionRowMap.put(selectedTrade.getId(), positionRow);
        }
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        positionRow.setLayoutParams( vlp );
        positionRow.setOrientation(LinearLayout.HORIZONTAL);
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
            positionRow.setBackgroundColor(isSelected ? Color.parseColor("#161824") : Color.WHITE);
        else
            positionRow.setBackgroundColor(isSelected ? Color.parseColor("#CCCCCC") : Color.WHITE);
        positionRow.setClickable(true);
        positionRow.setLongClickable(true);
        // Remembers this row's hidden detail view as the expanded one, so the next long click on a
        // different position row can collapse it.
        if (isClicked) {
            llPastClickedPosition = positionRow.llHide;
        }
        // Checkboxes are appended in build order. The k-th checkbox must therefore belong to the
        // k-th entry of mPositionIndexList, which is the pairing that the select-all and
        // close-selected buttons rely on.
        if (!isSelected) {
            if (isPositions)
                mPositionsCheckBox.add(positionRow.chb);
            else
                mOrdersCheckBox.add(positionRow.chb);
            // On physical-interface servers the checkbox is hidden and the detail view (child 1 of
            // the row's second child) is forced visible. The long-click listener returns early on
            // such servers, so the detail view stays open.
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                positionRow.chb.setVisibility(View.GONE);
            }
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                LinearLayout row1 = (LinearLayout) positionRow.getChildAt(1);
                row1.getChildAt(1).setVisibility(View.VISIBLE);
            }
            registerForContextMenu(positionRow);
            // number is 1-based, so number - 1 is the list index. That index is converted to its
            // position inside mPositionIndexList, or -1 when it is absent. For example, number 3
            // with the list [0, 2, 5] gives index 2 and pos 1, and CellClickListener later maps
            // pos 1 back to 2.
            positionRow.setOnClickListener(new CellClickListener(getPositionIndexBySearch(number - 1), isPositions));
            positionRow.setOnLongClickListener(new CellLongClickListenerListener(getPositionIndexBySearch(number - 1), isPositions));
            // Returns false so that click and long-click still fire after the highlight is drawn.
            positionRow.setOnTouchListener(new View.OnTouchListener() {
                float currentY = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int eventAction = event.getAction();

                    switch (eventAction) {
                        case MotionEvent.ACTION_DOWN:
                            // The cast works because every row is given a plain colour through
                            // setBackgroundColor above, which installs a ColorDrawable. A row with
                            // any other background would throw ClassCastException here.
                            originalCellColor = ((ColorDrawable) v.getBackground()).getColor();
                            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                                v.setBackgroundColor(Color.parseColor("#161824"));
                            else
                                v.setBackgroundColor(Color.GRAY);
                            currentY = event.getY();
                            break;
                        default:
                            v.setBackgroundColor(originalCellColor);
                            break;
                    }

                    return false;
                }

            });
        }
        parentLinearLayout.addView(positionRow);
        return parentLinearLayout;
    }

    /**
     * Returns false only for the OP, CP and DL trans types. Any other value, including null,
     * counts as cancellable. For example, "LO" gives true and "DL" gives false. Cancel-selected
     * uses it to skip rows silently.
     */
    private boolean canCancelOrModifyOrder(Trade trade) {
        String transType = trade.getTransType();
        return !"OP".equals(transType) && !"CP".equals(transType) && !"DL".equals(transType);
    }

    /**
     * Method to build the row for the pending order.
     */

    public View addOrderRow(boolean isDisabled, final LinearLayout parentLinearLayout, String symbolName,
                            String transactionType, String amount, String openRate, String currentPrice,
                            String tp, String sl, int number, final int position, boolean isSelected,
                            boolean isPositions, boolean canCancel, Trade selectedTrade, boolean isClicked) {
        // When selectedTrade is null (the placeholder row), empty strings are passed as the trans
        // type and managed ticket id. OrderRow also receives mPositionRowMap so it can find the
        // position row that this order manages.
        OrderRow orderRow = new OrderRow(this.mContext, mPositionRowMap, isDisabled, symbolName, transactionType, amount, openRate,
                selectedTrade != null ? selectedTrade.getTransType() : "", number, position, isSelected, selectedTrade != null ? selectedTrade.getManagedTktID() : "", selectedTrade, isClicked);
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        orderRow.setLayoutParams( vlp );
        orderRow.setOrientation(LinearLayout.HORIZONTAL);
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
            orderRow.setBackgroundColor(isSelected ? Color.parseColor("#161824") : Color.WHITE);
        else
            orderRow.setBackgroundColor(isSelected ? Color.parseColor("#CCCCCC") : Color.WHITE);
        orderRow.setGravity(Gravity.CENTER_VERTICAL);
        orderRow.setPadding(0, 0, 10, 0);
        // Same bookkeeping as addPositionRow: remember the expanded detail view, then give
        // unselected rows a checkbox entry, listeners and a context menu. The placeholder row is
        // built with isSelected set, so it gets none of these.
        if (isClicked) {
            llPastClickedOrder = orderRow.llHide;
        }
        if (!isSelected) {

            if (isPositions)
                mPositionsCheckBox.add(orderRow.chb);
            else
                mOrdersCheckBox.add(orderRow.chb);
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                orderRow.chb.setVisibility(View.GONE);
            }
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                LinearLayout row1 = (LinearLayout) orderRow.getChildAt(1);
                row1.getChildAt(1).setVisibility(View.VISIBLE);
            }
            registerForContextMenu(orderRow);
            // Like addPositionRow, the 1-based number is turned into a position inside
            // mOrderIndexList. updatePendingOrders adds index i to that list just before calling
            // this with number i + 1, so the lookup finds the entry just added.
            orderRow.setOnClickListener(new CellClickListener(getOrderIndexBySearch(number - 1), isPositions));
            orderRow.setOnLongClickListener(new CellLongClickListenerListener(getOrderIndexBySearch(number - 1), isPositions));
            orderRow.setOnTouchListener(new View.OnTouchListener() {
                float currentY = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int eventAction = event.getAction();

                    switch (eventAction) {
                        case MotionEvent.ACTION_DOWN:
                            originalCellColor = ((ColorDrawable) v.getBackground()).getColor();
                            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                                v.setBackgroundColor(Color.parseColor("#161824"));
                            else
                                v.setBackgroundColor(Color.GRAY);
                            currentY = event.getY();
                            break;
                        default:
                            v.setBackgroundColor(originalCellColor);
                            break;
                    }

                    return false;
                }

            });
        }
        // Forces the parent to be vertical, so appended order rows stack under the header tile.
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        parentLinearLayout.addView(orderRow);
        return parentLinearLayout;
    }

    /**
     * Runs on whatever thread JedisClient notifies from, so the redraw is posted to mHandler. A
     * null payload triggers no redraw.
     */
    @Override
    public void update(Observable observable, final Object data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    updateRowsForPositions();
                    updateFinancialStanding();
                }
            }
        });
    }

    /**
     * Writes the _q summary figures with "%,12.2f" in Locale.US, which means comma grouping, two
     * decimals and left space padding to 12 characters. For example, 1234567.891 becomes
     * "1,234,567.89" and 5.5 becomes "        5.50". Each double goes through new BigDecimal,
     * which keeps its exact binary value before the formatter rounds it half-up.
     */
    protected void updateFinancialStanding() {
        ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
        txtvBalance.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getBalance())));
        txtvFreeMargin.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getFreeMargin())));
        txtvFloatingPL.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
        txtvEquity.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getEquity())));
        txtvUsedMargin.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getUsedMargin())));
        txtvMarginLevel.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getMarginLevel())) + "%");
        // A margin level below 100 turns all summary text red. Otherwise the text and background
        // colours follow the day or night theme.
        if (DataModel.getInstance().financialStanding.getMarginLevel() < 100) {
            setMarginColor(getResources().getColor(R.color.red));
        } else {
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
            {
                setBackColor(getActivity().getResources().getColor(R.color.dark_blue1));
                setMarginColor(Color.WHITE);

            }
            else
            {
                setBackColor(getActivity().getResources().getColor(R.color.white));
                setMarginColor(Color.BLACK);

            }


        }
        txtvCredit.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getCredit())));
        txtvAccount.setText("" + DataModel.getInstance().financialStanding.getAccountId());
        // The total P/L label is green only when the P/L is strictly positive, so zero and losses
        // both show red. With no open positions, DataModel's total is first forced to 0, so the
        // label reads "0.00" on red.
        if (openPositions.size() > 0) {
            tvTotalPL.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
            if (DataModel.getInstance().financialStanding.getTotalPnL() > 0) {
                tvTotalPL.setBackgroundColor(getResources().getColor(R.color.green));
            } else {
                tvTotalPL.setBackgroundColor(getResources().getColor(R.color.red));
            }
        } else {
            DataModel.getInstance().financialStanding.setTotalPnL(0);
            tvTotalPL.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
            if (DataModel.getInstance().financialStanding.getTotalPnL() > 0) {
                tvTotalPL.setBackgroundColor(getResources().getColor(R.color.green));
            } else {
                tvTotalPL.setBackgroundColor(getResources().getColor(R.color.red));
            }
        }

    }

    //to get closed position response
    public void closePosition(JSONObject response) {
        // Expects a success flag and a "data" field holding a JSON string, whose own "data" object
        // carries openTicketId. A ticket id of "-4" selects the ws_error_4_2 message. Any other id
        // is formatted into the close notification. Any exception gives the generic close
        // notification.
        String resultMessage = "";
        String tid = "";
        try {
            String isSuccessNewData = response.getString("success");
            if (isSuccessNewData.equalsIgnoreCase("true")) {
                String strResponseNewData = response.getString("data");
                JSONObject objResponseNewData = new JSONObject();

                try {
                    // If the inner string does not parse, objResponseNewData stays an empty
                    // object. The getJSONObject("data") call below then throws, and control lands
                    // in the outer catch with the generic message.
                    objResponseNewData = new JSONObject(strResponseNewData);
                } catch (JSONException a) {
                    Log.d("Error", a.toString());
                }
                JSONObject error = objResponseNewData.getJSONObject("data");
                tid = error.getString("openTicketId");
                Toast.makeText(mContext, "Positions Closed Successfully", Toast.LENGTH_SHORT).show();
                if (tid.equals("-4")) {
                    resultMessage = ATraderApp.getInstance().getString(R.string.ws_error_4_2);
                } else {
                    resultMessage = ATraderApp.getInstance().getString(R.string.close_position_notification, tid);
                }
            } else {
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
            resultMessage = ATraderApp.getInstance().getString(R.string.close_position_notification);
        }
        // The result goes to the activity that ATraderApp keeps statically, and no snackbar is
        // shown when that activity is null.
        MainActivity mainActivity = ATraderApp.mainActivity;
        if (mainActivity != null) {
            mainActivity.showSnackBarWithAction(resultMessage, ACTION_SWITCH_HISTORY);
        }
    }

    /**
     * Shows one alert that lists every element of the "data" array carrying a "message". Each
     * becomes a line "Ticket <openTicketID> : <message>". For example, three results of which only
     * one has a message give a one-line dialog. No dialog appears when the array is missing, empty
     * or has no messages.
     */
    void parseResponse(JSONObject response) {
        try {
            String isSuccess = response.getString("success");
            if (isSuccess.equalsIgnoreCase("true")) {
                JSONArray data = new JSONArray();
                try {
                    data = response.getJSONArray("data");
                } catch (JSONException a) {
                    Log.d("Error", a.toString());
                }
                String strMessage = "";
                if (data.length() > 0) {
                    JSONObject objMessage;

                    for (int i = 0; i < data.length(); i++) {
                        objMessage = data.getJSONObject(i);
                        if (objMessage.has("message")) {
                            if (objMessage.has("message")) {
                                // getString throws when openTicketID is missing. The outer catch
                                // then logs it and no dialog is shown for any ticket.
                                strMessage = strMessage + "Ticket " + objMessage.getString("openTicketID") + " : " + objMessage.getString("message") + "\n";
                            }
                        }
                    }

                    if (strMessage.length() > 0) {
                        new AlertDialog.Builder(mContext)
                                .setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName()))
                                .setMessage(strMessage)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).show();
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
     * Dispatch on the tag. Tags are compared case-insensitively, and a tag not listed here only
     * clears the progress bar.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response, String tag) {
                // Cleared before dispatch, so the wait indicator ends even if a branch below
                // throws.
                DataModel.getInstance().clearProgressBar();
                // After a hedge close, the positions are re-fetched and then any per-ticket
                // messages are shown. CloseMarket does the same in the opposite order and also
                // plays the close sound.
                if (tag.equalsIgnoreCase("CloseByHedge")){
                    Log.e("CloseByHedge_response",response.toString());
                    getOpenPositions();
                    parseResponse(response);
                }
                else if (tag.equalsIgnoreCase("PositionTag")){
                    Log.e("PositionTag_response",response.toString());
                    // A PositionTag reply is the list requested by getOpenPositions. DataModel
                    // takes the JSON as the new open-position set.
                    DataModel.getInstance().setOpenPositions(response);
                }
                else if (tag.equalsIgnoreCase("CloseMarket")){
                    Log.e("CloseMarketTag_response",response.toString());
                    SoundManager.getInstance().playSound(getActivity(), "closeposition");
                    parseResponse(response);
                    getOpenPositions();
                }
            }
            @Override
            public void notifyError(String requestType, VolleyError error, String tag) {
                String msg = null;
                String body = "";
                if (error instanceof NetworkError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    msg = "The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    msg = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    msg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    msg = "Connection TimeOut! Please check your internet connection.";
                }
                // Positions are re-fetched even when the hedge close fails, so the list shows the
                // server's current state.
                if (tag.equalsIgnoreCase("CloseByHedge")){
                    getOpenPositions();
                    try {
                        body = new String(error.networkResponse.data, "utf-8");
                        Log.e("responseBody====>", body);
                        JSONObject jsonObject = new JSONObject(body);
                        Log.e("error====>", jsonObject.toString());
                        msg = jsonObject.getString("message");
                        Toast.makeText(SyncObjectServerFacade.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } catch (Exception exception) {
                        Log.e("exerror", exception.toString());
                    }
                }
                else if (tag.equalsIgnoreCase("CloseMarket")){
                    Log.e("CloseMarketerror", error.toString());
                    try {
                        body = new String(error.networkResponse.data, "utf-8");
                        Log.e("responseBody====>", body);
                        JSONObject jsonObject = new JSONObject(body);
                        Log.e("error====>", jsonObject.toString());
                        msg = jsonObject.getString("message");
                        Toast.makeText(SyncObjectServerFacade.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    } catch (Exception exception) {
                        Log.e("error", exception.toString());
                    }
                }

                // mContext is the host Activity. The progress bar is cleared only while that
                // activity is not finishing.
                if (!mContext.isFinishing()) {
                    DataModel.getInstance().clearProgressBar();
                }
                // Shows msg after the tag-specific handling, so when the body parsed, the server
                // message appears in this toast as well as the one above.
                Toast.makeText(SyncObjectServerFacade.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Requests the account's open positions with a bearer token from SharedPrefsUtils and the
     * account id from UserPreferences. The PositionTag tag routes the reply to
     * DataModel.setOpenPositions in mResultCallback. A new VolleyService is built for each call.
     */
    protected void getOpenPositions() {
        JSONObject params = new JSONObject();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));
        mVolleyService = new VolleyService(mResultCallback, getActivity());
        mVolleyService.getDataVolley(Request.Method.GET, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/trading/" + UserPreferences.getInstance().getAccountId(), params, "PositionTag", headers);
    }

    /**
     * Toasts the response "message" whether success is true or not. When "success" is present but
     * "message" is not, the JSONException is caught and only logged.
     */
    void closeByHedge(JSONObject response) {
        try {
            if (response.has("success")) {
                String message = response.getString("message");
                if (response.getString("success").equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Removes both observers registered in onResume, so neither JedisClient nor
     * NotificationService can refresh views while the fragment is paused.
     */
    @Override
    public void onPause() {
        JedisClient.getInstance().deleteObserver(NewTradeFragment.this);
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver);

        super.onPause();
    }

    /**
     * Re-applies the user's language to the activity's base resources, because a configuration
     * change can reset the locale. An empty preference leaves the locale as it is. createList then
     * rebuilds the llList block and updateRowsForPositions refreshes the adapter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String userLanguage = UserPreferences.getInstance().getSelectedLanguage();
        if (userLanguage.length() > 0) {
            Resources activityRes = getActivity().getBaseContext().getResources();
            Configuration activityConf = activityRes.getConfiguration();
            activityConf.setLocale(new Locale(userLanguage));
            activityRes.updateConfiguration(activityConf, getActivity().getBaseContext().getResources().getDisplayMetrics());
        }
        createList();
        updateRowsForPositions();
    }

    /**
     * Registers with JedisClient first, then resets the search. Setting empty text also fires the
     * text watcher, which clears the adapter filter. It then pushes the current positions and
     * fills the summary figures with the same formatting and colour rules as
     * updateFinancialStanding, which it then runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        JedisClient.getInstance().addObserver(NewTradeFragment.this);
        etSearch.setText("");
        mSearchSymbolName = "";
        ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
        if (tradeAdapter != null) {
            tradeAdapter.notifyDataSetChanged(openPositions);
        }
        txtvBalance.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getBalance())));
        txtvFreeMargin.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getFreeMargin())));
        txtvFloatingPL.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
        Log.e("testpl", DataModel.getInstance().financialStanding.getTotalPnL() + "");
        tvTotalPL.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
        if (DataModel.getInstance().financialStanding.getTotalPnL() > 0) {
            tvTotalPL.setBackgroundColor(getResources().getColor(R.color.green));
        } else {
            tvTotalPL.setBackgroundColor(getResources().getColor(R.color.red));
        }
        txtvEquity.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getEquity())));
        txtvUsedMargin.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getUsedMargin())));
        txtvMarginLevel.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getMarginLevel()))+"%");
        if (DataModel.getInstance().financialStanding.getMarginLevel() < 100) {
            setMarginColor(getResources().getColor(R.color.red));
        } else {
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
            {
                setBackColor(getActivity().getResources().getColor(R.color.dark_blue1));
                setMarginColor(Color.WHITE);

            }
            else
            {
                setBackColor(getActivity().getResources().getColor(R.color.white));
                setMarginColor(Color.BLACK);

            }
        }
        txtvCredit.setText(String.format(Locale.US, ("%,12.2f"), new BigDecimal(DataModel.getInstance().financialStanding.getCredit())));
        txtvAccount.setText("" + DataModel.getInstance().financialStanding.getAccountId());
        updateFinancialStanding();
        // Registered under the same key that onPause removes. The observer calls
        // updateOpenPositions on each notification.
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver);
    }

    /**
     * Despite the name, this method does not override the framework hook, because its parameter
     * list differs. It builds a custom dialog with close, close-by-hedge, close-all-hedge and
     * manage actions for the position at the given index. Per-server preferences decide which rows
     * show. It then fills a PopupMenu whose item visibility follows the current server's delivery,
     * SL/TP and physical-interface settings.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, final ArrayList<Trade> selectedTrade, final int position) {

        PopupMenu popup = new PopupMenu(mContext, v);
        final Dialog diloag = new Dialog(getActivity());
        diloag.setContentView(R.layout.customtradefragmentpopup);
        final TextView closeposition = (TextView) diloag.findViewById(R.id.closePosition);
        final TextView title = (TextView) diloag.findViewById(R.id.title);
        final TextView closeByHedge = (TextView) diloag.findViewById(R.id.closeByHedge);
        final TextView closeAllHedge = (TextView) diloag.findViewById(R.id.closeAllHedge);
        final TextView manageposition = (TextView) diloag.findViewById(R.id.managePosition);
        View closesaperator = diloag.findViewById(R.id.closesaperator);
        View hedgesaperator = diloag.findViewById(R.id.vcloseAllHedge);
        View closeByHedgesaperator = diloag.findViewById(R.id.bCloseByHedgeSaperator);
        View Limitorderone = diloag.findViewById(R.id.vmanagePosition);

        Window window = diloag.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final RelativeLayout fillBackground = (RelativeLayout) diloag.findViewById(R.id.fillBackground);

        final RelativeLayout rlPosition = (RelativeLayout) diloag.findViewById(R.id.tvClosePosition);
        final RelativeLayout rlhedge = (RelativeLayout) diloag.findViewById(R.id.tvcloseByHedge);
        final RelativeLayout rlCloseAllhedge = (RelativeLayout) diloag.findViewById(R.id.tvcloseAllHedge);
        final RelativeLayout rlManagePosition = (RelativeLayout) diloag.findViewById(R.id.tvmanagePosition);
        if (!UserPreferences.getInstance().getSelectedServerHideSLTP()) {
            rlManagePosition.setVisibility(View.VISIBLE);
        } else {
            rlManagePosition.setVisibility(View.GONE);
        }
        if (!UserPreferences.getInstance().getSelectedServerHideMarketTradingCloseTab()) {
            rlPosition.setVisibility(View.VISIBLE);
            rlhedge.setVisibility(View.VISIBLE);
            rlCloseAllhedge.setVisibility(View.VISIBLE);
        } else {
            rlPosition.setVisibility(View.GONE);
            rlhedge.setVisibility(View.GONE);
            rlCloseAllhedge.setVisibility(View.GONE);
        }



        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
        {
            fillBackground.setBackgroundResource(R.drawable.darkmoderoundedlayout);
            closeposition.setTextColor(Color.parseColor("#ffffff"));
            title.setTextColor(Color.parseColor("#ffffff"));
            closeByHedge.setTextColor(Color.parseColor("#ffffff"));
            closeAllHedge.setTextColor(Color.parseColor("#ffffff"));
            manageposition.setTextColor(Color.parseColor("#ffffff"));
            closesaperator.setBackgroundColor(Color.parseColor("#242638"));
            hedgesaperator.setBackgroundColor(Color.parseColor("#242638"));
            closeByHedgesaperator.setBackgroundColor(Color.parseColor("#242638"));
            Limitorderone.setBackgroundColor(Color.parseColor("#242638"));


        }
        else

        {
            fillBackground.setBackgroundResource(R.drawable.lightmoderoundedbackground);
            closeposition.setTextColor(Color.parseColor("#000000"));
            title.setTextColor(Color.parseColor("#000000"));
            closeByHedge.setTextColor(Color.parseColor("#000000"));
            closeAllHedge.setTextColor(Color.parseColor("#000000"));
            manageposition.setTextColor(Color.parseColor("#000000"));
            closesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            hedgesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            closeByHedgesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            Limitorderone.setBackgroundColor(Color.parseColor("#E5E4E2"));
        }


        // Each action dismisses the dialog before acting. positionsTrade receives the transfer
        // type: 1 for close, 3 for close-by-hedge and 2 for manage.
        rlPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diloag.dismiss();
                positionsTrade(1, position);
            }
        });
        rlhedge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diloag.dismiss();
                positionsTrade(3, position);
            }
        });
        rlCloseAllhedge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diloag.dismiss();
                String strMessage = "";
                try {
                    // Builds the confirmation text from the symbol of the position at this index.
                    // If the lookup fails, the message stays empty but the confirmation is still
                    // shown.
                    Trade selTrade = DataModel.getInstance().openPositions(isSortByName).get(position);
                    strMessage = String.format(getString(R.string.trade_alert_close_all_hedge), selTrade.getSymbol().getSymbolName());
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "13"+e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace13"));

                    e.printStackTrace();
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(getString(R.string.btn_confirmation));
                builder.setMessage(strMessage).setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // closeAllByHedge reads its symbol from mSelectedPositionIndex, not from
                        // this dialog's position argument, so that field must point at the same
                        // position when Yes is tapped.
                        closeAllByHedge();
                    }
                }).setNegativeButton(getString(R.string.btn_no), null);
                builder.create().show();
            }

        });
        rlManagePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diloag.dismiss();
                positionsTrade(2, position);
            }
        });
        diloag.show();
        if (isPositionsList) {
            // The list may have shrunk since the row was drawn, so an index at or past its end
            // stops before the menu set-up.
            if (position >= DataModel.getInstance().openPositions(isSortByName).size()) {
                return;
            }
            Trade selectedTrade1 = DataModel.getInstance().openPositions(isSortByName).get(position);
            Symbol symbol = selectedTrade1.getSymbol();
            mContext.getMenuInflater().inflate(R.menu.positions_deliver_context_menu, popup.getMenu());
            // The deliver item shows only when the server enables delivery, the symbol is
            // deliverable, DataModel has a net buy position for the symbol and the position's type
            // is 1.
            if (currentServer != null && currentServer.getIsEnableDelivery() && symbol.isDelivery() && DataModel.getInstance().getNtBuyPositions().get(selectedTrade1.getSymbol().getId()) != null && selectedTrade1.getType() == 1) {
                popup.getMenu().findItem(R.id.trade_position_deliver).setVisible(true);
            } else {
                popup.getMenu().findItem(R.id.trade_position_deliver).setVisible(false);
            }
            if (currentServer != null && !currentServer.getIsEnableSLTP()) {
                popup.getMenu().findItem(R.id.trade_position_manage).setVisible(false);
            } else {
                popup.getMenu().findItem(R.id.trade_position_manage).setVisible(true);
            }
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                popup.getMenu().findItem(R.id.trade_position_close_all_hedge).setVisible(false);
                popup.getMenu().findItem(R.id.trade_position_close_hedge).setVisible(false);
            } else {
                popup.getMenu().findItem(R.id.trade_position_close_all_hedge).setVisible(true);
                popup.getMenu().findItem(R.id.trade_position_close_hedge).setVisible(true);
            }
        } else {
            mContext.getMenuInflater().inflate(R.menu.orders_context_menu, popup.getMenu());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.llAccSumm_q) {
                // Flips the stored summary-expanded preference and then reads it back to choose
                // show or hide. The next setUserVisibleHint or setSummary call therefore renders
                // the same state.
                boolean expand = !UserPreferences.getInstance().getSummaryExpanded();
                UserPreferences.getInstance().setSummaryExpanded(expand);
                Log.v("", Boolean.toString(UserPreferences.getInstance().getSummaryExpanded()));
                if (UserPreferences.getInstance().getSummaryExpanded()) {
                    llAccSummRow2.setVisibility(View.VISIBLE);
                    llAccSummRow3.setVisibility(View.VISIBLE);
                    llAccSummRow2.startAnimation(fadeinAnim);
                    llAccSummRow3.startAnimation(fadeinAnim);
                } else {
                    // The fade starts while the rows are still visible and then they are set to
                    // GONE.
                    llAccSummRow2.startAnimation(fadeinAnim);
                    llAccSummRow3.startAnimation(fadeinAnim);
                    llAccSummRow2.setVisibility(View.GONE);
                    llAccSummRow3.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "15"+e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace15"));

            e.printStackTrace();
        }
    }

    /**
     * A linear search that returns the position of the value in mPositionIndexList, or -1. For
     * example, for 5 in [0, 2, 5] it returns 2. get(i) is an Integer, and comparing it with an int
     * unboxes it, so values are compared, not references.
     */
    private int getPositionIndexBySearch(int position) {
        for (int i = 0; i < mPositionIndexList.size(); i++) {
            if (mPositionIndexList.get(i) == position) return i;
        }
        return -1;
    }

    private int getOrderIndexBySearch(int position) {
        for (int i = 0; i < mOrderIndexList.size(); i++) {
            if (mOrderIndexList.get(i) == position) return i;
        }
        return -1;
    }

    /**
     * Public entry to re-read the sort preference after it changes. The flags make DataModel
     * re-sort, and the adapter then gets the newly ordered list.
     */
    public void refreshSortOption() {
        DataModel.getInstance().forcePositionsSort = true;
        DataModel.getInstance().forceOrdersSort = true;
        isSortByName = UserPreferences.getInstance().isSortByName();
        updateOpenPositions();
    }

    /**
     * Safe to call before the view exists, because it does nothing until both summary rows have
     * been bound.
     */
    public void setSummary() {
        if (this.llAccSummRow2 != null && this.llAccSummRow3 != null) {
            if (UserPreferences.getInstance().getSummaryExpanded()) {
                this.llAccSummRow2.setVisibility(View.VISIBLE);
                this.llAccSummRow3.setVisibility(View.VISIBLE);
                this.llAccSummRow2.startAnimation(this.fadeinAnim);
                this.llAccSummRow3.startAnimation(this.fadeinAnim);
            } else {
                this.llAccSummRow2.startAnimation(this.fadeinAnim);
                this.llAccSummRow3.startAnimation(this.fadeinAnim);
                this.llAccSummRow2.setVisibility(View.GONE);
                this.llAccSummRow3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds llList from scratch as two blocks: positions at child 0 and orders at child 1,
     * which is what updatePendingOrders and updateRowsForPendingOrders read. Each block holds one
     * inner header layout with a three-part tile. Any exception while building is printed and the
     * build stops, leaving whatever was added so far.
     */
    public void createList() {
        try {
            LinearLayout llPositions;
            LinearLayout llOrders;
            // The checkbox lists are cleared first because they index rows that removeAllViews is
            // about to discard.
            mPositionsCheckBox.clear();
            mOrdersCheckBox.clear();
            llList.removeAllViews();
            llPositions = new LinearLayout(mContext);
            llPositions.setId(R.id.llPositions);
            llPositions.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llPositions.setOrientation(LinearLayout.VERTICAL);

            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llPositions.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_blue1));
            else
                llPositions.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llList.addView(llPositions);
            LinearLayout llPositionsInner = new LinearLayout(mContext);
            llPositionsInner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The id -1 marks these header layouts. updatePendingOrders' striping loop skips
            // children with a negative id, so the headers keep their colour.
            llPositionsInner.setId(-1);
            llPositionsInner.setPadding(2, 2, 2, 2);
            llPositionsInner.setOrientation(LinearLayout.VERTICAL);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llPositionsInner.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_blue1));
            else
                llPositionsInner.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llPositions.addView(llPositionsInner);
            buttonSelectAllPositions = new Button(mContext);
            // Weight 1 inside a tile whose weight sum is 3, so the select button, the title and
            // the action button each take one third of the width.
            buttonSelectAllPositions.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            if (isPositionsSelected) {
                buttonSelectAllPositions.setText(R.string.UnselectAll);
            } else {
                buttonSelectAllPositions.setText(R.string.SelectAll);
            }
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))

                buttonSelectAllPositions.setBackgroundColor(Color.parseColor("#2b3996"));
            else
                buttonSelectAllPositions.setBackgroundColor(Color.parseColor("#30bc97"));
            buttonSelectAllPositions.setTextColor(Color.parseColor("#ffffff"));
            buttonSelectAllPositions.setTextSize(13);
            // Acts only when at least one position checkbox exists and the first one is not null.
            // It flips isPositionsSelected, updates the label and sets every checkbox. It then
            // sets the same state on each Trade named by mPositionIndexList, so the selection
            // survives a row rebuild.
            buttonSelectAllPositions.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!mPositionsCheckBox.isEmpty()) {
                        if (mPositionsCheckBox.get(0) != null) {
                            isPositionsSelected = !isPositionsSelected;
                            ((Button) v).setText(isPositionsSelected ? R.string.UnselectAll : R.string.SelectAll);
                            for (CheckBox chb : mPositionsCheckBox) {
                                if (chb != null) chb.setChecked(isPositionsSelected);
                            }
                            ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
                            for (int i = 0; i < mPositionIndexList.size(); i++) {
                                Trade selectedTrade = openPositions.get(mPositionIndexList.get(i));
                                if (selectedTrade != null)
                                    selectedTrade.setChecked(isPositionsSelected);
                            }
                        }
                    }
                }
            });
            TextView tvPostitionTile = new TextView(mContext);
            tvPostitionTile.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tvPostitionTile.setText(R.string.TradeTab_PositionsTitle);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                tvPostitionTile.setTextColor(Color.WHITE);
            else
                tvPostitionTile.setTextColor(Color.BLACK);
            tvPostitionTile.setTypeface(null, Typeface.BOLD);
            tvPostitionTile.setTextSize(16);
            tvPostitionTile.setGravity(Gravity.CENTER);
            Button bCloseSelected = new Button(mContext);
            bCloseSelected.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            bCloseSelected.setText(R.string.TradeTab_CloseSelected);
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
                bCloseSelected.setBackgroundColor(getResources().getColor(R.color.red));
            else
                bCloseSelected.setBackgroundColor(getResources().getColor(R.color.red));
            bCloseSelected.setTextColor(Color.parseColor("#ffffff"));
            bCloseSelected.setTextSize(13);
            // Pairs the i-th checked checkbox with openPositions at mPositionIndexList.get(i). An
            // index that fails is printed and that row is skipped, not the whole batch. A progress
            // dialog is shown only when something was collected.
            bCloseSelected.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mSelectedPositions.clear();
                    ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
                    for (int i = 0; i < mPositionsCheckBox.size(); i++) {
                        CheckBox chb = mPositionsCheckBox.get(i);
                        if (chb != null && chb.isChecked()) {
                            try {
                                Trade selectedTrade = openPositions.get(mPositionIndexList.get(i));
                                mSelectedPositions.add(selectedTrade);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        if (!mSelectedPositions.isEmpty()) {
                            DataModel.getInstance().showProgressDialog(getActivity());
                            closeSelectedOpenPositions();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            LinearLayout llPositionsTile = new LinearLayout(mContext);
            llPositionsTile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llPositionsTile.setOrientation(LinearLayout.HORIZONTAL);
            llPositionsTile.setWeightSum(3);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llPositionsTile.setBackgroundColor(Color.parseColor("#161824"));
            else
                llPositionsTile.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llPositionsTile.addView(buttonSelectAllPositions);
            llPositionsTile.addView(tvPostitionTile);
            llPositionsTile.addView(bCloseSelected);
            llPositionsInner.addView(llPositionsTile);
            //create orders list
            llOrders = new LinearLayout(mContext);
            llOrders.setId(R.id.llOrders);
            llOrders.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llOrders.setOrientation(LinearLayout.VERTICAL);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llOrders.setBackgroundColor(Color.parseColor("#161824"));
            else
                llOrders.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llList.addView(llOrders);
            LinearLayout llOrdersInner = new LinearLayout(mContext);
            llOrdersInner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llOrdersInner.setId(-1);
            llOrdersInner.setPadding(2, 2, 2, 2);
            llOrdersInner.setOrientation(LinearLayout.VERTICAL);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llOrdersInner.setBackgroundColor(Color.parseColor("#161824"));
            else
                llOrdersInner.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llOrders.addView(llOrdersInner);
            buttonSelectAllOrders = new Button(mContext);
            buttonSelectAllOrders.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            if (isOrdersSelected) {
                buttonSelectAllOrders.setText(R.string.UnselectAll);
            } else {
                buttonSelectAllOrders.setText(R.string.SelectAll);
            }
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                buttonSelectAllOrders.setBackgroundColor(Color.parseColor("#2b3996"));
            else
                buttonSelectAllOrders.setBackgroundColor(Color.parseColor("#30bc97"));
            buttonSelectAllOrders.setTextColor(Color.parseColor("#ffffff"));
            buttonSelectAllOrders.setTextSize(13);
            // The orders counterpart of select-all positions. It uses isOrdersSelected,
            // mOrdersCheckBox and mOrderIndexList over pendingOrders.
            buttonSelectAllOrders.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!mOrdersCheckBox.isEmpty()) {
                        if (mOrdersCheckBox.get(0) != null) {
                            isOrdersSelected = !isOrdersSelected;
                            ((Button) v).setText(isOrdersSelected ? R.string.UnselectAll : R.string.SelectAll);
                            for (CheckBox chb : mOrdersCheckBox) {
                                if (chb != null) chb.setChecked(isOrdersSelected);
                            }
                            ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
                            for (int i = 0; i < mOrderIndexList.size(); i++) {
                                Trade selectedTrade = pendingOrders.get(mOrderIndexList.get(i));
                                if (selectedTrade != null)
                                    selectedTrade.setChecked(isOrdersSelected);
                            }
                        }
                    }
                }
            });
            TextView tvOrdersTile = new TextView(mContext);
            tvOrdersTile.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tvOrdersTile.setText(R.string.TradeTab_OrdersTitle);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                tvOrdersTile.setTextColor(Color.WHITE);
            else
                tvOrdersTile.setTextColor(Color.BLACK);
            tvOrdersTile.setTypeface(null, Typeface.BOLD);
            tvOrdersTile.setTextSize(16);
            tvOrdersTile.setGravity(Gravity.CENTER);
            Button bCancelSelected = new Button(mContext);
            bCancelSelected.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            bCancelSelected.setText(R.string.TradeTab_CancelSelected);
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
                bCancelSelected.setBackgroundColor(getResources().getColor(R.color.red));
            else
                bCancelSelected.setBackgroundColor(getResources().getColor(R.color.red));
            bCancelSelected.setTextColor(Color.parseColor("#ffffff"));
            bCancelSelected.setTextSize(13);
            // Collects the checked orders, but silently leaves out any that canCancelOrModifyOrder
            // rejects. For example, with a checked LO and a checked DL, only the LO is sent. The
            // cancellation chain then starts with the plural notification message.
            bCancelSelected.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mSelectedOrders.clear();
                    ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
                    for (int i = 0; i < mOrdersCheckBox.size(); i++) {
                        CheckBox chb = mOrdersCheckBox.get(i);
                        if (chb != null && chb.isChecked()) {
                            try {
                                Trade selectedTrade = pendingOrders.get(mOrderIndexList.get(i));
                                if (!canCancelOrModifyOrder(selectedTrade))
                                    continue;
                                mSelectedOrders.add(selectedTrade);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        if (!mSelectedOrders.isEmpty()) {
                            DataModel.getInstance().showProgressDialog(getActivity());
                            cancelSelectedPendingOrders(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            LinearLayout llOrdersTile = new LinearLayout(mContext);
            llOrdersTile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llOrdersTile.setOrientation(LinearLayout.HORIZONTAL);
            llOrdersTile.setWeightSum(3);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llOrdersTile.setBackgroundColor(Color.parseColor("#161824"));
            else
                llOrdersTile.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llOrdersTile.addView(buttonSelectAllOrders);
            llOrdersTile.addView(tvOrdersTile);
            llOrdersTile.addView(bCancelSelected);
            llOrdersInner.addView(llOrdersTile);
            // Physical-interface servers hide all four header buttons with INVISIBLE, which keeps
            // the titles centred in their thirds.
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                bCloseSelected.setVisibility(View.INVISIBLE);
                buttonSelectAllPositions.setVisibility(View.INVISIBLE);
                bCancelSelected.setVisibility(View.INVISIBLE);
                buttonSelectAllOrders.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the NotificationService observer and refreshSortOption. Before the adapter exists it
     * reads the list but changes nothing.
     */
    private void updateOpenPositions() {
        ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
        if (tradeAdapter != null) {
            tradeAdapter.notifyDataSetChanged(openPositions);
        }
    }

    /**
     * Redraws the order rows under the orders header, which is llList child 1, applying the search
     * text as a case-insensitive substring match on the symbol name. For example, for symbols
     * ABCX, XYZ and QABC, the search "abc" keeps indexes 0 and 2. Row numbers stay i + 1 from the
     * full list, so the row numbers shown are 1 and 3.
     */
    private void updatePendingOrders() {
        final ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);

        LinearLayout llOrders = (LinearLayout) llList.getChildAt(1);
        if (llOrders == null) return;
        // The index stays at 1 on purpose: each removal shifts the next row into slot 1, so the
        // loop ends when only the header at slot 0 is left.
        for (int i = 1; i < llOrders.getChildCount(); ) {
            llOrders.removeViewAt(i);
        }
        mOrdersCheckBox.clear();
        if (pendingOrders.size() > 0) {
            // Counts only the rows actually added. Every filtered order is built unselected and so
            // appends exactly one checkbox, which makes mOrdersCheckBox.get(index) the checkbox of
            // the row just added.
            int index = 0;
            mOrderIndexList.clear();
            for (int i = 0; i < pendingOrders.size(); i++) {
                boolean selected = (i == mClickedOrderIndex);
                Trade order = pendingOrders.get(i);
                if (mSearchSymbolName.length() == 0 || order.getSymbol().getSymbolName().toLowerCase().contains(mSearchSymbolName.toLowerCase())) {
                    mOrderIndexList.add(i);
                    addOrderRow(false, llOrders, order.getSymbol().getSymbolName(), order.getOrderTypeText(mContext),
                            String.format(Locale.US, ("%." + DataModel.getInstance().getValidLotsLocation() + "f"), order.getAmount()),
                            String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getOpenPrice()),
                            String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getCurrentPrice()),
                            String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getSL()),
                            String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getTP()), i + 1, i, false,
                            false, canCancelOrModifyOrder(order), order, selected);
                    final CheckBox chb = mOrdersCheckBox.get(index);
                    chb.setChecked(order.isChecked());
                    // Looks up the checkbox's current slot and maps it through mOrderIndexList
                    // back to the order, so the checked state is written onto the Trade and
                    // survives the next rebuild.
                    chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int i = mOrdersCheckBox.indexOf(buttonView);
                            if (i > -1 && mOrderIndexList.size() > i)
                                pendingOrders.get(mOrderIndexList.get(i)).setChecked(isChecked);
                        }
                    });
                    index++;
                }
            }
        } else {
            // With no pending orders, a single disabled placeholder row is built with isSelected
            // set, so it gets no checkbox or listeners.
            addOrderRow(true, llOrders, "", "", "", "", "", "", "",
                    0, 0, true, false, false, null, false);
        }

        // Stripes the rows by child index, alternating between two theme colours. Children with a
        // negative id, such as the header layout created with id -1, keep their colour.
        for (int i = 0; i < llOrders.getChildCount(); i++) {
            LinearLayout v = (LinearLayout) llOrders.getChildAt(i);
            if (v.getId() < 0) {
                continue;
            }
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                v.setBackgroundColor(i % 2 == 0 ? mContext.getResources().getColor(R.color.dark_blue2) : mContext.getResources().getColor(R.color.dark_blue1));
            else
                v.setBackgroundColor(i % 2 == 1 ? Color.WHITE : Color.parseColor("#f0f0f0"));
        }

    }

    /**
     * Creates the adapter on first use with stable ids, so RecyclerView can match rows across
     * refreshes by item id. Later calls only hand it the newly read list.
     */
    private void updateRowsForPositions() {
        ArrayList<Trade> newArrayList = DataModel.getInstance().openPositions(isSortByName);
        if (tradeAdapter == null) {
            tradeAdapter = new TradeAdapter(NewTradeFragment.this, newArrayList, checkBoxSelect, openLayout);
            tradeAdapter.setHasStableIds(true);
            recyclerView.setAdapter(tradeAdapter);
        } else {
            tradeAdapter.notifyDataSetChanged(newArrayList);
        }

        // On the first call from onCreateView, progressDialog does not exist yet because
        // onViewCreated runs afterwards, so the null check is needed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, not in onCreateView, which has already run by the time onViewCreated is
        // called.
        progressDialog = new ProgressDialog(mContext);
    }

    /**
     * Writes the SL/TP text for the position at index i. Physical-interface servers show one value
     * in the SL field: SL when its text and value are both non-empty and non-zero, otherwise TP by
     * the same test, otherwise "N/A". Other servers show the stored SL and TP strings only when
     * the position has managed orders, otherwise "---".
     */
    public void setSlTpforRow(ArrayList<Trade> openPositions, int i, TextView tvSLnumber, TextView tvTPnumber) {
        if (currentServer != null && currentServer.getIsPhysicalInterface()) {
            Log.e("test_sl", openPositions.get(i).getSL() + "==" + openPositions.get(i).getTP());
            if (!openPositions.get(i).getStrSL().isEmpty() && openPositions.get(i).getSL() != 0) {
                tvSLnumber.setText(String.format(Locale.US, "%." + openPositions.get(i).getSymbol().getDecimalDigits() + "f", openPositions.get(i).getSL()));
            } else if (!openPositions.get(i).getStrTP().isEmpty() && openPositions.get(i).getTP() != 0) {
                tvSLnumber.setText(String.format(Locale.US, "%." + openPositions.get(i).getSymbol().getDecimalDigits() + "f", openPositions.get(i).getTP()));
            } else {
                tvSLnumber.setText("N/A");
            }
        } else {
            if (tvSLnumber != null) {
                if (openPositions.get(i).getManageOrdersList().size() > 0) {
                    tvSLnumber.setText(openPositions.get(i).getStrSL());
                } else {
                    tvSLnumber.setText("---");
                }
            }
            if (tvTPnumber != null) {
                if (openPositions.get(i).getManageOrdersList().size() > 0) {
                    tvTPnumber.setText(openPositions.get(i).getStrTP());
                } else {
                    tvTPnumber.setText("---");
                }
            }
        }
    }

    /**
     * Refreshes prices, SL/TP and the proximity bar of the pending order rows.
     */
    private void updateRowsForPendingOrders() {
        // Updates the existing order rows in place without rebuilding them. Order i is matched to
        // child i + 1, because child 0 is the header. Rows that are missing are skipped.
        LinearLayout llOrders = (LinearLayout) llList.getChildAt(1);
        ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
        for (int i = 0; i < pendingOrders.size(); i++) {
            Trade order = pendingOrders.get(i);
            if (llOrders == null) {
                continue;
            }
            OrderRow orderRow = (OrderRow) llOrders.getChildAt(i + 1);
            if (orderRow == null) {
                continue;
            }
            TextView tvPrice;
            // Physical-interface servers show the live price of non-ST orders in the
            // amount-at-open field. All other orders use the current-price field.
            if (currentServer != null && currentServer.getIsPhysicalInterface() && !order.getTransType().equalsIgnoreCase("ST")) {
                tvPrice = orderRow.tvAmountAtOpenPrice;
            } else {
                tvPrice = orderRow.tvCurrentPrice;
            }
            if (tvPrice == null) {
                continue;
            }
            String price = String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getCurrentPrice());
            // The text is set only when it changed, which avoids relayout on every tick.
            if (!tvPrice.getText().equals(price)) {
                tvPrice.setText(price);
            }
            TextView tvSLnumber = orderRow.tvSLnumber;
            TextView tvTPnumber = orderRow.tvTPnumber;
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
                tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
                tvPrice.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
            } else {
                tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
                tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
                tvPrice.setTextColor(mContext.getResources().getColor(R.color.black_color));
            }
            // Declared inside the loop, so it resets to 0 for each order. Orders that are neither
            // LO nor ST keep a target of 0 and a stop of 0.
            double targetPrice = 0;
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                if (!order.getStrSL().isEmpty() && order.getSL() != 0) {
                    tvSLnumber.setText(String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getSL()));
                } else if (!order.getStrTP().isEmpty() && order.getTP() != 0) {
                    tvSLnumber.setText(String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getTP()));
                } else {
                    tvSLnumber.setText("N/A");
                }
            } else {
                if (tvSLnumber != null) {
                    tvSLnumber.setText(order.getStrSL());
                }
                if (tvTPnumber != null) {
                    tvTPnumber.setText(order.getStrTP());
                }
            }
            LinearLayout llbar = orderRow.llbar;
            Symbol symbol = order.getSymbol();
            if (symbol != null) {
                // a price counts as near when it is within 100 points
                double threshold = Math.pow(10, symbol.getDecimalDigits() * -1) * 100;
                // The threshold is 100 price points. For example, with 5 decimal digits it is 100
                // × 10^-5 = 0.001, and with 2 digits it is 1.0.
                double currentPrice = order.getCurrentPrice();
                double stopPrice;
                // LO orders measure against their open price and have no stop. ST orders measure
                // against TP as the target and SL as the stop.
                if (order.getTransType().equalsIgnoreCase("LO")) {
                    targetPrice = order.getOpenPrice();
                    stopPrice = 0;
                } else if (order.getTransType().equalsIgnoreCase("ST")) {
                    targetPrice = order.getTP();
                    stopPrice = order.getSL();
                } else {
                    stopPrice = 0;
                }
                // For example, an LO with open price 1.10050, a current price of 1.10000 and 5
                // digits has a distance of 0.0005, which is below 0.001, so it counts as near. A
                // stop of 0 sits far from any normal price, so the stop test does not fire for LO
                // orders.
                double targetDistance = Math.abs(targetPrice - currentPrice);
                double stopDistance = Math.abs(stopPrice - currentPrice);
                PositionRow positionRow = mPositionRowMap.get(order.getManagedTktID());
                // Near the target, an LO colours only its own bar: red for types above 2, green
                // for types 1 and 2, unchanged otherwise. An ST near its TP turns green on both
                // its own bar and the managed position's bar.
                if (targetDistance < threshold) {
                    if (order.getTransType().equalsIgnoreCase("LO")) {
                        if (order.getType() > 2) {
                            llbar.setBackgroundColor(getResources().getColor(R.color.red));
                        } else if (order.getType() > 0) {
                            llbar.setBackgroundColor(getResources().getColor(R.color.green));
                        }
                    } else if (order.getTransType().equalsIgnoreCase("ST")) {
                        llbar.setBackgroundColor(getResources().getColor(R.color.green));
                        if (positionRow != null) {
                            positionRow.llbar.setBackgroundColor(getResources().getColor(R.color.green));
                        }
                    }
                } else if (stopDistance < threshold) {
                    // Near the stop, both the order bar and its managed position bar turn red.
                    llbar.setBackgroundColor(getResources().getColor(R.color.red));
                    if (positionRow != null) {
                        positionRow.llbar.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                } else {
                    // Neither the target nor the stop is near, so both bars go back to grey.
                    llbar.setBackgroundColor(Color.GRAY);
                    if (positionRow != null) {
                        positionRow.llbar.setBackgroundColor(Color.GRAY);
                    }
                }
            }
        }
    }

    /**
     * Handles a tap on a position or order row. pos is the row's slot in the matching search index
     * list, and it must be valid there, because get(-1) would throw.
     */
    class CellClickListener implements View.OnClickListener {
        private int pos;
        private boolean isPositions;

        public CellClickListener(int pos, boolean isPositions) {
            this.pos = pos;
            this.isPositions = isPositions;
        }

        @Override
        public void onClick(View v) {
            v.setBackgroundColor(originalCellColor);
            if (isPositions) {
                // Turns the slot back into an index in the full list and records which list was
                // tapped. The context menu that follows reads these fields.
                mSelectedPositionIndex = mPositionIndexList.get(pos);
            } else {
                mSelectedOrderIndex = mOrderIndexList.get(pos);
            }
            isPositionsList = isPositions;
            // Opens the activity's context menu for the row, which works because addPositionRow
            // and addOrderRow registered each interactive row.
            mContext.openContextMenu(v);
        }

    }

    /**
     * On a long press, toggles a row's detail area and collapses the one that was open before in
     * the same list. It returns true, so the tap listener does not also fire.
     */
    class CellLongClickListenerListener implements View.OnLongClickListener {
        private boolean isPositions;
        private int pos;

        public CellLongClickListenerListener(int pos, boolean isPositions) {
            this.pos = pos;
            this.isPositions = isPositions;
        }

        @Override
        public boolean onLongClick(View v) {
            // Physical-interface servers keep details permanently visible, so the press is
            // consumed without changing anything.
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                return true;
            }
            if (isPositions)
                mClickedPositionIndex = (mClickedPositionIndex != pos) ? pos : -1;
            else
                mClickedOrderIndex = (mClickedOrderIndex != pos) ? pos : -1;
            v.setBackgroundColor(originalCellColor);
            // Depends on the row layout: child 1 of the row is a LinearLayout whose child 1 is the
            // detail view. This is the same path that addPositionRow and addOrderRow use.
            LinearLayout row1 = (LinearLayout) ((LinearLayout) v).getChildAt(1);
            View ll = row1.getChildAt(1);
            if (ll.getVisibility() == View.VISIBLE) {
                ll.startAnimation(fadeinAnim);
                ll.setVisibility(View.GONE);
            } else {
                ll.setVisibility(View.VISIBLE);
                ll.startAnimation(fadeinAnim);
            }
            // Only the remembered view of the same kind is collapsed, so one position and one
            // order can be open at the same time. A second press on the same row only toggles it.
            if (isPositions && llPastClickedPosition != null && llPastClickedPosition != ll) {
                llPastClickedPosition.startAnimation(fadeinAnim);
                llPastClickedPosition.setVisibility(View.GONE);
            } else if (!isPositions && llPastClickedOrder != null && llPastClickedOrder != ll) {
                llPastClickedOrder.startAnimation(fadeinAnim);
                llPastClickedOrder.setVisibility(View.GONE);
            }
            if (isPositions) {
                llPastClickedPosition = ll;
            } else {
                llPastClickedOrder = ll;
            }
            return true;
        }

    }

    /**
     * Opens DeliveryActivity for the net buy position of the symbol of the position at the given
     * index. The NetTrade goes as the "selectedNetTrade" extra, which requires it to be
     * Serializable or Parcelable. A null entry is passed through as it is.
     */
    private void deliverSymbol(int selectedIndex) {
        Trade selectedtrade = DataModel.getInstance().openPositions(isSortByName).get(selectedIndex);
        NetTrade nettrade = DataModel.getInstance().getNtBuyPositions().get(selectedtrade.getSymbol().getId());
        Intent intent = new Intent(mContext, DeliveryActivity.class);
        intent.putExtra("selectedNetTrade", nettrade);
        startActivity(intent);
    }

    /**
     * Opens the trade screen for the open position at the given index.
     *
     * @param type     the transfer type passed to the trade screen
     * @param position index of the position in the open positions list
     */
    private void positionsTrade(int type, int position) {
        // Any failure, such as an index that is no longer in the list, is printed and no screen
        // opens.
        Bundle b = new Bundle();
        try {
            ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
            Trade trade = openPositions.get(position);
            // A symbol id of "0" blocks trading on that position and shows a toast.
            if ("0".equals(trade.getSymbol().getId())) {
                Toast.makeText(getActivity(), "You have no privilege on this script", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("amountcheck", trade.getAmount()+"=="+trade.getmCloseAmount());
            b.putInt("TransferType", type);
            b.putString("TradeType", "1");
            b.putString("TicketId", trade.getId());
            b.putString("SymbolId", trade.getSymbol().getId());
            b.putInt("CloseModify", type);
            b.putString("SymbolName", trade.getSymbol().getSymbolName());
            b.putInt("BuySell", trade.getType());
            // Sends the amount still open, which is the amount minus what has already been closed.
            // For example, 1.0 lots with 0.3 closed sends 0.7.
            b.putDouble("Amount", trade.getAmount()-trade.getmCloseAmount());
            b.putDouble("SL", trade.getSL());
            b.putDouble("TP", trade.getTP());

            mIntent = new Intent(mContext, DoTradeActivity.class);
            mIntent.putExtras(b);
            // Request code 1 is checked by onActivityResult.
            startActivityForResult(mIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens DoTradeActivity for the order at mSelectedOrderIndex, which CellClickListener sets.
     */
    private void orderTrade() {
        Bundle b = new Bundle();
        try {
            ArrayList<Trade> pendingOrders = DataModel.getInstance().pendingOrders(isSortByName);
            Trade order = pendingOrders.get(mSelectedOrderIndex);
            if ("0".equals(order.getSymbol().getId())) {
                Toast.makeText(getActivity(), "You have no privilege on this script", Toast.LENGTH_SHORT).show();
                return;
            }
            // LO orders go with transfer type 3 and trade type "2". ST orders go with transfer
            // type 2, trade type "3" and the managed-order flag. Any other trans type sends
            // neither, only the common extras below.
            if (order.getTransType().equalsIgnoreCase("LO")) {
                b.putInt("TransferType", 3);
                b.putString("TradeType", "2");
                b.putInt("LimitType", order.getType());
            } else if (order.getTransType().equalsIgnoreCase("ST")) {
                b.putInt("TransferType", 2);
                b.putString("TradeType", "3");
                b.putInt("LimitType", order.getType());
                b.putInt("IsManagedOrder", 1);
            }
            b.putString("OrderId", order.getId());
            b.putString("SymbolId", order.getSymbol().getId());
            b.putString("SymbolName", order.getSymbol().getSymbolName());
            b.putInt("BuySell", order.getType());
            b.putDouble("OpenPrice", order.getOpenPrice());
            b.putDouble("Amount", order.getAmount());
            b.putDouble("SL", order.getSL());
            b.putDouble("TP", order.getTP());

            mIntent = new Intent(mContext, DoTradeActivity.class);
            mIntent.putExtras(b);
            startActivityForResult(mIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one multi-close request for every trade in mSelectedPositions.
     */
    private void closeSelectedOpenPositions() {
        DataModel.getInstance().showProgressDialog(getActivity());
        Log.e("closeselectedposition", mSelectedPositions.size() + "");
        // This Handler binds to the calling thread's looper, which is the UI thread for the click
        // handlers that call this method. The worker thread below therefore only posts, and the
        // JSON building and the request run back on the UI thread.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject mainObj = new JSONObject();
                        JSONArray MainObjArray = new JSONArray();
                        for (int i = 0; i < mSelectedPositions.size(); i++) {
                            JSONObject childObj = new JSONObject();
                            Trade selectedTrade = mSelectedPositions.get(i);
                            Symbol selectedSymbol = selectedTrade.getSymbol();
                            Double clientPrice = 0.0;
                            // The client price is the shown bid for type 1 and the shown ask for
                            // type 2. Any other type keeps 0.0.
                            int lte = selectedTrade.getType();
                            switch (lte) {
                                case 1:
                                    clientPrice = selectedSymbol.getBidShown();
                                    break;
                                case 2:
                                    clientPrice = selectedSymbol.getAskShown();
                                    break;
                            }
                            try {
                                // Closes only what is still open on each ticket, matching the
                                // amount that positionsTrade passes to the trade screen.
                                childObj.put("closeAmount", mSelectedPositions.get(i).getAmount() - mSelectedPositions.get(i).getmCloseAmount());
                                childObj.put("closeComment", "");
                                childObj.put("openTicketID", Integer.parseInt(mSelectedPositions.get(i).getId()));
                                childObj.put("clientPrice", clientPrice);
                                // Each entry carries the symbol's server time next to the price it
                                // was quoted at.
                                childObj.put("lastPriceDateTime", selectedSymbol.getServerTime());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            MainObjArray.put(childObj);
                        }
                        try {
                            mainObj.put("multiCloseMarket", MainObjArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("parameters", mainObj.toString());


                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));
                        mVolleyService = new VolleyService(mResultCallback, getActivity());
                        // Tagged CloseMarket, so the reply plays the close sound, shows any
                        // per-ticket messages and re-fetches positions.
                        mVolleyService.getDataVolley(Request.Method.POST, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/client/trading/close/market", mainObj, "CloseMarket", headers);

                        // The filter flags are reset once the request is queued, so the filter
                        // dialog shows plain "select" labels next time.
                        isProfitable = false;
                        isSelectALL = false;
                        isUnprofitable = false;
                    }
                }, 0L);
            }
        };
        Thread t1 = new Thread(runnable);
        t1.start();
    }

    /**
     * Pairs opposite positions of the selected position's symbol and closes the matched amounts in
     * one hedge request.
     */
    private void closeAllByHedge() {
        JSONObject mainObj = new JSONObject();
        try {
            // Uses mSelectedPositionIndex, which CellClickListener sets, to pick the symbol.
            Trade selectedTrade1 = DataModel.getInstance().openPositions(isSortByName).get(mSelectedPositionIndex);
            String selectedHedgeTradeId = selectedTrade1.getSymbol().getId();
            ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
            ArrayList<Trade> newTradesArrayTypeTwo = new ArrayList<Trade>();
            ArrayList<Trade> newTradesArrayTypeOne = new ArrayList<Trade>();
            ArrayList<String> selectedSymbolname = new ArrayList<String>();
            selectedSymbolname.add("N/A");
            if (openPositions.size() > 0) {
                for (int i = 0; i < openPositions.size(); i++) {
                    Trade trade = openPositions.get(i);
                    // Only positions of the same symbol id take part. Type 1 goes to one group and
                    // every other type goes to the second group.
                    if (selectedHedgeTradeId.equalsIgnoreCase(trade.getSymbol().getId())) {
                        if (trade.getType() == 1) {
                            newTradesArrayTypeOne.add(trade);
                        } else {
                            newTradesArrayTypeTwo.add(trade);
                        }
                    }
                }
            }
            // Both sides must be non-empty. Otherwise nothing is sent and an alert says there are
            // no hedged positions.
            if (newTradesArrayTypeTwo.size() != 0 && newTradesArrayTypeOne.size() != 0) {
                JSONArray MainObjArray = new JSONArray();
                // A greedy match in list order. Each trade of the second group is set against type
                // 1 trades for the smaller of the two amounts, and both are reduced. For example,
                // A with 1.0 against B with 0.3 and then C with 0.5 gives the pairs (A, B, 0.3)
                // and (A, C, 0.5), leaving A at 0.2 and B and C at 0.
                for (Trade tradegreater : newTradesArrayTypeTwo) {
                    double amount;
                    for (Trade tradelower : newTradesArrayTypeOne) {
                        JSONObject childArray = new JSONObject();
                        // A fully used second-group trade stops its inner loop, and a used type 1
                        // trade is skipped, so no zero-amount pair is sent.
                        if (tradegreater.getAmount() == 0.0) {
                            break;
                        }
                        if (tradelower.getAmount() == 0.0) {
                            continue;
                        }
                        String amount1 = tradegreater.getId();
                        String amount2 = tradelower.getId();
                        if (tradegreater.getAmount() > tradelower.getAmount()) {
                            amount = tradelower.getAmount();
                            // The subtraction goes through BigDecimal so that lot amounts such as
                            // 1.0 - 0.3 come out as 0.7 exactly. The new amounts are written onto
                            // the shared Trade objects before the request is sent.
                            tradegreater.setAmount(BigDecimal.valueOf(tradegreater.getAmount()).subtract(BigDecimal.valueOf(tradelower.getAmount())).doubleValue(), true);
                            tradelower.setAmount(0, true);
                        } else {
                            // Equal amounts take this branch, so both trades drop to 0 and the
                            // pair closes the full shared amount.
                            amount = tradegreater.getAmount();
                            tradelower.setAmount(BigDecimal.valueOf(tradelower.getAmount()).subtract(BigDecimal.valueOf(tradegreater.getAmount())).doubleValue(), true);
                            tradegreater.setAmount(0, true);
                        }
                        try {
                            childArray.put("closeAmount", amount);
                            childArray.put("closeComment", "");
                            childArray.put("openTicketID1", Integer.parseInt(amount1));
                            childArray.put("openTicketID2", Integer.parseInt(amount2));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MainObjArray.put(childArray);
                    }
                }
                try {
                    mainObj.put("multiCloseMarketHedgeForm", MainObjArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DataModel.getInstance().showProgressDialog(getActivity());
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));

                mVolleyService = new VolleyService(mResultCallback, getActivity());
                // Tagged CloseByHedge, so both the reply and an error lead to a positions
                // re-fetch.
                mVolleyService.getDataVolley(Request.Method.POST, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/client/trading/close/market/hedge", mainObj, "CloseByHedge", headers);
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("There are no hedged positions").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        } catch (Exception e) {
            Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "18"+e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace18"));

            e.printStackTrace();
        }
    }

    /**
     * Cancels the queued orders one at a time, always working on the head of mSelectedOrders,
     * which must not be empty. Each completion or error drops the head and then starts the next
     * request, so at most one request is pending.
     */
    private void cancelSelectedPendingOrders(final boolean isSingleOrder) {
        Trade selectedTrade = mSelectedOrders.get(0);
        final String tid = selectedTrade.getId();
        // Only LO and ST heads issue a request. LO uses cancelLimitOrder and ST uses
        // deleteSLTPOrder. For any other type the method returns without removing the head.
        if (selectedTrade.getTransType().equalsIgnoreCase("LO")) {
            DataModel.getInstance().cancelLimitOrder(selectedTrade.getId(), new OperationExecutionListener() {
                // Unchecks and removes the head. It then either ends the batch, clearing the
                // progress bar and resetting the select-all label, or recurses to process the new
                // head.
                private void cancelNext() {
                    if (mSelectedOrders.size() > 0) {
                        Trade selectedTrade = mSelectedOrders.get(0);
                        selectedTrade.setChecked(false);
                        mSelectedOrders.remove(0);
                    }
                    if (mSelectedOrders.isEmpty()) {
                        DataModel.getInstance().clearProgressBar();
                        isOrdersSelected = false;
                        buttonSelectAllOrders.setText(R.string.SelectAll);
                    } else {
                        cancelSelectedPendingOrders(false);
                    }
                }

                @Override
                public void onComplete(String strResponse) {
                    // Advances the queue before showing the result, so the next cancel is already
                    // under way when the snackbar appears.
                    cancelNext();
                    SoundManager.getInstance().playSound(getActivity(), "cancelorder");
                    // A single-order call names the ticket in its message. A batch shows the
                    // plural message once for each order that completes.
                    String resultMessage = isSingleOrder ?
                            ATraderApp.getInstance().getString(R.string.cancel_order_notification, tid)
                            : ATraderApp.getInstance().getString(R.string.cancel_orders_notification);
                    MainActivity mainActivity = (MainActivity) (getActivity());
                    if (mainActivity != null) {
                        mainActivity.showSnackBarWithAction(resultMessage, ACTION_SWITCH_HISTORY);
                    }
                }

                @Override
                public boolean onError(String errorMsg) {
                    // The error dialog's OK shows the progress dialog again only while orders
                    // remain. cancelNext below carries on without waiting for that tap.
                    ATraderApp.getInstance().showErrorDialog(errorMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mSelectedOrders.size() > 0) {
                                DataModel.getInstance().showProgressDialog(getActivity());
                            }
                        }
                    });
                    cancelNext();
                    return true;
                }
            });
        } else if (selectedTrade.getTransType().equalsIgnoreCase("ST")) {

            // The ST path follows the same queue rules as the LO listener above, with
            // deleteSLTPOrder sending the request.
            DataModel.getInstance().deleteSLTPOrder(selectedTrade.getId(), new OperationExecutionListener() {
                private void cancelNext() {
                    if (mSelectedOrders.size() > 0) {
                        Trade selectedTrade = mSelectedOrders.get(0);
                        selectedTrade.setChecked(false);
                        mSelectedOrders.remove(0);
                    }
                    if (mSelectedOrders.isEmpty()) {
                        DataModel.getInstance().clearProgressBar();
                        isOrdersSelected = false;
                        buttonSelectAllOrders.setText(R.string.SelectAll);
                    } else {
                        cancelSelectedPendingOrders(false);
                    }
                }

                @Override
                public void onComplete(String strResponse) {
                    cancelNext();
                    SoundManager.getInstance().playSound(getActivity(), "cancelorder");
                    String resultMessage = isSingleOrder ?
                            ATraderApp.getInstance().getString(R.string.cancel_order_notification, tid)
                            : ATraderApp.getInstance().getString(R.string.cancel_orders_notification);
                    MainActivity mainActivity = (MainActivity) (getActivity());
                    if (mainActivity != null) {
                        mainActivity.showSnackBarWithAction(resultMessage, ACTION_SWITCH_HISTORY);
                    }
                }

                @Override
                public boolean onError(String errorMsg) {
                    ATraderApp.getInstance().showErrorDialog(errorMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mSelectedOrders.size() > 0) {
                                DataModel.getInstance().showProgressDialog(getActivity());
                            }
                        }
                    });
                    cancelNext();
                    return true;
                }
            });
        }
    }

    /**
     * Registered with NotificationService in onResume and removed in onPause. Each notification
     * pushes a freshly read positions list to the adapter.
     */
    private final Observer getOpenPositionsObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            updateOpenPositions();
        }
    };

    private final Observer getPendingOrdersWithMOObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {

        }
    };

    String errorResponseString = "";

    /**
     * Sets the text colour of the eight _q summary fields. The _p fields are left untouched.
     */
    private void setMarginColor(int color){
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
     * Sets the background colour of the same eight _q summary fields.
     */
    private void setBackColor(int color){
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
     * Asks DataModel for the account summary only when it holds none yet. The listener does
     * nothing with the response.
     */
    protected void getAccountSumm() {
        try {
            if (DataModel.getInstance().accSummary() == null) {
                DataModel.getInstance().getAccountSummary(new OperationExecutionListener() {
                    @Override
                    public void onComplete(String strResponse) {
                    }
                });
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * On each new tick it refreshes the position rows and, when none is held yet, requests the
     * account summary in the same way as getAccountSumm.
     */
    @Override
    protected void getNewTickUpdate() {
        updateRowsForPositions();
        try {
            if (DataModel.getInstance().accSummary() == null) {
                DataModel.getInstance().getAccountSummary(new OperationExecutionListener() {
                    @Override
                    public void onComplete(String strResponse) {
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
