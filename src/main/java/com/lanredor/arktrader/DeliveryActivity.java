package com.lanredor.arktrader;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanredor.arktrader.data.api.RequestCallBack;
import com.lanredor.arktrader.data.model.SoukItem;
import com.lanredor.arktrader.data.repository.SoukItemRepository;
import com.lanredor.arktrader.model.Catalogue;
import com.lanredor.arktrader.model.NetTrade;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Physical delivery of a net position (extra "selectedNetTrade"): the catalogue of deliverable
 * items (the server's e-souk items), the cart and the delivery details, in one DeliveryAdapter list.
 */
public class DeliveryActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NetTrade netTrade = (NetTrade) getIntent().getSerializableExtra("selectedNetTrade");
        final SwipeMenuListView listView = new SwipeMenuListView(this);
        setContentView(listView);
        SoukItemRepository.INSTANCE.getSoukItems(new RequestCallBack() {
            @Override
            public void onSuccess(String message) {
                ArrayList<Catalogue> catalogue = new ArrayList<>();
                for (SoukItem item : SoukItemRepository.INSTANCE.getSoukList()) {
                    Catalogue entry = new Catalogue();
                    entry.setStrItemName(item.getItemName());
                    entry.setStrCode(item.getItemCode());
                    entry.setStrDescription(item.getItemDescription());
                    entry.setStrQuantity(String.valueOf(item.getItemWeight()));
                    entry.setStrThumbImgURL(item.getItemImageURL());
                    entry.setAmount(BigDecimal.ZERO);
                    catalogue.add(entry);
                }
                listView.setAdapter(new DeliveryAdapter(DeliveryActivity.this, catalogue, netTrade, listView));
            }

            @Override
            public void onFailure(Throwable th) {
                ATraderApp.getInstance().showErrorDialog(th.getMessage());
            }
        });
    }
}
