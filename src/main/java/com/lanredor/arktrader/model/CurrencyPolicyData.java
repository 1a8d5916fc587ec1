/*
 * Keeps a list of per-currency policy details, reachable through a lazily created shared instance,
 * and looks entries up by currency id.
 */
package com.lanredor.arktrader.model;

import java.util.ArrayList;

public class CurrencyPolicyData{
	private static volatile CurrencyPolicyData sInstance;
	
	private ArrayList<CurrencyPolicyDetailsData> currencyPolicyDetailsDataList;

	public CurrencyPolicyData(){
		currencyPolicyDetailsDataList = new ArrayList<CurrencyPolicyDetailsData>();
	}

	public static CurrencyPolicyData getInstance(){
		if (sInstance == null)
		{
			sInstance = new CurrencyPolicyData();
			return sInstance;
		}

		return sInstance;
	}
	
	public ArrayList<CurrencyPolicyDetailsData> getCurrencyPolicyDetailsDataList() {
		return currencyPolicyDetailsDataList;
	}
	/**
	 * Returns the first entry whose currency id matches ignoring case, or null when none does or
	 * the list is empty.
	 */
	public CurrencyPolicyDetailsData getCurrencyPolicyDetailsByCurrencyId(String id) {
		for(CurrencyPolicyDetailsData cPolDetData : currencyPolicyDetailsDataList){
			if(cPolDetData.getCurrencyId().equalsIgnoreCase(id))
				return cPolDetData;
		}
		return null;
	}
}
