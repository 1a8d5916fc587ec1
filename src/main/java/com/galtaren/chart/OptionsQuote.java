/*
 * Fragment with no state that only inflates the achart_quote_board layout and returns it
 * unattached, so the fragment framework adds it to the container.
 */
package com.galtaren.chart;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class OptionsQuote extends Fragment {



    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.achart_quote_board, container, false);

        return v;

    }
}
