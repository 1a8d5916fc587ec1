/*
 * Binds a list of HistoryData records to the rows of an Android list, choosing each row's texts
 * and colors from the record's history type, the "isnightmode" preference and the
 * premium-commission user setting. getView inflates a row with a Cell holder on first use, or
 * reuses a recycled row after initCellForReuse clears its texts, then fills it from the record at
 * that position. A row's detail section llHide is shown only when its position equals selectedID,
 * which is set through setSelectedID. A long-click listener toggles a row's detail section with a
 * fade animation and remembers the last expanded one in llPastExpandedCell, so expanding another
 * row collapses it. The list given to the constructor is held by reference and returned by
 * getItems.
 */
package com.lanredor.arktrader;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.HistoryData.HistoryData;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.AutoFontResizeTextView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Locale;

public class HistoryBaseAdapter extends BaseAdapter {

    private Context mContext;
    private HistoryFragment historyFragment;
    private int mResource;
    /**
     * Backing list; the constructor replaces this empty list with the caller's list, so getCount
     * and getView always read the caller's current contents.
     */
    private ArrayList<HistoryData> mHistoryList1 = new ArrayList<HistoryData>();
    /**
     * Background the long-click listener writes back onto a row; nothing in this class assigns it
     * after 0, which as an Android ARGB int is fully transparent.
     */
    private int originalCellColor = 0;
    /**
     * Detail section most recently expanded by the long-click listener, or null when none is open;
     * used to collapse it when another row expands.
     */
    private View llPastExpandedCell = null;
    private Animation fadeinAnim;
    LayoutInflater mInflater;
    /**
     * Position of the row whose details are shown; -1 means no row is selected.
     */
    private int selectedID = -1;
    /**
     * Read once in the constructor and not re-read, so rows keep using the server that was current
     * when the adapter was built.
     */
    Server currentServer;

    /**
     * Loads the fade-in animation and reads the current server once, so every later bind and long
     * click shares these two objects.
     */
    public HistoryBaseAdapter(
            Context context, HistoryFragment historyFragment, int resource, ArrayList<HistoryData> objects
    ) {
        mContext = context;
        this.historyFragment = historyFragment;
        mResource = resource;
        mInflater = LayoutInflater.from(mContext);
        mHistoryList1 = objects;
        fadeinAnim = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
        currentServer = DataModel.getInstance().currentServerInfo();
    }

    /**
     * Returns true only when the default-locale NumberFormat consumes the whole string: with a US
     * locale "1,234.5" parses up to index 7, which equals its length, so true, while "12ab" stops
     * at index 2, so false. An empty string also returns true, since the index stays 0.
     */
    public static boolean isNumeric(String str)
    {
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(str, pos);
        return str.length() == pos.getIndex();
    }

    public void setSelectedID(int id) {

        selectedID = id;
    }

    public int getSelectedID() {

        return selectedID;
    }

    public ArrayList<HistoryData> getItems() {
        return mHistoryList1;
    }

    @Override
    public int getCount() {
        return mHistoryList1.size();
    }

    @Override
    public HistoryData getItem(int position) {
        return mHistoryList1.get(position);
    }

    /**
     * Returns 0 for every position; rows are told apart by position, just as selectedID is.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Affects only rows inflated after the call; recycled rows passed in as convertView keep the
     * layout they were built with.
     */
    public void setLayout(int layout) {
        mResource = layout;
    }

