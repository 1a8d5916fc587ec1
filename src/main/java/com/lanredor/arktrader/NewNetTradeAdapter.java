/*
 * Renders NetTrade positions as rows showing the type and lot amount, commission, profit or loss,
 * and the open price against the current market price, plus a bottom section that can be expanded.
 * Decimal places and market prices come from symbol lookups in the DataModel singleton, and night
 * mode is read from shared preferences on every bind. The caller supplies openLayout, a list of
 * expanded row positions that the adapter both reads and edits, so expanded rows stay expanded
 * when they rebind.
 */
package com.lanredor.arktrader;

import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.NetTrade;
import com.lanredor.arktrader.model.Symbol;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewNetTradeAdapter extends RecyclerView.Adapter<NewNetTradeAdapter.MyViewHolder> {
    private List<NetTrade> filteredOpenPositions;
    NetTradeFragment newTradeFragment;
    private ArrayList<NetTrade> openPositions;
    ArrayList<String> checkBoxSelect;
    private String moneyFormat = "#,###.00";
    /**
     * Holds row positions as Integer values; the long-press handler adds a position when that row
     * expands and removes it when the row collapses.
     */
    ArrayList<Integer> openLayout;

    /**
     * Finds every row view once when the layout is inflated, so binding only sets text, colors and
     * visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView symbolNameTv;
        public TextView mAmountTv;
        public TextView mPl_tv;
        public TextView openClosePriceTv;
        public TextView mDateTimeTv;
        public TextView mSlTv;
        public TextView mTpTv;
        public TextView mCommisionTv;
        public TextView mId;
        LinearLayout parentLL;
        LinearLayout bottomLL;

        public MyViewHolder(View view) {
            super(view);

            mAmountTv = view.findViewById(R.id.mAmountTv);
            bottomLL = view.findViewById(R.id.bottomLL);

            parentLL = view.findViewById(R.id.parentLL);
            symbolNameTv = view.findViewById(R.id.symbolNameTv);
            mPl_tv = view.findViewById(R.id.mPl_tv);
            openClosePriceTv = view.findViewById(R.id.openClosePriceTv);
            mDateTimeTv = view.findViewById(R.id.mDateTimeTv);
            mSlTv = view.findViewById(R.id.mSlTv);
            mTpTv = view.findViewById(R.id.mTpTv);
            mCommisionTv = view.findViewById(R.id.mCommisionTv);
            mId = view.findViewById(R.id.mId);

        }
    }


    public NewNetTradeAdapter(NetTradeFragment newNetTradeAdapter, ArrayList<NetTrade> positions, ArrayList<Integer> openLayout) {
        this.newTradeFragment = newNetTradeAdapter;
        this.openPositions = positions;
        // Both fields point to the same list. notifyDataSetChanged(ArrayList) replaces both,
        // and rendering reads filteredOpenPositions.
        this.filteredOpenPositions = positions;
        this.checkBoxSelect = checkBoxSelect;
        this.openLayout = openLayout;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newtradeadapter, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Overload taking a new list: it points both list fields at that list, then calls the
     * framework's no-argument version to redraw every row.
     */
    public void notifyDataSetChanged(ArrayList<NetTrade> positions) {
        this.openPositions = positions;
        this.filteredOpenPositions = positions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Lot digits come from DataModel, so with 2 digits, a type text of Buy and an amount of
        // 1.5 give "Buy 1.50"; Locale.US keeps a dot as the decimal separator.
        holder.mAmountTv.setText(filteredOpenPositions.get(position).getPositionTypeText(newTradeFragment.getActivity())
                + " " + String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f",
                filteredOpenPositions.get(position).getAmount()));

        if (filteredOpenPositions.get(position).getType().toInt() >0 ){
           if(SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(),"isnightmode"))
           {
               holder.mAmountTv.setTextColor(newTradeFragment.getActivity().getResources().getColor(R.color.Deep_Sky_Blue));
           }
           else
               {
                   holder.mAmountTv.setTextColor(newTradeFragment.getActivity().getResources().getColor(R.color.Deep_Sky_Blue));
           }

        }
        else if (filteredOpenPositions.get(position).getType().toInt() >1 ){
            holder.mAmountTv.setTextColor(Color.parseColor("#e8373f"));
        }

        DecimalFormat formatter = new DecimalFormat(moneyFormat);
        // Concatenating with an empty string and parsing turns whatever numeric type the getter
        // returns into a double.
        double commission = Double.parseDouble(filteredOpenPositions.get(position).getCommission() +"");

       // Values strictly between -1 and 1 bypass the #,###.00 pattern, which has no required
       // integer digit and would show 0.5 as .50; String.valueOf prints it as 0.5 instead. Larger
       // values get grouping, so 1234.5 becomes 1,234.50.
       if(commission > -1 && commission < 1){
       holder.mCommisionTv.setText(String.valueOf( commission));
       }
       else
       {
           String numberAsString = formatter.format(commission);
           holder.mCommisionTv.setText(numberAsString);
       }

        if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(),"isnightmode"))
        {
            holder.parentLL.setBackgroundColor(position % 2 == 0 ?  newTradeFragment.getResources().getColor(R.color.dark_blue2) :  newTradeFragment.getResources().getColor(R.color.dark_blue1));
        }
        else {
            holder.parentLL.setBackgroundColor(position % 2 == 0 ?  newTradeFragment.getResources().getColor(R.color.white_trans) :  newTradeFragment.getResources().getColor(R.color.gray_trans));
        }


        holder.symbolNameTv.setText(filteredOpenPositions.get(position).getSymbolName() + ", ");
        if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(),"isnightmode"))
            holder.symbolNameTv.setTextColor(newTradeFragment.getActivity().getResources().getColor(R.color.gray_trans));
        else
            holder.symbolNameTv.setTextColor(Color.parseColor("#000000"));

        double profitLoss = Double.parseDouble(filteredOpenPositions.get(position).getProfitLoss() +"");

        // A small profit or loss is shown with two decimals in Locale.US, so -0.456 becomes -0.46;
        // other values use the grouped pattern.
        if(profitLoss > -1 && profitLoss < 1){
            holder.mPl_tv.setText( String.format(Locale.US,"%.2f",filteredOpenPositions.get(position).getProfitLoss()));
        }
        else
        {
            String numberAsString = formatter.format(profitLoss);
            holder.mPl_tv.setText(numberAsString);
        }

        double val = Double.parseDouble(filteredOpenPositions.get(position).getProfitLoss() +"");
        // Zero counts as a loss and is shown red; only positive values are blue.
        if (val > 0) {
            holder.mPl_tv.setTextColor(ContextCompat.getColor(newTradeFragment.getActivity(), R.color.Deep_Sky_Blue));
        }
        else {
            holder.mPl_tv.setTextColor(Color.parseColor("#e8373f"));
        }

        Symbol symbol = DataModel.getInstance().getSymbolByName(filteredOpenPositions.get(position).getSymbolName());
        // REF0 replaces the profit text, in white, when the symbol has no reference id, or when
        // the reference id is not 1 and DataModel has no symbol with that id; an id of 1 is
        // accepted without a lookup.
        if (symbol.getRefSymbolID() != null){
            if (!symbol.getRefSymbolID().equals("1")){
                if (DataModel.getInstance().getSymbolById(symbol.getRefSymbolID()) == null) {
                    holder.mPl_tv.setText("REF0");
                    holder.mPl_tv.setTextColor(Color.WHITE);
                }
            }
        }
        else {
            holder.mPl_tv.setText("REF0");
            holder.mPl_tv.setTextColor(Color.WHITE);
        }

        String positionTypeString = filteredOpenPositions.get(position).getPositionTypeText(newTradeFragment.getActivity());
        // The symbol fetched by id supplies the decimal digits, while the one fetched by name
        // above supplies the current price.
        Symbol symbol1 = DataModel.getInstance().getSymbolById(filteredOpenPositions.get(position).getSymbolId());
        // With 5 digits, an open price of 1.1 prints as 1.10000, then an arrow, then the current
        // price. That price is the bid with spread when the type text equals Buy ignoring case,
        // and the ask with spread otherwise.
        holder.openClosePriceTv.setText(String.format(Locale.US, "%." + symbol1.getDecimalDigits()
                + "f", filteredOpenPositions.get(position).getAverageOpenPrice())
                + " \u21E2 " +String.format(Locale.US, "%." + symbol1.getDecimalDigits() + "f",
                positionTypeString.equalsIgnoreCase("Buy") ? symbol.getBidWithSpread()
                        : symbol.getAskWithSpread())
        );

        if (SharedPrefsUtils.getBooleanPreference(newTradeFragment.getActivity(),"isnightmode")){
            holder.openClosePriceTv.setTextColor(newTradeFragment.getResources().getColor(R.color.gray_trans));
        }
        else
            holder.openClosePriceTv.setTextColor(newTradeFragment.getResources().getColor(R.color.black_color));


        // Visibility is set in both branches because a recycled holder keeps whatever a previous
        // row left.
        if (openLayout.contains(position)){
            holder.bottomLL.setVisibility(View.VISIBLE);
        }else {
            holder.bottomLL.setVisibility(View.GONE);

        }

        // Long press toggles the expanded bottom section and remembers its state
        holder.parentLL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.bottomLL.getVisibility()==View.GONE){
                    // Recording the position in the shared list keeps the row expanded after it
                    // scrolls away and is bound again.
                    openLayout.add(position);
                    holder.bottomLL.setVisibility(View.VISIBLE);
                }else {
                    // The Integer cast makes this List.remove(Object), which removes the stored
                    // value; an int argument would call remove(index) and drop the wrong entry or
                    // throw.
                    openLayout.remove((Integer)position);
                    holder.bottomLL.setVisibility(View.GONE);
                }
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts filteredOpenPositions, the list that onBindViewHolder indexes.
        return filteredOpenPositions.size();
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }
}
