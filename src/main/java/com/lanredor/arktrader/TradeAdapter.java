/*
 * Binds a fragment's open trade positions into RecyclerView rows and narrows them with a
 * symbol-name search through its Filter. It keeps two lists: openPositions is the full source, and
 * filteredOpenPositions is what the rows actually show. Filtering rebuilds the second list and
 * refreshes the view. Each row shows the remaining amount, commission, P/L, open-to-current price,
 * stop-loss and take-profit (filled in by the fragment) and the time, with colors chosen by the
 * night-mode preference. Check and expand states are stored on each Trade, so recycled holders
 * redraw them correctly. Taps and long presses call back into the fragment.
 */
package com.lanredor.arktrader;

import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.model.Trade;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.AutoFontResizeTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TradeAdapter extends RecyclerView.Adapter<TradeAdapter.MyViewHolder> implements Filterable {

    /**
     * Pattern used for larger commission and P/L values. It prints no leading zero, which is why
     * values between -1 and 1 take another path in onBindViewHolder.
     */
    private String moneyFormat = "#,###.00";

    private ArrayList<Trade> openPositions;
    private List<Trade> filteredOpenPositions;
    NewTradeFragment newTradeFragment;
    ArrayList<String> checkBoxSelect;
    /**
     * Adapter positions of expanded rows, shared with the caller; long presses add entries to it
     * and remove them.
     */
    ArrayList<Integer> openLayout;

    public TradeAdapter(NewTradeFragment newTradeFragment, ArrayList<Trade> openPositions, ArrayList<String> checkBoxSelect, ArrayList<Integer> openLayout) {
        this.newTradeFragment = newTradeFragment;
        this.openPositions = openPositions;
        // Both fields start as the same list and differ only after a non-empty search is
        // published.
        this.filteredOpenPositions = openPositions;
        this.checkBoxSelect = checkBoxSelect;
        this.openLayout = openLayout;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                List<Trade> result;
                // An empty query restores the full list, so publishResults can cast the result to
                // ArrayList in either branch.
                if (charString.isEmpty()) {
                    result = openPositions;
                } else {
                    List<Trade> filteredList = new ArrayList<>();
                    for (int i = 0; i<openPositions.size(); i++) {
                        // The match is a case-insensitive substring test, e.g. the query "eur"
                        // keeps "EURUSD"; the second test compares in the original case.
                        if (openPositions.get(i).getSymbol().getSymbolName().toLowerCase().contains(charString.toLowerCase()) || openPositions.get(i).getSymbol().getSymbolName().contains(charSequence)) {
                            filteredList.add(openPositions.get(i));
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredOpenPositions = (ArrayList<Trade>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trade_position_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    public void notifyDataSetChanged(ArrayList<Trade> openPositions){
        // Only the source list is swapped here; filteredOpenPositions keeps its old reference
        // until the next filtering run publishes.
        this.openPositions = openPositions;
        this.notifyDataSetChanged();
        // Setting the search field to its own text lets any text listener on it run again against
        // the new list. Because setText moves the cursor, the next line puts it back at the end.
        newTradeFragment.etSearch.setText(newTradeFragment.etSearch.getText().toString());
        newTradeFragment.etSearch.setSelection(newTradeFragment.etSearch.getText().toString().length());
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rows index the filtered list, never openPositions.
        final Trade trade = filteredOpenPositions.get(position);

        // Check state comes from the Trade because holders are reused. The listener below is a
        // click listener, so this programmatic set does not fire it.
        if(trade.isChecked()){
            holder.positionItemCb.setChecked(true);
        }
        else{
            holder.positionItemCb.setChecked(false);
        }

        if (UserPreferences.getInstance().getSelectedServerCommissionAsPremium()) {
            holder.mCommLabel.setText(ATraderApp.getInstance().getResources().getString(R.string.premium));
        }

        // These fields are cleared first so a reused holder does not show another trade's values
        // in a field that a later step may leave unset.
        holder.openClosePriceTv.setText("");
        holder.mPl_tv.setText("");
        holder.mCommisionTv.setText("");
        holder.mSlTv.setText("");
        holder.mTpTv.setText("");

        // Shows the size still open, which is the amount minus the closed amount, with decimals
        // taken from the data model. For example, 1.0 open, 0.3 closed and 2 digits give "0.70".
        holder.mAmountTv.setText(trade.getPositionTypeText(newTradeFragment.getActivity()) + " " + String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", trade.getAmount() - trade.getmCloseAmount()));

        // Type 1 is drawn blue and type 2 red; any other type keeps whatever color the reused view
        // last had.
        if (trade.getType() == 1) {
            if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(), "isnightmode")) {
                holder.mAmountTv.setTextColor(newTradeFragment.getActivity().getResources().getColor(R.color.Deep_Sky_Blue));
            } else {
                holder.mAmountTv.setTextColor(newTradeFragment.getActivity().getResources().getColor(R.color.Deep_Sky_Blue));
            }
        } else if (trade.getType() == 2) {
            holder.mAmountTv.setTextColor(Color.parseColor("#e8373f"));
        }

        DecimalFormat dFormat = new DecimalFormat(moneyFormat);
        double commission = trade.getCommission();

        // Commission is shown negated. Zero is printed as it is to avoid "-0.0". A value between
        // -1 and 1 uses plain toString, so 0.5 gives "-0.5". Anything larger goes through the
        // money pattern, so 1234.5 gives "-1,234.50".
        if (commission == 0.0) {
            holder.mCommisionTv.setText(String.valueOf(commission));
        } else if (commission > -1 && commission < 1) {
            holder.mCommisionTv.setText(String.valueOf(commission * (-1)));
        } else {
            String s = dFormat.format(commission * (-1));
            holder.mCommisionTv.setText(s);
        }

        // Writes the box state back to the Trade so it survives recycling and filtering.
        holder.positionItemCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.positionItemCb.isChecked()){
                    Log.e("checked", "checked");
                    trade.setChecked(true);
                }else{
                    Log.e("unchecked", "unchecked");
                    trade.setChecked(false);
                }
            }
        });

        if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(), "isnightmode")) {
            // Stripes alternate by adapter position, so after each search they follow the order of
            // the filtered list.
            holder.parentLL.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#0A0C18") : Color.parseColor("#161824"));
        } else {
            holder.parentLL.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#ffffff") : Color.parseColor("#f3f3f5"));
        }

        holder.symbolNameTv.setText(trade.getSymbol().getSymbolName() + ", ");
        if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(), "isnightmode")) {
            holder.symbolNameTv.setTextColor(newTradeFragment.getActivity().getResources().getColor(R.color.white_color));
        } else {
            holder.symbolNameTv.setTextColor(Color.parseColor("#000000"));
        }
        double pl = trade.getPL();
        // Small values use %.2f because the money pattern would drop the leading zero, e.g. 0.5
        // would print as ".50".
        if (pl > -1 && pl < 1) {
            holder.mPl_tv.setText(String.format(Locale.US, "%.2f", trade.getPL()));
        } else {
            String s1 = dFormat.format(pl);
            holder.mPl_tv.setText(s1);
        }

        // Zero P/L falls into the red branch along with losses.
        if (trade.getPL() > 0) {
            holder.mPl_tv.setTextColor(ContextCompat.getColor(newTradeFragment.getActivity(), R.color.Deep_Sky_Blue));
        } else {
            holder.mPl_tv.setTextColor(Color.parseColor("#e8373f"));
        }

        // Missing reference symbol: P/L cannot be computed
        if (trade.getSymbol().getRefSymbolID() != null) {
            // A reference ID of "1" skips the lookup. Any other ID must resolve in the data model;
            // otherwise the P/L text set above is replaced with the REF0 marker, as it is for a
            // null ID.
            if (!trade.getSymbol().getRefSymbolID().equals("1")) {
                Symbol symbol = DataModel.getInstance().getSymbolById(trade.getSymbol().getRefSymbolID());
                if (symbol == null) {
                    holder.mPl_tv.setText("REF0");
                    holder.mPl_tv.setTextColor(Color.WHITE);
                }
            }
        } else {
            holder.mPl_tv.setText("REF0");
            holder.mPl_tv.setTextColor(Color.WHITE);
        }

        String posType = trade.getPositionTypeText(newTradeFragment.getActivity());
        Symbol symbol = trade.getSymbol();
        // Shows the open price and then the current price for closing, both at the symbol's
        // decimal digits. A Buy is quoted against the bid with spread and anything else against
        // the ask with spread; for example, 5 digits build the format "%.5f".
        holder.openClosePriceTv.setText(String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", trade.getOpenPrice()) + " \u21e2 " + String.format(Locale.US, "%." + trade.getSymbol().getDecimalDigits() + "f", (posType.equalsIgnoreCase("Buy") ? symbol.getBidWithSpread() : symbol.getAskWithSpread())));
        if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(), "isnightmode")) {
            holder.openClosePriceTv.setTextColor(newTradeFragment.getResources().getColor(R.color.white_color));
        } else {
            holder.openClosePriceTv.setTextColor(newTradeFragment.getResources().getColor(R.color.black_color));
        }

        holder.mId.setText(trade.getId());

        // The fragment gets a copy of the filtered list plus this position so it can fill in the
        // SL and TP views.
        newTradeFragment.setSlTpforRow(new ArrayList<>(filteredOpenPositions), position, holder.mSlTv, holder.mTpTv);

        holder.mDateTimeTv.setText(trade.getDateTime());

        holder.parentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time and indexes the same filtered list
                // that is copied for the context menu.
                newTradeFragment.mSelectedPositionIndex = position;
                newTradeFragment.onCreateContextMenu(null, holder.parentLL, null, new ArrayList<Trade>(filteredOpenPositions), position);
            }
        });

        // Expansion is also stored on the Trade, so recycled holders restore it.
        if(trade.getIsExpanded()){
            holder.bottomLL.setVisibility(View.VISIBLE);
        }
        else {
            holder.bottomLL.setVisibility(View.GONE);
        }

        holder.parentLL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The view's current visibility decides the toggle, and the Trade and openLayout
                // are updated to match.
                if (holder.bottomLL.getVisibility() == View.GONE) {
                    openLayout.add(position);
                    trade.setExpanded(true);
                    holder.bottomLL.setVisibility(View.VISIBLE);
                }
                else {
                    trade.setExpanded(false);
                    // The Integer cast selects remove(Object), which deletes this position by
                    // value instead of the element at that index.
                    openLayout.remove((Integer)position);
                    holder.bottomLL.setVisibility(View.GONE);
                }
                // Returning true consumes the long press so the click listener does not also fire.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return filteredOpenPositions.size();
    }

    @Override
    public long getItemId(int position) { return Long.parseLong(filteredOpenPositions.get(position).getId()); }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public AutoFontResizeTextView symbolNameTv;
        public TextView openClosePriceTv, mAmountTv, mPl_tv, mCommisionTv, mCommLabel;
        public TextView mSlTv, mTpTv, mDateTimeTv, mId;
        LinearLayout parentLL, bottomLL;
        CheckBox positionItemCb;


        /**
         * Views are looked up once per inflated row and reused on every bind.
         */
        public MyViewHolder(View view) {
            super(view);
            mAmountTv = (TextView) view.findViewById(R.id.mAmountTv);
            positionItemCb = (CheckBox) view.findViewById(R.id.positionItemCb);
            bottomLL = (LinearLayout) view.findViewById(R.id.bottomLL);
            parentLL = (LinearLayout) view.findViewById(R.id.parentLL);
            symbolNameTv = (AutoFontResizeTextView) view.findViewById(R.id.symbolNameTv);
            mPl_tv = (TextView) view.findViewById(R.id.mPl_tv);
            openClosePriceTv = (TextView) view.findViewById(R.id.openClosePriceTv);
            mDateTimeTv = (TextView) view.findViewById(R.id.mDateTimeTv);
            mSlTv = (TextView) view.findViewById(R.id.mSlTv);
            mTpTv = (TextView) view.findViewById(R.id.mTpTv);
            mCommisionTv = (TextView) view.findViewById(R.id.mCommisionTv);
            this.mCommLabel = (TextView) view.findViewById(R.id.tvCommLabel);
            mId = (TextView) view.findViewById(R.id.mId);
        }
    }
}
