/*
 * Shows the account's open positions and pending orders as two tappable lists under an account
 * summary panel, and starts trades, closes, cancellations and deliveries from them. onCreateView
 * binds the views. createList rebuilds both list sections, and updateOpenPositions and
 * updatePendingOrders refill their rows from DataModel, filtered by the search text. While doing
 * so they record in mPositionIndexList and mOrderIndexList the dataset index behind each shown
 * row. Row taps record the tapped index and open a context menu, which onCreateContextMenu fills.
 * Bulk close and cancel send one request at a time from the head of a selection list, chaining the
 * next from each callback.
 */
package com.lanredor.arktrader;

import com.lanredor.arktrader.view.MainActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener;
import androidx.recyclerview.widget.RecyclerView;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.lanredor.arktrader.util.MyLinearLayoutManager;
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

/**
 * Depends on TopFragment for mContext, which must be an Activity since menus are inflated and
 * opened through it, and for the waitingScreen overloads. TopFragment also supplies the
 * View.OnClickListener role that lets the summary panels register this fragment as their listener.
 */
public class OrderTradeFragment extends TopFragment {

    private static final String TAG = "NewTradeFragment";

    static final Class<?>[] constructorSignature = new Class[] { Context.class,
            AttributeSet.class };

    /**
     * Root of the two list sections. createList adds the positions section as child 0 and the
     * orders section as child 1, and the update methods find them by those fixed indexes, so the
     * order of the addView calls must not change.
     */
    private LinearLayout llList;
    /**
     * Last intent sent to DoTradeActivity; positionsTrade and orderTrade both overwrite it and
     * start it with request code 1.
     */
    private Intent mIntent;

    private static final String CANCELORDER = "Are you sure to cancel order %%s, %%s, %%s at %%s";
    private static final float TIME_DELAY = 1;

    private Animation fadeinAnim; // animation for hiding and showing the expandable row area

    /**
     * Action id passed with the snackbars shown after a bulk close, a hedge close and a
     * cancellation.
     */
    private static final String ACTION_SWITCH_HISTORY = "switch_to_history";
    private TextView txtvBalance, txtvFreeMargin, txtvFloatingPL, txtvEquity,
            txtvUsedMargin, txtvMarginLevel, txtvCredit, txtvAccount, tvTotalPL;
    private LinearLayout llAccSummRow2, llAccSummRow3, llAccSumm_q, llAccSumm_p;
    private TextView tvEquity_p, tvUsedMargin_p, tvFreeMargin_p;


	private TextView tvDone;
    private EditText etSearch;

	/**
	 * Server info read once in onCreateView. A null value is treated as a server without a
	 * physical interface, and then the manage menu item stays visible.
	 */
	Server currentServer;
    /**
     * Both select-all buttons are recreated on every createList call; the close and cancel chains
     * reset their text to SelectAll when they finish.
     */
    private Button buttonSelectAllPositions = null;
    private Button buttonSelectAllOrders = null;
    /**
     * Current select-all state per table. It survives createList so rebuilt buttons show the
     * matching caption, and it is reset to false when a bulk close or cancel chain ends.
     */
    private boolean isPositionsSelected = false;
    private boolean isOrdersSelected = false;
    /**
     * Which table the last tapped row came from, set by CellClickListener; onCreateContextMenu
     * uses it to choose between the positions menu and the orders menu.
     */
    private boolean isPositionsList = true;

    private ScrollView svContent;
	RecyclerView recyclerView;
	TradeAdapter tradeAdapter;
	OrderAdapter orderAdapter;
	
    /**
     * Search filter applied by both update methods as a case-insensitive substring match on the
     * symbol name; the empty string shows every row. The TextWatcher updates it and onResume
     * clears it.
     */
    private String mSearchSymbolName = "";

    /**
     * Checkbox of every shown, non-placeholder row in display order, filled by addPositionRow and
     * addOrderRow. Entry i belongs to the dataset item at index list entry i, so each checkbox
     * list and its index list must be rebuilt together.
     */
    private ArrayList<CheckBox> mPositionsCheckBox;
    private ArrayList<CheckBox> mOrdersCheckBox;
    /**
     * Work queues for bulk actions: the head item is sent to the server, removed in the callback,
     * and then the next one is sent, until the list is empty.
     */
    private ArrayList<Trade> mSelectedPositions = new ArrayList<Trade>();
    private ArrayList<Trade> mSelectedOrders = new ArrayList<Trade>();
    /**
     * Dataset indexes, not display indexes, of the last tapped position and order; closeAllByHedge
     * reads the first and orderTrade the second.
     */
    private int mSelectedPositionIndex;
    private int mSelectedOrderIndex;

    /**
     * Expandable area currently opened by a long click in each table, kept so that opening another
     * row's area can collapse the previous one.
     */
    private View llPastClickedPosition = null;
    private View llPastClickedOrder = null;
    /**
     * Sort preference passed to every DataModel list call here; stored indexes only match a list
     * fetched with the same value.
     */
    private boolean isSortByName = false;
    
	/**
	 * Background color saved on touch-down and restored on release or click. One value is shared
	 * by all rows, so it holds the color of the row touched last.
	 */
	private int originalCellColor = 0;

    /**
     * Display index of the row whose area was opened by a long click, or -1 when none; a second
     * long click on the same row resets it to -1.
     */
    private int mClickedPositionIndex = -1;
    private int mClickedOrderIndex = -1;
    /**
     * Maps each shown row, by display position, to its index in the full DataModel list. Example:
     * with five positions and a search matching indexes 1 and 3, the list is [1, 3].
     */
    private ArrayList<Integer> mPositionIndexList = new ArrayList<Integer>();
    private ArrayList<Integer> mOrderIndexList = new ArrayList<Integer>();

	/**
	 * Position rows keyed by trade id; addOrderRow hands this map to every OrderRow it creates.
	 */
	private HashMap<String, PositionRow> mPositionRowMap = new HashMap<String, PositionRow>();

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		final View view = inflater.inflate(R.layout.activity_trade, container, false);


        // Sets DataModel's forcePositionsSort and forceOrdersSort flags, as refreshSortOption also
        // does, then reads the sort preference that every list call in this fragment passes on.
        DataModel.getInstance().forcePositionsSort = true;
        DataModel.getInstance().forceOrdersSort = true;
        isSortByName = UserPreferences.getInstance().isSortByName();
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		// Vertical layout manager for recyclerView; the position and order lists themselves are
		// built as plain views inside llList.
		MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
        llList = (LinearLayout) view.findViewById(R.id.llList_q);
        llList.setOrientation(LinearLayout.VERTICAL);
        fadeinAnim = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
        llAccSumm_q = (LinearLayout) view.findViewById(R.id.llAccSumm_q);
        llAccSumm_p = (LinearLayout) view.findViewById(R.id.llAccSumm_p);
        // Both summary panels route clicks to onClick, which only reacts to the llAccSumm_q panel.
        llAccSumm_q.setOnClickListener(this);
        llAccSumm_p.setOnClickListener(this);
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
        currentServer = DataModel.getInstance().currentServerInfo();
        // On a physical-interface server only the compact panel with equity, used margin and free
        // margin is shown, and the total P/L bar is hidden. Otherwise the full panel is shown,
        // with rows 2 and 3 collapsed unless the summary-expanded preference is set.
        if( currentServer != null && currentServer.getIsPhysicalInterface() ) {
            tvTotalPL.setVisibility(View.GONE);
            llAccSumm_q.setVisibility(View.GONE);
            llAccSumm_p.setVisibility(View.VISIBLE);
        }
        else {
            tvTotalPL.setVisibility(View.VISIBLE);
            llAccSumm_q.setVisibility(View.VISIBLE);
            llAccSumm_p.setVisibility(View.GONE);
            if (!UserPreferences.getInstance().getSummaryExpanded()) {
                llAccSummRow2.setVisibility(View.GONE);
                llAccSummRow3.setVisibility(View.GONE);
            }
        }
        txtvAccount = (TextView) view.findViewById(R.id.txtvAccount_q);
        txtvCredit = (TextView) view.findViewById(R.id.txtvCredit_q);
        // Created before any list is built, because addPositionRow and addOrderRow append to them.
        mPositionsCheckBox = new ArrayList<CheckBox>();
        mOrdersCheckBox = new ArrayList<CheckBox>();

