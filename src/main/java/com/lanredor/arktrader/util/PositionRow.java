/*
 * Builds one row of a trading positions list as a programmatic Android view tree. The constructor
 * lays out either an "empty" placeholder row or a full row: a side bar, a selection checkbox, the
 * symbol/side/amount line, the profit/loss value and a price line. Outside compact mode it also
 * builds a collapsible detail block. When a Trade is supplied, setupWithObject fills in the detail
 * fields and recolours the texts. Both steps read the night-mode preference, and both branch on
 * whether the current server is a physical interface, using the server captured once in the
 * constructor.
 */
package com.lanredor.arktrader.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.R;
import com.lanredor.arktrader.SharedPrefsUtils;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.Trade;

import java.util.Locale;

public class PositionRow extends LinearLayout {

    /**
     * Hold the raw inputs with separators already appended (symbol plus ", ", type plus " "), so
     * plain concatenation and the later HTML recolouring both produce text like "SYM, BUY 1.0".
     */
    private String mSymbolName, mPositionType, mAmount;

    public Context mContext;

    /**
     * llHide stays null in compact mode and in the empty-slot row; setupWithObject tests it before
     * touching any detail view.
     */
    public LinearLayout llHide, llbar;

    /**
     * The SL, TP, commission, ticket and date views exist only when the row was built with
     * isCompact false; otherwise they stay null.
     */
    public TextView tvTickNumber, tvComNumber, tvTPnumber, tvSLnumber, tvPostionType, tvAmount, tvDateTime, tvOpenCurrentPrice;

    /**
     * Stays null for the empty-slot row, because only the non-empty branch creates it.
     */
    public CheckBox chb = null;
    public Trade tradeItem = null;
    public AutoFontResizeTextView tvPL, tvSymbolName;

    /**
     * Fetched once in the constructor and reused by setupWithObject, so both see the same server
     * even if the model's current server changes afterwards.
     */
    Server currentServer;

