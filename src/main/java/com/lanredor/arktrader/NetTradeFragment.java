/*
 * Shows the account's net trades in a list and lets the user close them. A row is one NetTrade
 * from DataModel's buy or sell map, and a typed search text narrows the list by symbol name. The
 * list is rebuilt on resume, on each open-positions notification, and on observer or tick updates;
 * observer calls are moved to the main thread first. Tapping a row may open a delivery choice or a
 * confirmation dialog. A confirmed close sends one POST for all the row's source positions, and
 * the shared Volley callback then plays a sound, re-fetches positions and shows any per-ticket
 * messages.
 */
package com.lanredor.arktrader;

import com.lanredor.arktrader.view.MainActivity;
import Observers.JedisClient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.NetTrade;
import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.model.Trade;
import com.lanredor.arktrader.model.TradeType;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.AutoFontResizeTextView;
import com.lanredor.arktrader.util.SoundManager;

import io.realm.internal.SyncObjectServerFacade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetTradeFragment extends TopFragment implements Observer {
    /**
     * Action key passed with the snackbar that closePosition shows after a close succeeds.
     */
    private static final String ACTION_SWITCH_HISTORY = "switch_to_history";
    private EditText etSearch;
    RelativeLayout rlSearchBar;
    /**
     * Last row section expanded by a long press, kept so a press on another row can collapse it;
     * null when none is open.
     */
    private View llPastExpandedCell;
    /**
     * Set by the long-click listener so the click event that follows is ignored once, instead of
     * also opening a close dialog.
     */
    private boolean isLongClicked;
    /**
     * Sorted copy of all net trades, rebuilt by updateRowsForNetTrades; only its size is used, to
     * decide whether the no-data text shows, and the search filter is never applied to it.
     */
    private ArrayList<NetTrade> mListData = new ArrayList<>();

    /**
     * Main-thread handler, so that updates coming from another thread reach the views on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView tvDone, tvNodata;


    Server currentServer;
    private ArrayList<CheckBox> mPositionsCheckBox, mOrdersCheckBox;
    private int mSelectedPositionIndex, mSelectedOrderIndex;
    private Button buttonSelectAllPositions = null, buttonSelectAllOrders = null;
    private boolean isPositionsSelected = false, isOrdersSelected = false;
    private boolean isPositionsList = true;
    private ArrayList<Trade> mSelectedPositions = new ArrayList<>();
    private ArrayList<Trade> mSelectedOrders = new ArrayList<>();
    /**
     * Current search text, upper-cased and trimmed; empty means no filtering.
     */
    private String mSearchSymbolName = "";

    private NetTradeAdapter mAdapter = null;

    private LinearLayout ListHeaderView = null;
    private ListView llList;
    VolleyService mVolleyService;
    IResult mResultCallback;


    private volatile int numOpenPositions;
    private List<String> errors;
    private DialogInterface.OnClickListener onItemClick;
    private Intent mIntent;



    /**
     * Registered under the GetOpenPositions notification from onResume to onPause; each
     * notification rebuilds the list from DataModel.
     */
    final private Observer getOpenPositionsObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            createList();
        }
    };
    private final NetTradeFragment selfFragment = this;

    /**
     * Observer callback from JedisClient, registered in onResume and removed in onPause. A null
     * argument is ignored; any other value posts a full row refresh to the main thread, because
     * view changes must run there.
     */
    @Override
    public void update(Observable o, Object arg) {
        if(arg != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRowsForNetTrades();
                }
            });
        }
    }

    /**
     * Row views found once per inflated row and stored as the row's tag, so a reused row skips
     * findViewById.
     */
    private static class NetTradeViewHolder {
        public AutoFontResizeTextView tvSymbolName;
        public TextView tvAmount;
        public TextView tvNetHedged;
        public TextView tvOpenPrice;

        public TextView tvOpenCurrentPrice;
        public TextView tvType;
        public TextView tvProfitLoss;
        public TextView tvCommission;
        public TextView tvCommLabel;

        public LinearLayout llHide;
    }

    /**
     * Value key made of a symbol id and a trade type, where two null fields also count as equal.
     */
    private class NetTradeKey {
        private String _SymbolId;
        private Integer _TradeType;

        public String getSymbolId() {
            return _SymbolId;
        }

        public Integer getType() {
            return _TradeType;
        }

        /**
         * indicates whether some other object is "equal to" this one.
         *
         * @param otherObject the reference object with which to compare.
         * @return true if this object is the same as the obj argument; false otherwise.
         */
        @Override
        public boolean equals(Object otherObject) {
            // The instanceof check is false for null, so a null argument returns false.
            if ((otherObject != null) && (otherObject instanceof NetTradeKey)) {
                NetTradeKey index = (NetTradeKey) otherObject;

                if (_SymbolId != null) {
                    if (!_SymbolId.equals(index._SymbolId)) {
                        return false;
                    }
                } else if (index._SymbolId != null) {
                    return false;
                }

                if (_TradeType != null) {
                    if (!_TradeType.equals(index._TradeType)) {
                        return false;
                    }
                } else if (index._TradeType != null) {
                    return false;
                }

                return true;
            }
            return false;
        }

        /**
         * Returns a hash code value for the object, built from the symbol id and the trade type.
         *
         * @return a hash code value for this object.
         */
        @Override
        public int hashCode() {
            // Symbol id and type are joined with a percent sign, and a null becomes an empty
            // string. For example "EURUSD" and 1 give "EURUSD%1", and two nulls give "%". Equal
            // keys build the same text, so equals and hashCode agree.
            String text = (_SymbolId != null ? _SymbolId : "") + "%" + (_TradeType != null ? _TradeType.toString() : "");
            return text.hashCode();
        }


        public NetTradeKey(String symbolId, Integer tradeType) {
            _SymbolId = symbolId;
            _TradeType = tradeType;
        }
    }

    /**
     * Backs the ListView with lstData: the buy and sell net trades together, sorted by symbol name
     * and possibly narrowed by the search filter. The fragment changes lstData in place and then
     * calls notifyDataSetChanged.
     */
    private class NetTradeAdapter extends BaseAdapter {

        private HashMap<String, NetTrade> mBuyPositions = new HashMap<>();
        private HashMap<String, NetTrade> mSellPositions = new HashMap<>();
        private ArrayList<NetTrade> lstData = new ArrayList<>();
        /**
         * Position of the row whose hidden section stays expanded, or -1 for none; getView reads
         * it on every redraw.
         */
        private int selectedID = -1;
        /**
         * Holder of the row that getView is filling right now; setupColors writes through it, so
         * setupColors must run inside getView after this is set.
         */
        private NetTradeViewHolder mHolder = null;

        /**
         * Taken from the activity when the adapter is created, so the adapter must be built while
         * the fragment is attached; onCreateView does this.
         */
        private LayoutInflater mInflater = (LayoutInflater) selfFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public void setSelectedID(int id) {
            selectedID = id;
        }

        public int getSelectedID() {
            return selectedID;
        }

        @Override
        public int getCount() {
            return lstData.size();
        }

        @Override
        public Object getItem(int index) {
            return lstData.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        /**
         * Swaps in a new list reference instead of copying it, so later changes to the caller's
         * list also change what the adapter shows.
         */
        public void notifyDataSetChanged(ArrayList<NetTrade> lstData) {
            this.lstData = lstData;
            notifyDataSetChanged();
        }

        /**
         * Fills one row from lstData at the given index. When no earlier view is kept, a new row
         * is inflated and its holder is built and stored as the tag. The symbol text set here is
         * replaced by setupColors near the end, which also colours the profit.
         */
        @Override
        public View getView(int index, View view, ViewGroup parent) {
            NetTradeViewHolder holder = null;
            if (view != null) {
                int viewOrientation = view.getResources().getConfiguration().orientation;
                int currentOrientation = selfFragment.getResources().getConfiguration().orientation;

                if (viewOrientation != currentOrientation) {
                    holder = (NetTradeViewHolder) view.getTag();
                } else {
                    view = null;
                }
            }

            if (view == null) {
                view = mInflater.inflate(R.layout.net_trade_list_item_new, null);

                holder = new NetTradeViewHolder();
                // get text views

                holder.tvSymbolName = (AutoFontResizeTextView) view.findViewById(R.id.tvSymbolName);

                holder.tvAmount = (TextView) view.findViewById(R.id.tvAmount);
                holder.tvNetHedged = (TextView) view.findViewById(R.id.tvNH);
                holder.tvType = (TextView) view.findViewById(R.id.tvType);
                holder.tvProfitLoss = (TextView) view.findViewById(R.id.tvProfitLoss);
                holder.tvOpenPrice = (TextView) view.findViewById(R.id.tvOpenPrice);
                holder.tvCommission = (TextView) view.findViewById(R.id.tvCom);
                holder.tvOpenCurrentPrice = (TextView) view.findViewById(R.id.tvOpenCurrentPrice);
                holder.llHide = (LinearLayout) view.findViewById(R.id.llHide);
                holder.tvCommLabel = (TextView) view.findViewById(R.id.tvCommLabel);
                view.setTag(holder);

            }

            NetTrade item = lstData.get(index);

            // setupColors has no holder parameter and uses this field instead.
            mHolder = holder;
            // When the server treats commission as a premium, the commission label shows the
            // premium string; otherwise the layout's own label stays.
            if (UserPreferences.getInstance().getSelectedServerCommissionAsPremium()) {
                holder.tvCommLabel.setText(ATraderApp.getInstance().getResources().getString(R.string.premium));
            }
            holder.tvSymbolName.setTextSize(18);
            holder.tvSymbolName.setText(item.getSymbolName() + ",");
            // Decimal places come from DataModel's lots setting, with US grouping. For example, 2
            // places and 1234.5 give "1,234.50".
            holder.tvAmount.setText(String.format(Locale.US, "%,." + DataModel.getInstance().getValidLotsLocation() + "f", item.getAmount()));
            holder.tvType.setText(item.getPositionTypeText(mContext));

            final String datas = item.getSymbolName() + ", " + item.getPositionTypeText(mContext) + String.format(Locale.US, "%,." + DataModel.getInstance().getValidLotsLocation() + "f", item.getAmount());


            holder.tvSymbolName.setText(datas);
            // A net-hedged value of zero or null leaves the text empty instead of showing "0.00".
            holder.tvNetHedged.setText(item.getNetHedged() != null && item.getNetHedged().compareTo(BigDecimal.ZERO) != 0 ? String.format(Locale.US, "%,." + DataModel.getInstance().getValidLotsLocation() + "f", item.getNetHedged()) : "");

            if (holder.tvCommission != null) {
                // Rounded up to two places before formatting, so 1.231 shows as 1.24 and -1.239 as
                // -1.23.
                holder.tvCommission.setText(String.format(Locale.US, "%,.2f", item.getCommission().setScale(2, BigDecimal.ROUND_CEILING)));
            }
            // A physical-interface server hides the expandable section and skips the selection
            // logic below, so long presses have no effect there.
            boolean isPhysical = currentServer != null && currentServer.getIsPhysicalInterface();
            if (isPhysical) {
                holder.llHide.setVisibility(View.GONE);
                holder.tvOpenCurrentPrice.setText(String.format(Locale.US, " %." + item.getSymbolPipLocation() + "f", item.getCurrenPrice()));

                if (holder.tvOpenCurrentPrice != null) {
                    if ((item.getAverageOpenPrice() != null)) {
                        holder.tvProfitLoss.setText(item.getAverageOpenPrice().setScale(item.getSymbolPipLocation() + 4, 4).toPlainString());
                    }
                    else {
                        holder.tvOpenCurrentPrice.setText("");
                    }
                }
            } else {
                // Rounded down to two places, so -1.231 shows as -1.24 and 2.349 as 2.34.
                holder.tvProfitLoss.setText(String.format(Locale.US, "%,.2f", item.getProfitLoss().setScale(2, BigDecimal.ROUND_FLOOR)));
                if (holder.tvOpenCurrentPrice != null) {
                    if ((item.getAverageOpenPrice() != null)) {
                        // The average open price gets four more decimals than the symbol's pip
                        // setting, rounded with mode 4 (ROUND_HALF_UP). An arrow then joins it to
                        // the current price at pip precision. With pip location 5, 1.2345678 shows
                        // as "1.234567800 ⇢  1.23460" when the current price is 1.2346.
                        holder.tvOpenCurrentPrice.setText(item.getAverageOpenPrice().setScale(item.getSymbolPipLocation() + 4, 4).toPlainString() + " \u21e2 " + String.format(Locale.US, " %." + item.getSymbolPipLocation() + "f", item.getCurrenPrice()));
                    }
                    else {
                        holder.tvOpenCurrentPrice.setText("");
                    }
                }

                // Only the row at selectedID shows its hidden section, and any other row is
                // collapsed on redraw. This stops a reused view from keeping another row's
                // expanded state.
                if (selectedID != -1) {
                    if (index == selectedID) {
                        holder.llHide.setVisibility(View.VISIBLE);
                    } else {
                        holder.llHide.setVisibility(View.GONE);
                    }
                } else {
                    holder.llHide.setVisibility(View.GONE);
                }
            }
            setupColors(item);
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                // Even and odd rows alternate between two background shades, with one pair for
                // night mode and one for day mode. Index 0 gets the first shade.
                view.setBackgroundColor(index % 2 == 0 ? Color.parseColor("#0A0C18") : Color.parseColor("#161824"));
            } else {
                view.setBackgroundColor(index % 2 == 0 ? Color.parseColor("#ffffff") : Color.parseColor("#f3f3f5"));
            }

            return view;
        }

        /**
         * Stores both maps, then rebuilds lstData from the buy values followed by the sell values
         * and sorts by name, ignoring case. Collections.sort is stable, so a buy row and a sell
         * row with the same name stay in that order, buy first. An empty result hides the whole
         * ListView.
         */
        public void setData(HashMap<String, NetTrade> buyPositions, HashMap<String, NetTrade> sellPositions) {
            mBuyPositions = buyPositions;
            mSellPositions = sellPositions;

            lstData.clear();
            lstData.addAll(buyPositions.values());
            lstData.addAll(sellPositions.values());

            // Sort Symbols
            Collections.sort(lstData, new Comparator<NetTrade>() {
                @Override
                public int compare(NetTrade lhs, NetTrade rhs) {
                    return lhs.getSymbolName().compareToIgnoreCase(rhs.getSymbolName());

                }
            });
            if (lstData.size() == 0)
                llList.setVisibility(View.GONE);
            else
                llList.setVisibility(View.VISIBLE);

            notifyDataSetChanged();
        }

        /**
         * Builds the row's symbol line as HTML font spans: the name in a neutral colour, then the
         * type and lots, green for BUY and red for any other type. Outside physical mode, the
         * profit text turns blue when positive and red when negative; at exactly zero its colour
         * is left as it was.
         */
        public void setupColors(NetTrade item) {
            String name = item.getSymbolName() + ", ";
            String type = item.getPositionTypeText(mContext) + " ";
            String lots = String.format(Locale.US, "%,." + DataModel.getInstance().getValidLotsLocation() + "f", item.getAmount());

            String name_str = SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode") ? getColoredSpanned(name, "#7ff0f0f0") : getColoredSpanned(name, "#000000");
            String type_str, lots_str;
            if (item.getType() == TradeType.BUY) {
                if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                    type_str = getColoredSpanned(type, "#30bc97");
                    lots_str = getColoredSpanned(lots, "#30bc97");
                } else {
                    type_str = getColoredSpanned(type, "#30bc97");
                    lots_str = getColoredSpanned(lots, "#30bc97");
                }
            } else {
                type_str = getColoredSpanned(type, "#e8373f");
                lots_str = getColoredSpanned(lots, "#e8373f");
            }


            // Replaces the plain text that getView set earlier, so this coloured version is the
            // text the row ends up showing.
            mHolder.tvSymbolName.setText(Html.fromHtml(name_str + type_str + lots_str));
            boolean isPhysical = currentServer != null && currentServer.getIsPhysicalInterface();
            if (!isPhysical) {
                if (item.getProfitLoss().doubleValue() > 0) {
                    if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                        mHolder.tvProfitLoss.setTextColor(getResources().getColor(R.color.Deep_Sky_Blue));
                    else
                        mHolder.tvProfitLoss.setTextColor(getResources().getColor(R.color.Deep_Sky_Blue));
                } else if (item.getProfitLoss().doubleValue() < 0) {
                    mHolder.tvProfitLoss.setTextColor(Color.parseColor("#e8373f"));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, reads the current server once for the physical and delivery checks,
        // then wires the list, its click handlers, the Done button and the search box.
        View rootView = inflater.inflate(R.layout.activity_net_trade, container, false);

        currentServer = DataModel.getInstance().currentServerInfo();


        llList = (ListView) rootView.findViewById(R.id.activity_nettrade_lv);

        LayoutInflater inflater1 = (LayoutInflater) selfFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This header is inflated but not added to the list here; onConfigurationChanged is the
        // only place that adds a header.
        ListHeaderView = (LinearLayout) inflater1.inflate(R.layout.net_trade_list_header_container, null);
        rlSearchBar = (RelativeLayout) rootView.findViewById(R.id.rlSearchBar);
        mAdapter = new NetTradeAdapter();


        llList.setAdapter(mAdapter);
        // Must run before any request is made, because getOpenPositions and closePositions hand
        // mResultCallback to each new VolleyService.
        initVolleyCallback();
        llList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override

            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
                boolean isPhysical = currentServer != null && currentServer.getIsPhysicalInterface();
                if (isPhysical)
                    return true;
                // The row layout's third child is the expandable section. Toggling it here and
                // saving the position in the adapter keeps the choice after the next redraw.
                LinearLayout ll = (LinearLayout) view;
                View cell = ll.getChildAt(2);
                if (cell.getVisibility() == View.VISIBLE) {
                    cell.setVisibility(View.GONE);
                    llPastExpandedCell = null;
                    mAdapter.setSelectedID(-1);
                } else {
                    cell.setVisibility(View.VISIBLE);
                    if (llPastExpandedCell != null && llPastExpandedCell != cell) {
                        llPastExpandedCell.setVisibility(View.GONE);
                    }
                    llPastExpandedCell = cell;
                    mAdapter.setSelectedID(pos);
                }
                // Returning false leaves the event unconsumed, so a click can follow; this flag
                // makes the click listener skip that one call.
                isLongClicked = true;
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });
        llList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                // Skips the click that comes with a long press, then resets the flag so the next
                // real tap is handled.
                if (isLongClicked) {
                    isLongClicked = false;
                    return;
                }
                Object obj = adapterView.getItemAtPosition(pos);
                if (obj instanceof NetTrade) {
                    final NetTrade nt = (NetTrade) obj;
                    // A delivery choice is offered only for a known delivery symbol on a non-BUY
                    // row, and only when the server enables delivery. Otherwise the confirmation
                    // dialog appears, and only if the preference for it is on. When it is off, a
                    // tap does nothing.
                    Symbol symbol = DataModel.getInstance().getSymbolById(nt.getSymbolId());
                    //check whether the current symbol is a delivery symbol
                    if ((symbol == null ? false : symbol.isDelivery()) && nt.getType() != TradeType.BUY && currentServer != null && currentServer.getIsEnableDelivery()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(nt.getSymbolName())
                                .setItems(new String[]{getString(R.string.nettrade_alert_title), getString(R.string.nettrade_alert_btn_deliver), getString(R.string.btn_cancel)}, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Item 0 closes the row's positions, item 1 opens the
                                        // delivery screen with this NetTrade as an extra, and item
                                        // 2 (cancel) just dismisses.
                                        switch (which) {
                                            case 0:
                                                closePositions(nt);
                                                break;
                                            case 1:
                                                Intent intent = new Intent(mContext, DeliveryActivity.class);
                                                intent.putExtra("selectedNetTrade", nt);
                                                startActivity(intent);
                                                break;
                                            default:
                                        }
                                    }
                                });
                        Dialog dl = builder.create();
                        dl.setCanceledOnTouchOutside(true);
                        dl.show();

                    } else {
                        boolean showNetDealsCloseItems = UserPreferences.getInstance().getSelectedServerShowNetDealsCloseItems();
                        if (showNetDealsCloseItems) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            String trType = "";
                            // The type's text is matched case-insensitively to "Buy" or "Sell" to
                            // pick a localised word; any other text leaves it empty.
                            if (nt.getType().getText().equalsIgnoreCase("Buy")) {
                                trType = getString(R.string.trade_Buy);
                            } else if (nt.getType().getText().equalsIgnoreCase("Sell")) {
                                trType = getString(R.string.trade_Sell);
                            }
                            // The message counts the source positions and shows the symbol and
                            // total lots. For example, 3 Buy positions of EURUSD totalling 1.5
                            // lots at 2 decimals read "(3 Buy) … (EURUSD) … (1.50)".
                            builder.setTitle(getString(R.string.nettrade_alert_title))
                                    .setMessage(getString(R.string.nettrade_alert_content1) + " (" + nt.getSourcePositions().size() + " " + trType + ") " + getString(R.string.nettrade_alert_content2) + " (" + nt.getSymbolName() + ") " + getString(R.string.nettrade_alert_content3) + " (" + String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", nt.getAmount()) + ").\n" + getString(R.string.nettrade_order_cancel))
                                    // Positive button will be the affirmative action on this dialog
                                    .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Do nothing.
                                        }
                                    })
                                    .setPositiveButton(getString(R.string.nettrade_alert_btn_confirm), new DialogInterface.OnClickListener() {
                                        private volatile int numOpenPositions = nt.getSourcePositions().size();
                                        private List<String> errors = Collections.synchronizedList(new ArrayList<String>());
                                        private DialogInterface.OnClickListener onPositiveClick = null;

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            closePositions(nt);
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(true);
                            alert.show();
                            // The buttons are fetched after show(), because AlertDialog.getButton
                            // returns null until the dialog has been created.
                            Button posButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            Button negButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);

                            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                                posButton.setTextColor(Color.WHITE);
                                negButton.setTextColor(Color.WHITE);
                            } else {
                                posButton.setTextColor(Color.BLACK);
                                negButton.setTextColor(Color.BLACK);
                            }
                        }
                    }
                }
            }
        });

        mPositionsCheckBox = new ArrayList<>();
        mOrdersCheckBox = new ArrayList<>();

        tvDone = (TextView) rootView.findViewById(R.id.bDone);
        tvNodata = (TextView) rootView.findViewById(R.id.tvNodata);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.hideKeyboard(mContext, etSearch);
                etSearch.setText("");
            }
        });
        etSearch = (EditText) rootView.findViewById(R.id.etSearchTrade);

        // Each edit to the search box rebuilds the list from DataModel and then keeps only rows
        // whose upper-cased name contains the query. For example "usd" matches EURUSD and USDJPY.
        etSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                mSearchSymbolName = etSearch.getText().toString().toUpperCase().trim();
                // createList already applies the filter, so the second pass below keeps the same
                // rows in the same order.
                createList();
                ArrayList<NetTrade> tempList = new ArrayList<>();
                for (NetTrade trade : mAdapter.lstData) {
                    if (trade.getSymbolName().toUpperCase().contains(mSearchSymbolName))
                        tempList.add(trade);
                }

                Collections.sort(tempList, new Comparator<NetTrade>() {
                    @Override
                    public int compare(NetTrade lhs, NetTrade rhs) {
                        return lhs.getSymbolName().compareToIgnoreCase(rhs.getSymbolName());
                    }
                });
                // This clears and refills the adapter's own list in place; createList and tick
                // updates apply the same filter when they rebuild it.
                mAdapter.lstData.clear();
                mAdapter.lstData.addAll(tempList);
                mAdapter.notifyDataSetChanged();
            }

            public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        return rootView;
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // The adapter is detached while the header is handled and re-attached afterwards, because
        // on older platform versions ListView only accepts a header added before setAdapter.
        llList.setAdapter(null);

        LayoutInflater inflater1 = (LayoutInflater) selfFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A header is added only when none exists yet; an existing header only has its children
        // removed.
        if (ListHeaderView == null) {
            ListHeaderView = (LinearLayout) inflater1.inflate(R.layout.net_trade_list_header_container, null);
            llList.addHeaderView(ListHeaderView);
        } else if (ListHeaderView.getChildCount() > 0) {
            ListHeaderView.removeViews(0, ListHeaderView.getChildCount());
        }
        llList.setAdapter(mAdapter);

        createList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Night mode switches the search bar and field to the dark background, and day mode to
        // white.
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            rlSearchBar.setBackgroundColor(Color.parseColor("#252831"));
            etSearch.setBackgroundColor(Color.parseColor("#252831"));
        } else {
            rlSearchBar.setBackgroundColor(Color.parseColor("#ffffff"));
            etSearch.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // The JedisClient observer is added here and removed in onPause, so updates only reach the
        // fragment while it is resumed.
        JedisClient.getInstance().addObserver(this);
        etSearch.setText("");
        mSearchSymbolName = "";
        // The search is cleared before rebuilding, so coming back to the fragment always shows the
        // full list.
        createList();
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver);
    }

    @Override
    public void onPause() {
        // Removes exactly the two observers that onResume added, with the same notification name
        // and listener instance.
        JedisClient.getInstance().deleteObserver(this);
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver);
        super.onPause();
    }

    void initVolleyCallback() {

        // One callback serves every request, and the tag picks the branch. "CloseMarket" plays the
        // close sound, re-fetches positions and shows any per-ticket messages. "PositionTag"
        // stores the JSON in DataModel and rebuilds the list. Any other tag only clears the
        // progress bar on success.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String url, JSONObject response, String tag) {
                DataModel.getInstance().clearProgressBar();
                if (tag.equalsIgnoreCase("CloseMarket")) {
                    SoundManager.getInstance().playSound(getActivity(), "closeposition");
                    getOpenPositions();
                    parseResponse(response);
                } else if (tag.equalsIgnoreCase("PositionTag")) {
                    Log.e("PositionTag_response", response.toString());
                    DataModel.getInstance().setOpenPositions(response);
                    createList();
                }
            }

            @Override
            public void notifyError(String url, VolleyError error, String tag) {
                String json = null;

                if (tag.equalsIgnoreCase("CloseMarket")) {
                    try {

                        // The error body is read as UTF-8 JSON and its "message" is shown in a
                        // toast. Any exception here is caught and logged, including the one raised
                        // when the error carries no network response.
                        json = new String(error.networkResponse.data, "utf-8");
                        JSONObject jObj = new JSONObject(json);
                        String message = jObj.getString("message");
                        Log.e("detecterror", message);
                        Toast.makeText(SyncObjectServerFacade.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                } else if (tag.equalsIgnoreCase("PositionTag")) {
                    try {

                        json = new String(error.networkResponse.data, "utf-8");
                        JSONObject jObj = new JSONObject(json);
                        String message = jObj.getString("message");
                        Toast.makeText(SyncObjectServerFacade.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }


                }
                // Error has occurred in the request. Handle error here.
                if (!mContext.isFinishing()) {
                    // The progress bar from closePositions is cleared on every error, but only
                    // while the activity is not finishing.
                    DataModel.getInstance().clearProgressBar();
                }
            }
        };
    }

    /**
     * Requests the account's open positions by GET with a Bearer token and the tag "PositionTag",
     * so the result is stored in DataModel and the list is rebuilt in the callback.
     */
    protected void getOpenPositions() {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        String userToken = "Bearer " + SharedPrefsUtils.getUsertoken(getActivity());
        header.put("Authorization", userToken);
        mVolleyService = new VolleyService(mResultCallback, getActivity());
        mVolleyService.getDataVolley(com.android.volley.Request.Method.GET, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/trading/" + UserPreferences.getInstance().getAccountId(), jsonObject, "PositionTag", header);

    }


    /**
     * Re-fetches open positions first, whatever the outcome. On a success of "true", it reads
     * data.PositionId, shows a toast and offers a snackbar that switches to history when the main
     * activity exists. An id of "-4" uses a separate message string instead of the close message.
     * Any missing field ends in the catch, which only logs.
     */
    public void closePosition(JSONObject response) {

        Log.e("errorclosePosition", response.toString());
        getOpenPositions();
        try {
            String status = response.getString("success");

            if (status.equalsIgnoreCase("true")) {
                JSONObject data = response.getJSONObject("data");
                String posid = data.getString("PositionId");
                String msg = response.getString("message");
                Toast.makeText(mContext, "PositionId #" + posid + " Close Sucessfully", Toast.LENGTH_SHORT).show();
                String message;
                if (posid.equals("-4")) {
                    message = ATraderApp.getInstance().getString(R.string.ws_error_4_2);
                } else {
                    message = ATraderApp.getInstance().getString(R.string.close_position_notification, posid);
                }
                MainActivity mainActivity = ATraderApp.getInstance().mainActivity;
                if (mainActivity != null)
                    mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY);
            } else {
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Handles the close response. Entries in "data" that carry a "message" each add a line such as
     * "Ticket 15 : text", and any lines are shown together in one dialog. A missing data array
     * leaves an empty one, so nothing is shown. A success other than "true" gives an error toast.
     */
    void parseResponse(JSONObject response) {

        try {
            String status = response.getString("success");

            if (status.equalsIgnoreCase("true")) {


                JSONArray data = new JSONArray();
                try {
                    data = response.getJSONArray("data");
                } catch (JSONException e) {
                    Log.d("Error", e.toString());
                }

                String arr = "";
                if (data.length() > 0) {
                    // Looping through all items
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject c = data.getJSONObject(i);

                        if (c.has("message")) {
                            String message = c.getString("message");
                            String openTicketID = c.getString("openTicketID");
                            arr = arr + "Ticket " + openTicketID + " : " + message + "\n";
                        }
                    }
                    if (arr.length() > 0) {
                        new AlertDialog.Builder(mContext)
                                .setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName()))
                                .setMessage(arr)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Closing the dialog also clears the progress bar that
                                        // closePositions started.
                                        dialog.cancel();
                                        DataModel.getInstance().clearProgressBar();
                                    }
                                })

                                .show();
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
     * Closes every source position of a net trade in one request. It shows a progress dialog,
     * which the callback clears, then posts a multiCloseMarket array tagged "CloseMarket".
     */
    private void closePositions(NetTrade nt) {
        numOpenPositions = nt.getSourcePositions().size();
        errors = Collections.synchronizedList(new ArrayList<String>());
        onItemClick = null;
        DataModel.getInstance().showProgressDialog(getActivity());
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (Trade source : nt.getSourcePositions()) {
            JSONObject jObj = new JSONObject();
            try {
                // Only the part still open is sent. For example, a 2.0 lot position with 0.5
                // already closed sends 1.5.
                jObj.put("closeAmount", (source.getAmount() - source.getmCloseAmount()));
                jObj.put("closeComment", "");
                // Integer.parseInt throws NumberFormatException for a non-numeric id; that
                // exception is not a JSONException, so it is not caught here and leaves the
                // method.
                jObj.put("openTicketID", Integer.parseInt(source.getId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jObj);
        }
        try {
            jsonObject.put("multiCloseMarket", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("parameters", jsonObject.toString());

        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        String userToken = "Bearer " + SharedPrefsUtils.getUsertoken(getActivity());
        header.put("Authorization", userToken);
        // A new VolleyService is built for each request around the shared callback, so its
        // response goes to the "CloseMarket" branch.
        mVolleyService = new VolleyService(mResultCallback, getActivity());
        mVolleyService.getDataVolley(com.android.volley.Request.Method.POST, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/client/trading/close/market", jsonObject, "CloseMarket", header);


    }

    /**
     * Each tick runs the same full rebuild as an observer update.
     */
    @Override
    protected void getNewTickUpdate() {
        updateRowsForNetTrades();
    }

    /**
     * The adapter takes the buy and sell maps as they are now held in DataModel; the current search
     * filter is then applied.
     */
    public void createList() {
        DataModel.getInstance().getNtBuyPositions();
        DataModel.getInstance().getNtSellPositions();
        // Reading the maps at call time means the list shows whatever DataModel holds now.
        mAdapter.setData(DataModel.getInstance().getNtBuyPositions(), DataModel.getInstance().getNtSellPositions());
        applySearchFilter();
    }

    /**
     * Rebuilds the adapter from DataModel, applies the search filter, and shows the no-data text
     * only when both maps are empty. That count ignores the filter, so a search with no match
     * hides the rows but not the no-data text.
     */
    private void updateRowsForNetTrades() {
        mListData.clear();
        mListData.addAll(DataModel.getInstance().getNtBuyPositions().values());
        mListData.addAll(DataModel.getInstance().getNtSellPositions().values());

        Collections.sort(mListData, new Comparator<NetTrade>() {
            @Override
            public int compare(NetTrade lhs, NetTrade rhs) {
                return lhs.getSymbolName().compareToIgnoreCase(rhs.getSymbolName());

            }
        });

        mAdapter.setData(DataModel.getInstance().getNtBuyPositions(), DataModel.getInstance().getNtSellPositions());
        applySearchFilter();

        if (mListData.size() > 0) {
            tvNodata.setVisibility(View.GONE);
        } else {
            tvNodata.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns the on-screen row for a list position, or a newly built row when it is off screen.
     * For example, with the first visible position 10 and 5 children, the last is 14: position 12
     * gives child 2, and position 20 calls getView with no view to reuse.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * An empty query returns at once and keeps the full list. Otherwise, a row stays when its
     * upper-cased name contains the query, which is already upper-cased, so the match ignores
     * case.
     */
    private void applySearchFilter() {
        if (mSearchSymbolName.isEmpty())
            return;
        ArrayList<NetTrade> tempList = new ArrayList<>();
        for (NetTrade trade : mAdapter.lstData) {
            if (trade.getSymbolName().toUpperCase().contains(mSearchSymbolName))
                tempList.add(trade);
        }
        mAdapter.lstData.clear();
        mAdapter.lstData.addAll(tempList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps the text in a font tag with the given colour, for Html.fromHtml to turn into coloured
     * text.
     */
    private String getColoredSpanned(String text, String color) {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }


}