        tvDone = (TextView) view.findViewById(R.id.bDone);
        // Hides the keyboard and clears the search box; clearing fires the TextWatcher, which
        // rebuilds the lists unfiltered.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.hideKeyboard(mContext,etSearch);
                etSearch.setText("");
            }
        });

        // Runs before etSearch is assigned, which is fine because it only touches summary views.
        getAccountSumm();

        etSearch = (EditText) view.findViewById(R.id.etSearchTrade);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including a programmatic setText, trims the text into
                // mSearchSymbolName and rebuilds both sections, so the filter and the index lists
                // always match what is shown.
                mSearchSymbolName  = etSearch.getText().toString().trim();
                createList();
            }
        });

        return view;
    }

	/**
	 * Per-tick refresh: redraws the summary from cached data. If DataModel holds no summary yet,
	 * it requests one and redraws when it arrives; until then showAccountSummary meets a null
	 * array and shows N/A.
	 */
	@Override
	protected void getNewTickUpdate()
	{
		updateRowsForPendingOrders();
        showAccountSummary();

		try {
			org.json.JSONArray accSummary = DataModel.getInstance().accSummary();
			if (accSummary == null) {
				DataModel.getInstance().getAccountSummary(new OperationExecutionListener() {
					@Override
					public void onComplete(String error) {
						showAccountSummary();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Reapplies the saved language to the activity's base resources, then rebuilds the lists so
     * their texts come from the updated configuration. An empty language preference leaves the
     * current locale in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String lang = UserPreferences.getInstance().getSelectedLanguage();
        if (lang.length() > 0) {

            Resources res = getActivity().getBaseContext().getResources();

            Configuration conf = res.getConfiguration();

            conf.setLocale(new Locale(lang));
            res.updateConfiguration(conf, getActivity().getBaseContext().getResources().getDisplayMetrics());
        }
        createList();
        
        updateRowsForPendingOrders();
    }
    
    @Override
	public void onResume()
    {
		super.onResume();
        // Clearing the search box on each resume runs the TextWatcher, which rebuilds both
        // sections unfiltered.
        mSearchSymbolName = "";
		etSearch.setText(mSearchSymbolName);

        // Observers are added here and removed with the same names and instances in onPause, so
        // notifications only redraw the lists between onResume and onPause.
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
     * Builds and shows a popup for the row at position, an index into the full sorted
     * openPositions or pendingOrders list; isPositionsList selects which menu is inflated. The
     * click handler maps each item to an action: cancel and modify apply to orders, and the rest
     * apply to positions.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, final ArrayList<Trade> data, final int position) {
		PopupMenu popMenu = new PopupMenu(mContext, v);
		popMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.trade_order_cancel:
						// Cancel builds the confirmation text from the order at position. If the
						// lookup or formatting throws, the error is logged and orderToCancel stays
						// null, so the dialog shows an empty message and its OK button does
						// nothing.
						String alertMsg = "";
						Trade orderToCancel = null;
						try {
							Trade trade = DataModel.getInstance().pendingOrders(isSortByName).get(position);
							orderToCancel = trade;
							// Orders of type OP, CP or DL cannot be cancelled; a toast is shown
							// and the menu event is consumed.
							if (!canCancelOrModifyOrder(trade)) {
								Toast.makeText(mContext.getApplicationContext(), getString(R.string.TradeTab_modify_error), Toast.LENGTH_LONG).show();
								return true;
							}
							
							if (trade.getTransType().equalsIgnoreCase("LO")) {
								// Known English order type texts are replaced with localized
								// strings; any other text is shown unchanged.
								String orderType = trade.getOrderTypeText(mContext.getApplicationContext());
								if(orderType.equalsIgnoreCase("Buy Limit"))
                                    orderType=getString(R.string.trade_buyLimit);
								else if (orderType.equalsIgnoreCase("Buy Stop"))
                                    orderType=getString(R.string.trade_buyStop);
                                else if (orderType.equalsIgnoreCase("Sell Limit"))
                                    orderType=getString(R.string.trade_sellLimit);
                                else if (orderType.equalsIgnoreCase("Sell Stop"))
                                    orderType=getString(R.string.trade_sellStop);
                                // The amount uses getValidLotsLocation decimals and the price uses
                                // the symbol's decimal digits, both with Locale.US so the
                                // separator is a dot. Example: with 2 lot decimals and 5 price
                                // digits, amount 1.5 at 1.1 reads 1.50 at 1.10000.
                                alertMsg = String.format(getString(R.string.trade_order_cancel) + "%s, %s, %s, %s " + getString(R.string.trade_at) + " %s", trade.getId(), trade.getSymbol().getSymbolName(), orderType ,
										String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", trade.getAmount()), String.format(Locale.US,"%." + trade.getSymbol().getDecimalDigits() + "f", trade.getOpenPrice()));
							} else if (trade.getTransType().equalsIgnoreCase("ST")) {

                                // Managed ST orders show buy for a positive type and sell
                                // otherwise, with the managed ticket id in place of a price. Any
                                // other transaction type leaves alertMsg empty.
                                String typeText = (trade.getType() > 0 ? mContext.getString(R.string.order_managed_buy) : mContext.getString(R.string.order_managed_sell));
                                alertMsg = String.format(getString(R.string.trade_order_cancel) + "%s, %s, %s, %s " + getString(R.string.order_at_ticketID) + " %s", trade.getId(), trade.getSymbol().getSymbolName(), typeText ,
                                        String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", trade.getAmount()), trade.getManagedTktID());
                            }
						}
						catch (Exception e) {
                            Answers.getInstance().logCustom(new CustomEvent("General Exception")
                                    .putCustomAttribute("Exception", "14" + e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace14"));
							e.printStackTrace();
						}

						// Captured as a final local so the OK handler cancels exactly the order
						// named in the message, even if the list changes while the dialog is open.
						final Trade confirmedOrder = orderToCancel;
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setMessage(alertMsg)
							   .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
					            	public void onClick(DialogInterface dialog, int id) {
					            		try {
										  mSelectedOrders.clear();
										  // The order shown in the confirmation is the one
										  // cancelled, as a single order.
										  Trade trade = confirmedOrder;
										  if (trade == null)
											  return;
										  mSelectedOrders.add(trade);

										  // true selects the single-order snackbar text that names
										  // the order id.
										  cancelSelectedPendingOrders(true);

										}
										catch (Exception e) {
					            		   e.printStackTrace();
										}
					            	}
					        	})
					        .setNegativeButton(getString(R.string.btn_cancel),null);
						builder.create().show();
						return true;
					case R.id.trade_order_modify:
						// The bounds check avoids an IndexOutOfBoundsException on a shrunk list.
						// orderTrade then opens the order at mSelectedOrderIndex, set by the last
						// row tap, rather than at position. When position is out of range, the
						// case falls through to return false.
						if (DataModel.getInstance().pendingOrders(isSortByName).size() > position) {
							Trade trade = DataModel.getInstance().pendingOrders(isSortByName).get(position);
							if (!canCancelOrModifyOrder(trade)) {
								Toast.makeText(mContext.getApplicationContext(), getString(R.string.TradeTab_modify_error), Toast.LENGTH_LONG).show();
								return true;
							}
							orderTrade();
							return true;
						}
						break;
					// For positions, the values 1, 2 and 3 are sent to DoTradeActivity as
					// TransferType and CloseModify for close, manage and close by hedge.
					case R.id.trade_position_close:
						positionsTrade(1, position);
						return true;
					case R.id.trade_position_manage:
						positionsTrade(2, position);
						return true;
					case R.id.trade_position_close_hedge:
						positionsTrade(3, position);
						return true;
					case R.id.trade_position_deliver:
						deliverSymbol(position);
						return true;

					case R.id.trade_position_close_all_hedge:

						// Asks for confirmation naming the symbol; closeAllByHedge then works on
						// the position at mSelectedPositionIndex. A failed lookup leaves the
						// message empty but still shows the dialog.
						AlertDialog.Builder builder1;
						String alertMessage = "";
						try {

							Trade trade = DataModel.getInstance().openPositions(isSortByName).get(position);
							alertMessage = String.format(getString(R.string.trade_alert_close_all_hedge),trade.getSymbol().getSymbolName());
						}
						catch (Exception e) {
                            Answers.getInstance().logCustom(new CustomEvent("General Exception")
                                    .putCustomAttribute("Exception", "13" + e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace13"));
							e.printStackTrace();
						}
					builder1 = new AlertDialog.Builder(mContext, R.style.MyDialog);
					builder1.setMessage(alertMessage)
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									closeAllByHedge();
								}
							})
							.setNegativeButton(android.R.string.no, null);
					builder1.create().show();
					return true;

				}
				
				// Unhandled items, and modify on an out-of-range position, report the event as not
				// consumed.
				return false;
			}
		});
		
		if (isPositionsList) {

		    // A stale position beyond the current list size shows no menu at all.
		    if( position >= DataModel.getInstance().openPositions(isSortByName).size() ) return;

            Trade trade = DataModel.getInstance().openPositions(isSortByName).get(position);
            Symbol tradeSymbol = trade.getSymbol();

            mContext.getMenuInflater().inflate(R.menu.positions_deliver_context_menu, popMenu.getMenu());

            // Deliver appears only for type 1 positions, and only when the server enables
            // delivery, the symbol is deliverable and DataModel holds a net buy position for the
            // symbol id that deliverSymbol can send.
            if (  currentServer != null && currentServer.getIsEnableDelivery() == true &&
                tradeSymbol.isDelivery() == true &&
                DataModel.getInstance().getNtBuyPositions().get(trade.getSymbol().getId()) != null &&
                trade.getType() == 1 )
                popMenu.getMenu().findItem(R.id.trade_position_deliver).setVisible(true);
            else
                popMenu.getMenu().findItem(R.id.trade_position_deliver).setVisible(false);


            // Manage is hidden only when a known server disables SL/TP; with no server info it
            // stays visible.
            if ( currentServer != null && currentServer.getIsEnableSLTP() == false)
                popMenu.getMenu().findItem(R.id.trade_position_manage).setVisible(false);
            else
                popMenu.getMenu().findItem(R.id.trade_position_manage).setVisible(true);

            // Hedge closing is not offered on physical-interface servers.
            if ( currentServer != null && currentServer.getIsPhysicalInterface() ) {
                popMenu.getMenu().findItem(R.id.trade_position_close_all_hedge).setVisible(false);
                popMenu.getMenu().findItem(R.id.trade_position_close_hedge).setVisible(false);
            }
		    else
                {
                    popMenu.getMenu().findItem(R.id.trade_position_close_all_hedge).setVisible(true);
                    popMenu.getMenu().findItem(R.id.trade_position_close_hedge).setVisible(true);
                }
        }
		else {
			mContext.getMenuInflater().inflate(R.menu.orders_context_menu, popMenu.getMenu());    		
		}
		
		popMenu.show();
	}

    /**
     * Returns false for OP, CP and DL, and every other value, including null, passes. Used by the
     * context menu, by the bulk cancel filter and while order rows are built.
     */
    private boolean canCancelOrModifyOrder(Trade trade) {
        String transType = trade.getTransType();
        return !"OP".equals(transType) && !"CP".equals(transType) && !"DL".equals(transType);
    }
    
    /**
     * Toggles the full summary panel and stores the new state in preferences. When expanding, the
     * rows are shown before the fade starts so it is visible; when collapsing, the fade starts
     * first and the rows are then hidden. Clicks on the compact llAccSumm_p panel reach here but
     * change nothing.
     */
    @Override
	public void onClick(View v)
	{
		try {
			if(v.getId() == R.id.llAccSumm_q)
			{
				UserPreferences.getInstance().setSummaryExpanded(!UserPreferences.getInstance().getSummaryExpanded());
				Log.v("",Boolean.toString(UserPreferences.getInstance().getSummaryExpanded()));
				if(UserPreferences.getInstance().getSummaryExpanded())
				{
					llAccSummRow2.setVisibility(View.VISIBLE);
					llAccSummRow3.setVisibility(View.VISIBLE);
					llAccSummRow2.startAnimation(fadeinAnim);
					llAccSummRow3.startAnimation(fadeinAnim);
				}
				else
				{
					llAccSummRow2.startAnimation(fadeinAnim);
					llAccSummRow3.startAnimation(fadeinAnim);
					llAccSummRow2.setVisibility(View.GONE);
					llAccSummRow3.setVisibility(View.GONE);
				}
			}
		}
		catch (Exception e)
		{
            Answers.getInstance().logCustom(new CustomEvent("General Exception")
                    .putCustomAttribute("Exception", "15" + e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace15"));
			e.printStackTrace();
		}
	}
	
	/**
	 * Refreshes the summary after every returning activity, including DoTradeActivity, which
	 * positionsTrade and orderTrade start with request code 1.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		showAccountSummary();
		if (requestCode != 1) return;
		if (resultCode == Activity.RESULT_OK) { 
			data.getStringExtra("result"); 
		} 
	}

	/**
	 * Reads the cached summary array from DataModel: index 0 balance, 1 margin, 2 unrealPl, 3
	 * c2equity, 4 credit, 5 regulatory, 6 adjustment. A null array or a missing index throws, and
	 * the catch turns that into N/A in every field.
	 */
	protected void showAccountSummary() {
		try {
            org.json.JSONArray accSummary = DataModel.getInstance().accSummary();
            double balance = accSummary.getDouble(0);
            double margin = accSummary.getDouble(1);
            double unrealPl = accSummary.getDouble(2);

            double c2equity = accSummary.getDouble(3);
            double credit = accSummary.getDouble(4);
            double regulatory = accSummary.getDouble(5);
            double adjustment = accSummary.getDouble(6);

            double floatingPL = DataModel.getInstance().getFloatingPL();
            // The displayed balance folds in the unrealPl, c2equity, regulatory and adjustment
            // amounts, and equity adds floating P/L and credit. Example: balance 1000 with the
            // other parts 0, credit 100 and floating P/L -50 gives balance 1000 and equity 1050.
            balance = balance + unrealPl + c2equity + regulatory + adjustment;
            double equity = balance + floatingPL + credit;
            // Margin is shown as a positive value. Continuing the example, margin -200 becomes
            // 200, free margin 850 and margin level 1050 / 200 × 100 = 525. With zero margin the
            // level is 100 when equity is non-zero, and 0 otherwise.
            margin = Math.abs(margin);
            double free = equity - margin;
            double marginLevel = 0.0;
            if (margin != 0.0)
                marginLevel = (equity / margin) * 100.0;
            else if (margin == 0.0 && equity != 0.0)
                marginLevel = 100.0;


            // A level below 100, which includes the 0 case, turns the summary text red without
            // changing the backgrounds; otherwise backgrounds and text follow night or day mode.
            if (marginLevel < 100.0)
                setMarginColor(getResources().getColor(R.color.red));
            else if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                setBackColor(getActivity().getResources().getColor(R.color.dark_blue1));
                setMarginColor(Color.WHITE);
            } else {
                setBackColor(getActivity().getResources().getColor(R.color.white));
                setMarginColor(Color.BLACK);
            }

            if( currentServer != null && currentServer.getIsPhysicalInterface() ) {
                // Format %,12.2f groups thousands with commas, rounds to two decimals and pads to
                // 12 characters, so 1050 becomes '    1,050.00'. new BigDecimal(double) keeps the
                // exact binary value, which the formatter then rounds half-up.
                tvEquity_p.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(equity)));
                tvUsedMargin_p.setText(String.format(Locale.US, "%,12.2f",  new BigDecimal(margin)));
                tvFreeMargin_p.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(free)));
            }
            else {
                txtvBalance.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(balance)));
                txtvFreeMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(free)));
                txtvFloatingPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(floatingPL)));
                txtvEquity.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(equity)));
                txtvUsedMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(margin)));
                txtvMarginLevel.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(marginLevel)) + "%");
                txtvCredit.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(credit)));
            }
            // The total P/L bar is filled in both layouts, though it is hidden on
            // physical-interface servers.
            tvTotalPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(floatingPL)));
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                // The sign test rounds to cents and then integer-divides by 100, so only amounts
                // of about one unit or more count. Example: 0.50 gives 50 / 100 = 0, the neutral
                // colors; -1.20 gives -120 / 100 = -1, red; -0.99 gives -99 / 100 = 0, neutral.
                if (Math.round(floatingPL * 100.0) / 100 > 0) {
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
        } catch (Exception e) {
            // Any failure, most often no summary cached yet, blanks both panel variants with N/A;
            // the account id below is still set.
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
		// Sits outside the try so the account id shows even when the figures cannot be computed.
		txtvAccount.setText(DataModel.getInstance().getSelectedAccountId());
	}

    /**
     * Applies one text color to every full-panel field and to the account id; the compact panel
     * and the total P/L bar keep their own colors.
     */
    private void setMarginColor(int margincolor) {
        txtvBalance.setTextColor(margincolor);
        txtvFreeMargin.setTextColor(margincolor);
        txtvFloatingPL.setTextColor(margincolor);
        txtvEquity.setTextColor(margincolor);
        txtvUsedMargin.setTextColor(margincolor);
        txtvMarginLevel.setTextColor(margincolor);
        txtvCredit.setTextColor(margincolor);
        txtvAccount.setTextColor(margincolor);
    }

    private void setBackColor(int backcolor) {
        txtvBalance.setBackgroundColor(backcolor);
        txtvFreeMargin.setBackgroundColor(backcolor);
        txtvFloatingPL.setBackgroundColor(backcolor);
        txtvEquity.setBackgroundColor(backcolor);
        txtvUsedMargin.setBackgroundColor(backcolor);
        txtvMarginLevel.setBackgroundColor(backcolor);
        txtvCredit.setBackgroundColor(backcolor);
        txtvAccount.setBackgroundColor(backcolor);
    }

	/**
	 * Shows what is cached. When nothing is cached, it requests the summary and redraws once the
	 * request completes, whatever error it reports.
	 */
	protected void getAccountSumm() {
		showAccountSummary();
		try {
			org.json.JSONArray accSummary = DataModel.getInstance().accSummary();
			if (accSummary == null) {
				DataModel.getInstance().getAccountSummary(new OperationExecutionListener() {
					@Override
					public void onComplete(String error) {
						showAccountSummary();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts a dataset index to the display index of its row by linear search, or -1 when the
	 * row is filtered out. It is called while rows are built, right after the index was appended.
	 * Example: with [1, 3], dataset index 3 gives 1.
	 */
	private int getPositionIndexBySearch(int originalIndex) {
		for (int i = 0; i < mPositionIndexList.size(); i++) {
			if (mPositionIndexList.get(i) == originalIndex)
				return i;
		}
		return -1;
	}


    /**
     * Order-table counterpart of getPositionIndexBySearch, searching mOrderIndexList.
     */
    private int getOrderIndexBySearch(int originalIndex) {
        for (int i = 0; i < mOrderIndexList.size(); i++) {
            if (mOrderIndexList.get(i) == originalIndex)
                return i;
        }
        return -1;
    }

    /**
     * Runs through NotificationService for the open-positions notification while the fragment is
     * resumed, and redraws only the positions section.
     */
    private final Observer getOpenPositionsObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            updateOpenPositions();
        }
    };
    
    /**
     * Runs for the pending-orders notification while the fragment is resumed, and redraws only the
     * orders section.
     */
    private final Observer getPendingOrdersWithMOObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            updatePendingOrders();
        }
    };
    
    /**
     * Public hook for a changed sort preference. It sets the same re-sort flags as onCreateView,
     * re-reads the preference and redraws both tables, so stored indexes match the new order.
     */
    public void refreshSortOption(){
    	DataModel.getInstance().forcePositionsSort = true;
    	DataModel.getInstance().forceOrdersSort = true;
		isSortByName = UserPreferences.getInstance().isSortByName();
    	updateOpenPositions();
    	updatePendingOrders();
    }

    // Shows or hides the extra summary rows according to the saved preference
    public void setSummary()
    {
    	
    	// The rows exist only after onCreateView has bound them; before that the call does
    	// nothing.
    	if(llAccSummRow2 != null && llAccSummRow3 != null)
    	{
			if(UserPreferences.getInstance().getSummaryExpanded())
			{
				llAccSummRow2.setVisibility(View.VISIBLE);
				llAccSummRow3.setVisibility(View.VISIBLE);
				llAccSummRow2.startAnimation(fadeinAnim);
				llAccSummRow3.startAnimation(fadeinAnim);
			}
			else
			{
				llAccSummRow2.startAnimation(fadeinAnim);
				llAccSummRow3.startAnimation(fadeinAnim);
				llAccSummRow2.setVisibility(View.GONE);
				llAccSummRow3.setVisibility(View.GONE);
			}
    	}
    }

	/**
	 * Rebuilds both sections from scratch. It clears the checkbox lists and llList, then adds the
	 * positions section as child 0 with a header bar of select-all, title and close-selected, and
	 * fills it. The orders section follows as child 1 in the same way. Exceptions are logged and
	 * leave whatever was built so far.
	 */
	public void createList()
    {
        try {
            mPositionsCheckBox.clear();
            mOrdersCheckBox.clear();
            llList.removeAllViews();

            LinearLayout llHeadPositions = new LinearLayout(mContext);
            llHeadPositions.setId(R.id.llPositions);
            llHeadPositions.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            llHeadPositions.setOrientation(LinearLayout.VERTICAL);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llHeadPositions.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_blue1));
            else llHeadPositions.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llList.addView(llHeadPositions);


            LinearLayout llPositions = new LinearLayout(mContext);
            llPositions.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Header containers get id -1 so the row striping loops in the update methods skip
            // them.
            llPositions.setId(-1);
            llPositions.setPadding(2, 2, 2, 2);
            llPositions.setOrientation(LinearLayout.VERTICAL);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llPositions.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_blue1));
            else llPositions.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llHeadPositions.addView(llPositions);

            buttonSelectAllPositions = new Button(mContext);
            // Weight 1 in a header whose weightSum is 3 gives each of the three header views a
            // third of the width.
            buttonSelectAllPositions.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            if (isPositionsSelected)
                buttonSelectAllPositions.setText(R.string.UnselectAll);
            else
                buttonSelectAllPositions.setText(R.string.SelectAll);

            if( SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode") )
                buttonSelectAllPositions.setBackgroundColor(Color.parseColor("#2b3996"));
            else
                buttonSelectAllPositions.setBackgroundColor(Color.parseColor("#30bc97"));
            buttonSelectAllPositions.setTextColor(Color.parseColor("#ffffff"));
            buttonSelectAllPositions.setTextSize(13);
            buttonSelectAllPositions.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing while the table has no rows. Otherwise it flips the state,
                    // checks or unchecks every shown checkbox and sets the checked flag on the
                    // matching Trade objects; rows hidden by the search keep their flag.
                    if (!mPositionsCheckBox.isEmpty() && mPositionsCheckBox.get(0) != null) {
                        isPositionsSelected = !isPositionsSelected;
                        ((Button) v).setText(isPositionsSelected ? R.string.UnselectAll : R.string.SelectAll);
                        for (CheckBox cb : mPositionsCheckBox) {
                            if (cb != null) {
                                cb.setChecked(isPositionsSelected);
                            }
                        }

                        ArrayList<Trade> positions = DataModel.getInstance().openPositions(isSortByName);
                        for (int i = 0; i < mPositionIndexList.size(); i++) {
                            // The update methods restore each checkbox from Trade.isChecked, so
                            // selections survive list rebuilds.
                            Trade t = positions.get(mPositionIndexList.get(i));
                            if (t != null)
                                t.setChecked(isPositionsSelected);
                        }
                    }
                }
            });

            TextView center_label = new TextView(mContext);
            center_label.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            center_label.setText(R.string.TradeTab_PositionsTitle);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                center_label.setTextColor(Color.WHITE);
            else
                center_label.setTextColor(Color.BLACK);
            center_label.setTypeface(null, Typeface.BOLD);
            center_label.setTextSize(16);
            center_label.setGravity(Gravity.CENTER);

            Button buttonCloseSelectedPositions = new Button(mContext);
            buttonCloseSelectedPositions.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            buttonCloseSelectedPositions.setText(R.string.TradeTab_CloseSelected);

            if( SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode") )
                buttonCloseSelectedPositions.setBackgroundColor(getResources().getColor(R.color.red));
            else
                buttonCloseSelectedPositions.setBackgroundColor(getResources().getColor(R.color.red));
            buttonCloseSelectedPositions.setTextColor(Color.parseColor("#ffffff"));
            buttonCloseSelectedPositions.setTextSize(13);
            buttonCloseSelectedPositions.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects the Trades behind checked rows through mPositionIndexList in
                    // display order, skipping a row whose lookup fails. A non-empty queue shows
                    // the waiting screen and starts the sequential close.
                    mSelectedPositions.clear();
                    ArrayList<Trade> positions = DataModel.getInstance().openPositions(isSortByName);
                    for (int i = 0; i < mPositionsCheckBox.size(); i++) {
                        CheckBox cb = mPositionsCheckBox.get(i);
                        if (cb != null && cb.isChecked()) {
                            try {

                                Trade t = positions.get(mPositionIndexList.get(i));
                                mSelectedPositions.add(t);

                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        if (!mSelectedPositions.isEmpty()) {
                            waitingScreen(true);
                            closeSelectedOpenPositions();
                        }
                    }
                    catch (Exception e) {
                       e.printStackTrace();
                    }

                }
            });

            LinearLayout llHeaderPositions = new LinearLayout(mContext);
            llHeaderPositions.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            llHeaderPositions.setOrientation(LinearLayout.HORIZONTAL);
            llHeaderPositions.setWeightSum(3);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llHeaderPositions.setBackgroundColor(Color.parseColor("#161824"));
            else llHeaderPositions.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llHeaderPositions.addView(buttonSelectAllPositions);
            llHeaderPositions.addView(center_label);
            llHeaderPositions.addView(buttonCloseSelectedPositions);

            llPositions.addView(llHeaderPositions);

            // Filled at this point, while the orders section does not exist yet;
            // updateOpenPositions reads only child 0.
            updateOpenPositions();

            //Pending Order
            LinearLayout llHeadOrders = new LinearLayout(mContext);
            llHeadOrders.setId(R.id.llOrders);
            llHeadOrders.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            llHeadOrders.setOrientation(LinearLayout.VERTICAL);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llHeadOrders.setBackgroundColor(Color.parseColor("#161824"));
            else
                llHeadOrders.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llList.addView(llHeadOrders);


            final LinearLayout llOrders = new LinearLayout(mContext);
            llOrders.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            llOrders.setId(-1);
            llOrders.setPadding(2, 2, 2, 2);
            llOrders.setOrientation(LinearLayout.VERTICAL);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llOrders.setBackgroundColor(Color.parseColor("#161824"));
            else
                llOrders.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llHeadOrders.addView(llOrders);

            buttonSelectAllOrders = new Button(mContext);
            buttonSelectAllOrders.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            if (isOrdersSelected)
                buttonSelectAllOrders.setText(R.string.UnselectAll);
            else
                buttonSelectAllOrders.setText(R.string.SelectAll);

            if( SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode") )
                buttonSelectAllOrders.setBackgroundColor(Color.parseColor("#2b3996"));
            else
                buttonSelectAllOrders.setBackgroundColor(Color.parseColor("#30bc97"));
            buttonSelectAllOrders.setTextColor(Color.parseColor("#ffffff"));
            buttonSelectAllOrders.setTextSize(13);
            buttonSelectAllOrders.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle as for positions, applied to the order checkboxes and
                    // mOrderIndexList.
                    if (!mOrdersCheckBox.isEmpty() && mOrdersCheckBox.get(0) != null) {
                        isOrdersSelected = !isOrdersSelected;
                        ((Button) v).setText(isOrdersSelected ? R.string.UnselectAll : R.string.SelectAll);
                        for (CheckBox cb : mOrdersCheckBox) {
                            if (cb != null) {
                                cb.setChecked(isOrdersSelected);
                            }
                        }

                        ArrayList<Trade> orders = DataModel.getInstance().pendingOrders(isSortByName);
                        for (int i = 0; i < mOrderIndexList.size(); i++) {
                            Trade t = orders.get(mOrderIndexList.get(i));
                            if (t != null)
                                t.setChecked(isOrdersSelected);
                        }
                    }
                }
            });


            center_label = new TextView(mContext);
            center_label.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            center_label.setText(R.string.TradeTab_OrdersTitle);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                center_label.setTextColor(Color.WHITE);
            else
                center_label.setTextColor(Color.BLACK);
            center_label.setTypeface(null, Typeface.BOLD);
            center_label.setTextSize(16);
            center_label.setGravity(Gravity.CENTER);


            Button buttonCloseSelectedOrders = new Button(mContext);
            buttonCloseSelectedOrders.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            buttonCloseSelectedOrders.setText(R.string.TradeTab_CancelSelected);

            if( SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode") )
                buttonCloseSelectedOrders.setBackgroundColor(getResources().getColor(R.color.red));
            else
                buttonCloseSelectedOrders.setBackgroundColor(getResources().getColor(R.color.red));
            buttonCloseSelectedOrders.setTextColor(Color.parseColor("#ffffff"));
            buttonCloseSelectedOrders.setTextSize(13);
            buttonCloseSelectedOrders.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked orders that canCancelOrModifyOrder rejects are dropped, so only
                    // cancellable orders reach the queue; false asks for the plural snackbar text.
                    mSelectedOrders.clear();
                    ArrayList<Trade> orders = DataModel.getInstance().pendingOrders(isSortByName);
                    for (int i = 0; i < mOrdersCheckBox.size(); i++) {
                        CheckBox cb = mOrdersCheckBox.get(i);
                        if (cb != null && cb.isChecked()) {
                            try {
                                Trade t = orders.get(mOrderIndexList.get(i));
                                if (canCancelOrModifyOrder(t))
                                    mSelectedOrders.add(t);
                            }
                            catch (Exception e) {
                               e.printStackTrace();
                            }
                        }
                    }

                    try {
                        if (!mSelectedOrders.isEmpty()) {
                            waitingScreen(true);
                            cancelSelectedPendingOrders(false);
                        }
                    }
                    catch (Exception e) {
                       e.printStackTrace();
                    }
                }
            });

            LinearLayout llHeaderOrders = new LinearLayout(mContext);
            llHeaderOrders.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            llHeaderOrders.setOrientation(LinearLayout.HORIZONTAL);
            llHeaderOrders.setWeightSum(3);
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
                llHeaderOrders.setBackgroundColor(Color.parseColor("#161824"));
            else
                llHeaderOrders.setBackgroundColor(Color.parseColor("#CCCCCC"));
            llHeaderOrders.addView(buttonSelectAllOrders);
            llHeaderOrders.addView(center_label);
            llHeaderOrders.addView(buttonCloseSelectedOrders);

            llOrders.addView(llHeaderOrders);

            // Physical-interface servers hide the bulk buttons with INVISIBLE rather than GONE, so
            // the title keeps its centered third of the header.
            if( currentServer != null && currentServer.getIsPhysicalInterface() == true ) {
                buttonCloseSelectedPositions.setVisibility(View.INVISIBLE);
                buttonSelectAllPositions.setVisibility(View.INVISIBLE);
                buttonCloseSelectedOrders.setVisibility(View.INVISIBLE);
                buttonSelectAllOrders.setVisibility(View.INVISIBLE);
            }


            // Filled last, once the orders section exists as child 1 of llList.
            updatePendingOrders();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Redraws the position rows inside the positions section, child 0 of llList, and returns early
     * if createList has not built it. Each matching Trade becomes a row, its dataset index is
     * appended to mPositionIndexList, and its checkbox is restored from Trade.isChecked.
     */
    private void updateOpenPositions()
    {
        ArrayList<Trade> openPositions = DataModel.getInstance().openPositions(isSortByName);
        LinearLayout llPositions = (LinearLayout) llList.getChildAt(0);

        if (llPositions == null) {
            return;
        }

        // keep only the header row
        while (1 < llPositions.getChildCount())
            llPositions.removeViewAt(1);

        // The checkbox list is always reset, but the index list only when there is at least one
        // position; with none, a single placeholder row is added instead.
        mPositionsCheckBox.clear();
        if (openPositions.size() > 0)
        {
            mPositionIndexList.clear();
            int indexOfList = 0;
            for (int i = 0; i < openPositions.size(); i++)
            {
                // A row whose dataset index equals mClickedPositionIndex is built with cellClick
                // set, which records its expandable area as the open one.
                boolean isClicked = (i == mClickedPositionIndex);
                Trade trade = openPositions.get(i);
                if (mSearchSymbolName.length() == 0 || trade.getSymbol().getSymbolName().toLowerCase().indexOf(mSearchSymbolName.toLowerCase()) >= 0) {
                    mPositionIndexList.add(i);

                    // Net P/L is always two decimals with a dot. When the symbol has a reference
                    // symbol id other than "1" that DataModel cannot resolve, the text REF0 is
                    // shown instead.
                    String net = String.format(Locale.US, "%.2f", trade.getPL());

                    String refSymbolID = trade.getSymbol().getRefSymbolID();
                    if ( refSymbolID != null && !refSymbolID.equals("1")  && DataModel.getInstance().getSymbolById(refSymbolID) == null)
                        net = "REF" + "0";



                    // rowNumber is i + 1, so getPositionIndexBySearch(rowNumber - 1) inside
                    // addPositionRow finds the display index just appended. The row's checkbox is
                    // appended at indexOfList, which the next lines rely on.
                    addPositionRow(false, llPositions, trade.getSymbol().getSymbolName(), trade.getPositionTypeText(mContext), String.format(Locale.US,"%." + DataModel.getInstance().getValidLotsLocation() + "f", trade.getAmount()), 
                            String.format(Locale.US,"%." + trade.getSymbol().getDecimalDigits() + "f", trade.getOpenPrice()), String.format(Locale.US,"%." + trade.getSymbol().getDecimalDigits() + "f", trade.getCurrentPrice()),
                            trade.getStrSL(), trade.getStrTP(), "", net,i + 1, i, false, true, trade, isClicked);

                    mPositionsCheckBox.get(indexOfList).setChecked(trade.isChecked());
                    // The listener finds its row at event time by looking up the checkbox in
                    // mPositionsCheckBox, then writes to the Trade in the list captured for this
                    // refresh. The size check guards against a mismatch with mPositionIndexList.
                    mPositionsCheckBox.get(indexOfList).setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int idx = mPositionsCheckBox.indexOf(buttonView);
                            if (idx > -1 && mPositionIndexList.size() > idx) {
                                Trade t = openPositions.get(mPositionIndexList.get(idx));
                                t.setChecked(isChecked);
                            }
                        }
                    });

                    indexOfList += 1;

                }
            }

            Log.d(TAG, "data count = " + openPositions.size());
        }
        else {
            // Placeholder row with showOnlyEmptyRowMessage set, so it gets no checkbox, listeners
            // or map entry.
            addPositionRow(true, llPositions, "", "", "", "", "", "", "", "", "", 0, 0, true, true, null, false);
        }
        
        // Stripes the section's children by child index, skipping any with a negative id such as
        // the header container. Day mode alternates white and a fixed shade; night mode alternates
        // two dark theme colors.
        for( int i = 0; i < llPositions.getChildCount(); i++ ) {

        	LinearLayout childItem = (LinearLayout)llPositions.getChildAt( i );
        	if( childItem.getId() < 0  ) continue;

        	if( SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode") ) {

        		if( ( i % 2) == 0 )
        			childItem.setBackgroundColor(mContext.getResources().getColor(R.color.dark_blue2));
                else childItem.setBackgroundColor(mContext.getResources().getColor(R.color.dark_blue1));

        	}
        	else childItem.setBackgroundColor(( i % 2) == 1 ? Color.WHITE : Color.parseColor("#f0f0f0"));
        }

    }
    
    /**
     * Order-table counterpart of updateOpenPositions, working on child 1 of llList,
     * mOrdersCheckBox and mOrderIndexList.
     */
    private void updatePendingOrders()
    {
        ArrayList<Trade> openOrders = DataModel.getInstance().pendingOrders(isSortByName);
        LinearLayout llOrders = (LinearLayout) llList.getChildAt( 1 );

        if (llOrders == null)
            return;

        // keep only the header row
        while (1 < llOrders.getChildCount())
            llOrders.removeViewAt(1);

        mOrdersCheckBox.clear();
        if (openOrders.size() > 0)
        {
            mOrderIndexList.clear();
            int indexOfList = 0;
            for (int i = 0; i < openOrders.size(); i++)
            {
                boolean isClicked = (i == mClickedOrderIndex);
                Trade trade = openOrders.get(i);
                if (mSearchSymbolName.length() == 0 || trade.getSymbol().getSymbolName().toLowerCase().indexOf(mSearchSymbolName.toLowerCase()) >= 0) {
                    mOrderIndexList.add(i);

                    // Orders show SL and TP as numeric prices with the symbol's decimal digits,
                    // while position rows are given the Trade's SL/TP strings.
                    addOrderRow(false, llOrders, trade.getSymbol().getSymbolName(), trade.getOrderTypeText(mContext), String.format(Locale.US,"%." + DataModel.getInstance().getValidLotsLocation() + "f",trade.getAmount()),
                            String.format(Locale.US,"%." + trade.getSymbol().getDecimalDigits() + "f", trade.getOpenPrice()),
                            String.format(Locale.US,"%." + trade.getSymbol().getDecimalDigits() + "f", trade.getCurrentPrice()),
                            String.format(Locale.US,"%." + trade.getSymbol().getDecimalDigits() + "f", trade.getSL()),
                            String.format(Locale.US,"%." + trade.getSymbol().getDecimalDigits() + "f", trade.getTP()),
                            i + 1, i, false, false, canCancelOrModifyOrder(trade), trade, isClicked);

                    mOrdersCheckBox.get(indexOfList).setChecked(trade.isChecked());
                    mOrdersCheckBox.get(indexOfList).setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int idx = mOrdersCheckBox.indexOf(buttonView);
                            if (idx > -1 && mOrderIndexList.size() > idx) {
                                Trade t = openOrders.get(mOrderIndexList.get(idx));
                                t.setChecked(isChecked);
                            }
                        }
                    });

                    indexOfList += 1;

                }
            }

        }
        else
        {
            // Placeholder row for an empty order list, with no checkbox or listeners.
            addOrderRow(true, llOrders, "", "", "", "", "", "", "", 0, 0, true, false, false, null, false);
        }
        
        for( int i = 0; i < llOrders.getChildCount(); i++ ) {

        	LinearLayout childItem = (LinearLayout)llOrders.getChildAt( i );
        	if( childItem.getId() < 0  ) continue;

        	if( SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode") ) {

        		if( ( i % 2) == 0 )
        			childItem.setBackgroundColor(mContext.getResources().getColor(R.color.dark_blue2));
                else childItem.setBackgroundColor(mContext.getResources().getColor(R.color.dark_blue1));

        	}
        	else childItem.setBackgroundColor(( i % 2) == 1 ? Color.WHITE : Color.parseColor("#f0f0f0"));
        }


    }

    /**
     * On physical-interface servers only tvSl is used. It shows the stop loss when that is set and
     * non-zero, else the take profit under the same rule, else N/A, formatted with the symbol's
     * decimal digits. On other servers each non-null view gets the Trade's own SL or TP string.
     */
    public void setSlTvforRow(ArrayList<Trade> positions, int pos, TextView tvSl,TextView tvTp)
    {
        if( currentServer != null && currentServer.getIsPhysicalInterface() == true ) {

            //SL
            if (positions.get(pos).getStrSL().isEmpty() == false && positions.get(pos).getSL() != 0) {

                tvSl.setText(String.format(Locale.US, "%."  +positions.get(pos).getSymbol().getDecimalDigits()+ "f", positions.get(pos).getSL()));
            }
            //TP, shown in the same column
            else if( positions.get(pos).getStrTP().isEmpty() == false && positions.get(pos).getTP() != 0) {
                tvSl.setText(String.format(Locale.US, "%."  +positions.get(pos).getSymbol().getDecimalDigits()+ "f", positions.get(pos).getTP()));
            }
            else {
                tvSl.setText("N/A");
            }
        }
        else
        {
            if (tvSl != null)
                tvSl.setText(positions.get(pos).getStrSL());
            if (tvTp != null)
                tvTp.setText( positions.get(pos).getStrTP());
        }

    }
	private void updateRowsForPositions() {

	}
    private void updateRowsForPendingOrders()
    {
        LinearLayout llOrders = (LinearLayout) llList.getChildAt( 1 );
		ArrayList<Trade> openOrders = DataModel.getInstance().pendingOrders(isSortByName);

    }

    /**
     * Builds one PositionRow, registers its checkbox and listeners, appends it to parentView and
     * returns parentView. The tap and long-press listeners get the display index of dataset row
     * rowNumber - 1, so mPositionIndexList must already contain that index.
     */
    public View addPositionRow(boolean isEmpty, LinearLayout parentView, String col1,
                           String col2, String col3, String col4, String col5,
                           String col6, String col7, String col8, String col9, int rowNumber,
                           int datasetRowIndex, boolean showOnlyEmptyRowMessage, boolean isPositionsTable, Trade trade, boolean cellClick)
    {
        final PositionRow tr = new PositionRow(mContext, isEmpty, col1, col2, col3, col4, col5,  col9, rowNumber,
                datasetRowIndex, showOnlyEmptyRowMessage, isPositionsTable, trade, cellClick);
        if(trade != null)
			mPositionRowMap.put(trade.getId(), tr);

        LinearLayout.LayoutParams ttr = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        tr.setLayoutParams(ttr);
        tr.setOrientation(LinearLayout.HORIZONTAL);
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
            tr.setBackgroundColor(showOnlyEmptyRowMessage ? Color.parseColor("#161824") : Color.WHITE);
        else tr.setBackgroundColor(showOnlyEmptyRowMessage ? Color.parseColor("#CCCCCC") : Color.WHITE);
        tr.setClickable(true);
        tr.setLongClickable(true);

        // Keeps the expandable area of the remembered long-clicked row, so the next long click
        // elsewhere can collapse it.
        if(cellClick) llPastClickedPosition = tr.llHide;

        if (!showOnlyEmptyRowMessage) {
            if(isPositionsTable)
                mPositionsCheckBox.add((CheckBox) tr.chb);
            else
                mOrdersCheckBox.add((CheckBox) tr.chb);

            // Physical-interface rows have no checkbox and show their SL/TP area permanently;
            // their long click does not toggle it.
            if( currentServer != null && currentServer.getIsPhysicalInterface() == true )
                tr.chb.setVisibility(View.GONE);

            if( currentServer != null && currentServer.getIsPhysicalInterface() == true ) {
                // Child 1 of the row, and that view's child 1, is the same area the long-click
                // listener shows and hides.
                LinearLayout ll = (LinearLayout) tr.getChildAt(1);
                View llSlTp = ll.getChildAt( 1 );
                llSlTp.setVisibility(View.VISIBLE);

            }

            registerForContextMenu(tr);
            tr.setOnClickListener(new CellClickListener(getPositionIndexBySearch(rowNumber - 1), isPositionsTable));
            tr.setOnLongClickListener(new CellLongClickListenerListener(getPositionIndexBySearch(rowNumber - 1), isPositionsTable));
            // Pressed effect: touch-down saves the current background, which must be a
            // ColorDrawable as set by setBackgroundColor, and paints a press color. Any other
            // action restores the saved color. Returning false lets click and long click still
            // fire.
            tr.setOnTouchListener(new View.OnTouchListener() {
                float mLastY = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                        view.setBackgroundColor(originalCellColor);
                    } else {
                        int color = ((ColorDrawable) view.getBackground()).getColor();
                        originalCellColor = color;
                        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                            view.setBackgroundColor(Color.parseColor("#161824"));
                        } else
                            view.setBackgroundColor(Color.GRAY);
                        mLastY = motionEvent.getY();
                    }
                    return false;
                }
            });
        }



        // Returns the parent, not the new row.
        parentView.addView(tr);

        return parentView;
    }

    
    /**
     * Order-row counterpart of addPositionRow built on OrderRow. OrderRow receives the position
     * row map, the order's transaction type and its managed ticket id, or empty strings for the
     * placeholder row. Indexes map through mOrderIndexList.
     */
    public View addOrderRow(boolean isEmpty, LinearLayout parentView, String col1,
                          String col2, String col3, String col4, String col5, String col6, String col7,
                            int rowNumber, int datasetRowIndex, boolean showOnlyEmptyRowMessage, boolean isPositionsTable, boolean checkable, Trade trade, boolean cellClick)
    {
		OrderRow tr = new OrderRow(mContext, mPositionRowMap, isEmpty, col1, col2, col3,
				col4, trade == null ? "" : trade.getTransType(), rowNumber, datasetRowIndex, showOnlyEmptyRowMessage, trade != null ? trade.getManagedTktID() : "", trade, cellClick);

        LinearLayout.LayoutParams ttr = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        tr.setLayoutParams(ttr);
        tr.setOrientation(LinearLayout.HORIZONTAL);
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode"))
            tr.setBackgroundColor(showOnlyEmptyRowMessage ? Color.parseColor("#161824") : Color.WHITE);
        else tr.setBackgroundColor(showOnlyEmptyRowMessage ? Color.parseColor("#CCCCCC") : Color.WHITE);
        tr.setGravity(Gravity.CENTER_VERTICAL);
        tr.setPadding(0, 0, 10, 0);

        if(cellClick) llPastClickedOrder = tr.llHide;

        if (!showOnlyEmptyRowMessage) {
            if (isPositionsTable)
                mPositionsCheckBox.add((CheckBox) tr.chb);
            else
                mOrdersCheckBox.add((CheckBox) tr.chb);

            if( currentServer != null && currentServer.getIsPhysicalInterface() == true )
                tr.chb.setVisibility(View.GONE);

            if( currentServer != null && currentServer.getIsPhysicalInterface() == true ) {
                LinearLayout ll = (LinearLayout) tr.getChildAt(1);
                View llSlTp = ll.getChildAt( 1 );
                llSlTp.setVisibility(View.VISIBLE);

            }

            registerForContextMenu(tr);
            tr.setOnClickListener(new CellClickListener(getOrderIndexBySearch(rowNumber - 1), isPositionsTable));
            tr.setOnLongClickListener(new CellLongClickListenerListener(getOrderIndexBySearch(rowNumber - 1), isPositionsTable));
            tr.setOnTouchListener(new View.OnTouchListener() {
                float mLastY = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                        view.setBackgroundColor(originalCellColor);
                    } else {
                        int color = ((ColorDrawable) view.getBackground()).getColor();
                        originalCellColor = color;
                        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                            view.setBackgroundColor(Color.parseColor("#161824"));
                        } else
                            view.setBackgroundColor(Color.GRAY);
                        mLastY = motionEvent.getY();
                    }
                    return false;
                }
            });
        }
        // The parent is set to vertical each time so the rows stack.
        parentView.setOrientation(LinearLayout.VERTICAL);
        parentView.addView(tr);


        return parentView;
    }

    /**
     * Tap handler holding the row's display index. It restores the background the touch listener
     * changed and converts the index to a dataset index through the current index list. It then
     * records which table was tapped and asks the activity to open the context menu for the row.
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
                mSelectedPositionIndex = mPositionIndexList.get(pos);
            }
            else {
                mSelectedOrderIndex = mOrderIndexList.get(pos);
            }

            isPositionsList = isPositions;
            mContext.openContextMenu(v);
        }
    }

    /**
     * Long-press handler that toggles the row's expandable area and collapses the one opened
     * earlier in the same table. It always consumes the event; on physical-interface servers it
     * does nothing else.
     */
    class CellLongClickListenerListener implements View.OnLongClickListener {
        private int pos;
        private boolean isPositions;

        public CellLongClickListenerListener(int pos, boolean isPositions) {
            this.pos = pos;
            this.isPositions = isPositions;
        }

        @Override
        public boolean onLongClick(View v) {

            if( currentServer != null && currentServer.getIsPhysicalInterface() == true)
                return true;

            // Toggles the remembered display index, so pressing the same row again clears it to
            // -1.
            if (isPositions) mClickedPositionIndex = (mClickedPositionIndex == pos) ? -1 : pos;
            else mClickedOrderIndex = (mClickedOrderIndex == pos) ? -1 : pos;

            v.setBackgroundColor(originalCellColor);

            LinearLayout ll = (LinearLayout) ((LinearLayout)v).getChildAt(1);
            View llHide = ll.getChildAt(1);


            // Showing sets VISIBLE before animating so the fade is seen; hiding animates first and
            // then sets GONE.
            if (llHide.getVisibility() == View.VISIBLE)
            {
                llHide.startAnimation(fadeinAnim);
                llHide.setVisibility(View.GONE);
            }
            else
            {
                llHide.setVisibility(View.VISIBLE);
                llHide.startAnimation(fadeinAnim);

            }



            // Only a different, previously opened area is collapsed; if it is the same view, it
            // was just toggled above.
            if (isPositions && llPastClickedPosition != null && llPastClickedPosition != llHide)
            {
                llPastClickedPosition.startAnimation(fadeinAnim);
                llPastClickedPosition.setVisibility(View.GONE);
            }
            else if (!isPositions && llPastClickedOrder != null && llPastClickedOrder != llHide)
            {
                llPastClickedOrder.startAnimation(fadeinAnim);
                llPastClickedOrder.setVisibility(View.GONE);

            }
            if (isPositions)
                llPastClickedPosition = llHide;
            else
                llPastClickedOrder = llHide;
            return true;
        }
    }

    /**
     * Opens DeliveryActivity with the net buy position of the symbol of the position at pos; the
     * menu only offers this when that entry exists.
     */
    private void deliverSymbol( int pos ) {

        Trade openPosition = DataModel.getInstance().openPositions(isSortByName).get(pos);

        NetTrade nt = DataModel.getInstance().getNtBuyPositions().get(openPosition.getSymbol().getId());

        Intent intent = new Intent(mContext, DeliveryActivity.class);
        intent.putExtra("selectedNetTrade", nt);
        startActivity(intent);

    }

    /**
     * Opens DoTradeActivity for the position at pos, with type as both TransferType and
     * CloseModify, TradeType "1" and the position's ticket, symbol, side, amount, SL and TP. A
     * symbol id of "0" stops with a toast. onActivityResult matches request code 1. Lookup errors
     * are only logged.
     */
    private void positionsTrade(int type, int pos) {
        Bundle b3 = new Bundle();
        try
        {
            Trade trade = DataModel.getInstance().openPositions(isSortByName).get(pos);
            if ("0".equals(trade.getSymbol().getId())) {
                Toast.makeText(getActivity(), "You have no privilege on this script", Toast.LENGTH_SHORT).show();
                return;
            }

            b3.putInt("TransferType", type);
            b3.putString("TradeType", "1");
            b3.putString("TicketId", trade.getId());
            b3.putString("SymbolId", trade.getSymbol().getId());
            b3.putInt("CloseModify", type);
            b3.putString("SymbolName", trade.getSymbol().getSymbolName());
            b3.putInt("BuySell", trade.getType());
            b3.putDouble("Amount", trade.getAmount());
            b3.putDouble("SL", trade.getSL());
            b3.putDouble("TP", trade.getTP());
            mIntent = new Intent(mContext, DoTradeActivity.class);

            mIntent.putExtras(b3);
            startActivityForResult(mIntent, 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * Opens DoTradeActivity to modify the order at mSelectedOrderIndex. LO orders send
	 * TransferType 3 and TradeType "2"; ST orders send TransferType 2, TradeType "3" and
	 * IsManagedOrder 1; other types send only the common keys. A symbol id of "0" stops with a
	 * toast.
	 */
	private void orderTrade()
	{
        Bundle b3 = new Bundle();
        try
        {
            Trade trade = DataModel.getInstance().pendingOrders(isSortByName).get(mSelectedOrderIndex);
            if ("0".equals(trade.getSymbol().getId())) {
                Toast.makeText(getActivity(), "You have no privilege on this script", Toast.LENGTH_SHORT).show();
                return;
            }

            if(trade.getTransType().equalsIgnoreCase("LO"))
            {                            	
            	b3.putInt("TransferType", 3);
            	b3.putString("TradeType", "2");
            	b3.putInt("LimitType", trade.getType());
            }
            else if(trade.getTransType().equalsIgnoreCase("ST"))
            {
            //From manaaged postion

            	b3.putInt("TransferType", 2);
            	b3.putString("TradeType", "3");
            	b3.putInt("LimitType", trade.getType());
            	b3.putInt("IsManagedOrder", 1);

            }
            b3.putString("OrderId", trade.getId());
            b3.putString("SymbolId", trade.getSymbol().getId());
            b3.putString("SymbolName", trade.getSymbol().getSymbolName());
            b3.putInt("BuySell", trade.getType());
            b3.putDouble("OpenPrice", trade.getOpenPrice());
            b3.putDouble("Amount", trade.getAmount());
            b3.putDouble("SL", trade.getSL());
            b3.putDouble("TP", trade.getTP());
            mIntent = new Intent(mContext, DoTradeActivity.class);
            mIntent.putExtras(b3);
            startActivityForResult(mIntent, 1);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }

	}

    /**
     * Closes the head of mSelectedPositions for its full amount, so the queue must not be empty.
     * Each callback removes and unchecks the head, then either starts the next close or finishes:
     * it hides the waiting screen, resets select-all, redraws the positions and shows a snackbar.
     * Example: three queued positions produce three closeOrder calls, each started from the
     * previous callback.
     */
    private void closeSelectedOpenPositions() {

        Trade trade = mSelectedPositions.get(0);
        DataModel.getInstance().closeOrder(trade.getAmount(), trade.getId(), new OperationExecutionListener() {

            private void closeNext() {
                if (mSelectedPositions.size() > 0) {
                    mSelectedPositions.get(0).setChecked(false);
                    mSelectedPositions.remove(0);
                }
                if (mSelectedPositions.isEmpty()) {
                    // All done
                    waitingScreen(false,true);
                    isPositionsSelected = false;
                    buttonSelectAllPositions.setText(R.string.SelectAll);
                    updateOpenPositions();
                    String message = ATraderApp.getInstance().getString(R.string.close_positions_notification);
                    final MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY);
                    }
                }
                else {
                    // Next item close
                    closeSelectedOpenPositions();
                }
            }
            @Override
            public void onComplete(String error) {
                // The sound plays after the next close has already been requested.
                closeNext();
                SoundManager.getInstance().playSound(getActivity(), "closeposition");

            }
            @Override
            public boolean onError(String error) {
                // The error dialog and the next close run together; dismissing the dialog re-shows
                // the waiting screen if closes are still queued.
                ATraderApp.getInstance().showErrorDialog(error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mSelectedPositions.size() > 0) {
                            waitingScreen(true, true);
                        }
                    }
                });
                closeNext();
                return true;
            }
        });
    }

    /**
     * Nets out opposing positions on the symbol of the position at mSelectedPositionIndex. Type 1
     * trades go to one list and all others to the other, then each pair is closed for the smaller
     * amount. When either side is empty, a dialog says there are no hedged positions and the loops
     * do nothing.
     */
    private void closeAllByHedge() {
		try {

			// An out-of-range mSelectedPositionIndex throws here and is logged by the catch below.
			String closeAllHedgeName = DataModel.getInstance().openPositions(isSortByName).get(mSelectedPositionIndex).getSymbol().getId();
			ArrayList<Trade> openPositions  = DataModel.getInstance().openPositions(isSortByName);
			ArrayList<Trade> sellSymbols = new ArrayList<>();
			ArrayList<Trade> buySymbols = new ArrayList<>();
			ArrayList<String> closeHedgeTicketId = new ArrayList<>();
			boolean isHedgedAvailable = false;
			closeHedgeTicketId.add("N/A");
			if  (openPositions.size() > 0)
			{
				for (int i = 0; i < openPositions.size(); i++)
				{
					Trade trade = openPositions.get(i);
					if(closeAllHedgeName.equalsIgnoreCase(trade.getSymbol().getId()))
					{
						if(trade.getType() == 1 )
							buySymbols.add(trade);
						else
							sellSymbols.add(trade);
					}
				}
			}


			if ((sellSymbols.size() == 0) || (buySymbols.size() == 0)) {
				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(mContext);
				builder.setMessage("There are "
						+ "  no hedged positions")
						.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				builder.create().show();
			}
			// Greedy matching that reduces amounts as trades pair up, so no amount is closed
			// twice. Example: sell 5 against buys 2 and 4 closes 2 (sell left 3, buy 0), then 3
			// (buy left 1, sell 0).
			for (Trade sellTrad : sellSymbols) {
				for (Trade buyTrad : buySymbols) {
					if ((sellTrad.getAmount() == 0))
						break;
					else if (buyTrad.getAmount() == 0.0) {
						continue;
					}
					String sellTktId = sellTrad.getId();
					String buyTktId = buyTrad.getId();
					double closeAmount = 0.0;
					if (sellTrad.getAmount() > buyTrad.getAmount()) {
						closeAmount = buyTrad.getAmount();
						// Subtracting through BigDecimal.valueOf avoids binary rounding, so 0.3
						// minus 0.1 gives 0.2 rather than 0.19999999999999998.
						sellTrad.setAmount(BigDecimal.valueOf(sellTrad.getAmount()).subtract(BigDecimal.valueOf(buyTrad.getAmount())).doubleValue(), true);
						buyTrad.setAmount(0.0, true);


					} else {
						closeAmount = sellTrad.getAmount();

						buyTrad.setAmount(BigDecimal.valueOf(buyTrad.getAmount()).subtract(BigDecimal.valueOf(sellTrad.getAmount())).doubleValue(), true);
						sellTrad.setAmount(0.0, true);

					}
					// Each pair's request is sent at once without waiting for the previous one;
					// each completion hides the waiting screen and plays the close sound.
					waitingScreen(true, true);
					DataModel.getInstance().closeOrderByHedge(closeAmount, sellTktId, buyTktId, new OperationExecutionListener() {
						@Override
						public void onComplete(String error) {
                            waitingScreen(false,true);
							SoundManager.getInstance().playSound(getActivity(), "closeposition");
						}
					});
					isHedgedAvailable = true;
				}
			}

			// The snackbar appears once when any pair was sent, before the requests finish, and
			// uses the app's stored main activity rather than getActivity().
			if (isHedgedAvailable) {
				String message = ATraderApp.getInstance().getString(R.string.close_all_by_hedge_notification);
				final MainActivity mainActivity = ATraderApp.getInstance().mainActivity;
				if (mainActivity != null) {
					mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY);
				}
			}
		}
		catch (Exception e) {
            Answers.getInstance().logCustom(new CustomEvent("General Exception")
                    .putCustomAttribute("Exception", "18" + e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace18"));
			e.printStackTrace();
		}
    }
    /**
     * Cancels the head of mSelectedOrders, LO orders through cancelLimitOrder and ST orders
     * through deleteSLTPOrder; other types send no request. Each callback removes and unchecks the
     * head, then either cancels the next with single false or finishes. Finishing hides the
     * waiting screen, resets select-all and redraws the orders. The queue must not be empty.
     */
    private void cancelSelectedPendingOrders(boolean single) {
        Trade trade = mSelectedOrders.get(0);
        final String orderID = trade.getId();
        if(trade.getTransType().equalsIgnoreCase("LO")){

            DataModel.getInstance().cancelLimitOrder(trade.getId(), new OperationExecutionListener() {
                private void cancelNext() {
                    if (mSelectedOrders.size() > 0) {
                        mSelectedOrders.get(0).setChecked(false);
                        mSelectedOrders.remove(0);
                    }
                    if (mSelectedOrders.isEmpty()) {
                        // All done
                        waitingScreen(false,true);
                        isOrdersSelected = false;
                        buttonSelectAllOrders.setText(R.string.SelectAll);
                        updatePendingOrders();
                    }
                    else {
                        // Next item cancel
                        cancelSelectedPendingOrders(false);
                    }
                }
                @Override
                public void onComplete(String error) {
                    cancelNext();
                    SoundManager.getInstance().playSound(getActivity(), "cancelorder");
                    // A snackbar follows each completed cancellation; single picks the text with
                    // the order id captured before the head was removed.
                    String message = ATraderApp.getInstance().getString(R.string.cancel_orders_notification);
                    if (single) {
                        message = ATraderApp.getInstance().getString(R.string.cancel_order_notification,orderID);
                    }
                    final MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY);
                    }
                }
                @Override
                public boolean onError(String error) {
                    // The dialog shows while the chain continues, and dismissing it re-shows the
                    // waiting screen if cancellations remain.
                    ATraderApp.getInstance().showErrorDialog(error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mSelectedOrders.size() > 0) {
                                waitingScreen(true,true);
                            }
                        }
                    });
                    cancelNext();
                    return true;
                }
            });

        }
        else if (trade.getTransType().equalsIgnoreCase("ST")){
            // Same chaining and messages as the LO branch, for managed SL/TP orders.
            DataModel.getInstance().deleteSLTPOrder(trade.getId(), new OperationExecutionListener() {
                private void cancelNext() {
                    if (mSelectedOrders.size() > 0) {
                        mSelectedOrders.get(0).setChecked(false);
                        mSelectedOrders.remove(0);
                    }
                    if (mSelectedOrders.isEmpty()) {
                        // All done
                        waitingScreen(false,true);
                        isOrdersSelected = false;
                        buttonSelectAllOrders.setText(R.string.SelectAll);
                        updatePendingOrders();
                    }
                    else {
                        // Next item cancel
                        cancelSelectedPendingOrders(false);
                    }
                }
                @Override
                public void onComplete(String error) {
                    cancelNext();
                    SoundManager.getInstance().playSound(getActivity(), "cancelorder");
                    String message = ATraderApp.getInstance().getString(R.string.cancel_orders_notification);
                    if (single) {
                        message = ATraderApp.getInstance().getString(R.string.cancel_order_notification,orderID);
                    }
                    final MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY);
                    }
                }
                @Override
                public boolean onError(String error) {
                    ATraderApp.getInstance().showErrorDialog(error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mSelectedOrders.size() > 0) {
                                waitingScreen(true,true);
                            }
                        }
                    });
                    cancelNext();
                    return true;
                }
            });

        }
    }
}
