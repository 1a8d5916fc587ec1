package com.lanredor.arktrader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.model.Account;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.ServiceConstants;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.network.NetworkChangeReceiver;
import com.lanredor.arktrader.util.CustomViewPager;
import com.lanredor.arktrader.v2dev.news.NewsFragment;
import com.galtaren.lib.chartous.interfaces.IChartGetter;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import javax.crypto.KeyGenerator;
import tourguide.tourguide.TourGuide;

/**
 * Main screen host that owns the navigation drawer, the bottom tab bar and the fragment instances;
 * it also observes model notifications as an Observer.
 */
public class MainActivity extends AppCompatActivity implements
        ChangePasswordFragment.OnListFragmentInteractionListener,
        MailsFragment.OnListFragmentInteractionListener,
        IChartGetter,
        Drawer.OnDrawerItemClickListener, Drawer.OnDrawerListener, Observer, View.OnClickListener  {

    private final static String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    private final static String ACTION_SWITCH_MAIL = "switch_to_mail";
    private final static String ACTION_SWITCH_TRADE = "switch_to_trade";
    /**
     * Shares the value 13 with no other NAV_ID_ constant; the share drawer item uses NAV_ID_SHARE
     * (16) instead.
     */
    public static final int NAV_SHARE_ID = 13;
    private final static String ACTION_SWITCH_HISTORY = "switch_to_history";
    MenuItem doneMenuItem;
    MenuItem checkAllMenuItem;
    MenuItem uncheckAllMenuItem;
    MenuItem favFilter;
    public MenuItem editMenuItem;
    public MenuItem addGroup;
    MenuItem writeMailItem;
    MenuItem sortTimeItem;
    MenuItem sortAlphabetItem;
    public boolean isCalledFromQuotesFragment = false;
    public Toolbar toolbar;
    private ArrayList<Symbol> postTitles = new ArrayList<>();
    SharedPrefsUtils pref = new SharedPrefsUtils();
    TextView toolbar_title;
    private TextView tvVersionCode;
    public Menu menu;
    public boolean isShowSummary = false;
    public Menu menuMail;
    VolleyService mVolleyService;
    private KeyStore mKeyStore;
    private KeyGenerator mKeyGenerator;
    private static final String DEFAULT_KEY_NAME = "default_key";
    private static final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    private ProgressDialog mProgressDialog;
    /**
     * Handler bound to the main looper, so posted work can touch views even when started from a
     * background callback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    IResult mResultCallback = null;
    private Menu mMenuOptions = null;
    private Timer timer = new Timer();
    public boolean isLogedout = false;
    private static final String SECRET_MESSAGE = "Very secret message";
    public Activity ma;
    public static final int NAV_ID_FRAG_QUOTES = 1;
    public static final int NAV_ID_FRAG_TRADE = 3;
    public static final int NAV_ID_FRAG_CHART = 2;
    public static final int NAV_ID_FRAG_NETTRADE = 4;
    public static final int NAV_ID_FRAG_MAILS = 9;
    public static final int NAV_ID_FRAG_CALENDAR = 7;
    public static final int NAV_ID_FRAG_NEWS = 8;
    public static final int NAV_ID_FRAG_ACCOUNTS = 6;
    public static final int NAV_ID_FRAG_SETTING = 10;
    public static final int NAV_ID_ACT_LOGOUT = 12;
    public static final int NAV_ID_SOME_ACTIVITY = 11;
    /**
     * Shares the value 11 with NAV_ID_SOME_ACTIVITY, so a switch or lookup on 11 cannot tell the
     * two apart.
     */
    public static final int NAV_ID_FRAG_ABOUT = 11;
    public static final int NAV_ID_FRAG_DEPOSIT = 15;
    public static final int NAV_ID_SHARE = 16;

    public static final int NAV_ID_FRAG_HISTORY = 5;
    private static final String DIALOG_FRAGMENT_TAG = "myFragment";

    public AccountHeader headerResult = null;
    public Drawer mDrawer = null;

    public PrimaryDrawerItem mailItem = null;

    //*********************Stack of Fragments********************************
    private QuotesFragment mQuotesFragment = null;
    private TradingWebViewFragment mChartFragment = null;
    private DepositFragment mDepositFragment = null;
    private TradeFragmentSection mTradeFragment = null;
    private NetTradeFragment mNetTradeFragment = null;
    private MailsFragment mMailsFragment = null;
    private HistoryFragment mHistoryFragment = null;
    private AccountsFragment mAccountsFragment = null;
    private SettingsFragment mSettingsFragment = null;
    private AboutFragment mAboutFragment = null;
    private NewsFragment mNewsFragment = null;
    private EconomicCalFragment mEconomicCalFragment = null;
    // FragmentManager class used to communicate with the fagments added to the activity
    private FragmentManager fragmentManager = getSupportFragmentManager();
    //********************Keep track of number of back presses************
    private int numberOfBackPresses = 0;
    /**
     * Index of the last selected screen, used to return to it when a new selection is rejected or
     * undone.
     */
    private int previousSelectedFragIndex = 0;
    //********************Track the selected Symbol if any******************
    private String mChartActiveSymbol = null;

    //************************Chart Period *********************************
    //*************** Chart Period Field ************************************
    private ServiceConstants.CHART_PERIOD mChartPeriod = ServiceConstants.CHART_PERIOD.ONE_HOUR;


    //**************Save the list of accounts******************************************************
    private ArrayList<Account> mAccountsList = new ArrayList<>();

    /**
     * Set while the activity is not in the foreground, so UI-only work can be skipped.
     */
    public boolean isInBackground = false;
    private BroadcastReceiver NetworkChangeReceiver = null;

    String headertext = "Quotes";

    public TourGuide mTutorialHandler;


    private Server currentServer;
    /**
     * Identifier for the profile setting entry, kept at 100000 so it does not clash with the small
     * NAV_ID_ values.
     */
    private static final int PROFILE_SETTING = 100000;


    private Animation fadeinAnim;

    private int pos;

    View accountlabelsaperator, balancesaperator, creditsaperator, equitysaperator, usedmarginsaperator, floatingsaperator, marginsaperator, marginlevelsaperator;

    private TextView txtvAccount, txtvBalance, txtvCredit, txtvEquity, txtvFloatingPL, txtvUsedMargin, txtvFreeMargin, txtvMarginLevel;
    private TextView txtvAccountLabel_q, txtvCreditLabel_q, txtvEquityLabel_q, txtvFloatingPLLabel_q, txtvFreeMarginLabel_q, txtvMarginLevelLabel_q, txtvUsedMarginLabel_q;

    public LinearLayout llAccSumm_q;
    private LinearLayout llAccSumm_p, llAccSummRow2,llAccSummRow3;
    private TextView tvEquity_p, tvFreeMargin_p, tvUsedMargin_p;

    private TextView tvCompanyServer;
    private LinearLayout footerLogout;


    TextView quotesTv, chartTv, tradeTv, accountsTv, newsTv, historyTv, mailTv, nettradeTv;
    ImageView quoteIv, chartIv, tradeIv, accountsIv, newsIv, historyIv, mailIv, nettradeIv, shareImg;
    LinearLayout quoteLl, chartLl, tradeLl, accountsll, mailLl, nettradeLl, newsLl, historyLl, bottomTab;
    LinearLayout llbalance;
    private RelativeLayout parentLayout;
    CustomViewPager viewPager;
    boolean drawerSelect;

    /**
     * Resets every bottom tab to its unselected icon and text colour before one tab is
     * highlighted. The icons depend on the night mode flag, but the text colour is
     * tab_select_color in both modes.
     */
    public void unSelectAllTab() {
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {

            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            // Only the net trade icon gets a colour filter, and the filter colour changes with the
            // theme, so it must be set again in each branch.
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));


            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {

            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            // The day theme uses the white variants only for the chart, accounts and mail icons;
            // the others share drawables with night mode.
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_trade_white));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));







            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));


        }
    }

    /**
     * Registered for account updates but does nothing when notified.
     */
    private final Observer fillAccounts = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
        }
    };

    /**
     * Rebuilds the account summary views each time the summary data notifies.
     */
    private final Observer fillSummary = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            fillAccountSummary();

        }
    };

    /**
     * Runs on a new-mail notification: it shows a snackbar that leads to mail and refreshes the
     * badge, unless the mail screen is already selected. The argument o is shown in the message
     * through String.valueOf, so a null prints as "null". mDrawer must be set before this fires,
     * or the position check throws.
     */
    private final Observer switchMail = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            // Skip the notification when the mail screen is already shown
            if (currentServer == null) {
                // With no current server, position 9 is treated as the mail screen and the
                // snackbar is suppressed there.
                if (mDrawer.getCurrentSelectedPosition() == 9)
                    return;
            } else {
                // Without a physical interface, the mail item sits at drawer position 9, so the
                // snackbar is skipped when that item is already selected.
                if (!currentServer.getIsPhysicalInterface() && mDrawer.getCurrentSelectedPosition() == 9)
                    return;

                // With a physical interface, the drawer has one item fewer above mail, so mail
                // sits at position 8.
                if (currentServer.getIsPhysicalInterface() && mDrawer.getCurrentSelectedPosition() == 8)
                    return;

            }
            // The text is read through the application instance rather than this activity, so it
            // does not depend on the activity's own context.
            String mailString = ATraderApp.getInstance().getString(R.string.new_mail_notification, String.valueOf(o));

            // ACTION_SWITCH_MAIL tags the snackbar action so the handler knows to switch to mail.
            showSnackBarWithAction(mailString, ACTION_SWITCH_MAIL);
            // The badge takes the shared unread count from DataModel, not the value passed in o.
            updateMailBadge(DataModel.getInstance().unreadMails);
        }
    };
}
