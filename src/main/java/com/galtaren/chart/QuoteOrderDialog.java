/*
 * Dialog for entering or editing one order. The caller sets its listeners before show.
 * onCreateView inflates the layout, hands it to OnInflatedListener to prefill the fields, and then
 * wires the buttons. Done calls OnAcceptedChangesListener while the view is still live and then
 * dismisses, while Cancel only cancels. Buy and Sell act as a two-way toggle held in OrderType.
 */
package com.galtaren.chart;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import java.util.Calendar;

public class QuoteOrderDialog extends DialogFragment{

    /**
     * Refers to this dialog from inside the anonymous listeners.
     */
    private final QuoteOrderDialog mOrderDialog=this;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.quote_order_dialog, container, false);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Runs before the buttons are wired, and only if the listener was set before the view was
        // created.
        if (this.onInflatedListener!=null)  {
            this.onInflatedListener.onInflated(view);
        }

        Button bc=(Button)view.findViewById(R.id.btnCancel);
        bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderDialog.getDialog().cancel();
            }
        });
        Button bd=(Button)view.findViewById(R.id.btnDone);
        bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before dismiss, so the listener can still read the edited fields through
                // owner.getView().
                if (onAcceptedChangesListener != null) {
                    onAcceptedChangesListener.onAcceptedChanges(mOrderDialog);
                }
                mOrderDialog.getDialog().dismiss();
            }
        });

        final Button btnSell=(Button)view.findViewById(R.id.btnSell);
        final Button btnBuy=(Button)view.findViewById(R.id.btnBuy);
        // The button for the current type is disabled, so with the default Sell only Buy can be
        // pressed. setOrderType affects this only when called before the view is created.
        if (OrderType==OrderTypeEnum.Sell)  {
            btnSell.setEnabled(false);
        }       else    {
            btnBuy.setEnabled(false);
        }
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBuy.setEnabled(false);
                btnSell.setEnabled(true);
                OrderType=OrderTypeEnum.Buy;
            }
        });
        btnSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSell.setEnabled(false);
                btnBuy.setEnabled(true);
                OrderType=OrderTypeEnum.Sell;
            }
        });


        return view;
    }

    public static interface OnAcceptedChangesListener {
        void onAcceptedChanges(QuoteOrderDialog owner);
    }
    public static interface OnInflatedListener {
        void onInflated(View view);
    }

    private OnAcceptedChangesListener onAcceptedChangesListener = null;
    private OnInflatedListener onInflatedListener =null;
    public void setOnAcceptedChangesListener(OnAcceptedChangesListener listener) {
        this.onAcceptedChangesListener = listener;
    }
    public void setOnInflatedListener(OnInflatedListener listener) {
        this.onInflatedListener = listener;
    }

    /**
     * Defaults to the time this object was created. Callers may replace it with another Calendar
     * before showing the dialog.
     */
    public Calendar calEntryDate=Calendar.getInstance();
    public enum OrderTypeEnum   {
        Sell,
        Buy
    }
    private OrderTypeEnum OrderType= OrderTypeEnum.Sell;
    public OrderTypeEnum getOrderType() {
        return OrderType;
    }
    public void setOrderType(OrderTypeEnum v)   {OrderType=v;}
}
