package com.lanredor.arktrader;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.v2dev.news.NewsFragment;
import com.galtaren.lib.chartous.interfaces.IChartGetter;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import java.util.Locale;
import java.util.Observer;
import tourguide.tourguide.TourGuide;

/**
 * Hosts every drawer screen as a fragment in R.id.container. Each fragment is tagged with its
 * drawer item id as a string, so "1" is quotes and "15" is deposit. The tag is how a screen is
 * found again to show it or hide it. The id, the tag, pos and previousSelectedFragIndex must all
 * use the same number for a screen.
 */
public class MainActivity extends AppCompatActivity implements ChangePasswordFragment.OnListFragmentInteractionListener,
        MailsFragment.OnListFragmentInteractionListener, IChartGetter, Drawer.OnDrawerItemClickListener,
        Drawer.OnDrawerListener, Observer, View.OnClickListener {

    public Drawer mDrawer = null;
    public TourGuide mTutorialHandler;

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
    public MenuItem addGroup;
    /**
     * Taken while the activity is being constructed. Every transaction in this class goes through
     * this one manager.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Tag number of the fragment now visible, which hidePreviousFragment hides on the next switch.
     * It starts at 0, so on the first switch the tag "0" lookup finds no fragment and nothing is
     * hidden.
     */
    private int previousSelectedFragIndex = 0;
    private Server currentServer;

    /**
     * Handles a drawer pick. It adds the screen's fragment the first time, or shows the retained
     * one after that, then hides the screen that was visible. Night mode and orientation are
     * reapplied after every click, and the action menu is refreshed if it has been inflated. It
     * always returns false.
     */
    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        if (drawerItem != null) {
            int itemId = (int) drawerItem.getIdentifier();
            // Fragment transactions are skipped while the activity is finishing, but the night
            // mode, orientation and menu steps below still run.
            if (!isFinishing()) {
                switch (itemId) {

                    case 1:

                        // pos must be set before hidePreviousFragment runs, because that method
                        // compares the new pos with the old index and stores pos as the new index.
                        pos = 1;
                        bottomTab.setVisibility(View.VISIBLE);
                        toolbar_title.setText(R.string.drawer_item_quotes_header);
                        if (mQuotesFragment == null) {
                            mQuotesFragment = new QuotesFragment();
                            // commit throws IllegalStateException once the activity state has been
                            // saved. The catch repeats the same transaction with
                            // commitAllowingStateLoss so the screen still changes, at the cost of
                            // losing it if the state is restored later.
                            try {
                                fragmentManager.beginTransaction().add(R.id.container, mQuotesFragment, Integer.toString(itemId)).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().add(R.id.container, mQuotesFragment, Integer.toString(itemId)).commitAllowingStateLoss();
                            }
                        } else {
                            // The fragment is looked up by tag rather than by the field. The tag
                            // lookup finds whatever instance the manager holds under this id.
                            try {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commit();
                            } catch (IllegalStateException e) {
                                fragmentManager.beginTransaction().show(getSupportFragmentManager().findFragmentByTag(Integer.toString(itemId))).commitAllowingStateLoss();
                            }
                        }
                        // Runs after the new screen is shown, so the old fragment is hidden only
                        // when the id differs. Picking the same item again leaves the screen
                        // visible.
                        hidePreviousFragment();
                        selectQuote();


                        break;

                    case 2:
                        bottomTab.setVisibility(View.VISIBLE);
                        toolbar_title.setText(R.string.drawer_item_chart_header);
                        pos = 2;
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

                        // The history is refreshed only once the fragment has finished its first
                        // load. A new fragment is skipped here because the add transaction has
                        // only been scheduled.
                        if (mHistoryFragment.isLoaded)
                            mHistoryFragment.initHistoryByDate();
                        hidePreviousFragment();
                        selectHistory();

                        break;

                    // Closes the drawer first. The add-group and favourite-filter menu items are
                    // hidden only after the menu has been inflated, which is checked through
                    // editMenuItem.
                    case 6:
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
                            // A reused calendar fragment reloads its data each time it is shown. A
                            // new fragment is only added here.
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
                        // Keeps the drawer highlight on item 9 without firing this listener again,
                        // because the second argument is false.
                        mDrawer.setSelection(9L, false);
                        selectAccounts();

                        break;

                    // Unlike most screens, pos is assigned after the add or show. It still comes
                    // before hidePreviousFragment, which is the only place the order matters.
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

                    // Only pos is recorded for logout. No fragment is added or hidden, so
                    // previousSelectedFragIndex still points at the screen that was showing.
                    case 12:
                        logOut();
                        pos = 12;
                        break;
                    // Sets pos and does nothing else.
                    case 13:
                        pos = 13;
                        break;

                    // The deposit fragment is built once from the deposit URL saved at that time.
                    // Later picks reuse it, even if the stored URL has changed since.
                    case 15:
                        bottomTab.setVisibility(View.VISIBLE);
                        // The title depends on the selected server's commission setting.
                        if (UserPreferences.getInstance().getSelectedServerCommissionAsPremium())
                            toolbar_title.setText(R.string.advance_fund);
                        else
                            toolbar_title.setText(R.string.deposit_fund);
                        pos = 15;
                        if (mDepositFragment == null) {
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

                    // Opens the system chooser to share a store link. It changes neither pos nor
                    // the visible fragment.
                    case 16:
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

            // The returned mode is not used. The stored "isnightmode" flag decides the mode on
            // every drawer click.
            AppCompatDelegate.getDefaultNightMode();
            if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode"))
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            else
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            // Locks the screen to portrait unless the user preference allows landscape.
            if (UserPreferences.getInstance().isAllowLandscape())
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // menu is null until the options menu has been inflated. Until then, drawer clicks leave
        // the menu items alone.
        if (menu != null) {
            checkAllMenuItem = menu.findItem(R.id.checkAll);
            uncheckAllMenuItem = menu.findItem(R.id.uncheckAll);
            editMenuItem = menu.findItem(R.id.edit);
            doneMenuItem = menu.findItem(R.id.done);
            writeMailItem = menu.findItem(R.id.write_mail);
            sortAlphabetItem = menu.findItem(R.id.sort_alphabet);
            sortTimeItem = menu.findItem(R.id.sort_time);
            // Every contextual item starts hidden, and only the ones the current screen needs are
            // turned back on below. checkAll, uncheckAll, done and the two sort items are
            // dereferenced without a null check, so the inflated menu must contain them.
            setEditMenuVisible();
            checkAllMenuItem.setVisible(false);
            uncheckAllMenuItem.setVisible(false);
            doneMenuItem.setVisible(false);
            if (writeMailItem != null)
                writeMailItem.setVisible(false);
            sortAlphabetItem.setVisible(false);
            sortTimeItem.setVisible(false);

            // For a physical-interface server, visibility follows the drawer's selected position,
            // where 8 means mail and 3 or 5 mean sortable. Otherwise it follows pos, where 9 means
            // mail and 3 or 5 mean sortable.
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                if (mDrawer.getCurrentSelectedPosition() == 8) {
                    if (writeMailItem != null)
                        writeMailItem.setVisible(true);
                }
                if (mDrawer.getCurrentSelectedPosition() == 3 || mDrawer.getCurrentSelectedPosition() == 5) {
                    // Exactly one sort item is shown, the one that switches away from the current
                    // order. Sorting by name shows the time option, and the other way round.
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

    /**
     * Hides the fragment tagged with the previous index and records pos as the new index. It does
     * nothing when pos equals the previous index, which stops the screen just shown from hiding
     * itself. A missing fragment is skipped, but the index is still updated.
     */
    void hidePreviousFragment() {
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

    /**
     * The tutorial overlay is removed on rotation or any other handled configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mTutorialHandler != null)
            mTutorialHandler.cleanUp();
    }

    LinearLayout bottomTab;
    TextView toolbar_title;

    MenuItem checkAllMenuItem;
    MenuItem uncheckAllMenuItem;
    public MenuItem editMenuItem;
    MenuItem doneMenuItem;
    public Menu menu;
    MenuItem writeMailItem;
    MenuItem sortAlphabetItem;
    MenuItem sortTimeItem;
    MenuItem favFilter;
    /**
     * Drawer id of the screen last picked. It also drives the menu choices when the server is not
     * a physical interface.
     */
    private int pos;

    /**
     * Applies the saved language to the base context's resources. An empty language string leaves
     * the configuration unchanged. Only resources loaded after this call pick up the new locale.
     * The returned language string is assumed to be non-null.
     */
    public void setLocale() {

        String selectedLanguage = UserPreferences.getInstance().getSelectedLanguage();
        if (selectedLanguage.length() > 0) {
            Configuration config = getBaseContext().getResources().getConfiguration();
            Locale locale = new Locale(selectedLanguage);
            config.setLocale(locale);
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }
}
