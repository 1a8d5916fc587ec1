/*
 * Shows an account's trading history as a list. Each range tab (day, week, month, all, or a custom
 * range) sends one authorised GET through VolleyService, and the callback built in
 * initVolleyCallback parses the JSON reply into HistoryData records grouped as orders, positions
 * and transactions. updateHistoryData sorts the chosen list in place, either by name or newest
 * first. fillList then binds that list to a fresh HistoryBaseAdapter and recomputes the footer
 * totals in showAccountSummary. mAllHistoryList keeps the last full result, so the search box can
 * filter by currency name without a new request. onCreateView must set isLoaded before
 * showHistoryByDate will do anything, and the date fields share mSelectedCustomDate with the
 * picker listeners so the picked value lands in the right field.
 */
package com.lanredor.arktrader;

import Observers.JedisClient;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanredor.arktrader.HistoryData.HistoryData;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.History;
import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import io.realm.internal.SyncObjectServerFacade;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that handles clicks on the range tabs and buttons itself, and whose Observer update
 * recomputes the footer totals; mContext, used throughout, is not declared here and so comes from
 * TopFragment.
 */
public class HistoryFragment extends TopFragment implements View.OnClickListener, Observer {


    private static final String TAG = "HistoryFragment";
    Server currentServer;
    private Context context;
    private ListView lv;
    private LinearLayout ll_history;
    private RelativeLayout rl_history;
    private LinearLayout LinearLayout01;
    private TextView tvDay, tvWeek, tvMonth, tvCustom, tvAll, tvDone, tvOK;
    private View dayPoint, weekPoint, monthPoint, customPoint, allPoint;
    private LinearLayout llTotalCommissions;
    private TextView tvProfit, tvProfitLabel, tvCreditLabel, tvCredit, tvDepositLabel, tvDeposit, tvWithdrawalLabel, tvWithdrawal, tvCommissionLabel, tvCommission, loading;
    /**
     * Formats picker results into the custom range fields. No time zone is set on it, so it uses
     * the device default, unlike the GMT+3 formatter in onClick.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Tells the picker listeners which field to fill: 0 means the start field and any other value
     * the end field. The touch listeners set it just before the picker opens.
     */
    private int mSelectedCustomDate;
    private LinearLayout llHeader, llHeaderPotrait, llHeaderLandscape, llCustomDay;
    /**
     * Detail view currently expanded by a long click, kept so that expanding another row can
     * collapse it first; null when no row is expanded.
     */
    private View llPastExpandedCell = null;
    private EditText etStartDate, etEndDate, etSearch;
    private HistoryBaseAdapter mAdapter;
    private ArrayList<History> mHistoryList = new ArrayList<History>();
    /**
     * List bound to the adapter and summed in the footer. updateHistoryData replaces this
     * reference, so after a search it points at the filtered copy, not the full result.
     */
    private ArrayList<HistoryData> mHistoryList1 = new ArrayList<>();
    /**
     * Full result of the latest response and the source the search filter reads. After a response
     * it is the same object as mHistoryList1, so clearing or sorting either one changes both.
     */
    private ArrayList<HistoryData> mAllHistoryList = new ArrayList<>();
    /**
     * Per-category buffers. They are emptied and refilled on each response, then appended to
     * mHistoryList1 in the order orders, positions, transactions.
     */
    ArrayList<HistoryData> historyTransaction = new ArrayList<HistoryData>();
    ArrayList<HistoryData> historyPosition = new ArrayList<HistoryData>();
    ArrayList<HistoryData> historyOrder = new ArrayList<HistoryData>();
    /**
     * Set at the end of onCreateView. showHistoryByDate returns without sending a request while it
     * is false, because that path uses the tab views found during view setup.
     */
    public boolean isLoaded = false;
    private FrameLayout lists;
    private RelativeLayout relativeEdittext;

    VolleyService mVolleyService;
    IResult mResultCallback;


    private boolean isSortByName = false;

    /**
     * Registered under the GetClientsSymbols notification name in onResume and removed again in
     * onPause.
     */
    private final Observer updateList = new Observer() {
        @Override
        public void update(Observable o, Object data) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_history, container, false);

        // The view lookups below fill the fields that later methods use without null checks,
        // except for the footer views, which exist only off a physical interface.
        llHeaderPotrait = (LinearLayout) rootView.findViewById(R.id.llHeaderPotrait);


        lists = (FrameLayout) rootView.findViewById(R.id.lists);
        llHeader = (LinearLayout) rootView.findViewById(R.id.llHeader);
        LinearLayout01 = (LinearLayout) rootView.findViewById(R.id.LinearLayout01);
        rl_history = (RelativeLayout) rootView.findViewById(R.id.rl_history);
        dayPoint = rootView.findViewById(R.id.dayPoint);
        weekPoint = rootView.findViewById(R.id.weekPoint);
        monthPoint = rootView.findViewById(R.id.monthPoint);
        customPoint = rootView.findViewById(R.id.customPoint);
        allPoint = rootView.findViewById(R.id.allPoint);

        llHeaderLandscape = (LinearLayout) rootView.findViewById(R.id.llHeaderLandscape);
        // Both column headers start hidden, and fillList hides them again on every rebuild.
        llHeaderPotrait.setVisibility(View.GONE);
        llHeaderLandscape.setVisibility(View.GONE);

        llCustomDay = (LinearLayout) rootView.findViewById(R.id.layoutCustomDay);
        // Server info is read once per view creation. The long-click handler and the footer
        // decision below both use this snapshot, and a null server counts as not a physical
        // interface.
        currentServer = DataModel.getInstance().currentServerInfo();
        etSearch = (EditText) rootView.findViewById(R.id.etSearchHistory);
        relativeEdittext = (RelativeLayout) rootView.findViewById(R.id.relativeEdittext);


        lv = (ListView) rootView.findViewById(R.id.activity_history_listView);
        // The callback must exist before any request, because showHistoryByDate hands
        // mResultCallback to a new VolleyService on each call.
        initVolleyCallback();


