package com.lanredor.arktrader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.galtaren.lib.chartous.interfaces.IChartGetter;
import com.mikepenz.materialdrawer.Drawer;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Main screen that hosts the quotes, history and trade fragments. It routes toolbar menu actions
 * to whichever one is active.
 */
public class MainActivity extends AppCompatActivity implements
        ChangePasswordFragment.OnListFragmentInteractionListener,
        MailsFragment.OnListFragmentInteractionListener,
        IChartGetter,
        Drawer.OnDrawerItemClickListener,
        Drawer.OnDrawerListener,
        Observer, View.OnClickListener {

    private QuotesFragment mQuotesFragment = null;
    private HistoryFragment mHistoryFragment = null;
    private TradeFragmentSection mTradeFragment = null;
    public MenuItem addGroup;
    private Menu mMenuOptions = null;
    private Server currentServer;


    public Drawer mDrawer = null;
    public MenuItem editMenuItem;
    public Menu menu;
    MenuItem favFilter;
    MenuItem sortAlphabetItem;
    MenuItem sortTimeItem;
    MenuItem uncheckAllMenuItem;
    MenuItem doneMenuItem;
    MenuItem checkAllMenuItem;
    public TourGuide mTutorialHandler;
    MenuItem writeMailItem;

    private int pos;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_quotes, menu);
        // The menu is kept for lookups in onOptionsItemSelected. Until it is set, every selection
        // there returns false.
        this.menu = menu;
        addGroup = (menu).findItem(R.id.addGroup);
        addGroup.setVisible(false);
        editMenuItem = menu.findItem(R.id.edit);
        checkAllMenuItem = menu.findItem(R.id.checkAll);
        favFilter = menu.findItem(R.id.favFilter);
        uncheckAllMenuItem = menu.findItem(R.id.uncheckAll);
        doneMenuItem = menu.findItem(R.id.done);
        // This must run after the edit, add-group and favourite items have been looked up, because
        // it changes their visibility.
        setEditMenuVisible();

        // Several menu resources are inflated into the same menu, so the item ids across them must
        // not clash.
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
        // The compose item starts hidden.
        writeMailItem = (menu).findItem(R.id.write_mail);
        if (writeMailItem != null) {
            writeMailItem.setVisible(false);
        }
        inflater = getMenuInflater();
        inflater.inflate(R.menu.fragment_trade, menu);
        sortAlphabetItem = (menu).findItem(R.id.sort_alphabet);
        sortTimeItem = (menu).findItem(R.id.sort_time);
        // Sort items start hidden; the sort handlers below make exactly one of them visible.
        sortAlphabetItem.setVisible(false);
        sortTimeItem.setVisible(false);
        return true;
    }

    public void setEditMenuVisible() {
        // Edit, add-group and favourite controls are shown only at drawer position 1, and only
        // when there is no server or the server is not a physical interface.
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
        boolean actionResult = false;
        if (menu != null) {
            MenuItem sortAlphabet = (menu).findItem(R.id.sort_alphabet);
            MenuItem sortTime = (menu).findItem(R.id.sort_time);
            switch (item.getItemId()) {
                case R.id.addGroup:

                    // Any action that needs the quotes fragment logs out and reports the item as
                    // unhandled when the fragment is absent.
                    if (mQuotesFragment == null) {
                        logOut();
                        return false;
                    }
                    Intent i = new Intent(MainActivity.this, GroupActivity.class);
                    // Request code 157 identifies the result coming back from GroupActivity.
                    startActivityForResult(i, 157);
                    // The drawer is locked closed while group editing is in progress.
                    mDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    actionResult = true;
                    break;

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
                    // The drawer stays locked closed while editing; the done action unlocks it.
                    mDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    actionResult = true;
                    break;
                }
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

                    // LOCK_MODE_UNDEFINED returns the drawer to its default behaviour instead of
                    // forcing it open or closed.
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
                case R.id.favFilter:
                    // Favourites are stored per username as one string shaped like a printed list,
                    // such as "[EURUSD, GBPUSD]". The brackets are stripped and the rest is split
                    // on commas along with any spaces around them, giving ["EURUSD", "GBPUSD"].
                    if (SharedPrefsUtils.containKey(MainActivity.this, ApplicationPreferences.getInstance().getUsername())) {
                        if (mQuotesFragment.isFavFilterApplies) {
                            favFilter.setIcon(getResources().getDrawable(R.drawable.icon_unfav));
                            mQuotesFragment.isFavFilterApplies = false;
                        } else {
                            String s = SharedPrefsUtils.getUserPreference(MainActivity.this, ApplicationPreferences.getInstance().getUsername());
                            s = s.replaceAll("\\[", "");
                            s = s.replaceAll("\\]", "");
                            List<String> items = Arrays.asList(s.split("\\s*,\\s*"));
                            // Splitting an empty string gives one empty item, not an empty list.
                            // So "[]" becomes [""], which counts as no favourites: the filter
                            // stays off and the user is told to add symbols.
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
                    // The fragment's own filter control is clicked after the flag is set, so the
                    // fragment applies the new filter state. This runs in every branch, including
                    // when only a toast was shown.
                    mQuotesFragment.favFilter.performClick();
                    actionResult = true;
                    break;
                case R.id.sort_alphabet: {
                    // The sort choice is saved before the fragment refreshes, so the refresh reads
                    // the new value.
                    UserPreferences.getInstance().setSortByName(true);
                    // When pos is 3 the trade fragment is sorted; any other pos goes to the
                    // history fragment.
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
                    // Only the opposite sort option stays visible, so the menu always offers a
                    // switch away from the current order.
                    sortAlphabet.setVisible(false);
                    sortTime.setVisible(true);
                    actionResult = true;
                    break;
                }
                // Mirrors the alphabetical case with the saved flag and the visible options
                // swapped.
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
                case R.id.write_mail:
                    // The composer opens with an empty subject and recipient.
                    Intent intent = new Intent(this, MailComposerActivity.class);
                    Bundle b = new Bundle();
                    b.putString("MailSubject", "");
                    b.putString("To", "");
                    intent.putExtras(b);
                    startActivity(intent);
                    actionResult = true;
                    break;
                // Unknown items hide both sort options and return false, which leaves them for
                // other handlers.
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
        // The tip appears only until the user taps its overlay. Only that tap marks it as shown.
        if (!UserPreferences.getInstance().isTipEditQuotesShowed())
        {
            mTutorialHandler = null;
            // ************Overlay*******************
            // Animation for enter and exit of the overlay
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            // Each fade lasts 600 ms; fill-after keeps the final alpha once the animation ends.
            fadeIn.setDuration(600);

            fadeIn.setFillAfter(true);

            Animation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(600);
            fadeOut.setFillAfter(true);

            // With the CLICK technique and no pointer, the tour shows only the tooltip below the
            // target.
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

            // Posting delays the lookup until after the current pass, when the action bar item
            // view can exist.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    View anchorView = (findViewById(R.id.edit));
                    // If the edit item has no view yet, for example because it is hidden, no tip
                    // is played and the shown flag stays false. A later call will try again.
                    if (anchorView != null)
                    {
                        anchorView.setTag("right_margin");
                        mTutorialHandler.setOverlay(overlay).playOn(anchorView);
                    }

                }
            });
        }
    }
}
