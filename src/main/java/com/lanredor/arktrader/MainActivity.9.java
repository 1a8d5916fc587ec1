package com.lanredor.arktrader;

import Observers.JedisClient;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.model.Account;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Mail;
import com.lanredor.arktrader.model.RedisReflection;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.SoundManager;
import com.lanredor.arktrader.v2dev.news.NewsFragment;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galtaren.lib.chartous.interfaces.IChartGetter;
import com.mikepenz.materialdrawer.Drawer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ChangePasswordFragment.OnListFragmentInteractionListener,
        MailsFragment.OnListFragmentInteractionListener, IChartGetter, Drawer.OnDrawerItemClickListener,
        Drawer.OnDrawerListener, Observer,
        View.OnClickListener {
    private Animation fadeinAnim;
    SharedPrefsUtils pref = new SharedPrefsUtils();
    private ProgressDialog mProgressDialog;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    public LinearLayout llAccSumm_q;
    private LinearLayout llAccSummRow2, llAccSummRow3;
    private Timer timer = new Timer();
    public boolean isLogedout = false;
    private QuotesFragment mQuotesFragment = null;
    private TradeFragmentSection mTradeFragment = null;
    private AccountsFragment mAccountsFragment = null;

    public void startLoginActivity(String username, String password) {
        final Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("status", "logout");
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("finish", true);
        // Clearing the task leaves LoginActivity as the only activity, so Back cannot return to a
        // logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Cached data is cleared after the login screen is started and before this activity
        // finishes.
        DataModel.getInstance().clearData();
        finish();
    }

    // After two minutes, stops the timer and unsubscribes from the live feed as logged out
    public void callAsynchronousTask() {
        // The TimerTask runs on the Timer's own background thread. Posting through this handler
        // moves the logout steps back onto the thread that called this method.
        final Handler handler = new Handler();
        // Replaces the field on every call. The task reads the field when it runs, so it cancels
        // whichever Timer is current at that moment.
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            timer.cancel();
                            isLogedout = true;
                            JedisClient.getInstance().unSubscribe(true);
                            RedisReflection.getInstance().isLoggedOut = true;

                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // The first run comes after 120000 ms, then every 60000 ms. The first run cancels the
        // timer, so the repeats never fire.
        timer.schedule(doAsynchronousTask, 2 * 60 * 1000, 60 * 1000);
    }

    IResult mResultCallback = null;

    void initVolleyCallback() {
        // Successful responses drive a chain of requests, each started by the previous tag. Login
        // leads to GetUser, then SymbolTag, UserFinancials, CurrencyPolicy and GenericPolicy.
        // GenericPolicy starts PositionTag and getOrdersTag. getOrdersTag then fetches pending
        // orders and mails. Reordering a branch breaks the later steps.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String request_type, JSONObject response, String tag) {
                if (tag.equalsIgnoreCase("Login")) {
                    try {

                        // Clears data from any earlier session before the new login is parsed.
                        DataModel.getInstance().clearData();
                        // A stored "logout" status means the user left while the request was in
                        // flight, so the response is ignored.
                        if (!SharedPrefsUtils.getInstance().getStatus(MainActivity.this).equalsIgnoreCase("logout")) {
                            JSONObject data = response.getJSONObject("data");
                            String id = data.getString("id");
                            // Reads firstName only so that getString throws if the field is
                            // missing, which aborts the parse.
                            data.getString("firstName");
                            if (data.has("lastName")) {
                                data.getString("lastName");
                            }
                            String userTypeId = data.getString("userTypeId");
                            String parent_Id = data.getString("parentId");
                            String userName = data.getString("userName");
                            String token = data.getString("token");
                            String message = response.getString("message");
                            String termsaccepted = data.getString("termsAccepted");
                            DataModel.getInstance().setValidLotsLocation(data);
                            // The server sends termsAccepted as a string, so it is compared as
                            // text.
                            if (termsaccepted.equalsIgnoreCase("false")) {
                                showCustomDialog();
                            }
                            DataModel.getInstance().setGMTOffset(data.getDouble("gmtOffset"));
                            DataModel.getInstance().setServerGMTOffset(data.getDouble("serverGmtOffset"));
                            DataModel.getInstance().setMultiSession(data.getBoolean("isMultiSession"));

                            SoundManager.getInstance().playSound(MainActivity.this, "login");
                            SharedPrefsUtils.userPersonaladata(MainActivity.this, id, userName, token, parent_Id, userTypeId, -1L);

                            ApplicationPreferences.getInstance().setUserTypeId(userTypeId);
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();

                            // The logged-out flag and the subscription flag are reset before
                            // run(), so the feed can subscribe again for this session.
                            RedisReflection.getInstance().isLoggedOut = false;
                            try {
                                JedisClient.getInstance().isSubscribed = false;
                                JedisClient.getInstance().run();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("error", ex.toString());
                    }
                    try {
                        // Kept outside the parse try block, so the client is fetched even when
                        // parsing failed part way.
                        if (!SharedPrefsUtils.getInstance().getStatus(MainActivity.this).equalsIgnoreCase("logout")) {
                            getClient();
                        }
                    } catch (Exception e) {
                    }

                } else if (tag.equalsIgnoreCase("SymbolTag")) {
                    // Symbols are only processed, and the chain only continues, while a user token
                    // is stored.
                    if (SharedPrefsUtils.getUsertoken(MainActivity.this) != null) {
                        JedisClient.getInstance().getcurrencydata(response);
                        DataModel.getInstance().getAllCurrencySymbols(response);
                        getFinancialStandingData();
                    }
                } else if (tag.equalsIgnoreCase("PositionTag")) {
                    DataModel.getInstance().setOpenPositions(response);
                    DataModel.getInstance().updatePLCurrentPriceForAllPositions();
                    DataModel.getInstance().updateCurrentPriceForAllPendingOrders();
                    DataModel.getInstance().clearProgressBar();
                } else if (tag.equalsIgnoreCase("GetSlTp")) {
                    DataModel.getInstance().addSltpOrder(response);
                    // The fragment can still be null if the accounts screen was never created.
                    if (mAccountsFragment != null)
                        mAccountsFragment.adapter.notifyDataSetChanged();
                } else if (tag.equalsIgnoreCase("getOrdersTag")) {
                    DataModel.getInstance().addEntryOrder(response);
                    getPendingOrdersWithMO();
                    getMailsLastMonth();
                } else if (tag.equalsIgnoreCase("UserFinancials")) {
                    DataModel.getInstance().financialStandingData(response);
                    fillAccountSummary();
                    getCurrencyPolicy();
                } else if (tag.equalsIgnoreCase("CurrencyPolicy")) {
                    DataModel.getInstance().addCurrencyPolicy(response);
                    getGenericPolicy();
                } else if (tag.equalsIgnoreCase("getMailsTag")) {
                    DataModel.getInstance().setMails(response);
                    updateMailBadge(DataModel.getInstance().unreadMails);
                } else if (tag.equalsIgnoreCase("GenericPolicy")) {
                    DataModel.getInstance().addGenericPolicy(response);
                    getOpenPositions();
                    getEntryOrders();
                } else if (tag.equalsIgnoreCase("GetUser")) {
                    DataModel.getInstance().getClient(response, MainActivity.this);
                    List<String> accountIds = new ArrayList<>();
                    accountIds.clear();
                    for (Account account : DataModel.getInstance().accounts())
                        accountIds.add(account.getClientId());
                    // Falls back to the first account when the saved id is no longer among the
                    // user's accounts. This assumes the user has at least one account.
                    if (!accountIds.contains(UserPreferences.getInstance().getAccountId())) {
                        UserPreferences.getInstance().setAccountId(accountIds.get(0));
                    } else {
                        UserPreferences.getInstance().setAccountId(UserPreferences.getInstance().getAccountId());
                    }
                    // The selected account is copied into DataModel before symbols and later
                    // requests are fetched.
                    DataModel.getInstance().mSelectedAccountId =
                            UserPreferences.getInstance().getAccountId();
                    getAllSymbols();
                    sendDeviceToken();
                    fillSideMenuAccountList();
                } else if (tag.equalsIgnoreCase("sendDeviceToken")) {
                    Log.e("Send_Device_token", response.toString());
                } else if (tag.equalsIgnoreCase("AcceptTerms")) {
                    Log.e("Acceptterms_response", response.toString());
                    DataModel.getInstance().clearProgressBar();
                    try {
                        SharedPrefsUtils.getInstance().saveTerms(MainActivity.this, "true");
                        String message = response.getString("message");
                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        Log.e("error", ex.toString());
                    }
                } else if (tag.equalsIgnoreCase("PublicSettings")) {
                    DataModel.getInstance().setValidLots(response);
                }
            }

            @Override
            public void notifyError(String request_type, VolleyError error, String tag) {

                // A GetSlTp failure still moves on to the financials step, unless the user has
                // logged out.
                if (tag.equalsIgnoreCase("GetSlTp")) {
                    if (!SharedPrefsUtils.getInstance().getStatus(MainActivity.this).equalsIgnoreCase("logout")) {
                        getFinancialStandingData();
                    }
                }
                try {
                    // If the error has no network response, or the body is not JSON with a
                    // "message" field, this throws and is only logged, so no toast appears.
                    final String responseBody = new String(error.networkResponse.data, "utf-8");
                    Log.e("responseBody====>", responseBody);
                    JSONObject errorObj = new JSONObject(responseBody);
                    Log.e("error====>", errorObj.toString());
                    String message = errorObj.getString("message");
                    // Errors from background mail and device-token requests are not shown to the
                    // user.
                    if (!tag.equalsIgnoreCase("getMailsTag") && !tag.equalsIgnoreCase("sendDeviceToken")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Log.e("error", ex.toString());
                }
                // Touching the progress UI while the activity is finishing is skipped.
                if (!MainActivity.this.isFinishing()) {
                    DataModel.getInstance().clearProgressBar();
                }
                // A failed login sends the user back to the login screen with the stored
                // credentials.
                if (tag.equalsIgnoreCase("Login")) {
                    startLoginActivity(ApplicationPreferences.getInstance().getUsername(), ApplicationPreferences.getInstance().getPassword());
                }
            }
        };
    }

    private void showProgressDialog(boolean isCancelable) {
        // One dialog instance is created and reused on later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this) {
                @Override
                public void onBackPressed() {
                    super.onBackPressed();
                }
            };
        }
        try {
            mProgressDialog.setMessage(getString(R.string.Wait));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            mProgressDialog.setIndeterminate(true);
            Log.d("Activity", getClass().getSimpleName());
            // Showing a dialog for a finishing activity would fail, so it is skipped.
            if (!MainActivity.this.isFinishing())
                mProgressDialog.show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        // Dismiss is only attempted when the dialog exists and is visible.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    protected void sendDeviceToken() {
        DataModel.getInstance().sendDeviceToken(ApplicationPreferences.getInstance().getFcmToken(), ATraderApp.getInstance().getCurrentActivity());


    }


    protected void getOpenPositions() {
        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(this));
        DataModel.getInstance().getOpenPositions(this);

    }

    public void getEntryOrders() {

        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(this));
        DataModel.getInstance().getEntryOrders(this);
    }

    protected void getPendingOrdersWithMO() {
        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(this));
        DataModel.getInstance().getPendingOrdersWithMO(this, UserPreferences.getInstance().getAccountId());
    }

    public void getFinancialStandingData() {
        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(this));
        DataModel.getInstance().getFinancialStandingData(this);
    }

    protected void getGenericPolicy() {
        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(this));
        DataModel.getInstance().getGenericPolicy(this);
    }

    protected void getCurrencyPolicy() {
        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(this));
        DataModel.getInstance().getCurrencyPolicyApi(this);
    }


    protected void getClient() {
        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(this));
        DataModel.getInstance().getAllClient(this);


    }

    protected void getMailsLastMonth() {
        DataModel.getInstance().getMails(ATraderApp.getInstance().getCurrentActivity());
    }

    @Override
    public void onListFragmentInteraction(Mail item) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void update(Observable o, final Object arg) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (arg != null) {
                    try {
                        // Only an ArrayList argument triggers a refresh. Other arguments are
                        // ignored.
                        if (arg instanceof ArrayList) {
                            // "%,12.2f" with Locale.US groups thousands, keeps two decimals and
                            // pads to 12 characters. For example, 1234567.891 becomes
                            // "1,234,567.89".
                            txtvBalance.setText(String.format(Locale.US, "%,12.2f",
                                    new BigDecimal(DataModel.getInstance().financialStanding.getBalance())));
                            txtvFloatingPL.setText(String.format(Locale.US, "%,12.2f",
                                    new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
                            txtvUsedMargin.setText(String.format(Locale.US, "%,12.2f",
                                    new BigDecimal(DataModel.getInstance().financialStanding.getUsedMargin())));
                            // Until finance data has been fetched, the derived values are shown as
                            // "N/A" instead of zero.
                            if (DataModel.getInstance().financialStanding.isFetchedFinance){
                                txtvFreeMargin.setText(String.format(Locale.US, "%,12.2f",
                                        new BigDecimal(DataModel.getInstance().financialStanding.getFreeMargin())));
                                txtvEquity.setText(String.format(Locale.US, "%,12.2f",
                                        new BigDecimal(DataModel.getInstance().financialStanding.getEquity())));
                                txtvMarginLevel.setText(String.format(Locale.US, "%,12.2f",
                                        new BigDecimal(DataModel.getInstance().financialStanding.getMarginLevel())) + "%");
                            }else {
                                txtvFreeMargin.setText("N/A");
                                txtvEquity.setText("N/A");
                                txtvMarginLevel.setText("N/A");
                            }
                            // A margin level below 100 is shown in red. Otherwise the colors
                            // follow the night-mode preference.
                            if (DataModel.getInstance().financialStanding.getMarginLevel() < 100.00) {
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
                            txtvCredit.setText(String.format(Locale.US, "%,12.2f",
                                    new BigDecimal(DataModel.getInstance().financialStanding.getCredit())));
                            txtvAccount.setText("" + DataModel.getInstance().financialStanding.getAccountId());
                        }
                    } catch (Exception ex) {
                        Log.e("error", ex.toString());
                    }
                }
            }
        });
    }

    private TextView txtvBalance, txtvCredit, txtvFloatingPL,
            txtvUsedMargin, txtvFreeMargin, txtvEquity, txtvMarginLevel, txtvAccount;

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array is built when the adapter is constructed. It captures the current values of
         * mQuotesFragment and mTradeFragment, which are null if they have not been assigned yet.
         */
        private Fragment[] childFragments = new Fragment[]{
                mQuotesFragment,
                new TradingWebViewFragment(),
                mTradeFragment,
                new HistoryFragment(),
                new NewsFragment(),
                new MailsFragment()
        };

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return childFragments[i];
        }

        @Override
        public int getCount() {
            return childFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = getItem(position).getClass().getName();
            // The title is the simple class name, for example "a.b.NewsFragment" becomes
            // "NewsFragment".
            title = title.subSequence(title.lastIndexOf(".") + 1, title.length()).toString();
            return title;
        }
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {

                case R.id.llAccSumm_q:
                    // Toggles the stored expanded state, then lays out the rows to match the new
                    // value.
                    UserPreferences.getInstance().setSummaryExpanded
                            (!(UserPreferences.getInstance().getSummaryExpanded()));
                    if (UserPreferences.getInstance().getSummaryExpanded()) {
                        llAccSummRow2.setVisibility(View.VISIBLE);
                        llAccSummRow3.setVisibility(View.VISIBLE);
                        llAccSummRow2.startAnimation(fadeinAnim);
                        llAccSummRow3.startAnimation(fadeinAnim);
                    } else {
                        // The fade animation starts before the rows are set to GONE.
                        llAccSummRow2.startAnimation(fadeinAnim);
                        llAccSummRow3.startAnimation(fadeinAnim);
                        llAccSummRow2.setVisibility(View.GONE);
                        llAccSummRow3.setVisibility(View.GONE);
                    }
                    // Reapplies the hidden preference after the rows change.
                    summaryHidden();
                    break;
            }
        } catch (Exception ex) {
            Answers.getInstance().logCustom(new CustomEvent("General Exception")
                    .putCustomAttribute("Exception", "10" + ex.toString())
                    .putCustomAttribute("Caller_Name", "ExceptionPlace10"));
            ex.printStackTrace();
        }
    }

    public void summaryHidden() {
        try {
            if (UserPreferences.getInstance().getSummaryHidden()) {
                llAccSumm_q.setVisibility(View.GONE);
                llAccSumm_q.setVisibility(View.GONE);
            } else {
                llAccSumm_q.setVisibility(View.VISIBLE);
                llAccSumm_q.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            Log.e("hideerror", ex.toString());
        }
    }

    MenuItem checkAllMenuItem;
    MenuItem doneMenuItem;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 157 rebuilds the quotes search list from the symbols that are checked
            // and have type "1".
            case 157:
                ArrayList<Symbol> symbols = new ArrayList<>();
                try {
                    for (Symbol symbol : DataModel.getInstance().allSymbols()) {
                        if (symbol.isChecked() && symbol.getType().equals("1")) {
                            symbols.add(symbol);
                        }
                    }
                } catch (Exception e) {

                }
                // mQuotesFragment must already be set here, or this line throws.
                mQuotesFragment.mAdapter.searchIn = symbols;
                // Replays the check-all and done menu actions so the quotes list reflects the new
                // selection.
                onOptionsItemSelected(checkAllMenuItem);
                onOptionsItemSelected(doneMenuItem);
                break;
        }
    }

}
