/*
 * Runs the app's main trading screen: a toolbar, a side drawer of numbered sections, a bottom tab
 * bar and an account summary strip, all above one shared fragment container. Drawer clicks and tab
 * clicks both create each section's fragment on first use, add it under a tag equal to the section
 * number, show it on later visits, and then hide the fragment of the previous section through
 * hidePreviousFragment, so pos and previousSelectedFragIndex must change together. Server replies
 * reach the single IResult callback built in initVolleyCallback, where each tag starts the
 * requests that follow it. Live summary updates come from JedisClient and NotificationService
 * observers that onResume adds and onPause removes.
 */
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
import android.Manifest;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.mikepenz.itemanimators.AlphaCrossFadeAnimator;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import java.util.Calendar;
import java.util.Date;
import com.lanredor.arktrader.model.NotificationService;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import Observers.JedisClient;
import Observers.VolleyDispatcher;
import com.lanredor.arktrader.data.AppManager;
import android.content.Context;
import android.content.IntentFilter;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;
import com.lanredor.arktrader.fingerprint.FingerprintAuthenticationDialogFragment;
import com.lanredor.arktrader.model.RedisReflection;
import com.lanredor.arktrader.util.SoundManager;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.TimerTask;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import java.util.Locale;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuInflater;
import android.view.animation.AlphaAnimation;
import java.util.Arrays;
import tourguide.tourguide.Overlay;
import tourguide.tourguide.ToolTip;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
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
import com.galtaren.lib.chartous.Chart;
import com.galtaren.lib.chartous.ChartControl;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import android.support.v4.app.FragmentPagerAdapter;
import com.lanredor.arktrader.model.Mail;

/**
 * Takes several listener roles at once: drawer item clicks and drawer state, java.util.Observer
 * for JedisClient pushes (handled in update), the click listener for the two summary strips
 * (onClick), and the IChartGetter that hands out the Chart model of the ChartControl view. The
 * mail list and change-password interaction callbacks are also implemented here, as empty or
 * near-empty methods.
 */
