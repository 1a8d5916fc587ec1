/*
 * Hosts the trade screen: a two-page pager of positions and pending orders below an account
 * summary panel that shows balance, equity, margin, credit and account figures read from the
 * DataModel singleton. onCreateView binds the views, picks which summary panel to show and builds
 * the pager, whose tab text colours and indicator views are kept in step by click and page-change
 * listeners. The extra summary rows follow the persisted summary-expanded preference, which a tap
 * on the summary toggles. Between onResume and onPause the fragment is registered with the
 * JedisClient singleton, and each notification is posted to the main thread, where the summary is
 * redrawn from the DataModel.
 */
package com.lanredor.arktrader;

import Observers.JedisClient;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.Trade;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.CustomViewPager;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Receives JedisClient notifications through update and taps on the summary panels through
 * onClick, which is registered as their click listener.
 */
public class TradeFragmentSection extends TopFragment implements Observer {
    /**
     * view1 is made visible while page 0 is selected and view2 while page 1 is, each hiding the
     * other.
     */
    View view1,view2;
    TextView tvOrders,tvPositions;

    CustomViewPager viewPager;
    LinearLayout postionTabLl;
    LinearLayout orderTabLl;

    /**
     * These start as the instances created in onCreateView, but instantiateItem overwrites them
     * with whatever fragment the pager actually attaches, so refreshSortOption reaches the live
     * pages.
     */
    public NewTradeFragment newTradeFragment;
    public OrderTradeFragment1 orderTradeFragment;
    /**
     * update can be called on whatever thread notifies observers, so all view changes it makes are
     * posted through this main-looper handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Page titles in pager order, index 0 for positions and 1 for orders, read by getPageTitle.
     */
    ArrayList<String> arrayList;

    private TextView txtvBalance, txtvEquity, txtvFreeMargin, txtvUsedMargin, txtvMarginLevel, txtvCredit, txtvFloatingPL,
            txtvAccount, tvEquity_p, tvUsedMargin_p,
            tvFreeMargin_p, tvTotalPL;
    /**
     * Only one of llAccSumm_q and llAccSumm_p stays visible; onCreateView chooses by the current
     * server's physical-interface flag.
     */
    public LinearLayout llAccSumm_q;

