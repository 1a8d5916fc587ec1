/*
 * Builds a portfolio table with one row per trade. Tapping the add label opens a symbol list, then
 * an order dialog prefilled with the chosen symbol and random values. Accepting that dialog calls
 * addRecord, which stores a TradeRecord in _records and inserts a row. Tapping a row reopens the
 * order dialog on that same record and writes the edited quantity and price back into both the
 * record and the row, and swiping a row away removes it from the table. The overloaded set methods
 * turn each field into cell text.
 */
package com.galtaren.chart;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.android.swipedismiss.SwipeDismissTouchListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class PortfolioBoard extends Fragment {
    /**
     * Every accepted new trade is appended here by addRecord, and each row's click listener keeps
     * a reference to the same TradeRecord object.
     */
    private ArrayList<TradeRecord> _records=new ArrayList<TradeRecord>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.chart_portfolio, container, false);

        final TextView tvAddNewTrade=(TextView)rootView.findViewById(R.id.tvAddNewTrade);
        tvAddNewTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is made on each tap. Its item listener is read only when an item
                // is clicked, so setting it after show still takes effect.
                final QuoteBoardSymbolListDialog dialog=new QuoteBoardSymbolListDialog();
                dialog.show(getActivity().getSupportFragmentManager(), "SymbolsDialog");
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                        // The adapter holds the dialog's symbol strings, so the item at the
                        // clicked position is the symbol text itself.
                        final String sSymbol=(String)l.getAdapter().getItem(position);
                        final QuoteOrderDialog dialogOrder = new QuoteOrderDialog();
                        // This must be set before show, because QuoteOrderDialog calls this
                        // listener from onCreateView; a listener set later would never fill the
                        // fields.
                        dialogOrder.setOnInflatedListener(new QuoteOrderDialog.OnInflatedListener() {
                            @Override
                            public void onInflated(View view) {
                                TextView tv =(TextView)view.findViewById(R.id.tvSymbolName);
                                tv.setText(sSymbol);

                                // A SimpleDateFormat with no pattern uses the default locale's
                                // short date and time form. calEntryDate here is the dialog's own
                                // default, the time the dialog object was created.
                                SimpleDateFormat format = new SimpleDateFormat();
                                ((TextView)view.findViewById(R.id.lblEntryDateValue)).setText(format.format(dialogOrder.calEntryDate.getTime()));

                                ((TextView)view.findViewById(R.id.tvActionType)).setText("New Trade");

                                    // For the prefill, nextDouble()*100+100 lies in [100, 200) and
                                    // is shown with two decimals in Locale.US, so 0.4271 gives
                                    // "142.71". nextInt(10)+1 gives a quantity from 1 to 10.
                                    Random random=new Random();
                                ((EditText)view.findViewById(R.id.etEntryPrice)).setText(String.format(Locale.US, "%.2f",random.nextDouble()*100+100));
                                ((EditText)view.findViewById(R.id.et_quantity)).setText(String.valueOf(random.nextInt(10)+1));
                            }
                        });
                        dialogOrder.setOnAcceptedChangesListener(new QuoteOrderDialog.OnAcceptedChangesListener() {
                            @Override
                            public void onAcceptedChanges(QuoteOrderDialog owner) {
                                // The done button fires this before dismissing, so the dialog's
                                // view and its edited text are still available.
                                View rootView = owner.getView();
                                String sQ = ((EditText) rootView.findViewById(R.id.et_quantity)).getText().toString();
                                String sEntryPrice = ((EditText) rootView.findViewById(R.id.etEntryPrice)).getText().toString();
                                // Both fields must parse. A blank or non-numeric entry adds no
                                // record.
                                try {
                                    // The quantity is stored as a primitive long. The date is the
                                    // dialog's Calendar object itself, which the record keeps as
                                    // its EntryDate.
                                    addRecord(sSymbol, Long.valueOf(sQ), owner.calEntryDate, new BigDecimal(sEntryPrice));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialogOrder.show(getActivity().getSupportFragmentManager(), "OrderDialog");


                    }
                });
            }
        });

        TableLayout tl=(TableLayout)rootView.findViewById(R.id.portfolio_footer_tl);
        ScrollView sv=(ScrollView)rootView.findViewById(R.id.scrollView);

        return rootView;
    }

    /**
     * Does nothing when the fragment has no view. Otherwise it records the trade in _records
     * first, then inflates a row, fills its cells, and wires click-to-edit and swipe-to-dismiss
     * before inserting the row.
     */
    private void addRecord(String symbol, long quatity, Calendar entryDate, BigDecimal entryPrice)   {
        View rootView = getView();
        if (rootView!=null) {
            TableLayout tl = (TableLayout) rootView.findViewById(R.id.portfolio_footer_tl);
            // The new row goes ahead of the table's last two children. With five children, i is 3,
            // so the row lands at index 3 and the two trailing children move down.
            int i = tl.getChildCount()-2;

            // Captured by the dismiss callback below, which removes the swiped row from this
            // table.
            final TableLayout tlClosure=tl;
            final TradeRecord tr=new TradeRecord();
            tr.Symbol=symbol;
            tr.Quantity=quatity;
            tr.EntryDate=entryDate;
            tr.EntryPrice=entryPrice;
            _records.add(tr);

            LayoutInflater li=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent, and its layout params are supplied when it is
            // added to the table. Only symbol, position and average entry get values on a new
            // record; the other fields are still null, so set writes empty text for them. The
            // primitive Quantity boxes into the Long overload.
            TableRow trNew=(TableRow)li.inflate(R.layout.portfolio_trade_row, null, false);
            set(trNew, R.id.tvSymbol, tr.Symbol);
            set(trNew, R.id.tvPosition, tr.Quantity);
            set(trNew, R.id.tvAvgEntry, tr.EntryPrice);
            set(trNew, R.id.tvCurrentPrice, tr.CurrentPrice);
            set(trNew, R.id.tvDaysPriceChange, tr.DaysPriceChange);
            set(trNew, R.id.tvPositionValue, tr.PositionValue);
            set(trNew, R.id.tvDaysValueChange, tr.DaysValueChange);
            set(trNew, R.id.tvOpenEquity, tr.OpenEquity);
            // The row reference that the edit callback needs to refresh its cells.
            final TableRow trNewClosure=trNew;
            trNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final QuoteOrderDialog dialog = new QuoteOrderDialog();
                    // The edit dialog shares this record's Calendar object, so it shows the
                    // trade's own entry date.
                    dialog.calEntryDate=tr.EntryDate;
                    dialog.setOnInflatedListener(new QuoteOrderDialog.OnInflatedListener() {
                        @Override
                        public void onInflated(View view) {
                            TextView tv =(TextView)view.findViewById(R.id.tvSymbolName);
                            tv.setText(tr.Symbol);

                            SimpleDateFormat format = new SimpleDateFormat();
                            ((TextView)view.findViewById(R.id.lblEntryDateValue)).setText(format.format(tr.EntryDate.getTime()));

                            ((TextView)view.findViewById(R.id.tvActionType)).setText("Edit Trade");

                            // The fields show the record's current values. %.2f rounds the
                            // BigDecimal price half-up, so 123.456 becomes "123.46".
                            Random random=new Random();
                            ((EditText)view.findViewById(R.id.etEntryPrice)).setText(String.format(Locale.US, "%.2f",tr.EntryPrice));
                            ((EditText)view.findViewById(R.id.et_quantity)).setText(String.valueOf(tr.Quantity));

                            }
                    });
                    dialog.setOnAcceptedChangesListener(new QuoteOrderDialog.OnAcceptedChangesListener() {
                        @Override
                        public void onAcceptedChanges(QuoteOrderDialog owner) {
                            View rootView=owner.getView();
                            String sQ=((EditText)rootView.findViewById(R.id.et_quantity)).getText().toString();
                            String sEntryPrice=((EditText)rootView.findViewById(R.id.etEntryPrice)).getText().toString();
                            // Only quantity and price are edited. Each is parsed as in the add
                            // path, and text that doesn't parse leaves the trade unchanged.
                            Long quantity;
                            BigDecimal entryPrice;
                            try {
                                // Both values are parsed before either is stored, so a bad price
                                // also leaves the quantity untouched.
                                quantity=Long.valueOf(sQ);
                                entryPrice=new BigDecimal(sEntryPrice);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                return;
                            }
                            // The record and its two cells change together, while symbol, date and
                            // the other columns keep their values.
                            tr.Quantity=quantity;
                            tr.EntryPrice=entryPrice;
                            set(trNewClosure, R.id.tvAvgEntry, tr.EntryPrice);
                            set(trNewClosure, R.id.tvPosition, tr.Quantity);

                        }
                    });
                    dialog.show(getActivity().getSupportFragmentManager(), "OrderDialog");
                }
            });




            // MATCH_PARENT width and WRAP_CONTENT height make the row span the table.
            tl.addView(trNew, i, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            trNew.setOnTouchListener(new SwipeDismissTouchListener(
                    trNew,
                    null, // We don't mind what the token is.
                    new SwipeDismissTouchListener.OnDismissCallback() {
                        @Override
                        public void onDismiss(View view, Object token) {
                            tlClosure.removeView(view);
                        }
                    }));
         }
    }

    /**
     * Writes value into the TextView with resId inside row tr. A missing view is skipped, and null
     * shows as empty text.
     */
    private void set(TableRow tr, int resId, String value){
        TextView tv =(TextView) tr.findViewById(resId);
        if (tv!=null)   {
            if (value==null) value="";
            tv.setText(value);
        }
    }
    /**
     * Long variant. A primitive long argument such as tr.Quantity boxes into this overload, so 7
     * shows as "7".
     */
    private void set(TableRow tr, int resId, Long value){
        TextView tv =(TextView)tr.findViewById(resId);
        if (tv!=null)   {
            String sv="";
            if (value!=null)    {
                sv=value.toString();
            }
            tv.setText(sv);
        }
    }
    private void SelectSymbol(FragmentManager mgr){
    }

    /**
     * BigDecimal text comes from toString, which keeps the scale. 12.50 shows as "12.50", and very
     * small values come out in exponent form, such as "1E-7" for 0.0000001.
     */
    private void set(TableRow tr, int resId, BigDecimal value){
        TextView tv =(TextView)tr.findViewById(resId);
        if (tv!=null)   {
            String sv="";
            if (value!=null)    {
                sv=value.toString();
            }
            tv.setText(sv);
        }
    }
    /**
     * Calendar.toString prints the object's internal field dump, not a formatted date.
     */
    private void set(TableRow tr, int resId, Calendar value){
        TextView tv =(TextView)tr.findViewById(resId);
        if (tv!=null)   {
            String sv="";
            if (value!=null)    {
                sv=value.toString();
            }
            tv.setText(sv);
        }
    }

    /**
     * Mutable holder for one trade. This class assigns only Symbol, Quantity, EntryDate and
     * EntryPrice; the rest stay null and render as empty cells.
     */
    public static class TradeRecord {
        public String Symbol;
        public long Quantity;
        public Calendar EntryDate;
        public BigDecimal EntryPrice;
        public BigDecimal CurrentPrice;
        public Calendar DaysPriceChange;
        public BigDecimal PositionValue;
        public BigDecimal DaysValueChange;
        public BigDecimal OpenEquity;
    }
}