    /**
     * Builds or reuses a row, applies theme colors and labels, then fills the record's fields;
     * texts depend on the history type, "1" through "5".
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        Cell holder = null;

        // First use of a row: look up every child view once and keep them in a Cell stored as the
        // row's tag, so later binds skip findViewById.
        if(row == null) {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(mResource, null);
            holder = new Cell();
            holder.tvSymbolName = (AutoFontResizeTextView) row.findViewById(R.id.tvSymbol);
            // Same size and line limit that initCellForReuse restores, so new and recycled rows
            // start out alike.
            holder.tvSymbolName.setTextSize(18);
            holder.tvSymbolName.setMaxLines(1);
            holder.tvPLDesc = (TextView) row.findViewById(R.id.tvPLDesc);
            holder.tvNote = (TextView) row.findViewById(R.id.tvNote);
            holder.tvTime = (TextView) row.findViewById(R.id.tvTime);
            holder.tvOpenDate = (TextView) row.findViewById(R.id.tvOpenTime);
            holder.tvSLnumber = (TextView) row.findViewById(R.id.tvSLnumber);

            holder.tvTPnumber = (TextView) row.findViewById(R.id.tvTPnumber);

            holder.tvComNumber = (TextView) row.findViewById(R.id.tvComNumber);

            holder.tvCommLabel  = (TextView) row.findViewById(R.id.tvComLabel);
            holder.tvTickLabel  = (TextView) row.findViewById(R.id.tvTickLabel);
            holder.tvSLlabel  = (TextView) row.findViewById(R.id.tvSLlabel);
            holder.tvTPlabel  = (TextView) row.findViewById(R.id.tvTPlabel);

            holder.tvTickNumber = (TextView) row.findViewById(R.id.tvTickNumber);

            holder.llHide = (LinearLayout) row.findViewById(R.id.llHide);
            holder.llHide.setLongClickable(true);
            row.setTag(holder);

            // Initial visibility from the server type, hidden when no server is known; the
            // selectedID check near the end overrides it whenever binding reaches that point
            // without an exception.
            if(currentServer != null) {
                if (currentServer.getIsPhysicalInterface()) {
                    holder.llHide.setVisibility(View.VISIBLE);
                } else {
                    holder.llHide.setVisibility(View.GONE);
                }
            } else {
                holder.llHide.setVisibility(View.GONE);
            }

        }
        else {
            // Recycled row: the reset matters because not every history type sets every field,
            // e.g. type "1" never writes tvPLDesc or tvTPnumber.
            holder = (Cell)row.getTag();
            initCellForReuse(holder);
        }
        // Alternating backgrounds by position parity, with one pair of shades per mode; the
        // preference is read again on every bind, so a mode change shows on rows bound afterwards.
        if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
        {
            row.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#0A0C18") : Color.parseColor("#161824"));
        }
        else
        {
            row.setBackgroundColor(position%2 == 0 ? Color.parseColor("#ffffff") : Color.parseColor("#f3f3f5"));
        }

        // The premium-commission preference also adds commissions to a type "2" result and renames
        // type "3" entries further down.
        if(UserPreferences.getInstance().getSelectedServerCommissionAsPremium()){
            holder.tvCommLabel.setText(historyFragment.getResources().getString(R.string.premium_full));
        } else {
            holder.tvCommLabel.setText(historyFragment.getResources().getString(R.string.commission_title));
        }

        holder.tvTickLabel.setText(historyFragment.getResources().getString(R.string.trade_ticket_label));
        holder.tvSLlabel.setText(historyFragment.getResources().getString(R.string.history_open_sl));
        holder.tvTPlabel.setText(historyFragment.getResources().getString(R.string.history_close_tp));

        if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")){
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvOpenDate.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvNote.setTextColor(mContext.getResources().getColor(R.color.white));

            holder.tvCommLabel.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvTickLabel.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvSLlabel.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvTPlabel.setTextColor(mContext.getResources().getColor(R.color.white));

            holder.tvSymbolName.setTextColor(position % 2 == 0? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.white));
            holder.tvPLDesc.setTextColor(position % 2 == 0? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.white));

            holder.tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.white) );
            holder.tvComNumber.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvTickNumber.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        else
        {
            holder.tvTime.setTextColor( mContext.getResources().getColor(R.color.black_color));
            holder.tvOpenDate.setTextColor( mContext.getResources().getColor(R.color.black_color));
            holder.tvNote.setTextColor( mContext.getResources().getColor(R.color.black_color));


            holder.tvCommLabel.setTextColor(mContext.getResources().getColor(R.color.black_color));
            holder.tvTickLabel.setTextColor(mContext.getResources().getColor(R.color.black_color));
            holder.tvSLlabel.setTextColor(mContext.getResources().getColor(R.color.black_color));
            holder.tvTPlabel.setTextColor(mContext.getResources().getColor(R.color.black_color));

            holder.tvSymbolName.setTextColor( position % 2 == 0? mContext.getResources().getColor(R.color.black_color) : mContext.getResources().getColor(R.color.black_color));
            holder.tvPLDesc.setTextColor( position % 2 == 0? mContext.getResources().getColor(R.color.black_color) : mContext.getResources().getColor(R.color.black_color));

            holder.tvSLnumber.setTextColor(mContext.getResources().getColor(R.color.Black));
            holder.tvComNumber.setTextColor(mContext.getResources().getColor(R.color.Black));
            holder.tvTPnumber.setTextColor(mContext.getResources().getColor(R.color.Black));
            holder.tvTickNumber.setTextColor(mContext.getResources().getColor(R.color.Black));
        }

        // Any exception while filling the fields, such as a NumberFormatException from
        // Double.parseDouble or a null getter result, is logged, and the row is returned with
        // whatever was set before the failure.
        try {
            HistoryData dData = mHistoryList1.get(position);

            // Without an open date there is a single time line and the raw ticket and commission;
            // otherwise both times are labeled and the ticket gains the linked open position id,
            // e.g. "512 (L-#498)".
            if (dData.getOpenDate() == null) {
                holder.tvOpenDate.setText("");
                holder.tvTime.setText(dData.getDateTime());
                holder.tvTickNumber.setText(dData.getId());
                holder.tvComNumber.setText(dData.getCommission());
            } else {
                holder.tvOpenDate.setText(String.format("%s: %s", historyFragment.getString(R.string.open_time_string), dData.getOpenDate()));
                holder.tvTime.setText(String.format("%s: %s", historyFragment.getString(R.string.close_time_string), dData.getDateTime()));
                holder.tvTickNumber.setText(dData.getId() + " (L-#" + dData.getOpenPositionId() + ")");
                // Both commissions nonzero gives "close (O: open)", e.g. "-1.50 (O: -0.75)"; only
                // one nonzero shows that one; both zero shows "0.00" when the text is "-0.00" (it
                // parses to -0.0, which equals 0.00), else the commission text as is.
                if(Double.parseDouble(dData.getCommission()) != 0.00 && Double.parseDouble(dData.getOpenPositionCommission()) != 0.00){
                    holder.tvComNumber.setText(dData.getCommission() + " (O: " + dData.getOpenPositionCommission() + ")");
                } else if(Double.parseDouble(dData.getCommission()) == 0.00 && Double.parseDouble(dData.getOpenPositionCommission()) != 0.00){
                    holder.tvComNumber.setText(dData.getOpenPositionCommission());
                } else if(Double.parseDouble(dData.getCommission()) != 0.00 && Double.parseDouble(dData.getOpenPositionCommission()) == 0.00){
                    holder.tvComNumber.setText(dData.getCommission());
                } else if(dData.getCommission().equalsIgnoreCase("-0.00")){
                    holder.tvComNumber.setText("0.00");
                } else {
                    holder.tvComNumber.setText(dData.getCommission());
                }
            }

            holder.tvNote.setText(String.format("%s: %s", historyFragment.getString(R.string.his_comment), dData.getComment()));

            // Volume fixed to two decimals in the US locale, e.g. "1.5" becomes "1.50"; used by
            // types "1", "4" and "5".
            double d=Double.parseDouble(dData.getAmount());
            String tradeVolAmount = String.format(Locale.US,"%." + 2 + "f", d);

            // Type "1": a newly opened position; the open price goes into the SL field.
            if (dData.getHistoryType().equalsIgnoreCase("1")) {
                holder.tvSymbolName.setText(dData.getCurrencyName() + ", " + mContext.getString(R.string.type_new) + " " + dData.getType() + " " + tradeVolAmount);
                holder.tvSLnumber.setText(dData.getOpenPrice());
            }
            else if (dData.getHistoryType().equalsIgnoreCase("2")) {
                // Type "2": a closed position; under the premium setting both commissions are
                // added, e.g. profit 10.00 with -0.50 and -0.50 gives 9.00.
                Double plAmount = Double.parseDouble(dData.getCloseProfit());

                if(UserPreferences.getInstance().getSelectedServerCommissionAsPremium()){
                    plAmount = plAmount + Double.parseDouble(dData.getOpenPositionCommission()) + Double.parseDouble(dData.getCommission());
                }

                // "%, 5.2f" adds grouping, a leading space for non-negative values and a minimum
                // width of 5, e.g. 1234.5 becomes " 1,234.50".
                holder.tvPLDesc.setText(String.format(Locale.US,"%, 5.2f", new BigDecimal(plAmount)));

                holder.tvSymbolName.setText(dData.getCurrencyName() + ", " + mContext.getString(R.string.type_close) + " " + dData.getType() + " " + dData.getCloseAmount());
                holder.tvSLnumber.setText(dData.getOpenPrice());
                holder.tvTPnumber.setText(dData.getClosePrice());
            }
            else if (dData.getHistoryType().equalsIgnoreCase("3")) {
                // Type "3": a balance entry; CreditOut and Withdrawal amounts are negated for
                // display, so 100 shows as "-100.00", and the raw type is the name unless a case
                // below replaces it.
                holder.tvPLDesc.setText(String.format(Locale.US,"%, 5.2f",  new BigDecimal(Double.parseDouble(dData.getAmount()))));

                holder.tvSymbolName.setText(dData.getType());
                if (dData.getType().equalsIgnoreCase("CreditIn")) {
                    holder.tvSymbolName.setText(mContext.getString(R.string.history_credit_in));
                } else if (dData.getType().equalsIgnoreCase("CreditOut")) {
                    holder.tvSymbolName.setText(mContext.getString(R.string.history_credit_out));
                    holder.tvPLDesc.setText(String.format(Locale.US,"%, 5.2f",  new BigDecimal(Double.parseDouble(dData.getAmount()) * -1.00)));
                } else if (dData.getType().equalsIgnoreCase("Withdrawal")) {
                    holder.tvPLDesc.setText(String.format(Locale.US,"%, 5.2f",  new BigDecimal(Double.parseDouble(dData.getAmount()) * -1.00)));
                }
                // Under the premium setting, Deposit, Withdrawal, CreditIn and CreditOut are
                // renamed; this runs after the credit renames above, so it wins for those two
                // types.
                if (UserPreferences.getInstance().getSelectedServerCommissionAsPremium()) {

                    if (dData.getType().equalsIgnoreCase("Deposit"))
                        holder.tvSymbolName.setText(mContext.getString(R.string.history_advance));

                    if (dData.getType().equalsIgnoreCase("Withdrawal"))
                        holder.tvSymbolName.setText(mContext.getString(R.string.history_refund));

                    if (dData.getType().equalsIgnoreCase("CreditIn"))
                        holder.tvSymbolName.setText(mContext.getString(R.string.history_trust_in));

                    if (dData.getType().equalsIgnoreCase("CreditOut"))
                        holder.tvSymbolName.setText(mContext.getString(R.string.history_trust_out));
                }
            }
            else if (dData.getHistoryType().equalsIgnoreCase("4") || dData.getHistoryType().equalsIgnoreCase("5")){
                // Types "4" and "5": stop-loss and take-profit appear only when greater than 0,
                // else "---".
                if (Double.parseDouble(dData.getOrderSLPrice()) > 0) {
                    holder.tvSLnumber.setText(dData.getOrderSLPrice());
                }
                else
                {
                    holder.tvSLnumber.setText("---");
                }


                if (Double.parseDouble(dData.getOrderTPPrice()) > 0) {
                    holder.tvTPnumber.setText(dData.getOrderTPPrice());
                }
                else
                {
                    holder.tvTPnumber.setText("---");
                }



                holder.tvSymbolName.setText(dData.getCurrencyName() + ", " + dData.getType() + " " + tradeVolAmount);

                // Deleted orders: the description is the filled text when the comment contains
                // "filled" in any case, otherwise the cancelled text; type "4" names also gain "@"
                // and the open price.
                if (dData.getDeleted().equalsIgnoreCase("true")) {

                    if(dData.getComment().toLowerCase().contains("filled"))
                    {
                        holder.tvPLDesc.setText(mContext.getString(R.string.history_plDesc_filled));
                    }
                    else
                    {
                        holder.tvPLDesc.setText(mContext.getString(R.string.history_PLDesk_cancelled));
                    }

                    if(dData.getHistoryType().equalsIgnoreCase("4"))
                        holder.tvSymbolName.setText(dData.getCurrencyName() + ", " + dData.getType() + " " + tradeVolAmount + " @" + dData.getOpenPrice());

                }
            }

            // Only the row at selectedID shows its details; with selectedID -1 every row is
            // collapsed, whatever the server set at inflation.
            if (selectedID != -1) {
                if (position == selectedID) {
                    holder.llHide.setVisibility(View.VISIBLE);
                }
                else {
                    holder.llHide.setVisibility(View.GONE);
                }
            }
            else {
                holder.llHide.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            Log.e("errorhistory", e.toString());
        }

        return row;
    }

    /**
     * Restores the texts and symbol styling that getView does not set for every history type; SL
     * and TP go back to the ticket_id string, and commission goes back to "---".
     */
    private void initCellForReuse(Cell cell) {
        // reset the texts of a recycled cell
        cell.tvSLnumber.setText(mContext.getString(R.string.ticket_id));
        cell.tvTPnumber.setText(mContext.getString(R.string.ticket_id));
        cell.tvSymbolName.setText("");
        cell.tvPLDesc.setText("");
        cell.tvTime.setText("");
        cell.tvComNumber.setText("---");
        cell.tvTickNumber.setText("");
        cell.tvSymbolName.setTextSize(18);
        cell.tvSymbolName.setMaxLines(1);
    }
    class CellClickListener implements View.OnClickListener {
        private boolean isPositions;
        private int pos;

