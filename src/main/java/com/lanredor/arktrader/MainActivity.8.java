package com.lanredor.arktrader;

import Observers.JedisClient;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.model.Account;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.ServiceConstants;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.SoundManager;
import com.galtaren.lib.chartous.Chart;
import com.galtaren.lib.chartous.ChartControl;
import com.galtaren.lib.chartous.interfaces.IChartGetter;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements
        ChangePasswordFragment.OnListFragmentInteractionListener,
        MailsFragment.OnListFragmentInteractionListener, IChartGetter,
        Drawer.OnDrawerItemClickListener, Drawer.OnDrawerListener, Observer,
        View.OnClickListener {

    VolleyService mVolleyService;
    IResult mResultCallback = null;
    private Menu mMenuOptions = null;
    public boolean isLogedout = false;

    private TextView txtvBalance;
    private TextView txtvFreeMargin;
    private TextView txtvFloatingPL;
    private TextView txtvEquity;
    private TextView txtvUsedMargin;
    private TextView txtvMarginLevel;
    private TextView txtvCredit;
    private TextView txtvAccount;

    public AccountHeader headerResult = null;
    public Drawer mDrawer = null;

    private QuotesFragment mQuotesFragment = null;
    private TradingWebViewFragment mChartFragment = null;
    private TradeFragmentSection mTradeFragment = null;
    private NetTradeFragment mNetTradeFragment = null;
    private MailsFragment mMailsFragment = null;
    private HistoryFragment mHistoryFragment = null;
    private AccountsFragment mAccountsFragment = null;
    private SettingsFragment mSettingsFragment = null;
    private AboutFragment mAboutFragment = null;
    private String mChartActiveSymbol = null;
    private ServiceConstants.CHART_PERIOD mChartPeriod = ServiceConstants.CHART_PERIOD.ONE_HOUR;
    private ArrayList<Account> mAccountsList = new ArrayList<>();

    //TERMS AND CONDITIONS(ACCEPT)
    private void termsAcceptance() {
        DataModel.getInstance().showProgressDialog(this);
        JSONObject sendObj = new JSONObject();

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(this));

        mVolleyService = new VolleyService(mResultCallback, this);
        mVolleyService.getDataVolley(2, SharedPrefsUtils.getInstance().getServerUrl(this) + "apigateway/admin/api/v1/user/acceptTerms", sendObj, "AcceptTerms", headers);
    }

    public void fillSideMenuAccountList() {
        mAccountsList = DataModel.getInstance().accounts();
        headerResult.clear();

        ArrayList<String> hashMapKeyList = new ArrayList<String>();
        hashMapKeyList.clear();

        for (Account acc : mAccountsList) {
            hashMapKeyList.add(acc.getId());
        }
        // Sorts the accounts in place by first name, ignoring case. Drawer identifiers are
        // assigned after this sort, so an identifier is a position in the sorted list and not in
        // the order the accounts arrived in.
        Collections.sort(mAccountsList, new Comparator<Account>() {//sort alphabetically by firstName
            @Override
            public int compare(final Account sortedDigmeSymbol1, final Account sortedDigmeSymbol2) {
                return sortedDigmeSymbol1.getFirstName().compareToIgnoreCase(sortedDigmeSymbol2.getFirstName());
            }
        });
        // Stays 0, the first account, when no client id matches the stored account id. If several
        // accounts match, the last one wins.
        int selectedIndex = 0;
        for (int counter = 0; counter < mAccountsList.size(); counter++) {
            Account acc = mAccountsList.get(counter);
            if (acc.getClientId().equalsIgnoreCase(UserPreferences.getInstance().getAccountId())) {
                selectedIndex = counter;
            }
            IProfile profile = new ProfileDrawerItem()
                    .withName((acc.getFirstName() + " " + acc.getLastName()) + (acc.getIsDemoAccount() ? " (Demo)" : ""))
                    .withIcon(R.drawable.avatar)
                    .withEmail(acc.toString())
                    .withIdentifier(counter);

            headerResult.addProfile(profile, counter);
        }
        headerResult.setActiveProfile(selectedIndex);
    }

    private void setMarginColor(int marginColor) {
        txtvBalance.setTextColor(marginColor);
        txtvFreeMargin.setTextColor(marginColor);
        txtvFloatingPL.setTextColor(marginColor);
        txtvEquity.setTextColor(marginColor);
        txtvUsedMargin.setTextColor(marginColor);
        txtvMarginLevel.setTextColor(marginColor);
        txtvCredit.setTextColor(marginColor);
        txtvAccount.setTextColor(marginColor);
    }

    private void setBackColor(int backColor) {
        txtvBalance.setBackgroundColor(backColor);
        txtvFreeMargin.setBackgroundColor(backColor);
        txtvFloatingPL.setBackgroundColor(backColor);
        txtvEquity.setBackgroundColor(backColor);
        txtvUsedMargin.setBackgroundColor(backColor);
        txtvMarginLevel.setBackgroundColor(backColor);
        txtvCredit.setBackgroundColor(backColor);
        txtvAccount.setBackgroundColor(backColor);
    }


    /**
     * Does nothing until a financial standing exists. Every amount uses Locale.US with "%,12.2f",
     * so grouping always uses commas and the decimal sign is a dot: 1234567.891 shows as
     * "1,234,567.89", left-padded to 12 characters.
     */
    public void fillAccountSummary() {
        if (DataModel.getInstance().financialStanding != null) {
            //update account values if available above the quotes list
            txtvUsedMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getUsedMargin())));
            txtvBalance.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getBalance())));
            txtvFloatingPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
            // Free margin, equity and margin level are shown only once finance has been fetched.
            // Until then they show "N/A".
            if (DataModel.getInstance().financialStanding.isFetchedFinance) {
                txtvFreeMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getFreeMargin())));
                txtvEquity.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getEquity())));
                // The margin level is a percentage, so 150.5 shows as "150.50%".
                txtvMarginLevel.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getMarginLevel())) + "%");
            } else {
                txtvFreeMargin.setText("N/A");
                txtvEquity.setText("N/A");
                txtvMarginLevel.setText("N/A");
            }
            // A margin level below 100 turns all summary texts red. Only the text color changes
            // here; the background keeps whatever the last call set. At 100 or above, the colors
            // follow the night-mode preference.
            if (DataModel.getInstance().financialStanding.getMarginLevel() < 100) {
                setMarginColor(getResources().getColor(R.color.red));
            } else {
                if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "isnightmode")) {
                    setBackColor(getResources().getColor(R.color.dark_blue1));
                    setMarginColor(Color.WHITE);
                } else {
                    setBackColor(getResources().getColor(R.color.white));
                    setMarginColor(Color.BLACK);
                }
            }
            txtvCredit.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getCredit())));

            String accId = "";
            // Without an account id in the standing, the id is looked up from the account whose
            // client id matches the stored one. If none matches, the label stays empty.
            if (DataModel.getInstance().financialStanding.getAccountId() == null) {
                mAccountsList = DataModel.getInstance().accounts();
                for (Account acc : mAccountsList) {
                    if (acc.getClientId().equalsIgnoreCase(UserPreferences.getInstance().getAccountId())) {
                        accId = acc.getId();
                        break;
                    }
                }
            } else {
                accId = String.valueOf(DataModel.getInstance().financialStanding.getAccountId());
            }

            txtvAccount.setText("" + accId);
        }
    }

    /**
     * The chosen client id is stored in preferences and in DataModel before the standing is
     * requested. This way the request and the quotes refresresh refer to the new account.
     */
    private void selectAccount(Account selectedProfile) {
        selectedProfile.getId();
        String clientId = selectedProfile.getClientId();
        UserPreferences.getInstance().setAccountId(clientId);
        SharedPrefsUtils.saveUserId(this, clientId);

        SoundManager.getInstance().playSound(this, "selectaccount");

        DataModel.getInstance().showProgressDialog(this);
        DataModel.getInstance().mSelectedAccountId = clientId;
        mQuotesFragment.mAdapter.notifyDataSetChanged();
        // The callback is handed to DataModel before the request so that the response reaches this
        // activity.
        DataModel.getInstance().mResultCallback = mResultCallback;
        DataModel.getInstance().getFinancialStandingData(this);
    }


    protected void getAllSymbols() {
        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(this));
        DataModel.getInstance().getAllSymbols(this);
    }

    protected void switchToQuotesTab() {
        mDrawer.setSelection(1);
    }

    protected void switchToTradeTab() {
        mDrawer.setSelection(3);
    }

    protected void switchToHistoryTab() {
        // The history list is reloaded by date only when it has loaded before, so the first load
        // is left to the fragment itself.
        mDrawer.setSelection(5);
        if (this.mHistoryFragment.isLoaded) {
            this.mHistoryFragment.initHistoryByDate();
        }
    }

    protected void switchToMailTab() {
        mDrawer.setSelection(9);
    }

    /**
     * The action button label is empty when no action is given. Only the three known action keys
     * trigger a tab switch; any other key makes the button do nothing.
     */
    public void showSnackBarWithAction(String message, String action) {
        String btnCloseTitle = "";
        if (action != "") {
            btnCloseTitle = ATraderApp.getInstance().getString(R.string.snack_check);

        }
        try {
            // The snackbar needs a view to attach to. The first non-null fragment is used, in the
            // order listed, and nothing is shown when every fragment is null.
            Fragment rootFragment = mQuotesFragment;
            if (rootFragment == null) {
                rootFragment = mTradeFragment;
            }
            if (rootFragment == null) {
                rootFragment = mChartFragment;
            }
            if (rootFragment == null) {
                rootFragment = mHistoryFragment;
            }
            if (rootFragment == null) {
                rootFragment = mNetTradeFragment;
            }
            if (rootFragment == null) {
                rootFragment = mMailsFragment;
            }
            if (rootFragment == null) {
                rootFragment = mAccountsFragment;
            }
            if (rootFragment == null) {
                rootFragment = mSettingsFragment;
            }
            if (rootFragment == null) {
                rootFragment = mAboutFragment;
            }
            if (rootFragment == null) {
                return;
            } else {
                final View coordinatorLayoutView = rootFragment.getView();
                Snackbar snackbar;
                snackbar = Snackbar.make(coordinatorLayoutView, message, Snackbar.LENGTH_LONG)
                        .setAction(btnCloseTitle, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (action) {
                                    case "switch_to_trade":
                                        switchToTradeTab();
                                        break;
                                    case "switch_to_history":
                                        switchToHistoryTab();
                                        break;
                                    case "switch_to_mail":
                                        switchToMailTab();
                                        break;
                                }
                            }
                        });
                TextView mTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                mTextView.setTextColor(Color.WHITE);
                snackbar.show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * The fragment's class name serves as both the tag and the back-stack name. Each fragment
     * class therefore has at most one entry.
     */
    private void replaceFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();

        FragmentManager manager = getSupportFragmentManager();

        // popBackStackImmediate with flag 0 pops back to an existing entry and leaves it on top. A
        // new transaction is built only when no entry was popped and no fragment with this tag is
        // attached, so a section is never stacked twice.
        if (!manager.popBackStackImmediate(backStateName, 0) && manager.findFragmentByTag(backStateName) == null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment, backStateName);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.addToBackStack(backStateName);
            try {
                // commit throws IllegalStateException once the activity has saved its state. The
                // fallback still applies the change but may lose it if the activity is recreated.
                fragmentTransaction.commit();
            } catch (IllegalStateException ex) {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    private void showChartMenuOptions() {
        if (mMenuOptions != null) {
            MenuItem mChartPeriodicity = mMenuOptions.findItem(R.id.action_chart_periodicity);
            if (mChartPeriodicity != null) {
                if (!mChartPeriodicity.isVisible()) {
                    mChartPeriodicity.setVisible(true);
                }
            }
            MenuItem mChartPriceStyle = mMenuOptions.findItem(R.id.action_chart_price_style);
            if (mChartPriceStyle != null) {
                if (!mChartPriceStyle.isVisible()) {
                    mChartPriceStyle.setVisible(true);
                }
            }
            MenuItem mChartIndicators = mMenuOptions.findItem(R.id.action_chart_indicators);
            if (mChartIndicators != null) {
                if (!mChartIndicators.isVisible()) {
                    mChartIndicators.setVisible(true);
                }
            }
            MenuItem mChartDrawings = mMenuOptions.findItem(R.id.action_chart_drawings);
            if (mChartDrawings != null) {
                if (!mChartDrawings.isVisible()) {
                    mChartDrawings.setVisible(true);
                }
            }
            // The period items are ticked only when the drawings item exists. Any period not
            // listed falls through to daily.
            if (mChartDrawings != null) {
                if (mChartPeriod == ServiceConstants.CHART_PERIOD.ONE_MINUTE) {
                    mMenuOptions.findItem(R.id.perdiod_minute_1).setChecked(true);
                } else if (mChartPeriod == ServiceConstants.CHART_PERIOD.FIVE_MINUTES) {
                    mMenuOptions.findItem(R.id.period_minute_5).setChecked(true);
                } else if (mChartPeriod == ServiceConstants.CHART_PERIOD.FIFTEEN_MINUTES) {
                    mMenuOptions.findItem(R.id.period_minute_15).setChecked(true);
                } else if (mChartPeriod == ServiceConstants.CHART_PERIOD.THIRTY_MINUTES) {
                    mMenuOptions.findItem(R.id.period_minute_30).setChecked(true);
                } else if (mChartPeriod == ServiceConstants.CHART_PERIOD.ONE_HOUR) {
                    mMenuOptions.findItem(R.id.period_hour_1).setChecked(true);
                } else if (mChartPeriod == ServiceConstants.CHART_PERIOD.FOUR_HOURS) {
                    // FOUR_HOURS is mapped to the item with id period_hour_5.
                    mMenuOptions.findItem(R.id.period_hour_5).setChecked(true);
                } else if (mChartPeriod == ServiceConstants.CHART_PERIOD.MONTHLY) {
                    mMenuOptions.findItem(R.id.period_monthly).setChecked(true);
                } else if (mChartPeriod == ServiceConstants.CHART_PERIOD.WEEKLY) {
                    mMenuOptions.findItem(R.id.period_weekly).setChecked(true);
                } else {
                    mMenuOptions.findItem(R.id.period_daily).setChecked(true);
                }
            }

        }
    }

    private void hideChartMenuOptions() {
        if (mMenuOptions != null) {
            MenuItem mChartPeriodicity = mMenuOptions.findItem(R.id.action_chart_periodicity);
            if (mChartPeriodicity != null) {
                if (mChartPeriodicity.isVisible()) {
                    mChartPeriodicity.setVisible(false);
                }
            }
            MenuItem mChartPriceStyle = mMenuOptions.findItem(R.id.action_chart_price_style);
            if (mChartPriceStyle != null) {
                if (mChartPriceStyle.isVisible()) {
                    mChartPriceStyle.setVisible(false);
                }
            }
            MenuItem mChartIndicators = mMenuOptions.findItem(R.id.action_chart_indicators);
            if (mChartIndicators != null) {
                if (mChartIndicators.isVisible()) {
                    mChartIndicators.setVisible(false);
                }
            }
            MenuItem mChartDrawings = mMenuOptions.findItem(R.id.action_chart_drawings);
            if (mChartDrawings != null) {
                if (mChartDrawings.isVisible()) {
                    mChartDrawings.setVisible(false);
                }
            }
        }
    }

    @Override
    public Chart getChart() {
        // This assumes the chart view is in the current layout. Otherwise findViewById returns
        // null and getModel fails.
        ChartControl mChartControl = (ChartControl) MainActivity.this.findViewById(R.id.ChartControl);
        return mChartControl.getModel();
    }

    public String getChartActiveSymbol() {
        return mChartActiveSymbol;
    }

    /**
     * The symbol is also persisted, so it survives beyond this activity.
     */
    public void setChartActiveSymbol(String mChartActiveSymbol) {
        this.mChartActiveSymbol = mChartActiveSymbol;

        UserPreferences.getInstance().setChartSymbol(this.mChartActiveSymbol);
    }

    public ServiceConstants.CHART_PERIOD getChartPeriod() {
        return mChartPeriod;
    }

    /**
     * The period is persisted as well. showChartMenuOptions uses it to tick the matching menu
     * item.
     */
    public void setChartPeriod(ServiceConstants.CHART_PERIOD mChartPeriod) {
        this.mChartPeriod = mChartPeriod;

        UserPreferences.getInstance().setChartPeriod(this.mChartPeriod);
    }

    /**
     * Requests a new layout and a redraw for every view under the root. It also logs the tree as
     * nested braces, for example "{id:-1(ffffffff);width:1080;height:1920;class:DecorView{...}}".
     */
    public void resizeLayoutRecursive() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");

        View parentView = findViewById(android.R.id.content).getRootView();
        if (parentView instanceof ViewGroup) {
            resize((ViewGroup) parentView, stringBuilder);
        }
        stringBuilder.append("}");

        Log.d("Resize", stringBuilder.toString());
    }

    private void resize(ViewGroup view, StringBuilder stringBuilder) {
        addDebugInfo(view, stringBuilder);

        // Braces are added only around groups that have children, so leaves add just their own
        // info.
        if (view.getChildCount() > 0) {
            stringBuilder.append("{");
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                child.requestLayout();
                child.invalidate();
                if (child instanceof ViewGroup) {
                    resize((ViewGroup) child, stringBuilder);
                }
            }
            stringBuilder.append("}");
        }

    }

    private void addDebugInfo(View view, StringBuilder stringBuilder) {
        stringBuilder.append("id:");
        stringBuilder.append(view.getId());
        stringBuilder.append("(");
        stringBuilder.append(Integer.toHexString(view.getId()));
        stringBuilder.append(");width:");
        stringBuilder.append(view.getWidth());
        stringBuilder.append(";height:");
        stringBuilder.append(view.getHeight());
        stringBuilder.append(";class:");
        stringBuilder.append(view.getClass().getSimpleName());
    }

    //logout
    public void logOut() {
        // Credentials are read before removeLoginNow so the login screen can still be prefilled
        // after logout.
        final String userName, password;
        userName = ApplicationPreferences.getInstance().getUsername();
        password = ApplicationPreferences.getInstance().getPassword();
        ApplicationPreferences.getInstance().removeLoginNow();
        // Skips unsubscribing when the session is already flagged as logged out.
        if (!this.isLogedout) {
            JedisClient.getInstance().unSubscribe(true);
        }
        SoundManager.getInstance().playSound(this, "logout");
        StringRequest sr = new StringRequest(Request.Method.DELETE, SharedPrefsUtils.getInstance().getServerUrl(this) + "apigateway/login/api/v1/logout", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("reponse", response.toString());
                try {
                    JedisClient.getInstance().mSymbolsHash.clear();
                    final String userName, password;
                    userName = ApplicationPreferences.getInstance().getUsername();
                    password = ApplicationPreferences.getInstance().getPassword();
                    SharedPrefsUtils sharedPrefsUtils = SharedPrefsUtils.getInstance();
                    // Session cleanup happens before the server message is parsed. A missing
                    // "message" field then only skips the toast and the login screen, since the
                    // exception is swallowed.
                    sharedPrefsUtils.checkSession(MainActivity.this, "logout");
                    JSONObject object = new JSONObject(response);
                    String message = object.getString("message");
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    startLoginActivity(userName, password);

                } catch (Exception ignored) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors not matched below end with an empty fallback text.
                String errorResponse = "Cannot connect to Internet...Please check your connection!";
                Log.e("error", error.toString());
                if (error instanceof NetworkError) {
                    errorResponse = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    errorResponse = "The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    errorResponse = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    errorResponse = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errorResponse = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errorResponse = "Connection TimeOut! Please check your internet connection.";
                } else {
                    errorResponse = "";
                }
                // A message from the response body overrides the fallback text. When there is no
                // network response or no parsable body, the exception path still opens the login
                // screen, so the user reaches login on every error.
                try {
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    Log.e("responseBody====>", responseBody);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    Log.e("error====>", jsonObject.toString());
                    errorResponse = jsonObject.getString("message");
                    Toast.makeText(getApplicationContext(), errorResponse, Toast.LENGTH_LONG).show();
                    startLoginActivity(userName, password);
                } catch (Exception e) {
                    Log.e("error", e.toString());
                    startLoginActivity(userName, password);
                }
                // This shows the fallback or server text again after the toast inside the try.
                Toast.makeText(getApplicationContext(), errorResponse, Toast.LENGTH_LONG).show();
            }
        }) {
            // The token is read when Volley builds the request, not when the request object is
            // created.
            @Override
            public Map<String, String> getHeaders() {
                String authKEY = SharedPrefsUtils.getUsertoken(MainActivity.this);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + authKEY);
                return headers;
            }
        };

        // A fresh request queue is created for this single call.
        Volley.newRequestQueue(this).add(sr);
        // Observers are removed right after queueing and do not wait for the server's answer.
        this.deleteObservers();
    }

}
