/*
 * Responds to connectivity broadcasts by keeping the shared JedisClient in step with the network
 * state that NetworkUtil reports. With no connection it releases the Redis pool; with a connection
 * and a selected account it starts or rebuilds the subscriber; in every case it then sets
 * JedisClient's isInternetAvailable.
 */
package com.lanredor.arktrader.network;

import Observers.JedisClient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanredor.arktrader.model.DataModel;

public class NetworkChangeReceiver  extends BroadcastReceiver {

	private boolean isWifiEnabled = true;


    @Override
    public void onReceive(final Context context, final Intent intent) {

		String status = NetworkUtil.getConnectivityStatusString(context);
		if (status.isEmpty() || status.equalsIgnoreCase("No internet is available")) {
			JedisClient.getInstance().releaseRedisPool();
			status = "No Internet Connection";
			isWifiEnabled = false;
		} else if (DataModel.getInstance().mSelectedAccountId!=null) {
			if (isWifiEnabled || !status.equalsIgnoreCase("Wifi enabled")) {
				if(!JedisClient.getInstance().isSubscribed){
					JedisClient.getInstance().setupSubscriber();
				}
				isWifiEnabled = false;
			} else {
				// Reached only when the flag is false and the status reads Wifi enabled: the flag
				// is set, and the subscription is torn down before subscribing again.
				isWifiEnabled = true;
				JedisClient.getInstance().unSubscribe();
				JedisClient.getInstance().setupSubscriber();
			}
		}

    	// The first branch rewrote status, so only the no-connection case yields false here.
    	JedisClient.getInstance().isInternetAvailable = !status.equals("No Internet Connection");

    }

	public enum ActiveNetwork {
		WIFI,
		MOBILE,
		NO_ACTIVE,
		BOTH_ACTIVE
	}
}