    private LinearLayout llAccSumm_p, llAccSummRow2, llAccSummRow3;
    /**
     * Loaded once in onCreateView and shared by both collapsible rows, so both fade in together.
     */
    private Animation fadeinAnim;
    /**
     * Separator views between summary fields, recoloured in onResume to match night mode.
     */
    View creditsaperator,accountlabelsaperator ,marginlevelsaperator,usedmarginsaperator,equitysaperator ,
            floatingsaperator ,marginsaperator, balancesaperator;
    public LinearLayout LinearLayout01;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_trade_fragment, container, false);

        viewPager = view.findViewById(R.id.viewPager);
        postionTabLl = view.findViewById(R.id.postionTabLl);
        orderTabLl = view.findViewById(R.id.orderTabLl);
        tvPositions = view.findViewById(R.id.tvPositions);
        tvOrders = view.findViewById(R.id.tvOrders);
        view2 = view.findViewById(R.id.view2);
        view1 = view.findViewById(R.id.view1);
        llAccSumm_q = view.findViewById(R.id.llAccSumm_q);
        LinearLayout01 = view.findViewById(R.id.LinearLayout01);

        llAccSumm_p = view.findViewById(R.id.llAccSumm_p);
        llAccSummRow3 = view.findViewById(R.id.llAccSummRow3_q);
        llAccSummRow2 = view.findViewById(R.id.llAccSummRow2_q);
        // Needs mContext to be set before the view is created, since the animation is loaded here
        // and reused for every expand or collapse.
        fadeinAnim = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
        creditsaperator = view.findViewById(R.id.creditsaperator);
        accountlabelsaperator = view.findViewById(R.id.accountlabelsaperator);
        marginlevelsaperator = view.findViewById(R.id.marginlevelsaperator);
        usedmarginsaperator = view.findViewById(R.id.usedmarginsaperator);
        equitysaperator = view.findViewById(R.id.equitysaperator);
        floatingsaperator= view.findViewById(R.id.floatingsaperator);
        marginsaperator= view.findViewById(R.id.marginsaperator);
        balancesaperator = view.findViewById(R.id.balancesaperator);


        txtvBalance = view.findViewById(R.id.txtvBalance_q);
        txtvFreeMargin = view.findViewById(R.id.txtvFreeMargin_q);
        txtvFloatingPL = view.findViewById(R.id.txtvFloatingPL_q);
        txtvEquity = view.findViewById(R.id.txtvEquity_q);
        llAccSummRow2 = view.findViewById(R.id.llAccSummRow2_q);
        txtvUsedMargin = view.findViewById(R.id.txtvUsedMargin_q);
        txtvCredit = view.findViewById(R.id.txtvCredit_q);
        txtvAccount = view.findViewById(R.id.txtvAccount_q);
        txtvUsedMargin = view.findViewById(R.id.txtvUsedMargin_q);
        txtvMarginLevel = view.findViewById(R.id.txtvMarginLevel_q);
        llAccSummRow3 = view.findViewById(R.id.llAccSummRow3_q);

        tvEquity_p = view.findViewById(R.id.tvEquity_p);
        tvUsedMargin_p = view.findViewById(R.id.tvUsedMargin_p);
        tvFreeMargin_p = view.findViewById(R.id.tvFreeMargin_p);


        // Both panels send taps to onClick, but onClick only acts on the llAccSumm_q id, so taps
        // on llAccSumm_p change nothing.
        llAccSumm_q.setOnClickListener(this);
        llAccSumm_p.setOnClickListener(this);

        // Selecting page 0 here also fires onPageSelected when the page actually changes, which
        // repeats these colours and swaps the indicator views.
        postionTabLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
                tvPositions.setTextColor(getResources().getColor(R.color.red));
                tvOrders.setTextColor(getResources().getColor(R.color.grey_color));

            }
        });

        // Night mode is a stored boolean preference; when it is false the layout keeps its own
        // background.
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
            LinearLayout01.setBackgroundColor(Color.parseColor("#151725"));
        }

        // Rotating the pager 180 degrees around the Y axis mirrors it horizontally when Arabic is
        // selected; any other language resets the rotation to 0.
        if (UserPreferences.getInstance().getSelectedLanguage().equalsIgnoreCase("ar")) {
            viewPager.setRotationY(180);
        } else {
            viewPager.setRotationY(0);
        }

        orderTabLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                tvOrders.setTextColor(getResources().getColor(R.color.red));
                tvPositions.setTextColor(getResources().getColor(R.color.grey_color));
            }
        });


        // A null server counts as not physical, so the quick panel llAccSumm_q is kept and
        // llAccSumm_p is hidden.
        Server currentServer = DataModel.getInstance().currentServerInfo();
        if (currentServer != null && currentServer.getIsPhysicalInterface())
            llAccSumm_q.setVisibility(View.GONE);
        else {
            llAccSumm_p.setVisibility(View.GONE);

            // Rows 2 and 3 start collapsed unless the stored preference says expanded; only row 1
            // of the quick panel stays visible then.
            if (!UserPreferences.getInstance().getSummaryExpanded()) {
                llAccSummRow2.setVisibility(View.GONE);
                llAccSummRow3.setVisibility(View.GONE);
            }
        }

        // Both fragments must exist before ViewPagerAdapter is constructed, because its
        // childFragments array copies these field values at that moment.
        newTradeFragment = new NewTradeFragment();
        orderTradeFragment = new OrderTradeFragment1();


        viewPager = view.findViewById(R.id.viewPager);


        // Titles are added in the same order as the adapter's childFragments, so index 0 pairs the
        // positions title with NewTradeFragment.
        arrayList = new ArrayList<>(2);
        arrayList.add(getString(R.string.TradeTab_PositionsTitle));
        arrayList.add(getString(R.string.TradeTab_OrdersTitle));

        TabLayout sliding_tabs = view.findViewById(R.id.sliding_tabs);

        viewPager.disableScroll(false);
        // The child fragment manager is used so the pager's pages belong to this fragment rather
        // than to the activity.
        ViewPagerAdapter fragmentAdapter = new ViewPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(fragmentAdapter);
        // The tab layout takes its tab labels from the adapter's getPageTitle, so it must be
        // linked after setAdapter.
        sliding_tabs.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only positions 0 and 1 occur because getCount returns the two-element
                // childFragments length.
                switch (position) {
                    case 0:
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        tvPositions.setTextColor(getResources().getColor(R.color.red));
                        tvOrders.setTextColor(getResources().getColor(R.color.grey_color));

                        break;

                    case 1:
                        view2.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.INVISIBLE);
                        tvOrders.setTextColor(getResources().getColor(R.color.red));
                        tvPositions.setTextColor(getResources().getColor(R.color.grey_color));

                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    /**
     * The pager host can call this before onCreateView, when the rows are still null, so the null
     * check skips the work then. On every call, whether the hint is true or false, it reapplies
     * the stored expanded state; when collapsing, the fade starts before the rows are set to GONE.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (llAccSummRow2 != null) {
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
        }
    }


    /**
     * Public entry point that applies the stored expanded state without toggling it, with the same
     * animation order as setUserVisibleHint; both rows are checked for null, so it does nothing
     * before onCreateView.
     */
    public void setSummary() {

        if (llAccSummRow2 != null && llAccSummRow3 != null) {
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
        }
    }
    /**
     * Any exception while toggling is reported as an Answers custom event with a numbered
     * exception text and caller name, then its stack trace is printed; the screen is left as it
     * was.
     */
    @Override
    public void onClick(View view) {

        try {
            switch (view.getId()) {
                case R.id.llAccSumm_q:
                    // Toggles the persisted flag and reads it back, so if it was false it becomes
                    // true and both rows are shown and faded in. The stored value is what
                    // onCreateView, setUserVisibleHint and setSummary read later.
                    UserPreferences.getInstance().setSummaryExpanded(!UserPreferences.getInstance().getSummaryExpanded());
                    Log.v("", Boolean.toString(UserPreferences.getInstance().getSummaryExpanded()));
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
                    break;

            }


        } catch (Exception e) {
            Answers.getInstance().logCustom(new CustomEvent("General Exception")
                    .putCustomAttribute("Exception", "15" + e.toString())
                    .putCustomAttribute("Caller_Name", "ExceptionPlace15"));
            e.printStackTrace();
        }
    }

    /**
     * Converts the notification argument to a string on the main thread; a null argument produces
     * no change. Any exception inside the refresh is caught and dropped, so a bad message leaves
     * the previous figures on screen.
     */
    @Override
    public void update(final Observable o, final Object arg) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (arg != null) {
                    try {
                        // the tokener itself is tested, not its parsed value, so every message takes the full refresh below
                        Object json = new JSONTokener(arg.toString());

                        if (json instanceof JSONObject) {
                            // This branch reparses the text as an object and requires both
                            // FUNCTION_TOKEN and AFFECTED_ID; messages without either key change
                            // nothing.
                            JSONObject jsonObject = new JSONObject(arg.toString());

                            if (jsonObject.has("FUNCTION_TOKEN") && jsonObject.has("AFFECTED_ID")) {
                                String functionNum = jsonObject.getString("FUNCTION_TOKEN");

                                String accId = jsonObject.getString("AFFECTED_ID");

                                // The affected id must match the logged-in account id, ignoring
                                // case, before any field is touched.
                                if (accId.equalsIgnoreCase(UserPreferences.getInstance().getAccountId())) {
                                    // Tokens are compared as strings, so only the exact texts 35
                                    // to 43 match, and on a match only the used-margin figure is
                                    // refreshed.
                                    if (functionNum.equalsIgnoreCase("35") || functionNum.equalsIgnoreCase("36") || functionNum.equalsIgnoreCase("37")
                                            || functionNum.equalsIgnoreCase("38") || functionNum.equalsIgnoreCase("39") || functionNum.equalsIgnoreCase("40")
                                            || functionNum.equalsIgnoreCase("41") || functionNum.equalsIgnoreCase("42") || functionNum.equalsIgnoreCase("43")) {

                                        txtvUsedMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getUsedMargin())));

                                    }
                                }
                            }

                        }
                        else
                        {
                            // Full refresh of every summary field from the model's financial
                            // standing, formatted as in onResume.
                            ArrayList<Trade> openPositions = DataModel.getInstance().mOpenPositions;



                            // The "%,12.2f" pattern with Locale.US rounds to two decimals, adds
                            // comma grouping and pads to 12 characters, so 1234.5 shows as four
                            // spaces then 1,234.50.
                            txtvBalance.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getBalance())));
                            txtvFreeMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getFreeMargin())));
                            txtvFloatingPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
                            txtvEquity.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getEquity())));
                            txtvUsedMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getUsedMargin())));
                            txtvMarginLevel.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getMarginLevel())) + "%");
                            // A margin level below 100 turns all eight summary values red and
                            // leaves their background unchanged; at 100 or more the background and
                            // text follow night mode, for example 99.5 is red and 100 is not.
                            if (DataModel.getInstance().financialStanding.getMarginLevel() < 100) {
                                setMarginColor(getResources().getColor(R.color.red));
                            }
                            else
                            {
                                if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                                    setBackColor(getActivity().getResources().getColor(R.color.dark_blue1));

                                    setMarginColor(Color.WHITE);
                                } else {
                                    setBackColor(getActivity().getResources().getColor(R.color.white));

                                    setMarginColor(Color.BLACK);
                                }



                            }

                            txtvCredit.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getCredit())));
                            // Concatenating with the empty string turns the account id into text
                            // whatever its type.
                            txtvAccount.setText("" + DataModel.getInstance().financialStanding.getAccountId());



                            // When the model lists no open positions, the total P/L is written
                            // back to the shared model as 0.0 before display, so other readers of
                            // financialStanding also see zero.
                            if (openPositions.size() > 0) {

                                tvTotalPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));

                            } else {
                                DataModel.getInstance().financialStanding.setTotalPnL(0.0);
                                tvTotalPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));

                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

        });
    }

    /**
     * Applies one text colour to the eight quick-summary value views; the _p panel views are not
     * included.
     */
    private void setMarginColor(int color) {
        txtvBalance.setTextColor(color);
        txtvFreeMargin.setTextColor(color);
        txtvFloatingPL.setTextColor(color);
        txtvEquity.setTextColor(color);
        txtvUsedMargin.setTextColor(color);
        txtvMarginLevel.setTextColor(color);
        txtvCredit.setTextColor(color);
        txtvAccount.setTextColor(color);

    }

    /**
     * Applies one background colour to the same eight value views that setMarginColor colours.
     */
    private void setBackColor(int color) {
        txtvBalance.setBackgroundColor(color);
        txtvFreeMargin.setBackgroundColor(color);
        txtvFloatingPL.setBackgroundColor(color);
        txtvEquity.setBackgroundColor(color);
        txtvUsedMargin.setBackgroundColor(color);
        txtvMarginLevel.setBackgroundColor(color);
        txtvCredit.setBackgroundColor(color);
        txtvAccount.setBackgroundColor(color);

    }

    /**
     * Themes the quick panel and its separators for night mode first, then fills every summary
     * field from the model, so the screen shows current figures before the first notification
     * arrives.
     */
    @Override
    public void onResume() {
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
        {
            llAccSumm_q.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.darkfsbackground));
            creditsaperator.setBackgroundColor(Color.parseColor("#242638"));
            accountlabelsaperator .setBackgroundColor(Color.parseColor("#242638"));
            marginlevelsaperator.setBackgroundColor(Color.parseColor("#242638"));
            usedmarginsaperator.setBackgroundColor(Color.parseColor("#242638"));
            equitysaperator.setBackgroundColor(Color.parseColor("#242638"));
            floatingsaperator.setBackgroundColor(Color.parseColor("#242638"));
            marginsaperator.setBackgroundColor(Color.parseColor("#242638"));
            balancesaperator.setBackgroundColor(Color.parseColor("#242638"));
        } else {
            llAccSumm_q.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.white_more_left_right_round));
            balancesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            creditsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            accountlabelsaperator .setBackgroundColor(Color.parseColor("#E5E4E2"));
            marginlevelsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            usedmarginsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            equitysaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            floatingsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            marginsaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
        }
        txtvBalance.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getBalance())));
        txtvFreeMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getFreeMargin())));
        txtvFloatingPL.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getTotalPnL())));
        txtvEquity.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getEquity())));
        txtvUsedMargin.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getUsedMargin())));
        txtvMarginLevel.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getMarginLevel())) + "%");
        // Same threshold rule as update: below 100 only the text turns red, otherwise background
        // and text colours come from night mode.
        if (DataModel.getInstance().financialStanding.getMarginLevel() < 100) {
            setMarginColor(getResources().getColor(R.color.red));
        }
        else
        {
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                setBackColor(getActivity().getResources().getColor(R.color.dark_blue1));

                setMarginColor(Color.WHITE);
            } else {
                setBackColor(getActivity().getResources().getColor(R.color.white));

                setMarginColor(Color.BLACK);
            }



        }

        txtvCredit.setText(String.format(Locale.US, "%,12.2f", new BigDecimal(DataModel.getInstance().financialStanding.getCredit())));
        txtvAccount.setText("" + DataModel.getInstance().financialStanding.getAccountId());



        // Asks the model to load open positions; the false argument is passed through as is.
        DataModel.getInstance().openPositions(false);

        // Registration here is paired with deleteObserver in onPause, so update runs only while
        // this fragment is resumed.
        JedisClient.getInstance().addObserver(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the observer after super.onPause stops notifications while the screen is not
        // visible.
        JedisClient.getInstance().deleteObserver(this);
    }

    /**
     * Serves exactly two fixed pages, positions at 0 and orders at 1, with titles from arrayList.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {


        /**
         * Copies the field values once, when the adapter is created in onCreateView. Later
         * reassignments in instantiateItem do not change this array, so getItem always hands out
         * the originally created instances.
         */
        private Fragment childFragments[] =
                {newTradeFragment, orderTradeFragment};

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return childFragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The parent returns either an existing attached fragment or the one from getItem;
            // position 0 is stored as the positions fragment and any other position is cast to the
            // orders type.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                newTradeFragment = (NewTradeFragment) fragment;
            } else {
                orderTradeFragment = (OrderTradeFragment1) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Always two, matching the two titles in arrayList.
            return childFragments.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as childFragments, so titles and pages stay paired as long as
            // both lists keep their order.
            return arrayList.get(position);
        }
    }

    /**
     * Forwards the sort refresh to both pages, skipping a page whose reference is null, using the
     * references that instantiateItem keeps pointing at the attached fragments.
     */
    public void refreshSortOption(){
        if (newTradeFragment!=null){
            newTradeFragment.refreshSortOption();
        }
        if (orderTradeFragment!=null){
            orderTradeFragment.refreshSortOption();
        }
    }
}