public class MainActivity extends AppCompatActivity implements
        ChangePasswordFragment.OnListFragmentInteractionListener,
        MailsFragment.OnListFragmentInteractionListener,
        IChartGetter,
        Drawer.OnDrawerItemClickListener, Drawer.OnDrawerListener, Observer, View.OnClickListener  {

    /**
     * Key under which onSaveInstanceState stores pos. The save and restore methods write the same
     * text as a literal instead of using this constant, so renaming the key means changing all
     * three places together.
     */
    private final static String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    /**
     * Action codes passed to showSnackBarWithAction. Its switch compares against the same literal
     * texts, so each constant and its case label must keep exactly the same value or the snackbar
     * button will do nothing.
     */
    private final static String ACTION_SWITCH_MAIL = "switch_to_mail";
    private final static String ACTION_SWITCH_TRADE = "switch_to_trade";
    /**
     * Drawer identifier 13 only sets pos in onItemClick; the share entry actually added to the
     * drawer carries identifier 16, which is NAV_ID_SHARE.
     */
    public static final int NAV_SHARE_ID = 13;
    private final static String ACTION_SWITCH_HISTORY = "switch_to_history";
    /**
     * References into the options menu. They stay null until onCreateOptionsMenu fills them and
     * are looked up again after each drawer click, which is why several tab handlers check
     * editMenuItem before touching any of them.
     */
    MenuItem doneMenuItem;
    MenuItem checkAllMenuItem;
    MenuItem uncheckAllMenuItem;
    MenuItem favFilter;
    public MenuItem editMenuItem;
    public MenuItem addGroup;
    MenuItem writeMailItem;
    MenuItem sortTimeItem;
    MenuItem sortAlphabetItem;
    /**
     * When true, setChartFragment adds a fresh chart fragment even if one already exists and then
     * clears the flag, so only one call is affected. Nothing in this class sets it to true; the
     * drawer's chart case ignores it.
     */
    public boolean isCalledFromQuotesFragment = false;
    public Toolbar toolbar;
    private ArrayList<Symbol> postTitles = new ArrayList<>();
    SharedPrefsUtils pref = new SharedPrefsUtils();
    TextView toolbar_title;
    private TextView tvVersionCode;
    public Menu menu;
    /**
     * Public flag that onResume resets to false every time the screen comes back to the front.
     */
    public boolean isShowSummary = false;
    public Menu menuMail;
    /**
     * Created anew for each terms-acceptance request, bound to the shared result callback so the
     * reply reaches the AcceptTerms branch.
     */
    VolleyService mVolleyService;
    /**
     * Android keystore handles assigned only inside initShowFingerPrint. initCipher and createKey
     * read them directly, so both must only run after that method has set them up.
     */
    private KeyStore mKeyStore;
    private KeyGenerator mKeyGenerator;
    /**
     * Key aliases for the fingerprint keys; initShowFingerPrint passes the same names as literal
     * text rather than through these constants.
     */
    private static final String DEFAULT_KEY_NAME = "default_key";
    private static final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    /**
     * Built lazily by showProgressDialog and then reused for every later show; hideProgressDialog
     * dismisses it only while it is showing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper, so update() can post its view changes here and have them run on
     * the UI thread whichever thread delivers the notification.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Assigned by initVolleyCallback during onCreate and replaced on every login call. It is null
     * before that first assignment, so any request built earlier would carry no callback.
     */
    IResult mResultCallback = null;
    /**
     * Same Menu object as menu, kept for the chart show and hide helpers. Both helpers check it
     * first and do nothing while it is null, which is the case until onCreateOptionsMenu has run.
     */
    private Menu mMenuOptions = null;
    /**
     * Starts as a Timer with nothing scheduled, so the cancel in onResume is valid on the very
     * first resume. callAsynchronousTask swaps in a new scheduled Timer whenever the app goes to
     * the background.
     */
    private Timer timer = new Timer();
    /**
     * Set to true by the background timer task. On the next onResume it makes initializeRequests
     * run again, which clears it; logOut skips the feed unsubscribe while it is true because the
     * timer already unsubscribed.
     */
    public boolean isLogedout = false;
    private static final String SECRET_MESSAGE = "Very secret message";
    /**
     * Assigned this in onResume, so it only points at this activity once the first resume has
     * happened.
     */
    public Activity ma;
    /**
     * Drawer identifiers for each section. onItemClick switches on the same numbers written as
     * literals, and Integer.toString of the number becomes the fragment tag, so changing a value
     * here means changing the drawer items, the switch and the tab handlers together.
     */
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
    public static final int NAV_ID_FRAG_ABOUT = 11;
    public static final int NAV_ID_FRAG_DEPOSIT = 15;
    public static final int NAV_ID_SHARE = 16;

    /**
     * Identifier and fragment tag of the history section, matching case 5 in onItemClick and the
     * history tab handler.
     */
    public static final int NAV_ID_FRAG_HISTORY = 5;
    /**
     * Same tag the fingerprint dialog fragment is shown under; showFingerprintDialog writes it as
     * a literal.
     */
    private static final String DIALOG_FRAGMENT_TAG = "myFragment";

    /**
     * Account switcher shown at the top of the drawer. Each profile's identifier is its index in
     * mAccountsList after fillSideMenuAccountList has sorted that list, which is how the profile
     * click maps back to an account.
     */
    public AccountHeader headerResult = null;
    /**
     * Built near the middle of onCreate. Many methods call it without a null check, so none of
     * them may run before onCreate has built it.
     */
    public Drawer mDrawer = null;

    /**
     * Kept as a field so updateMailBadge can change its badge in place and push the change back
     * with updateItem.
     */
    public PrimaryDrawerItem mailItem = null;

    //*********************Stack of Fragments********************************
    private QuotesFragment mQuotesFragment = null;
    /**
     * Each section fragment is created on its first visit and afterwards only shown or hidden, so
     * its state survives switching sections. The chart fragment is the one exception:
     * setChartFragment can replace it with a new instance.
     */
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
    /**
     * Taken during field initialization, before onCreate runs. The support fragment manager is
     * created with the activity, so this reference stays valid for the whole activity lifetime.
     */
    // FragmentManager class used to communicate with the fagments added to the activity
    private FragmentManager fragmentManager = getSupportFragmentManager();
    //********************Keep track of number of back presses************
    private int numberOfBackPresses = 0;
    /**
     * Tag number of the section currently on screen. hidePreviousFragment hides the fragment with
     * this tag and then copies pos into it. It starts at 0, a tag no fragment is added under, so
     * the very first switch hides nothing.
     */
    private int previousSelectedFragIndex = 0;
    //********************Track the selected Symbol if any******************
    private String mChartActiveSymbol = null;

    /**
     * Placeholder until onCreate reads the stored period. If nothing is stored, it falls back to
     * DAILY, not to this value.
     */
    //************************Chart Period *********************************
    //*************** Chart Period Field ************************************
    private ServiceConstants.CHART_PERIOD mChartPeriod = ServiceConstants.CHART_PERIOD.ONE_HOUR;


    //**************Save the list of accounts******************************************************
    private ArrayList<Account> mAccountsList = new ArrayList<>();

    /**
     * Set to true in onStop once the whole app has gone to the background and cleared again in
     * onResume.
     */
    public boolean isInBackground = false;
    /**
     * Registered in onCreate through broadcastIntent and unregistered in onDestroy. The field has
     * the same name as its class; inside this class the bare name means the field, except after
     * new, where Java resolves it as the class.
     */
    private BroadcastReceiver NetworkChangeReceiver = null;

    String headertext = "Quotes";

    /**
     * Tour overlay created by showTipEditQuotes. It is cleaned up when the overlay is tapped and
     * in onConfigurationChanged.
     */
    public TourGuide mTutorialHandler;


    /**
     * Read from DataModel in onCreate and read again on each login. Its getIsPhysicalInterface
     * flag chooses between the _p and _q summary strips and changes the menu and mail checks; null
     * is handled as a non-physical server.
     */
    private Server currentServer;
    private static final int PROFILE_SETTING = 100000;


    /**
     * Fade-in animation applied to the two extra summary rows when the strip is toggled in
     * onClick.
     */
    private Animation fadeinAnim;

    /**
     * Section number of the screen being shown. Every tab and drawer handler sets it before
     * calling hidePreviousFragment. It is also saved in onSaveInstanceState and checked by the
     * menu code, where 3 means trade, 5 history and 9 mail.
     */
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
     * Resets the bottom tab icons and labels so that no tab looks active; the chart, settings,
     * about and deposit sections use it because they have no tab of their own. The select* methods
     * give the active label tab_unselect_color and the rest tab_select_color, so setting every
     * label to tab_select_color here gives all of them the inactive look.
     */
    public void unSelectAllTab() {
        // The night-mode flag is read from shared preferences on every call instead of being
        // cached, so a mode change is picked up the next time any tab styling runs.
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {

            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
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

            // Day mode uses the white variants of the chart and mail icons; the quotes, trades,
            // history and news icons are the same drawables in both branches.
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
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
     * Registered for GetClientsSymbols in onResume and removed in onPause. Its update body is
     * empty, so that notification currently has no effect on this screen.
     */
    private final Observer fillAccounts = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
        }
    };

    /**
     * Registered for GetFinancialStanding; each posting redraws the quotes summary strip from
     * DataModel.financialStanding.
     */
    private final Observer fillSummary = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            fillAccountSummary();

        }
    };

    /**
     * Runs when GetNewMails is posted. Unless the mail section is already selected, it shows a
     * snackbar naming the new mail count with a button that switches to mails, then refreshes the
     * drawer badge from DataModel's unread count.
     */
    private final Observer switchMail = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            // Skip the notification when the mail screen is already shown
            if (currentServer == null) {
                if (mDrawer.getCurrentSelectedPosition() == 9)
                    return;
            } else {
                // With a physical-interface server the skip check uses drawer position 8 instead
                // of 9; without server info the non-physical position 9 applies.
                if (!currentServer.getIsPhysicalInterface() && mDrawer.getCurrentSelectedPosition() == 9)
                    return;

                if (currentServer.getIsPhysicalInterface() && mDrawer.getCurrentSelectedPosition() == 8)
                    return;

            }
            // String.valueOf turns the notification argument into the number shown in the message,
            // so a null argument is shown as the text null instead of throwing.
            String mailString = ATraderApp.getInstance().getString(R.string.new_mail_notification, String.valueOf(o));

            showSnackBarWithAction(mailString, ACTION_SWITCH_MAIL);
            // The badge count comes from DataModel rather than from the notification argument, so
            // the badge and the snackbar text can differ.
            updateMailBadge(DataModel.getInstance().unreadMails);
        }
    };

    /**
     * Builds the whole screen in a fixed order: locale and night mode before setContentView so the
     * inflated views pick them up, then view lookups, tab listeners, the account header and the
     * drawer, then the chart symbol and period, the image loader, the first-run fingerprint offer,
     * the rating prompt and the network receiver. Later methods use mDrawer, the summary views and
     * the menu fields freely, so this order has to complete before any of them run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated so that views and strings loaded below use the chosen
        // language.
        setLocale();
        fadeinAnim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        // Setting the default night mode before setContentView keeps the first inflation in the
        // right theme.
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
        // Landscape is allowed only when the user preference says so; otherwise the screen is
        // locked to portrait. onItemClick applies the same rule again after every drawer click.
        if (UserPreferences.getInstance().isAllowLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        toolbar = findViewById(R.id.toolbar);
        bottomTab = findViewById(R.id.bottomTab);
        viewPager = findViewById(R.id.viewPager);

        // When select_mode is false or absent, false is written back explicitly and editMenuItem
        // is shown one second later. The delay gives onCreateOptionsMenu time to run first,
        // because editMenuItem is still null at this point.
        boolean editButtonDisplay = SharedPrefsUtils.getBooleanPreference(getApplicationContext(), "select_mode");
        if (!editButtonDisplay) {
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
        // The chart tab is removed from the bottom bar; the chart section stays reachable through
        // the drawer's chart entry.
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
        // The quote icon is set here up front; the select* methods overwrite it as soon as any tab
        // or drawer section is chosen.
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
        // The physical-interface strip starts hidden; onResume decides which of the two strips is
        // actually shown.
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

        // For servers that treat commission as premium, the quotes summary labels switch to
        // alternate wording. Only the label texts change; the values are filled the same way by
        // fillAccountSummary.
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
        // Both summary strips send their taps to onClick, which toggles the extra summary rows.
        llAccSumm_q.setOnClickListener(this);
        llAccSumm_p.setOnClickListener(this);

        // The built-in action bar title is blanked and toolbar_title carries the section name
        // instead, so every section change sets toolbar_title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar_title.setText(R.string.drawer_item_quotes_header);
        // Must run before any request made below or in onResume, so that mResultCallback is not
        // null when DataModel or VolleyService receives it.
        initVolleyCallback();
        // Each tap flips the stored hidden flag and reapplies visibility through summaryHidden, so
        // the choice persists across launches.
        llbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences.getInstance().setSummaryHidden
                        (!UserPreferences.getInstance().getSummaryHidden());
                summaryHidden();
            }
        });
        // Only the exact text false, in any letter case, opens the terms dialog. If the launching
        // intent has no termaccepted extra, getStringExtra returns null, the call throws, and the
        // catch logs it without showing the dialog.
        try {
            if (getIntent().getStringExtra("termaccepted").equalsIgnoreCase("false")) {
                showCustomDialog();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        // Quotes tab. The tab handlers repeat the drawer's add-or-show steps instead of calling
        // onItemClick, then sync the drawer. The fragment is added under the tag 1, the same tag
        // the drawer's quotes case uses, so both paths find the one instance.
        quoteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = 1;
                if (mQuotesFragment == null) {
                    mQuotesFragment = new QuotesFragment();
                    try {
                        // commit throws IllegalStateException once the activity has saved its
                        // state; the retry with commitAllowingStateLoss still applies the change,
                        // but it can be lost if the activity is later restored from that saved
                        // state.
                        fragmentManager.beginTransaction().add(R.id.container, mQuotesFragment, Integer.toString(1)).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().add(R.id.container, mQuotesFragment, Integer.toString(1)).commitAllowingStateLoss();
                    }
                } else {
                    try {
                        // findFragmentByTag returns the instance added earlier under tag 1; show
                        // makes it visible again without recreating its view.
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(1))).commit();
                    } catch(IllegalStateException e){
                        fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(1))).commitAllowingStateLoss();
                    }
                }
                // Must come after pos has been set: it hides the fragment of the previous section
                // and records pos as the current one.
                hidePreviousFragment();
                selectQuote();
                MainActivity.this.headertext = getResources().getString(R.string.drawer_item_quotes_header);
                if (mQuotesFragment != null) {
                    mQuotesFragment.setSummary();
                }

                // The menu items stay null until onCreateOptionsMenu has run. editMenuItem is the
                // one checked because the items are assigned together there; the sort-time item
                // sits in its own try so a failure on it does not stop the rest.
                if (editMenuItem != null) {
                    editMenuItem.setVisible(true);
                    addGroup.setVisible(true);
                    writeMailItem.setVisible(false);
                    sortAlphabetItem.setVisible(false);
                    try {
                        sortTimeItem.setVisible(false);
                    } catch (Exception e) {
                    }
                    checkAllMenuItem.setVisible(false);
                    uncheckAllMenuItem.setVisible(false);
                    doneMenuItem.setVisible(false);
                }
                toolbar_title.setText(R.string.drawer_item_quotes_header);
                // Unlike the other tab handlers, this selection omits the false flag, so the
                // drawer library fires its click listener and onItemClick runs the quotes case as
                // well.
                mDrawer.setSelection(1L);
            }
        });
        // Chart tab, hidden from the bar in onCreate. It goes through setChartFragment, which
        // honours isCalledFromQuotesFragment, then syncs the drawer.
        chartLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("test_chart","test_chart");
                pos = 2;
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
                // The false flag marks the chart entry in the drawer without firing onItemClick
                // again for the same section.
                mDrawer.setSelection(2L, false);
                MainActivity.this.headertext = getResources().getString(R.string.drawer_item_chart_header);
                toolbar_title.setText(R.string.drawer_item_chart_header);
            }
        });
        // Net trade tab, tag 4. selectNetTrade also posts GetOpenPositions, so entering this
        // section asks listeners to reload open positions.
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
        // Trade tab, tag 3. The sort item shown is the opposite of the active order: when sorting
        // by name the time option is shown, otherwise the alphabet option, so tapping it switches
        // the order.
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
                    // Same opposite-option rule that onItemClick applies for pos 3 and 5, kept
                    // here because tab taps do not run that method.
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
        // Accounts tab, tag 6; the section shares the accounts styling with the mail section.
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
        // History tab, tag 5. After the add or show, initHistoryByDate runs only when the fragment
        // reports isLoaded, so a fragment that has not finished loading is not asked to reload.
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
                if (mHistoryFragment.isLoaded) {
                    mHistoryFragment.initHistoryByDate();
                }
                hidePreviousFragment();
                selectHistory();
                // Here the title and drawer sync sit inside the menu null check, so before the
                // menu exists this handler switches the fragment but leaves the toolbar title and
                // drawer selection as they were.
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
        // News tab, tag 8; the same identifier the drawer's news entry uses.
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
        if (Boolean.valueOf(SharedPrefsUtils.getBooleanPreference(this, "Backed_read")) == null) {
            SharedPrefsUtils.setBooleanPreference(this, "Backed_read", false);
        }
        // Account header. Tapping a profile maps its identifier back to an index in mAccountsList
        // and selects that account. The bounds check skips identifiers beyond the current list,
        // e.g. identifiers 0 to 2 with only two accounts left ignore identifier 2. Returning false
        // leaves the event unconsumed so the header library continues its default handling.
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(true)
                .withHeaderBackground(R.drawable.bg_gradient_dark)
                .withCompactStyle(true)
                .withOnProfileClickDrawerCloseDelay(300)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        int accInd = (int) profile.getIdentifier();
                        if (accInd < mAccountsList.size()) {
                            try {
                                Account acc = mAccountsList.get(accInd);
                                selectAccount(acc);
                            } catch (Exception e) {
                                // A failure while switching accounts is sent as a custom analytics
                                // event tagged with place 7 and then shown in the app's error
                                // dialog.
                                Answers.getInstance().logCustom(new CustomEvent("General Exception")
                                        .putCustomAttribute("Exception", "7" + e.toString())
                                        .putCustomAttribute("Caller_Name", "ExceptionPlace" + "7"));
                                e.printStackTrace();
                                Object error = e.getMessage();
                                // error is passed on either as the exception's message text or,
                                // when that is null, as the Integer id of the generic error
                                // string.
                                if (error == null)
                                    error = R.string.error_unknown;
                                ATraderApp.getInstance().showErrorDialog(error);
                            }

                        }
                        return false;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();
        currentServer = DataModel.getInstance().currentServerInfo();
        // Built separately and inserted into the drawer list so updateMailBadge can update it in
        // place; its identifier 9 routes clicks to the mails case.
        mailItem = new PrimaryDrawerItem()
                .withName(R.string.drawer_item_mails_header).withSelectedTextColor(Color.parseColor("#30BC97")).
                withIcon(R.drawable.ic_green_mail).withIdentifier(9).withBadge(">");

        // Every entry's identifier equals its onItemClick case and the tag its fragment is added
        // under, from 1 for quotes to 16 for share. Divider items also take up places in the list,
        // so positions returned by getCurrentSelectedPosition do not equal these identifiers. Item
        // clicks are delivered 250 ms after the tap.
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
        // Needs mDrawer to exist, because updateMailBadge ends by pushing the item into it.
        updateMailBadge(DataModel.getInstance().unreadMails);
        mDrawer.getStickyFooter().setPadding(0, 0, 0, 0);

        SharedPrefsUtils prefsUtils = SharedPrefsUtils.getInstance();
        String depoUrl = prefsUtils.getDepositUrl(this);

        // The deposit entry is added only when a deposit URL is stored; an empty string means the
        // section is absent. Identifier 15 leads to the deposit case, which loads the same URL,
        // and premium-commission servers get the alternate entry name.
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
        // Builds a plain-text share intent with the company name as subject and a store link in
        // the body, offered through a chooser. The drawer's share case builds the same text.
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

        // Shows version name and code together, e.g. v2.0 (15). NameNotFoundException is a checked
        // exception of getPackageInfo and has to be caught even for the app's own package.
        try {
            tvVersionCode.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " (" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (currentServer != null) {
            currentServer.getIsPhysicalInterface();
        }
        // The footer logout runs the same logOut as the menu action and the drawer's logout
        // identifier.
        footerLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });

        // The stored default tab is counted from 0 while drawer identifiers start at 1, so tab 0
        // selects identifier 1 (quotes). This selection fires the drawer's click listener, so
        // onItemClick builds the starting fragment.
        mDrawer.setSelection(UserPreferences.getInstance().getDefaultTab() + 1);
        int curSelectedPos = mDrawer.getCurrentSelectedPosition();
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

        // When no chart symbol is stored, the first checked symbol of type 1 in DataModel becomes
        // the chart symbol and is saved through setChartActiveSymbol, so later launches restore it
        // directly.
        mChartActiveSymbol = UserPreferences.getInstance().getChartSymbol();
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
        // Configures the ImageLoader singleton to cache images in memory and on disk by default
        // for all later loads.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);
        // FingerprintManager only exists from API 23. The first-run flag is cleared before any
        // device check, so the offer is made at most once even on devices that cannot use it; it
        // appears only with the permission granted, a secure lock screen, fingerprint hardware and
        // at least one enrolled fingerprint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerPrintManager = getSystemService(FingerprintManager.class);
            KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
            boolean isFirstRun = UserPreferences.getInstance().isFirstRun();
            if (isFirstRun) {
                UserPreferences.getInstance().setFirstRun(false);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED &&
                        keyguardManager.isKeyguardSecure() &&
                        fingerPrintManager != null &&
                        fingerPrintManager.isHardwareDetected() &&
                        fingerPrintManager.hasEnrolledFingerprints()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // getSelectedServerName is passed to getString, so it returns a string
                    // resource id rather than text.
                    builder.setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName()));
                    builder.setMessage(getString(R.string.finger_print_confirm_content));
                    // Yes starts key setup; the enabled flag is stored only later, in
                    // onAuthenticated, after a successful fingerprint. No stores the flag as false
                    // at once.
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

                    // getButton only returns the buttons after show has created the dialog's
                    // views, which is why their colors are applied here; both buttons get the same
                    // color in each branch.
                    Button nbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button pbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    isnight = SharedPrefsUtils.getBooleanPreference(this, "isnightmode");
                    if (isnight) {
                        nbutton.setTextColor(Color.WHITE);
                        pbutton.setTextColor(Color.WHITE);
                        bottomTab.setBackgroundColor(Color.BLACK);
                    } else {
                        bottomTab.setBackgroundColor(Color.BLACK);
                        nbutton.setTextColor(Color.BLACK);
                        pbutton.setTextColor(Color.BLACK);
                    }
                }
            }
        }
        // The first launch stores the install time. Later launches count whole days since then
        // using integer division, e.g. 10.9 days' worth of milliseconds gives 10. From day 10
        // onward the rating dialog is requested on each creation of this activity; whether it
        // actually appears is left to the dialog library.
        long installedDate = ApplicationPreferences.getInstance().getInstalledDate();
        Date date = new Date(System.currentTimeMillis());

        if (installedDate == 0) {
            ApplicationPreferences.getInstance().setInstalledDate(date.getTime());
        } else {
            final Date installedFormattedDate = new Date(installedDate);
            Calendar c = Calendar.getInstance();
            long dateInMillis = c.getTimeInMillis();
            long days = (dateInMillis - installedFormattedDate.getTime()) / (24 * 60 * 60 * 1000);
            if (days >= 10) {
                final String companyNameString = UserPreferences.getInstance().getSelectedServerCompany();
                // Ratings at or below the upper bound of 4 stars go to the low-rating listener
                // instead of the store page; 5 stars is the only rating sent on to the store.
                FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, "feedback@vendor.example")
                        .setRateText("Tap a star to rate it on the store.")
                        .setTitle("Enjoying " + companyNameString + "?")
                        .setForceMode(false)
                        .setStarColor(Color.argb(255, 86, 193, 229))
                        .setUpperBound(4)
                        .setNegativeReviewListener(new NegativeReviewListener() { // OVERRIDE mail intent for negative review
                            @Override
                            public void onNegativeReview(int stars) {
                                // Opens a mail composer whose subject holds the company name and
                                // star count and whose body starts a numbered list of notes,
                                // offered through a chooser.
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto", "feedback@vendor.example", null));
                                intent.putExtra(Intent.EXTRA_SUBJECT, companyNameString + " Feedback - " + stars + " star(s) review");
                                intent.putExtra(Intent.EXTRA_TEXT, "I gave " + stars + " star(s) review to the App because my notes are: \n\n 1) ");
                                startActivity(Intent.createChooser(intent, "Send your feedback..."));
                            }
                        })
                        .setReviewListener(new ReviewListener() {
                            // No extra action is taken after a high rating; the dialog library
                            // handles that case itself.
                            @Override
                            public void onReview(int stars) {
                            }
                        });
                fiveStarsDialog.showAfter(0);
            }
        }
        // Closes the drawer that withShowDrawerOnFirstLaunch or the default selection may have
        // left open.
        mDrawer.closeDrawer();
        // The receiver is created and registered once per onCreate; onDestroy unregisters it.
        NetworkChangeReceiver = new NetworkChangeReceiver();

        broadcastIntent();


    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Menu

    public void updateMailBadge(int amount)
    {
        // A positive count shows the number on a red badge, e.g. 3 unread gives a badge of 3. Zero
        // or a negative count restores the > marker with the default badge style.
        if (amount > 0)
            mailItem
                    .withBadge(String.valueOf(amount))
                    .withBadgeStyle(new BadgeStyle()
                            .withTextColor(Color.WHITE)
                            .withColorRes(R.color.md_red_700));
        else
            mailItem
                    .withBadge(">")
                    .withBadgeStyle(new BadgeStyle());

        // The item was changed in place; updateItem redraws it in the drawer, so mDrawer must
        // already be built.
        mDrawer.updateItem(mailItem);
    }

    /**
     * Marks the news tab active: its label takes tab_unselect_color, the active color in these
     * methods, and in night mode its icon becomes the green variant while the day branch keeps the
     * plain news icon. The economic calendar section also uses this styling because it has no tab.
     */
    public void selectNews() {

        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.news_green));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {

            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        }
    }

    /**
     * Used for the accounts and mail sections. In night mode the accounts icon becomes the white
     * variant, but every label keeps tab_select_color, so no label is shown as active.
     */
    public void selectAccounts() {
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.white_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {

            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));

        }
    }

    /**
     * Highlights history with the green icon and the tab_unselect_color label. The net-trade tint
     * is set twice in each branch and the second call, tab_select_color, is the one that stays.
     */
    public void selectHistory() {
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.history_green));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.history_green));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));

        }
    }

    /**
     * Besides restyling the tabs, it posts GetOpenPositions and GetPendingOrdersWithMO, so every
     * entry into the trade section, from tab or drawer, asks listeners to reload trade data.
     */
    public void selectTrade() {
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.trade_green));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.trade_green));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));

        }
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetOpenPositions", null);
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetPendingOrdersWithMO", null);
    }

    /**
     * Net trade uses one icon drawable in both states and shows selection through its color
     * filter, where tab_unselect_color is the active tint. In day mode the news icon is also
     * switched to newstabselect.
     */
    public void selectNetTrade() {
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_unselect_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_unselect_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.newstabselect));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        }
        // Entering net trade asks listeners to reload open positions, but not pending orders as
        // the trade section does.
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetOpenPositions", null);
    }

    /**
     * Marks quotes active with the green quote icon and the tab_unselect_color label; every other
     * tab gets its inactive look.
     */
    public void selectQuote() {
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.quote_green));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.quote_green));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        }
    }

    /**
     * Sets up the keystore, the key generator and an AES/CBC/PKCS7 cipher, checks that the device
     * can use fingerprint authentication, then creates two keys and opens the dialog. Failing to
     * obtain the keystore, generator or cipher throws a RuntimeException, while each unmet device
     * condition only shows a toast and returns. A RuntimeException from createKey is caught and
     * its message shown.
     */
    public void initShowFingerPrint() {

        // Set up the KeyStore and KeyGenerator
        try {
            // AndroidKeyStore holds the key material inside the platform store; this code only
            // refers to keys by alias.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
        try {
            mKeyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }

        // Set up the cipher
        Cipher cipher;
        try {
            // The transformation becomes AES/CBC/PKCS7Padding, matching the block mode and padding
            // each key is generated with in createKey; a key created with different settings would
            // make cipher.init fail.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        KeyguardManager keyguardManager = null;
        FingerprintManager fingerprintManager = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyguardManager =
                        getSystemService(KeyguardManager.class);
                fingerprintManager =
                        getSystemService(FingerprintManager.class);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without a secure lock screen the platform cannot create keys that require
                    // user authentication, so setup stops here.
                    if (!keyguardManager.isKeyguardSecure()) {
                        // Show a message that the user hasn't set up a lock screen.
                        Toast.makeText(this,
                                "Secure lock screen hasn't set up.\n"
                                        + "Go to 'Settings -> Security -> Fingerprint' to set up a fingerprint",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A missing permission shows the same enrollment hint as the missing hardware
                    // and missing fingerprint cases.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                        // This happens when no fingerprint scanner is present.
                        Toast.makeText(this,
                                "Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint",
                                Toast.LENGTH_LONG).show();
                        return;
                    }


                    if (!fingerprintManager.hasEnrolledFingerprints()) {

                        Toast.makeText(this, "Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint",
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Set up the keys
                    try {
                        // default_key is made invalid when a new fingerprint is enrolled, while
                        // key_not_invalidated survives enrollment on API 24 and above. Only
                        // default_key is passed to the dialog here.
                        createKey("default_key", true);
                        createKey("key_not_invalidated", false);
                        showFingerprintDialog(cipher, "default_key");
                    } catch (RuntimeException e) {
                        // There was a fatal error when setting up the keys; only report it.
                        Toast.makeText(this,
                                e.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }

                }

            }

    }

    /**
     * Initialize the {@link Cipher} instance with the created key in the {@link #createKey(String, boolean)} method.
     *
     * @param keyName the key name to init the cipher
     * @return {@code true} if initialization is successful, {@code false} if the key could not be
     * loaded or used, for example when the lock screen has been disabled or reset after the key was
     * generated, or a fingerprint got enrolled after the key was generated.
     */
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            // load(null) must be called before entries can be read from AndroidKeyStore; it takes
            // no input stream or password.
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
            // When the key has been invalidated, init throws KeyPermanentlyInvalidatedException, a
            // subclass of InvalidKeyException, so that case lands in the false branch and the
            // caller shows the new-enrollment stage.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            return false;
        }
    }

    /**
     * Called when the fingerprint is recognized
     */
    public void onAuthenticated(boolean withFingerprint,FingerprintManager.CryptoObject cryptoObject) {
        // The enabled flag is stored after tryEncrypt whether or not the encryption worked,
        // because tryEncrypt only shows a toast when it fails. When withFingerprint is false
        // nothing is recorded.
        if (withFingerprint) {
            // If the user has authenticated with fingerprint, verify that using cryptography.
            tryEncrypt(cryptoObject.getCipher());
            UserPreferences.getInstance().setFingerPrintEnabled(true);
        }
    }

    /**
     * Tries to encrypt some data with the generated key in {@link #createKey} which is
     * only works if the user has just authenticated via fingerprint.
     */
    private void tryEncrypt(Cipher cipher) {
        // doFinal only succeeds with a key that requires authentication if the cipher was unlocked
        // by the fingerprint. The encrypted bytes are thrown away; the call only proves the key
        // can be used.
        try {
           cipher.doFinal("Very secret message".getBytes());

        } catch (BadPaddingException | IllegalBlockSizeException e) {
            Toast.makeText(this, "Failed to encrypt the data with the generated key. "
                    + "Please retry", Toast.LENGTH_LONG).show();

        } catch (IllegalStateException e) {

            Toast.makeText(this, "Failed to encrypt the data with the generated key. "
                    + "Please retry", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Creates a symmetric key in the Android Key Store which can only be used after the user has
     * authenticated with fingerprint.
     *
     * @param keyName                          the name of the key to be created
     * @param invalidatedByBiometricEnrollment if {@code false} is passed, the created key will not
     *                                         be invalidated even if a new fingerprint is enrolled.
     *                                         It only takes effect on API level 24 and above.
     */

    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            // The store is loaded before generating, and every run of initShowFingerPrint
            // generates both keys again under the same aliases.
            mKeyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder

            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // KeyGenParameterSpec.Builder#setInvalidatedByBiometricEnrollment is only
            // available on API level 24 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On older versions this call is skipped, so the invalidatedByBiometricEnrollment
                // argument has no effect there.
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }

            // Because user authentication is required with no validity window, every use of the
            // key needs a fresh authentication; that is why the cipher is handed to the dialog
            // wrapped in a CryptoObject.
            mKeyGenerator.init(builder.build());
            mKeyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException e) {
            // Checked failures are wrapped in RuntimeException so the catch in initShowFingerPrint
            // can show their message as a toast.
            throw new RuntimeException(e);
        } catch (IllegalStateException e) {
            throw new RuntimeException(e);

        }
    }

    public void showFingerprintDialog(Cipher cipher, String keyName) {
        // If the cipher initialises, the dialog starts at the FINGERPRINT stage, or at PASSWORD
        // when the stored use-fingerprint preference is false (it defaults to true). If the key
        // could not be used, the dialog opens at NEW_FINGERPRINT_ENROLLED. Both paths wrap the
        // same cipher and show the dialog under the same tag.
        if (initCipher(cipher, keyName)) {

            FingerprintAuthenticationDialogFragment fragment
                    = new FingerprintAuthenticationDialogFragment();
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            if(UserPreferences.getInstance().getBoolean(getString(R.string.use_fingerprint_to_authenticate_key),true)){
                fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
                Log.e("hbvfnlkmslzdfc","hbcjsndkjsemkls");
            }else {
                Log.e("hbvfnlkmslzdfc====","hbcjsndkjsemkls");
                fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.PASSWORD);
            }
            fragment.show(getSupportFragmentManager(), "myFragment");
        } else {
            Log.e("hbvfnlkmslzdfc====>>","hbcjsndkjsemkls");
            // The key could not be used, e.g. the lock screen has been disabled or a new
            // fingerprint got enrolled, so ask the user to authenticate again first.
            FingerprintAuthenticationDialogFragment fragment
                    = new FingerprintAuthenticationDialogFragment();
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fragment.setStage(
                    FingerprintAuthenticationDialogFragment.Stage.NEW_FINGERPRINT_ENROLLED);
            fragment.show(getSupportFragmentManager(), "myFragment");

        }
    }

    /**
     * Returns null until the settings section has been opened at least once from the drawer.
     */
    public SettingsFragment getSettingsFragment() {
        return mSettingsFragment;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * Runs on every return to the screen: chooses the summary strip for the server type, reapplies
     * the hidden state and colors, refills the summary and account list, registers the observers
     * that onPause removes, marks this as the current activity and, when the background timer
     * logged out or no account is selected yet, runs the login path again.
     */
    @Override
    public void onResume() {

        super.onResume();


        // Physical-interface servers show the _p strip, all others the _q strip; summaryHidden
        // below can still hide whichever one is chosen.
        if ((currentServer != null) && currentServer.getIsPhysicalInterface()) {

            llAccSumm_q.setVisibility(View.GONE);
            llAccSumm_p.setVisibility(View.VISIBLE);
        } else {

            llAccSumm_q.setVisibility(View.VISIBLE);
            llAccSumm_p.setVisibility(View.GONE);
            // When the summary is not expanded, rows 2 and 3 are hidden. Nothing here makes them
            // visible again; that happens only through the strip tap in onClick.
            if (!UserPreferences.getInstance().getSummaryExpanded()) {

                llAccSummRow2.setVisibility(View.GONE);
                llAccSummRow3.setVisibility(View.GONE);
            }
        }

        // Runs after the strip choice so a user-hidden summary overrides the VISIBLE just set
        // above.
        summaryHidden();


        // Night mode uses dark backgrounds and separators with white value text; day mode uses
        // white backgrounds, light grey separators and black text. fillAccountSummary, called
        // next, can still turn the values red for a low margin level.
        if(SharedPrefsUtils.getBooleanPreference(this,"isnightmode")){


            parentLayout.setBackgroundColor(Color.parseColor("#0A0C18"));
            llAccSumm_q.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.darkfsbackground));
            creditsaperator.setBackgroundColor(Color.parseColor("#242638"));
            accountlabelsaperator.setBackgroundColor(Color.parseColor("#242638"));
            marginlevelsaperator.setBackgroundColor(Color.parseColor("#242638"));
            usedmarginsaperator.setBackgroundColor(Color.parseColor("#242638"));
            equitysaperator.setBackgroundColor(Color.parseColor("#242638"));
            floatingsaperator.setBackgroundColor(Color.parseColor("#242638"));
            marginsaperator.setBackgroundColor(Color.parseColor("#242638"));
            balancesaperator.setBackgroundColor(Color.parseColor("#242638"));

            txtvUsedMargin.setTextColor(Color.WHITE);
            txtvBalance.setTextColor(Color.WHITE);
            txtvFreeMargin.setTextColor(Color.WHITE);
            txtvFloatingPL.setTextColor(Color.WHITE);
            txtvEquity.setTextColor(Color.WHITE);
            txtvMarginLevel.setTextColor(Color.WHITE);
            txtvCredit.setTextColor(Color.WHITE);


        }else {
            parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            llAccSumm_q.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.white_more_left_right_round));
            balancesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            creditsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            accountlabelsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            marginlevelsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            usedmarginsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            equitysaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            floatingsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            marginsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            txtvUsedMargin.setTextColor(Color.BLACK);
            txtvBalance.setTextColor(Color.BLACK);
            txtvFreeMargin.setTextColor(Color.BLACK);
            txtvFloatingPL.setTextColor(Color.BLACK);
            txtvEquity.setTextColor(Color.BLACK);
            txtvMarginLevel.setTextColor(Color.BLACK);
            txtvCredit.setTextColor(Color.BLACK);
        }

        // Both refreshes read DataModel directly, so they show whatever data is already loaded
        // even before the login chain completes.
        fillAccountSummary();
        fillSideMenuAccountList();



        // Subscribes to JedisClient pushes, which arrive in update, and cancels the background
        // timer started in onStop, so returning within two minutes keeps the session running.
        JedisClient.getInstance().addObserver(this);
        timer.cancel();

        // Several app-wide references are pointed at this activity so other code can reach it
        // while it is in front.
        ATraderApp.currentActivity = this;
        Global.setAlwaysOnAndFullScreen(this);
        ma = this;
        ATraderApp.mainActivity = this;
        isShowSummary = false;
        isInBackground = false;

        // Called only for its side effect of making sure the singleton exists.
        RedisReflection.getInstance();

        //ArkTrader settings
        JedisClient.getInstance().setJedisUrl(SharedPrefsUtils.getInstance().getJedisUrl(this),SharedPrefsUtils.getInstance().getJedisPassword(this));

        // isLogedout comes from the background timer; a null selected account means neither the
        // GetUser reply nor selectAccount has set one in this process yet.
        if (isLogedout || DataModel.getInstance().mSelectedAccountId == null) {
            initializeRequests();
        }

        // With auto-login on and no user id in DataModel, the first server is set on the REST
        // client before requests go out.
        if (ApplicationPreferences.getInstance().isAutoLogin() && DataModel.getInstance().getUserId() == null) {
            DataModel.getInstance().setFirstServerAtRestClient();
        }
        // switchMail, fillAccounts and fillSummary are final fields, so deleteObservers can remove
        // exactly the instances added here.
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetNewMails", switchMail);
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetClientsSymbols", fillAccounts);
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetFinancialStanding", fillSummary);
        // The badge is refreshed from DataModel on each resume, covering mail that arrived while
        // the screen was paused.
        updateMailBadge(DataModel.getInstance().unreadMails);
    }

    ///Rest handler
    protected void initializeRequests() {
        // With auto-login on and fingerprint off, it logs in directly with the stored credentials.
        // With fingerprint on, it marks the session as logout and hands the credentials to
        // LoginActivity. Without auto-login it logs out. isLogedout is cleared afterwards; if
        // anything throws, the exception is only logged and the flag stays set.
        try {
            if (ApplicationPreferences.getInstance().isAutoLogin()) {
                if (!UserPreferences.getInstance().isFingerPrintEnabled()) {

                    login(
                            ApplicationPreferences.getInstance().getUsername(),
                            ApplicationPreferences.getInstance().getPassword()
                    );

                } else {
                    String username = ApplicationPreferences.getInstance().getUsername();
                    String password = ApplicationPreferences.getInstance().getPassword();
                    SharedPrefsUtils.getInstance().checkSession(this, "logout");
                    startLoginActivity(username, password);


                }

            } else {

                logOut();
            }
            isLogedout = false;
        } catch (Exception e) {
            Log.e("mainacerror", e.toString());

        }
    }

    protected void login(String userName, String pass) {

        // Shows DataModel's progress dialog and rebuilds the callback before sending. The server
        // name is the current server's company name, or the saved server name when no server info
        // exists; the base URL is reset to the saved server first so the request goes there.
        DataModel.getInstance().showProgressDialog(MainActivity.this);
        initVolleyCallback();
        currentServer = DataModel.getInstance().currentServerInfo();
        String serverName = (currentServer == null) ? SharedPrefsUtils.getServerName(this) : currentServer.getStrCompanyName();
        DataModel.getInstance().setLatestUrl(SharedPrefsUtils.getInstance().getServerUrl(MainActivity.this));
        DataModel.getInstance().login(userName, pass, serverName, true, this, mResultCallback);


    }

    public void broadcastIntent() {
        // Listens for the connectivity-change broadcast; it is called once from onCreate and
        // matched by the unregister in onDestroy.
        registerReceiver(NetworkChangeReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onDestroy() {
        // clearReferences runs before super so the app stops pointing at this activity before it
        // is torn down. unregisterReceiver throws IllegalArgumentException for a receiver that was
        // never registered, so it relies on broadcastIntent having run in onCreate.
        clearReferences();
        unregisterReceiver(NetworkChangeReceiver);

        super.onDestroy();
    }

    private void clearReferences() {
        // Clears the app-wide current activity only if it is still this one, so a newer activity
        // that has already registered itself is left alone.
        Activity currActivity = ATraderApp.getInstance().getCurrentActivity();
        if (this.equals(currActivity))
            ATraderApp.getInstance().setCurrentActivity(null);

    }

    @Override
    public void onPause() {
        // Observers are removed before super so no push redraws this screen once it has left the
        // foreground.
        deleteObservers();
        super.onPause();


    }

    @Override
    public void onStop() {
        super.onStop();
        // Background work starts only when no screen of this app is started any more, not when
        // switching between this app's own screens.
        if (isApplicationSentToBackground(this)) {
            // Arms the two-minute background timer; onResume cancels it if the user returns
            // sooner.
            callAsynchronousTask();

            isInBackground = true;
        }
    }

    public void deleteObservers() {
        // Mirrors the registrations made in onResume; logOut also calls it right after queuing its
        // request.
        JedisClient.getInstance().deleteObserver(this);
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetNewMails", switchMail);
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetClientsSymbols", fillAccounts);
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetFinancialStanding", fillSummary);
    }

    public boolean isApplicationSentToBackground(final Context context) {
        // Since Android 5, getRunningTasks lists only this app's own tasks. The app's activity
        // callbacks set this flag once its last started screen stops.
        return AppManager.instance.getGoToBackground();
    }

    @Override
    public void onBackPressed() {
        // A visible ChangePassword fragment is popped first. Otherwise the first back press opens
        // the drawer, shows a hint toast and arms a three-second window, and a second press within
        // that window plays the logout sound and finishes. For example, back then back within 3 s
        // exits, while back, a 4 s wait, then back starts over. If the drawer is already open, the
        // first press only closes it and arms nothing.
        ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentByTag("ChangePassword");
        if (changePasswordFragment != null && changePasswordFragment.isVisible()) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (numberOfBackPresses == 0) {
                if (!mDrawer.isDrawerOpen()) {
                    mDrawer.openDrawer();
                    numberOfBackPresses = 1;
                    // A new Timer is created for each arming press; its task resets the counter to
                    // 0 after 3000 ms.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            numberOfBackPresses = 0;
                        }
                    }, 3000);
                    ATraderApp.getInstance().showToast(R.string.BackPressed, 0, true);
                } else
                    mDrawer.closeDrawer();
            } else {
                SoundManager.getInstance().playSound(this, "logout");
                finish(); // finishes the activity, goes back to where you were before
                super.onBackPressed();
            }
        }
    }

    private void setChartFragment(int position) {
        // Unlike the other sections, a new chart fragment is added whenever
        // isCalledFromQuotesFragment is set, even if one exists; the flag is cleared first so only
        // one call rebuilds. Otherwise the fragment under tag 2 is shown again.
        if (mChartFragment == null || isCalledFromQuotesFragment == true) {
            isCalledFromQuotesFragment = false;
            mChartFragment = new TradingWebViewFragment();
            try {
                fragmentManager.beginTransaction().add(R.id.container, mChartFragment, Integer.toString(2)).commit();
            } catch (IllegalStateException e) {
                fragmentManager.beginTransaction().add(R.id.container, mChartFragment, Integer.toString(2)).commitAllowingStateLoss();
            }

        } else {
            try {
                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(2))).commit();
            } catch (IllegalStateException e) {
                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(2))).commitAllowingStateLoss();
            }
        }
        toolbar_title.setText(R.string.drawer_item_chart_header);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // Selecting the saved identifier fires the drawer's click listener, so onItemClick
        // rebuilds the section that was on screen.
        if (savedInstanceState.containsKey("selected_navigation_item")) {
            mDrawer.setSelection(savedInstanceState.getInt("selected_navigation_item"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // pos holds a drawer identifier, so the restore path can pass it straight to setSelection.
        outState.putInt("selected_navigation_item", pos);

    }

    @Override
    public void onDrawerOpened(View drawerView) {

        // When drawer position 1 is selected, the quotes tutorial overlay is removed so it does
        // not sit over the open drawer.
        if (mDrawer.getCurrentSelectedPosition() == 1) {
            if (mQuotesFragment != null && mQuotesFragment.mTutorialHandler != null)
                mQuotesFragment.mTutorialHandler.cleanUp();
        }
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // Handles drawer selections by identifier. Each fragment section sets pos, shows the
        // bottom bar, sets the title, adds its fragment under the identifier as tag on first use
        // or shows the existing one, hides the previous one and restyles the tabs. Afterwards
        // night mode, orientation and menu visibility are reapplied for the new pos. Returning
        // false leaves the event unconsumed, so the drawer library closes the drawer.
        if (drawerItem != null) {
            int itemId = (int) drawerItem.getIdentifier();
            // Clicks arriving after finish skip the navigation switch, but the night-mode,
            // orientation and menu code below still runs.
            if (!isFinishing()) {
                switch (itemId) {

                    case 1:

                        pos = 1;
                        bottomTab.setVisibility(View.VISIBLE);
                        toolbar_title.setText(R.string.drawer_item_quotes_header);
                        if (mQuotesFragment == null) {
                            mQuotesFragment = new QuotesFragment();
                            try {
                                // The identifier as text is the tag, e.g. identifier 1 gives tag
                                // 1, the same tag the quotes tab handler uses, so both paths find
                                // the same fragment.
                                fragmentManager.beginTransaction().add(R.id.container, mQuotesFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mQuotesFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }
                        hidePreviousFragment();
                        selectQuote();


                        break;

                    case 2:
                        bottomTab.setVisibility(View.VISIBLE);
                        toolbar_title.setText(R.string.drawer_item_chart_header);
                        pos = 2;
                        // This path reuses the chart fragment whenever one exists and does not
                        // look at isCalledFromQuotesFragment, which only setChartFragment honours.
                        if (mChartFragment == null) {
                            mChartFragment = new TradingWebViewFragment();
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mChartFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mChartFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }
                        hidePreviousFragment();
                        unSelectAllTab();

                        break;

                    case 3:
                        pos = 3;
                        bottomTab.setVisibility(View.VISIBLE);
                        toolbar_title.setText(R.string.drawer_item_trade_header);
                        if (mTradeFragment == null) {
                            mTradeFragment = new TradeFragmentSection();
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mTradeFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mTradeFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }
                        hidePreviousFragment();
                        selectTrade();
                        break;

                    case 4:
                        pos = 4;
                        bottomTab.setVisibility(View.VISIBLE);
                        toolbar_title.setText(R.string.drawer_item_net_trade_header);
                        if (mNetTradeFragment == null) {
                            mNetTradeFragment = new NetTradeFragment();
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mNetTradeFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mNetTradeFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }
                        hidePreviousFragment();
                        selectNetTrade();
                        break;

                    case 5:
                        bottomTab.setVisibility(View.VISIBLE);
                        toolbar_title.setText(R.string.drawer_item_history_header);
                        pos = 5;
                        if (mHistoryFragment == null) {
                            mHistoryFragment = new HistoryFragment();
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mHistoryFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mHistoryFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }

                        // Reloads history by date only when the fragment already reports isLoaded,
                        // the same rule the history tab handler follows.
                        if (mHistoryFragment.isLoaded)
                            mHistoryFragment.initHistoryByDate();
                        hidePreviousFragment();
                        selectHistory();

                        break;

                    case 6:
                        // Only this case closes the drawer itself and hides the quotes menu items;
                        // the other sections rely on the library closing the drawer after false is
                        // returned.
                        mDrawer.closeDrawer();
                        if (editMenuItem != null) {
                            addGroup.setVisible(false);
                            favFilter.setVisible(false);
                        }

                        bottomTab.setVisibility(View.VISIBLE);
                        toolbar_title.setText(R.string.drawer_item_accounts_header);
                        pos = 6;

                        if (mAccountsFragment == null) {
                            mAccountsFragment = new AccountsFragment();
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mAccountsFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mAccountsFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }
                        hidePreviousFragment();
                        selectAccounts();
                        break;

                    case 7:
                        bottomTab.setVisibility(View.VISIBLE);
                        toolbar_title.setText(R.string.drawer_item_economic_calendar_header);
                        pos = 7;
                        // The economic calendar has no bottom tab, so selectNews styles the bar.
                        // getData is called only when an existing fragment is shown again, not
                        // right after a new one is added.
                        if (mEconomicCalFragment == null) {
                            mEconomicCalFragment = new EconomicCalFragment();
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mEconomicCalFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mEconomicCalFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                            mEconomicCalFragment.getData();
                        }
                        hidePreviousFragment();
                        selectNews();

                        break;

                    case 8:
                        bottomTab.setVisibility(View.VISIBLE);
                        toolbar_title.setText(R.string.news_header);
                        pos = 8;
                        if (mNewsFragment == null) {
                            mNewsFragment = new NewsFragment();
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mNewsFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mNewsFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }
                        hidePreviousFragment();
                        selectNews();
                        break;

                    case 9:
                        bottomTab.setVisibility(View.VISIBLE);
                        toolbar_title.setText(R.string.drawer_item_mails_header);
                        pos = 9;
                        if (mMailsFragment == null) {
                            mMailsFragment = new MailsFragment();
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mMailsFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mMailsFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }
                        hidePreviousFragment();
                        // The false flag marks the mail entry without firing this handler again.
                        // The accounts styling is reused because there is no mail-specific tab
                        // styling.
                        mDrawer.setSelection(9L, false);
                        selectAccounts();

                        break;

                    case 10:
                        bottomTab.setVisibility(View.VISIBLE);
                        if (mSettingsFragment == null) {
                            mSettingsFragment = new SettingsFragment();
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mSettingsFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mSettingsFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }
                        // pos is set after the add or show but before hidePreviousFragment, which
                        // is the only order that matters for hiding the previous section.
                        pos = 10;
                        hidePreviousFragment();
                        if (addGroup != null)
                            addGroup.setVisible(false);
                        unSelectAllTab();
                        toolbar_title.setText(R.string.drawer_item_settings_header);

                        break;

                    case 11:
                        if (addGroup != null)
                            addGroup.setVisible(false);
                        bottomTab.setVisibility(View.VISIBLE);
                        if (mAboutFragment == null) {
                            mAboutFragment = new AboutFragment();
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mAboutFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mAboutFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }
                        pos = 11;
                        hidePreviousFragment();
                        unSelectAllTab();

                        toolbar_title.setText(R.string.drawer_item_about_header);
                        break;

                    case 12:
                        // logOut opens the login screen and finishes this activity only once the
                        // server replies, so pos is still updated on the activity in the meantime.
                        logOut();
                        pos = 12;
                        break;
                    case 13:
                        pos = 13;
                        break;

                    case 15:
                        bottomTab.setVisibility(View.VISIBLE);
                        if (UserPreferences.getInstance().getSelectedServerCommissionAsPremium())
                            toolbar_title.setText(R.string.advance_fund);
                        else
                            toolbar_title.setText(R.string.deposit_fund);
                        pos = 15;
                        if (mDepositFragment == null) {
                            // The deposit fragment is built with the URL stored at its first
                            // visit; later visits reuse that instance even if the stored URL has
                            // changed since.
                            mDepositFragment = DepositFragment.newInstance(SharedPrefsUtils.getInstance().getDepositUrl(this));
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mDepositFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mDepositFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }
                        hidePreviousFragment();
                        unSelectAllTab();
                        break;

                    case 16:
                        // Sharing changes neither pos nor the fragments, so the current section
                        // stays on screen behind the chooser.
                        mDrawer.closeDrawer();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        String currentServerCompany = UserPreferences.getInstance().getSelectedServerCompany();
                        intent.putExtra(Intent.EXTRA_SUBJECT, currentServerCompany);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, "Hi,\nPlease download the " + currentServerCompany + " app on your device using below link.\n\nhttps://play.google.com/store/apps/details?id=com.lanredor.arktrader&hl=en");
                        startActivity(Intent.createChooser(intent, "Share App link!"));
                        break;

                    default:
                        break;

                }
            }

            AppCompatDelegate.getDefaultNightMode();
            // Night mode is reapplied from the stored flag after every drawer click, so a change
            // made in settings takes effect the next time a section is picked.
            if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode"))
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            else
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            if (UserPreferences.getInstance().isAllowLandscape())
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs even when drawerItem is null or the activity is finishing. It looks the items up
        // again in the current menu, hides all selection-mode items, then shows write-mail for the
        // mail section and the opposite sort option for trade or history. For physical-interface
        // servers the checks use drawer list positions 8, 3 and 5 instead of pos.
        if (menu != null) {
            checkAllMenuItem = menu.findItem(R.id.checkAll);
            uncheckAllMenuItem = menu.findItem(R.id.uncheckAll);
            editMenuItem = menu.findItem(R.id.edit);
            doneMenuItem = menu.findItem(R.id.done);
            writeMailItem = menu.findItem(R.id.write_mail);
            sortAlphabetItem = menu.findItem(R.id.sort_alphabet);
            sortTimeItem = menu.findItem(R.id.sort_time);
            setEditMenuVisible();
            checkAllMenuItem.setVisible(false);
            uncheckAllMenuItem.setVisible(false);
            doneMenuItem.setVisible(false);
            if (writeMailItem != null)
                writeMailItem.setVisible(false);
            sortAlphabetItem.setVisible(false);
            sortTimeItem.setVisible(false);

            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                if (mDrawer.getCurrentSelectedPosition() == 8) {
                    if (writeMailItem != null)
                        writeMailItem.setVisible(true);
                }
                if (mDrawer.getCurrentSelectedPosition() == 3 || mDrawer.getCurrentSelectedPosition() == 5) {
                    if (UserPreferences.getInstance().isSortByName()) {
                        sortTimeItem.setVisible(true);
                        sortAlphabetItem.setVisible(false);
                    } else {
                        sortAlphabetItem.setVisible(true);
                        sortTimeItem.setVisible(false);
                    }
                }
            } else {
                if (pos == 9) {
                    if (writeMailItem != null) writeMailItem.setVisible(true);
                }
                if (pos == 3 || pos == 5) {
                    if (UserPreferences.getInstance().isSortByName()) {
                        sortTimeItem.setVisible(true);
                        sortAlphabetItem.setVisible(false);
                    } else {
                        sortAlphabetItem.setVisible(true);
                        sortTimeItem.setVisible(false);
                    }
                }
            }
        }
        return false;
    }

    void hidePreviousFragment() {
        // Hides the fragment tagged with previousSelectedFragIndex and records pos as the new
        // current tag, so callers must set pos and add or show the new fragment first. Reselecting
        // the same section, e.g. pos 3 while 3 is current, changes nothing, so the visible
        // fragment is never hidden. A missing previous fragment (tag 0 at startup) skips the hide
        // but still updates the index.
        if (previousSelectedFragIndex != pos) {
            Fragment previousFragment = fragmentManager.findFragmentByTag(Integer.toString(previousSelectedFragIndex));
            if (previousFragment != null)
                try {
                    fragmentManager.beginTransaction().hide(previousFragment).commit();
                } catch (IllegalStateException e) {
                    fragmentManager.beginTransaction().hide(previousFragment).commitAllowingStateLoss();
                }
            previousSelectedFragIndex = pos;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only changes the activity declares it handles itself reach this method; the tour overlay
        // is removed because its anchor view moves with the new configuration.
        super.onConfigurationChanged(newConfig);
        if (mTutorialHandler != null)
            mTutorialHandler.cleanUp();
    }

    public void setLocale() {

        // An empty stored language keeps the system locale. Otherwise, e.g. de builds new
        // Locale("de") and the base context's resources are updated in place, which affects
        // strings and layouts loaded afterwards.
        String selectedLanguage = UserPreferences.getInstance().getSelectedLanguage();
        if (selectedLanguage.length() > 0) {
            Configuration config = getBaseContext().getResources().getConfiguration();
            Locale locale = new Locale(selectedLanguage);
            config.setLocale(locale);
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates four menu files into the same Menu: quotes actions, chart actions, mail and
        // trade. Each item is looked up after the inflate that contains it, and findItem searches
        // the whole menu. setEditMenuVisible needs editMenuItem, addGroup and favFilter, all found
        // before it is called. The chart actions end up hidden whatever the server and position,
        // and the mail and sort items start hidden.
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_quotes, menu);
        this.menu = menu;
        addGroup = (menu).findItem(R.id.addGroup);
        addGroup.setVisible(false);
        editMenuItem = menu.findItem(R.id.edit);
        checkAllMenuItem = menu.findItem(R.id.checkAll);
        favFilter = menu.findItem(R.id.favFilter);
        uncheckAllMenuItem = menu.findItem(R.id.uncheckAll);
        doneMenuItem = menu.findItem(R.id.done);
        setEditMenuVisible();

        // Stored for the chart helpers, which do nothing until this field is set.
        mMenuOptions = menu;
        inflater = getMenuInflater();
        inflater.inflate(R.menu.chart, menu);
        mDrawer.getCurrentSelectedPosition();
        if (currentServer == null) {
            if (mDrawer.getCurrentSelectedPosition() == 2) {
                hideChartMenuOptions();

            } else {
                hideChartMenuOptions();
            }
        } else {
            if (!currentServer.getIsPhysicalInterface() && mDrawer.getCurrentSelectedPosition() == 2) {
                hideChartMenuOptions();
            } else {
                hideChartMenuOptions();
            }
        }
        inflater = getMenuInflater();
        inflater.inflate(R.menu.fragment_mails, menu);
        writeMailItem = (menu).findItem(R.id.write_mail);
        if (writeMailItem != null) {
            writeMailItem.setVisible(false);
        }
        inflater = getMenuInflater();
        inflater.inflate(R.menu.fragment_trade, menu);
        sortAlphabetItem = (menu).findItem(R.id.sort_alphabet);
        sortTimeItem = (menu).findItem(R.id.sort_time);
        sortAlphabetItem.setVisible(false);
        sortTimeItem.setVisible(false);
        return true;
    }

    public void setEditMenuVisible() {
        // The quotes editing actions appear only when drawer position 1 is selected and the server
        // is not a physical-interface one; any other position hides all three. editMenuItem,
        // addGroup and favFilter must already be non-null.
        if (mDrawer.getCurrentSelectedPosition() == 1) {
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                editMenuItem.setVisible(false);
            addGroup.setVisible(false);
                favFilter.setVisible(false);

            } else {
                editMenuItem.setVisible(true);
            addGroup.setVisible(true);
                favFilter.setVisible(true);

            }

        } else {
            editMenuItem.setVisible(false);
            addGroup.setVisible(false);
            favFilter.setVisible(false);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Dispatches toolbar actions. Actions that need a section fragment call logOut and return
        // false when that fragment was never created. Handled items return true; an unknown item
        // hides both sort items and returns false so the framework can handle it.
        boolean actionResult = false;
        if (menu != null) {
            MenuItem sortAlphabet = (menu).findItem(R.id.sort_alphabet);
            MenuItem sortTime = (menu).findItem(R.id.sort_time);
            switch (item.getItemId()) {
                // Opens GroupActivity with request code 157 and locks the drawer closed.
                // onActivityResult later runs the checkAll and done actions, and done unlocks the
                // drawer.
                case R.id.addGroup:

                    if (mQuotesFragment == null) {
                        logOut();
                        return false;
                    }
                    Intent i = new Intent(MainActivity.this, GroupActivity.class);
                    startActivityForResult(i, 157);
                    mDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    actionResult = true;
                    break;

                // The edit action passes false to setEditing and the done action passes true; the
                // drawer stays locked until done runs.
                case R.id.edit: {
                    addGroup.setVisible(false);
                    favFilter.setVisible(false);
                    if (addGroup != null) {
                        addGroup.setVisible(false);
                    }
                    if (mQuotesFragment == null) {
                        logOut();
                        return false;
                    }
                    mQuotesFragment.setEditing(false);
                    mDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    actionResult = true;
                    break;
                }
                // Done shows the group and favourite actions again, clears the search text, passes
                // true to setEditing and unlocks the drawer.
                case R.id.done: {
                    if (addGroup != null) {
                        addGroup.setVisible(true);
                    }
                    favFilter.setVisible(true);
                    mQuotesFragment.etSearch.setText("");

                    if (mQuotesFragment == null) {
                        logOut();
                        return false;
                    } else {
                        if (mQuotesFragment != null) {
                            mQuotesFragment.etSearch.setText("");
                        }
                        mQuotesFragment.setEditing(true);
                    }

                    mDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                    actionResult = true;
                    break;
                }
                case R.id.checkAll: {
                    if (mQuotesFragment == null) {
                        logOut();
                        return false;
                    }
                    mQuotesFragment.setCheckBoxesVal(true);
                    actionResult = true;
                    break;
                }
                case R.id.uncheckAll: {
                    if (mQuotesFragment == null) {
                        logOut();
                        return false;
                    }
                    mQuotesFragment.setCheckBoxesVal(false);
                    actionResult = true;
                    break;
                }
                case R.id.logout:
                    logOut();
                    actionResult = true;
                    break;
                // The watchlist for the current username is stored in bracketed, comma-separated
                // form, e.g. [EURUSD, GBPUSD]; the brackets are stripped and the text is split on
                // commas with any surrounding spaces. An empty list, stored as [], becomes one
                // empty string and counts as no watchlist. Toggling flips isFavFilterApplies and
                // the icon.
                case R.id.favFilter:
                    if (SharedPrefsUtils.containKey(MainActivity.this, ApplicationPreferences.getInstance().getUsername())) {
                        if (mQuotesFragment.isFavFilterApplies) {
                            favFilter.setIcon(getResources().getDrawable(R.drawable.icon_unfav));
                            mQuotesFragment.isFavFilterApplies = false;
                        } else {
                            String s = SharedPrefsUtils.getUserPreference(MainActivity.this, ApplicationPreferences.getInstance().getUsername());
                            s = s.replaceAll("\\[", "");
                            s = s.replaceAll("\\]", "");
                            List<String> items = Arrays.asList(s.split("\\s*,\\s*"));
                            if (items.size() == 0 || items.size() == 1 && items.get(0).equalsIgnoreCase("")) {
                                mQuotesFragment.isFavFilterApplies = false;
                                Toast.makeText(MainActivity.this, "Please Add Symbols To Watchlist.", Toast.LENGTH_SHORT).show();
                            } else {
                                favFilter.setIcon(getResources().getDrawable(R.drawable.icon_filter));
                                mQuotesFragment.isFavFilterApplies = true;
                            }
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Please Add Symbols To Watchlist.", Toast.LENGTH_SHORT).show();
                    }
                    // The fragment's own favFilter view is clicked in every branch, including
                    // after the watchlist toast, so the quotes list always reapplies its filter
                    // state.
                    mQuotesFragment.favFilter.performClick();
                    actionResult = true;
                    break;
                // pos 3 refreshes the trade fragment and any other pos refreshes history, since
                // the sort items are only shown on those two sections. The shown option then swaps
                // to the opposite one.
                case R.id.sort_alphabet: {
                    UserPreferences.getInstance().setSortByName(true);
                    if (pos == 3) {
                        if (mTradeFragment == null) {
                            logOut();
                            return false;
                        }
                        mTradeFragment.refreshSortOption();
                    } else {
                        if (mHistoryFragment == null) {
                            logOut();
                            return false;
                        }
                        mHistoryFragment.refreshSortOption();
                    }
                    sortAlphabet.setVisible(false);
                    sortTime.setVisible(true);
                    actionResult = true;
                    break;
                }
                case R.id.sort_time: {
                    UserPreferences.getInstance().setSortByName(false);
                    if (pos == 3) {
                        if (mTradeFragment == null) {
                            logOut();
                            return false;
                        }
                        mTradeFragment.refreshSortOption();
                    } else {
                        if (mHistoryFragment == null) {
                            logOut();
                            return false;
                        }
                        mHistoryFragment.refreshSortOption();
                    }
                    sortAlphabet.setVisible(true);
                    sortTime.setVisible(false);
                    actionResult = true;
                    break;
                }
                // Opens the mail composer with an empty subject and an empty recipient in its
                // extras.
                case R.id.write_mail:
                    Intent intent = new Intent(this, MailComposerActivity.class);
                    Bundle b = new Bundle();
                    b.putString("MailSubject", "");
                    b.putString("To", "");
                    intent.putExtras(b);
                    startActivity(intent);
                    actionResult = true;
                    break;
                default:
                    sortTime.setVisible(false);
                    sortAlphabet.setVisible(false);
                    actionResult = false;
                    break;
            }
        }
        return actionResult;
    }

    public void showTipEditQuotes()
    {
        // Shows a one-time tutorial pointing at the edit action. Only the overlay's click stores
        // the shown flag, so until the user taps it the tip can appear again on a later call.
        // Anchoring is posted to run later on the main thread, after the toolbar has had a chance
        // to lay out its menu views; if no edit view is found, nothing is shown.
        if (!UserPreferences.getInstance().isTipEditQuotesShowed())
        {
            mTutorialHandler = null;
            // ************Overlay*******************
            // Animation for enter and exit of the overlay
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            // The overlay fades in and out over 600 ms; fillAfter keeps the final alpha once each
            // animation ends.
            fadeIn.setDuration(600);

            fadeIn.setFillAfter(true);

            Animation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(600);
            fadeOut.setFillAfter(true);

            mTutorialHandler = TourGuide.init(this).with(TourGuide.Technique.CLICK)
                    .setPointer(null)
                    .setToolTip(new ToolTip()
                            .setTitle(getString(R.string.tip_title_edit_quotes))
                            .setDescription(getString(R.string.tip_content_edit_quotes))
                            .setGravity(Gravity.BOTTOM));

            // Defines a custom Overlay

            final Overlay overlay = new Overlay()
                    .setEnterAnimation(fadeIn)
                    .setExitAnimation(fadeOut)
                    .disableClick(false)
                    .setStyle(Overlay.Style.CIRCLE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTutorialHandler.cleanUp();
                            UserPreferences.getInstance().setTipEditQuotesShowed(true);
                        }
                    });

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    View anchorView = (findViewById(R.id.edit));
                    if (anchorView != null)
                    {
                        anchorView.setTag("right_margin");
                        mTutorialHandler.setOverlay(overlay).playOn(anchorView);
                    }

                }
            });
        }
    }


    private void showCustomDialog() {
        // Builds the terms dialog from a layout with the agreement text, a checkbox and accept and
        // decline buttons. Accept proceeds only while the box is checked and then sends the
        // acceptance request; decline dismisses the dialog and logs out.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.termsandcondition, viewGroup, false);
        TextView con = dialogView.findViewById(R.id.conditions);
        Button accept = dialogView.findViewById(R.id.accept);
        Button decline = dialogView.findViewById(R.id.decline);
        final CheckBox checkBox = dialogView.findViewById(R.id.checkBox);

        // The full agreement text is kept inline rather than as a string resource, so the locale
        // chosen in setLocale does not change it.
        String getTermsConditions = "End User License Agreement - Northwind Labs Co EULA, Terms and Conditions\n\n" +
                "I have read the following Terms and Conditions, including Northwind’s Policies.\n\n" +
                "-       I understand all such terms and that these Terms and Conditions, together with all policies are an inseparable part of a binding agreement between me and Northwind Labs Co (the “Agreement”).\n" +
                "-       I am over 18 and the information provided in this application is true and correct and that I will notify Northwind Labs Co of any material changes.\n" +
                "-       Northwind Labs Co may not be able to ascertain the appropriateness of any product to me, including due to lack of experience or undisclosed information.\n" +
                "-       I have entered full, accurate and truthful details, including my residential address and identity.\n" +
                "-       Futures, Options, Stocks and other type of scripts that my broker offers to me and other Currency trading all have large potential rewards, but they also have large potential risk. You must be aware of the risks and be willing to accept them in order to invest in these markets. Don’t trade with money you can’t afford to lose, and I’m trading with this broker and IB at my own risk.\n" +
                "-       Before I begin carrying out transactions with Northwind Desk electronic system, I understand the rules and provisions of the stock exchange offering the system, or of the financial instruments listed that you intend to trade, as well as my broker’s conditions. Online trading has inherent risks due to system responses/reaction times and access times that may vary due to market conditions, system performance and other factors, and on which I have no influence. I’m aware of these additional risks in electronic trading before I carry out investment transactions, and I’m trading with Northwind Desk at my own risk.\n" +
                "-       Northwind Labs Co may at any time without limitation amend any of the terms set out in this agreement by posting such information on our website.\n\n" +
                "This End User License Agreement (“EULA”) is an agreement between you the end user (“You” or “User” interchangeably) and Northwind Labs Co, an FZE corporation incorporated in JORDAN, its subsidiaries and affiliates (“Licensor”).  This EULA governs your use of Northwind Desk and all related software, Northwind Desk Extensions, Application Programming Interfaces (“API”), programs, documentation, and updates and upgrades that replace or supplement the Software and are not distributed with a separate license (together the “Software”). This Software is licensed to you free of charge. You do not own this Software. By installing or using the Software, you consent to be bound by this EULA. IF YOU DO NOT AGREE TO EACH AND EVERY TERM OF THIS EULA, THEN YOU MAY NOT INSTALL OR USE THE SOFTWARE OR IF IT HAS ALREADY BEEN INSTALLED THEN YOU MUST DELETE THE SOFTWARE FROM YOUR COMPUTER AND/OR OTHER DEVICE(S).\n \n" +
                "The following terms and conditions govern all access to and use of the Software. By installing and/or using the Software you accept without limitations or alterations, each and every term and condition contained herein. THIS AGREEMENT IS A BINDING CONTRACT AND INCLUDES TERMS THAT MIGHT LIMIT YOUR LEGAL RIGHTS AND LICENSOR’S LIABILITY TO YOU. CONSULT YOUR ATTORNEY BEFORE AGREEING IF YOU DO NOT UNDERSTAND ANY OF THE TERMS HERE.\n" +
                " \n" +
                "1. GRANT OF LICENSE\n" +
                " \n" +
                "1.1 Subject to Your acceptance and ongoing compliance with the terms of this EULA, Licensor grants you a limited non-exclusive, non-transferable and revocable right and license to install and use a copy of Northwind Desk in multiple computers and/or supported devices. This license is restricted to your personal non-commercial use or if User is a corporate entity for the use of its employees in the course of each individual's employment.  This license permits you to make one copy of Software for backup or archival purposes only. Any copying and/or redistribution or alternatively facilitating in redistribution of the Software is strictly prohibited without the prior express written consent by Licensor. You are acquiring no right to use, and shall not use, without Licensor's prior written consent, the terms or existence of this EULA, the names, characters, artwork, designs, trade names, copyrighted materials, trademarks or service marks of Northwind Labs Co, its affiliates, agents, vendors and licensors. Software is provided in object code form only.\n" +
                " \n" +
                "2. SCOPE OF LICENSE & LIMITATIONS\n" +
                " \n" +
                "2.1  You shall not (a) use, copy, merge, make derivative works of or transfer copies of the Software, except as specifically authorized in this EULA; (b) use the backup or archival copy of the Software (or permit any third party to use such copy) for any purpose other than to replace the original copy in the event that it is destroyed or becomes defective; (c) rent, lease, sublicense, distribute, transfer, copy, modify or timeshare the Software or any of your rights under this EULA, except as expressly authorized in this EULA; (d) provide unauthorized third parties with access to or use of the Software; (e) reverse engineer, disassemble, decompile or otherwise attempt to access the source code of the Software, except and only to the extent that such activity is expressly permitted by applicable law; or (f) use the Software after any termination or cancellation of this license granted in Grant of License Section set herein.\n" +
                " \n" +
                "2.2 The Software is not intended for distribution to, or use by, any person in any country or jurisdiction where such distribution or use would be contrary to local law or regulation. It is your responsibility to ascertain the terms of the EULA and comply with any local law or regulation to which you are subject. You shall not use or permit anyone to use the Software for any unlawful or unauthorized purpose.\n" +
                " \n" +
                "2.3 Nothing in this EULA shall provide You with any proprietary rights in the Software or any information provided in the Software including but not limited to any promotional material.\n" +
                " \n" +
                "3. THIRD PARTIES\n" +
                " \n" +
                "3.1 The Software may provide you with the ability to access a variety of information, market data feeds, FIX/DDE supporting data feeds, materials, trading strategies, trading recommendations or any other content or offer for any type of services from third parties (\"Third-Party Content\"), including plugins within the Software created by independent third parties (“Software Plug-Ins”) and various sets of programming instructions and standards that allow access to a web-based software application or Application Programming Interface (“API”) tailored to the customized trading needs of Brokers and/or Users and are designed specifically for the Software by licensed Vendors in Licensor’s ISV network (“Software Compatible API”) and through links to other websites and forums on which users or other third parties, themselves, may post Third-Party Content. Whenever you access Third Party Content and/or Software Plug-Ins and/or Software Compatible API, YOU PROCEED AT YOUR OWN RISK. You understand and agree that such third parties are solely responsible for any such Third Party Content and/or Software Plug-Ins and/or Software Compatible API and you further agree that Licensor is not, and will not be, liable for any such Third Party Content and/or Software Plug-Ins and/or Software Compatible API and/or other material posted and/or otherwise provided by third parties. You further acknowledge that Licensor does not control the third parties who provide Third-Party Content, Software Plug-Ins, and Software Compatible API and Licensor does not necessarily (and is not obligated to) review or screen any Third-Party Content, Software Plug-Ins, and Software Compatible API either before or after it becomes available through the Software, and cannot and does not guarantee, attest to, verify, or otherwise warrant that any Third-Party Content Software Plug-Ins, and Software Compatible API is or will be accurate; free from errors, defects or harmful elements; consistent with what it purports to be; appropriate to fit your needs; or otherwise safe or non-objectionable. You agree that Licensor shall not be held liable for any trading activities or other activities that occur on any website you access through Third Party Content, Software Plug-Ins or Software Compatible API. Licensor allows these Third-Party Content, Software Plug-Ins or Software Compatible API as a convenience, and does not endorse and hereby disclaim liability from any and all content or services offered by these Third-Party Content, Software Plug-Ins or Software Compatible API.\n" +
                " \n" +
                "3.2 User hereby acknowledges and agrees that the Software may incorporate into, and may incorporate itself, software and other technology owned and controlled by third parties. The Software will only incorporate such third-party software or technology for the purpose of (a) adding new or additional functionality or (b) improving the technical performance of the Software. Any such third-party software or technology that is incorporated in the Software falls under the scope of this EULA. Any and all other third-party software or technology that may be distributed together with Software will be subject to you explicitly accepting a license agreement with that third party. User acknowledges and agrees that he/she will not enter into a contractual relationship with Licensor regarding such third-party software or technology and User will look solely to the applicable third party and not to Licensor to enforce any rights.\n" +
                " \n" +
                "3.3 Licensor shall not be responsible to provide any support to any Software Plug-Ins or Software Compatible API.\n" +
                " \n" +
                "4. ACKNOWLEDGEMENT OF RISK BY USER\n" +
                " \n" +
                "4.1 Risk Warning! User hereby affirms that he/she understands that trading in financial instruments carries a substantial level of risk and may result in a loss of all invested capital. It may be not suitable for all investors; please ensure that you understand your investment objectives, level of experience, risk appetite and, IF NECESSARY, SEEK ADVICE FROM AN INDEPENDENT AND PROFESSIONAL FINANCIAL ADVISOR.\n" +
                " \n" +
                "4.2 User hereby affirms that he/she has investigated and understands the risk of loss associated with online trading in financial instruments. Risk of loss includes but is not limited to: (a) loss of computer connection to the internet, (b) computer hardware or software failure of any kind, (c) poor performance of any trading strategies, systems, trade plans, Software Plug-Ins, Software Compatible API or other components, (d) trade execution failures, (e) the Software's inability or failure to place protective broker stops on any position, (f) Broker disconnections, (g) failure of the Software or system to reconnect to a broker (g) errors or omissions in the Software, (h) inability of User to properly configure and use the Software for any purpose, (i) Acts of God, and (j) any other circumstance or failures not listed above that result in one or more losses. User hereby affirms that nothing in the Software or Software Plugins or Software Compatible API can reduce or remove any risk of loss mentioned herein.\n" +
                " \n" +
                "4.3 In certain cases, the protections of your money transferred for purposes of trading in financial instruments, may have impact in the event of the specific firm/company going insolvent or bankrupt. The extent to which you may recover money may be governed by specific legislation or local rules. In some jurisdictions, property/money which has been specifically identifiable as your own property/money, will be appropriated in the same manner as cash for purposes of distribution in the event of a shortfall.\n" +
                " \n" +
                "4.4 You understand that commissions, fees and other charges may be applicable by your Broker; as defined in Section 7.1 herein, and as such these charges will affect/reduce the profit (if any), or increase the loss. Before trading in financial instruments, you should make yourself aware of all charges for which you will be liable, whether such charges are at predetermined amount or variable.\n" +
                " \n" +
                "4.5 You understand that the profit or loss for transactions in foreign currency-denominated contracts will be affected by the fluctuations in currency rates when there is a need to convert from the currency denomination of the contract into another currency.\n" +
                " \n" +
                "4.6 You understand that Licensor does not guarantee access to the Software to be available at all times, or in any given location at any specific time.\n" +
                " \n" +
                "4.7 All transactions effected for your account(s) are at your sole risk and you shall be solely liable under all circumstances. Licensor will not be held responsible for any delays in transmission, delivery or execution of your request(s) due to malfunctions of communications facilities or any other causes.\n" +
                " \n" +
                "4.8 You understand that there is the risk that the financial instruments may be or become the subject to tax and/or any other applicable due amount(s) as per legislation, which will become your responsibility to carry out.\n" +
                " \n" +
                "4.9 YOU SPECIFICALLY ACKNOWLEDGE THAT THE LICENSOR SHALL NOT BE LIABLE FOR ANY TRADING LOSSES ARISING OUT OR RELATED TO YOU USING OR NOT USING OF THE SOFTWARE, AND THAT THE RISK OF HARM OR DAMAGE FROM THE FOREGOING RESTS ENTIRELY WITH YOU.\n" +
                " \n" +
                "      5. GENERAL DISCLAIMERS\n" +
                " \n" +
                "5.1 Licensor does not guarantee the accuracy, timeliness, completeness or correct sequencing of the Software or any information or content included in them or provided through them, or warrant any results from your use or reliance on the Software. The Software, Software Plug-Ins, and Software Compatible API may quickly become unreliable for various reasons including, for example only, changes in market conditions or economic circumstances. Licensor is not obligated to update any information or opinions contained in any materials of a third party or any Third Party Content, Software Plug-Ins, and Software Compatible API in the Software, and Licensor may discontinue or change any offering of Licensor at any time without notice. Without derogating from the generality of the above, Licensor is not liable to any discrepancies between information posted on any website or platform (whether or not owned by Licensor) and any information extracted from your account.\n" +
                " \n" +
                "5.2 You agree that Licensor will not be liable in any way for the termination, interruption, delay or inaccuracy of the Software, Software Plug-Ins and Software Compatible API regardless of the reason for the same and you will not have any claims against Licensor in this respect.\n" +
                " \n" +
                "5.3 Licensor will not be liable in any way to you in the event of failure of or damage or destruction to your computer, data or records or any part thereof, or for delays, losses, errors or omissions resulting from the failure or mismanagement of any communications or computer equipment or software.\n" +
                " \n" +
                "5.4 You understand that while the Internet and the World Wide Web are generally reliable, technical problems or other conditions may delay or prevent you from accessing or using the Software. Licensor shall not be liable, and you agree not to hold or seek to hold Licensor or any of its agents liable, for any technical problems, Software failures and malfunctions, communication line failures, equipment or software failures or malfunctions, Software access issues, Software capacity issues, high Internet traffic demand, security breaches and unauthorized access, any technical problems related to services or products you receive from the broker or from other third parties, any issues with trading platforms and terminals, internet service providers, other computer, software or network related problems and defects and/or any other factors outside of Licensor's exclusive control.\n" +
                " \n" +
                "5.5 Licensor does not represent, warrant or guarantee that you will be able to access or use the Software, Software Plug-Ins or the Software Compatible API at times or locations of your choosing, or that Licensor will have adequate capacity for the Software as a whole or in any geographic location. Licensor does not represent, warrant or guarantee that the Software will provide uninterrupted and error-free service and will not be liable to any down-time (whether scheduled or not).\n" +
                " \n" +
                "5.6 The risk of loss in trading in all financial instruments, including but not limited to, Forex, Binary Options, CFDs, and/or metals can be substantial. You should therefore carefully consider whether such trading is suitable for you in light of your financial condition. When trading on margin, you may sustain a total loss of the initial margin funds and any additional funds that you may deposit with your broker to establish or maintain a position in the market. Before deciding to trade and/or invest, you should carefully consider your objectives, level of experience, and risk appetite. The possibility exists that you could sustain a loss of some or all of your initial investment and therefore you should not trade or invest money that you cannot afford to lose.\n" +
                " \n" +
                "5.7 User acknowledge that certain features of the Software such as, but limited to, Northwind Desk Exposure Guard can still carry an exposure to risk despite the fact that they were designed to reduce risk of trading and is provided to you “AS IS”, with all faults, without warranty of any kind, without performance assurances or guarantees of any kind, and YOUR USE IS AT YOUR SOLE RISK.\n" +
                " \n" +
                "5.8 You fully understand and agree that the financial markets are subject to numerous implicit and explicit risks, none of which Licensor can control or influence. You therefore acknowledge and agree that all trading is solely at your own risk. You should be aware of all the risks associated with trading and you should seek advice from an independent and professional financial advisor before trading. You understand that there can be no guarantee that your use of the Software or the information, strategies or recommendations as displayed on plug-ins or any other Third-Party Content, Software Plug-Ins, or Software Compatible API disseminated by or on the Software will result in profits. Further, you understand that your use of the Software or the information, strategies or recommendations as displayed on any Third-Party Content, Software Plug-Ins, or Software Compatible API disseminated by or on the Software may result in substantial losses.\n" +
                " \n" +
                "5.9 Licensor is not a registered broker-dealer or an investment advisor. The Software do not constitute and do not include any personal investment advice, which of necessity must be tailored to your particular means and needs. All recommendations and/or strategies provided on Third Party Content, Software Plug-Ins and Software Compatible API are publicly available and provide specific predictions based on proprietary software. The Software and any strategies and/or recommendations posted on it as Third-Party Content, Software Plug-Ins and Software Compatible API are for informational purposes only and are provided without warranty of any kind, on a strictly \"as is\" and \"as available\" basis.\n" +
                " \n" +
                "5.10 Licensor does not guarantee to provide any support or maintenance services of any kind. You acknowledge that you are solely responsible for your own investment, purchase or trading decisions, that the Software are only one tool amongst many that you should use in making your investment, purchase or trading decisions and that Licensor will not be responsible for any decision made or action taken based on information strategies or recommendations as displayed on Third Party Content, Software Plug-Ins or Software Compatible API provided by or disseminated through the Software. Licensor do not and cannot guarantee that adherence to using the Software will generate you profits. Licensor do not and cannot take responsibility for any losses to your accounts. You must trade and take sole responsibility to evaluate all information, strategies or recommendations as displayed Third Party Content, Software Plug-Ins and Software Compatible API provided by the Software and use them at your own risk.\n" +
                " \n" +
                "5.11 From time to time, acting reasonably, Licensor shall have the right to add to, modify, or remove any component or feature of the Software without liability under this EULA. Licensor, in its sole discretion, shall use reasonable endeavors to replace any component of the Software with an equivalent where it deems practicable. User shall accept such modifications as part of this EULA.\n" +
                " \n" +
                "6. DISCLAIMER OF WARRANTIES\n" +
                " \n" +
                "6.1 TO THE FULLEST EXTENT PERMISSIBLE UNDER APPLICABLE LAW, THE SOFTWARE IS PROVIDED TO YOU “AS IS,” WITH ALL FAULTS, WITHOUT WARRANTY OF ANY KIND, WITHOUT PERFORMANCE ASSURANCES OR GUARANTEES OF ANY KIND, AND YOUR USE IS AT YOUR SOLE RISK. THE ENTIRE RISK OF SATISFACTORY QUALITY AND PERFORMANCE RESIDES WITH YOU. LICENSOR DOES NOT MAKE, AND HEREBY DISCLAIM, ANY AND ALL EXPRESS, IMPLIED OR STATUTORY WARRANTIES, INCLUDING IMPLIED WARRANTIES OF CONDITION, UNINTERRUPTED USE, MERCHANTABILITY, SATISFACTORY QUALITY, FITNESS FOR A PARTICULAR PURPOSE, NONINFRINGEMENT OF THIRD PARTY RIGHTS, AND WARRANTIES (IF ANY) ARISING FROM A COURSE OF DEALING, USAGE, OR TRADE PRACTICE. LICENSOR DOES NOT WARRANT AGAINST INTERFERENCE WITH YOUR ENJOYMENT OF THE SOFTWARE; THAT THE SOFTWARE WILL MEET YOUR REQUIREMENTS; THAT OPERATION OF THE SOFTWARE WILL BE UNINTERRUPTED OR ERROR-FREE, OR THAT THE SOFTWARE WILL BE INTEROPERATE OR THAT THE SOFTWARE WILL BE COMPATIBLE WITH THIRD PARTY SOFTWARE OR THAT ANY ERRORS IN THE SOFTWARE WILL BE CORRECTED. NO ORAL OR WRITTEN ADVICE PROVIDED BY LICENSOR OR ANY AUTHORIZED REPRESENTATIVE SHALL CREATE A WARRANTY.\n" +
                " \n" +
                "7. RELATION TO BROKERS\n" +
                " \n" +
                "7.1 A Broker is an individual or entity that User may have a contractual relationship with to trade in the products and financial instruments the Broker offers at his/her system, with either OTC or STP model, and that the Broker decides. The Software provided by Licensor without any Feed or Liquidity Providers. Both the Feed and Liquidity Providers are defined and configured based on the Broker’s specific setup at his/her sole responsibility. The entire agreement that governs the relationship between Northwind Labs Co and any Broker licensed by Licensor to sublicense the Software is available at <http://northwind.example/termsandconditions.pdf>. User hereby acknowledges that he/she understands that the relationship between the Broker and Licensor is that of a Software Licensor/Software Licensee relationship only.\n" +
                "7.2 User hereby acknowledges that the Licensor and your Broker are separate legal entities. There is no partnership or agency relationship between the Licensor and your Broker. User hereby acknowledges and understands that Broker shall not represent that he/she has any authority to assume or create any obligation, express or implied, on behalf of the Licensor, nor to represent the Licensor as agent, employee, franchisee, or in any other capacity. Both Broker and User hereby acknowledge and agree that the Licensor is allowed to answer transparently any inquiry about Broker and/or User made by any governmental or regulatory authority within the circumstances of this EULA.\n" +
                " \n" +
                "7.3 Licensor shall not be liable for any actions or statements made by the Broker to the User.\n" +
                " \n" +
                "7.4 You are solely responsible for being in full compliance with any terms and conditions, agreements, policies and guidelines imposed on you and your account by the broker providing you a trading account and any trading services. You are solely responsible for ensuring that you alone control access to your Broker account and to ensure that no other person is granted access to trading in your account. In any case, you alone remain fully liable for any and all positions traded on your broker account. When subscribing to a product or service offered by the Broker, the User must follow all the technical requirements in order to use the Software.\n" +
                " \n" +
                "7.5 Licensor shall not be responsible for any damage or expense incurred by you as a result of issues related to your engagement with the Broker, including, without limitations, in case your account is suspended, blocked, closed, terminated, etc. or in case of any errors, unauthorized transactions or other trading related issues, lack of sufficient funds, software or hardware problems, etc. including if as a result of which the Software cannot be used, are not functional or are not performing according to their specifications.\n" +
                " \n" +
                "7.6 Licensor shall not be involved in any dispute between you and your Broker and shall have no liability in this respect. You shall fully indemnify Licensor for any damage, loss or expenses incurred by Licensor in connection with the above.\n" +
                " \n" +
                "7.7 Furthermore, Northwind Labs Co does not approve or endorse the Broker or any of its programs. Any information, advice, views and opinions provided through Broker are expressly attributed to the Broker and/or the speaker, and do not necessarily reflect the views or opinions of Northwind Labs Co or its affiliates.\n" +
                " \n" +
                "7.8 Licensor's Software can be accessed through various brokerage services using different platforms and other software tools with different characteristics and technical definitions. Licensor shall not be liable to any problems or other issues resulting from the above, including without limitations, with respect to different trade instruments names (symbols), different spreads, lots, etc. You should consult your Broker with respect to any such issues and make sure you take such issues into consideration in making your trading decisions.\n" +
                " \n" +
                "8. LIMITATION ON LIABILITY\n" +
                " \n" +
                "8.1 It is hereby clarified that the Licensor, its managers, employees, shareholders and any entity on its behalf, acting on the Software, do not claim to advise any person with regards to whether or not the purchase, sale, holding or investment in any or all financial instruments is worthwhile. Therefore, the information appearing on the Software, it’s notices, its feed,  data, plug-ins or other materials appearing therein, including but not limited to Third Party Content, Software Plug-Ins or Software Compatible API shall not be viewed as a recommendation or opinion on the subject, and any person making a decision based on information appearing on the Software is doing so at his/her own risk. The User proclaims that he/she is aware that nothing in the Software can replace advice which takes into account his/her person information and needs and/or any other person’s, and that investment in foreign currency can lead to tremendous losses. The Licensor, its managers, employees, and anyone acting on its behalf or through Third Party Content, Software Plug-Ins or Software Compatible API on its Software, may have personal interest in any subject contained on the Third Party Content, Software Plug-Ins or Software Compatible API available on its Software and it is possible that they own foreign currency and/or options with respect to foreign currency.\n" +
                " \n" +
                "8.2 It is the User’s responsibility to verify that performance of the transactions and use of the Software does not negate any law or rule which apply to him, and to fulfill any legal obligation effective with respect to him/her and resulting from the use of the Software, and shall not make any use of the Software which is against any law.\n" +
                "8.3 The User is solely responsible for all transactions performed in his account, including all deposit and withdrawal transactions and is responsible for the safekeeping of his account password. The User shall be solely responsible for any harm caused as a result of an action or non-action by the User which will lead to inappropriate or unwanted behavior in his/her account.\n" +
                "8.4 It is further clarified that the directors in the Licensor, its employees and agents, are not responsible to any event of damage and/or expense caused to the User, including without limitation loss of profit and/or any other damage, direct or indirect, and/or circumstantial in connection with the performance of transactions over the Software, and the User proclaims that he/she is personally responsible to any risk caused thereto through the use of the Software.\n" +
                "8.5 Nothing in this Clause 8.5 excludes or limits the liability of Licensor for:\n" +
                "8.5.1 fraud or fraudulent misrepresentation;\n" +
                "8.5.2 death or personal injury caused by Licensor's (or its employees’, agents’ or sub-contractors’) negligence; or\n" +
                "8.5.3 any matter for which it is not permitted by law to exclude or limit, or to attempt to exclude or limit, its liability.\n" +
                "Without prejudice to clauses 8.5.1 to 8.5.3 (inclusive), the following provisions set out the entire financial liability of Licensor (including any liability for the acts or omissions of its employees, agents and subcontractors) arising out of or in connection with this EULA, whether in contract, tort, misrepresentation, under statute or otherwise, howsoever caused including (without limitation) by negligence and also including (without limitation) any liability arising from a breach of, or a failure to perform or defect or delay in performance of, any of Licensor’s obligations under this EULA.\n" +
                " \n" +
                "8.6 Licensor shall not be liable for any loss or damage caused to the User except to the extent that such loss or damage is caused by the negligent acts or negligent omissions of or a breach of any contractual duty by Licensor, its employees, agents or sub-contractors in performing its obligations under this EULA and in such event Licensor’s maximum aggregate liability arising out of or in connection with this EULA, whether in contract, tort, misrepresentation, under statute or otherwise, howsoever caused including (without limitation) by negligence and also including (without limitation) any liability arising from a breach of, or a failure to perform or defect or delay in performance of, any of Licensor’s obligations under this EULA, shall be limited to $1000 (one thousand dollars).\n" +
                " \n" +
                "8.7 Subject to Clause 8.5 and 8.6, Licensor shall not be liable to the other parties for any:\n" +
                "8.7.1 indirect, consequential and/or special loss or damage;\n" +
                "8.7.2 loss of profit (direct or indirect);\n" +
                "8.7.3 loss of revenue, loss of production or loss of business (in each case whether direct or indirect);\n" +
                "8.7.4 loss of goodwill, loss of reputation, or loss of opportunity (in each case whether direct or indirect);\n" +
                "8.7.5 loss of anticipated saving or loss of margin (in each case whether direct or indirect);\n" +
                "8.7.6 wasted management, operational or other time (in each case whether direct or indirect); and/or\n" +
                "8.7.7 liability of any of the other parties to third parties (whether direct or indirect),\n" +
                "arising out of or in connection with this EULA, whether in contract, tort, misrepresentation, under statute or otherwise, howsoever caused including (without limitation) by negligence and also including (without limitation) any liability arising from a breach of, or a failure to perform or defect or delay in performance of, any of Licensor’s obligations under this EULA.\n" +
                " \n" +
                "8.8 Licensor shall not be liable in any way to the User for acting in accordance with the terms of this EULA and specifically (without limitation) for acting upon any notice, written request, waiver, consent, receipt, statutory declaration or any other document furnished to it pursuant to and in accordance with this EULA.\n" +
                "8.9 Licensor shall not be required to make any investigation into, and shall be entitled in good faith without incurring any liability to the User assume (without requesting evidence thereof) the validity, authenticity, veracity and due and authorized execution of any documents, written requests, waivers, consents, receipts, statutory declarations or notices received by it in respect of this EULA.\n" +
                " \n" +
                "8.10 Consequential Damages Waiver. Licensor shall not have any liability for incidental, consequential, indirect, special or punitive damages or liabilities of any kind or for loss of revenue, loss of business or other financial loss arising out of or in connection with this EULA, regardless of the form of the action, whether in contract, tort (including negligence), strict product liability or otherwise, even if any representative of a party hereto has been advised of the possibility of such damages and even if any limited remedy specified in this EULA is deemed to have failed its essential purpose.\n" +
                " \n" +
                "8.11 Limitation of Liability is a material term of this EULA. User agrees that the provisions in this EULA that limit liability are essential terms of this EULA. The foregoing limitations of liability apply even if any remedies described in this EULA fail in their essential purpose.  \n" +
                "9. INTELLECTUAL PROPERTY\n" +
                "9.1 You agree that Northwind Labs Co and its affiliated entities and/or its licensor(s), as applicable, own all right, title and interest in and to the Software, including, without limitations, to any intellectual property rights in the above and including any inventions, ideas, know how, patents and patent applications, software (whether object code or source code), copyrights, trade secrets, databases, algorithms, robots, trading signals, strategies, recommendations, processes, plans, data, information and any related documentation and including to any enhancements, developments and improvements to the above.\n" +
                " \n" +
                "9.2 All rights to any trade names, trademarks, service marks, logos, domain names, and other distinctive brand features of Northwind Desk and Northwind Labs Co (\"Marks\") presented or included in the Software are the property of their respective owners or license holders, as applicable. Except as otherwise provided in this EULA, Licensor does not grant to you any right, title or interest (including, but not limited to, any implied licenses) in or to such materials or rights and nothing in this EULA gives you a right to use any Marks.\n" +
                " \n" +
                "10. USER’S REPRESENTATIONS & WARRANTIES\n" +
                " \n" +
                "10.1 User hereby represents and warrants that: (a) if User is a natural person, User is of sound mind, legal age and legal competence (b) if User is not a natural person, 1. User is duly organized and validly existing under the applicable laws of the jurisdiction of its organization; 2. Performance of all obligations contemplated under this EULA and all other transactions contemplated hereunder have been duly authorized by User; and 3. Each person performing all other transactions contemplated hereunder on behalf of the User, has been duly authorized by User to do so; and, (c) User hereby warrants that regardless of any subsequent determination to the contrary, User is suitable to trade OTC; and, (d) User is not now an employee of any exchange, any corporation in which any exchange owns a majority of the capital stock, any member of any exchange and/or firm registered on any exchange, or any bank, trust, or insurance company, and in the event that User becomes so employed, User will promptly notify us, (e) User has read and understands the provisions contained in this EULA, including, without limitation, Licensor’s Risk Disclosure Statement, ISV, and Privacy Statement; and (f) User will review this EULA; and (g) User agrees that in effecting any transaction he/she is deemed to represent that he/she has read and understands this EULA as in effect at the time of such transaction; and (h) User agrees to, and shall at all times comply with all applicable laws, statutes and regulations and User hereby declares that the installation and use of the Software and all other transactions contemplated hereunder, and performance of all of User’s rights and obligations contemplated under this EULA and any other transaction contemplated hereunder, will not violate any statute, rule, regulation, ordinance, charter, by-law or policy applicable to User (k) User shall promptly inform Licensor of ay breaches or potential breaches by User of any term of this EULA. USER MAY NOT USE THE SOFTWARE FOR ANY ILLEGAL ACTIVITY.\n" +
                " \n" +
                "10.2 Licensor shall not be responsible for verifying and/or checking that User actually have such knowledge and/or experience, nor shall Licensor be responsible for any damage and/or loss incurred by User as a result of insufficient knowledge or experience.\n" +
                " \n" +
                "10.3 User hereby acknowledges that it is his/her responsibility to maintain in proper order the appropriate computer hardware, operating system, sufficient back up means, appropriate virus protection/security checks and pay any relevant third-party software programs to prevent damages and/or unauthorized access to his/her account on the Software.\n" +
                " \n" +
                "10.4 User hereby agrees to only use the Software and Software Compatible API for lawful purposes and on the terms agreed upon in this EULA. User hereby represents and warrants that he/she, and his/her Broker would be at all times when using the Software and Software Compatible API in full compliance with all applicable anti-money laundering laws and anti-terrorism laws. The Software shall not to be used where it is illegal to use, and Licensor reserves the right to refuse or cancel services to anyone at Licensor’s sole discretion. The Software does not constitute, and may not be used for the purposes of, an offer and/or solicitation to anyone in any jurisdiction in which such offer and/or solicitation is not authorized, and/or to any person to whom it is unlawful to make such an offer and/or solicitation.\n" +
                " \n" +
                "11 INDEMNITY\n" +
                " \n" +
                "11.1 In return for the Grant of License as provided herein to install and use the Software, User accepts all risk of loss as a result of such use or operation of the Software, Software Plug-Ins, and Software Compatible API and agrees to indemnify and hold harmless the Licensor, its directors, its officers, employees, heirs or assigns against any and all losses suffered as a result of the use or operation of the Software, Software Plug-Ins, and Software Compatible API . User agrees not to transfer, sell, or provide Software to any other individual or entity, or trade another individual's or entity's brokerage account or currency trading account using the Software, unless said individual or entity has agreed to be bound by the terms of this EULA. \n" +
                " \n" +
                "11.2 USER HEREBY AGREES THAT LICENSOR SHALL NOT BE LIABLE TO USER, HIS/HER HEIRS, SUCCESSORS OR ASSIGNS, FOR ANY DAMAGES WHATSOEVER, UNDER ANY LEGAL THEORY WHATSOEVER, WHICH DAMAGES MAY ARISE OUT OF, OR IN ANY WAY RELATE TO, THE USE OF THE SOFTWARE.\n" +
                " \n" +
                "12. TERM & TERMINATION\n" +
                " \n" +
                "12.1 The term of this EULA and the license granted to you will shall remain in effect in perpetuity, for so long as User, his/her heirs or assigns operate a version of the Software, or until it is terminated as provided in this Section. Without prejudice to any other rights Licensor may have, the license granted under this EULA will terminate automatically in the event you violate any provision of this EULA or if you terminate your relationship with Licensor by un-installing the Software. In the event of termination, for any reason, you shall delete the Software from your computer and/or devices and either destroy any tangible media containing the Software or return it to Northwind Labs Co, You understand that Licensor may discontinue technical and customer support for this Software at any time without any recourse by you.\n" +
                " \n" +
                "13. GOVERNING LAW & JURISDICTION\n" +
                " \n" +
                "13.1 This EULA is governed by the laws of the Hashemite Kingdom of Jordan, without reference to its principles of conflicts of laws. You expressly agree that exclusive jurisdiction and venue for any claim or dispute with the Licensor relating in any way to Your use of the Software resides in the Courts of Amman, Jordan. You hereby irrevocably consent to the personal and exclusive jurisdiction and venue of these Courts.\n" +
                " \n" +
                "14. RIGHT TO COMPEL ARBITRATION\n" +
                " \n" +
                "14.1 YOU AGREE TO PROCEED WITH ARBITRATION SHOULD LICENSOR ELECT TO PROCEED IN SUCH MANNER; HOWEVER, YOU DO NOT HAVE THE SAME OR SIMILAR RIGHT TO COMPEL ARBITRATION. IF YOU FILE A CLAIM IN ANY COURT OF LAW, OR IF YOU AND LICENSOR HAVE A DISPUTE AND NO CLAIM HAS YET BEEN FILED, IN EITHER CASE LICENSOR HAS THE ABSOLUTE RIGHT, SOLELY IN ITS DISCRETION, TO COMPEL THAT DISPUTE TO BE HEARD AND RESOLVED BY BINDING ARBITRATION. HOWEVER, IF LICENSOR DECIDES TO FILE A CLAIM, YOU HAVE NO CORRESPONDING RIGHT TO COMPEL ARBITRATION. ANY SUCH ARBITRATION BETWEEN YOU AND US WILL BE HANDLED AND CONDUCTED BY AND PURSUANT TO THE RULES AND PROCEDURES OF THE JORDAN INTERNATIONAL ARBITRATION CENTER (“DIAC”) USING A THREE MEMBER ARBITRATION PANEL WITH YOU AND WE EACH CHOOSING ONE ARBITRATOR AND THE TWO CHOSEN SELECTING THE THIRD. THE DECISION OF THE ARBITRATORS WILL BE FINAL AND UNAPPEALABLE AND MAY BE ENTERED AS A JUDGMENT IN ANY APPROPRIATE COURT OF LAW. TO THE EXTENT ANY PROVISIONS OF THIS AGREEMENT ARE INCONSISTENT WITH DIAC RULES OR PROCEDURES, SUCH PROVISIONS SHALL PREVAIL TO THE MAXIMUM EXTENT DIAC RULES AND PROCEDURES PERMIT THE PARTIES TO STIPULATE AND OTHERWISE AGREE TO SUCH MATTERS BY CONTRACT\n" +
                " \n" +
                "15. GENERAL\n" +
                " \n" +
                "15.1 You acknowledge and agree that each provision of this EULA that provides for a disclaimer of warranties or an exclusion or limitation of damages represents an express allocation of risk, and is an integral part of this EULA.\n" +
                "15.2 Amendment. Licensor shall have the right, at any time and without prior written notice to or consent from User, to add to or modify the terms of this EULA, simply by delivering such amended terms to User by e-mail at the address provided to Licensor by User or by requiring the User to accept an updated EULA upon accessing the Software. User's access to or use of the Software after the date such amended terms are delivered to User shall be deemed to constitute acceptance of such amended terms.\n" +
                "15.3 Waiver. No waiver of any term, provision or condition of this EULA, whether by conduct or otherwise, in any one or more instances, shall be deemed to be, or shall constitute, a waiver of any other term, provision or condition hereof, whether or not similar, nor shall such waiver constitute a continuing waiver of any such term, provision or condition hereof. No waiver shall be binding unless executed in writing by the party making the waiver.\n" +
                "15.4 Severability. If any provision of this EULA is determined to be illegal or unenforceable, then such provision shall be enforced to the maximum extent possible and the other provisions shall remain fully effective and enforceable.\n" +
                "15.5 Force Majeure. If the performance of any part of this EULA by either party is prevented, hindered, delayed or otherwise made impracticable by causes beyond the reasonable control of either party, that party shall be excused from such performance to the extent that it is prevented, hindered or delayed by such causes.\n" +
                "15.6 Language. It is the express wish of the parties that this Agreement and related Schedules be drawn up in the English language. \n" +
                "15.7 Entire Agreement. This EULA constitutes the complete and exclusive statement of the agreement between the parties with respect to the Software and supersedes any and all prior or contemporaneous communications, representations, statements and understandings, whether oral or written, between the parties concerning the Software.";
        con.setText(getTermsConditions);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the checkbox ticked the dialog stays open and only a toast is shown.
                if (checkBox.isChecked()) {
                    termsAcceptance();
                    alertDialog.dismiss();
                } else
                    Toast.makeText(MainActivity.this, "Please check the button to approve Agreement", Toast.LENGTH_SHORT).show();
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                logOut();
            }
        });
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //click action back button
                    Toast.makeText(MainActivity.this, "Please accept terms to proceed.", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes every key event, not only back, so the dialog can only
                // be left through its buttons.
                return true;
            }
        });
        alertDialog.show();
    }

    //TERMS AND CONDITIONS(ACCEPT)
    private void termsAcceptance() {
        // Sends an empty JSON body with the bearer token, using request type 2 and the tag
        // AcceptTerms. The reply reaches the AcceptTerms branch of mResultCallback, which clears
        // the progress bar and stores the acceptance.
        DataModel.getInstance().showProgressDialog(this);
        JSONObject sendObj = new JSONObject();

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(this));

        mVolleyService = new VolleyService(mResultCallback, this);
        mVolleyService.getDataVolley(2, SharedPrefsUtils.getInstance().getServerUrl(this) + "apigateway/admin/api/v1/user/acceptTerms", sendObj, "AcceptTerms", headers);
    }

    public void fillSideMenuAccountList() {
        // Rebuilds the account header from DataModel: sorts the accounts by first name ignoring
        // case, adds one profile per account with its list index as identifier, and activates the
        // one whose client id matches the stored account id, or index 0 if none match. For
        // example, accounts named Bob, alice and Carl become alice 0, Bob 1, Carl 2.
        mAccountsList = DataModel.getInstance().accounts();
        headerResult.clear();

        ArrayList<String> hashMapKeyList = new ArrayList<String>();
        hashMapKeyList.clear();

        for (Account acc : mAccountsList) {
            hashMapKeyList.add(acc.getId());
        }
        // Collections.sort reorders the list object returned by accounts() in place; mAccountsList
        // keeps that same order, which the profile click handler relies on to map identifiers back
        // to accounts.
        Collections.sort(mAccountsList, new Comparator<Account>() {//sort alphabetically by firstName
            @Override
            public int compare(final Account sortedDigmeSymbol1, final Account sortedDigmeSymbol2) {
                return sortedDigmeSymbol1.getFirstName().compareToIgnoreCase(sortedDigmeSymbol2.getFirstName());
            }
        });
        int selectedIndex = 0;
        for (int counter = 0; counter < mAccountsList.size(); counter++) {
            Account acc = mAccountsList.get(counter);
            if (acc.getClientId().equalsIgnoreCase(UserPreferences.getInstance().getAccountId())) {
                selectedIndex = counter;
            }
            // The profile name is first and last name joined by a space, with (Demo) appended for
            // demo accounts; the second line shows the account's toString.
            IProfile profile = new ProfileDrawerItem()
                    .withName((acc.getFirstName() + " " + acc.getLastName()) + (acc.getIsDemoAccount() ? " (Demo)" : ""))
                    .withIcon(R.drawable.avatar)
                    .withEmail(acc.toString())
                    .withIdentifier(counter);

            headerResult.addProfile(profile, counter);
        }
        headerResult.setActiveProfile(selectedIndex);
    }

    /**
     * Applies one text color to all eight summary values; the margin-level red uses this without
     * changing the backgrounds.
     */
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

    /**
     * Applies one background color to the same eight summary values; only the normal, non-red path
     * calls it.
     */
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


    public void fillAccountSummary() {
        // Fills the quotes summary from DataModel.financialStanding and does nothing while that is
        // null. Amounts use US grouping with two decimals in a 12-character field, e.g. 1500
        // becomes "    1,500.00". Free margin, equity and margin level read N/A until
        // isFetchedFinance is set.
        if (DataModel.getInstance().financialStanding != null) {
            //update account values if available above the quotes list
            txtvUsedMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getUsedMargin())));
            txtvBalance.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getBalance())));
            txtvFloatingPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
            if (DataModel.getInstance().financialStanding.isFetchedFinance) {
                txtvFreeMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getFreeMargin())));
                txtvEquity.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getEquity())));
                txtvMarginLevel.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getMarginLevel())) + "%");
            } else {
                txtvFreeMargin.setText("N/A");
                txtvEquity.setText("N/A");
                txtvMarginLevel.setText("N/A");
            }
            // A margin level under 100 turns every value red and leaves the previous background in
            // place; otherwise background and text color follow night mode.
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

            // Without an account id in the standing, the id of the account whose client id matches
            // the stored one is shown instead; if none matches, the field stays empty.
            String accId = "";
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

    private void selectAccount(Account selectedProfile) {
        selectedProfile.getId();
        // Switching accounts stores the client id in user preferences and shared preferences, sets
        // DataModel's selected id, refreshes the quotes list, points DataModel's callback at this
        // activity's handler and asks for the new financial standing, whose reply is then handled
        // by mResultCallback.
        String clientId = selectedProfile.getClientId();
        UserPreferences.getInstance().setAccountId(clientId);
        SharedPrefsUtils.saveUserId(this, clientId);

        SoundManager.getInstance().playSound(this, "selectaccount");

        DataModel.getInstance().showProgressDialog(this);
        DataModel.getInstance().mSelectedAccountId = clientId;
        mQuotesFragment.mAdapter.notifyDataSetChanged();
        DataModel.getInstance().mResultCallback = mResultCallback;
        DataModel.getInstance().getFinancialStandingData(this);
    }


    protected void getAllSymbols() {
        // Each request helper sets the bearer token on DataModel right before asking, so a token
        // saved by a new login is always used.
        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(this));
        DataModel.getInstance().getAllSymbols(this);
    }

    protected void switchToQuotesTab() {
        // Selecting by identifier fires the drawer's click listener, so onItemClick performs the
        // actual section switch.
        mDrawer.setSelection(1);
    }

    protected void switchToTradeTab() {
        mDrawer.setSelection(3);
    }

    protected void switchToHistoryTab() {
        // The date reload here runs in addition to the one in onItemClick's history case whenever
        // the fragment reports isLoaded.
        mDrawer.setSelection(5);
        if (this.mHistoryFragment.isLoaded) {
            this.mHistoryFragment.initHistoryByDate();
        }
    }

    protected void switchToMailTab() {
        mDrawer.setSelection(9);
    }

    public void showSnackBarWithAction(String message, String action) {
        // Attaches the snackbar to the view of the first fragment that exists, checked in a fixed
        // order from quotes to about, and returns when none exists yet. Any non-empty action gets
        // the check button, whose click switches section by the action code. Snackbar.make throws
        // IllegalArgumentException when it finds no suitable parent view, which is caught and
        // printed.
        String btnCloseTitle = "";
        if (action != "") {
            btnCloseTitle = ATraderApp.getInstance().getString(R.string.snack_check);

        }
        try {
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
                // The message view is looked up by the design library's snackbar_text id so its
                // text can be forced to white.
                TextView mTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                mTextView.setTextColor(Color.WHITE);
                snackbar.show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    private void replaceFragment(Fragment fragment) {
        // Uses the fragment's class name as both tag and back-stack name. If a back-stack entry of
        // that name exists, popping with flag 0 returns to it while keeping it; otherwise, when no
        // fragment holds that tag, a fading replace is committed and added to the back stack.
        String backStateName = fragment.getClass().getName();

        FragmentManager manager = getSupportFragmentManager();

        if (!manager.popBackStackImmediate(backStateName, 0) && manager.findFragmentByTag(backStateName) == null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment, backStateName);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.addToBackStack(backStateName);
            try {
                fragmentTransaction.commit();
            } catch (IllegalStateException ex) {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    private void showChartMenuOptions() {
        // Makes the four chart actions visible and ticks the period item matching mChartPeriod,
        // with daily as the fallback for any other value. FOUR_HOURS ticks the item with the id
        // period_hour_5. Each findItem result is checked, since findItem returns null for items
        // not present in the menu.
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
        // Hides the four chart actions if they are present and visible; without a menu it does
        // nothing.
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
        // Looks the ChartControl up in the current view tree on every call and returns its model,
        // so it only works while the chart view is part of the layout.
        ChartControl mChartControl = (ChartControl) MainActivity.this.findViewById(R.id.ChartControl);
        return mChartControl.getModel();
    }

    public String getChartActiveSymbol() {
        return mChartActiveSymbol;
    }

    public void setChartActiveSymbol(String mChartActiveSymbol) {
        // Saving through UserPreferences is what lets onCreate restore the symbol on the next
        // launch.
        this.mChartActiveSymbol = mChartActiveSymbol;

        UserPreferences.getInstance().setChartSymbol(this.mChartActiveSymbol);
    }

    public ServiceConstants.CHART_PERIOD getChartPeriod() {
        return mChartPeriod;
    }

    public void setChartPeriod(ServiceConstants.CHART_PERIOD mChartPeriod) {
        // Persisted so onCreate can restore the period; onCreate falls back to DAILY when nothing
        // is stored.
        this.mChartPeriod = mChartPeriod;

        UserPreferences.getInstance().setChartPeriod(this.mChartPeriod);
    }

    public void resizeLayoutRecursive() {
        // Requests layout and a redraw on every view below the window root and logs a nested brace
        // description of the view groups, e.g.
        // {id:-1(ffffffff);width:1080;height:1920;class:DecorView{...}}, where -1 is the id of a
        // view without one.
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
        // Depth first: describes the group, then, if it has children, wraps them in braces,
        // requests layout and a redraw on each child and recurses into child groups. Leaf views
        // are laid out again but not described.
        addDebugInfo(view, stringBuilder);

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
        // The id is written in decimal and then in hex, e.g. 2131230720 also appears as 7f080000.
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
        final String userName, password;
        // Clears the stored login, unsubscribes from the live feed unless the background timer
        // already did so, and sends a DELETE to the logout endpoint. Every outcome ends in
        // startLoginActivity with the username and password read before removeLoginNow ran.
        // Observers are removed right after the request is queued, without waiting for the reply.
        userName = ApplicationPreferences.getInstance().getUsername();
        password = ApplicationPreferences.getInstance().getPassword();
        ApplicationPreferences.getInstance().removeLoginNow();
        if (!this.isLogedout) {
            JedisClient.getInstance().unSubscribe(true);
        }
        SoundManager.getInstance().playSound(this, "logout");
        StringRequest sr = new StringRequest(Request.Method.DELETE, SharedPrefsUtils.getInstance().getServerUrl(this) + "apigateway/login/api/v1/logout", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("reponse", response.toString());
                try {
                    // The symbol cache in JedisClient is cleared before anything else in the
                    // reply, so it is empty even if the rest of the handling throws.
                    JedisClient.getInstance().mSymbolsHash.clear();
                    final String userName, password;
                    userName = ApplicationPreferences.getInstance().getUsername();
                    password = ApplicationPreferences.getInstance().getPassword();
                    SharedPrefsUtils sharedPrefsUtils = SharedPrefsUtils.getInstance();
                    // Session cleanup happens before the server message is parsed. A missing
                    // "message" field then only skips the toast; the catch block still opens the
                    // login screen.
                    sharedPrefsUtils.checkSession(MainActivity.this, "logout");
                    JSONObject object = new JSONObject(response);
                    String message = object.getString("message");
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    startLoginActivity(userName, password);

                } catch (Exception ignored) {
                    startLoginActivity(userName, password);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Picks a fallback message by error type, then prefers the server's message field
                // from the response body when that parses. When the error carries no response,
                // reading its body throws and the catch still opens the login screen.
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
                    // Error types not listed above start with an empty message.
                    errorResponse = "";
                }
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
                Toast.makeText(getApplicationContext(), errorResponse, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls getHeaders when the request is performed, so the token is read at
                // send time rather than when logOut was called.
                String authKEY = SharedPrefsUtils.getUsertoken(MainActivity.this);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + authKEY);
                return headers;
            }
        };

        VolleyDispatcher.getInstance().addToQueue(this, sr);
        this.deleteObservers();
    }

    public void startLoginActivity(String username, String password) {
        // Starts LoginActivity with status logout, the credentials and finish set to true, then
        // clears DataModel and finishes this activity. NEW_TASK together with CLEAR_TASK removes
        // every activity of the old task, so back cannot return here.
        final Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("status", "logout");
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("finish", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        DataModel.getInstance().clearData();
        finish();
    }

    // After two minutes, stops the timer and unsubscribes from the live feed as logged out
    public void callAsynchronousTask() {
        final Handler handler = new Handler();
        // Replaces the field so that the cancel in onResume stops this timer rather than an older
        // one.
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // The first run cancels the timer, so the task's work happens only
                            // once even though a repeat period is given.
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
        // First run after 2 * 60 * 1000 = 120000 ms, repeats every 60000 ms until cancelled. The
        // work is posted to the handler of the calling thread, which for onStop is the main
        // thread.
        timer.schedule(doAsynchronousTask, 2 * 60 * 1000, 60 * 1000);
    }

    void initVolleyCallback() {
        // One callback serves every request and the tag picks the branch. The success branches
        // form a chain: Login leads to getClient, GetUser to getAllSymbols and sendDeviceToken,
        // SymbolTag to getFinancialStandingData, UserFinancials to getCurrencyPolicy,
        // CurrencyPolicy to getGenericPolicy, GenericPolicy to getOpenPositions and
        // getEntryOrders, and getOrdersTag to getPendingOrdersWithMO and getMailsLastMonth.
        // Breaking one link stops everything after it.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String request_type, JSONObject response, String tag) {
                if (tag.equalsIgnoreCase("Login")) {
                    try {

                        // Data from any earlier session is cleared before the new login is read; a
                        // stored status of logout skips all of the parsing below.
                        DataModel.getInstance().clearData();
                        if (!SharedPrefsUtils.getInstance().getStatus(MainActivity.this).equalsIgnoreCase("logout")) {
                            JSONObject data = response.getJSONObject("data");
                            String id = data.getString("id");
                            // firstName must be present, because getString throws for a missing
                            // key and the rest of the parse is then skipped; lastName is optional
                            // thanks to the has check.
                            data.getString("firstName");
                            if (data.has("lastName")) {
                                data.getString("lastName");
                            }
                            String userTypeId = data.getString("userTypeId");
                            String parent_Id = data.getString("parentId");
                            String userName = data.getString("userName");
                            String token = data.getString("token");
                            String message = response.getString("message");
                            // getString turns a JSON boolean into text, so both false and "false"
                            // in the reply open the terms dialog.
                            String termsaccepted = data.getString("termsAccepted");
                            DataModel.getInstance().setValidLotsLocation(data);
                            if (termsaccepted.equalsIgnoreCase("false")) {
                                showCustomDialog();
                            }
                            // The offsets and the multi-session flag are stored before the feed
                            // subscription starts below.
                            DataModel.getInstance().setGMTOffset(data.getDouble("gmtOffset"));
                            DataModel.getInstance().setServerGMTOffset(data.getDouble("serverGmtOffset"));
                            DataModel.getInstance().setMultiSession(data.getBoolean("isMultiSession"));

                            SoundManager.getInstance().playSound(MainActivity.this, "login");
                            SharedPrefsUtils.userPersonaladata(MainActivity.this, id, userName, token, parent_Id, userTypeId, -1L);

                            ApplicationPreferences.getInstance().setUserTypeId(userTypeId);
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();

                            // The logged-out flags set by the background timer or logOut are reset
                            // before the feed is started again.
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
                    // Kept in its own try so the client request is still sent even when the
                    // parsing above threw part way.
                    try {
                        if (!SharedPrefsUtils.getInstance().getStatus(MainActivity.this).equalsIgnoreCase("logout")) {
                            getClient();
                        }
                    } catch (Exception e) {
                    }

                } else if (tag.equalsIgnoreCase("SymbolTag")) {
                    // Symbol data is only applied while a user token is stored; the reply then
                    // continues the chain with the financial standing request.
                    if (SharedPrefsUtils.getUsertoken(MainActivity.this) != null) {
                        JedisClient.getInstance().getcurrencydata(response);
                        DataModel.getInstance().getAllCurrencySymbols(response);
                        getFinancialStandingData();
                    }
                } else if (tag.equalsIgnoreCase("PositionTag")) {
                    // Applies positions, then recomputes current prices and profit for positions
                    // and pending orders, then clears the progress bar that login showed.
                    DataModel.getInstance().setOpenPositions(response);
                    DataModel.getInstance().updatePLCurrentPriceForAllPositions();
                    DataModel.getInstance().updateCurrentPriceForAllPendingOrders();
                    DataModel.getInstance().clearProgressBar();
                } else if (tag.equalsIgnoreCase("GetSlTp")) {
                    // The accounts list is refreshed only if that fragment has been created.
                    DataModel.getInstance().addSltpOrder(response);
                    if (mAccountsFragment != null)
                        mAccountsFragment.adapter.notifyDataSetChanged();
                } else if (tag.equalsIgnoreCase("getOrdersTag")) {
                    DataModel.getInstance().addEntryOrder(response);
                    getPendingOrdersWithMO();
                    getMailsLastMonth();
                } else if (tag.equalsIgnoreCase("UserFinancials")) {
                    // Stores the standing and redraws the summary before continuing the chain with
                    // the currency policy.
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
                    // If the stored account id is not among the returned accounts, the first
                    // account becomes selected, e.g. a stored id X with accounts A and B selects
                    // A. With no accounts at all, get(0) throws IndexOutOfBoundsException.
                    DataModel.getInstance().getClient(response, MainActivity.this);
                    List<String> accountIds = new ArrayList<>();
                    accountIds.clear();
                    for (Account account : DataModel.getInstance().accounts())
                        accountIds.add(account.getClientId());
                    if (!accountIds.contains(UserPreferences.getInstance().getAccountId())) {
                        UserPreferences.getInstance().setAccountId(accountIds.get(0));
                    } else {
                        UserPreferences.getInstance().setAccountId(UserPreferences.getInstance().getAccountId());
                    }
                    DataModel.getInstance().mSelectedAccountId =
                            UserPreferences.getInstance().getAccountId();
                    getAllSymbols();
                    sendDeviceToken();
                    fillSideMenuAccountList();
                } else if (tag.equalsIgnoreCase("sendDeviceToken")) {
                    Log.e("Send_Device_token", response.toString());
                } else if (tag.equalsIgnoreCase("AcceptTerms")) {
                    // Stores the acceptance locally as the text true after clearing the progress
                    // bar; the server's message is shown when present.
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

                // A GetSlTp failure still moves on to the financial standing request, so the steps
                // after it in the chain keep running.
                if (tag.equalsIgnoreCase("GetSlTp")) {
                    if (!SharedPrefsUtils.getInstance().getStatus(MainActivity.this).equalsIgnoreCase("logout")) {
                        getFinancialStandingData();
                    }
                }
                // The server's message field is shown for most failed requests, but not for mail
                // and device-token requests; a missing body or message is only logged.
                try {
                    final String responseBody = new String(error.networkResponse.data, "utf-8");
                    Log.e("responseBody====>", responseBody);
                    JSONObject errorObj = new JSONObject(responseBody);
                    Log.e("error====>", errorObj.toString());
                    String message = errorObj.getString("message");
                    if (!tag.equalsIgnoreCase("getMailsTag") && !tag.equalsIgnoreCase("sendDeviceToken")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Log.e("error", ex.toString());
                }
                // The progress bar is cleared unless the activity is finishing, and a failed Login
                // sends the user to LoginActivity with the stored credentials.
                if (!MainActivity.this.isFinishing()) {
                    DataModel.getInstance().clearProgressBar();
                }
                if (tag.equalsIgnoreCase("Login")) {
                    startLoginActivity(ApplicationPreferences.getInstance().getUsername(), ApplicationPreferences.getInstance().getPassword());
                }
            }
        };
    }

    private void showProgressDialog(boolean isCancelable) {
        // Reuses one ProgressDialog; the anonymous subclass only forwards onBackPressed. show is
        // skipped while finishing, and an IllegalStateException from it is printed.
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
            if (!MainActivity.this.isFinishing())
                mProgressDialog.show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        // dismiss can throw IllegalArgumentException once the dialog's window is no longer
        // attached; that is printed and ignored.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    protected void sendDeviceToken() {
        // Passes the app's current activity, which can differ from this one when another screen is
        // in front.
        DataModel.getInstance().sendDeviceToken(ApplicationPreferences.getInstance().getFcmToken(), ATraderApp.getInstance().getCurrentActivity());


    }


    protected void getOpenPositions() {
        // Sets the token and asks DataModel for open positions; the reply is handled in the
        // PositionTag branch.
        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(this));
        DataModel.getInstance().getOpenPositions(this);

    }

    public void getEntryOrders() {

        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(this));
        DataModel.getInstance().getEntryOrders(this);
    }

    protected void getPendingOrdersWithMO() {
        // The pending-order request carries the stored account id, the same id DataModel's
        // selected account was set from.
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
        // Like sendDeviceToken, it passes the app's current activity rather than this one.
        DataModel.getInstance().getMails(ATraderApp.getInstance().getCurrentActivity());
    }

    /**
     * Required by the mail list interaction interface; selecting a mail needs no handling here.
     */
    @Override
    public void onListFragmentInteraction(Mail item) {

    }

    /**
     * Required by the drawer listener interface; slide and close events need no handling here.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void update(Observable o, final Object arg) {

        // JedisClient push handler; the work is posted to the main thread. Only an ArrayList
        // argument refreshes the summary, and the list's contents are not read; values come from
        // DataModel.financialStanding. The account field shows getAccountId directly, so a null id
        // shows as null. A null standing throws inside the try and is only logged.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (arg != null) {
                    try {
                        if (arg instanceof ArrayList) {
                            txtvBalance.setText(String.format(Locale.US, "%,12.2f",
                                    new BigDecimal(DataModel.getInstance().financialStanding.getBalance())));
                            txtvFloatingPL.setText(String.format(Locale.US, "%,12.2f",
                                    new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
                            txtvUsedMargin.setText(String.format(Locale.US, "%,12.2f",
                                    new BigDecimal(DataModel.getInstance().financialStanding.getUsedMargin())));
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

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Pager adapter over six fixed pages: the quotes and trade fields as they were when the
     * adapter was constructed, plus new chart, history, news and mail instances.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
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
            // Keeps the text after the last dot, e.g. a class named
            // com.lanredor.arktrader.HistoryFragment gives the title HistoryFragment.
            title = title.subSequence(title.lastIndexOf(".") + 1, title.length()).toString();
            return title;
        }
    }

    @Override
    public void onClick(View v) {

        // Flips the stored expanded flag and shows or hides rows 2 and 3 to match, then reapplies
        // the hidden state. Only the quotes strip's id has a case, so taps on the other strip
        // reach here but change nothing. Errors are sent as an analytics event tagged with place
        // 10.
        try {
            switch (v.getId()) {

                case R.id.llAccSumm_q:
                    UserPreferences.getInstance().setSummaryExpanded
                            (!(UserPreferences.getInstance().getSummaryExpanded()));
                    if (UserPreferences.getInstance().getSummaryExpanded()) {
                        llAccSummRow2.setVisibility(View.VISIBLE);
                        llAccSummRow3.setVisibility(View.VISIBLE);
                        llAccSummRow2.startAnimation(fadeinAnim);
                        llAccSummRow3.startAnimation(fadeinAnim);
                    } else {
                        llAccSummRow2.startAnimation(fadeinAnim);
                        llAccSummRow3.startAnimation(fadeinAnim);
                        llAccSummRow2.setVisibility(View.GONE);
                        llAccSummRow3.setVisibility(View.GONE);
                    }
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
        // When the summary is hidden, both strips are hidden. Otherwise only the strip for the
        // server type is made visible and the other is left as it is, so callers such as onResume
        // set the other one to GONE beforehand.
        try {
            if (UserPreferences.getInstance().getSummaryHidden()) {
                llAccSumm_q.setVisibility(View.GONE);
                llAccSumm_p.setVisibility(View.GONE);
            } else if ((currentServer != null) && currentServer.getIsPhysicalInterface()) {
                llAccSumm_p.setVisibility(View.VISIBLE);
            } else {
                llAccSumm_q.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            Log.e("hideerror", ex.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 157 comes back from GroupActivity. The quotes search list is reset to the
        // checked symbols of type 1, then the checkAll and done actions run as if tapped, which
        // leaves edit mode and unlocks the drawer. An error while collecting symbols keeps
        // whatever was gathered so far.
        switch (requestCode) {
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
                mQuotesFragment.mAdapter.searchIn = symbols;
                onOptionsItemSelected(checkAllMenuItem);
                onOptionsItemSelected(doneMenuItem);
                break;
        }
    }
}
