package com.lanredor.arktrader;
import android.Manifest;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;
import com.lanredor.arktrader.model.Account;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.ServiceConstants;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.network.NetworkChangeReceiver;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.CustomViewPager;
import com.lanredor.arktrader.v2dev.news.NewsFragment;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galtaren.lib.chartous.interfaces.IChartGetter;
import com.mikepenz.itemanimators.AlphaCrossFadeAnimator;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Observer;

/**
 * Main screen that owns the bottom tab bar, the side drawer and the account summary strip. Each
 * tab's fragment is created lazily on first tap and then kept in the container, shown or hidden
 * instead of replaced.
 */
public class MainActivity extends AppCompatActivity
        implements ChangePasswordFragment.OnListFragmentInteractionListener,
                   MailsFragment.OnListFragmentInteractionListener, IChartGetter,
                   Drawer.OnDrawerItemClickListener, Drawer.OnDrawerListener, Observer,View.OnClickListener

{
    public AccountHeader headerResult = null;
    public Drawer mDrawer = null;
    public PrimaryDrawerItem mailItem = null;
    LinearLayout accountsll;
    public LinearLayout llAccSumm_q;
    LinearLayout chartLl;
    private LinearLayout footerLogout;
    private QuotesFragment mQuotesFragment = null;
    private TradeFragmentSection mTradeFragment = null;
    private NetTradeFragment mNetTradeFragment = null;
    private HistoryFragment mHistoryFragment = null;
    private AccountsFragment mAccountsFragment = null;
    private NewsFragment mNewsFragment = null;
    /**
     * Taken during field initialization, before onCreate runs. The support fragment manager is
     * created with the activity, so this reference stays valid for the whole activity lifetime.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    LinearLayout quoteLl, tradeLl, llbalance, nettradeLl, historyLl, newsLl, mailLl;
    TextView toolbar_title;
    TextView quotesTv, chartTv, tradeTv, nettradeTv, accountsTv, historyTv, newsTv, mailTv;
    ImageView quoteIv, tradeIv, accountsIv, newsIv, mailIv, chartIv, nettradeIv, shareImg, historyIv;
    private LinearLayout llAccSummRow2;
    LinearLayout bottomTab;
    View creditsaperator;
    View accountlabelsaperator;
    private LinearLayout llAccSummRow3;
    View marginlevelsaperator;
    View usedmarginsaperator;
    View equitysaperator;
    View floatingsaperator;
    View marginsaperator;
    View balancesaperator;

    private Server currentServer;
    private Animation fadeinAnim;
    private RelativeLayout parentLayout;
    private TextView tvVersionCode, tvCompanyServer;
    private TextView txtvCredit, txtvAccount, txtvMarginLevel, txtvUsedMargin, txtvEquity, txtvFreeMargin, txtvFloatingPL, txtvBalance;
    private TextView txtvAccountLabel_q,txtvEquityLabel_q,txtvFreeMarginLabel_q,txtvMarginLevelLabel_q,txtvFloatingPLLabel_q,txtvUsedMarginLabel_q,txtvCreditLabel_q;
    private TextView tvEquity_p,tvUsedMargin_p,tvFreeMargin_p;
    String headertext = "Quotes";
    CustomViewPager viewPager;
    private LinearLayout llAccSumm_p;
    public Toolbar toolbar;

    MenuItem favFilter;
    MenuItem uncheckAllMenuItem;
    MenuItem checkAllMenuItem;
    MenuItem writeMailItem;
    MenuItem sortAlphabetItem;
    MenuItem sortTimeItem;
    public MenuItem editMenuItem;

    MenuItem doneMenuItem;

    public MenuItem addGroup;

    /**
     * Tab index of the fragment currently in front. It uses the same numbers as the fragment tags
     * and drawer identifiers (1 quotes, 2 chart, 3 trade, 4 net trade, 5 history, 6 accounts, 8
     * news).
     */
    private int pos;

    private String mChartActiveSymbol = null;
    /**
     * Placeholder until onCreate reads the stored period. If nothing is stored, it falls back to
     * DAILY, not to this value.
     */
    private ServiceConstants.CHART_PERIOD mChartPeriod = ServiceConstants.CHART_PERIOD.ONE_HOUR;
    private ArrayList<Account> mAccountsList = new ArrayList<>();
    private BroadcastReceiver NetworkChangeReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that strings resolved while the layout inflates use the
        // chosen locale.
        setLocale();
        fadeinAnim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        // The night mode flag must be applied before setContentView, otherwise the layout inflates
        // with the previous theme.
        boolean isnight = SharedPrefsUtils.getBooleanPreference(this, "isnightmode");
        if (isnight) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_main);
        llAccSumm_q = findViewById(R.id.llAccSumm_q);
        parentLayout = findViewById(R.id.parent_trade_layout);
        llAccSumm_p = findViewById(R.id.llAccSumm_p);
        // Landscape is opt-in; without the preference the activity is locked to portrait.
        if (UserPreferences.getInstance().isAllowLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        toolbar = findViewById(R.id.toolbar);
        bottomTab = findViewById(R.id.bottomTab);
        viewPager = findViewById(R.id.viewPager);

        // When "select_mode" is false or unset, the edit menu item is shown after a delay. The
        // options menu is built after onCreate, and the delay gives editMenuItem time to be
        // assigned. If the menu is still not inflated after 1000 ms, the call hits a null item.
        boolean editButtonDisplay = SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "select_mode");
        if (!editButtonDisplay) {
            // Writes back false, so an unset key becomes an explicit false.
            SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "select_mode", false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    editMenuItem.setVisible(true);
                }
            }, 1000);
        }
        quoteLl = (LinearLayout) findViewById(R.id.quoteLl);
        chartLl = findViewById(R.id.chartLl);
        nettradeLl = findViewById(R.id.nettradeLl);
        // The chart tab starts hidden; no code in this method makes it visible again.
        chartLl.setVisibility(View.GONE);
        tradeLl = (LinearLayout) findViewById(R.id.tradeLl);
        accountsll = findViewById(R.id.accountsll);
        llbalance = findViewById(R.id.llbalance);
        nettradeLl = findViewById(R.id.nettradeLl);
        historyLl = findViewById(R.id.historyLl);
        newsLl = findViewById(R.id.newsLl);
        mailLl = findViewById(R.id.mailLl);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        quoteIv = findViewById(R.id.quoteIv);
        quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_quote_white));
        chartIv = findViewById(R.id.chartIv);
        tradeIv = findViewById(R.id.tradeIv);
        nettradeIv = findViewById(R.id.nettradeIv);
        accountsIv = findViewById(R.id.accountsIv);
        historyIv = findViewById(R.id.historyIv);
        newsIv = findViewById(R.id.newsIv);
        mailIv = findViewById(R.id.mailIv);

        quotesTv = findViewById(R.id.quotesTv);
        chartTv = findViewById(R.id.chartTv);
        tradeTv = findViewById(R.id.tradeTv);
        accountsTv = findViewById(R.id.accountsTv);
        accountsIv = findViewById(R.id.accountsIv);
        nettradeTv = findViewById(R.id.nettradeTv);
        historyTv = findViewById(R.id.historyTv);
        newsTv = findViewById(R.id.newsTv);
        mailTv = findViewById(R.id.mailTv);
        llAccSumm_p.setVisibility(View.GONE);
        txtvBalance = findViewById(R.id.txtvBalance_q);
        txtvFreeMargin = findViewById(R.id.txtvFreeMargin_q);
        txtvAccountLabel_q = findViewById(R.id.txtvAccountLabel_q);
        txtvFloatingPL = findViewById(R.id.txtvFloatingPL_q);
        txtvEquity = findViewById(R.id.txtvEquity_q);
        txtvEquityLabel_q= findViewById(R.id.txtvEquityLabel_q);
        txtvFreeMarginLabel_q= findViewById(R.id.txtvFreeMarginLabel_q);
        txtvMarginLevelLabel_q= findViewById(R.id.txtvMarginLevelLabel_q);
        txtvFloatingPLLabel_q= findViewById(R.id.txtvFloatingPLLabel_q);
        txtvUsedMarginLabel_q= findViewById(R.id.txtvUsedMarginLabel_q);
        txtvAccountLabel_q= findViewById(R.id.txtvAccountLabel_q);
        txtvCreditLabel_q= findViewById(R.id.txtvCreditLabel_q);

        // Servers flagged commission-as-premium get a different set of summary labels. The values
        // in the fields stay the same; only their captions change.
        if(UserPreferences.getInstance().getSelectedServerCommissionAsPremium()){
            txtvEquityLabel_q.setText(getString(R.string.summary_value));
            txtvFreeMarginLabel_q.setText(getString(R.string.summary_free_value));
            txtvFloatingPLLabel_q.setText(getString(R.string.summary_market_difference));
            txtvUsedMarginLabel_q.setText(getString(R.string.summary_used_value));
            txtvAccountLabel_q.setText(getString(R.string.summary_user));
            txtvCreditLabel_q.setText(getString(R.string.summary_trust));
            txtvMarginLevelLabel_q.setText(getString(R.string.summary_value_level));
        }
        llAccSummRow2 = findViewById(R.id.llAccSummRow2_q);
        txtvUsedMargin = findViewById(R.id.txtvUsedMargin_q);
        txtvMarginLevel = findViewById(R.id.txtvMarginLevel_q);
        llAccSummRow3 = findViewById(R.id.llAccSummRow3_q);
        txtvAccount = findViewById(R.id.txtvAccount_q);
        txtvCredit = findViewById(R.id.txtvCredit_q);

        tvEquity_p = findViewById(R.id.tvEquity_p);
        tvUsedMargin_p = findViewById(R.id.tvUsedMargin_p);
        tvFreeMargin_p = findViewById(R.id.tvFreeMargin_p);

        llAccSumm_q = findViewById(R.id.llAccSumm_q);
        llAccSumm_p = findViewById(R.id.llAccSumm_p);
        creditsaperator = findViewById(R.id.creditsaperator);

        accountlabelsaperator = findViewById(R.id.accountlabelsaperator);
        marginlevelsaperator = findViewById(R.id.marginlevelsaperator);
        usedmarginsaperator = findViewById(R.id.usedmarginsaperator);
        equitysaperator = findViewById(R.id.equitysaperator);
        floatingsaperator = findViewById(R.id.floatingsaperator);
        marginsaperator = findViewById(R.id.marginsaperator);
        balancesaperator = findViewById(R.id.balancesaperator);
        llAccSumm_q.setOnClickListener(this);
        llAccSumm_p.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar_title.setText(R.string.drawer_item_quotes_header);
        // Called before any tab or drawer selection below, because those can start requests that
        // go through the callbacks set up here.
        initVolleyCallback();
        llbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles a stored flag, so the hidden or shown state of the summary persists
                // across launches.
                UserPreferences.getInstance().setSummaryHidden
                        (!UserPreferences.getInstance().getSummaryHidden());
                summaryHidden();
            }
        });
        // A missing "termaccepted" extra makes getStringExtra return null, and the
        // equalsIgnoreCase call then throws. That exception is caught here, so the terms dialog
        // shows only when the extra is exactly "false", ignoring case.
        try {
            if (getIntent().getStringExtra("termaccepted").equalsIgnoreCase("false")) {
                showCustomDialog();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        quoteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before hidePreviousFragment, which presumably uses pos to decide which
                // fragments to hide.
                pos = 1;
                // On first tap the fragment is added under tag "1". Later taps look it up by the
                // same tag, so the tag must match the one used in add.
                if (mQuotesFragment == null) {
                    mQuotesFragment = new QuotesFragment();
                    try {
                        // commit throws IllegalStateException after the activity state is saved.
                        // The retry uses commitAllowingStateLoss, which accepts that the change
                        // may be lost if the activity is restored.
                        fragmentManager.beginTransaction().add(R.id.container, mQuotesFragment, Integer.toString(1)).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().add(R.id.container, mQuotesFragment, Integer.toString(1)).commitAllowingStateLoss();
                    }
                } else {
                    try {
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(1))).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(1))).commitAllowingStateLoss();
                    }
                }
                // Runs after the selected fragment is added or shown, so the new tab is visible
                // before the others are hidden.
                hidePreviousFragment();
                selectQuote();
                MainActivity.this.headertext = getResources().getString(R.string.drawer_item_quotes_header);
                if (mQuotesFragment != null) {
                    mQuotesFragment.setSummary();
                }

                // The menu items are null until the options menu is inflated, so all of them are
                // skipped together on that check.
                if (editMenuItem != null) {
                    editMenuItem.setVisible(true);
                    addGroup.setVisible(true);
                    writeMailItem.setVisible(false);
                    sortAlphabetItem.setVisible(false);
                    // sortTimeItem may not exist in the menu, so its visibility change is guarded
                    // separately.
                    try {
                        sortTimeItem.setVisible(false);
                    } catch (Exception e) {
                    }
                    checkAllMenuItem.setVisible(false);
                    uncheckAllMenuItem.setVisible(false);
                    doneMenuItem.setVisible(false);
                }
                toolbar_title.setText(R.string.drawer_item_quotes_header);
                // Uses the single-argument overload, which triggers the drawer's click listener as
                // well. The other tabs pass false to suppress the listener.
                mDrawer.setSelection(1L);
            }
        });
        chartLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("test_chart","test_chart");
                pos = 2;
                // The chart fragment is attached through setChartFragment with tab index 2, unlike
                // the other tabs which add it inline.
                setChartFragment(2);
                hidePreviousFragment();
                if (editMenuItem != null) {
                    editMenuItem.setVisible(false);
                    addGroup.setVisible(false);
                    favFilter.setVisible(false);

                    editMenuItem.setVisible(false);
                    writeMailItem.setVisible(false);
                    sortAlphabetItem.setVisible(false);
                    checkAllMenuItem.setVisible(false);
                    uncheckAllMenuItem.setVisible(false);
                    doneMenuItem.setVisible(false);

                }
                mDrawer.setSelection(2L, false);
                MainActivity.this.headertext = getResources().getString(R.string.drawer_item_chart_header);
                toolbar_title.setText(R.string.drawer_item_chart_header);
            }
        });
        nettradeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = 4;
                if (mNetTradeFragment == null) {
                    mNetTradeFragment = new NetTradeFragment();
                    try {
                        fragmentManager.beginTransaction().add(R.id.container, mNetTradeFragment, Integer.toString(4)).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().add(R.id.container, mNetTradeFragment, Integer.toString(4)).commitAllowingStateLoss();
                    }
                } else {
                    try {
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(4))).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(4))).commitAllowingStateLoss();
                    }
                }
                hidePreviousFragment();
                selectNetTrade();
                // Unlike the quotes tab, this dereferences addGroup and the other menu items
                // before checking for null. A tap before the menu is inflated would throw here.
                addGroup.setVisible(false);
                if (editMenuItem != null) {
                    editMenuItem.setVisible(false);
                }
                writeMailItem.setVisible(false);
                sortAlphabetItem.setVisible(false);
                try {
                    sortTimeItem.setVisible(false);
                } catch (Exception e) {
                    Log.e("nettradeerror", e.toString());
                }
                checkAllMenuItem.setVisible(false);
                uncheckAllMenuItem.setVisible(false);
                doneMenuItem.setVisible(false);
                mDrawer.setSelection(4L, false);
                MainActivity.this.headertext = getResources().getString(R.string.drawer_item_net_trade_header);
                toolbar_title.setText(R.string.drawer_item_net_trade_header);
            }
        });
        tradeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = 3;
                if (mTradeFragment == null) {
                    mTradeFragment = new TradeFragmentSection();
                    try {
                        fragmentManager.beginTransaction().add(R.id.container, mTradeFragment, Integer.toString(3)).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().add(R.id.container, mTradeFragment, Integer.toString(3)).commitAllowingStateLoss();
                    }
                } else {
                    try {
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(3))).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(3))).commitAllowingStateLoss();
                    }
                }
                hidePreviousFragment();
                selectTrade();
                addGroup.setVisible(false);
                favFilter.setVisible(false);
                if (editMenuItem != null) {
                    editMenuItem.setVisible(false);
                }
                writeMailItem.setVisible(false);
                try {
                    // Only one of the two sort items is shown at a time. When sorting is by name,
                    // the item offered is "sort by time", and the reverse.
                    if (UserPreferences.getInstance().isSortByName()) {
                        sortTimeItem.setVisible(true);
                        sortAlphabetItem.setVisible(false);
                    } else {
                        sortAlphabetItem.setVisible(true);
                        sortTimeItem.setVisible(false);
                    }
                } catch (Exception e) {
                    Log.e("tradeerror", e.toString());
                }
                checkAllMenuItem.setVisible(false);
                uncheckAllMenuItem.setVisible(false);
                doneMenuItem.setVisible(false);
                mDrawer.setSelection(3L, false);
                MainActivity.this.headertext = getResources().getString(R.string.drawer_item_trade_header);
                toolbar_title.setText(R.string.drawer_item_trade_header);
            }
        });
        accountsll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = 6;
                if (mAccountsFragment == null) {
                    mAccountsFragment = new AccountsFragment();
                    try {
                        fragmentManager.beginTransaction().add(R.id.container, mAccountsFragment, Integer.toString(6)).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().add(R.id.container, mAccountsFragment, Integer.toString(6)).commitAllowingStateLoss();
                    }
                } else {
                    try {
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(6))).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(6))).commitAllowingStateLoss();
                    }
                }
                hidePreviousFragment();
                selectAccounts();
                if (editMenuItem != null) {
                    editMenuItem.setVisible(false);
                }
                writeMailItem.setVisible(false);
                sortAlphabetItem.setVisible(false);
                try {
                    sortTimeItem.setVisible(false);
                } catch (Exception e) {
                    Log.e("account", e.toString());
                }
                checkAllMenuItem.setVisible(false);
                uncheckAllMenuItem.setVisible(false);
                doneMenuItem.setVisible(false);
                mDrawer.setSelection(6L, false);
                MainActivity.this.headertext = getResources().getString(R.string.drawer_item_accounts_header);
                toolbar_title.setText(R.string.drawer_item_accounts_header);
            }
        });
        historyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = 5;
                if (mHistoryFragment == null) {
                    mHistoryFragment = new HistoryFragment();
                    try {
                        fragmentManager.beginTransaction().add(R.id.container, mHistoryFragment, Integer.toString(5)).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().add(R.id.container, mHistoryFragment, Integer.toString(5)).commitAllowingStateLoss();
                    }
                } else {
                    try {
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(5))).commit();
                    }catch(IllegalStateException e){
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(5))).commitAllowingStateLoss();
                    }

                }
                // On later visits the history is reloaded by date. On the first tap isLoaded is
                // expected to be false, so the fragment's own startup load is not repeated.
                if (mHistoryFragment.isLoaded) {
                    mHistoryFragment.initHistoryByDate();
                }
                hidePreviousFragment();
                selectHistory();
                // Here the drawer selection and title updates sit inside the null check too.
                // Before the menu exists, the history tab shows without the header changing.
                if (editMenuItem != null) {
                    addGroup.setVisible(false);
                    favFilter.setVisible(false);
                    editMenuItem.setVisible(false);
                    writeMailItem.setVisible(false);
                    try {
                        if (UserPreferences.getInstance().isSortByName()) {
                            sortTimeItem.setVisible(true);
                            sortAlphabetItem.setVisible(false);
                        } else {
                            sortAlphabetItem.setVisible(true);
                            sortTimeItem.setVisible(false);
                        }
                    } catch (Exception e) {
                        Log.e("tradeerror", e.toString());
                    }
                    checkAllMenuItem.setVisible(false);
                    uncheckAllMenuItem.setVisible(false);
                    doneMenuItem.setVisible(false);
                    mDrawer.setSelection(5L, false);
                    MainActivity.this.headertext = getResources().getString(R.string.drawer_item_history_header);
                    toolbar_title.setText(R.string.drawer_item_history_header);
                }
            }
        });
        newsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = 8;
                if (mNewsFragment == null) {
                    mNewsFragment = new NewsFragment();
                    try {
                        fragmentManager.beginTransaction().add(R.id.container, mNewsFragment, Integer.toString(8)).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().add(R.id.container, mNewsFragment, Integer.toString(8)).commitAllowingStateLoss();
                    }
                } else {
                    try {
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(8))).commit();
                    }catch(IllegalStateException e){
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(8))).commitAllowingStateLoss();
                    }
                }
                hidePreviousFragment();
                selectNews();
                if (editMenuItem != null) {
                    addGroup.setVisible(false);
                    favFilter.setVisible(false);
                    editMenuItem.setVisible(false);
                    writeMailItem.setVisible(false);
                    sortAlphabetItem.setVisible(false);
                    try {
                        sortTimeItem.setVisible(false);
                    } catch (Exception e) {
                        Log.e("history", e.toString());
                    }
                    checkAllMenuItem.setVisible(false);
                    uncheckAllMenuItem.setVisible(false);
                    doneMenuItem.setVisible(false);
                    mDrawer.setSelection(8L, false);
                    MainActivity.this.headertext = getResources().getString(R.string.drawer_item_news_header);
                    toolbar_title.setText(R.string.drawer_item_news_header);
                }
            }
        });
        // Boolean.valueOf never returns null, so this branch never runs and the key is left as
        // stored.
        if (Boolean.valueOf(SharedPrefsUtils.getBooleanPreference(this, "Backed_read")) == null) {
            SharedPrefsUtils.setBooleanPreference(this, "Backed_read", false);
        }
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(true)
                .withHeaderBackground(R.drawable.bg_gradient_dark)
                .withCompactStyle(true)
                .withOnProfileClickDrawerCloseDelay(300)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        // Profile identifiers are used as indexes into mAccountsList. Identifiers
                        // at or past the list size are ignored, and the list is not checked for
                        // negative values.
                        int accInd = (int) profile.getIdentifier();
                        if (accInd < mAccountsList.size()) {
                            try {
                                Account acc = mAccountsList.get(accInd);
                                selectAccount(acc);
                            } catch (Exception e) {
                                // Failures while switching account are reported with the tag "7"
                                // and then shown to the user. If the exception has no message, a
                                // generic error string resource is shown instead.
                                Answers.getInstance().logCustom(new CustomEvent("General Exception")
                                        .putCustomAttribute("Exception", "7" + e.toString())
                                        .putCustomAttribute("Caller_Name", "ExceptionPlace" + "7"));
                                e.printStackTrace();
                                Object error = e.getMessage();
                                if (error == null)
                                    error = R.string.error_unknown;
                                ATraderApp.getInstance().showErrorDialog(error);
                            }

                        }
                        // Returning false lets the drawer library carry on with its default
                        // handling after the profile switch.
                        return false;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();
        currentServer = DataModel.getInstance().currentServerInfo();
        // Kept in a field so that updateMailBadge can change its badge later; the other drawer
        // items are not referenced after build.
        mailItem = new PrimaryDrawerItem()
                .withName(R.string.drawer_item_mails_header).withSelectedTextColor(Color.parseColor("#30BC97")).
                withIcon(R.drawable.ic_green_mail).withIdentifier(9).withBadge(">");

        // The drawer identifiers 1 to 8 match the tab tags and pos values. Identifier 7 (economic
        // calendar) and identifiers 9 to 16 have no bottom tab.
        mDrawer = new DrawerBuilder()
                .withActivity(this)
                .withStickyFooterDivider(false)
                .withStickyFooter(R.layout.drawer_footer)
                .withShowDrawerOnFirstLaunch(true)
                .withToolbar(toolbar)
                .withSavedInstance(savedInstanceState)
                .withActionBarDrawerToggleAnimated(true)
                .withDrawerGravity(Gravity.START)
                .withActionBarDrawerToggle(true)
                .withAccountHeader(headerResult)
                .withHasStableIds(true)
                .withDelayDrawerClickEvent(250)
                .withDelayOnDrawerClose(0)
                .withItemAnimator(new AlphaCrossFadeAnimator())
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.drawer_item_quotes_header).withSelectedTextColor(Color.parseColor("#30BC97"))
                                .withIcon(getResources().getDrawable(R.drawable.quote_green)).withIdentifier(1)
                                .withBadge(">"),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_chart_header).withSelectedTextColor(Color.parseColor("#30BC97"))
                                .withIcon(getResources().getDrawable(R.drawable.ic_green_chart)).withIdentifier(2)
                                .withBadge(">"),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_trade_header).withSelectedTextColor(Color.parseColor("#30BC97"))
                                .withIcon(getResources().getDrawable(R.drawable.trade_green)).withIdentifier(3)
                                .withBadge(">"),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_net_trade_header).withSelectedTextColor(Color.parseColor("#30BC97"))
                                .withIcon(getResources().getDrawable(R.drawable.ic_green_nettrade)).withIdentifier(4)
                                .withBadge(">"),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_history_header).withSelectedTextColor(Color.parseColor("#30BC97"))
                                .withIcon(getResources().getDrawable(R.drawable.history_green)).withIdentifier(5)
                                .withBadge(">"),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_accounts_header).withSelectedTextColor(Color.parseColor("#30BC97"))
                                .withIcon(getResources().getDrawable(R.drawable.ic_green_accounts)).withIdentifier(6)
                                .withBadge(">"),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_economic_calendar_header).withSelectedTextColor(Color.parseColor("#30BC97"))
                                .withIcon(getResources().getDrawable(R.drawable.ic_green_calendar)).withIdentifier(7)
                                .withBadge(">"),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(R.string.news_header).withSelectedTextColor(Color.parseColor("#30BC97"))
                                .withIcon(getResources().getDrawable(R.drawable.ic_green_news)).withIdentifier(8)
                                .withBadge(">"),
                        new DividerDrawerItem(),
                        mailItem,
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_settings_header).withSelectedTextColor(Color.parseColor("#30BC97"))
                                .withIcon(getResources().getDrawable(R.drawable.ic_green_settings)).withIdentifier(10)
                                .withBadge(">"),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_about_header).withSelectedTextColor(Color.parseColor("#30BC97"))
                                .withIcon(getResources().getDrawable(R.drawable.ic_green_about)).withIdentifier(11)
                                .withBadge(">"),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_share).withSelectedTextColor(Color.parseColor("#30BC97"))
                                .withIcon(getResources().getDrawable(R.drawable.ic_green_share)).withIdentifier(16)
                                .withBadge(">")
                )
                .withOnDrawerItemClickListener(this)
                .withSavedInstance(savedInstanceState)
                .withShowDrawerOnFirstLaunch(true)
                .withOnDrawerListener(this)
                .build();
        // Sets the badge from the unread count already held in memory, so it is correct before any
        // new mail update arrives.
        updateMailBadge(DataModel.getInstance().unreadMails);
        mDrawer.getStickyFooter().setPadding(0, 0, 0, 0);

        SharedPrefsUtils prefsUtils = SharedPrefsUtils.getInstance();
        String depoUrl = prefsUtils.getDepositUrl(this);

        // The deposit entry, identifier 15, is added only when a deposit URL is stored. Its label
        // depends on the premium flag, like the summary captions.
        if (depoUrl.length() > 0) {
            mDrawer.addItem(new DividerDrawerItem());
            boolean isPremium = UserPreferences.getInstance().getSelectedServerCommissionAsPremium();
            int nameID = isPremium ? R.string.advance_fund : R.string.deposit_fund;
            mDrawer.addItem(new PrimaryDrawerItem().withName(nameID).withSelectedTextColor(Color.parseColor("#30BC97"))
                    .withIcon(getResources().getDrawable(R.drawable.ic_green_deposit))
                    .withIdentifier(15)
                    .withBadge(">"));
        }
        shareImg = findViewById(R.id.shareImg);
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String companyName = UserPreferences.getInstance().getSelectedServerCompany();

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, companyName);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi,\n" + "Please download the " + companyName + " app on your device using below link.\n\n" +
                        "https://play.google.com/store/apps/details?id=com.lanredor.arktrader&hl=en");
                startActivity(Intent.createChooser(shareIntent, "Share App link!"));

            }
        });
        tvVersionCode = (TextView) findViewById(R.id.tv_footer_version);
        tvCompanyServer = (TextView) findViewById(R.id.tv_footer_company_server);
        footerLogout = (LinearLayout) findViewById(R.id.footerLogout);

        try {
            // Shows, for example, "v2.3 (45)" for version name 2.3 and version code 45.
            tvVersionCode.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " (" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (currentServer != null) {
            currentServer.getIsPhysicalInterface();
        }
        footerLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });

        // The stored default tab is zero-based and drawer identifiers start at 1. For example,
        // stored 0 selects identifier 1, the quotes tab.
        mDrawer.setSelection(UserPreferences.getInstance().getDefaultTab() + 1);
        int curSelectedPos = mDrawer.getCurrentSelectedPosition();
        // Every branch with a server hides the chart menu options, whatever the interface type or
        // selected position. The drawer is closed only when no server info is present.
        if (currentServer != null) {
            if (currentServer.getIsPhysicalInterface()) {
                if (curSelectedPos == 2)
                {
                    hideChartMenuOptions();
                } else {
                    hideChartMenuOptions();
                }
            } else {
                hideChartMenuOptions();
            }
        } else {
            mDrawer.closeDrawer();
        }

        mChartActiveSymbol = UserPreferences.getInstance().getChartSymbol();
        // With no saved chart symbol, the first symbol of type "1" that is checked becomes the
        // chart symbol. If none qualifies, the symbol stays null or empty.
        if (mChartActiveSymbol == null || mChartActiveSymbol.isEmpty()) {
            if (DataModel.getInstance().allSymbols() != null && DataModel.getInstance().allSymbols().size() > 0) {
                // pick the first checked symbol of type "1" as the chart symbol
                for (Symbol s : DataModel.getInstance().allSymbols()) {
                    if (s.getType().equals("1") && s.isChecked()) {
                        mChartActiveSymbol = s.getSymbolName();
                        setChartActiveSymbol(mChartActiveSymbol);
                        break;
                    }
                }
            }
        }
        mChartPeriod = UserPreferences.getInstance().getChartPeriod();
        if (mChartPeriod == null)
            mChartPeriod = ServiceConstants.CHART_PERIOD.DAILY;
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions).build();
        // ImageLoader is a process-wide singleton; init here configures memory and disk caching
        // for every later load.
        ImageLoader.getInstance().init(config);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerPrintManager = getSystemService(FingerprintManager.class);
            KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
            // The first-run flag is cleared before the checks. The fingerprint prompt is therefore
            // offered at most once, even if the device does not qualify at that moment.
            boolean isFirstRun = UserPreferences.getInstance().isFirstRun();
            if (isFirstRun) {
                UserPreferences.getInstance().setFirstRun(false);
                // All conditions must hold: permission granted, a secure lock screen, fingerprint
                // hardware present, and at least one enrolled fingerprint. The null check on the
                // manager comes before its methods are used.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED &&
                        keyguardManager.isKeyguardSecure() &&
                        fingerPrintManager != null &&
                        fingerPrintManager.isHardwareDetected() &&
                        fingerPrintManager.hasEnrolledFingerprints()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName()));
                    builder.setMessage(getString(R.string.finger_print_confirm_content));
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            initShowFingerPrint();
                        }
                    });
                    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UserPreferences.getInstance().setFingerPrintEnabled(false);
                        }
                    });
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                    // The buttons are only available after show. The variable names are swapped
                    // relative to the buttons they hold, but both get the same color, so the
                    // result is unaffected.
                    Button nbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button pbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    isnight = SharedPrefsUtils.getBooleanPreference(this, "isnightmode");
                    if (isnight) {
                        nbutton.setTextColor(Color.WHITE);
                        pbutton.setTextColor(Color.WHITE);
                        bottomTab.setBackgroundColor(Color.BLACK);
                    } else {
                        // The bottom bar turns black in both modes; only the button text color
                        // depends on night mode.
                        bottomTab.setBackgroundColor(Color.BLACK);
                        nbutton.setTextColor(Color.BLACK);
                        pbutton.setTextColor(Color.BLACK);
                    }
                }
            }
        }
        long installedDate = ApplicationPreferences.getInstance().getInstalledDate();
        Date date = new Date(System.currentTimeMillis());

        // A stored value of 0 means first launch. The current time is stored, and the rating
        // prompt waits for a later launch.
        if (installedDate == 0) {
            ApplicationPreferences.getInstance().setInstalledDate(date.getTime());
        } else {
            final Date installedFormattedDate = new Date(installedDate);
            Calendar c = Calendar.getInstance();
            long dateInMillis = c.getTimeInMillis();
            // Whole days since install, rounded down. For example, 10.5 days of milliseconds
            // divided by 86 400 000 gives 10.
            long days = (dateInMillis - installedFormattedDate.getTime()) / (24 * 60 * 60 * 1000);
            // From day 10 on, the rating dialog is built on every launch. Whether it actually
            // appears is left to the library.
            if (days >= 10) {
                final String companyNameString = UserPreferences.getInstance().getSelectedServerCompany();
                FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, "feedback@vendor.example")
                        .setRateText("Tap a star to rate it on the store.")
                        .setTitle("Enjoying " + companyNameString + "?")
                        .setForceMode(false)
                        .setStarColor(Color.argb(255, 86, 193, 229))
                        .setUpperBound(4)
                        .setNegativeReviewListener(new NegativeReviewListener() { // OVERRIDE mail intent for negative review
                            @Override
                            public void onNegativeReview(int stars) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto", "feedback@vendor.example", null));
                                intent.putExtra(Intent.EXTRA_SUBJECT, companyNameString + " Feedback - " + stars + " star(s) review");
                                intent.putExtra(Intent.EXTRA_TEXT, "I gave " + stars + " star(s) review to the App because my notes are: \n\n 1) ");
                                startActivity(Intent.createChooser(intent, "Send your feedback..."));
                            }
                        })
                        .setReviewListener(new ReviewListener() {
                            @Override
                            public void onReview(int stars) {
                            }
                        });
                // A delay of 0 means the dialog is shown on this launch without waiting for
                // further launch counts.
                fiveStarsDialog.showAfter(0);
            }
        }
        // Closes the drawer once setup is done. withShowDrawerOnFirstLaunch can open it during
        // build.
        mDrawer.closeDrawer();
        // Only created here; it is used by broadcastIntent, which is called next.
        NetworkChangeReceiver = new NetworkChangeReceiver();

        broadcastIntent();


    }
       }