    /**
     * forEmptySlot short-circuits to a single "no items" message. Otherwise isCompact hides the
     * checkbox and skips the detail block, show_full_view decides whether that block starts
     * expanded, and cId becomes this view's id. In this constructor cwidth and cPrice are never
     * read.
     */
    public PositionRow(Context con, boolean forEmptySlot, String symbolName, String positionType, String amount, String profitLoss, String openPrice, String cPrice, int cwidth, int cId, boolean isCompact, boolean disablePL, Trade tItem, boolean show_full_view) {
        super(con);

        mContext = con;

        // Example: symbol "SYM", type "BUY", amount "1.0" gives "SYM, ", "BUY " and "1.0".
        mSymbolName     = symbolName + ", ";
        mPositionType   = positionType + " ";
        mAmount         = amount;

        // Horizontal container that later holds the checkbox on the left and the two stacked text
        // rows on the right.
        LinearLayout master = new LinearLayout(mContext);
        master.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        master.setOrientation(LinearLayout.HORIZONTAL);
        master.setGravity(Gravity.CENTER_VERTICAL);
        master.setPadding(0, 0, 10, 0);

        LinearLayout row1 = new LinearLayout(mContext);
        row1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setGravity(Gravity.CENTER_VERTICAL);

        // In the empty-slot case only row1 is added to this view. No trade is stored and
        // setupWithObject is not called, so every other view field stays null.
        if (forEmptySlot) {

            TextView tvItem = new TextView(mContext);
            tvItem.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            tvItem.setText(R.string.noItems);
            tvItem.setTextSize(20.0f);
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setTypeface(null, Typeface.BOLD);
            row1.addView(tvItem);
            this.addView(row1);

        } else {

            // Selection checkbox
            chb = new CheckBox(mContext);
            chb.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            chb.setFocusable(false);
            // INVISIBLE rather than GONE keeps the checkbox's space in compact rows, so their text
            // lines up with rows that show it.
            chb.setVisibility(isCompact ? INVISIBLE : VISIBLE);

            // The checkbox tint follows the stored night-mode flag.
            if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {

                chb.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_color)));

            }else {

                chb.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_color)));

            }

            // Side bar
            llbar = new LinearLayout(mContext);
            // A 10-pixel strip spanning the row's full height. It is added first to this
            // horizontal LinearLayout, so it sits at the left edge.
            llbar.setLayoutParams(new LayoutParams(10, LayoutParams.MATCH_PARENT));
            llbar.setGravity(Gravity.CENTER_VERTICAL);
            llbar.setBackgroundColor(Color.GRAY);
            this.addView(llbar);

            LinearLayout ac = new LinearLayout(mContext);
            ac.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ac.setOrientation(LinearLayout.VERTICAL);
            ac.setGravity(Gravity.CENTER_VERTICAL);

            tvSymbolName = new AutoFontResizeTextView(mContext);
            tvSymbolName.setTypeface(null, Typeface.BOLD);
            // Width 0 with weight 1 makes the symbol text take whatever row1 width remains beside
            // the fixed 350-pixel P/L view.
            LayoutParams lp = new LayoutParams(0, 80, 1.0f);
            tvSymbolName.setLayoutParams(lp);
            tvSymbolName.setTextSize(50.0f);
            tvSymbolName.setGravity(Gravity.CENTER_VERTICAL);

            tvPostionType = new TextView(mContext);
            tvPostionType.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvPostionType.setText(mPositionType);
            tvPostionType.setGravity(Gravity.CENTER);
            tvPostionType.setTypeface(null, isCompact ? Typeface.BOLD : Typeface.NORMAL);
            tvPostionType.setTextSize(18.0f);

            tvAmount = new TextView(mContext);
            tvAmount.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvAmount.setText(mAmount);
            tvAmount.setGravity(Gravity.END);
            tvAmount.setTypeface(null, isCompact ? Typeface.BOLD : Typeface.NORMAL);
            tvAmount.setTextSize(18.0f);

            // Uncoloured first version of the symbol line; setupWithObject replaces it with an
            // HTML-coloured one when a trade is given.
            tvSymbolName.setText(mSymbolName + mPositionType + mAmount);

            // initialize PL auto resize textview
            tvPL = new AutoFontResizeTextView(mContext);
            // A fixed resource id lets code holding the row find the P/L view by id.
            tvPL.setId(R.id.tvTrade_ProfitLoss);
            tvPL.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            tvPL.setTypeface(null, Typeface.BOLD);
            tvPL.setTextSize(18.0f);
            tvPL.setMaxLines(1);
            LayoutParams lpacItems = new LayoutParams(350, LayoutParams.WRAP_CONTENT);
            lpacItems.gravity = Gravity.END;

            tvPL.setLayoutParams(lpacItems);

            currentServer = DataModel.getInstance().currentServerInfo();

            // A physical-interface server shows the caller's profitLoss string as is. Any other
            // case, including a null server, formats the trade's own P/L, so tItem must be
            // non-null there.
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                tvPL.setText(profitLoss);
            } else {
                // US locale with grouping and two decimals, so 1234.5 becomes "1,234.50" and -7
                // becomes "-7.00".
                tvPL.setText(String.format(Locale.US, "%,.2f", tItem.getPL()));
            }

            tvOpenCurrentPrice = new TextView(mContext);
            tvOpenCurrentPrice.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tvOpenCurrentPrice.setGravity(Gravity.CENTER);
            tvOpenCurrentPrice.setTextSize(15.0f);
            tvOpenCurrentPrice.setTypeface(null, isCompact ? Typeface.BOLD : Typeface.NORMAL);

            // A physical-interface server shows only openPrice. Otherwise the line shows the
            // profitLoss argument, then an arrow, then openPrice.
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                tvOpenCurrentPrice.setText(openPrice);
            } else {
                tvOpenCurrentPrice.setText(profitLoss + " ⇢ " + openPrice);
            }

            row1.addView(tvSymbolName);
            row1.addView(tvPL);

            LinearLayout row2 = new LinearLayout(mContext);
            row2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row2.setOrientation(LinearLayout.VERTICAL);
            row2.setGravity(Gravity.CENTER_VERTICAL);

            // row2 is vertical, so the symbol/P/L line sits above the price line.
            row2.addView(row1);
            row2.addView(tvOpenCurrentPrice);

            master.addView(chb);
            master.addView(row2);
            ac.addView(master);

            // Compact rows skip the whole detail block, which is why those detail fields can be
            // null later.
            if (!isCompact) {

                // =================================
                // Expandable detail view
                // =================================
                llHide = new LinearLayout(mContext);
                llHide.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                llHide.setOrientation(LinearLayout.VERTICAL);

                tvDateTime = new TextView(mContext);
                tvDateTime.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // Initial text only; setupWithObject overwrites it with the trade's date and time.
                tvDateTime.setText("10/11/2016 02:09:09");
                tvDateTime.setGravity(Gravity.START);
                tvDateTime.setTypeface(null, isCompact ? Typeface.BOLD : Typeface.NORMAL);
                tvDateTime.setPadding(10, 0, 10, 0);
                tvDateTime.setTextSize(15.0f);

                llHide.addView(tvDateTime);

                LinearLayout inhideR2 = new LinearLayout(mContext);
                inhideR2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                inhideR2.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout leftt = new LinearLayout(mContext);
                leftt.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                leftt.setOrientation(LinearLayout.VERTICAL);
                leftt.setPadding(10, 0, 10, 0);

                LinearLayout inroww1 = new LinearLayout(mContext);
                inroww1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                inroww1.setOrientation(LinearLayout.HORIZONTAL);

                TextView tvSlOrdera = new TextView(mContext);
                tvSlOrdera.setText(mContext.getResources().getString(R.string.trade_SL));
                tvSlOrdera.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                tvSlOrdera.setTypeface(null, Typeface.NORMAL);
                tvSlOrdera.setGravity(Gravity.START);
                tvSlOrdera.setTextSize(15.0f);

                tvSLnumber = new TextView(mContext);
                tvSLnumber.setText(mContext.getResources().getString(R.string.ticket_id));
                tvSLnumber.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                tvSLnumber.setTypeface(null, Typeface.NORMAL);
                tvSLnumber.setGravity(Gravity.END);
                tvSLnumber.setTextSize(15.0f);
                // Initial colour; setupWithObject resets it according to the night-mode flag.
                tvSLnumber.setTextColor(Color.parseColor("#000000"));

                inroww1.addView(tvSlOrdera);
                inroww1.addView(tvSLnumber);

                LinearLayout inroww2 = new LinearLayout(mContext);
                inroww2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                inroww2.setOrientation(LinearLayout.HORIZONTAL);

                TextView tvTpOrdera = new TextView(mContext);
                tvTpOrdera.setText(mContext.getResources().getString(R.string.trade_TP));
                tvTpOrdera.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                tvTpOrdera.setTypeface(null, Typeface.NORMAL);
                tvTpOrdera.setGravity(Gravity.START);
                tvTpOrdera.setTextSize(15.0f);

                tvTPnumber = new TextView(mContext);
                tvTPnumber.setText(mContext.getResources().getString(R.string.ticket_id));
                tvTPnumber.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                tvTPnumber.setTypeface(null, Typeface.NORMAL);
                tvTPnumber.setGravity(Gravity.END);
                tvTPnumber.setTextSize(15.0f);
                tvTPnumber.setTextColor(Color.parseColor("#000000"));

                inroww2.addView(tvTpOrdera);
                inroww2.addView(tvTPnumber);

                // For physical interfaces the TP row is hidden but keeps its space.
                // setupWithObject then shows either SL or TP in the SL row.
                if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                    inroww2.setVisibility(View.INVISIBLE);
                }

                leftt.addView(inroww1);
                leftt.addView(inroww2);

                LinearLayout rightt = new LinearLayout(mContext);
                rightt.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                rightt.setOrientation(LinearLayout.VERTICAL);
                rightt.setPadding(10, 0, 10, 0);

                LinearLayout inroww3 = new LinearLayout(mContext);
                inroww3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                inroww3.setOrientation(LinearLayout.HORIZONTAL);

                TextView tvComOrdera = new TextView(mContext);
                tvComOrdera.setText(mContext.getResources().getString(R.string.net_commission_title));
                tvComOrdera.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tvComOrdera.setTypeface(null, Typeface.NORMAL);
                tvComOrdera.setGravity(Gravity.START);
                tvComOrdera.setTextSize(15.0f);

                tvComNumber = new TextView(mContext);
                // Initial value, replaced by the negated commission in setupWithObject.
                tvComNumber.setText("0.0");
                tvComNumber.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                tvComNumber.setTypeface(null, Typeface.NORMAL);
                tvComNumber.setGravity(Gravity.END);
                tvComNumber.setTextSize(15.0f);
                tvComNumber.setTextColor(Color.parseColor("#000000"));

                inroww3.addView(tvComOrdera);
                inroww3.addView(tvComNumber);

                LinearLayout inroww4 = new LinearLayout(mContext);
                inroww4.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                inroww4.setOrientation(LinearLayout.HORIZONTAL);

                TextView tvTickOrdera = new TextView(mContext);
                tvTickOrdera.setText(mContext.getResources().getString(R.string.trade_ticket_label));
                tvTickOrdera.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tvTickOrdera.setTypeface(null, Typeface.NORMAL);
                tvTickOrdera.setGravity(Gravity.START);
                tvTickOrdera.setTextSize(15.0f);

                tvTickNumber = new TextView(mContext);
                // Initial text, replaced by the trade id in setupWithObject.
                tvTickNumber.setText("998879");
                tvTickNumber.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                tvTickNumber.setTypeface(null, Typeface.NORMAL);
                tvTickNumber.setGravity(Gravity.END);
                tvTickNumber.setTextSize(15.0f);
                tvTickNumber.setTextColor(Color.parseColor("#000000"));

                inroww4.addView(tvTickOrdera);
                inroww4.addView(tvTickNumber);

                rightt.addView(inroww3);
                rightt.addView(inroww4);

                inhideR2.addView(leftt);
                inhideR2.addView(rightt);

                llHide.addView(inhideR2);

                ac.addView(llHide);

                // Decides only whether the detail block starts expanded; the block is built and
                // attached either way.
                if (show_full_view) {
                    llHide.setVisibility(VISIBLE);
                } else {
                    llHide.setVisibility(GONE);
                }

            }

            this.addView(ac);

            // Gives the whole row the caller's id so a list can tell rows apart.
            this.setId(cId);

            // setupWithObject needs tradeItem, so it is stored first and the setup runs only when
            // a trade was passed.
            if (tItem != null) {
                tradeItem = tItem;
                setupWithObject();
            }
        }
    }

    /**
     * This relies on tradeItem being set. tvDateTime, tvSLnumber, tvTPnumber, tvComNumber and
     * tvTickNumber are created only when isCompact was false, so they are filled only then.
     */
    public void setupWithObject() {
        // Fill in the detail fields
        if (llHide != null) {
        // Runs only when the detail block exists, which means the row was built non-compact and
        // non-empty.
        tvDateTime.setText(tradeItem.getDateTime());

        // For physical interfaces one value goes into the SL row: SL when both its string and its
        // number are set, otherwise TP under the same test, otherwise "N/A".
        if (currentServer != null && currentServer.getIsPhysicalInterface()) {

            if (!tradeItem.getStrSL().isEmpty() && tradeItem.getSL() != 0.0) {
                // The format string is built from the symbol's decimal digits. With 5 digits,
                // "%.5f" turns 1.2345 into "1.23450".
                tvSLnumber.setText(String.format(Locale.US, "%." + tradeItem.getSymbol().getDecimalDigits() + "f",
                        (double) tradeItem.getSL()));
            } else if (!tradeItem.getStrTP().isEmpty() && tradeItem.getTP() != 0.0) {
                tvSLnumber.setText(String.format(Locale.US, "%." + tradeItem.getSymbol().getDecimalDigits() + "f",
                        (double) tradeItem.getTP()));
            } else {
                tvSLnumber.setText("N/A");
            }

        } else {

            // Non-physical servers first copy the SL and TP strings when they are non-empty.
            if (!tradeItem.getStrSL().isEmpty()) tvSLnumber.setText(tradeItem.getStrSL());
            if (!tradeItem.getStrTP().isEmpty()) tvTPnumber.setText(tradeItem.getStrTP());

            // A non-zero numeric TP then overrides the TP string with the value formatted to the
            // symbol's decimal digits.
            if (tradeItem.getTP() != 0.0) {
                tvTPnumber.setText(String.format(Locale.US, "%." + tradeItem.getSymbol().getDecimalDigits() + "f",
                        (double) tradeItem.getTP()));
            }

        }

        // Night mode uses gray_trans for the four value views, and day mode uses black_color.
        if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {

            tvComNumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
            tvTickNumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
            tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
            tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.gray_trans));

        }else {

            tvComNumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
            tvTickNumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
            tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));
            tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.black_color));

        }

        // The commission is negated before display, so 3.5 shows as "-3.50" and -2 shows as
        // "2.00".
        tvComNumber.setText(String.format(Locale.US, "%,.2f", tradeItem.getCommission() * -1.0));
        // The ticket view shows the trade's id string as returned.
        tvTickNumber.setText(tradeItem.getId());
        }

        //-----------------
        // Color the Text
        //-----------------
        String sName, pType, amtt;
        // Each part starts empty, so a part with no colour rule adds nothing to the final HTML.
        sName = pType = amtt = "";

        // The symbol part gets one fixed colour in night mode and another in day mode.
        if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {

            sName = getColoredSpanned(mSymbolName, "#7ff0f0f0");

        }else {

            sName = getColoredSpanned(mSymbolName, "#000000");

        }

        // Types above 2 colour the side and amount with one value in either mode, and types 1 and
        // 2 use another. For type 0 or below, pType and amtt stay empty, so the line shows only
        // the symbol.
        if (tradeItem.getType() > 2) {

            if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {

                pType = getColoredSpanned(mPositionType, "#30bc97");
                amtt = getColoredSpanned(mAmount, "#30bc97");

            }else {

                pType = getColoredSpanned(mPositionType, "#30bc97");
                amtt = getColoredSpanned(mAmount, "#30bc97");

            }

        } else if (tradeItem.getType() > 0) {

            pType = getColoredSpanned(mPositionType, "#e8373f");
            amtt = getColoredSpanned(mAmount, "#e8373f");

        }

        // Html.fromHtml turns the concatenated font tags into coloured spans, giving the symbol,
        // side and amount distinct colours in one TextView.
        tvSymbolName.setText(Html.fromHtml(sName + pType + amtt));

        // ---------------------
        // Set color for PL text
        // ---------------------
        if (currentServer != null && currentServer.getIsPhysicalInterface()) {

            tvPL.setTextColor(Color.GRAY);

        } else {

            if (tradeItem.getPL() > 0) {

                if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {

                    tvPL.setTextColor(getResources().getColor(R.color.Deep_Sky_Blue));

                }else {

                    tvPL.setTextColor(getResources().getColor(R.color.green));

                }

            } else if (tradeItem.getPL() < 0) {
                tvPL.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvPL.setTextColor(Color.GRAY);
            }

        }

        tradeItem.getSymbol();

        double SlString = 0, TpString = 0, ManageOrdereTP = 0, ManageOrderSL = 0;

        Trade manageOrder = tradeItem.getManageOrder();

        if (manageOrder == null) {

            if (tradeItem.getSL() != 0.0) SlString = tradeItem.getSL();
            if (tradeItem.getTP() != 0.0) TpString = tradeItem.getTP();

        } else {

            if (tradeItem.getSL() == 1.0) ManageOrderSL = manageOrder.getSL();
            if (tradeItem.getTP() == 1.0) ManageOrdereTP = manageOrder.getTP();

        }

    }

    /**
     * Wraps text in a font tag. For example, ("SYM, ", "#000000") returns "<font
     * color=#000000>SYM, </font>", ready for Html.fromHtml.
     */
    private String getColoredSpanned(String text, String color) {

        String input = "<font color=" + color + ">" + text + "</font>";
        return input;

    }

}
