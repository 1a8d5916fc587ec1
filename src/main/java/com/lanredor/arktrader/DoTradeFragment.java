/*
 * Drives one trade screen: a new market buy or sell, a new pending entry order, a full or hedge
 * close of an open position, and changes to stop-loss, take-profit or pending-order values.
 * onCreateView reads intent extras to pick the mode, then shows only the matching widgets. Text
 * watchers and tick updates keep the action buttons enabled only while amount, price, SL and TP
 * pass the policy bounds. A button tap builds a JSON body and sends it through VolleyService. The
 * shared callback then refreshes positions or orders into DataModel and finishes the hosting
 * activity.
 */
package com.lanredor.arktrader;

import Observers.JedisClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AppCompatDelegate;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.model.CurrencyPolicyDetailsData;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.ServiceUtils;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.model.Trade;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.CustomKeyboardView;
import com.lanredor.arktrader.util.OnKeyboardVisibilityListener;
import com.lanredor.arktrader.util.SoundManager;
import com.github.florent37.viewtooltip.ViewTooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click, radio-group, spinner and keyboard-visibility listener, and as a
 * java.util.Observer of JedisClient. Each listener role funnels into the same few fields, so the
 * validators always see the latest widget state.
 */
public class DoTradeFragment extends TopFragment implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, OnKeyboardVisibilityListener, Observer {
    SharedPrefsUtils pref = new SharedPrefsUtils();
    /**
     * Passed to showSnackBarWithAction after a successful close (history) or a successful order
     * creation (trade), so the snackbar action opens the matching list.
     */
    private static final String ACTION_SWITCH_HISTORY = "switch_to_history";
    private static final String ACTION_SWITCH_TRADE = "switch_to_trade";

    private TextView tvSympolName, tvBidVal, tvAskVal, tvBid, tvAmount, tvAsk, tvSL, tvTP, tvAtPrice, tvComment, tvSelectTicket, tvAttention, tvAttention2, tv_unit, tvTitle, tvContent;
    private TextView tvUnit;
    private EditText etAmount, etAtPrice, etSl, etTp, etComment;
    private Trade position;
    private RadioGroup rgTradeType, rgOrderType;
    private RadioButton rMarket, rPending, rBuyLimit, rSellLimit, rBuyStop, rSellStop;
    private Button bBuy, bSell, bClose, bCloseByHedge, bPlace, bModifyMarket, bModifyPending, bAmountQuestion, bPriceQuestion, bSLQuestion, bTPQuestion;
    private LinearLayout llBuySell, llSeparate, llClose, llSpinner, llCloseByHedge, llModifyMarket, llModifyPending, llPlace;
    private RelativeLayout llAmount, llAtPrice, llSl, llTp;
    private LinearLayout llBidBG, llAskBG;
    private Spinner spTicket;
    private RelativeLayout layoutFragment;
    private RelativeLayout layoutComment;

    /**
     * Looked up by mSymbolId in onCreateView. When the lookup gives null, a new empty Symbol is
     * put in its place, and later price and decimal-digit reads use it without null checks.
     */
    private Symbol mSymbol = null;
    /**
     * Holds the bid or ask shown at the moment Buy, Sell or Close is tapped, and is sent as
     * clientPrice together with the symbol's server time.
     */
    private Double lastPrice = 0.0;
    /**
     * TradeType is the string extra that picks fillMarket ("1"), fillPending ("2") or
     * fillManagedOrder ("3"). mTicketId comes from the "TicketId" or "OrderId" extra,
     * mHedgeTicketID from the spinner, and mSymbolId is parsed to an int for request bodies.
     */
    private String TradeType, mTicketId, mHedgeTicketID, mSymbolId;
    /**
     * Side of the existing trade, taken from the "BuySell" extra. It is 1 or 2 in the close/modify
     * checks, where 1 measures SL/TP from the bid and 2 from the ask. It also filters hedge
     * candidates in setSpinner.
     */
    private int bsTradeType;
    /**
     * When true, checkPriceValid skips the entry-price rule but requires at least one of SL or TP.
     * It also sends bModifyPending to the SL/TP endpoint instead of the entry-order endpoint. It
     * is set from the extra or by fillMarket in modify mode.
     */
    private Boolean isManagedOrder = false;
    /**
     * mMarketState follows the Market/Pending radio and stops the Next key from jumping from
     * amount to price while Market is checked. mIsCommentSliding is only set by the thread started
     * in slideView.
     */
    private boolean mMarketState = true, mIsCommentSliding;
    /**
     * mActionType comes from the "TransferType" extra: 0 and 3 take the new-trade rules, 1 and 2
     * the close/modify rules. mKeyCode keeps the last pressed key so longPressRunnable knows
     * whether to step up or down.
     */
    private int mActionType = 0, mKeyCode;
    /**
     * mAmount is the "Amount" extra and mHedgeAmount is parsed from the chosen spinner label; the
     * smaller of the two is used when partial hedge is disabled. amount and mAtPrice are scratch
     * values filled during validation and clicks.
     */
    private double mAmount = 0, mHedgeAmount = 0, mAtPrice = 0, amount = 0, closePrice;
    /**
     * Boxed so a null can be put into a request body; Android's JSONObject.put removes the key
     * when given null, so that side is left out. They are also overwritten by checkPriceValid on
     * each edit.
     */
    private Double sl, tp;
    /**
     * Supplies the minimum and maximum amount per deal and the limit and stop offsets in points.
     * When it is null, both validators and the help buttons show showNoSymbolDataAlert and stop.
     */
    private CurrencyPolicyDetailsData currencyPolicyDetailsData;
    public static boolean mIsKeyboardVisible;
    private Keyboard mKeyboard;
    /**
     * Static so the static hideCustomKeyboard can reach it; each onCreateView replaces it with the
     * view of the newest instance.
     */
    public static CustomKeyboardView mKeyboardView;

    /**
     * Custom key codes from the keyboard XML. onKey and longPressRunnable match these five values;
     * every code is still forwarded to the activity as a KeyEvent.
     */
    public static final int CodePrev = 55000;
    public static final int CodeNext = 55001;
    public static final int CodePlus = 55002;
    public static final int CodeMinus = 55003;
    public static final int CodeDone = 55004;
    /**
     * Server settings read once per view creation. A physical-interface server gets a different
     * layout, a single price field and one combined SL/TP field, and null is treated as a
     * full-featured server in most checks.
     */
    private Server currentServer;
    /**
     * The action button disabled on tap; both callback paths enable it again, so a request that
     * never calls back leaves it disabled.
     */
    private View clickedBtn;
    /**
     * One callback instance shared by every VolleyService created here. The string tag passed with
     * each request picks the branch it runs.
     */
    IResult mResultCallback;
    VolleyService mVolleyService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on the server flag, so views that exist in only one layout (spinner,
        // hedge button, select-ticket text) are null-checked below.
        currentServer = DataModel.getInstance().currentServerInfo();
        View rootView;
        if (currentServer != null && currentServer.getIsPhysicalInterface()) {
            rootView = inflater.inflate(R.layout.fragment_do_trade_p, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_do_trade, container, false);
        }
        // The intent must carry extras: getExtras is used here and later without a null check, and
        // every mode setting is read from this bundle.
        Bundle bundle = mContext.getIntent().getExtras();
        mActionType = bundle.getInt("TransferType");
        mAmount = bundle.getDouble("Amount", 0);
        mSymbolId = bundle.getString("SymbolId");

        TradeType = bundle.getString("TradeType");
        bsTradeType = bundle.getInt("BuySell");
        // Only the value 1 turns managed mode on; any other value leaves the default false, though
        // fillMarket can still turn it on for modify mode.
        if (bundle.getInt("IsManagedOrder") == 1) {
            isManagedOrder = true;
        }
        tvSympolName = (TextView) rootView.findViewById(R.id.tvSympolName);
        tvSympolName.setText(bundle.getString("SymbolName"));
        rgTradeType = (RadioGroup) rootView.findViewById(R.id.rgTradeType);
        rMarket = (RadioButton) rootView.findViewById(R.id.rMarket);
        rPending = (RadioButton) rootView.findViewById(R.id.rPending);

        rgTradeType.setOnCheckedChangeListener(this);
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            rMarket.setTextColor(Color.WHITE);
            rPending.setTextColor(Color.WHITE);
        } else {
            rMarket.setTextColor(Color.BLACK);
            rPending.setTextColor(Color.BLACK);
        }
        tvBidVal = (TextView) rootView.findViewById(R.id.tvBidVal);
        tvAskVal = (TextView) rootView.findViewById(R.id.tvAskVal);
        llBidBG = (LinearLayout) rootView.findViewById(R.id.llBidBG);
        llAskBG = (LinearLayout) rootView.findViewById(R.id.llAskBG);
        tvBid = (TextView) rootView.findViewById(R.id.tvBid);
        tvAmount = (TextView) rootView.findViewById(R.id.tvAmount);
        tvAsk = (TextView) rootView.findViewById(R.id.tvAsk);
        tvSL = (TextView) rootView.findViewById(R.id.tvSL);
        tvTP = (TextView) rootView.findViewById(R.id.tvTP);
        tvAtPrice = (TextView) rootView.findViewById(R.id.tvAtPrice);
        tvComment = (TextView) rootView.findViewById(R.id.tvComment);
        tvSelectTicket = (TextView) rootView.findViewById(R.id.tvSelectTicket);
        tvAttention = (TextView) rootView.findViewById(R.id.tvAttention);
        tvAttention2 = (TextView) rootView.findViewById(R.id.tvAttention2);
        tv_unit = (TextView) rootView.findViewById(R.id.tv_unit);
        etAmount = (EditText) rootView.findViewById(R.id.etAmount);
        etComment = (EditText) rootView.findViewById(R.id.etComment);

        // With this server option the bid and ask captions read as Sell and Buy.
        if (UserPreferences.getInstance().getSelectedServerCommissionAsPremium()) {
            tvBid.setText(mContext.getString(R.string.btn_sell));
            tvAsk.setText(mContext.getString(R.string.btn_buy));
        }

        mSymbol = DataModel.getInstance().getSymbolById(mSymbolId);
        // Must run before any request so mResultCallback is not null when a VolleyService is
        // built.
        initVolleyCallback();

        tvUnit = (TextView) rootView.findViewById(R.id.tv_unit);
        if (mSymbol != null && DataModel.getInstance().getUnitById(mSymbol.getAmountUnitId()) != null)
            tvUnit.setText(DataModel.getInstance().getUnitById(mSymbol.getAmountUnitId()).getDesc());
        // The policy is taken from the symbol first and from the global hash by id as fallback.
        // Any failure here, including a missing symbol or policy, is only logged, and the amount
        // field stays as the layout left it.
        try {
            if (mSymbol.getCurrencyPolicyDetailsData() != null) {
                currencyPolicyDetailsData = mSymbol.getCurrencyPolicyDetailsData();
            } else {
                currencyPolicyDetailsData = DataModel.getInstance().currencyPolicyHash.get(mSymbolId);
            }
            //set Minimum Amount
            String MiniAmount = currencyPolicyDetailsData.getMinimumAmountPerDeal().toString();
            etAmount.setText(MiniAmount);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }

        // Re-formats the minimum with the account's lot decimals. For example, with 2 decimals a
        // minimum of 0.1 becomes "0.10", the same format the plus and minus keys and the lot-step
        // check use.
        if (mSymbol == null) {
            mSymbol = new Symbol();
        } else {
            try {
                etAmount.setText(String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", currencyPolicyDetailsData.getMinimumAmountPerDeal()));
            } catch (Exception e) {
                Log.e("minamount", e.toString());
            }
        }

        if (!SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
            etAmount.setTextColor(Color.BLACK);
        }

        mKeyboardView = (CustomKeyboardView) rootView.findViewById(R.id.keyboard_view);
        llBuySell = (LinearLayout) rootView.findViewById(R.id.llBuySell);
        bBuy = (Button) rootView.findViewById(R.id.bBuy);
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            bBuy.setBackgroundColor(Color.parseColor("#30bc97"));
        } else {
            bBuy.setBackgroundColor(Color.parseColor("#30bc97"));
        }
        bBuy.setTextColor(Color.parseColor("#ffffff"));
        bBuy.setTextSize(getResources().getDimension(R.dimen.buttons_text_Size));
        bBuy.setOnClickListener(this);
        bSell = (Button) rootView.findViewById(R.id.bSell);
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            bSell.setBackgroundColor(Color.parseColor("#e8373f"));
        } else {
            bSell.setBackgroundColor(Color.parseColor("#e8373f"));
        }
        bSell.setTextColor(Color.parseColor("#ffffff"));
        bSell.setTextSize(getResources().getDimension(R.dimen.buttons_text_Size));
        bSell.setOnClickListener(this);
        llSeparate = (LinearLayout) rootView.findViewById(R.id.llSeperator2);

        rgOrderType = (RadioGroup) rootView.findViewById(R.id.rgOrderType);
        rgOrderType.setOnCheckedChangeListener(this);
        rBuyLimit = (RadioButton) rootView.findViewById(R.id.rBuyLimit);
        rSellLimit = (RadioButton) rootView.findViewById(R.id.rSellLimit);
        rBuyStop = (RadioButton) rootView.findViewById(R.id.rBuyStop);
        rSellStop = (RadioButton) rootView.findViewById(R.id.rSellStop);

        // A server option removes both stop order types from the pending choices.
        if (UserPreferences.getInstance().getSelectedServerHideBuyStopSellStop()) {
            rBuyStop.setVisibility(View.GONE);
            rSellStop.setVisibility(View.GONE);
        } else {
            rBuyStop.setVisibility(View.VISIBLE);
            rSellStop.setVisibility(View.VISIBLE);
        }

        //set Button SELL
        if (!mSymbol.getSellOnly()) {
            bSell.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bBuy.getLayoutParams();
            params.weight = 7.0f;
            bBuy.setLayoutParams(params);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) llSeparate.getLayoutParams();
            params2.weight = 0.0f;
            llSeparate.setLayoutParams(params2);

            rSellStop.setVisibility(View.GONE);
            rSellLimit.setVisibility(View.GONE);
        }
        //set Button BUY
        if (!mSymbol.getBuyOnly()) {
            bBuy.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bSell.getLayoutParams();
            params.weight = 7.0f;
            bSell.setLayoutParams(params);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) llSeparate.getLayoutParams();
            params2.weight = 0.0f;
            llSeparate.setLayoutParams(params2);

            rBuyStop.setVisibility(View.GONE);
            rBuyLimit.setVisibility(View.GONE);
        }
        llClose = (LinearLayout) rootView.findViewById(R.id.llClose);
        bClose = (Button) rootView.findViewById(R.id.bClose);
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            bClose.setBackgroundColor(Color.parseColor("#81741b"));
        } else {
            bClose.setBackgroundColor(Color.parseColor("#d7c129"));
        }
        bClose.setTextColor(Color.parseColor("#ffffff"));
        bClose.setTextSize(getResources().getDimension(R.dimen.buttons_text_Size));
        bClose.setOnClickListener(this);
        llSpinner = (LinearLayout) rootView.findViewById(R.id.llSpinner);
        spTicket = (Spinner) rootView.findViewById(R.id.sp_ticket_select);
        // The ticket spinner is in only one of the two layouts.
        if (spTicket != null) {
            spTicket.setOnItemSelectedListener(this);
        }

        llAmount = (RelativeLayout) rootView.findViewById(R.id.llAmount);
        llCloseByHedge = (LinearLayout) rootView.findViewById(R.id.llCloseByHedge);

        bCloseByHedge = (Button) rootView.findViewById(R.id.bCloseByHedge);
        if (bCloseByHedge != null) {
            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                bCloseByHedge.setBackgroundColor(Color.parseColor("#81741b"));
            } else {
                bCloseByHedge.setBackgroundColor(Color.parseColor("#d7c129"));
            }
            bCloseByHedge.setTextColor(Color.parseColor("#ffffff"));
            bCloseByHedge.setOnClickListener(this);
            bCloseByHedge.setTextSize(getResources().getDimension(R.dimen.buttons_text_Size));
        }
        llModifyMarket = (LinearLayout) rootView.findViewById(R.id.llModifyMarket);
        bModifyMarket = (Button) rootView.findViewById(R.id.bModifyMarket);
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            bModifyMarket.setBackgroundColor(Color.parseColor("#e8373f"));
        } else {
            bModifyMarket.setBackgroundColor(Color.parseColor("#e8373f"));
        }
        bModifyMarket.setTextColor(Color.parseColor("#ffffff"));
        bModifyMarket.setOnClickListener(this);
        bModifyMarket.setTextSize(getResources().getDimension(R.dimen.buttons_text_Size));

        bAmountQuestion = (Button) rootView.findViewById(R.id.bAmountQuestion);
        bAmountQuestion.setOnClickListener(this);
        bPriceQuestion = (Button) rootView.findViewById(R.id.bPriceQuestion);
        bPriceQuestion.setOnClickListener(this);
        bSLQuestion = (Button) rootView.findViewById(R.id.bSLQuestion);
        bSLQuestion.setOnClickListener(this);
        bTPQuestion = (Button) rootView.findViewById(R.id.bTPQuestion);
        bTPQuestion.setOnClickListener(this);
        // Each keystroke in the amount field reruns checkValidAmount, which enables or greys Buy,
        // Sell, Close and Close-by-hedge.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkValidAmount();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        llAtPrice = (RelativeLayout) rootView.findViewById(R.id.llAtPrice);
        etAtPrice = (EditText) rootView.findViewById(R.id.etAtPrice);
        // Price, SL and TP edits rerun checkPriceValid. It ends by calling checkValidAmount, so
        // one edit refreshes both button groups.
        etAtPrice.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        checkPriceValid();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );

        llSl = (RelativeLayout) rootView.findViewById(R.id.llSl);
        llTp = (RelativeLayout) rootView.findViewById(R.id.llTp);
        etSl = (EditText) rootView.findViewById(R.id.etSl);
        etSl.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        checkPriceValid();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );

        etTp = (EditText) rootView.findViewById(R.id.etTp);
        etTp.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        checkPriceValid();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );

        llPlace = (LinearLayout) rootView.findViewById(R.id.llPlace);
        bPlace = (Button) rootView.findViewById(R.id.bPlace);

        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            bPlace.setBackgroundColor(Color.parseColor("#F94754"));
        } else {
            bPlace.setBackgroundColor(Color.parseColor("#F94754"));
        }
        bPlace.setTextColor(Color.parseColor("#ffffff"));
        bPlace.setTextSize(getResources().getDimension(R.dimen.buttons_text_Size));
        bPlace.setOnClickListener(this);
        llModifyPending = (LinearLayout) rootView.findViewById(R.id.llModifyPending);
        bModifyPending = (Button) rootView.findViewById(R.id.bModifyPending);
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            bModifyPending.setBackgroundColor(Color.parseColor("#e8373f"));
        } else {
            bModifyPending.setBackgroundColor(Color.parseColor("#e8373f"));
        }
        bModifyPending.setTextColor(Color.parseColor("#ffffff"));
        bModifyPending.setOnClickListener(this);
        bModifyPending.setTextSize(getResources().getDimension(R.dimen.buttons_text_Size));

        // Starting state is a new market trade. The TradeType branch below then hides or shows
        // widgets for close, modify, pending or managed screens.
        llBuySell.setVisibility(View.VISIBLE);
        llAtPrice.setVisibility(View.GONE);
        llSl.setVisibility(View.GONE);
        llTp.setVisibility(View.GONE);
        llPlace.setVisibility(View.GONE);
        // A null TradeType or "0" keeps the new-trade screen and only hides the pending-type
        // group. For "1" to "3", a BuySell of 1 takes the bid as closePrice, 2 takes the ask, and
        // 0 hides the order-type group before the fill method runs.
        if (TradeType == null) {
            rgOrderType.setVisibility(View.GONE);
        } else if (TradeType.equalsIgnoreCase("0")) {
            rgOrderType.setVisibility(View.GONE);
        } else if (TradeType.equalsIgnoreCase("1")) {
            int bsTrade = bsTradeType;
            if (bsTrade == 0) {
                rgOrderType.setVisibility(View.GONE);
            } else if (bsTrade == 1) {
                closePrice = mSymbol.getBidWithSpread();
            } else if (bsTrade == 2) {
                closePrice = mSymbol.getAskWithSpread();
            }
            fillMarket();
        } else if (TradeType.equalsIgnoreCase("2")) {
            int bsTrade = bsTradeType;
            if (bsTrade == 0) {
                rgOrderType.setVisibility(View.GONE);
            } else if (bsTrade == 1) {
                closePrice = mSymbol.getBidWithSpread();
            } else if (bsTrade == 2) {
                closePrice = mSymbol.getAskWithSpread();
            }
            fillPending();
        } else if (TradeType.equalsIgnoreCase("3")) {
            int bsTrade = bsTradeType;
            if (bsTrade == 0) {
                rgOrderType.setVisibility(View.GONE);
            } else if (bsTrade == 1) {
                closePrice = mSymbol.getBidWithSpread();
            } else if (bsTrade == 2) {
                closePrice = mSymbol.getAskWithSpread();
            }
            fillManagedOrder();
        }

        // Set Color Items

        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            rBuyLimit.setTextColor(getResources().getColor(R.color.white_color));
            tvAsk.setTextColor(getResources().getColor(R.color.white_color));
            tvAmount.setTextColor(getResources().getColor(R.color.white_color));
            tvBid.setTextColor(getResources().getColor(R.color.white_color));
            tvSL.setTextColor(getResources().getColor(R.color.white_color));
            tvTP.setTextColor(getResources().getColor(R.color.white_color));
            tvAtPrice.setTextColor(getResources().getColor(R.color.white_color));
            tvBidVal.setTextColor(getResources().getColor(R.color.white_color));
            tvAskVal.setTextColor(getResources().getColor(R.color.white_color));
            tvComment.setTextColor(getResources().getColor(R.color.white_color));
            if (tvSelectTicket != null) {
                tvSelectTicket.setTextColor(getResources().getColor(R.color.white_color));
            }
            tv_unit.setTextColor(getResources().getColor(R.color.white_color));
            tvAttention.setTextColor(getResources().getColor(R.color.white_color));
            tvAttention2.setTextColor(getResources().getColor(R.color.white_color));
            rSellLimit.setTextColor(getResources().getColor(R.color.white_color));
            rBuyStop.setTextColor(getResources().getColor(R.color.white_color));
            rSellStop.setTextColor(getResources().getColor(R.color.white_color));

            rBuyLimit.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_color)));
            rSellLimit.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_color)));
            rBuyStop.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_color)));
            rSellStop.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_color)));
            rMarket.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_color)));
            rPending.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.white_color)));
            etAtPrice.setTextColor(getResources().getColor(R.color.white_color));
            etTp.setTextColor(getResources().getColor(R.color.white_color));
            etSl.setTextColor(getResources().getColor(R.color.white_color));

            etSl.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            etTp.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            etAmount.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            etAtPrice.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            etAmount.setTextColor(getResources().getColor(R.color.white_color));
        } else {
            tvAsk.setTextColor(getResources().getColor(R.color.white_color));
            tvAmount.setTextColor(getResources().getColor(R.color.black_color));
            tvBid.setTextColor(getResources().getColor(R.color.white_color));
            tvSL.setTextColor(getResources().getColor(R.color.black_color));
            tvTP.setTextColor(getResources().getColor(R.color.black_color));
            tvAtPrice.setTextColor(getResources().getColor(R.color.black_color));
            tvAskVal.setTextColor(getResources().getColor(R.color.white_color));
            tvBidVal.setTextColor(getResources().getColor(R.color.white_color));
            tvComment.setTextColor(getResources().getColor(R.color.black_color));
            if (tvSelectTicket != null) {
                tvSelectTicket.setTextColor(getResources().getColor(R.color.black_color));
            }
            tv_unit.setTextColor(getResources().getColor(R.color.black_color));
            tvAttention.setTextColor(getResources().getColor(R.color.black_color));
            tvAttention2.setTextColor(getResources().getColor(R.color.black_color));
            rMarket.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_color)));
            rPending.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_color)));
            rBuyLimit.setTextColor(getResources().getColor(R.color.black));
            rBuyLimit.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_color)));
            rSellLimit.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_color)));
            rBuyStop.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_color)));
            rSellStop.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_color)));

            rSellLimit.setTextColor(getResources().getColor(R.color.black));
            rBuyStop.setTextColor(getResources().getColor(R.color.black));
            rSellStop.setTextColor(getResources().getColor(R.color.black));

            etAtPrice.setTextColor(getResources().getColor(R.color.black));
            etTp.setTextColor(getResources().getColor(R.color.black));
            etSl.setTextColor(getResources().getColor(R.color.black));


            etSl.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            etTp.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            etAmount.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            etAtPrice.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        }

        // Set Color Back Ground By Night mode
        fillList();

        layoutFragment = (RelativeLayout) rootView.findViewById(R.id.layout0);
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            layoutFragment.setBackgroundColor(Color.parseColor("#161824"));
            etComment.setTextColor(Color.parseColor("#ffffff"));
        } else {
            layoutFragment.setBackgroundColor(Color.parseColor("#ffffff"));
            etComment.setTextColor(Color.parseColor("#000000"));
        }
        layoutComment = (RelativeLayout) rootView.findViewById(R.id.layout_comment);
        final ScrollView sv1 = (ScrollView) rootView.findViewById(R.id.sv1);
        // Any touch on the root hides the comment panel and consumes the event.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layoutComment.setVisibility(View.INVISIBLE);
                return true;
            }
        });


        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvContent = (TextView) rootView.findViewById(R.id.tvContent);

        // Needs the four edit texts and mKeyboardView already bound, because it registers
        // listeners on them and hides the keyboard view.
        initCustomKeyboard();

        // Any class implementing the interface can be passed; here the fragment itself receives
        // the changes.
        setKeyboardVisibilityListener(this, rootView);

        return rootView;
    }

    @Override
    protected void getNewTickUpdate() {
        // The periodic tick refresh and the Jedis observer both end in fillList.
        fillList();
    }

    @Override
    public void onPause() {
        // Unregisters before pausing so update() stops firing while off-screen; onResume registers
        // again, so each resume/pause pair adds and removes one observer entry.
        JedisClient.getInstance().deleteObserver(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        JedisClient.getInstance().addObserver(this);
        //set to always on
        Global.setAlwaysOnAndFullScreen(getActivity());

        //get Bools Data for Color
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            etComment.setTextColor(Color.parseColor("#ffffff"));
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            etComment.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Registers a layout listener on the given view that reports changes of the
     * soft keyboard's visibility to the {@link OnKeyboardVisibilityListener}.
     *
     * @param listener the callback that will be run
     */
    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener listener, View rootView) {
        // Measures on each layout pass and reports only changes from the last known state.
        final View parentView = ((ViewGroup) rootView);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean alreadyOpen;
            private final int defaultKeyboardHeightDP = 100;
            // Any gap taller than 148 dp (100 dp plus 48 dp on Lollipop and newer) counts as an
            // open keyboard. At density 2.0 that is 296 px.
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP,
                        parentView.getResources().getDisplayMetrics());
                parentView.getWindowVisibleDisplayFrame(rect);
                // The root view height minus the visible frame height is the space taken by system
                // overlays. For example, a 1920 px root with a visible frame of 1200 px gives 720,
                // which counts as shown.
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // Layout passes that do not flip the state are logged and ignored, so the listener
                // fires once per open and once per close.
                if (isShown == alreadyOpen) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                alreadyOpen = isShown;
                listener.onVisibilityChanged(isShown);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Sets up the screen for an existing open position: close, SL/TP change, or close against a
     * hedge ticket. Everything for opening a trade is hidden first, then one of three panels is
     * shown.
     */
    private void fillMarket() {

        rgTradeType.setVisibility(View.GONE);
        rgOrderType.setVisibility(View.GONE);
        llBuySell.setVisibility(View.GONE);
        llAtPrice.setVisibility(View.GONE);
        llPlace.setVisibility(View.GONE);
        Bundle bundle = mContext.getIntent().getExtras();
        int closeModify = bundle.getInt("CloseModify"); //0: buy sell 1: close 2: modify 3: close by hedge
        mTicketId = bundle.getString("TicketId");

        // Needed only for modes other than 1 and 3, where the amount comes from the position's
        // remaining amount; the trade must then exist in DataModel.
        Trade trade = DataModel.getInstance().getOpenPositionById(mTicketId);
        // Action types 1 and 3 start from the "Amount" extra formatted to lot decimals, for
        // example 0.5 with 2 decimals shows "0.50".
        if (mActionType == 1 || mActionType == 3) {
            etAmount.setText(String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", bundle.getDouble("Amount", 0)));
        } else {
            etAmount.setText(trade.getRemainingAmount());
        }

        if (closeModify == 1) {
            llSl.setVisibility(View.GONE);
            llTp.setVisibility(View.GONE);
            llClose.setVisibility(View.VISIBLE);
            bClose.setText(getString(R.string.Close));
        } else if (closeModify == 2) {
            // Modify mode uses managed rules, so checkPriceValid drops the entry-price rule and
            // needs at least one of SL or TP.
            isManagedOrder = true;
            if (currentServer != null) {
                if (currentServer.getIsEnableSLTP()) {
                    llSl.setVisibility(View.VISIBLE);

                    // A physical-interface server keeps only the SL field; the click handlers
                    // later decide whether its value is sent as SL or TP.
                    if (!currentServer.getIsPhysicalInterface()) {
                        llTp.setVisibility(View.VISIBLE);
                    } else {

                        llTp.setVisibility(View.GONE);
                    }
                }
            } else {
                llSl.setVisibility(View.VISIBLE);
                llTp.setVisibility(View.VISIBLE);
            }
            llModifyMarket.setVisibility(View.VISIBLE);
        } else if (closeModify == 3) {
            llSl.setVisibility(View.GONE);
            llTp.setVisibility(View.GONE);
            llCloseByHedge.setVisibility(View.VISIBLE);
            // With partial hedge disabled the amount row is hidden, and the click handler sends
            // the smaller of the two positions' amounts instead.
            if (currentServer != null && currentServer.getIsDisablePartialHedge()) {
                llAmount.setVisibility(View.GONE);
            } else {
                llAmount.setVisibility(View.VISIBLE);
            }
            llSpinner.setVisibility(View.VISIBLE);
            setSpinner();
        }

        // Run last so the buttons reflect the amount just written, since the text watcher fired
        // before the mode fields were set.
        checkValidAmount();
    }

    void initVolleyCallback() {
        // Every request made here reports through this callback. Order-changing tags show results
        // or refresh lists through parseResponse, and list tags store data and finish the
        // activity.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String key, JSONObject response, String type) {

                // A new position, an entry order, a close or an SL/TP change each play a sound and
                // go to parseResponse. The boolean decides whether the follow-up refresh fetches
                // positions (true) or entry orders (false).
                if (type.equalsIgnoreCase("NewMarket")) {
                    Log.e("buy_sell_response", response.toString());
                    SoundManager.getInstance().playSound(getActivity(), "newposition");
                    parseResponse(response, true);
                } else if (type.equalsIgnoreCase("entryOrder")) {
                    SoundManager.getInstance().playSound(getActivity(), "newupdateorder");
                    parseResponse(response, false);
                } else if (type.equalsIgnoreCase("CloseMarket")) {
                    SoundManager.getInstance().playSound(getActivity(), "closeposition");
                    parseResponse(response, true);
                } else if (type.equalsIgnoreCase("PositionTag")) {
                    Log.e("PositionTag_response", response.toString());
                    DataModel.getInstance().setOpenPositions(response);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (type.equalsIgnoreCase("CloseByHedge")) {
                    Log.e("CloseByHedge_response", response.toString());
                    parseResponse(response, true);
                } else if (type.equalsIgnoreCase("CreateSltp")) {
                    Log.e("CreateSltp_response", response.toString());
                    SoundManager.getInstance().playSound(getActivity(), "newupdateorder");
                    parseResponse(response, false);
                } else if (type.equalsIgnoreCase("GetSlTp")) {
                    Log.e("OrdersTag_response", response.toString());
                    DataModel.getInstance().addSltpOrder(response);
                    getEntryOrders();
                } else if (type.equalsIgnoreCase("getOrdersTag")) {
                    Log.e("entryOrdersTag_response", response.toString());
                    DataModel.getInstance().addEntryOrder(response);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                // Runs after every success tag, so the tapped action button is usable again even
                // when the screen stays open.
                if (clickedBtn != null) {
                    clickedBtn.setEnabled(true);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error, String type) {
                // Re-enabled first so the button is usable again whatever the error type.
                if (clickedBtn != null) {
                    clickedBtn.setEnabled(true);
                }
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }

                // Error bodies are expected to be JSON with a "message" field, which is toasted. A
                // missing network response, a non-UTF-8 body or non-JSON text throws and is only
                // logged.
                if (type.equalsIgnoreCase("NewMarket")) {
                    Log.e("NewMarketerror", error.toString());
                    try {
                        final String responseBody = new String(error.networkResponse.data, "utf-8");

                        Log.e("responseBody====>", responseBody);
                        JSONObject errorRes = new JSONObject(responseBody);

                        Log.e("error====>", errorRes.toString());
                        String message = errorRes.getString("message");
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                } else if (type.equalsIgnoreCase("entryOrder")) {
                    Log.e("EntryOrdererror", error.toString());
                    try {
                        final String responseBody = new String(error.networkResponse.data, "utf-8");

                        Log.e("responseBody====>", responseBody);
                        JSONObject errorRes = new JSONObject(responseBody);

                        Log.e("error====>", errorRes.toString());
                        String message = errorRes.getString("message");
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                } else if (type.equalsIgnoreCase("CloseMarket")) {
                    Log.e("CloseMarketerror", error.toString());
                    try {
                        final String responseBody = new String(error.networkResponse.data, "utf-8");

                        Log.e("responseBody====>", responseBody);
                        JSONObject errorRes = new JSONObject(responseBody);

                        Log.e("error====>", errorRes.toString());
                        String message = errorRes.getString("message");
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                } else if (type.equalsIgnoreCase("CloseByHedge")) {
                    try {
                        final String responseBody = new String(error.networkResponse.data, "utf-8");


                        Log.e("responseBody====>", responseBody);
                        JSONObject errorRes = new JSONObject(responseBody);

                        Log.e("error====>", errorRes.toString());
                        String message = errorRes.getString("message");
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                } else if (type.equalsIgnoreCase("CreateSltp")) {
                    try {
                        final String responseBody = new String(error.networkResponse.data, "utf-8");

                        Log.e("responseBody====>", responseBody);
                        JSONObject errorRes = new JSONObject(responseBody);

                        Log.e("error====>", errorRes.toString());
                        String message = errorRes.getString("message");
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                } else if (type.equalsIgnoreCase("GetSlTp")) {
                    getEntryOrders();
                }
                // Skipped once the activity is finishing, so the progress bar is not cleared for a
                // closing screen.
                if (!mContext.isFinishing()) {
                    DataModel.getInstance().clearProgressBar();
                }
            }
        };
    }

    /**
     * Toasts the server message for both outcomes when a "success" key is present; a body without
     * it shows nothing.
     */
    void closeByHedge(JSONObject jobj) {
        try {
            if (jobj.has("success")) {
                String message = jobj.getString("message");
                if (jobj.getString("success").equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    protected void getOpenPositions() {
        // URL is the saved server base plus the trading path plus the account id; the empty JSON
        // body goes with a GET.
        String url = SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/trading/" + UserPreferences.getInstance().getAccountId();
        JSONObject js = new JSONObject();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));
        mVolleyService = new VolleyService(mResultCallback, getActivity());
        // Tag "PositionTag" routes the reply to the branch that stores positions and finishes the
        // activity.
        mVolleyService.getDataVolley(Request.Method.GET, url, js, "PositionTag", headers);
    }

    protected void getPendingOrdersWithMO() {
        String url = SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/sltp/" + UserPreferences.getInstance().getAccountId();
        JSONObject js = new JSONObject();

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));
        mVolleyService = new VolleyService(mResultCallback, getActivity());
        // Tag "GetSlTp" makes the callback fetch entry orders next, on success or error.
        mVolleyService.getDataVolley(Request.Method.GET, url, js, "GetSlTp", headers);
    }

    public void getEntryOrders() {
        JSONObject js = new JSONObject();
        String notify;
        // Tag "getOrdersTag" ends the chain: entry orders are stored and the activity finishes.
        notify = "getOrdersTag";
        String url = SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/entryOrder/" + UserPreferences.getInstance().getAccountId();

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));
        mVolleyService = new VolleyService(mResultCallback, getActivity());
        mVolleyService.getDataVolley(Request.Method.GET, url, js, notify, headers);
    }

    public void closePosition(JSONObject jobj) {
        // Clears the progress bar and starts the position refresh before reading the reply, so the
        // refresh runs even if parsing below fails.
        DataModel.getInstance().clearProgressBar();
        Log.e("errorclosePosition", jobj.toString());
        getOpenPositions();
        try {
            if (jobj.getString("success").equalsIgnoreCase("true")) {
                String positionId = jobj.getJSONObject("data").getString("PositionId");
                String message = jobj.getString("message");
                Toast.makeText(mContext, "PositionId #" + positionId + " Close Sucessfully", Toast.LENGTH_SHORT).show();

                String snackText = "";
                // A position id of "-4" takes the ws_error_4_2 text instead of the close notice
                // formatted with the id.
                if (positionId.equals("-4")) {
                    snackText = ATraderApp.getInstance().getString(R.string.ws_error_4_2);
                } else {
                    snackText = ATraderApp.getInstance().getString(R.string.close_position_notification, positionId);
                }
                if (ATraderApp.mainActivity != null) {
                    ATraderApp.mainActivity.showSnackBarWithAction(snackText, ACTION_SWITCH_HISTORY);
                }
            } else {
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Same flow as closePosition for a created order: toast and snackbar with the order id, or the
     * ws_error_4_2 text when the id is "-4". Nothing is refreshed here.
     */
    void getOrderResponse(JSONObject jobj) {
        try {
            if (jobj.getString("success").equalsIgnoreCase("true")) {
                String orderId = jobj.getJSONObject("data").getString("OrderId");
                String message = jobj.getString("message");
                Toast.makeText(mContext, "OrderId #" + orderId + " Created Sucessfully", Toast.LENGTH_SHORT).show();

                String snackText = "";
                if (orderId.equals("-4")) {
                    snackText = ATraderApp.getInstance().getString(R.string.ws_error_4_2);
                } else {
                    snackText = ATraderApp.getInstance().getString(R.string.NewLimitOrder, orderId);
                }

                if (ATraderApp.mainActivity != null) {
                    ATraderApp.mainActivity.showSnackBarWithAction(snackText, ACTION_SWITCH_TRADE);
                }
            } else {
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        Log.e("json_response", jobj.toString());
    }

    void parseResponse(JSONObject response, boolean isPositionUpdate) {
        // Hides the system keyboard for the amount field before any dialog or refresh.
        Global.hideKeyboard(mContext, etAmount);
        try {
            if (response.getString("success").equalsIgnoreCase("true")) {
                JSONArray arrr = new JSONArray();
                try {
                    // A reply without a "data" array keeps the empty array, which leads to the
                    // refresh branch below.
                    arrr = response.getJSONArray("data");
                } catch (JSONException e) {
                    Log.d("Error", e.toString());
                }
                String msg = "";
                // Messages from all entries are joined with line breaks. For example two entries
                // with "A" and "B" give "A\nB\n", shown in one dialog titled with the selected
                // server name.
                if (arrr.length() > 0) {
                    for (int i = 0; i < arrr.length(); i++) {
                        JSONObject innerobj = arrr.getJSONObject(i);
                        if (innerobj.has("message")) {
                            msg = msg + innerobj.getString("message") + "\n";
                        }
                    }
                    if (msg.length() > 0) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext).setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName())).setMessage(msg).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                DataModel.getInstance().clearProgressBar();
                            }
                        });
                        alertDialog.show();
                    }
                } else {
                    // With no entries the action is taken as done and the matching list is
                    // fetched; its callback stores the data and finishes the activity.
                    if (isPositionUpdate) {
                        getOpenPositions();
                    } else {
                        getEntryOrders();
                    }

                }
            } else {
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Builds the hedge-ticket choices. The first entry is always "N/A", followed by open positions
     * of this symbol that are not the ticket being closed and whose type differs from bsTradeType.
     */
    private void setSpinner() {
        ArrayList<Trade> msg = DataModel.getInstance().openPositions(true);
        String usingSymbol = mContext.getIntent().getExtras().getString("SymbolName");
        List<String> list = new ArrayList<String>();
        list.add("N/A");
        if (msg.size() > 0) {
            for (int i = 0; i < msg.size(); i++) {

                Trade tkt = msg.get(i);
                Log.e("test==>", tkt.getId());
                // An empty symbol-name extra matches every position; otherwise the name match is a
                // case-insensitive substring test.
                if (usingSymbol.length() == 0 || tkt.getSymbol().getSymbolName().toLowerCase().contains(usingSymbol.toLowerCase())) {

                    String ticketId = tkt.getId();
                    String amount = String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", tkt.getAmount());
                    String action = (tkt.getType() == 1) ? "BUY" : (tkt.getType() == 2) ? "SELL" : "";
                    Log.e("test1", "" + bsTradeType);
                    if (!mTicketId.equalsIgnoreCase(ticketId) && bsTradeType != tkt.getType()) {
                        // The label format is parsed back in onItemSelected, for example "Ticket#:
                        // 123 (BUY, 0.50)". Changing it needs the same change there.
                        list.add("Ticket#: " + ticketId + " (" + action + ", " + amount + ")");
                    }
                }
            }
            // The adapter is set only when at least one open position exists; with none the
            // spinner keeps whatever adapter it had.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_do_trade, list);
            dataAdapter.setDropDownViewResource(R.layout.spinner_do_trade);
            spTicket.setAdapter(dataAdapter);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The label text is the only source of the hedge id and amount.
        String hedgeTktID = parent.getItemAtPosition(position).toString();
        if (hedgeTktID.equalsIgnoreCase("N/A") || hedgeTktID.equalsIgnoreCase("")) {
            mHedgeTicketID = hedgeTktID;
        } else {
            // Reads the id between ": " and "(", and the amount between ", " and ")". For
            // "Ticket#: 123 (BUY, 0.50)" this gives "123" and 0.50.
            mHedgeTicketID = hedgeTktID.substring(hedgeTktID.indexOf(":") + 2, hedgeTktID.indexOf("(")).trim();
            mHedgeAmount = Double.parseDouble(hedgeTktID.substring(hedgeTktID.indexOf(",") + 2, hedgeTktID.indexOf(")")).trim());
        }

        // Only a real ticket choice shows the confirmation toast, with a cleared background and
        // black text.
        if (!hedgeTktID.equalsIgnoreCase("N/A") && !hedgeTktID.equalsIgnoreCase("")) {
            Toast toast = Toast.makeText(parent.getContext(), "Selected: " + hedgeTktID, Toast.LENGTH_LONG);
            View view0 = toast.getView(); //This'll return the default View of the Toast.
            TextView text = (TextView) view0.findViewById(android.R.id.message);
            text.setBackground(null);
            text.setTextColor(Color.BLACK);

            toast.show();

        }
        // Picking or clearing a hedge ticket changes the allowed maximum, so the amount is checked
        // again.
        checkValidAmount();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sets up the screen to change an existing pending entry order. The type radios are filled
     * from "BuySell" and locked, so only amount, price, SL and TP can change.
     */
    private void fillPending() {
        rgOrderType.setEnabled(false);
        llBuySell.setVisibility(View.GONE);
        llAtPrice.setVisibility(View.VISIBLE);
        if (currentServer == null || currentServer.getIsEnableSLTP()) {
            llSl.setVisibility(View.VISIBLE);
            if (currentServer == null || !currentServer.getIsPhysicalInterface())
                llTp.setVisibility(View.VISIBLE);
        }
        // The last call wins, so the place row ends hidden and only the modify button shows.
        llPlace.setVisibility(View.VISIBLE);
        llPlace.setVisibility(View.GONE);
        llModifyPending.setVisibility(View.VISIBLE);
        rgTradeType.setVisibility(View.GONE);
        Bundle bundle = mContext.getIntent().getExtras();
        mTicketId = bundle.getString("OrderId");
        int BuySell = bundle.getInt("BuySell");
        etAmount.setText(String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", bundle.getDouble("Amount", 0)));
        etAtPrice.setText(String.valueOf(bundle.getDouble("OpenPrice", 0)));
        // A physical-interface server has one SL field, which shows the stored SL or, when that is
        // 0, the stored TP. A 0 in both leaves it empty.
        if (currentServer != null && currentServer.getIsPhysicalInterface()) {
            if (bundle.getDouble("SL", 0) == 0) {
                if (bundle.getDouble("TP", 0) == 0) {
                    etSl.setText("");
                } else {
                    // Prices use the symbol's decimal digits, for example 1.1 with 5 digits shows
                    // "1.10000".
                    etSl.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", bundle.getDouble("TP", 0)));
                }
            } else {
                etSl.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", bundle.getDouble("SL", 0)));
            }
        } else {
            if (bundle.getDouble("SL", 0) == 0) {
                etSl.setText("");
            } else {
                etSl.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", bundle.getDouble("SL", 0)));
            }
            if (bundle.getDouble("TP", 0) == 0) {
                etTp.setText("");
            } else {
                etTp.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", bundle.getDouble("TP", 0)));
            }
        }

        // The codes 1 to 4 match getLimitType: buy limit, buy stop, sell limit, sell stop. Any
        // other value leaves the radios unchecked, and getLimitType then falls back to 1.
        switch (BuySell) {
            case 1:
                rBuyLimit.setChecked(true);
                break;
            case 2:
                rBuyStop.setChecked(true);
                break;
            case 3:
                rSellLimit.setChecked(true);
                break;
            case 4:
                rSellStop.setChecked(true);
                break;
        }
        rBuyLimit.setEnabled(false);
        rSellLimit.setEnabled(false);
        rBuyStop.setEnabled(false);
        rSellStop.setEnabled(false);
        // Runs once the fields are filled, so the modify button matches the loaded values.
        checkPriceValid();
    }

    /**
     * Same setup as fillPending for a managed order, reading "LimitType" instead of "BuySell".
     * Validation here relies on the text watchers that fired while the fields were filled.
     */
    private void fillManagedOrder() {

        rgTradeType.setVisibility(View.GONE);
        rgOrderType.setVisibility(View.GONE);
        llBuySell.setVisibility(View.GONE);
        llAtPrice.setVisibility(View.GONE);
        if (currentServer == null || currentServer.getIsEnableSLTP()) {
            llSl.setVisibility(View.VISIBLE);

            if (currentServer == null || !currentServer.getIsPhysicalInterface())
                llTp.setVisibility(View.VISIBLE);
        }
        llPlace.setVisibility(View.VISIBLE);
        llPlace.setVisibility(View.GONE);
        llModifyPending.setVisibility(View.VISIBLE);
        rgTradeType.setVisibility(View.GONE);
        Bundle bundle = mContext.getIntent().getExtras();
        mTicketId = bundle.getString("OrderId");
        int limitType = bundle.getInt("LimitType");
        etAmount.setText(String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", bundle.getDouble("Amount", 0)));
        etAtPrice.setText(String.valueOf(bundle.getDouble("OpenPrice", 0)));

        if (currentServer != null && currentServer.getIsPhysicalInterface()) {
            if (bundle.getDouble("SL", 0) == 0) {
                if (bundle.getDouble("TP", 0) == 0) {
                    etSl.setText("");
                } else {
                    etSl.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", bundle.getDouble("TP", 0)));
                }
            } else {
                etSl.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", bundle.getDouble("SL", 0)));
            }
        } else {
            if (bundle.getDouble("SL", 0) == 0) {
                etSl.setText("");
            } else {
                etSl.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", bundle.getDouble("SL", 0)));
            }
            if (bundle.getDouble("TP", 0) == 0) {
                etTp.setText("");
            } else {
                etTp.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", bundle.getDouble("TP", 0)));
            }
        }

        switch (limitType) {
            case 1:
                rBuyLimit.setChecked(true);
                break;
            case 2:
                rBuyStop.setChecked(true);
                break;
            case 3:
                rSellLimit.setChecked(true);
                break;
            case 4:
                rSellStop.setChecked(true);
                break;
        }
        rBuyLimit.setEnabled(false);
        rSellLimit.setEnabled(false);
        rBuyStop.setEnabled(false);
        rSellStop.setEnabled(false);
    }

    /**
     * Writes the live prices and background status into the header. On a physical-interface server
     * a single field shows the ask for action type 0 and the bid otherwise.
     */
    private void fillList() {
        if (mSymbol != null) {
            if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                if (mActionType == 0) {
                    tvBidVal.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", mSymbol.getAskWithSpread()));
                } else {
                    tvBidVal.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", mSymbol.getBidWithSpread()));
                }
                // Status 0 and 1 both give the seagreen background and 2 gives the red one; other
                // values keep the last background.
                if (mSymbol.getBidStatus() == 0) {
                    llBidBG.setBackground(getResources().getDrawable(R.drawable.seagreen_rounded));
                } else if (mSymbol.getBidStatus() == 1) {
                    llBidBG.setBackground(getResources().getDrawable(R.drawable.seagreen_rounded));
                } else if (mSymbol.getBidStatus() == 2) {
                    llBidBG.setBackground(getResources().getDrawable(R.drawable.red_rounded));
                }
            } else {
                tvBidVal.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", mSymbol.getBidWithSpread()));

                if (mSymbol.getBidStatus() == 0) {
                    llBidBG.setBackground(getResources().getDrawable(R.drawable.seagreen_rounded));
                } else if (mSymbol.getBidStatus() == 1) {
                    llBidBG.setBackground(getResources().getDrawable(R.drawable.seagreen_rounded));
                } else if (mSymbol.getBidStatus() == 2) {
                    llBidBG.setBackground(getResources().getDrawable(R.drawable.red_rounded));
                }
                tvAskVal.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", mSymbol.getAskWithSpread()));

                if (mSymbol.getAskStatus() == 0) {
                    llAskBG.setBackground(getResources().getDrawable(R.drawable.seagreen_rounded));
                } else if (mSymbol.getAskStatus() == 1) {
                    llAskBG.setBackground(getResources().getDrawable(R.drawable.seagreen_rounded));
                } else if (mSymbol.getAskStatus() == 2) {
                    llAskBG.setBackground(getResources().getDrawable(R.drawable.red_rounded));
                }
            }
            // While the Close button is visible the close price follows the tick: bid for side 1,
            // ask for side 2.
            if (bClose != null && bClose.getVisibility() == View.VISIBLE) {
                if (bsTradeType == 1) {
                    closePrice = mSymbol.getBidWithSpread();
                } else if (bsTradeType == 2) {
                    closePrice = mSymbol.getAskWithSpread();
                }
                bClose.setText(getString(R.string.Close));
            }
        }
        // Bounds depend on the live bid and ask, so every price update re-validates and may enable
        // or grey the buttons.
        checkPriceValid();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            // A new pending type changes which side is allowed and the price bounds, so both are
            // rechecked.
            case R.id.rgOrderType:
                checkBuySellOnly();
                break;
            case R.id.rgTradeType:
                switch (checkedId) {
                    // Market mode hides every pending-order field and shows Buy/Sell again.
                    case R.id.rMarket:
                        mMarketState = true;
                        llBuySell.setVisibility(View.VISIBLE);
                        rgOrderType.setVisibility(View.GONE);
                        llAtPrice.setVisibility(View.GONE);
                        llSl.setVisibility(View.GONE);
                        llTp.setVisibility(View.GONE);
                        llPlace.setVisibility(View.GONE);
                        break;
                    // Pending mode shows the price field and the place row. The type group is
                    // shown except on physical-interface servers, and the SL/TP rows follow the
                    // server flags.
                    case R.id.rPending:
                        mMarketState = false;
                        if (currentServer == null || !currentServer.getIsPhysicalInterface())
                            rgOrderType.setVisibility(View.VISIBLE);
                        if (currentServer == null || currentServer.getIsEnableSLTP()) {
                            llSl.setVisibility(View.VISIBLE);
                            if (currentServer == null || !currentServer.getIsPhysicalInterface())
                                llTp.setVisibility(View.VISIBLE);
                        }
                        llAtPrice.setVisibility(View.VISIBLE);
                        llBuySell.setVisibility(View.GONE);
                        llPlace.setVisibility(View.VISIBLE);
                        checkBuySellOnly();
                        break;
                }
                //hide keyboard when UI is change
                group.requestFocus();
                Global.hideKeyboard(mContext, etAmount);
                break;
        }
    }

    /**
     * Maps the checked radio to the order type code sent as entryOrderType. With nothing checked
     * it returns 1, buy limit.
     */
    private int getLimitType() {
        int orderType = 1;
        switch (rgOrderType.getCheckedRadioButtonId()) {
            case R.id.rBuyLimit:
                orderType = 1;
                break;
            case R.id.rBuyStop:
                orderType = 2;
                break;
            case R.id.rSellLimit:
                orderType = 3;
                break;
            case R.id.rSellStop:
                orderType = 4;
                break;
        }
        return orderType;
    }

    /**
     * Shows the place button, then hides it when the checked type is on a side whose flag is
     * false, using the same rule as the Buy/Sell buttons.
     */
    void checkBuySellOnly() {
        bPlace.setVisibility(View.VISIBLE);
        switch (rgOrderType.getCheckedRadioButtonId()) {
            case R.id.rBuyLimit:
            case R.id.rBuyStop:
                if (!mSymbol.getBuyOnly()) {
                    bPlace.setVisibility(View.GONE);
                }
                break;
            case R.id.rSellLimit:
            case R.id.rSellStop:
                if (!mSymbol.getSellOnly()) {
                    bPlace.setVisibility(View.GONE);
                }
                break;
        }
        checkPriceValid();
    }

    /**
     * Checks the amount against the bounds for the current mode and the lot step, then enables or
     * greys the four market buttons. It returns the result so checkPriceValid can combine it.
     */
    public boolean checkValidAmount() { //etAmount

        String strAmount = etAmount.getText().toString();
        Boolean valid = true;
        // An empty field or a lone "." cannot be parsed, so it is invalid before any bounds are
        // checked.
        if (strAmount.isEmpty() || strAmount.equalsIgnoreCase(".")) {
            valid = false;
        } else {
            int limitType = getLimitType();

            // Returns early with no button changes, because none of the bounds can be computed
            // without the policy.
            if (currencyPolicyDetailsData == null) {
                showNoSymbolDataAlert();
                valid = false;
                return valid;
            }

            int closeModify = mContext.getIntent().getExtras().getInt("CloseModify"); //0: buy sell 1: close 2: modify 3: hedge close

            if (closeModify == 3) { //Hedge

                // A close by hedge is invalid until a real ticket is chosen.
                if (mHedgeTicketID == null || mHedgeTicketID.equalsIgnoreCase("N/A")) {
                    valid = false;
                } else {

                    // An empty id (not "N/A") lands here and only the minimum is checked.
                    if (mHedgeTicketID.equalsIgnoreCase("") || mHedgeTicketID.equalsIgnoreCase("N/A")) { //hedge N/A
                        valid = (currencyPolicyDetailsData.getMinimumAmountPerDeal() <= Double.parseDouble(strAmount));
                    } else { //  selected hedge Ticket ID
                        Trade tktClose = DataModel.getInstance().getOpenPositionById(mTicketId);
                        Trade tktHedge = DataModel.getInstance().getOpenPositionById(mHedgeTicketID);
                        // The amount cannot exceed the smaller position. For example, positions of
                        // 1.00 and 0.40 with minimum 0.10 allow 0.10 to 0.40.
                        valid = (currencyPolicyDetailsData.getMinimumAmountPerDeal() <= Double.parseDouble(strAmount)) && (Double.parseDouble(strAmount) <= Math.min(tktClose.getAmount(), tktHedge.getAmount()));
                    }
                }

            } else if (mActionType == 0 || mActionType == 3) { // new trade
                // New trades must fall between the policy minimum and maximum per deal.
                try {
                    valid = (currencyPolicyDetailsData.getMinimumAmountPerDeal() <= Double.parseDouble(strAmount)) && (Double.parseDouble(strAmount) <= currencyPolicyDetailsData.getMaximumAmountPerDeal());
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
            } else if (mActionType == 1 || mActionType == 2) { // Close or modify
                Trade tkt = DataModel.getInstance().getOpenPositionById(mTicketId);
                // A full close is capped by the position's amount, and a modify by its remaining
                // amount.
                if (mActionType == 1 && closeModify == 1) { // close
                    valid = (currencyPolicyDetailsData.getMinimumAmountPerDeal() <= Double.parseDouble(strAmount)) && (Double.parseDouble(strAmount) <= tkt.getAmount());
                } else { // modify
                    if (tkt != null) {
                        valid = (currencyPolicyDetailsData.getMinimumAmountPerDeal() <= Double.parseDouble(strAmount)) && (Double.parseDouble(strAmount) <= Double.parseDouble(tkt.getRemainingAmount()));
                    } else {
                        // When the ticket is no open position it is taken as a pending order. A
                        // managed order may reach its position's remaining amount plus its own
                        // amount; without such a position the policy maximum applies.
                        Trade order = DataModel.getInstance().getPendingOrderById(mTicketId);
                        Trade managedposition = DataModel.getInstance().getOpenPositionById(order.getManagedTktID());
                        if (managedposition != null) {
                            valid = (currencyPolicyDetailsData.getMinimumAmountPerDeal() <= Double.parseDouble(strAmount)) && (Double.parseDouble(strAmount) <= (Double.parseDouble(managedposition.getRemainingAmount()) + order.getAmount()));
                        } else {
                            valid = (currencyPolicyDetailsData.getMinimumAmountPerDeal() <= Double.parseDouble(strAmount)) && (Double.parseDouble(strAmount) <= (Double.parseDouble(String.valueOf(currencyPolicyDetailsData.getMaximumAmountPerDeal()))));
                        }
                    }
                }
            }
            if (valid) {
                // The amount must be a whole multiple of the minimum. With 2 lot decimals and
                // minimum 0.10 the divisor is 10: "0.30" gives 30, valid; "0.25" gives 25, and 25
                // % 10 = 5, so invalid.
                double lotSizeMultiplier = Math.pow(10, DataModel.getInstance().getValidLotsLocation());

                long remainder = Math.round(Double.parseDouble(strAmount) * lotSizeMultiplier);
                long divisor = Math.round(currencyPolicyDetailsData.getMinimumAmountPerDeal() * lotSizeMultiplier);
                // A minimum that rounds to 0 at this precision skips the step check instead of
                // dividing by zero.
                if (divisor != 0 && remainder % divisor != 0) {
                    valid = false;
                }
            }
        }


        // All four buttons switch together, including hidden ones, so showing a button later keeps
        // the state set here.
        if (valid) {
            bBuy.setEnabled(true);
            bBuy.setBackgroundColor(Color.parseColor("#30bc97"));
            bSell.setEnabled(true);
            bSell.setBackgroundColor(Color.parseColor("#e8373f"));
            bClose.setEnabled(true);
            bClose.setBackgroundColor(Color.parseColor("#d7c129"));
            bCloseByHedge.setEnabled(true);
            bCloseByHedge.setBackgroundColor(Color.parseColor("#d7c129"));
        } else {
            bBuy.setEnabled(false);
            bBuy.setBackgroundColor(Color.GRAY);
            bSell.setEnabled(false);
            bSell.setBackgroundColor(Color.GRAY);
            bClose.setEnabled(false);
            bClose.setBackgroundColor(Color.GRAY);
            bCloseByHedge.setEnabled(false);
            bCloseByHedge.setBackgroundColor(Color.GRAY);
        }

        return valid;
    }

    /**
     * Checks the entry price, SL and TP for the current mode, then enables or greys place,
     * modify-pending and modify-market. An SL or TP field left empty counts as valid, except in
     * managed mode where at least one is required.
     */
    public void checkPriceValid() { //etAtPrice

        String strPrice = etAtPrice.getText().toString();
        Double price = 0.0;
        // An empty field or "." leaves the price at 0.0, which fails the rules for types 1 and 4
        // and is compared as 0 by the fallback SL/TP rules.
        if (!strPrice.isEmpty() && !strPrice.equalsIgnoreCase(".")) {
            price = Double.parseDouble(strPrice);
        }

        int limitType = getLimitType();
        boolean validPrice;
        boolean validSl = true;
        boolean validTp = true;

        // Returns without changing any button, so they keep their previous state.
        if (currencyPolicyDetailsData == null) {
            showNoSymbolDataAlert();
            return;
        }

        if (!isManagedOrder) {
            switch (limitType) {
                case 1:
                    // Offsets are in points, scaled by 10^digits. With ask 1.10050, 5 digits and
                    // limit offset "20", the buy-limit price must be above 0 and below 1.10030.
                    validPrice = (0 < price) && (price < mSymbol.getAskWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                    break;
                case 2:
                    // Stop and sell-limit prices must clear the quote by the offset in the other
                    // direction, for example buy stop above ask + stopOffset/10^digits.
                    validPrice = price > mSymbol.getAskWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits()));
                    break;
                case 3:
                    validPrice = price > mSymbol.getBidWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits()));
                    break;
                case 4:
                    validPrice = (0 < price) && (price < mSymbol.getBidWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                    break;
                default:
                    validPrice = true;
                    break;
            }
        } else {
            // Managed orders have no editable entry price, so only SL, TP and amount decide.
            validPrice = true;
        }

        if (!(etSl.getText().toString().isEmpty() || etSl.getText().toString().equalsIgnoreCase("."))) {
            sl = Double.parseDouble(etSl.getText().toString());
            // For new trades the SL is measured from the typed entry price with the stop offset:
            // below it for buy types 1 and 2, above it for sell types 3 and 4.
            if (mActionType == 0 || mActionType == 3) {

                if (etAtPrice.getText().toString().length() > 0 && !etAtPrice.getText().toString().equalsIgnoreCase(".")) {
                    mAtPrice = Double.parseDouble(etAtPrice.getText().toString());
                    switch (limitType) {
                        case 1:
                            validSl = ((0 < sl) && (sl < (mAtPrice - (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())))));
                            break;
                        case 2:
                            validSl = ((0 < sl) && (sl < (mAtPrice - (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())))));
                            break;
                        case 3:
                            validSl = sl > (mAtPrice + (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                            break;
                        case 4:
                            validSl = sl > (mAtPrice + (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                            break;
                    }
                } else {
                    switch (limitType) {
                        case 1:
                            validSl = ((0 < sl) && (sl < price));
                            break;
                        case 2:
                            validSl = ((0 < sl) && (sl < price));
                            break;
                        case 3:
                            validSl = sl > price;
                            break;
                        case 4:
                            validSl = sl > price;
                            break;
                    }
                }
            } else if (mActionType == 1 || mActionType == 2) {
                // For an existing trade the SL is measured from the live quote: a side-1 trade
                // needs SL below bid minus the stop offset, a side-2 trade needs SL above ask plus
                // it.
                if (bsTradeType == 1) {
                    validSl = ((0 < sl) && (sl < (mSymbol.getBidWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())))));
                } else if (bsTradeType == 2) {
                    validSl = sl > (mSymbol.getAskWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                }
            }
        }
        if (!(etTp.getText().toString().isEmpty() || etTp.getText().toString().equalsIgnoreCase("."))) {
            tp = Double.parseDouble(etTp.getText().toString());
            // TP mirrors SL with the limit offset: above the entry price for buy types and between
            // 0 and the entry price minus the offset for sell types.
            if (mActionType == 0 || mActionType == 3) {

                if (etAtPrice.getText().toString().length() > 0 && !etAtPrice.getText().toString().equalsIgnoreCase(".")) {
                    mAtPrice = price;
                    switch (limitType) {
                        case 1:
                            validTp = tp > (mAtPrice + (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                            break;
                        case 3:
                            validTp = ((0 < tp) && (tp < (mAtPrice - (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())))));
                            break;
                        case 2:
                            validTp = tp > (mAtPrice + (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                            break;
                        case 4:
                            validTp = ((0 < tp) && (tp < (mAtPrice - (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())))));
                            break;
                    }
                } else {
                    switch (limitType) {
                        case 1:
                            validTp = tp > price;
                            break;
                        case 3:
                            validTp = ((0 < tp) && (tp < price));
                            break;
                        case 2:
                            validTp = tp > price;
                            break;
                        case 4:
                            validTp = ((0 < tp) && (tp < price));
                            break;
                    }
                }
            } else if (mActionType == 1 || mActionType == 2) {
                // An existing side-1 trade needs TP above bid plus the limit offset; a side-2
                // trade needs TP between 0 and ask minus it.
                if (bsTradeType == 1) {
                    validTp = tp > (mSymbol.getBidWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                } else if (bsTradeType == 2) {
                    validTp = ((0 < tp) && (tp < (mSymbol.getAskWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())))));
                }
            }
        }
        // A lone "." was skipped by the parsing above, so it is marked invalid here.
        if (etSl.getText().toString().equalsIgnoreCase(".")) {

            validSl = false;
        }
        if (etTp.getText().toString().equalsIgnoreCase(".")) {

            validTp = false;
        }

        // Managed orders need at least one level; both empty makes the form invalid through
        // validSl.
        if (isManagedOrder && etSl.getText().toString().isEmpty() && etTp.getText().toString().isEmpty()) {

            validSl = false;
        }
        // checkValidAmount runs only when the price checks pass, because && stops early; it also
        // sets the market buttons as a side effect.
        if (validPrice && validSl && validTp && checkValidAmount()) {
            bPlace.setEnabled(true);
            bPlace.setBackgroundColor(Color.parseColor("#F94754"));
            bModifyPending.setEnabled(true);
            bModifyPending.setBackgroundColor(Color.parseColor("#F94754"));
            bModifyMarket.setEnabled(true);
            bModifyMarket.setBackgroundColor(Color.parseColor("#e8373f"));
        } else {
            bPlace.setEnabled(false);
            bPlace.setBackgroundColor(Color.GRAY);
            bModifyPending.setEnabled(false);
            bModifyPending.setBackgroundColor(Color.GRAY);
            bModifyMarket.setEnabled(false);
            bModifyMarket.setBackgroundColor(Color.GRAY);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles taps first, then this method handles the buttons and help icons
        // of this screen.
        super.onClick(v);
        // Each action button is disabled on tap so a double tap cannot send twice. Every early
        // return below enables it again, and the network callback does so otherwise.
        if (v.getId() == R.id.bBuy || v.getId() == R.id.bSell || v.getId() == R.id.bPlace || v.getId() == R.id.bClose
                || v.getId() == R.id.bCloseByHedge || v.getId() == R.id.bModifyMarket
                || v.getId() == R.id.bModifyPending) {
            v.setEnabled(false);
            clickedBtn = v;
        }

        String strAmount = etAmount.getText().toString();
        String comment = etComment.getText().toString();
        String atPrice = etAtPrice.getText().toString();
        // Blank SL/TP become "0.0", and each action then treats 0 as "not set".
        String sl = !etSl.getText().toString().trim().isEmpty() ? etSl.getText().toString() : "0.0";
        String tp = !etTp.getText().toString().trim().isEmpty() ? etTp.getText().toString() : "0.0";
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutComment.getLayoutParams();
        // An empty amount stops every action, including the help icons, before the per-button
        // handling.
        if (strAmount.equalsIgnoreCase("")) {
            v.setEnabled(true);
            showError(R.string.do_trade_amount);
            return;
        }
        int limitType = getLimitType();
        double price = 0.0;
        JSONObject js;
        Map<String, String> headers;
        switch (v.getId()) {

            // Buy sends position type 1 at the shown ask, Sell sends type 2 at the shown bid. The
            // body is a one-entry "multiNewMarketForm" array posted to the new-market endpoint
            // with tag "NewMarket".
            case R.id.bBuy:
            case R.id.bSell:
                try {
                    amount = Double.parseDouble(strAmount);
                } catch (NumberFormatException e) {
                }
                lastPrice = 0.0;
                int PosType = 1;
                switch (v.getId()) {
                    case R.id.bBuy:
                        PosType = 1;
                        lastPrice = mSymbol.getAskShown();
                        break;
                    case R.id.bSell:
                        PosType = 2;
                        lastPrice = mSymbol.getBidShown();
                        break;
                }
                DataModel.getInstance().showProgressDialog(ATraderApp.getInstance().getCurrentActivity());
                js = new JSONObject();
                //prepare multiNewMarketForm data
                JSONArray multiNewMarketForm = new JSONArray();
                JSONObject multi_obj = new JSONObject();
                try {
                    multi_obj.put("posAmount", Double.parseDouble(strAmount));
                    multi_obj.put("posComment", comment);
                    multi_obj.put("posCurrencyId", Integer.parseInt(mSymbolId));
                    multi_obj.put("posType", PosType);
                    multi_obj.put("userId", Integer.parseInt(UserPreferences.getInstance().getAccountId()));
                    multi_obj.put("clientPrice", lastPrice);
                    multi_obj.put("lastPriceDateTime", mSymbol.getServerTime());
                    Log.e("parameters", multi_obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                multiNewMarketForm.put(multi_obj);
                try {
                    js.put("multiNewMarketForm", multiNewMarketForm);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " +
                        SharedPrefsUtils.getUsertoken(getActivity()));
                mVolleyService = new VolleyService(mResultCallback, getActivity());
                mVolleyService.postDataVolley(Request.Method.POST, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/client/trading/new/market", js, "NewMarket", headers);
                break;
            case R.id.bClose:
                try {
                    amount = Double.parseDouble(strAmount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                DataModel.getInstance().showProgressDialog(ATraderApp.getInstance().getCurrentActivity());
                // Uses the position's own type for the quote: a buy position (1) closes at the
                // shown bid, a sell (2) at the shown ask.
                position = DataModel.getInstance().getOpenPositionById(mTicketId);
                if (mSymbol == null) {
                    mSymbol = position.getSymbol();
                }
                lastPrice = 0.0;
                switch (position.getType()) {
                    case 1:
                        lastPrice = mSymbol.getBidShown();
                        break;
                    case 2:
                        lastPrice = mSymbol.getAskShown();
                        break;
                }
                //prepare multiCloseMarketForm data
                js = new JSONObject();
                JSONArray multiCloseMarketForm = new JSONArray();
                JSONObject multiobj = new JSONObject();
                try {
                    multiobj.put("closeAmount", amount);
                    multiobj.put("closeComment", comment);
                    multiobj.put("openTicketID", Integer.parseInt(mTicketId));
                    multiobj.put("clientPrice", lastPrice);
                    multiobj.put("lastPriceDateTime", mSymbol.getServerTime());
                    Log.e("parameters", multiobj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                multiCloseMarketForm.put(multiobj);
                try {
                    js.put("multiCloseMarket", multiCloseMarketForm);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " +
                        SharedPrefsUtils.getUsertoken(getActivity()));
                mVolleyService = new VolleyService(mResultCallback, getActivity());
                mVolleyService.getDataVolley(Request.Method.POST, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/client/trading/close/market", js, "CloseMarket", headers);
                break;
            case R.id.bCloseByHedge:
                try {
                    amount = Double.parseDouble(strAmount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // With partial hedge disabled the typed amount is ignored and the smaller of
                // mAmount and mHedgeAmount is sent. For example 1.00 against a 0.40 hedge sends
                // 0.40.
                if (currentServer != null && currentServer.getIsDisablePartialHedge()) {
                    if (mAmount > mHedgeAmount) {
                        amount = mHedgeAmount;
                    } else {
                        amount = mAmount;
                    }
                }

                // No hedge ticket chosen shows an error dialog and sends nothing; break skips the
                // request.
                if (mHedgeTicketID == null || mHedgeTicketID.equalsIgnoreCase("") || mHedgeTicketID.equalsIgnoreCase("N/A")) {
                    v.setEnabled(true);
                    ATraderApp.getInstance().showErrorDialog(getString(R.string.trade_error_hedge));
                    break;
                }

                DataModel.getInstance().showProgressDialog(ATraderApp.getInstance().getCurrentActivity());
                //prepare multiCloseMarketHedge data
                js = new JSONObject();
                JSONArray multiCloseMarketForm_hedge = new JSONArray();
                JSONObject multiobj_hedge = new JSONObject();
                try {
                    multiobj_hedge.put("closeAmount", amount);
                    multiobj_hedge.put("closeComment", comment);
                    // Both ticket ids are parsed as ints, so the id taken from the spinner label
                    // must be numeric.
                    multiobj_hedge.put("openTicketID1", Integer.parseInt(mTicketId));
                    multiobj_hedge.put("openTicketID2", Integer.parseInt(mHedgeTicketID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                multiCloseMarketForm_hedge.put(multiobj_hedge);
                try {
                    js.put("multiCloseMarketHedgeForm", multiCloseMarketForm_hedge);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " +
                        SharedPrefsUtils.getUsertoken(getActivity()));
                mVolleyService = new VolleyService(mResultCallback, getActivity());
                mVolleyService.getDataVolley(Request.Method.POST, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/client/trading/close/market/hedge", js, "CloseByHedge", headers);
                break;
            case R.id.bModifyMarket:
                // A value of 0 counts as not set; with both SL and TP unset the change is refused.
                if (!sl.equals("") && !sl.equals(".")) {
                    if (Double.parseDouble(sl) == 0) {
                        sl = "";
                    }
                }
                if (!tp.equals("") && !tp.equals(".")) {
                    if (Double.parseDouble(tp) == 0) {
                        tp = "";
                    }
                }
                if (sl.equals("") && tp.equals("")) {
                    showError(R.string.do_trade_SLTP);
                    v.setEnabled(true);
                    return;
                }
                position = DataModel.getInstance().getOpenPositionById(mTicketId);
                double bid = mSymbol.getBidWithSpread();

                // A parse failure is ignored and keeps the previous values.
                try {
                    amount = Double.parseDouble(strAmount);
                    if (!sl.equals("")) {
                        this.sl = Double.parseDouble(sl);
                    } else {
                        this.sl = 0.0;
                    }
                    if (!tp.equals("")) {
                        this.tp = Double.parseDouble(tp);
                    } else {
                        this.tp = 0.0;
                    }
                } catch (NumberFormatException e) {
                }

                DataModel.getInstance().showProgressDialog(ATraderApp.getInstance().getCurrentActivity());
                //prepare multiSLTPForm data
                js = new JSONObject();
                JSONArray multiSLTPForm = new JSONArray();
                JSONObject multiSLTPObj = new JSONObject();
                try {
                    multiSLTPObj.put("openPositionTicketId", mTicketId);
                    multiSLTPObj.put("orderAmount", amount);
                    multiSLTPObj.put("orderComment", comment);
                    multiSLTPObj.put("orderSLPrice", this.sl);
                    multiSLTPObj.put("orderTPPrice", this.tp);
                    Log.e("manage", multiSLTPObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                multiSLTPForm.put(multiSLTPObj);
                try {
                    js.put("multiSLTPOrderForm", multiSLTPForm);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("parameters", js.toString());
                headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " +
                        SharedPrefsUtils.getUsertoken(getActivity()));
                mVolleyService = new VolleyService(mResultCallback, getActivity());
                mVolleyService.postDataVolley(Request.Method.POST, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/sltp", js, "CreateSltp", headers);
                break;
            case R.id.bPlace: // Pending Order
                // A pending order needs a non-zero entry price; an empty field shows an error
                // before parsing.
                if (atPrice.equals("") || Double.parseDouble(atPrice) == 0) {
                    v.setEnabled(true);
                    showError(R.string.do_trade_price);
                    return;
                }

                try {
                    amount = Double.parseDouble(strAmount);
                    price = Double.parseDouble(atPrice);
                    double ask = mSymbol.getAskWithSpread();

                    if (!sl.equals("")) {
                        if (Double.parseDouble(sl) == 0) {
                            sl = "";
                        }
                    }
                    if (!tp.equals("")) {
                        if (Double.parseDouble(tp) == 0) {
                            tp = "";
                        }
                    }
                    // A physical-interface server sends the single field as TP when it is above
                    // the entry price and as SL otherwise. The other side is null and is left out
                    // of the body. For example price 1.10000 with 1.10500 goes as TP.
                    if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                        if (!sl.equals("")) {
                            if (Double.parseDouble(sl) > price) {
                                this.tp = Double.parseDouble(sl);
                                this.sl = null;
                            } else {
                                this.sl = Double.parseDouble(sl);
                                this.tp = null;
                            }
                        } else {
                            this.sl = null;
                            this.tp = null;
                        }
                    } else {
                        if (!sl.equals("")) {
                            this.sl = Double.parseDouble(sl);
                        }
                        if (!tp.equals("")) {
                            this.tp = Double.parseDouble(tp);
                        }
                    }
                    // On that server the type follows the price: above the current ask becomes 2
                    // (buy stop), otherwise 1 (buy limit). Other servers use the checked radio.
                    if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                        if (price > ask) {
                            limitType = 2;
                        } else {
                            limitType = 1;
                        }
                    } else {
                        limitType = getLimitType();
                    }


                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                DataModel.getInstance().showProgressDialog(ATraderApp.getInstance().getCurrentActivity());
                //prepare entry order data
                js = new JSONObject();
                // A one-entry "entryOrderCreateForms" array posted with tag "entryOrder"; a
                // success refreshes entry orders through parseResponse.
                JSONArray entryOrderCreateForm = new JSONArray();
                JSONObject entryObj = new JSONObject();
                try {
                    entryObj.put("orderAmount", Double.parseDouble(strAmount));
                    entryObj.put("comment", comment);
                    entryObj.put("currencyId", Integer.parseInt(mSymbolId));
                    entryObj.put("entryOrderType", limitType);

                    entryObj.put("orderSLPrice", this.sl);
                    entryObj.put("orderTPPrice", this.tp);
                    entryObj.put("price", price);
                    entryObj.put("userId", Integer.parseInt(UserPreferences.getInstance().getAccountId()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                entryOrderCreateForm.put(entryObj);
                try {
                    js.put("entryOrderCreateForms", entryOrderCreateForm);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("parameters", js.toString());
                headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " +
                        SharedPrefsUtils.getUsertoken(getActivity()));
                mVolleyService = new VolleyService(mResultCallback, getActivity());
                Log.e("see_url", SharedPrefsUtils.getInstance().getServerUrl(getActivity()));
                mVolleyService.postDataVolley(Request.Method.POST, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/entryOrder", js, "entryOrder", headers);
                break;
            case R.id.bModifyPending: // Pending Order
                // A plain pending order is changed with a PUT to the entry-order path ending in
                // its id. Unset levels go as 0.0 here, not null.
                if (!isManagedOrder) {
                    if (atPrice.equals("")) {
                        v.setEnabled(true);
                        showError(R.string.do_trade_price);
                        return;
                    }
                    try {
                        price = Double.parseDouble(atPrice);
                        amount = Double.parseDouble(strAmount);
                        if (!sl.equals("")) {
                            if (Double.parseDouble(sl) == 0) {
                                sl = "";
                            }
                        }
                        if (!tp.equals("")) {
                            if (Double.parseDouble(tp) == 0) {
                                tp = "";
                            }
                        }
                        // The single-field server swap uses the typed entry price as the pivot:
                        // above it the value becomes TP, otherwise SL.
                        if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                            if (!sl.equals("")) {
                                if (Double.parseDouble(sl) > price) {
                                    this.tp = Double.parseDouble(sl);
                                    this.sl = 0.0;
                                } else {
                                    this.sl = Double.parseDouble(sl);
                                    this.tp = 0.0;
                                }
                            } else {
                                this.sl = 0.0;
                                this.tp = 0.0;
                            }
                        } else {
                            if (!sl.equals("")) {
                                this.sl = Double.parseDouble(sl);
                            } else {
                                this.sl = 0.0;
                            }
                            if (!tp.equals("")) {
                                this.tp = Double.parseDouble(tp);
                            } else {
                                this.tp = 0.0;
                            }
                        }
                    } catch (NumberFormatException e) {

                    }
                    DataModel.getInstance().showProgressDialog(ATraderApp.getInstance().getCurrentActivity());
                    //prepare entry order data
                    js = new JSONObject();
                    try {
                        js.put("orderAmount", amount);
                        js.put("orderComment", comment);
                        js.put("orderSLPrice", this.sl);
                        js.put("orderTPPrice", this.tp);
                        js.put("price", price);
                        Log.e("manage", js.toString());
                        headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " +
                                SharedPrefsUtils.getUsertoken(getActivity()));
                        mVolleyService = new VolleyService(mResultCallback, getActivity());
                        mVolleyService.postDataVolley(Request.Method.PUT, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/entryOrder/" + mTicketId, js, "entryOrder", headers);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else { //Managed party
                    try {
                        if (!sl.equals("")) {
                            if (Double.parseDouble(sl) == 0) {
                                sl = "";
                            }
                        }
                        if (!tp.equals("")) {
                            if (Double.parseDouble(tp) == 0) {
                                tp = "";
                            }
                        }
                        if (sl.equals("") && tp.equals("")) {
                            showError(R.string.do_trade_SLTP);
                            v.setEnabled(true);
                            return;
                        }
                        amount = Double.parseDouble(strAmount);
                        // On a physical-interface server the single field is compared with the
                        // live bid: above it the value goes as TP, otherwise as SL, and the other
                        // side is null.
                        if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                            if (!sl.equals("")) {
                                if (Double.parseDouble(sl) > mSymbol.getBidWithSpread()) {
                                    this.sl = null;
                                    this.tp = Double.parseDouble(sl);
                                } else {
                                    this.sl = Double.parseDouble(sl);
                                    this.tp = null;
                                }
                            } else {
                                this.sl = null;
                                this.tp = null;
                            }
                        } else {
                            if (!sl.equals("")) {
                                this.sl = Double.parseDouble(sl);
                            } else {
                                this.sl = 0.0;
                            }
                            if (!tp.equals("")) {
                                this.tp = Double.parseDouble(tp);
                            } else {
                                this.tp = 0.0;
                            }
                        }
                    } catch (NumberFormatException e) {
                    }
                    DataModel.getInstance().showProgressDialog(ATraderApp.getInstance().getCurrentActivity());
                    js = new JSONObject();
                    try {
                        js.put("orderId", mTicketId);
                        js.put("orderAmount", amount);
                        js.put("orderComment", comment);
                        js.put("orderSLPrice", this.sl);
                        js.put("orderTPPrice", this.tp);
                        Log.e("manage", js.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", "Bearer " +
                            SharedPrefsUtils.getUsertoken(getActivity()));
                    mVolleyService = new VolleyService(mResultCallback, getActivity());
                    mVolleyService.postDataVolley(Request.Method.PUT, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) + "apigateway/trading/api/v1/sltp", js, "CreateSltp", headers);
                }
                break;
            // The amount help shows the same bounds checkValidAmount applies for the current mode,
            // for example "0.10 < Value < 0.40" for a hedge against a 0.40 position.
            case R.id.bAmountQuestion:
                if (currencyPolicyDetailsData == null) {
                    showNoSymbolDataAlert();
                    return;
                }

                String tip = null;
                int closeModify = mContext.getIntent().getExtras().getInt("CloseModify"); //0: buy sell 1: close 2: modify 3: hedge close

                if (closeModify == 3) { //Hedge
                    if (mHedgeTicketID.equalsIgnoreCase("") || mHedgeTicketID.equalsIgnoreCase("N/A")) { //hedge N/A
                        tip = String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f < Value < N/A", currencyPolicyDetailsData.getMinimumAmountPerDeal());
                    } else { //  selected hedge Ticket ID
                        Trade tktClose = DataModel.getInstance().getOpenPositionById(mTicketId);
                        Trade tktHedge = DataModel.getInstance().getOpenPositionById(mHedgeTicketID);
                        tip = String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f < Value < %." + DataModel.getInstance().getValidLotsLocation() + "f", currencyPolicyDetailsData.getMinimumAmountPerDeal(), Math.min(tktClose.getAmount(), tktHedge.getAmount()));
                    }

                } else if (mActionType == 0 || mActionType == 3) { // new trade
                    try {
                        tip = String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f < Value < %." + DataModel.getInstance().getValidLotsLocation() + "f", currencyPolicyDetailsData.getMinimumAmountPerDeal(), currencyPolicyDetailsData.getMaximumAmountPerDeal());
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                } else if (mActionType == 1 || mActionType == 2) { // Close or modify
                    Trade tkt = DataModel.getInstance().getOpenPositionById(mTicketId);
                    if (mActionType == 1 && closeModify == 1) { // close
                        tip = String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f < Value < %." + DataModel.getInstance().getValidLotsLocation() + "f", currencyPolicyDetailsData.getMinimumAmountPerDeal(), tkt.getAmount());
                    } else { // modify
                        if (tkt != null) {
                            // Remaining amount is inserted with %s because the position returns it
                            // as text.
                            tip = String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f < Value < %s", currencyPolicyDetailsData.getMinimumAmountPerDeal(), tkt.getRemainingAmount());
                        } else {
                            Trade order = DataModel.getInstance().getPendingOrderById(mTicketId);
                            Trade managedposition = DataModel.getInstance().getOpenPositionById(order.getManagedTktID());
                            if (managedposition != null) {
                                tip = String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f < Value < %." + DataModel.getInstance().getValidLotsLocation() + "f", currencyPolicyDetailsData.getMinimumAmountPerDeal(), Double.parseDouble(managedposition.getRemainingAmount()) + order.getAmount());
                            } else {
                                tip = String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f < Value < %." + DataModel.getInstance().getValidLotsLocation() + "f", currencyPolicyDetailsData.getMinimumAmountPerDeal(), currencyPolicyDetailsData.getMaximumAmountPerDeal());
                            }
                        }
                    }
                }
                showToolTip(v, tip);
                break;
            // Shows the same price bounds checkPriceValid uses for the checked type, formatted by
            // ServiceUtils.formatPrice.
            case R.id.bPriceQuestion:
                if (currencyPolicyDetailsData == null) {
                    showNoSymbolDataAlert();
                    return;
                }
                tip = null;
                switch (limitType) {
                    case 1:
                        tip = "Value < " + ServiceUtils.formatPrice(mSymbol, mSymbol.getAskWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                        break;
                    case 2:
                        tip = "Value > " + ServiceUtils.formatPrice(mSymbol, mSymbol.getAskWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                        break;
                    case 3:
                        tip = "Value > " + ServiceUtils.formatPrice(mSymbol, mSymbol.getBidWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                        break;
                    case 4:
                        tip = "Value < " + ServiceUtils.formatPrice(mSymbol, mSymbol.getBidWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                        break;
                }
                showToolTip(v, tip);
                break;
            // SL help follows the SL rules: entry price minus or plus the stop offset for new
            // trades, and bid or ask with the offset for existing trades. Without a usable price
            // it shows a generic "Price" hint.
            case R.id.bSLQuestion:
                if (currencyPolicyDetailsData == null) {
                    showNoSymbolDataAlert();
                    return;
                }
                tip = null;
                if (mActionType == 0 || mActionType == 3) {
                    if (etAtPrice.getText().toString().length() > 0 && !etAtPrice.getText().toString().equalsIgnoreCase(".") && Double.parseDouble(etAtPrice.getText().toString()) > 0) {
                        mAtPrice = Double.parseDouble(etAtPrice.getText().toString());
                        switch (limitType) {
                            case 1:
                            case 2:
                                tip = "Value < " + ServiceUtils.formatPrice(mSymbol, mAtPrice - (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                                break;
                            case 3:
                            case 4:
                                tip = "Value > " + ServiceUtils.formatPrice(mSymbol, mAtPrice + (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                                break;
                        }
                    } else {
                        switch (limitType) {
                            case 1:
                            case 2:
                                tip = String.format(Locale.US, "Value < Price");
                                break;
                            case 3:
                            case 4:
                                tip = String.format(Locale.US, "Value > Price");
                                break;
                        }
                    }
                } else if (mActionType == 1 || mActionType == 2) {
                    if (bsTradeType == 1) {
                        tip = "Value < " + ServiceUtils.formatPrice(mSymbol, mSymbol.getBidWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                    } else if (bsTradeType == 2) {
                        tip = "Value > " + ServiceUtils.formatPrice(mSymbol, mSymbol.getAskWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                    }
                }
                showToolTip(v, tip);
                break;
            // TP help mirrors the TP rules with the limit offset, in the opposite direction from
            // SL.
            case R.id.bTPQuestion:
                if (currencyPolicyDetailsData == null) {
                    showNoSymbolDataAlert();
                    return;
                }
                tip = null;
                if (mActionType == 0 || mActionType == 3) {
                    if (etAtPrice.getText().toString().length() > 0 && !etAtPrice.getText().toString().equalsIgnoreCase(".") && Double.parseDouble(etAtPrice.getText().toString()) > 0) {
                        mAtPrice = Double.parseDouble(etAtPrice.getText().toString());
                        switch (limitType) {
                            case 1:
                            case 2:
                                tip = "Value > " + ServiceUtils.formatPrice(mSymbol, mAtPrice + (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                                break;
                            case 3:
                            case 4:
                                tip = "Value < " + ServiceUtils.formatPrice(mSymbol, mAtPrice - (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                                break;
                        }
                    } else {
                        switch (limitType) {
                            case 1:
                            case 2:
                                tip = String.format(Locale.US, "Value > Price");
                                break;
                            case 3:
                            case 4:
                                tip = String.format(Locale.US, "Value < Price");
                                break;
                        }
                    }
                } else if (mActionType == 1 || mActionType == 2) {
                    if (bsTradeType == 1) {
                        tip = "Value > " + ServiceUtils.formatPrice(mSymbol, mSymbol.getBidWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                    } else if (bsTradeType == 2) {
                        tip = "Value < " + ServiceUtils.formatPrice(mSymbol, mSymbol.getAskWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits())));
                    }
                }
                showToolTip(v, tip);
                break;
        }

    }

    /**
     * Shown on the current activity when the symbol has no currency policy, so no bounds can be
     * checked.
     */
    private void showNoSymbolDataAlert() {
        String msg = getActivity().getString(R.string.do_trade_no_policy);
        Toast.makeText(ATraderApp.getInstance().getCurrentActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A bottom-centred tooltip on the tapped view that hides itself after 4000 ms; a null text is
     * passed through unchanged.
     */
    public void showToolTip(View v, String text) {
        ViewTooltip.on(mContext, v).autoHide(true, 4000).align(ViewTooltip.ALIGN.CENTER).position(ViewTooltip.Position.BOTTOM).text(text).textColor(Color.WHITE).
                color(getActivity().getResources().getColor(R.color.Deep_Sky_Blue)).corner(10).arrowWidth(15).arrowHeight(15).distanceWithView(0).show();
    }

    /**
     * Moves the view by the given deltas over 500 ms. setFillAfter keeps it at the end position
     * after the animation.
     */
    public void slideView(View view, int fromXDelta, int toXDelta,
                          int fromYDelta, int toYDelta) {
        TranslateAnimation slide = new TranslateAnimation(fromXDelta,
                toXDelta, fromYDelta, toYDelta);
        slide.setFillAfter(true); // Needed when using
        // startanimation
        slide.setDuration(500);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // After the animation a background thread sleeps one second and then sets
                // mIsCommentSliding.
                new Thread() {
                    public void run() {
                        try {
                            while (!mIsCommentSliding) {
                                sleep(1000);
                                mIsCommentSliding = true;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

        });
        view.startAnimation(slide);
    }

    /**
     * Builds the keyboard from R.xml.keyboard and attaches it to the four numeric fields. The
     * system soft input is kept hidden, so typing goes through this view.
     */
    public void initCustomKeyboard() {
        mKeyboard = new Keyboard(getActivity(), R.xml.keyboard);
        registerEditText(etAmount);
        registerEditText(etAtPrice);
        registerEditText(etSl);
        registerEditText(etTp);

        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(getActivity()));
        // Key previews are turned off, so no popup appears above a pressed key.
        mKeyboardView.setPreviewEnabled(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        hideCustomKeyboard();
    }

    public void showCustomKeyboard(View v) {

    }

    /**
     * Static and tied to the static view, so it acts on the keyboard of the newest fragment.
     */
    public static void hideCustomKeyboard() {
        mIsKeyboardVisible = false;
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);
    }

    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * On focus the field may be pre-filled, and losing focus hides the keyboard. A tap re-runs the
     * pre-fill with focus set.
     */
    public void registerEditText(final EditText et) {
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusEditText(et, hasFocus);
                if (hasFocus) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusEditText(et, true);
                showCustomKeyboard(v);
            }
        });
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event goes to the edit text directly and the saved input type is restored.
                // Returning true stops the default touch handling.
                EditText edittext = (EditText) v;
                int inType = edittext.getInputType();
                edittext.onTouchEvent(event);
                edittext.setInputType(inType);
                return true;
            }
        });

        int inType = et.getInputType();
        // The no-suggestions flag is added to the field's existing input type bits.
        inType = inType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        et.setInputType(inType);
    }

    /**
     * Fills an empty field with a starting value that sits on the boundary of its rule, then puts
     * the cursor at the end.
     */
    public void focusEditText(EditText et, boolean hasFocus) {
        if (et == etAmount && hasFocus) {
            if (etAmount.getText().length() == 0) {
                try {
                    etAmount.setText(String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", currencyPolicyDetailsData.getMinimumAmountPerDeal()));
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
            }
        } else if (et == etAtPrice && hasFocus) {
            if (etAtPrice.getText().length() == 0) {
                if (getLimitType() == 1) {
                    // Type 1 starts at ask minus the limit offset. For example ask 1.10050, 5
                    // digits and offset "20" give 1.10030.
                    etAtPrice.setText(ServiceUtils.formatPrice(mSymbol, mSymbol.getAskWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                } else if (getLimitType() == 2) {
                    etAtPrice.setText(ServiceUtils.formatPrice(mSymbol, mSymbol.getAskWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                } else if (getLimitType() == 3) {
                    etAtPrice.setText(ServiceUtils.formatPrice(mSymbol, mSymbol.getBidWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                } else if (getLimitType() == 4) {
                    etAtPrice.setText(ServiceUtils.formatPrice(mSymbol, mSymbol.getBidWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                }

            }
        } else if (et == etSl && hasFocus) {
            if (et.getText().toString().length() == 0) {

                // With a usable entry price, SL starts at the price minus the stop offset for buy
                // types and plus it for sell types.
                if (etAtPrice.getText().length() > 0 && !etAtPrice.getText().toString().equalsIgnoreCase(".") && Double.parseDouble(etAtPrice.getText().toString()) > 0) {
                    double atPrice = Double.parseDouble(etAtPrice.getText().toString());
                    if (getLimitType() == 1 || getLimitType() == 2) {
                        et.setText(ServiceUtils.formatPrice(mSymbol, atPrice - (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                    } else if (getLimitType() == 3 || getLimitType() == 4) {
                        et.setText(ServiceUtils.formatPrice(mSymbol, atPrice + (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                    }
                } else {
                    // Without a price only modify (action type 2) gets a start value, taken from
                    // the live bid for side 1 or ask otherwise; other modes leave the field empty.
                    if (mActionType == 2) {
                        if (bsTradeType == 1) {
                            et.setText(ServiceUtils.formatPrice(mSymbol, mSymbol.getBidWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                        } else {
                            et.setText(ServiceUtils.formatPrice(mSymbol, mSymbol.getAskWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getStopOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                        }
                        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                            et.setTextColor(Color.WHITE);
                        } else {
                            et.setTextColor(Color.BLACK);
                        }
                    }
                }
            }
        } else if (et == etTp && hasFocus) {
            if (et.getText().toString().length() == 0) {
                // TP starts on the other side of the entry price using the limit offset, or from
                // the live quote in modify mode.
                if (etAtPrice.getText().length() > 0 && !etAtPrice.getText().toString().equalsIgnoreCase(".") && Double.parseDouble(etAtPrice.getText().toString()) > 0) {
                    double atPrice = Double.parseDouble(etAtPrice.getText().toString());
                    if (getLimitType() == 1 || getLimitType() == 2) {
                        et.setText(ServiceUtils.formatPrice(mSymbol, atPrice + (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                    } else if (getLimitType() == 3 || getLimitType() == 4) {
                        et.setText(ServiceUtils.formatPrice(mSymbol, atPrice - (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                    }
                } else {
                    if (mActionType == 2) {
                        if (bsTradeType == 1) {
                            et.setText(ServiceUtils.formatPrice(mSymbol, mSymbol.getBidWithSpread() + (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                        } else {
                            et.setText(ServiceUtils.formatPrice(mSymbol, mSymbol.getAskWithSpread() - (Double.parseDouble(currencyPolicyDetailsData.getLimitOffset()) / Math.pow(10, mSymbol.getDecimalDigits()))));
                        }
                        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                            et.setTextColor(Color.WHITE);
                        } else {
                            et.setTextColor(Color.BLACK);
                        }
                    }
                }
            }
        }
        // Keeps the cursor after the last character so key presses append.
        et.setSelection(et.getText().length());
    }

    /**
     * Bridges the keyboard view to this screen: Done, Prev and Next are handled here, and every
     * key is also sent to the activity as a key-down event.
     */
    public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        private Activity mTargetActivity;

        public BasicOnKeyboardActionListener(Activity mTargetActivity) {
            this.mTargetActivity = mTargetActivity;
        }

        @Override
        public void onPress(int primaryCode) {
            // Each press restarts the repeat at a 1000 ms base delay and applies one step at once,
            // through longPressRunnable.run().
            mLongPressDelay = 1000;
            mKeyCode = primaryCode;
            longPressRunnable.run();
        }

        @Override
        public void onRelease(int primaryCode) {
            // Repeats are queued on etAmount, so removing them there stops the step whatever field
            // has focus.
            etAmount.removeCallbacks(longPressRunnable);
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            try {
                if (primaryCode == CodeDone) {
                    hideCustomKeyboard();
                } else if (primaryCode == CodePrev) {
                    // Prev walks back from TP to SL to price to amount. From SL it goes back to
                    // price only for new trades, because close and modify screens have no price
                    // field.
                    if (etAtPrice.hasFocus()) {
                        etAmount.requestFocus();
                    } else if (etSl.hasFocus()) {
                        if (mActionType == 0 || mActionType == 3) {
                            etAtPrice.requestFocus();
                        }
                    } else if (etTp.hasFocus()) {
                        etSl.requestFocus();
                    }
                } else if (primaryCode == CodeNext) {
                    // Next skips the price field while Market is checked and otherwise walks
                    // amount, price, SL, TP.
                    if (etAmount.hasFocus() && !mMarketState) {
                        etAtPrice.requestFocus();
                    } else if (etAtPrice.hasFocus()) {
                        etSl.requestFocus();
                    } else if (etSl.hasFocus()) {
                        etTp.requestFocus();
                    }
                }

                // Every code, custom ones included, is dispatched as a soft-keyboard key-down to
                // the activity. Exceptions here are dropped.
                long eventTime = System.currentTimeMillis();
                KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                mTargetActivity.dispatchKeyEvent(event);
            } catch (Exception e) {
            }
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }

    /**
     * Repeat delay in ms for longPressRunnable; reset to 1000 on each press.
     */
    private int mLongPressDelay;
    // Repeats the plus/minus key step while the key is held, halving the delay each time
    Runnable longPressRunnable = new Runnable() {
        public void run() {
            // Plus adds one policy minimum to the amount, or one price tick of 10^-digits to
            // price, SL or TP. An empty field starts at the minimum or one tick. For example with
            // 5 digits, 1.10000 becomes 1.10001.
            if (mKeyCode == CodePlus) {
                if (etAmount.hasFocus()) {
                    if (etAmount.getText().length() == 0) {
                        etAmount.setText(String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", currencyPolicyDetailsData.getMinimumAmountPerDeal()));
                    } else {
                        etAmount.setText(String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", (Double.parseDouble(etAmount.getText().toString()) + currencyPolicyDetailsData.getMinimumAmountPerDeal())));
                    }
                } else if (etAtPrice.hasFocus()) {
                    if (etAtPrice.getText().length() == 0) {
                        etAtPrice.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", 1 * Math.pow(0.1, mSymbol.getDecimalDigits())));
                    } else {
                        etAtPrice.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", (Double.parseDouble(etAtPrice.getText().toString()) + (1 * Math.pow(0.1, mSymbol.getDecimalDigits())))));
                    }
                } else if (etSl.hasFocus()) {
                    if (etSl.getText().length() == 0) {
                        etSl.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", 1 * Math.pow(0.1, mSymbol.getDecimalDigits())));
                    } else {
                        etSl.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", (Double.parseDouble(etSl.getText().toString()) + (1 * Math.pow(0.1, mSymbol.getDecimalDigits())))));
                    }
                } else if (etTp.hasFocus()) {
                    if (etTp.getText().length() == 0) {
                        etTp.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", 1 * Math.pow(0.1, mSymbol.getDecimalDigits())));
                    } else {
                        etTp.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", (Double.parseDouble(etTp.getText().toString()) + (1 * Math.pow(0.1, mSymbol.getDecimalDigits())))));
                    }
                }
            } else if (mKeyCode == CodeMinus) {
                if (etAmount.hasFocus()) {
                    if (etAmount.getText().length() == 0) {
                        etAmount.setText(String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", currencyPolicyDetailsData.getMinimumAmountPerDeal()));
                    } else {
                        // Minus skips a step that would leave a value of 0 or below, so the field
                        // keeps its last positive value.
                        double amount = Double.parseDouble(etAmount.getText().toString()) - currencyPolicyDetailsData.getMinimumAmountPerDeal();
                        if (amount > 0) {
                            etAmount.setText(String.format(Locale.US, "%." + DataModel.getInstance().getValidLotsLocation() + "f", (amount)));
                        }
                    }
                } else if (etAtPrice.hasFocus()) {
                    if (etAtPrice.getText().length() == 0) {
                        etAtPrice.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", 1 * Math.pow(0.1, mSymbol.getDecimalDigits())));
                    } else {
                        double amount = Double.parseDouble(etAtPrice.getText().toString()) - (1 * Math.pow(0.1, mSymbol.getDecimalDigits()));
                        if (amount > 0) {
                            etAtPrice.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", (amount)));
                        }
                    }
                } else if (etSl.hasFocus()) {
                    if (etSl.getText().length() == 0) {
                        etSl.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", 1 * Math.pow(0.1, mSymbol.getDecimalDigits())));
                    } else {
                        double amount = Double.parseDouble(etSl.getText().toString()) - (1 * Math.pow(0.1, mSymbol.getDecimalDigits()));
                        if (amount > 0) {
                            etSl.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", (amount)));
                        }
                    }
                } else if (etTp.hasFocus()) {
                    if (etTp.getText().length() == 0) {
                        etTp.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", 1 * Math.pow(0.1, mSymbol.getDecimalDigits())));
                    } else {
                        double amount = Double.parseDouble(etTp.getText().toString()) - (1 * Math.pow(0.1, mSymbol.getDecimalDigits()));
                        if (amount > 0) {
                            etTp.setText(String.format(Locale.US, "%." + mSymbol.getDecimalDigits() + "f", (amount)));
                        }
                    }
                }
            }
            // The delay halves each repeat until it reaches 1 ms: 500, 250, 125, 62, 31, 15, 7, 3,
            // 1, then 1 again.
            if (mLongPressDelay / 2 >= 1) {
                mLongPressDelay = mLongPressDelay / 2;
            }
            // Queued on etAmount until onRelease removes it.
            etAmount.postDelayed(this, mLongPressDelay);
        }
    };

    /**
     * Bound to the main looper so update() can hand view work to the UI thread whatever thread
     * notifies the observers.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Hides the comment panel when run.
     */
    private final Runnable hideCommentRunnable = new Runnable() {
        @Override
        public void run() {
            layoutComment.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void update(Observable observable, final Object arg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (arg != null) {
                    try {
                        if (arg instanceof String) {
                            JSONObject jobj = new JSONObject(arg.toString());
                            Log.e("debug", jobj.toString());
                        } else {
                            if (arg instanceof ArrayList) {
                                fillList();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                }
            }
        });
    }
}