        public CellClickListener() {
            
        }
        
        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Toggles a row's detail section on a long press; every path returns true, which consumes the
     * long click.
     */
    class CellLongClickListenerListener implements View.OnLongClickListener {

        ViewGroup mParent;

        public CellLongClickListenerListener(ViewGroup parent) {
            mParent = parent;
        }

        @Override
        public boolean onLongClick(View view) {
            // With a physical-interface server the press is consumed without any change.
            if(currentServer != null) {
                if(currentServer.getIsPhysicalInterface()) {
                    return true;
                }
            }
            view.setBackgroundColor(originalCellColor);
            // Requires the pressed view to be a LinearLayout with at least five children;
            // otherwise the cast or the null child throws.
            LinearLayout ll = (LinearLayout) view;
            // the fifth child holds the expandable details
            View opts = ll.getChildAt(4);
            // Only sections marked long-clickable toggle; getView marks llHide this way when it
            // inflates a row.
            if (!opts.isLongClickable()) {
                return true;
            }
            // Collapse if open, else expand and collapse the section expanded before it, so
            // through this listener at most one section stays open.
            if (opts.getVisibility() == View.VISIBLE) {
                opts.startAnimation(fadeinAnim);
                opts.setVisibility(View.GONE);
                llPastExpandedCell = null;
            } else {
                opts.setVisibility(View.VISIBLE);
                opts.startAnimation(fadeinAnim);
                if (llPastExpandedCell != null && llPastExpandedCell != opts) {
                    llPastExpandedCell.startAnimation(fadeinAnim);
                    llPastExpandedCell.setVisibility(View.GONE);
                }
                llPastExpandedCell = opts;
            }


            return true;
        }
    }

    /**
     * View holder stored as each row's tag, so each row's child views are looked up only once.
     */
    private static class Cell {

        AutoFontResizeTextView tvSymbolName;
        TextView tvPLDesc;
        TextView tvNote;
        TextView tvOpenDate;
        TextView tvSLnumber, tvCommLabel, tvTickLabel, tvSLlabel, tvTPlabel;
        TextView tvTPnumber, tvComNumber;
        TextView tvTickNumber;
        TextView tvTime;
        LinearLayout llHide;
    }

}
