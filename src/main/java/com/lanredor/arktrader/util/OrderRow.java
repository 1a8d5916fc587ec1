/*
 * Builds one row of an orders list as an Android view tree made in code. The row holds a narrow
 * status bar, a checkbox, a title line with the symbol, order type and amount beside a current
 * price, a sub-line whose content depends on the transaction type and server kind, and a detail
 * block with SL, TP, commission and order id that can be collapsed. The constructor builds every
 * view and then, when given a Trade, stores it and calls setupWithObject. That method fills the
 * details, rebuilds the title as HTML-colored text and colors the bar by how near the current
 * price is to a target or SL price. A shared map of PositionRow objects, keyed by managed ticket
 * id, lets this row also recolor the bar of the related position row.
 */
package com.lanredor.arktrader.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.R;
import com.lanredor.arktrader.SharedPrefsUtils;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.model.Trade;

import java.util.HashMap;
import java.util.Locale;

/**
 * LinearLayout defaults to horizontal orientation, so the status bar and the content column added
 * below sit side by side.
 */
public class OrderRow extends LinearLayout {
	
	/**
	 * Views are public fields so that code outside this class can update them after construction.
	 */
	public Context mContext = null;
	public TextView tvDateTime;
	public AutoFontResizeTextView tvCurrentPrice, tvSymbolName;
	public TextView tvComNumber, tvTPnumber, tvSLnumber, tvTickNumber;
	public TextView tvOrderType, tvAmount, tvAmountAtOpenPrice;
	/**
	 * Stays null on a no-items row, because that branch creates no checkbox.
	 */
	public CheckBox chb = null;
	/**
	 * llHide stays null on no-items rows and partially closed rows, and setupWithObject uses that
	 * null to skip the detail views.
	 */
	public LinearLayout llbar, llHide;
	/**
	 * Set only at the end of the constructor, and only when a non-null Trade is passed.
	 */
	public Trade tradeItem = null;

	/**
	 * Read once at construction and may be null; its physical-interface flag picks branches both
	 * in the constructor and in setupWithObject.
	 */
	Server currentServer;

	/**
	 * Holds the symbol name with ", " already appended, so plain concatenation gives "EURUSD, "
	 * followed by the type and amount.
	 */
	private String mSymbolName;
	/**
	 * Replaced in the constructor by a localized label with a trailing space; setupWithObject
	 * later colors this replaced value.
	 */
	private String mOrderType;
	private String mAmount;
	/**
	 * Overwritten by the caller's map in the constructor, so lookups see whatever entries the
	 * caller adds or removes later.
	 */
	public HashMap<String, PositionRow> mPositionRowMap = new HashMap<String, PositionRow>();

	/**
	 * In the item branch the constructor reads tradeItem's symbol and type while building views,
	 * so it expects a non-null Trade there; transType must be non-null too.
	 */
	public OrderRow(Context context, HashMap<String, PositionRow> positionRowMap, boolean isNoItems,
					String symbolName, String orderType, String amount, String currentPrice, String transType,
					int dotsColor, int id, boolean isPartialClosed, String ticketId,
					Trade tradeItem, boolean isHidden) {
		super(context);
		mContext = context;
		mPositionRowMap = positionRowMap;
		mSymbolName = symbolName + ", ";
		mOrderType = orderType;
		mAmount = amount;

		// May return null, which every later use checks before reading the physical-interface
		// flag.
		currentServer = DataModel.getInstance().currentServerInfo();

		// Outer horizontal container for the checkbox and the stacked title line and sub-line,
		// with 10 px right padding.
		LinearLayout linearLayout3 = new LinearLayout(mContext);
		LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		linearLayout3.setLayoutParams(layoutParams3);
		linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout3.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout3.setPadding(0, 0, 10, 0);

		// Title line: symbol text on the left and price on the right, or the lone message when
		// there are no items.
		LinearLayout linearLayout = new LinearLayout(mContext);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);

