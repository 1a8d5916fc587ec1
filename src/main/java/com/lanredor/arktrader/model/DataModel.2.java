package com.lanredor.arktrader.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanredor.arktrader.ATraderApp;
import com.lanredor.arktrader.Financialstanding.FinancialStanding;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.SharedPrefsUtils;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.requests.RestClient;

import io.realm.Realm;
import io.realm.RealmResults;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataModel implements Observer {

	private static volatile DataModel sInstance;

	private String strBaseServerURL="";
	private String strBaseCompanyName="";

	private ArrayList<Server> mServerList=new ArrayList<Server>();

	private String mUserId=null;
	private double mGMTOffset=0;

	private String mFirstWhiteLabel=null;

	public String mSelectedAccountId=null;
	public ArrayList<Account> mAccounts=new ArrayList<Account>();

	public ArrayList<Symbol> mAllSymbols=new ArrayList<>();
	public FinancialStanding financialStanding =new FinancialStanding();
	public Map<String, Symbol> symbolMap= new LinkedHashMap<>();
    VolleyService mVolleyService;
    String latestUrl="";
    JSONArray jsonpriceArray = null;
    public IResult mResultCallback = null;
    JSONObject postparams = new JSONObject();
	String AUTHORIZATION = "Authorization";
	String CONTENTTYPE = "Content-Type";
	String BEARER = "Bearer";
	String TYPE = "application/json";
	HashMap<String,String> headers = new HashMap<String, String>();
	Map<Integer, List<Map<String, Double>>>changepricemap=new HashMap<>();


	/**
	 * Returns the colon-separated hex MAC of the named interface. It returns "02:00:00:00:00:00"
	 * when the interface has no hardware address, "<EMPTY>" when no interface matches, and
	 * "<ERROR>" on SocketException.
	 */
	private String getMacAddress(String interfaceName) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface intf = interfaces.nextElement();
				if (!TextUtils.equals(intf.getName(), interfaceName)) continue;

				byte[] mac = intf.getHardwareAddress();
				StringBuilder buf = new StringBuilder();
				if (mac!=null){
					for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
					// Drops the trailing colon left by the loop.
					if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
					return buf.toString();
				}
				return "02:00:00:00:00:00";
			}
			return "<EMPTY>";
		} catch (SocketException ex) {
			Log.e("Constants.TAG", "Get Mac Address Error", ex);
			return "<ERROR>";
		}
	}

	/**
	 * Mutates the shared headers map, so every request built afterward uses the most recent token.
	 */
	public void setHeaders(String Usertoken) {
		headers.put(CONTENTTYPE, TYPE);
		headers.put(AUTHORIZATION,BEARER+" "+Usertoken);
    }

	public void getFinancialStandingData(Context context) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String encodedId=mSelectedAccountId;
		mVolleyService.getDataVolley(0, latestUrl +"apigateway/trading/api/v1/userFinancials/"+encodedId, postparams,"UserFinancials",headers);
	}


	public void getAllSymbols(Context context) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
        mVolleyService=new VolleyService(mResultCallback,context);
        mVolleyService.getDataVolley(0, SharedPrefsUtils.getInstance().getServerUrl(context) +"apigateway/admin/api/v1/currency", postparams,"SymbolTag",headers);
	}

	public void getAllClient(Context context) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String url = SharedPrefsUtils.getInstance().getServerUrl(context) +"apigateway/admin/api/v1/user";
		mVolleyService.getDataVolley(0, url, postparams,"GetUser",headers);
	}

	public void getGenericPolicy(Context c) {
		// The current activity replaces c only when c is null and an activity is set. Otherwise a
		// null c is passed through.
		if (ATraderApp.currentActivity != null) if (c == null) c = ATraderApp.currentActivity;
		setHeaders(SharedPrefsUtils.getUsertoken(c));
		mVolleyService=new VolleyService(mResultCallback, c);
		// Falls back to policy id "1" when financialStanding has no generic policy id.
		String openPositionId=financialStanding.getGenericPolicyIdN() !=null ?
				String.valueOf(financialStanding.getGenericPolicyIdN()) : "1";
		String url = SharedPrefsUtils.getInstance().getServerUrl(c) +"apigateway/admin/api/v1/dealer/policy/1/"+openPositionId;
		mVolleyService.getDataVolley(0, url, postparams,"GenericPolicy",headers);
	}

	public void getPublicSettings(Context c) {
		if (ATraderApp.currentActivity != null) if (c == null) c = ATraderApp.currentActivity;
		setHeaders(SharedPrefsUtils.getUsertoken(c));
		mVolleyService=new VolleyService(mResultCallback, c);
		String url = SharedPrefsUtils.getInstance().getServerUrl(c) +"apigateway/admin/api/v1/publicSettings/";
		mVolleyService.getDataVolley(0, url, postparams,"PublicSettings",headers);
	}

	public void getCurrencyPolicyApi(Context c) {
		if (ATraderApp.currentActivity != null) if (c == null) c = ATraderApp.currentActivity;
		setHeaders(SharedPrefsUtils.getUsertoken(c));
        mVolleyService = new VolleyService(mResultCallback, c);
        // The URL is built before the null check, but a request is sent only when a currency
        // policy id exists. Otherwise nothing is sent and the callback is never invoked.
        String url = SharedPrefsUtils.getInstance().getServerUrl(c) + "apigateway/admin/api/v1/currency/policy/" + financialStanding.getCurrencyPolicyIdN() + "/" + ApplicationPreferences.getInstance().getUserTypeId();
        if (financialStanding.getCurrencyPolicyIdN() != null) {
            mVolleyService.getDataVolley(0, url, postparams, "CurrencyPolicy", headers);
        }

    }

	public void getCurrencyPolicyApi(Context c,IResult object) {
		mResultCallback=object;
		if (ATraderApp.currentActivity != null) if (c == null) c = ATraderApp.currentActivity;
		setHeaders(SharedPrefsUtils.getUsertoken(c));
		mVolleyService = new VolleyService(mResultCallback, c);
		String url = SharedPrefsUtils.getInstance().getServerUrl(c) + "apigateway/admin/api/v1/currency/policy/" + financialStanding.getCurrencyPolicyIdN() + "/" + ApplicationPreferences.getInstance().getUserTypeId();
		if (financialStanding.getCurrencyPolicyIdN() != null) {
			mVolleyService.getDataVolley(0, url, postparams, "CurrencyPolicy", headers);
		}
	}

	public void getOpenPositions(Context context) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String encodedId=mSelectedAccountId;
		mVolleyService.getDataVolley(0, SharedPrefsUtils.getInstance().getServerUrl(context) +"apigateway/trading/api/v1/trading/"+encodedId, postparams,"PositionTag",headers);
	}

	public void getEntryOrders(Context context) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String encodedId=mSelectedAccountId;
		mVolleyService.getDataVolley(0, latestUrl +"apigateway/trading/api/v1/entryOrder/"+encodedId, postparams,"getOrdersTag",headers);
	}

	public void getPendingOrdersWithMO(Context context,String MO) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String encodedId=mSelectedAccountId;
		mVolleyService.getDataVolley(0, latestUrl +"apigateway/trading/api/v1/sltp/"+encodedId, postparams,"GetSlTp",headers);
	}

	/**
	 * The window runs from 30 days ago to one day ahead of now, for example from the 1st to the
	 * 2nd of the next month on a 31-day span. The first format of now is overwritten straight
	 * away.
	 */
	public void getMails(Context context) {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		String strStartDate= dateFormat.format(date);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -30);
		strStartDate=dateFormat.format(cal.getTime());
		cal.add(Calendar.DATE, 31);
		String strEndDate = dateFormat.format(cal.getTime());

		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String url=SharedPrefsUtils.getInstance().getServerUrl(context) +"apigateway/admin/api/v1/email?fromDate="+strStartDate+"&toDate="+strEndDate;
		mVolleyService.getDataVolley(0,url, postparams,"getMailsTag",headers);
	}

	public void getMailBody(Context context,String messageId) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String url=SharedPrefsUtils.getInstance().getServerUrl(context) +"apigateway/admin/api/v1/email/"+messageId;
		mVolleyService.getDataVolley(0,url, postparams,"getMailBodyTag",headers);
	}

	public void resendToken(String email, Context context) {
		if(!SharedPrefsUtils.getInstance().getServerUrl(context).isEmpty()) {
			mVolleyService = new VolleyService(mResultCallback, context);
			String url = SharedPrefsUtils.getInstance().getServerUrl(context) + "apigateway/login/api/v1/resend/verify/email/" + email;
			// No setHeaders call here, so the headers from the last authenticated call, if any,
			// are sent.
			mVolleyService.postDataVolley(2, url, postparams, "resendToken",headers);
		}else Toast.makeText(context, "Please Select Server!",Toast.LENGTH_SHORT).show();
	}

	public void changePassword(String oldPass, String newpass1,String newpass2, Context context, IResult object) {
		mResultCallback=object;
		if(!SharedPrefsUtils.getInstance().getServerUrl(context).isEmpty()) {
			JSONObject postDataParams = new JSONObject();
			try {
				postDataParams.put("oldPassword", oldPass);
				postDataParams.put("newPassword", newpass1);
				postDataParams.put("confirmPassword", newpass2);
				Log.e("manage", postDataParams.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setHeaders(SharedPrefsUtils.getUsertoken(context));
			mVolleyService = new VolleyService(mResultCallback, context);
			String url = SharedPrefsUtils.getInstance().getServerUrl(context) + "apigateway/admin/api/v1/user/profile";
			mVolleyService.postDataVolley(2, url, postDataParams, "changePassword",headers);
		}else Toast.makeText(context, "Please Select Server!",Toast.LENGTH_SHORT).show();
	}

	public void verifyAccount(String email, String code, Context context) {
		if(!SharedPrefsUtils.getInstance().getServerUrl(context).isEmpty()) {
			try {
				// Writes into the shared postparams object, so these keys persist and are sent
				// with every later GET and POST that uses postparams.
				postparams.put("email", email);
				postparams.put("token", code);
				Log.e("postparams", postparams.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mVolleyService = new VolleyService(mResultCallback, context);
			String url = SharedPrefsUtils.getInstance().getServerUrl(context) + "apigateway/login/api/v1/verify/email";
			mVolleyService.postDataVolley(2, url, postparams, "verifyAccount",headers);
		}else Toast.makeText(context, "Please Select Server!",Toast.LENGTH_SHORT).show();
	}

	public void sendDeviceToken(String token, Context context) {
		if(!SharedPrefsUtils.getInstance().getServerUrl(context).isEmpty()) {
			// Updating Device Token
			JSONObject postDataParams = new JSONObject();
			try {

				postDataParams.put("deviceToken", token);
				postDataParams.put("deviceType", "android");
				Log.e("manage", postDataParams.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setHeaders(SharedPrefsUtils.getUsertoken(context));
			mVolleyService = new VolleyService(mResultCallback, context);
			String url = SharedPrefsUtils.getInstance().getServerUrl(context) + "apigateway/login/api/v1/user/deviceToken";
			mVolleyService.postDataVolley(2, url, postDataParams, "sendDeviceToken", headers);
		}else Toast.makeText(context, "Please Select Server!",Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns Ask/Bid strings per ID from the last parsed price array, each wrapped in a
	 * one-element list. Missing prices default to "0". Elements that throw, such as those without
	 * an ID, are skipped silently. A duplicate ID keeps the last element.
	 */
	public Map<String,List<Map<String, String>>> getAllData() {
		String id="";
		String Bid="0";
		String Ask="0";
		Map<String,List<Map<String, String>>> bbb= new HashMap<>();
		if (jsonpriceArray != null) {
			for (int i = 0; i < jsonpriceArray.length(); i++) {
				try {
					JSONObject jsonobject = jsonpriceArray.getJSONObject(i);
					id=jsonobject.getString("ID");
					Ask=jsonobject.has("Ask")?jsonobject.getString("Ask"):"0";
					Bid=jsonobject.has("Bid")?jsonobject.getString("Bid"):"0";

					Map<String, String> aa= new HashMap<>();
					aa.put("Ask",Ask);
					aa.put("Bid",Bid);
					List<Map<String, String>> aaa=new ArrayList<>();
					aaa.add(aa);
					bbb.put( id,aaa);
				} catch (Exception e) {
				}
			}
		}
		return bbb;
	}

    /**
     * Parses a JSON price array. Each element becomes a one-entry list of {Ask, Bid} doubles,
     * keyed by the integer ID, for example ID "12" with Ask "1.105" gives 12 -> [{Ask=1.105,
     * Bid=0.0}]. A missing Ask or Bid becomes 0. A non-numeric ID or price throws
     * NumberFormatException, which this catch does not handle.
     */
    public JSONArray priceInfoByURLstring(String jsonstringresponsae) {
		try {
			// Runs over the previously stored array, and its result is discarded.
			getAllData();
			// The new array is stored before the loop, so if a later element fails to parse,
			// jsonpriceArray still holds the new data while changepricemap holds only part of it.
			jsonpriceArray = new JSONArray(jsonstringresponsae);
			for (int i = 0; i < jsonpriceArray.length(); i++) {
				JSONObject jsonobject = jsonpriceArray.getJSONObject(i);
				int idN = Integer.parseInt(jsonobject.getString("ID"));

				double Ask = jsonobject.has("Ask")?Double.parseDouble(jsonobject.getString("Ask")):0;
				double Bid = jsonobject.has("Bid")?Double.parseDouble(jsonobject.getString("Bid")):0;
				List<Map<String, Double>> a = new ArrayList<>();
				Map<String, Double> b = new HashMap<>();
				b.put("Ask", Ask);
				b.put("Bid", Bid);
				a.add(b);
				changepricemap.put(idN, a);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonpriceArray;
    }

	/**
	 * Clears the client, then stores the argument in strBaseCompanyName. strBaseServerURL itself
	 * is left unchanged.
	 */
	public void setBaseServerURL(String baseURL) {
		mRestClient = null;
		strBaseCompanyName = baseURL;
		InitializeRestClient();
	}
	public void setBaseCompanyName(String companyName) {
		strBaseCompanyName = companyName;
	}
	public void InitializeRestClient() {
		String[] urlArray = strBaseServerURL.split(",");

		if (mRestClient == null) {
			// no client is created here
		}
	}

	/**
	 * Moves the rest client to the next URL in the comma-separated list and returns false at the
	 * last one. If the current URL is not in the list, indexOf gives -1, so the first URL is
	 * chosen. This throws if mRestClient is null.
	 */
	public boolean setNextServerAtRestClient() {
		String[] urlArray = strBaseServerURL.split(",");
		String currentServer = mRestClient.getBaseURL();
		int currentServerIndex = Arrays.asList(urlArray).indexOf(currentServer);

		if (currentServerIndex < urlArray.length - 1) {
			String nextServer = urlArray[currentServerIndex + 1];
			mRestClient.setBaseURL(nextServer);
			return true;
		}

		return false;
	}
	public void setFirstServerAtRestClient() {
		String[] urlArray = strBaseServerURL.split(",");

		if (mRestClient != null) {
			mRestClient.setBaseURL(urlArray[0]);
		}
	}

	private RestClient mRestClient;
	public String getBaseServerURL() {
		return strBaseServerURL;
	}
	public String getBaseCompanyName() {
		return strBaseCompanyName;
	}

	public Server currentServerInfo() {
		return serverInfoByCompanyNamestring(strBaseCompanyName);
	}
	public ArrayList<Server> getServerList() {
		return mServerList;
	}

    /**
     * This lazy init is not synchronized, so two threads racing on the first call can each create
     * an instance.
     */
    public static DataModel getInstance() {
		if (sInstance == null) {
			sInstance = new DataModel();
		}
		return sInstance;
	}

	/**
	 * Only when the instance already exists does this post the GetServersInfo notification. The
	 * first call just creates the instance.
	 */
	public static DataModel getInstance(boolean callServerInfo) {
		if (sInstance == null) {
			sInstance = new DataModel();
		}
		else
		{
				NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetServersInfo", null);
		}
		return sInstance;
	}

	public String getUserId() {
		return mUserId;
	}
	public double getGMTOffset() {
		return mGMTOffset;
	}

	public void setGMTOffset(double gmt) {
		this.mGMTOffset = gmt;
	}

	private double mServerGMTOffset = 0;
	public double getServerGMTOffset() {
		return mServerGMTOffset;
	}

	public void setServerGMTOffset(double serverGMT) {
		this.mServerGMTOffset = serverGMT;
	}

	private boolean mMultiSession = false;
	public boolean isMultiSession() {
		return mMultiSession;
	}
	public void setMultiSession(boolean multiSession) {
		this.mMultiSession = multiSession;
	}
	public int mValidLotsLocation=2;
	public int getValidLotsLocation() {
		return mValidLotsLocation;
	}

	public String getFirstWhiteLabel() {
		return mFirstWhiteLabel;
	}

	public ArrayList<Account> accounts() {
		return mAccounts;
	}


	/**
	 * After the removal the list is rebuilt from Realm only if it has become empty. Otherwise
	 * allSymbols returns the cached list unchanged. An index out of range throws from
	 * ArrayList.remove.
	 */
	public void removeElement(int index) {
		mAllSymbols.remove(index);
		allSymbols();
	}

	public ArrayList<String> getAllId() {
		ArrayList<String> datalist = new ArrayList<>();
		if (mAllSymbols.size() > 0) {
			for (Symbol symbol : mAllSymbols) {
				datalist.add(symbol.getId());
			}
		}
		return datalist;
	}

	/**
	 * Builds the symbol list once and caches it. While mAllSymbols is non-empty, the cached list
	 * is returned without reading Realm again, so only removeElement emptying it, or a clear by a
	 * caller, causes a reload. A reload also clears and refills symbolMap so both stay in step.
	 */
	public ArrayList<Symbol> allSymbols() {
		if (mAllSymbols.size() > 0)
			return mAllSymbols;
		Realm realm = Realm.getDefaultInstance();
		mAllSymbols.clear();
		symbolMap.clear();
		try {
			RealmResults<SymbolRlm> results = realm.where(SymbolRlm.class).findAll();
			for (int i=0;i<results.size();i++){
				Symbol sym = new Symbol();
				sym.setAmountUnitId(((SymbolRlm) results.get(i)).getAmountUnitId());
				sym.setContractSize((((SymbolRlm) results.get(i)).getContractSize()));
				sym.setDirectCalculation(((SymbolRlm) results.get(i)).getDirectCalculation());
				sym.setAskStatus(((SymbolRlm) results.get(i)).getAskStatus());
				sym.setBidStatus(((SymbolRlm) results.get(i)).getBidStatus());
				sym.setRefDirectCalculation(((SymbolRlm) results.get(i)).getRefDirectCalculation());
				// Before sym.setId runs below, sym.getId() still holds the Symbol default, and
				// changepricemap is keyed by Integer, so this lookup does not use the row's own
				// id. Once any price array has been parsed, all four price setters take this
				// branch in place of the stored Realm spread values.
				sym.setAskSource(jsonpriceArray!=null?changepricemap.get(sym.getId()).get(0).get("Ask"):((SymbolRlm) results.get(i)).getAskWithSpread());
				sym.setBidSource(jsonpriceArray!=null?changepricemap.get(sym.getId()).get(0).get("Bid"):((SymbolRlm) results.get(i)).getBidWithSpread());
				sym.setAskWithSpread(jsonpriceArray!=null?changepricemap.get(sym.getId()).get(0).get("Ask"):((SymbolRlm) results.get(i)).getAskWithSpread());
				sym.setBidWithSpread(jsonpriceArray!=null?changepricemap.get(sym.getId()).get(0).get("Bid"):((SymbolRlm) results.get(i)).getBidWithSpread());
				sym.setHigh((((SymbolRlm) results.get(i)).getHigh()));
				sym.setLow((((SymbolRlm) results.get(i)).getLow()));
				sym.setDecimalDigits((((SymbolRlm) results.get(i)).getDecimalDigits()));
				sym.setDescription((((SymbolRlm) results.get(i)).getDescription()));
				sym.setExpiryDate((((SymbolRlm) results.get(i)).getExpiryDate()));
				sym.setId((((SymbolRlm) results.get(i)).getId()));
				sym.setTimeString((((SymbolRlm) results.get(i)).getTimeString()));
				sym.setSymbolName((((SymbolRlm) results.get(i)).getName()));
				sym.setRefSymbolID(((SymbolRlm) results.get(i)).getRefSymbolID());
				sym.setSpreadFromBid(((SymbolRlm) results.get(i)).getSpreadFromBid());
				sym.setType(((SymbolRlm) results.get(i)).getType());
				sym.setParentId(((SymbolRlm) results.get(i)).getParentId());
				// Called after all fields are set, so the derived bid/ask values see the final
				// source and spread values.
				sym.RefreshBidAskValues();
				mAllSymbols.add(sym);
				// Later rows with the same id replace earlier ones in symbolMap, while mAllSymbols
				// keeps every row.
				symbolMap.put(sym.getId(),sym);
			}
			String[] StrArray = null;

			sortAllSymbols(StrArray);

			if(mAllSymbols!=null)
			{
				return mAllSymbols;
			}

			return new ArrayList<>();

		}catch (Exception ex){
			ex.printStackTrace();
			return new ArrayList<>();
		} finally {
			// Runs on every path, including the early returns inside the try, so the Realm
			// instance opened above is always closed.
			realm.close();
		}
	}

}
