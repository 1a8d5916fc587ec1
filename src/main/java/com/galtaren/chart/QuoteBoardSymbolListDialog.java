/*
 * Dialog that lists four fixed symbols. A tap is forwarded to the listener the caller set with
 * setOnItemClickListener, with the same parent, position and id, so the caller can read the chosen
 * symbol from the adapter.
 */
package com.galtaren.chart;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class QuoteBoardSymbolListDialog extends DialogFragment{



    private static final String[] DEMO_DATA = {
            "$DJIA",
            "$SPX",
            "$COMPQ",
            "AAPL"
    };

    AdapterView.OnItemClickListener listenerOnItemClick;
    private ListView viewList;
    /**
     * Read at tap time, so setting it after show still works; while it is null, taps do nothing.
     */
    private AdapterView.OnItemClickListener OnItemClickListener = null;
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.OnItemClickListener = listener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.symbols_list_dialog, container, false);

        // Removes the dialog's title bar.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        viewList=(ListView)view.findViewById(R.id.listView);
        final ArrayAdapter arrayAdapter=new ArrayAdapter(viewList.getContext(), R.layout.list_text_item,DEMO_DATA);
        viewList.setAdapter(arrayAdapter);

        viewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (OnItemClickListener != null) {
                    OnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });

        return view;
    }
}