		// A no-items row holds only the message; chb, llbar and the text fields stay null and
		// setId is not called, so setupWithObject must not run on it.
		if (isNoItems) {
			TextView tvNoItems = new TextView(mContext);
			// Zero width with weight 1 makes the message take all horizontal space, so it centers
			// across the row.
			LinearLayout.LayoutParams layoutParams2 =
					new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
			tvNoItems.setLayoutParams(layoutParams2);
			tvNoItems.setText(R.string.noItems);
			if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
				tvNoItems.setTextColor(Color.WHITE);
			} else {
				tvNoItems.setTextColor(Color.BLACK);
			}
			tvNoItems.setTextSize(20.0f);
			tvNoItems.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			tvNoItems.setTypeface(null, Typeface.BOLD);
			linearLayout.addView(tvNoItems);
			addView(linearLayout);
		}
		else
		{
			chb = new CheckBox(mContext);
			LinearLayout.LayoutParams layoutParams1 =
					new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			chb.setLayoutParams(layoutParams1);
			// Unfocusable, so the checkbox does not take focus away from the row it sits in.
			chb.setFocusable(false);
			// INVISIBLE rather than GONE keeps the checkbox's space, so a partially closed row
			// stays aligned with the other rows.
			if (isPartialClosed == true) {
				chb.setVisibility(INVISIBLE);
			}
			else {
				chb.setVisibility(VISIBLE);
			}
			if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
				chb.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_color)));
			} else {
				chb.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_color)));
			}

			// A 10 px wide, full-height bar added first, so it sits at the left edge; gray is the
			// default until setupWithObject recolors it.
			llbar = new LinearLayout(mContext);
			LayoutParams layoutParamsV = new LayoutParams(10,
					LayoutParams.MATCH_PARENT);
			llbar.setLayoutParams(layoutParamsV);
			llbar.setGravity(Gravity.CENTER_VERTICAL);
			llbar.setBackgroundColor(Color.GRAY);
			addView(llbar);

			// Vertical column holding the top part and, for rows that are not partially closed,
			// the detail block below it.
			LinearLayout linearLayout1 = new LinearLayout(mContext);
			LayoutParams layoutParams1_1 = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			linearLayout1.setLayoutParams(layoutParams1_1);
			linearLayout1.setOrientation(LinearLayout.VERTICAL);
			linearLayout1.setGravity(Gravity.CENTER_VERTICAL);

			tvSymbolName = new AutoFontResizeTextView(mContext);
			tvSymbolName.setText(mSymbolName);
			tvSymbolName.setTypeface(null, Typeface.BOLD);
			tvSymbolName.setGravity(Gravity.CENTER_VERTICAL);
			// Fixed 80 px height; weight 1 with zero width lets the name fill the space left of
			// the 320 px price field.
			LinearLayout.LayoutParams layoutParams2_1 =
					new LinearLayout.LayoutParams(0, 80, 1.0f);
			tvSymbolName.setLayoutParams(layoutParams2_1);
			tvSymbolName.setTextSize(18);
			tvSymbolName.setMaxLines(1);
			if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode") == true) {
				tvSymbolName.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
			} else
			{
				tvSymbolName.setTextColor(mContext.getResources().getColor(R.color.black_color));
			}

			// Plain text at this point: "EURUSD, ", "Buy Limit" and "0.5" give "EURUSD, Buy
			// Limit0.5", because the space after the type is only added below. When a trade is
			// present, setupWithObject replaces this with colored HTML.
			tvSymbolName.setText(mSymbolName + mOrderType + mAmount);
			tvOrderType = new TextView(mContext);
			LinearLayout.LayoutParams layoutParams2_2 =
					new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvOrderType.setLayoutParams(layoutParams2_2);
			// Maps four English type names to localized strings and leaves any other value as it
			// is; a trailing space is then added, e.g. "Sell Stop" becomes the trade_sellStop text
			// plus " ".
			if (mOrderType != null) {
				if (mOrderType.equalsIgnoreCase("Buy Limit")) {
					mOrderType = mContext.getString(R.string.trade_buyLimit);
				} else if (mOrderType.equalsIgnoreCase("Sell Limit")) {
					mOrderType = mContext.getString(R.string.trade_sellLimit);
				} else if (mOrderType.equalsIgnoreCase("Buy Stop")) {
					mOrderType = mContext.getString(R.string.trade_buyStop);
				} else if (mOrderType.equalsIgnoreCase("Sell Stop")) {
					mOrderType = mContext.getString(R.string.trade_sellStop);
				}
				mOrderType = mOrderType + " ";
			}
			// For managed (ST) orders the label is replaced outright: type 1 gives the managed-buy
			// text, and any other type, 0 included, gives the managed-sell text.
			if (transType.equalsIgnoreCase("ST"))
			{
				if (tradeItem.getType() == 1) {
					mOrderType = mContext.getString(R.string.order_managed_buy) + " ";
				} else
				{
					mOrderType = mContext.getString(R.string.order_managed_sell) + " ";
				}
			}

			tvOrderType.setGravity(Gravity.CENTER);
			tvOrderType.setTypeface(null, (isPartialClosed == true) ? Typeface.BOLD : Typeface.NORMAL);
			tvOrderType.setTextSize(18);

			tvAmount = new TextView(mContext);
			LinearLayout.LayoutParams layoutParams2_3 =
					new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvAmount.setLayoutParams(layoutParams2_3);
			tvAmount.setText(mAmount);
			tvAmount.setGravity(Gravity.END);
			tvAmount.setTypeface(null, (isPartialClosed == true) ? Typeface.BOLD : Typeface.NORMAL);
			tvAmount.setTextSize(18);

			//# Current Price
			tvCurrentPrice = new AutoFontResizeTextView(mContext);
			tvCurrentPrice.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			tvCurrentPrice.setTypeface(null, Typeface.BOLD);
			LinearLayout.LayoutParams priceParams =
					new LinearLayout.LayoutParams(320, LayoutParams.WRAP_CONTENT);
			priceParams.gravity = Gravity.END;
			tvCurrentPrice.setLayoutParams(priceParams);
			tvCurrentPrice.setTextSize(18);
			tvCurrentPrice.setMaxLines(1);

			// The symbol supplies the decimal digits and the live ask and bid prices used by the
			// format calls below.
			Symbol symbol = tradeItem.getSymbol();
			tvAmountAtOpenPrice = new TextView(mContext);
			LinearLayout.LayoutParams layoutParams3_1 =
					new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvAmountAtOpenPrice.setLayoutParams(layoutParams3_1);
			tvAmountAtOpenPrice.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			tvAmountAtOpenPrice.setTypeface(null, (isPartialClosed == true) ? Typeface.BOLD : Typeface.NORMAL);
			tvAmountAtOpenPrice.setTextSize(15);

			// On a physical-interface server, LO and DL orders show the passed price as the
			// current price and the live ask or bid in the sub-line, ST orders show the live price
			// and the ticket id, and other types leave both fields empty.
			if (currentServer != null && currentServer.getIsPhysicalInterface() == true) {
				if (!transType.equalsIgnoreCase("LO") && !transType.equalsIgnoreCase("DL")) {
					if (transType.equalsIgnoreCase("ST")) {
						if (tradeItem.getType() > 0) {
							// The format string is built from the decimal digits: 5 digits give
							// "%.5f", so an ask of 1.123456 prints as "1.12346". A type above 0
							// uses the ask, and 0 or lower uses the bid.
							tvCurrentPrice.setText(String.format(Locale.US, "%." + symbol.getDecimalDigits() + "f", symbol.getAskWithSpread()));
						} else {
							tvCurrentPrice.setText(String.format(Locale.US, "%." + symbol.getDecimalDigits() + "f", symbol.getBidWithSpread()));
						}
						tvAmountAtOpenPrice.setText(mAmount + " " + mContext.getString(R.string.order_at_ticketID) + " " + ticketId);
					}
				} else {
					tvCurrentPrice.setText(currentPrice);
					//# Set ask or bid price to Amount At Open Price Field
					if (tradeItem.getType() > 0) {
						tvAmountAtOpenPrice.setText(String.format(Locale.US, "%." + symbol.getDecimalDigits() + "f", symbol.getAskWithSpread()));
					} else {
						tvAmountAtOpenPrice.setText(String.format(Locale.US, "%." + symbol.getDecimalDigits() + "f", symbol.getBidWithSpread()));
					}
				}
			}
			else
			{
				//# Set current price (ask or bid)
				if (tradeItem.getType() > 0)
				{
					tvCurrentPrice.setText(String.format(Locale.US, "%." + symbol.getDecimalDigits() + "f", symbol.getAskWithSpread()));
				} else
				{
					tvCurrentPrice.setText(String.format(Locale.US, "%." + symbol.getDecimalDigits() + "f", symbol.getBidWithSpread()));
				}
				if (transType.equalsIgnoreCase("LO"))
				{
					tvAmountAtOpenPrice.setText(mAmount + " " + mContext.getString(R.string.order_at_price) + " " + currentPrice);
				}
				else if (transType.equalsIgnoreCase("ST"))
				{
					tvAmountAtOpenPrice.setText(mAmount + " " + mContext.getString(R.string.order_at_ticketID) + " " + ticketId);
				}
			}

			linearLayout.addView(tvSymbolName);
			linearLayout.addView(tvCurrentPrice);

			// Stacks the title line over the sub-line; this column then sits beside the checkbox
			// in the outer horizontal container.
			LinearLayout linearLayout2 = new LinearLayout(mContext);
			LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			linearLayout2.setLayoutParams(layoutParams2);
			linearLayout2.setOrientation(LinearLayout.VERTICAL);
			linearLayout2.setGravity(Gravity.CENTER_VERTICAL);

			linearLayout2.addView(linearLayout);
			linearLayout2.addView(tvAmountAtOpenPrice);

			linearLayout3.addView(chb);
			linearLayout3.addView(linearLayout2);
			linearLayout1.addView(linearLayout3);

			// The detail block is built only for rows that are not partially closed, so on
			// partially closed rows the detail fields and llHide stay null.
			if (isPartialClosed == false) {
				llHide = new LinearLayout(mContext);
				LayoutParams layoutParams4 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				llHide.setLayoutParams(layoutParams4);
				llHide.setOrientation(LinearLayout.VERTICAL);

				tvDateTime = new TextView(mContext);
				LinearLayout.LayoutParams layoutParams4_1 =
						new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tvDateTime.setLayoutParams(layoutParams4_1);
				// Initial text only; setupWithObject replaces it with the trade's date and time.
				tvDateTime.setText("10/11/2016 02:09:09");
				tvDateTime.setGravity(Gravity.START);
				tvDateTime.setTypeface(null, (isPartialClosed == true) ? Typeface.BOLD : Typeface.NORMAL);
				tvDateTime.setPadding(10, 0, 10, 0);
				tvDateTime.setTextSize(15);

				llHide.addView(tvDateTime);

				LinearLayout linearLayout6 = new LinearLayout(mContext);
				LayoutParams layoutParams6 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				linearLayout6.setLayoutParams(layoutParams6);
				linearLayout6.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout llLeft = new LinearLayout(mContext);
				LinearLayout.LayoutParams layoutParams5_1 =
						new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
				llLeft.setLayoutParams(layoutParams5_1);
				llLeft.setOrientation(LinearLayout.VERTICAL);
				llLeft.setPadding(10, 0, 10, 0);

				LinearLayout llLeft_1 = new LinearLayout(mContext);
				LayoutParams layoutParams5_2 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				llLeft_1.setLayoutParams(layoutParams5_2);
				llLeft_1.setOrientation(LinearLayout.HORIZONTAL);

				TextView SLlbl = new TextView(mContext);
				SLlbl.setText(mContext.getString(R.string.trade_SL));
				LinearLayout.LayoutParams layoutParams2_1_1 =
						new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
				SLlbl.setLayoutParams(layoutParams2_1_1);
				SLlbl.setTypeface(null, Typeface.NORMAL);
				SLlbl.setGravity(Gravity.START);
				SLlbl.setTextSize(15);

				tvSLnumber = new TextView(mContext);
				// Initial text, replaced by setupWithObject with the SL value, or with the TP
				// value or "N/A" on a physical-interface server.
				tvSLnumber.setText(mContext.getString(R.string.ticket_id));
				LinearLayout.LayoutParams layoutParams2_1_2 =
						new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
				tvSLnumber.setLayoutParams(layoutParams2_1_2);
				tvSLnumber.setTypeface(null, Typeface.NORMAL);
				tvSLnumber.setGravity(Gravity.END);
				tvSLnumber.setTextColor(Color.parseColor("#000000"));
				tvSLnumber.setTextSize(15);

				llLeft_1.addView(SLlbl);
				llLeft_1.addView(tvSLnumber);

				LinearLayout llLeft_2 = new LinearLayout(mContext);
				LayoutParams layoutParams5_3 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				llLeft_2.setLayoutParams(layoutParams5_3);
				llLeft_2.setOrientation(LinearLayout.HORIZONTAL);

				TextView TPlbl = new TextView(mContext);
				TPlbl.setText(mContext.getString(R.string.trade_TP));
				LinearLayout.LayoutParams layoutParams2_2_1 =
						new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
				TPlbl.setLayoutParams(layoutParams2_2_1);
				TPlbl.setTypeface(null, Typeface.NORMAL);
				TPlbl.setGravity(Gravity.START);
				TPlbl.setTextSize(15);

				tvTPnumber = new TextView(mContext);
				tvTPnumber.setText(mContext.getString(R.string.ticket_id));
				LinearLayout.LayoutParams layoutParams2_2_2 =
						new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
				tvTPnumber.setLayoutParams(layoutParams2_2_2);
				tvTPnumber.setTypeface(null, Typeface.NORMAL);
				tvTPnumber.setGravity(Gravity.END);
				tvTPnumber.setTextColor(Color.parseColor("#000000"));
				tvTPnumber.setTextSize(15);

				llLeft_2.addView(TPlbl);
				llLeft_2.addView(tvTPnumber);

				// On a physical-interface server the TP line is hidden but keeps its height,
				// because setupWithObject shows SL or TP in the single SL field there.
				if (currentServer != null && currentServer.getIsPhysicalInterface() == true) {
					llLeft_2.setVisibility(INVISIBLE);
				}

				llLeft.addView(llLeft_1);
				llLeft.addView(llLeft_2);

				LinearLayout llRight = new LinearLayout(mContext);
				LinearLayout.LayoutParams layoutParams6_1 =
						new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
				llRight.setLayoutParams(layoutParams6_1);
				llRight.setOrientation(LinearLayout.VERTICAL);
				llRight.setPadding(10, 0, 10, 0);

				LinearLayout llRight_1 = new LinearLayout(mContext);
				LayoutParams layoutParams6_2 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				llRight_1.setLayoutParams(layoutParams6_2);
				llRight_1.setOrientation(LinearLayout.HORIZONTAL);

				TextView Commissionlbl = new TextView(mContext);
				Commissionlbl.setText(mContext.getString(R.string.net_commission_title));
				LinearLayout.LayoutParams layoutParams3_1_1 =
						new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				Commissionlbl.setLayoutParams(layoutParams3_1_1);
				Commissionlbl.setTypeface(null, Typeface.NORMAL);
				Commissionlbl.setGravity(Gravity.START);
				Commissionlbl.setTextSize(15);

				tvComNumber = new TextView(mContext);
				tvComNumber.setText("---");
				LinearLayout.LayoutParams layoutParams3_1_2 =
						new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tvComNumber.setLayoutParams(layoutParams3_1_2);
				tvComNumber.setTypeface(null, Typeface.NORMAL);
				tvComNumber.setGravity(Gravity.END);
				tvComNumber.setTextColor(Color.parseColor("#000000"));
				tvComNumber.setTextSize(15);

				llRight_1.addView(Commissionlbl);
				llRight_1.addView(tvComNumber);

				LinearLayout llRight_2 = new LinearLayout(mContext);
				LayoutParams layoutParams6_3 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				llRight_2.setLayoutParams(layoutParams6_3);
				llRight_2.setOrientation(LinearLayout.HORIZONTAL);

				TextView Ordlbl = new TextView(mContext);
				Ordlbl.setText(mContext.getString(R.string.trade_order_label));
				LinearLayout.LayoutParams layoutParams3_2_1 =
						new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				Ordlbl.setLayoutParams(layoutParams3_2_1);
				Ordlbl.setTypeface(null, Typeface.NORMAL);
				Ordlbl.setGravity(Gravity.START);
				Ordlbl.setTextSize(15);

				tvTickNumber = new TextView(mContext);
				// Initial text, replaced by setupWithObject with the trade's id.
				tvTickNumber.setText("998879");
				LinearLayout.LayoutParams layoutParams3_2_2 =
						new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tvTickNumber.setLayoutParams(layoutParams3_2_2);
				tvTickNumber.setTypeface(null, Typeface.NORMAL);
				tvTickNumber.setGravity(Gravity.END);
				tvTickNumber.setTextColor(Color.parseColor("#000000"));
				tvTickNumber.setTextSize(15);

				llRight_2.addView(Ordlbl);
				llRight_2.addView(tvTickNumber);

				llRight.addView(llRight_1);
				llRight.addView(llRight_2);

				linearLayout6.addView(llLeft);
				linearLayout6.addView(llRight);
				llHide.addView(linearLayout6);
				linearLayout1.addView(llHide);

				// isHidden true shows the detail block; false uses GONE, which removes its space
				// from the layout.
				if (isHidden == true)
					llHide.setVisibility(VISIBLE);
				else
					llHide.setVisibility(GONE);

				// Night-mode colors override the fixed color set on each value field earlier.
				if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode") == true) {
					tvComNumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
					tvTickNumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
					tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
					tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
				} else {
					tvComNumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
					tvTickNumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
					tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
					tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
				}
			}
			addView(linearLayout1);
			
			// On small and normal screen-size classes, these four fields drop to 15 sp;
			// tvSymbolName keeps 18 sp, and larger screens keep the sizes set above.
			if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
					|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL))
			{
				tvAmountAtOpenPrice.setTextSize(15);
				tvOrderType.setTextSize(15);
				tvAmount.setTextSize(15);
				tvCurrentPrice.setTextSize(15);

			}

			// The id is applied only in the item branch, as this view's id.
			this.setId(id);
			// The field is stored before the call because setupWithObject reads this.tradeItem and
			// not a parameter.
			if (tradeItem != null) {
				this.tradeItem = tradeItem;
				setupWithObject();
			}
		}
	}

	/**
	 * Fills the detail views and colors from tradeItem. tvDateTime, tvSLnumber, tvTPnumber,
	 * tvComNumber and tvTickNumber exist only when the row was built with isPartialClosed false;
	 * on a partially closed row the detail part is skipped and only the title and colors are set.
	 */
	public void setupWithObject() {
		// A non-null llHide means the detail views were created, so they can be filled.
		if (llHide != null) {
			tvDateTime.setText(tradeItem.getDateTime());

			// With a physical interface one field shows SL when its string is non-empty and its
			// value non-zero, otherwise TP under the same test, otherwise "N/A". For example, SL 0
			// and TP 1.2 with 5 digits show "1.20000".
			if (currentServer != null && currentServer.getIsPhysicalInterface() == true) {
				if (!tradeItem.getStrSL().isEmpty() && tradeItem.getSL() != 0) {
					tvSLnumber.setText(String.format(Locale.US, "%." + tradeItem.getSymbol().getDecimalDigits() + "f", tradeItem.getSL()));
				} else if (!tradeItem.getStrTP().isEmpty() && tradeItem.getTP() != 0) {
					tvSLnumber.setText(String.format(Locale.US, "%." + tradeItem.getSymbol().getDecimalDigits() + "f", tradeItem.getTP()));
				} else {
					tvSLnumber.setText("N/A");
				}
			}
			else
			{
				// Without a physical interface the raw SL and TP strings are shown in their own
				// fields.
				tvSLnumber.setText(tradeItem.getStrSL());
				tvTPnumber.setText(tradeItem.getStrTP());
			}

			tvComNumber.setText("---");
			tvTickNumber.setText(tradeItem.getId());
		}

		// Builds the title as HTML font spans; night and day mode use different colors for the
		// symbol name.
		String coloredWhiteS_Name = "";
		if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode") == true) {
			coloredWhiteS_Name = getColoredSpanned(mSymbolName, "#7ff0f0f0");
		}
		else
		{
			coloredWhiteS_Name = getColoredSpanned(mSymbolName, "#000000");
		}

		String coloredType = "";
		String coloredAmount = "";

		// Type above 2 uses one color and types 1 to 2 another. For type 0 or lower both strings
		// stay empty, so the title shows only the symbol name, e.g. "EURUSD, ".
		if(tradeItem.getType() > 2)
		{
			coloredType = getColoredSpanned(mOrderType, "#e8373f");
			coloredAmount = getColoredSpanned(mAmount, "#e8373f");
		} else if (tradeItem.getType() > 0)
		{
			if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode") == true) {
				coloredType = getColoredSpanned(mOrderType, "#30bc97");
				coloredAmount = getColoredSpanned(mAmount, "#30bc97");
			}
			else
			{
				coloredType = getColoredSpanned(mOrderType, "#30bc97");
				coloredAmount = getColoredSpanned(mAmount, "#30bc97");
			}
		}
		// Html.fromHtml turns the font tags into colored spans, so this replaces the plain title
		// set in the constructor.
		tvSymbolName.setText(Html.fromHtml(coloredWhiteS_Name + coloredType + coloredAmount));

		//# Change Color
		Symbol symbol = tradeItem.getSymbol();
		if (symbol != null) {
			// Proximity threshold of 100 price steps: 5 digits give 0.00001 × 100 = 0.001, and 2
			// digits give 0.01 × 100 = 1.0.
			double esp = Math.pow(10, symbol.getDecimalDigits() * -1) * 100;

			// Uses the trade's own current price, not the symbol's live ask or bid shown in the
			// price field.
			double currentPrice = tradeItem.getCurrentPrice();
			// Open price for limit orders, TP price for managed (ST) orders
			double targetPrice = 0, slPrice = 0;
			if (tradeItem.getTransType().equalsIgnoreCase("LO")) {
				targetPrice = tradeItem.getOpenPrice();
			} else if (tradeItem.getTransType().equalsIgnoreCase("ST")) {
				targetPrice = tradeItem.getTP();
				slPrice = tradeItem.getSL();
			}
			// For transaction types other than LO and ST both prices stay 0, so each gap equals
			// the absolute current price. Example: LO open 1.1000, current 1.1005, 4 digits give
			// esp 0.01 and gap 0.0005, which counts as near.
			double targetGap = Math.abs(targetPrice - currentPrice);
			double slGap = Math.abs(slPrice - currentPrice);

			//# Change Color
			PositionRow pRow = mPositionRowMap.get(tradeItem.getManagedTktID());

			// The target is tested before SL, so when both gaps are under the threshold the target
			// color wins. An LO order near its target recolors only this bar, and for type 0 or
			// lower it leaves the bar's color unchanged.
			if (targetGap < esp) {
				if (tradeItem.getTransType().equalsIgnoreCase("LO")) {
					if (tradeItem.getType() > 2) {
						llbar.setBackgroundColor(getResources().getColor(R.color.red));
					} else if (tradeItem.getType() > 0) {
						llbar.setBackgroundColor(getResources().getColor(R.color.green));
					}
				} else if (tradeItem.getTransType().equalsIgnoreCase("ST")) {
					llbar.setBackgroundColor(getResources().getColor(R.color.green));
					//# Change PositionRow's TP Color
					if (pRow != null) {
						pRow.llbar.setBackgroundColor(getResources().getColor(R.color.green));
					}
				}
			} else if (slGap < esp) {
				// Near the SL price this bar and the linked position bar turn red; any transaction
				// type can reach this branch.
				llbar.setBackgroundColor(getResources().getColor(R.color.red));

				//# Change PositionRow's SL Color
				if (pRow != null) {
					pRow.llbar.setBackgroundColor(getResources().getColor(R.color.red));
				}
			} else {
				// When neither price is near, both bars return to gray, so a color from an earlier
				// call is cleared on each refresh.
				llbar.setBackgroundColor(Color.GRAY);

				//# Change PositionRow's SL,TP Color to Default
				if (pRow != null) {
					pRow.llbar.setBackgroundColor(Color.GRAY);
				}
			}
		}
	}

	/**
	 * Wraps the text in a font tag with the color inserted unquoted, e.g. ("Buy ", "#000000")
	 * gives "<font color=#000000>Buy </font>", which Html.fromHtml then parses.
	 */
	private String getColoredSpanned(String text, String color) {
		String input = "<font color=" + color + ">" + text + "</font>";
		return input;
	}
}
