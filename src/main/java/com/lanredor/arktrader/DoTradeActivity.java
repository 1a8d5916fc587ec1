package com.lanredor.arktrader;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The trade ticket of the old trade screens: hosts DoTradeFragment, which reads this activity's
 * extras (TradeType, TransferType, TicketId, SymbolId, SymbolName, BuySell, Amount, SL, TP, ...).
 */
public class DoTradeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After recreation the fragment manager restores DoTradeFragment,
        // and adding it again would show two.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DoTradeFragment())
                    .commit();
    }
}
