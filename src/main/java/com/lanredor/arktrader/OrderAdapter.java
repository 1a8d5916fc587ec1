/*
 * Shows the user's trades and orders as RecyclerView rows for OrderTradeFragment1, narrowed by a
 * symbol-name search through getFilter. Rows always bind from filteredOpenPositions, which starts
 * as the same list as openPositions and is replaced whenever filter results are published. Each
 * row shows a type label, a live price (ask or bid, chosen from the order type), amount, SL/TP, id
 * and time. Taps hand the fragment a copy of the filtered list plus the row position for its
 * context menu. Long presses expand or collapse a detail section, with expanded positions kept in
 * the caller-owned openLayout list.
 */
package com.lanredor.arktrader;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.model.Trade;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.AutoFontResizeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> implements Filterable {
    OrderTradeFragment1 newTradeFragment;
    Server currentServer;
    ArrayList<Trade> openPositions;
    List<Trade> filteredOpenPositions;
    ArrayList<String> checkBoxSelect;
    ArrayList<Integer> openLayout;


    /**
     * Replaces only openPositions, so rows keep reading filteredOpenPositions until a filter
     * publishes new results. The search field is then given its own text again, with the caret
     * moved to the end of that text.
     */
    public void notifyDataSetChanged(ArrayList<Trade> filteredOpenPositions) {
        this.openPositions = filteredOpenPositions;
        notifyDataSetChanged();
        newTradeFragment.etSearch.setText(newTradeFragment.etSearch.getText().toString());
        newTradeFragment.etSearch.setSelection(newTradeFragment.etSearch.getText().toString().length());
    }

    @Override
    public Filter getFilter() {
        // An empty query returns openPositions itself rather than a copy. Otherwise it builds a
        // new list of trades whose symbol name contains the query, ignoring case; for example
        // "eur" keeps a trade on "EURUSD".
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                List<Trade> results;

                if (charString.isEmpty()) {

                    results = openPositions;
                } else {

                    List<Trade> filteredList = new ArrayList<>();

                    for (Trade item : openPositions) {

                        // match on the symbol name, ignoring case
                        if (item.getSymbol().getSymbolName().toLowerCase().contains(charString.toLowerCase()) || item.getSymbol().getSymbolName().contains(charSequence)) {

                            filteredList.add(item);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because both possible results, openPositions and the new
                // filteredList, are ArrayLists.
                filteredOpenPositions = (ArrayList<Trade>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * filteredOpenPositions starts as the very same list object as openPositions, so the
     * unfiltered view shares its list with the caller. openLayout is also kept by reference, so
     * expand state survives rebinding.
     */
    public OrderAdapter(OrderTradeFragment1 contextMenu,ArrayList<Trade> openPositions,ArrayList<String> checkBoxSelect,ArrayList<Integer> openLayout) {
        this.newTradeFragment = contextMenu;
        this.openPositions = openPositions;
        this.filteredOpenPositions = openPositions;
        this.checkBoxSelect=checkBoxSelect;
        this.openLayout=openLayout;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //  This needs to inflate a view from my XML.
        currentServer = DataModel.getInstance().currentServerInfo();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderadpaterlayout, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Positions index the filtered list, matching getItemCount.
        final Trade order = filteredOpenPositions.get(position);

        // Sets the checkbox on every bind because views are recycled and may still hold another
        // trade's state.
        if (order.isChecked()) {
            holder.positionItemCb.setChecked(true);
        } else {
            holder.positionItemCb.setChecked(false);
        }

        // Type 5 rows are SL/TP orders linked to a ticket, so they get a fixed label; every other
        // type is named by getStringFromLimitType.
        if ((order.getType() != 5))
            holder.mTypeTv.setText(order.getStringFromLimitType(order.getType()));
        else
            holder.mTypeTv.setText("SL/TP");
        // Resets the symbol view's text size before its text is assigned further down, since the
        // view is recycled between rows.
        holder.symbolNameTv.resetTextSize();

        holder.mSlTv.setText("" + order.getSL());
        holder.mTpTv.setText("" + order.getTP());

        // Types 1 and 2 get a green label and show the ask with spread, formatted to the symbol's
        // decimal digits. With 5 digits, 1.084321 prints as "1.08432". An ask status of 0 picks
        // plain white (-1, 0xFFFFFFFF) at night or black (0xFF000000) by day; any other status
        // takes Symbol.getTextColor.
        if ((order.getType() == 1) || (order.getType() == 2)) {
            holder.mTypeTv.setTextColor(Color.parseColor("#30bc97"));
            holder.mPl_tv.setText(String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f",
                    order.getSymbol().getAskWithSpread()));
            if (order.getSymbol().getAskStatus() == 0) {
                if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(), "isnightmode")) {
                    holder.mPl_tv.setTextColor(-1);
                } else {
                    holder.mPl_tv.setTextColor(-16777216);
                }
            } else {
                holder.mPl_tv.setTextColor(Symbol.getTextColor(order.getSymbol().getAskStatus()));
            }
        } else if ((order.getType() == 3) || (order.getType() == 4)) {
            holder.mTypeTv.setTextColor(Color.parseColor("#e8373f"));
            holder.mPl_tv.setText(String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f",
                    order.getSymbol().getBidWithSpread()));
            if (order.getSymbol().getBidStatus() == 0) {
                if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(), "isnightmode")) {
                    holder.mPl_tv.setTextColor(-1);
                } else {
                    holder.mPl_tv.setTextColor(-16777216);
                }
            } else {
                holder.mPl_tv.setTextColor(Symbol.getTextColor(order.getSymbol().getBidStatus()));
            }
        } else if (order.getType() == 5) {
            if (order.getManagedTktID() == "") {

            } else {
                Trade linkedOrder = DataModel.getInstance().getOpenPositionData(order.getManagedTktID());
                if (linkedOrder != null) {
                    if (linkedOrder.getType() == 1) {
                        holder.mTypeTv.setTextColor(Color.parseColor("#30bc97"));
                        holder.mPl_tv.setText(String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f",
                                order.getSymbol().getBidWithSpread()));
                        if (order.getSymbol().getBidStatus() == 0) {
                            if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(), "isnightmode")) {
                                holder.mPl_tv.setTextColor(-1);
                            } else {
                                holder.mPl_tv.setTextColor(-16777216);
                            }
                        } else {
                            holder.mPl_tv.setTextColor(Symbol.getTextColor(order.getSymbol().getBidStatus()));
                        }
                    } else {
                        holder.mTypeTv.setTextColor(Color.parseColor("#e8373f"));
                        holder.mPl_tv.setText(String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f",
                                order.getSymbol().getAskWithSpread()));
                        if (order.getSymbol().getAskStatus() == 0) {
                            if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(), "isnightmode")) {
                                holder.mPl_tv.setTextColor(-1);
                            } else {
                                holder.mPl_tv.setTextColor(-16777216);
                            }
                        } else {
                            holder.mPl_tv.setTextColor(Symbol.getTextColor(order.getSymbol().getAskStatus()));
                        }
                    }
                }
            }
        }

        // Relabels the commission field as premium when the selected server's preference says so;
        // the value itself is always shown as "---".
        if (UserPreferences.getInstance().getSelectedServerCommissionAsPremium())
            holder.mCommLabel.setText(ATraderApp.getInstance().getResources().getString(R.string.premium));


        holder.mCommisionTv.setText("---");

        // Writes the checkbox state back to the Trade, so the checked flag lives in the model and
        // is restored when the row is rebound.
        holder.positionItemCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.positionItemCb.isChecked()) {
                    order.setChecked(true);
                } else {
                    order.setChecked(false);
                }
            }
        });

        // Alternates row backgrounds by position parity: even rows get #ffffff by day or #0A0C18
        // at night.
        if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(), "isnightmode")) {
            holder.parentLL.setBackgroundColor((position % 2 == 0) ? Color.parseColor("#0A0C18") : Color.parseColor("#161824"));
        } else {
            holder.parentLL.setBackgroundColor((position % 2 == 0) ? Color.parseColor("#ffffff") : Color.parseColor("#f3f3f5"));
        }

        holder.symbolNameTv.setText(order.getSymbol().getSymbolName()+ ", ");
        // Runs after the per-type price coloring, so this theme color is what the price ends up
        // showing unless the reference-symbol check below replaces it.
        if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(), "isnightmode")) {
            holder.symbolNameTv.setTextColor(newTradeFragment.getActivity().getResources().getColor(R.color.white_color));
            holder.mPl_tv.setTextColor(newTradeFragment.getActivity().getResources().getColor(R.color.white_color));
        } else {
            holder.symbolNameTv.setTextColor(Color.parseColor("#000000"));
            holder.mPl_tv.setTextColor(Color.parseColor("#000000"));
        }
        // A missing reference symbol id, or one other than "1" that DataModel cannot resolve,
        // replaces the price with "REF0" in white.
        if (order.getSymbol().getRefSymbolID() != null) {
            if (!order.getSymbol().getRefSymbolID().equals("1")) {
                if (DataModel.getInstance().getSymbolById(order.getSymbol().getRefSymbolID()) == null) {
                    holder.mPl_tv.setText("REF0");
                    holder.mPl_tv.setTextColor(Color.WHITE);
                }
            }
        } else {
            holder.mPl_tv.setText("REF0");
            holder.mPl_tv.setTextColor(Color.WHITE);
        }

        // Amounts use DataModel's lot decimal count; with 2 places, 0.1 prints as "0.10". Type 5
        // rows then name the managed ticket id, while others give the order price at the symbol's
        // decimal digits.
        if (order.getType() == 5) {
            holder.openClosePriceTv.setText(String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f",
                    order.getAmount()) + " " + newTradeFragment.getActivity().getString(R.string.order_at_ticketID) + " " + order.getManagedTktID());
        } else {
            holder.openClosePriceTv.setText(String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f",
                    order.getAmount()) + " " + newTradeFragment.getActivity().getString(R.string.trade_at) + " " + String.format(Locale.US, "%." + order.getSymbol().getDecimalDigits() + "f", order.getOrderPrice()));
        }
        // Repeats the reference-symbol check after the amount line; it leaves the same outcome as
        // the check above.
        if (order.getSymbol().getRefSymbolID() != null) {
            if (!order.getSymbol().getRefSymbolID().equals("1")) {
                if (DataModel.getInstance().getSymbolById(order.getSymbol().getRefSymbolID()) == null) {
                    holder.mPl_tv.setText("REF0");
                    holder.mPl_tv.setTextColor(Color.WHITE);
                }
            }
        } else {
            holder.mPl_tv.setText("REF0");
            holder.mPl_tv.setTextColor(Color.WHITE);
        }
        holder.mId.setText(order.getId());
        // Passes a copy of the filtered list with this position so the fragment can fill the SL
        // and TP views for the row.
        newTradeFragment.setSlTvforRow(new ArrayList<Trade>(filteredOpenPositions), position, holder.mSlTv, holder.mTpTv);
        holder.mDateTimeTv.setText(order.getDateTime());



        // The position is captured when the row is bound, and the fragment receives a snapshot
        // copy of the filtered list to go with it.
        holder.parentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newTradeFragment.mSelectedOrderIndex = position;
                newTradeFragment.onCreateContextMenu(null, holder.parentLL, null, new ArrayList<Trade>(filteredOpenPositions), position);

            }
        });

        // openLayout stores adapter positions, not trade ids. After filtering, an expanded
        // position stays expanded even if a different trade now sits there.
        if(openLayout.contains(position)) {
            holder.bottomLL.setVisibility(View.VISIBLE);
        }else holder.bottomLL.setVisibility(View.GONE);

        // long press toggles the row's detail section and remembers its state
        holder.parentLL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (holder.bottomLL.getVisibility() == View.GONE) {
                    openLayout.add(position);
                    holder.bottomLL.setVisibility(View.VISIBLE);
                } else {
                    // The Integer cast makes remove drop the matching value rather than the
                    // element at that index. For example, position 3 removes the entry 3, not
                    // whatever is stored at index 3.
                    openLayout.remove((Integer) position);
                    holder.bottomLL.setVisibility(View.GONE);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredOpenPositions.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids must be numeric strings; a non-numeric id makes Long.parseLong throw
        // NumberFormatException. RecyclerView uses this id when stable ids are enabled.
        return Long.parseLong(filteredOpenPositions.get(position).getId());
    }




    /**
     * Looks up every row view once when the holder is created, so binding only sets values on
     * fields already found.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTypeTv, mPl_tv, openClosePriceTv, mId, mDateTimeTv, mSlTv, mTpTv, mCommisionTv,mCommLabel;
        public AutoFontResizeTextView symbolNameTv;
        LinearLayout parentLL,bottomLL;
        CheckBox positionItemCb;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.mTypeTv = (TextView) itemView.findViewById(R.id.mTypeTv);
            this.positionItemCb = (CheckBox) itemView.findViewById(R.id.positionItemCb);
            this.bottomLL = (LinearLayout) itemView.findViewById(R.id.bottomLL);
            parentLL = (LinearLayout) itemView.findViewById(R.id.parentLL);
            symbolNameTv = (AutoFontResizeTextView) itemView.findViewById(R.id.symbolNameTv);
            this.mPl_tv = (TextView) itemView.findViewById(R.id.mPl_tv);
            this.openClosePriceTv = (TextView) itemView.findViewById(R.id.openClosePriceTv);
            mDateTimeTv = (TextView) itemView.findViewById(R.id.mDateTimeTv);
            this.mSlTv = (TextView) itemView.findViewById(R.id.mSlTv);
            this.mTpTv = (TextView) itemView.findViewById(R.id.mTpTv);
            this.mCommisionTv = (TextView) itemView.findViewById(R.id.mCommisionTv);
            this.mId = (TextView) itemView.findViewById(R.id.mId);
            this.mCommLabel = (TextView) itemView.findViewById(R.id.tvCommLabel);


        }
    }
}
