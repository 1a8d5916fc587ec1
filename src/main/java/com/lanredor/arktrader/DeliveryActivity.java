package com.lanredor.arktrader;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanredor.arktrader.data.model.SoukItem;
import com.lanredor.arktrader.data.repository.SoukItemRepository;
import com.lanredor.arktrader.model.Catalogue;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.NetTrade;
import com.lanredor.arktrader.model.OperationExecutionListener;
import com.lanredor.arktrader.utils.NotificationService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Observer;

/**
 * Physical delivery of a net position (extra "selectedNetTrade"): the catalogue of deliverable
 * items (the server's e-souk items), the cart and the delivery details, in one DeliveryAdapter list.
 * The list is built when the repository tells that the catalogue has come (it shows errors itself),
 * after the old service's departments (the delivery branches);
 * the Deliver button under it sends the cart (DeliveryAdapter.onDeliver).
 */
public class DeliveryActivity extends FragmentActivity {

    private Observer soukItemsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if the extra is missing. It goes to the adapter as it is.
        final NetTrade netTrade = (NetTrade) getIntent().getSerializableExtra("selectedNetTrade");
        final SwipeMenuListView listView = new SwipeMenuListView(this);
        setContentView(listView);
        final Button deliver = new Button(this);
        deliver.setText(R.string.nettrade_alert_btn_deliver);
        addContentView(deliver, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The button lies over the bottom of the list. This padding, the button's minimum height,
        // keeps the last rows reachable.
        listView.setPadding(0, 0, 0, deliver.getMinimumHeight());
        // Runs on every GETSOUKITEMS notification. Each time it builds a new catalogue and a new
        // adapter.
        soukItemsObserver = (observable, data) -> {
            ArrayList<Catalogue> catalogue = new ArrayList<>();
            for (SoukItem item : SoukItemRepository.INSTANCE.getSoukList()) {
                Catalogue entry = new Catalogue();
                entry.setStrItemName(item.getItemName());
                entry.setStrCode(item.getItemCode());
                entry.setStrDescription(item.getItemDescription());
                entry.setStrQuantity(String.valueOf(item.getItemWeight()));
                entry.setStrThumbImgURL(item.getItemImageURL());
                // Zero: nothing of this item is in the cart yet.
                entry.setAmount(BigDecimal.ZERO);
                catalogue.add(entry);
            }
            listView.setAdapter(new DeliveryAdapter(DeliveryActivity.this, catalogue, netTrade, listView));
            // Until the first notification the button has no listener and does nothing.
            deliver.setOnClickListener(view -> ((DeliveryAdapter) listView.getAdapter()).onDeliver());
        };
        // Registered before the catalogue is requested, so the notification cannot come before the
        // observer exists.
        NotificationService.Companion.getInstance().addObserver(com.lanredor.arktrader.data.global.Constants.GETSOUKITEMS_NOTIFICATION, soukItemsObserver);
        // The delivery details offer the branches of the old service's departments: they come first
        DataModel.getInstance().getDepartments(new OperationExecutionListener() {
            @Override
            public void onComplete(String param) {
                // The catalogue is asked for only once the departments have come.
                SoukItemRepository.INSTANCE.getSoukItems(null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Uses the same key and the same observer object as onCreate. Without this, a late
        // notification would reach this destroyed activity's views.
        NotificationService.Companion.getInstance().removeObserver(com.lanredor.arktrader.data.global.Constants.GETSOUKITEMS_NOTIFICATION, soukItemsObserver);
        super.onDestroy();
    }
}
