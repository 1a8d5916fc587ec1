/*
 * Represents a client, identified by its id, with name fields, a level, and lists of accounts and
 * child clients. The lists start null unless a constructor receives them, so prepareAccountsList
 * or prepareChildClientsList must run before the add and clear methods are called. fromJSONObject
 * fills this client's account list and the account list held by the DataModel singleton from a
 * server response. It filters entries by user type and by the group-office preference. Equality
 * and hashing use only the id, which the add methods rely on to skip duplicates.
 */
package com.lanredor.arktrader.model;

import android.util.Log;

import com.lanredor.arktrader.preferences.UserPreferences;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client POJO
 */
public class Client {
	
	private String mId;
	private int mLevel;
	private String mFirstName;
	private String mLastName;
	private ArrayList<Account> mAccounts;
	private ArrayList<Client> mChildClients;
	
	
	public Client(){
		
	}
	
	public Client(String id){
		mId = id;
	}
	
	public Client(String id, int level){
		mId = id;
		mLevel = level;
	}
	
	public Client(String id, ArrayList<Account> accounts, ArrayList<Client> childClients){
		mId = id;
		mAccounts = accounts;
		mChildClients = childClients;
	}
	
	public String getId() {
		return mId;
	}
	public void setId(String clientId) {
		mId = clientId;
	}

	public String getFirstName() {
		return mFirstName;
	}
	public void setFirstName(String fName) {
		// The literal text "null" in any letter case becomes an empty string. A null argument
		// throws NullPointerException, because the comparison is called on it.
		mFirstName = fName.equalsIgnoreCase("null") ? "" : fName;
	}
	
	public String getLastName() {
		return mLastName;
	}
	public void setLastName(String lName) {
		mLastName = lName.equalsIgnoreCase("null") ? "" : lName;
	}

	public ArrayList<Account> getAccounts() {
		return mAccounts;
	}
	public void setAccounts(ArrayList<Account> accounts) {
		mAccounts = accounts;
	}
	public void prepareAccountsList(){
		mAccounts = new ArrayList<Account>();
	}
	public void addAccount(Account account){
		// The duplicate check relies on Account equality, and this throws NullPointerException if
		// the list was never prepared.
		if(!mAccounts.contains(account))
			mAccounts.add(account);
	}
	public void clearAccountsList(){
		mAccounts.clear();
	}
	
	public int getLevel() {
		return mLevel;
	}
	public void setLevel(int level) {
		mLevel = level;
	}
	
	public ArrayList<Client> getChildClients() {
		return mChildClients;
	}
	public void setChildClients(ArrayList<Client> childClients) {
		mChildClients = childClients;
	}
	public void prepareChildClientsList(){
		mChildClients = new ArrayList<Client>();
	}
	public void addChildClients(Client childClient){
		// Because equality compares ids, a second client whose id is already present is not added.
		if(!mChildClients.contains(childClient))
			mChildClients.add(childClient);
	}
	public void clearChildClientsList(){
		mChildClients.clear();
	}
	
	/**
	 * Clears the shared account list before parsing, so it stays empty if parsing fails. Only user
	 * types "1" and "2" are read, and in group mode accounts of type "2" are left out. Any
	 * exception, including a missing "data" array, is logged and swallowed, so callers never see a
	 * JSONException.
	 */
	public void fromJSONObject(JSONObject json) throws JSONException{
		
		DataModel.getInstance().mAccounts.clear();
		
		try{
			JSONArray jsonAr = json.getJSONArray("data");
			
			if(jsonAr != null && jsonAr.length() > 0){
				
				// The list is replaced only when the response has entries, so an empty array
				// leaves the previous accounts in place.
				this.prepareAccountsList();
				for(int i = 0; i < jsonAr.length(); i++){
					JSONObject clientObj = jsonAr.getJSONObject(i);
					//Trader Type
					if(clientObj.getString("userType").equalsIgnoreCase("1")
							|| clientObj.getString("userType").equalsIgnoreCase("2")){
						Account account = new Account(clientObj.getString("accountId"));
						if(clientObj.has("id"))
							account.setClientId(clientObj.getString("id"));
						// The first name is stored with one trailing space; for example, "Ann"
						// becomes "Ann ".
						account.setFirstName(clientObj.getString("firstName") + " ");
						
						if(clientObj.has("lastName"))
							account.setLastName(clientObj.getString("lastName"));
						else
							account.setLastName("");
						
						if(clientObj.has("userName"))
							account.setUserName(clientObj.getString("userName"));
						else
							account.setUserName("");
						
						// With a group office selected, entries of type "2" are parsed but not
						// added, so only type "1" reaches this client's list.
						if(UserPreferences.getInstance().getSelectedServerOfficeAsGroup()){
							if(!clientObj.getString("userType").equalsIgnoreCase("2"))
								this.addAccount(account);
						} else
							this.addAccount(account);
						
						if(!DataModel.getInstance().accounts().contains(account)){
							//If group selected, accept only Traders and not also sub traders
							if(UserPreferences.getInstance().getSelectedServerOfficeAsGroup()){
								if(!clientObj.getString("userType").equalsIgnoreCase("2"))
									DataModel.getInstance().accounts().add(account);
							} else
								DataModel.getInstance().accounts().add(account);
						}
					}
				}
			}
		}catch(Exception e){
			// A failure part way through, such as a missing userType, stops the loop, and accounts
			// added before it stay in both lists.
			Log.e("clienterror", e.toString());
			Answers.getInstance().logCustom(new CustomEvent("General Exception")
				.putCustomAttribute("Exception", "19"+e.toString())
				.putCustomAttribute("Caller_Name","ExceptionPlace19"));

			e.printStackTrace();
		}
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the id feeds the hash, matching equals; a null id hashes to 31 (31 * 1 + 0).
		result = prime * result + ((mId == null) ? 0 : mId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because the classes are compared exactly, a subclass instance never equals a Client,
		// even with the same id.
		if (this.getClass() != obj.getClass())
			return false;
		Client o = (Client) obj;
		if (this.mId == null) {
			if (o.mId != null)
				return false;
		} else if (!this.mId.equals(o.mId))
			return false;
		return true;
	}
}