        // A long click toggles a row's detail view. On a physical-interface server the detail is
        // only ever shown. Otherwise it toggles: expanding a row collapses any other expanded row,
        // and the adapter is told the selected position, or -1 once the row collapses.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                Animation fadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
                LinearLayout parentLayout = (LinearLayout) view;
                // Index 4 is the detail layout within the row. getChildAt returns null when the
                // row has fewer than five children, and then only the adapter refresh at the end
                // runs.
                View llExpandedCell = parentLayout.getChildAt(4);
                if (llExpandedCell != null) {
                    if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                        llExpandedCell.setVisibility(View.VISIBLE);
                    } else {
                        // A visible detail means this row was the expanded one, so collapsing it
                        // also clears llPastExpandedCell and the adapter's selection.
                        if (llExpandedCell.getVisibility() == View.VISIBLE) {
                            llExpandedCell.startAnimation(fadeInAnimation);
                            llExpandedCell.setVisibility(View.GONE);
                            llPastExpandedCell = null;
                            mAdapter.setSelectedID(-1);
                        } else {
                            llExpandedCell.setVisibility(View.VISIBLE);
                            llExpandedCell.startAnimation(fadeInAnimation);
                            // Only a different, previously expanded row is collapsed here;
                            // long-clicking the same row again goes through the collapse branch
                            // above instead.
                            if (llPastExpandedCell != null && llPastExpandedCell != llExpandedCell) {
                                llPastExpandedCell.startAnimation(fadeInAnimation);
                                llPastExpandedCell.setVisibility(View.GONE);
                            }
                            llPastExpandedCell = llExpandedCell;
                            mAdapter.setSelectedID(position);
                        }
                    }
                }
                // The adapter is refreshed after every long click, whichever branch ran.
                mAdapter.notifyDataSetChanged();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // The summary footer and its text views are created only when the server is not a physical
        // interface. On a physical interface these views stay null, so the night-mode colouring
        // below and setButtonsWithDefault skip them.
        if (currentServer == null || !currentServer.getIsPhysicalInterface()) {
            // Inflated without a parent and added as a list footer, so the totals scroll with the
            // rows instead of staying fixed on screen.
            View v = inflater.inflate(R.layout.history_summary, null);
            ll_history = (LinearLayout) v.findViewById(R.id.ll_history);
            llTotalCommissions = (LinearLayout) v.findViewById(R.id.llTotalCommission);
            tvProfit = (TextView) v.findViewById(R.id.tvProfit);
            tvProfitLabel = (TextView) v.findViewById(R.id.tvProfitLabel);
            tvCredit = (TextView) v.findViewById(R.id.tvCredit);
            tvCreditLabel = (TextView) v.findViewById(R.id.tvCreditLabel);
            tvDeposit = (TextView) v.findViewById(R.id.tvDeposit);
            tvDepositLabel = (TextView) v.findViewById(R.id.tvDepositLabel);
            tvWithdrawalLabel = (TextView) v.findViewById(R.id.tvWithdrawalLabel);
            tvWithdrawal = (TextView) v.findViewById(R.id.tvWithdrawal);
            tvCommissionLabel = (TextView) v.findViewById(R.id.tvCommissionLabel);
            tvCommission = (TextView) v.findViewById(R.id.tvCommission);
            lv.addFooterView(v);
            // Totals are computed now from whatever mHistoryList1 holds, usually nothing yet, and
            // fillList recomputes them after every rebuild.
            setupFooterView();
            v.setVisibility(View.VISIBLE);

            // When commission counts as premium, three labels are replaced with the summary_trust,
            // summary_advance and summary_refund strings; the sums shown under them stay the same.
            if (UserPreferences.getInstance().getSelectedServerCommissionAsPremium()) {
                tvCreditLabel.setText(mContext.getString(R.string.summary_trust));
                tvDepositLabel.setText(mContext.getString(R.string.summary_advance));
                tvWithdrawalLabel.setText(mContext.getString(R.string.summary_refund));
            }


        }

        // Night mode comes from the isnightmode key in SharedPrefsUtils. The footer colours are
        // applied only when the footer exists, which tvProfit being non-null stands for.
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            llHeader.setBackgroundColor(Color.parseColor("#0A0C18"));
            LinearLayout01.setBackgroundColor(Color.parseColor("#121528"));
            relativeEdittext.setBackgroundColor(Color.parseColor("#252831"));
            lists.setBackgroundColor(Color.parseColor("#000000"));
            lv.setBackgroundColor(Color.parseColor("#000000"));

            llCustomDay.setBackgroundColor(Color.parseColor("#0A0C18"));

            etSearch.setTextColor(getResources().getColor(R.color.white_color));
            if (tvProfit != null) {
                tvProfit.setTextColor(getResources().getColor(R.color.white_color));
                tvProfitLabel.setTextColor(getResources().getColor(R.color.white_color));
                tvCreditLabel.setTextColor(getResources().getColor(R.color.white_color));
                tvCredit.setTextColor(getResources().getColor(R.color.white_color));
                tvDepositLabel.setTextColor(getResources().getColor(R.color.white_color));
                tvDeposit.setTextColor(getResources().getColor(R.color.white_color));
                tvWithdrawalLabel.setTextColor(getResources().getColor(R.color.white_color));
                tvWithdrawal.setTextColor(getResources().getColor(R.color.white_color));
                tvCommissionLabel.setTextColor(getResources().getColor(R.color.white_color));
                tvCommission.setTextColor(getResources().getColor(R.color.white_color));

                ll_history.setBackgroundColor(Color.parseColor("#161824"));
            }
            rl_history.setBackgroundColor(Color.parseColor("#0A0C18"));
        } else {
            llHeader.setBackgroundColor(Color.parseColor("#ffffff"));
            LinearLayout01.setBackgroundColor(Color.parseColor("#ffffff"));
            lv.setBackgroundColor(Color.parseColor("#ffffff"));
            lists.setBackgroundColor(Color.parseColor("#ffffff"));

            etSearch.setTextColor(getResources().getColor(R.color.black));
            relativeEdittext.setBackgroundColor(Color.parseColor("#ffffff"));
            llCustomDay.setBackgroundColor(Color.parseColor("#F0F0F0"));
            if (tvProfit != null) {
                tvProfit.setTextColor(getResources().getColor(R.color.black));
                tvProfitLabel.setTextColor(getResources().getColor(R.color.black));
                tvCreditLabel.setTextColor(getResources().getColor(R.color.black));
                tvCredit.setTextColor(getResources().getColor(R.color.black));
                tvDepositLabel.setTextColor(getResources().getColor(R.color.black));
                tvDeposit.setTextColor(getResources().getColor(R.color.black));
                tvWithdrawalLabel.setTextColor(getResources().getColor(R.color.black));
                tvWithdrawal.setTextColor(getResources().getColor(R.color.black));
                tvCommissionLabel.setTextColor(getResources().getColor(R.color.black));
                tvCommission.setTextColor(getResources().getColor(R.color.black));
                ll_history.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }
            rl_history.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // All five range tabs and both the Done and OK buttons route to onClick, which branches on
        // the view id.
        tvDay = (TextView) rootView.findViewById(R.id.tvDay);
        tvDay.setOnClickListener(this);
        tvWeek = (TextView) rootView.findViewById(R.id.tvWeek);
        tvWeek.setOnClickListener(this);
        tvMonth = (TextView) rootView.findViewById(R.id.tvMonth);
        tvMonth.setOnClickListener(this);
        tvCustom = (TextView) rootView.findViewById(R.id.tvCustom);
        tvCustom.setOnClickListener(this);
        tvAll = (TextView) rootView.findViewById(R.id.tvAll);
        tvAll.setOnClickListener(this);
        tvDone = (TextView) rootView.findViewById(R.id.bDone);
        tvDone.setOnClickListener(this);
        tvOK = (TextView) rootView.findViewById(R.id.bOK);
        loading = (TextView) rootView.findViewById(R.id.loading);
        tvOK.setOnClickListener(this);
        etStartDate = (EditText) rootView.findViewById(R.id.etStartDate);
        // On finger lift, mSelectedCustomDate is set to 0 before the picker opens, so the picker
        // listener writes into the start field. Returning false lets the EditText still handle the
        // touch itself.
        etStartDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == android.view.MotionEvent.ACTION_UP) {
                    mSelectedCustomDate = 0;
                    showDatePickerDialog(etStartDate.getText().toString());
                }
                return false;
            }
        });
        etEndDate = (EditText) rootView.findViewById(R.id.etEndDate);
        // Works like the start field, but sets 1 so the picked value lands in the end field.
        etEndDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == android.view.MotionEvent.ACTION_UP) {
                    mSelectedCustomDate = 1;
                    showDatePickerDialog(etEndDate.getText().toString());
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-filters the full list with a case-insensitive substring match of
                // the trimmed query against the currency name. A query of "eur" keeps a record
                // named "EURUSD", and records with a null name never match.
                ArrayList<HistoryData> filterData = new ArrayList<>();
                try {
                    for(HistoryData data : mAllHistoryList){
                        if (data.getCurrencyName() != null && data.getCurrencyName().toLowerCase().contains(s.toString().trim().toLowerCase())){
                            filterData.add(data);
                        }
                    }

                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
                // The emptiness test uses the untrimmed text. A query of only spaces trims to an
                // empty needle that every non-null name contains, so the filtered list is shown
                // without its null-named records. Empty text shows mAllHistoryList again, which
                // makes mHistoryList1 that same object once more.
                if (etSearch.getText().toString().length() > 0) {

                    updateHistoryData(filterData);
                    Log.e("testuejk",""+etSearch.getText().length());

                } else {
                    Log.e("testuejk",""+etSearch.getText().length());
                    updateHistoryData(mAllHistoryList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "history size : "+mHistoryList.size());

            }

        });


        Global.hideKeyboard(mContext, etSearch);
        // Must be true before the request below, or showHistoryByDate would return at once.
        isLoaded = true;

        // When mHistoryList1 still holds records from an earlier response, the list is rebuilt now
        // instead of staying empty until the reply arrives.
        if (mHistoryList1.size() > 0) {
            fillList();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date endDate = new Date(Long.MAX_VALUE);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+3"));

        // startDate is midnight of today's date as df formats it. The end bound is a far-future
        // constant, so the query has no practical upper limit.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        TimeZone gmt = TimeZone.getTimeZone("GMT+3");
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(gmt);
        String formattedDate = df.format(cal.getTime());
        String startDate = formattedDate + " 00:00:00";


        // The first load is the day range, and showHistoryByDate highlights the Day tab to match.
        showHistoryByDate(UserPreferences.getInstance().getAccountId(), startDate, "9999-12-31 23:59:59", false, 1);
        // The custom date panel starts hidden; only the Custom tab shows it.
        llCustomDay.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onPause() {
        // Both registrations are dropped while the fragment is paused, so no footer recompute or
        // symbol notification reaches it until it resumes.
        JedisClient.getInstance().deleteObserver(this);
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetClientsSymbols", updateList);

        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-registered on every resume, matching the removal in onPause.
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetClientsSymbols", updateList);
        try {
            // mAdapter is null until fillList first runs; the catch absorbs that exception along
            // with any thrown by hideKeyboard.
            mAdapter.setLayout(R.layout.history_item_portrait);
            Global.hideKeyboard(mContext, etSearch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    /**
     * Single entry point for refreshing the footer; it only delegates to showAccountSummary.
     */
    public void setupFooterView() {
        showAccountSummary();
    }

    // Calculate the summary totals shown in the footer
    protected void showAccountSummary() {
        // Sums over mHistoryList1 only, so after a search the totals cover just the filtered
        // records. Any failure, such as a non-numeric amount, jumps to the catch, which puts the
        // ticket_id string into all five value fields.
        try {

            double balance = DataModel.getInstance().financialStanding.getBalance();
            double credit = 0.0;
            double deposit = 0.0;
            double withdrawal = 0.0;
            double commission = 0.0;
            double netprofite = 0.0;


            // Transactions (history type "3") feed deposit, withdrawal and credit according to
            // their type. Positions of type "2" add closeProfit to the net figure. Records of
            // every type still add their commissions below.
            if (mHistoryList1.size() > 0) {
                for (int i = 0; i < mHistoryList1.size(); i++) {
                    HistoryData tmpHistory = mHistoryList1.get(i);
                    String historyType = tmpHistory.getHistoryType();
                    if (historyType.equalsIgnoreCase("3")) {
                        // Type strings are compared ignoring case, and Adjustment is summed into
                        // deposit. For example, Deposit 100, Adjustment -10, Withdrawal 40,
                        // CreditIn 50 and CreditOut 20 give deposit 90, withdrawal 40 (shown as
                        // -40.00) and credit 30.
                        if (tmpHistory.getType().equalsIgnoreCase("Deposit")) {
                            deposit += Double.parseDouble(tmpHistory.getAmount().toString());
                        } else if (tmpHistory.getType().equalsIgnoreCase("Withdrawal")) {
                            withdrawal += Double.parseDouble(tmpHistory.getAmount().toString());
                        } else if (tmpHistory.getType().equalsIgnoreCase("Adjustment")) {
                            deposit += Double.parseDouble(tmpHistory.getAmount().toString());
                        } else if (tmpHistory.getType().equalsIgnoreCase("CreditIn")) {
                            credit += Double.parseDouble(tmpHistory.getAmount().toString());
                        } else if (tmpHistory.getType().equalsIgnoreCase("CreditOut")) {
                            credit -= Double.parseDouble(tmpHistory.getAmount().toString());
                        }
                    } else if (historyType.equalsIgnoreCase("2")) {
                        // closeProfit is set only when the response carried it, so a type "2"
                        // record without that key reaches parseDouble with whatever the getter
                        // returns.
                        netprofite += Double.parseDouble(tmpHistory.getCloseProfit());
                    }

                    // The literal "---" marks a record without commission and is skipped. When
                    // commission counts as premium, each commission is also added to net profit:
                    // commission 1.5 and open-position commission 0.5 on one record add 2.0 to
                    // both totals.
                    if(tmpHistory.getCommission() != null  && !tmpHistory.getCommission().equalsIgnoreCase("---")) {
                        commission += Double.parseDouble(tmpHistory.getCommission());
                        if (UserPreferences.getInstance().getSelectedServerCommissionAsPremium()) {
                            netprofite += Double.parseDouble(tmpHistory.getCommission());
                        }
                    }


                    // Checked separately from the commission field, so a record that carries both
                    // contributes both. The parser defaults this value to "0" for positions.
                    if (tmpHistory.getOpenPositionCommission() != null) {
                        commission += Double.parseDouble(tmpHistory.getOpenPositionCommission());
                        if (UserPreferences.getInstance().getSelectedServerCommissionAsPremium()) {
                            netprofite += Double.parseDouble(tmpHistory.getOpenPositionCommission());
                        }
                    }
                }
            }


            // "%,12.2f" pads to twelve characters with thousands separators and two decimals, and
            // a BigDecimal argument is rounded half up. For example, 1234.5 prints as "
            // 1,234.50".
            tvCredit.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(credit)));
            tvDeposit.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(deposit)));
            // Withdrawals are summed as positive amounts and negated only for display.
            tvWithdrawal.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(-1 * withdrawal)));

            tvProfit.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(netprofite)));
            tvCommission.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(commission)));


            // The commission row follows the selected server's hide setting on every recompute,
            // not just once.
            if (UserPreferences.getInstance().getSelectedServerHideTotalCommissions()) {
                llTotalCommissions.setVisibility(View.GONE);
            } else {
                llTotalCommissions.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvCredit.setText(mContext.getString(R.string.ticket_id));
            tvDeposit.setText(mContext.getString(R.string.ticket_id));
            tvWithdrawal.setText(mContext.getString(R.string.ticket_id));
            tvCommission.setText(mContext.getString(R.string.ticket_id));
            tvProfit.setText(mContext.getString(R.string.ticket_id));
        }
    }

    /**
     * Requests today's range and puts the tab state back to Day; the Day tab calls this. It
     * repeats the startup request from onCreateView and also tolerates a missing custom panel.
     */
    public void initHistoryByDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date endDate = new Date(Long.MAX_VALUE);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+3"));


        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        TimeZone gmt = TimeZone.getTimeZone("GMT+3");
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(gmt);
        String formattedDate = df.format(cal.getTime());
        String startDate = formattedDate + " 00:00:00";

        showHistoryByDate(UserPreferences.getInstance().getAccountId(), startDate, "9999-12-31 23:59:59", false, 1);

        if (llCustomDay != null)
            llCustomDay.setVisibility(View.GONE);

        // showHistoryByDate also highlights Day, but it returns early while isLoaded is false, so
        // the highlight is applied again here either way.
        setButtonsWithDefault();
        tvDay.setTextColor(Color.parseColor("#F94857"));
        dayPoint.setVisibility(View.VISIBLE);
    }


    /**
     * Builds the one callback shared by every history request; replies arrive in notifySuccess and
     * failures in notifyError.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response, String requestTag) {

                Log.e("testhistory", response.toString());


                try {
                    // The spinner is hidden first, so it disappears even when parsing fails below.
                    loading.setVisibility(View.GONE);

                    // All five lists are emptied before parsing. Because mAllHistoryList may be
                    // the same object as mHistoryList1, this also empties the list the adapter
                    // shows until the rebuild at the end.
                    mAllHistoryList.clear();
                    mHistoryList1.clear();
                    historyTransaction.clear();
                    historyOrder.clear();
                    historyPosition.clear();
                    // Each entry's historyType chooses its shape: "3" is a transaction, "4" and
                    // "5" are orders, and "1" and "2" are positions; any other value is skipped. A
                    // required key missing from an entry makes getString throw, and since the
                    // catch only logs, the lists stay partly filled and the view is not rebuilt.
                    JSONArray data = response.getJSONArray("data");
                    for (int x = 0; x < data.length(); x++) {
                        JSONObject tmpObj = data.getJSONObject(x);

                        String historyType = tmpObj.getString("historyType");
                        // Transactions get no currency name. Name sorting therefore uses their
                        // type text, and the search skips them if the name stays null.
                        if (historyType.equalsIgnoreCase("3")) {
                            HistoryData singleHostory = new HistoryData();
                            String id = tmpObj.getString("id");
                            String open_time = tmpObj.getString("dateTime");
                            String amount = tmpObj.getString("amount");
                            String type = tmpObj.getString("type");
                            String comment = tmpObj.getString("comment");
                            String created_by = tmpObj.getString("createdById");
                            String history_type = tmpObj.getString("historyType");

                            singleHostory.setId(id);
                            singleHostory.setAmount(amount);
                            singleHostory.setDateTime(open_time);
                            singleHostory.setType(type);
                            singleHostory.setComment(comment);
                            singleHostory.setCreatedById(created_by);
                            singleHostory.setHistoryType(history_type);

                            // Transactions go to their own buffer, which is appended last when the
                            // combined list is built.
                            historyTransaction.add(singleHostory);
                        } else if (historyType.equalsIgnoreCase("4")) {
                            HistoryData singleHostory = new HistoryData();
                            String id = tmpObj.getString("id");
                            String open_time = tmpObj.getString("dateTime");
                            String amount = tmpObj.getString("amount");

                            // Optional keys fall back to defaults: the open price to "0" and the
                            // other strings to empty.
                            String open_price = "0";

                            if (tmpObj.has("openPrice"))
                                open_price = tmpObj.getString("openPrice");

                            String currency_id = tmpObj.getString("currencyId");
                            String type = tmpObj.getString("type");
                            String comment = "";

                            if (tmpObj.has("comment"))
                                comment = tmpObj.getString("comment");

                            String symbol_name = "";

                            if (tmpObj.has("currencyName"))
                                symbol_name = tmpObj.getString("currencyName");

                            // The locally known symbol name, looked up by currencyId, takes
                            // priority over the server's currencyName, which is used only when the
                            // lookup returns null.
                            Symbol symbol = DataModel.getInstance().getcurrencySymbolById(currency_id);
                            String currency_name = symbol_name;

                            if (symbol != null)
                                currency_name = symbol.getSymbolName();
                            // createdById is required here, while every field after it is
                            // optional.
                            String created_by = tmpObj.getString("createdById");
                            String open_position_id = "";
                            String order_commision = "";
                            String ref_currency_price = "";
                            String order_hit_date = "";
                            String order_hit_price = "";
                            String order_sl_price = "";
                            String order_tp_price = "";
                            String deleted = "";

                            String history_type = tmpObj.getString("historyType");

                            if (tmpObj.has("openPositionId")) {
                                open_position_id = tmpObj.getString("openPositionId");
                            }

                            if (tmpObj.has("openPositionCommission"))
                                order_commision = tmpObj.getString("openPositionCommission");


                            if (tmpObj.has("refCurrencyPrice"))
                                ref_currency_price = tmpObj.getString("refCurrencyPrice");

                            if (tmpObj.has("orderHitDate"))
                                order_hit_date = tmpObj.getString("orderHitDate");

                            if (tmpObj.has("orderHitPrice"))
                                order_hit_price = tmpObj.getString("orderHitPrice");

                            if (tmpObj.has("orderSLPrice"))
                                order_sl_price = tmpObj.getString("orderSLPrice");

                            if (tmpObj.has("orderTPPrice"))
                                order_tp_price = tmpObj.getString("orderTPPrice");


                            if (tmpObj.has("deleted"))
                                deleted = tmpObj.getString("deleted");

                            singleHostory.setId(id);
                            singleHostory.setCurrencyName(currency_name);
                            singleHostory.setAmount(amount);
                            singleHostory.setOpenPrice(open_price);
                            singleHostory.setDateTime(open_time);
                            singleHostory.setType(type);
                            singleHostory.setComment(comment);
                            singleHostory.setCreatedById(created_by);
                            singleHostory.setHistoryType(history_type);
                            singleHostory.setOpenPositionId(open_position_id);

                            singleHostory.setRefCurrencyPrice(ref_currency_price);
                            singleHostory.setOrderHitDate(order_hit_date);
                            singleHostory.setOrderHitPrice(order_hit_price);
                            singleHostory.setOrderSLPrice(order_sl_price);
                            singleHostory.setOrderTPPrice(order_tp_price);

                            singleHostory.setDeleted(deleted);

                            Log.e("testfive",singleHostory.getCurrencyName() +"==="+singleHostory.getOpenPrice());

                            historyOrder.add(singleHostory);

                        } else if (historyType.equalsIgnoreCase("5"))
                        {
                            // Parsed exactly like type "4" and added to the same order buffer, so
                            // both types are shown as orders.
                            HistoryData singleHostory = new HistoryData();
                            String id = tmpObj.getString("id");
                            String open_time = tmpObj.getString("dateTime");
                            String amount = tmpObj.getString("amount");

                            String open_price = "0";

                            if (tmpObj.has("openPrice"))
                                open_price = tmpObj.getString("openPrice");

                            String currency_id = tmpObj.getString("currencyId");
                            String type = tmpObj.getString("type");
                            String comment = "";

                            if (tmpObj.has("comment"))
                                comment = tmpObj.getString("comment");

                            String symbol_name = "";

                            if (tmpObj.has("currencyName"))
                                symbol_name = tmpObj.getString("currencyName");

                            Symbol symbol = DataModel.getInstance().getcurrencySymbolById(currency_id);
                            String currency_name = symbol_name;

                            if (symbol != null)
                                currency_name = symbol.getSymbolName();
                            String created_by = tmpObj.getString("createdById");
                            String open_position_id = "";
                            String order_commision = "";
                            String ref_currency_price = "";
                            String order_hit_date = "";
                            String order_hit_price = "";
                            String order_sl_price = "";
                            String order_tp_price = "";
                            String deleted = "";

                            String history_type = tmpObj.getString("historyType");

                            if (tmpObj.has("openPositionId")) {
                                open_position_id = tmpObj.getString("openPositionId");
                            }

                            if (tmpObj.has("openPositionCommission"))
                                order_commision = tmpObj.getString("openPositionCommission");


                            if (tmpObj.has("refCurrencyPrice"))
                                ref_currency_price = tmpObj.getString("refCurrencyPrice");

                            if (tmpObj.has("orderHitDate"))
                                order_hit_date = tmpObj.getString("orderHitDate");

                            if (tmpObj.has("orderHitPrice"))
                                order_hit_price = tmpObj.getString("orderHitPrice");

                            if (tmpObj.has("orderSLPrice"))
                                order_sl_price = tmpObj.getString("orderSLPrice");

                            if (tmpObj.has("orderTPPrice"))
                                order_tp_price = tmpObj.getString("orderTPPrice");


                            if (tmpObj.has("deleted"))
                                deleted = tmpObj.getString("deleted");

                            singleHostory.setId(id);
                            singleHostory.setCurrencyName(currency_name);
                            singleHostory.setAmount(amount);
                            singleHostory.setOpenPrice(open_price);
                            singleHostory.setDateTime(open_time);
                            singleHostory.setType(type);
                            singleHostory.setComment(comment);
                            singleHostory.setCreatedById(created_by);
                            singleHostory.setHistoryType(history_type);
                            singleHostory.setOpenPositionId(open_position_id);

                            singleHostory.setRefCurrencyPrice(ref_currency_price);
                            singleHostory.setOrderHitDate(order_hit_date);
                            singleHostory.setOrderHitPrice(order_hit_price);
                            singleHostory.setOrderSLPrice(order_sl_price);
                            singleHostory.setOrderTPPrice(order_tp_price);

                            singleHostory.setDeleted(deleted);

                            Log.e("testfive",singleHostory.getCurrencyName() +"==="+singleHostory.getOpenPrice());

                            historyOrder.add(singleHostory);

                        }
                        else if (historyType.equalsIgnoreCase("1") || historyType.equalsIgnoreCase("2")) {
                            // Positions take their close time from dateTime and their open time
                            // from openPositionCreatedDate, and both keys are required.
                            HistoryData singleHostory = new HistoryData();
                            String id = tmpObj.getString("id");
                            String close_time = tmpObj.getString("dateTime");
                            String open_time = tmpObj.getString("openPositionCreatedDate");
                            String open_position_id = "";
                            String open_position_commission = "0";
                            String amount = "0";
                            String closeprice = "";
                            String openprice = "";
                            String type = "";
                            String comment = "";
                            String created_by = "";
                            String symbol_name = "";
                            String closeamount = "";
                            String method = "";
                            // Commission defaults to "0", so showAccountSummary can always parse
                            // it for positions that lack the key.
                            String commission = "0";


                            if (tmpObj.has("openPositionId"))
                                open_position_id = tmpObj.getString("openPositionId");

                            if (tmpObj.has("openPositionCommission"))
                                open_position_commission = tmpObj.getString("openPositionCommission");

                            // Amount comes from "amount", then from "openAmount", and stays "0"
                            // when neither key exists.
                            if (tmpObj.has("amount"))
                                amount = tmpObj.getString("amount");

                            else {
                                if (tmpObj.has("openAmount"))
                                    amount = tmpObj.getString("openAmount");
                            }
                            if (tmpObj.has("closePrice"))
                                closeprice = tmpObj.getString("closePrice");
                            // Unlike the optional fields around them, openPrice, type,
                            // currencyName, method, createdById and closeAmount are required here.
                            openprice = tmpObj.getString("openPrice");
                            type = tmpObj.getString("type");
                            if (tmpObj.has("comment"))

                                comment = tmpObj.getString("comment");

                            symbol_name = tmpObj.getString("currencyName");
                            method = tmpObj.getString("method");

                            if (tmpObj.has("commission"))
                                commission = tmpObj.getString("commission");


                            created_by = tmpObj.getString("createdById");
                            closeamount = tmpObj.getString("closeAmount");
                            String history_type = tmpObj.getString("historyType");

                            singleHostory.setId(id);
                            singleHostory.setCurrencyName(symbol_name);
                            singleHostory.setAmount(amount);
                            singleHostory.setClosePrice(closeprice);
                            singleHostory.setDateTime(close_time);
                            singleHostory.setOpenDate(open_time);
                            singleHostory.setOpenPositionId(open_position_id);
                            singleHostory.setType(type);
                            singleHostory.setComment(comment);
                            singleHostory.setCreatedById(created_by);
                            singleHostory.setHistoryType(history_type);


                            Symbol sy = DataModel.getInstance().getSymbolByName(symbol_name);
                            singleHostory.setOpenPrice(openprice);
                            singleHostory.setMethod(method);
                            singleHostory.setCommission(commission);
                            singleHostory.setCloseAmount(closeamount);
                            singleHostory.setOpenPositionCommission(open_position_commission);

                            // closeProfit is set only when present; showAccountSummary reads it
                            // for type "2" records.
                            if (tmpObj.has("closeProfit")) {
                                String closeProfit = tmpObj.getString("closeProfit");
                                singleHostory.setCloseProfit(closeProfit);
                            }

                            historyPosition.add(singleHostory);
                        }

                    }


                    // The groups are appended as orders, positions, transactions. Collections.sort
                    // is stable, so this order is kept among records whose sort keys tie.
                    mHistoryList1.addAll(historyOrder);
                    mHistoryList1.addAll(historyPosition);
                    mHistoryList1.addAll(historyTransaction);
                    Log.e("history_size", mHistoryList1.size() + "");
                    // From here on both fields name one list: the search reads it as the full set,
                    // while updateHistoryData sorts it in place.
                    mAllHistoryList = mHistoryList1;
                    updateHistoryData(mHistoryList1);
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error, String requestTag) {
                // Each Volley error subclass gets its own toast text; an error type matched by
                // none of the branches shows a toast with an empty message.
                loading.setVisibility(View.GONE);
                Log.e("history_error", error.toString());
                String message = "";
                if (error instanceof NetworkError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    message = "The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    message = "Access is Denied. Session expired";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                // The toast uses the application context from SyncObjectServerFacade rather than
                // this fragment's activity.
                Toast.makeText(SyncObjectServerFacade.getApplicationContext(),
                        message, Toast.LENGTH_LONG).show();

                // The shared progress bar is cleared only while the hosting activity is not
                // finishing.
                if (!mContext.isFinishing()) {
                    DataModel.getInstance().clearProgressBar();
                }
            }
        };
    }

    /**
     * Re-reads the sort preference, then re-sorts and rebinds the list currently shown.
     */
    public void refreshSortOption() {
        isSortByName = UserPreferences.getInstance().isSortByName();
        updateHistoryData(mHistoryList1);
    }

    public void updateHistoryData(ArrayList<HistoryData> historyData) {
        // The passed list becomes the shown one and is sorted in place, so the caller's own list
        // object is reordered.
        mHistoryList1 = historyData;


        if (UserPreferences.getInstance().isSortByName()) {
            // Name order compares currency names ignoring case and treats a null name as empty.
            // Transactions compare by their type text instead, so a "Deposit" sorts among the
            // names that start with D.
            Collections.sort(mHistoryList1, new Comparator<HistoryData>() {

                @Override
                public int compare(HistoryData lhs, HistoryData rhs) {
                    String first = (lhs.getCurrencyName() == null) ? "" : lhs.getCurrencyName();
                    String second = (rhs.getCurrencyName() == null) ? "" : rhs.getCurrencyName();

                    if (lhs.getHistoryType().equalsIgnoreCase("3")) {// exists for special case for deposits and withdrawls
                        first = lhs.getType();
                    }
                    if (rhs.getHistoryType().equalsIgnoreCase("3")) {// exists for special case for deposits and withdrawls
                        second = rhs.getType();
                    }
                    return first.compareToIgnoreCase(second);
                }
            });
        } else {
            Collections.sort(mHistoryList1, new Comparator<HistoryData>() {

                @Override
                public int compare(HistoryData lhs, HistoryData rhs) {
                    // Newest first, because rhs is compared to lhs. A pair where either date is
                    // null counts as equal and keeps its concatenation order.
                    if (lhs.getDateTimeFromString() != null && rhs.getDateTimeFromString() != null)
                        return rhs.getDateTimeFromString().compareTo(lhs.getDateTimeFromString());
                    else
                        return 0;
                }
            });
        }

        // Every re-sort ends in a full rebind and a footer recompute.
        fillList();
    }

    /**
     * Sends one GET for the account's history between fromDate and toDate, with a Bearer token
     * read from SharedPrefsUtils. It also resets the tabs and highlights Day, so callers for other
     * ranges call setButtonsWithDefault afterwards and then highlight their own tab.
     */
    public void showHistoryByDate(String accountId, String fromDate, String toDate, boolean isOpenPosition, int clickedButton) {
        // Nothing happens before onCreateView sets isLoaded, because the tab views used below have
        // not been found yet.
        if (!isLoaded)
            return;


        setButtonsWithDefault();
        tvDay.setTextColor(Color.parseColor("#F94857"));
        dayPoint.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        HashMap headers = new HashMap();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));

        // A new VolleyService is made for each request with the shared callback, an empty JSON
        // body and the request tag "History".
        mVolleyService = new VolleyService(mResultCallback, getActivity());
        mVolleyService.getDataVolley(0, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/user/"
                        + accountId + "/history?fromDate=" + fromDate + "&toDate=" + toDate + "&withOpen=" + false,
                params, "History", headers);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //get saved Language from user preferences
        String language = UserPreferences.getInstance().getSelectedLanguage();

        // The saved language, when one is set, is applied again to the activity's base resources
        // after a configuration change, so strings keep that locale.
        if (language.length() > 0) {
            Resources res = getActivity().getBaseContext().getResources();
            // Change locale settings in the app.
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale(language));
            res.updateConfiguration(conf, getActivity().getBaseContext().getResources().getDisplayMetrics());

        }
    }

    /**
     * Builds a new adapter over mHistoryList1 on each call, so the adapter shares that list
     * object. It then rebinds the list and refreshes the footer, and any failure is reported to
     * Answers with place marker 5.
     */
    private void fillList() {

        llHeaderPotrait.setVisibility(View.GONE);
        llHeaderLandscape.setVisibility(View.GONE);

        // The adapter receives the application context and this fragment, and starts with the
        // portrait row layout.
        mAdapter = new HistoryBaseAdapter(mContext.getApplicationContext(), this, R.layout.history_item_portrait, (ArrayList<HistoryData>) mHistoryList1);
        mAdapter.notifyDataSetChanged();
        try {
            lv.setAdapter(mAdapter);
            // Recomputing the footer here keeps the totals in step with each rebind, including
            // rebinds after a search.
            setupFooterView();
        } catch (Exception e) {
            Answers.getInstance().logCustom(new CustomEvent("General Exception")
                    .putCustomAttribute("Exception", "5" + e.toString())
                    .putCustomAttribute("Caller_Name", "ExceptionPlace" + "5"));
            e.printStackTrace();
        }
    }

    /**
     * Hides every tab's indicator and gives each tab the idle colour of the current theme; callers
     * then highlight one tab. Footer values are recoloured only when the footer exists.
     */
    public void setButtonsWithDefault() {

        dayPoint.setVisibility(View.GONE);
        weekPoint.setVisibility(View.GONE);
        monthPoint.setVisibility(View.GONE);
        customPoint.setVisibility(View.GONE);
        allPoint.setVisibility(View.GONE);

        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
            if (tvDeposit != null) {
                tvDeposit.setTextColor(Color.parseColor("#ffffff"));
                tvCommission.setTextColor(Color.parseColor("#ffffff"));
                tvCredit.setTextColor(Color.parseColor("#ffffff"));
                tvProfit.setTextColor(Color.parseColor("#ffffff"));
                tvWithdrawal.setTextColor(Color.parseColor("#ffffff"));
            }
            tvDay.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
            tvWeek.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
            tvMonth.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
            tvCustom.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
            tvAll.setTextColor(mContext.getResources().getColor(R.color.gray_trans));

        } else {
            if (tvDeposit != null) {
                tvDeposit.setTextColor(Color.parseColor("#000000"));
                tvCommission.setTextColor(Color.parseColor("#000000"));
                tvCredit.setTextColor(Color.parseColor("#000000"));
                tvProfit.setTextColor(Color.parseColor("#000000"));
                tvWithdrawal.setTextColor(Color.parseColor("#000000"));
            }
            tvDay.setTextColor(Color.parseColor("#868686"));
            tvWeek.setTextColor(Color.parseColor("#868686"));
            tvMonth.setTextColor(Color.parseColor("#868686"));
            tvCustom.setTextColor(Color.parseColor("#868686"));
            tvAll.setTextColor(Color.parseColor("#868686"));

        }
    }

    /**
     * Each range tab empties the shown list, clears the search and requests a new range. Custom
     * only opens the date panel, and OK then sends that range. Any exception is reported to
     * Answers with place marker 6.
     */
    @Override
    public void onClick(View v) {

        try {

            // This formatter uses GMT+3, so week and month starts are written as that zone's clock
            // time for the moment N days before now.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+3"));
            Date endDate = new Date(Long.MAX_VALUE);
            String toDate = "9999-12-31 23:59:59";

            switch (v.getId()) {
                case R.id.tvDay:
                    // setText("") fires the search watcher, which shows mAllHistoryList again and
                    // makes mHistoryList1 that same object, so the clear() after it empties the
                    // full list as well.
                    loading.setVisibility(View.VISIBLE);
                    etSearch.setText("");
                    mHistoryList1.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    Global.hideKeyboard(mContext, etSearch);
                    initHistoryByDate();
                    tvDay.setTextColor(Color.parseColor("#F94857"));
                    dayPoint.setVisibility(View.VISIBLE);

                    break;
                case R.id.tvWeek:
                    // Week clears the full list, the shown list and all three buffers itself
                    // before requesting.
                    mAllHistoryList.clear();
                    mHistoryList1.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    historyTransaction.clear();
                    historyOrder.clear();
                    historyPosition.clear();
                    etSearch.setText("");
                    loading.setVisibility(View.VISIBLE);

                    Global.hideKeyboard(mContext, etSearch);

                    // The start is exactly seven days before now, to the second: a click at
                    // 14:05:09 requests from 14:05:09 seven days earlier.
                    Calendar cal7DBefore = Calendar.getInstance();
                    cal7DBefore.add(Calendar.DATE, -7);
                    String startDate = dateFormat.format(cal7DBefore.getTime());
                    cal7DBefore.add(Calendar.DATE, 8);
                    dateFormat.format(cal7DBefore.getTime());

                    // The request highlights Day, so the tab state is reset and Week is
                    // highlighted afterwards.
                    showHistoryByDate(UserPreferences.getInstance().getAccountId(), startDate, "9999-12-31 23:59:59", false, 7);
                    llCustomDay.setVisibility(View.GONE);
                    setButtonsWithDefault();
                    tvWeek.setTextColor(Color.parseColor("#F94857"));
                    weekPoint.setVisibility(View.VISIBLE);
                    break;

                case R.id.tvMonth:
                    loading.setVisibility(View.VISIBLE);
                    etSearch.setText("");
                    mHistoryList1.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    // Thirty calendar days back from now, formatted in GMT+3.
                    Calendar cal30DaysBefore = Calendar.getInstance();
                    cal30DaysBefore.add(Calendar.DATE, -30);
                    startDate = dateFormat.format(cal30DaysBefore.getTime());
                    Global.hideKeyboard(mContext, etSearch);

                    showHistoryByDate(UserPreferences.getInstance().getAccountId(), startDate, "9999-12-31 23:59:59", false, 30);
                    llCustomDay.setVisibility(View.GONE);
                    setButtonsWithDefault();
                    tvMonth.setTextColor(Color.parseColor("#F94857"));
                    monthPoint.setVisibility(View.VISIBLE);
                    break;

                case R.id.tvCustom:
                    etSearch.setText("");
                    mHistoryList1.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    Global.hideKeyboard(mContext, etSearch);

                    // No request is sent here; the panel's start and end fields and its OK button
                    // drive the custom fetch.
                    llCustomDay.setVisibility(View.VISIBLE);
                    setButtonsWithDefault();
                    tvCustom.setTextColor(Color.parseColor("#F94857"));
                    customPoint.setVisibility(View.VISIBLE);
                    break;

                case R.id.tvAll:
                    loading.setVisibility(View.VISIBLE);
                    etSearch.setText("");
                    mHistoryList1.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    Global.hideKeyboard(mContext, etSearch);
                    // A fixed start bound together with the far-future end loads everything after
                    // that start.
                    showHistoryByDate(UserPreferences.getInstance().getAccountId(), "2019-01-01 00:00:00", "9999-12-31 23:59:59", false, -1);
                    llCustomDay.setVisibility(View.GONE);
                    setButtonsWithDefault();
                    tvAll.setTextColor(Color.parseColor("#F94857"));
                    allPoint.setVisibility(View.VISIBLE);
                    break;

                case R.id.bDone:
                    Global.hideKeyboard(mContext, etSearch);
                    // Clearing the search text fires the watcher, which shows the full list again.
                    etSearch.setText("");
                    break;

                case R.id.bOK:
                    Log.e("test", "test");
                    loading.setVisibility(View.VISIBLE);
                    Global.hideKeyboard(mContext, etSearch);
                    // An empty end field falls back to the far-future bound, while the start text
                    // is sent as typed or picked.
                    String endString = etEndDate.getText().toString().trim();
                    if (!etEndDate.getText().toString().isEmpty()) {
                        endString = etEndDate.getText().toString().trim();
                    } else {
                        endString = "9999-12-31 23:59:59";
                    }

                    showHistoryByDate(UserPreferences.getInstance().getAccountId(), etStartDate.getText().toString().trim(), endString, false, -1);

                    // Reset first, then Custom is highlighted, overriding the Day highlight set by
                    // the request.
                    setButtonsWithDefault();
                    customPoint.setVisibility(View.VISIBLE);
                    tvCustom.setTextColor(Color.parseColor("#F94857"));

                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Answers.getInstance().logCustom(new CustomEvent("General Exception")
                    .putCustomAttribute("Exception", "6" + e.toString())
                    .putCustomAttribute("Caller_Name", "ExceptionPlace" + "6"));
            e.printStackTrace();
        }

    }

    /**
     * Opens the slide picker at the field's current value, or at the current time when the field
     * is blank. Text that does not parse as yyyy-MM-dd HH:mm:ss makes the method return without
     * showing a picker. Night mode adds theme 1, and both variants report to listener.
     */
    public void showDatePickerDialog(String selDate) {
        String aStartDate = selDate;
        Calendar defaultPickerDate = Calendar.getInstance();
        Date date;
        if (aStartDate.trim().length() > 0) {
            // Parsed in the device default locale and zone, the same zone mFormatter writes in, so
            // a picked value reopens at the same time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = sdf.parse(aStartDate);
                System.out.println(date);
                defaultPickerDate.get(Calendar.YEAR);
                defaultPickerDate.get(Calendar.MONTH);
                defaultPickerDate.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }

        } else {
            defaultPickerDate.get(Calendar.YEAR);
            defaultPickerDate.get(Calendar.MONTH);
            defaultPickerDate.get(Calendar.DAY_OF_MONTH);
            date = new Date();
        }
        try {

            // Both builders share the listener and the initial date; only the theme call differs.
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                        .setListener(listener)
                        .setInitialDate(date)
                        .setTheme(1)
                        .setIndicatorColor(Color.parseColor("#3DBC97"))
                        .build()
                        .show();
            } else {
                new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                        .setListener(listener)
                        .setInitialDate(date)
                        .setIndicatorColor(Color.parseColor("#3DBC97"))
                        .build()
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void update(Observable observable, Object data){
        // Observer callback: any non-null payload triggers a footer recompute, and exceptions from
        // that recompute are dropped.
        if (data != null && data != null) {
            try {
                showAccountSummary();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Listener for the stock DatePickerDialog. It writes the chosen day plus the current time of
     * day into the field selected by mSelectedCustomDate.
     */
    class mDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker months count from zero, hence the +1: monthOfYear 0 becomes "01". The
            // trailing space separates the time appended below.
            String date = String.format("%04d-%02d-%02d ", year, monthOfYear + 1, dayOfMonth);
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            if (mSelectedCustomDate == 0) {
                etStartDate.setText(date + sdf.format(c.getTime()));
                System.out.println(etStartDate.getText().toString());
            } else {
                etEndDate.setText(date + sdf.format(c.getTime()));
                System.out.println(etEndDate.getText().toString());
            }
        }
    }

    /**
     * Receives the slide picker result and writes it, formatted by mFormatter, into the start or
     * end field chosen by mSelectedCustomDate; a toast echoes the value.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            if (mSelectedCustomDate == 0) {
                etStartDate.setText(mFormatter.format(date));
                System.out.println(etStartDate.getText().toString());
            } else {
                etEndDate.setText(mFormatter.format(date));
                System.out.println(etEndDate.getText().toString());
            }
            // The toast shows the same formatted text that was written into the field.
            Toast.makeText(getActivity(), mFormatter.format(date), Toast.LENGTH_SHORT).show();
            Log.e("testlogsdate",mFormatter.format(date));
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
            // Cancelling leaves both date fields unchanged and only shows a toast.
            Toast.makeText(getActivity(),
                    "Canceled",
                    Toast.LENGTH_SHORT).show();
        }
    };
}
