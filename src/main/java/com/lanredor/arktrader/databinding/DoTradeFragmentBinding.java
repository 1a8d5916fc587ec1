/*
 * Binds the do_trade_fragment layout to typed, final references so callers reach its views through
 * fields instead of repeated id lookups. The one-argument inflate delegates to the three-argument
 * inflate, which inflates the layout, optionally attaches it, and hands the root to bind. bind
 * looks up every required id under that root in a fixed order, then passes all the views to the
 * private constructor. If any lookup fails, no binding object is created and bind throws an
 * exception naming the first missing id. The instance keeps the views it found and does no other
 * work of its own.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Instances exist only through bind, which returns one only after every lookup has found a view,
 * so no field of a returned binding is null.
 */
public final class DoTradeFragmentBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to ConstraintLayout. It is the value getRoot returns,
   * so callers use it as the fragment's content view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Button fields below are filled from ids spelled exactly like the field names, for example
   * R.id.bAmountQuestion.
   */
  @NonNull
  public final Button bAmountQuestion;

  @NonNull
  public final Button bBuy;

  @NonNull
  public final Button bClose;

  @NonNull
  public final Button bCloseByHedge;

  @NonNull
  public final Button bDone;

  @NonNull
  public final Button bMinus;

  @NonNull
  public final Button bModifyMarket;

  @NonNull
  public final Button bModifyPending;

  @NonNull
  public final Button bNext;

  @NonNull
  public final Button bPlace;

  @NonNull
  public final Button bPlus;

  @NonNull
  public final Button bPre;

  @NonNull
  public final Button bPriceQuestion;

  @NonNull
  public final Button bSLQuestion;

  @NonNull
  public final Button bSell;

  @NonNull
  public final Button bTPQuestion;

  /**
   * Filled from R.id.cl_amount. The field name is the camel-case form of the id, so searching the
   * layout for the field name will not find this view.
   */
  @NonNull
  public final ConstraintLayout clAmount;

  /**
   * Filled from R.id.cl_comment.
   */
  @NonNull
  public final ConstraintLayout clComment;

  /**
   * Filled from R.id.cl_price.
   */
  @NonNull
  public final ConstraintLayout clPrice;

  /**
   * Filled from R.id.cl_sl.
   */
  @NonNull
  public final ConstraintLayout clSl;

  /**
   * Filled from R.id.cl_tp.
   */
  @NonNull
  public final ConstraintLayout clTp;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etAtPrice;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final EditText etSl;

  @NonNull
  public final EditText etTp;

  /**
   * Filled from R.id.layout_comment. The neighbouring layoutKeyboard uses an id spelled the same
   * as its field.
   */
  @NonNull
  public final RelativeLayout layoutComment;

  @NonNull
  public final RelativeLayout layoutKeyboard;

  @NonNull
  public final LinearLayout llAskBG;

  @NonNull
  public final LinearLayout llBidBG;

  @NonNull
  public final LinearLayout llBuySell;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llCloseByHedge;

  @NonNull
  public final LinearLayout llMarket;

  @NonNull
  public final LinearLayout llModifyMarket;

  @NonNull
  public final LinearLayout llModifyPending;

  @NonNull
  public final LinearLayout llPending;

  @NonNull
  public final LinearLayout llPlace;

  @NonNull
  public final LinearLayout llSpinner;

  /**
   * Filled from R.id.ll_trade_body, unlike the other LinearLayout fields, whose ids match their
   * names.
   */
  @NonNull
  public final LinearLayout llTradeBody;

  /**
   * Filled from R.id.nsv_content.
   */
  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final RadioButton rBuyLimit;

  @NonNull
  public final RadioButton rBuyStop;

  @NonNull
  public final RadioButton rMarket;

  @NonNull
  public final RadioButton rPending;

  @NonNull
  public final RadioButton rSellLimit;

  @NonNull
  public final RadioButton rSellStop;

  @NonNull
  public final RadioGroup rgOrderType;

  @NonNull
  public final RadioGroup rgTradeType;

  /**
   * Filled from R.id.sp_ticket_select.
   */
  @NonNull
  public final Spinner spTicketSelect;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvAskVal;

  @NonNull
  public final TextView tvAtPrice;

  @NonNull
  public final TextView tvAttention;

  @NonNull
  public final TextView tvAttention2;

  @NonNull
  public final TextView tvBid;

  @NonNull
  public final TextView tvBidVal;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSL;

  @NonNull
  public final TextView tvSelectTicket;

  /**
   * Filled from R.id.tv_symbolName, which mixes underscore and camel case, so the id and the field
   * differ only after the prefix.
   */
  @NonNull
  public final TextView tvSymbolName;

  @NonNull
  public final TextView tvTP;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that the only way to get an instance is through bind, which guarantees every
   * argument is non-null. The parameter order must match the argument list at the end of bind
   * exactly. Many parameters share a type, so swapping two Buttons or two TextViews would still
   * compile but would bind the wrong views.
   */
  private DoTradeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button bAmountQuestion,
      @NonNull Button bBuy, @NonNull Button bClose, @NonNull Button bCloseByHedge,
      @NonNull Button bDone, @NonNull Button bMinus, @NonNull Button bModifyMarket,
      @NonNull Button bModifyPending, @NonNull Button bNext, @NonNull Button bPlace,
      @NonNull Button bPlus, @NonNull Button bPre, @NonNull Button bPriceQuestion,
      @NonNull Button bSLQuestion, @NonNull Button bSell, @NonNull Button bTPQuestion,
      @NonNull ConstraintLayout clAmount, @NonNull ConstraintLayout clComment,
      @NonNull ConstraintLayout clPrice, @NonNull ConstraintLayout clSl,
      @NonNull ConstraintLayout clTp, @NonNull EditText etAmount, @NonNull EditText etAtPrice,
      @NonNull EditText etComment, @NonNull EditText etSl, @NonNull EditText etTp,
      @NonNull RelativeLayout layoutComment, @NonNull RelativeLayout layoutKeyboard,
      @NonNull LinearLayout llAskBG, @NonNull LinearLayout llBidBG,
      @NonNull LinearLayout llBuySell, @NonNull LinearLayout llClose,
      @NonNull LinearLayout llCloseByHedge, @NonNull LinearLayout llMarket,
      @NonNull LinearLayout llModifyMarket, @NonNull LinearLayout llModifyPending,
      @NonNull LinearLayout llPending, @NonNull LinearLayout llPlace,
      @NonNull LinearLayout llSpinner, @NonNull LinearLayout llTradeBody,
      @NonNull NestedScrollView nsvContent, @NonNull RadioButton rBuyLimit,
      @NonNull RadioButton rBuyStop, @NonNull RadioButton rMarket, @NonNull RadioButton rPending,
      @NonNull RadioButton rSellLimit, @NonNull RadioButton rSellStop,
      @NonNull RadioGroup rgOrderType, @NonNull RadioGroup rgTradeType,
      @NonNull Spinner spTicketSelect, @NonNull TextView tvAmount, @NonNull TextView tvAsk,
      @NonNull TextView tvAskVal, @NonNull TextView tvAtPrice, @NonNull TextView tvAttention,
      @NonNull TextView tvAttention2, @NonNull TextView tvBid, @NonNull TextView tvBidVal,
      @NonNull TextView tvComment, @NonNull TextView tvContent, @NonNull TextView tvSL,
      @NonNull TextView tvSelectTicket, @NonNull TextView tvSymbolName, @NonNull TextView tvTP,
      @NonNull TextView tvTitle) {
    // Each field is assigned once here and is final, so a binding keeps pointing at the same view
    // objects for its whole life, even if the views are later detached.
    this.rootView = rootView;
    this.bAmountQuestion = bAmountQuestion;
    this.bBuy = bBuy;
    this.bClose = bClose;
    this.bCloseByHedge = bCloseByHedge;
    this.bDone = bDone;
    this.bMinus = bMinus;
    this.bModifyMarket = bModifyMarket;
    this.bModifyPending = bModifyPending;
    this.bNext = bNext;
    this.bPlace = bPlace;
    this.bPlus = bPlus;
    this.bPre = bPre;
    this.bPriceQuestion = bPriceQuestion;
    this.bSLQuestion = bSLQuestion;
    this.bSell = bSell;
    this.bTPQuestion = bTPQuestion;
    this.clAmount = clAmount;
    this.clComment = clComment;
    this.clPrice = clPrice;
    this.clSl = clSl;
    this.clTp = clTp;
    this.etAmount = etAmount;
    this.etAtPrice = etAtPrice;
    this.etComment = etComment;
    this.etSl = etSl;
    this.etTp = etTp;
    this.layoutComment = layoutComment;
    this.layoutKeyboard = layoutKeyboard;
    this.llAskBG = llAskBG;
    this.llBidBG = llBidBG;
    this.llBuySell = llBuySell;
    this.llClose = llClose;
    this.llCloseByHedge = llCloseByHedge;
    this.llMarket = llMarket;
    this.llModifyMarket = llModifyMarket;
    this.llModifyPending = llModifyPending;
    this.llPending = llPending;
    this.llPlace = llPlace;
    this.llSpinner = llSpinner;
    this.llTradeBody = llTradeBody;
    this.nsvContent = nsvContent;
    this.rBuyLimit = rBuyLimit;
    this.rBuyStop = rBuyStop;
    this.rMarket = rMarket;
    this.rPending = rPending;
    this.rSellLimit = rSellLimit;
    this.rSellStop = rSellStop;
    this.rgOrderType = rgOrderType;
    this.rgTradeType = rgTradeType;
    this.spTicketSelect = spTicketSelect;
    this.tvAmount = tvAmount;
    this.tvAsk = tvAsk;
    this.tvAskVal = tvAskVal;
    this.tvAtPrice = tvAtPrice;
    this.tvAttention = tvAttention;
    this.tvAttention2 = tvAttention2;
    this.tvBid = tvBid;
    this.tvBidVal = tvBidVal;
    this.tvComment = tvComment;
    this.tvContent = tvContent;
    this.tvSL = tvSL;
    this.tvSelectTicket = tvSelectTicket;
    this.tvSymbolName = tvSymbolName;
    this.tvTP = tvTP;
    this.tvTitle = tvTitle;
  }

  /**
   * Satisfies ViewBinding by returning the stored root. The return type narrows View to
   * ConstraintLayout, so callers get the concrete type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object each time; no lookup or inflation happens here.
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching. The inflater therefore has no parent from
   * which to build layout params, so the layout_width and layout_height of the root element are
   * not applied until the caller adds the view somewhere.
   */
  @NonNull
  public static DoTradeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. When parent is given, the root gets layout params built from
   * that parent even if attachToParent is false. The binding is created only after any attachment
   * has happened.
   */
  @NonNull
  public static DoTradeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when the caller asked to attach. With false, the
    // inflater returns the layout's own root rather than the parent, and bind needs the layout's
    // root. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.do_trade_fragment, parent, false);
    // Attaching requires a non-null parent; true with a null parent throws a NullPointerException
    // at addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so a layout missing a required view can
    // leave an attached but unbound view in parent when bind throws.
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated root, which also lets callers bind a view they
   * inflated some other way. The root must contain all required ids and must itself be a
   * ConstraintLayout; otherwise the call throws and returns nothing.
   */
  @NonNull
  public static DoTradeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Success leaves this labeled block only through the return statement, so the code after the
    // block runs only when a break jumped out because a lookup returned null.
    missingId: {
      // The lookups run in this fixed order, and only the first failure is reported. For example,
      // if both R.id.bBuy and R.id.tvTitle were absent, the loop would stop at the second lookup
      // with id equal to R.id.bBuy, and tvTitle would never be searched.
      id = R.id.bAmountQuestion;
      // The generic return type is inferred from the declared local, so a view with this id but of
      // a different class fails with ClassCastException here rather than reaching the missing-id
      // path.
      Button bAmountQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bAmountQuestion == null) {
        break missingId;
      }

      id = R.id.bBuy;
      Button bBuy = ViewBindings.findChildViewById(rootView, id);
      if (bBuy == null) {
        break missingId;
      }

      id = R.id.bClose;
      Button bClose = ViewBindings.findChildViewById(rootView, id);
      if (bClose == null) {
        break missingId;
      }

      id = R.id.bCloseByHedge;
      Button bCloseByHedge = ViewBindings.findChildViewById(rootView, id);
      if (bCloseByHedge == null) {
        break missingId;
      }

      id = R.id.bDone;
      Button bDone = ViewBindings.findChildViewById(rootView, id);
      if (bDone == null) {
        break missingId;
      }

      id = R.id.bMinus;
      Button bMinus = ViewBindings.findChildViewById(rootView, id);
      if (bMinus == null) {
        break missingId;
      }

      id = R.id.bModifyMarket;
      Button bModifyMarket = ViewBindings.findChildViewById(rootView, id);
      if (bModifyMarket == null) {
        break missingId;
      }

      id = R.id.bModifyPending;
      Button bModifyPending = ViewBindings.findChildViewById(rootView, id);
      if (bModifyPending == null) {
        break missingId;
      }

      id = R.id.bNext;
      Button bNext = ViewBindings.findChildViewById(rootView, id);
      if (bNext == null) {
        break missingId;
      }

      id = R.id.bPlace;
      Button bPlace = ViewBindings.findChildViewById(rootView, id);
      if (bPlace == null) {
        break missingId;
      }

      id = R.id.bPlus;
      Button bPlus = ViewBindings.findChildViewById(rootView, id);
      if (bPlus == null) {
        break missingId;
      }

      id = R.id.bPre;
      Button bPre = ViewBindings.findChildViewById(rootView, id);
      if (bPre == null) {
        break missingId;
      }

      id = R.id.bPriceQuestion;
      Button bPriceQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bPriceQuestion == null) {
        break missingId;
      }

      id = R.id.bSLQuestion;
      Button bSLQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bSLQuestion == null) {
        break missingId;
      }

      id = R.id.bSell;
      Button bSell = ViewBindings.findChildViewById(rootView, id);
      if (bSell == null) {
        break missingId;
      }

      id = R.id.bTPQuestion;
      Button bTPQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bTPQuestion == null) {
        break missingId;
      }

      // Uses the underscore id cl_amount even though the result is stored as clAmount; the same
      // holds for the other cl_ lookups that follow.
      id = R.id.cl_amount;
      ConstraintLayout clAmount = ViewBindings.findChildViewById(rootView, id);
      if (clAmount == null) {
        break missingId;
      }

      id = R.id.cl_comment;
      ConstraintLayout clComment = ViewBindings.findChildViewById(rootView, id);
      if (clComment == null) {
        break missingId;
      }

      id = R.id.cl_price;
      ConstraintLayout clPrice = ViewBindings.findChildViewById(rootView, id);
      if (clPrice == null) {
        break missingId;
      }

      id = R.id.cl_sl;
      ConstraintLayout clSl = ViewBindings.findChildViewById(rootView, id);
      if (clSl == null) {
        break missingId;
      }

      id = R.id.cl_tp;
      ConstraintLayout clTp = ViewBindings.findChildViewById(rootView, id);
      if (clTp == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etAtPrice;
      EditText etAtPrice = ViewBindings.findChildViewById(rootView, id);
      if (etAtPrice == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.etSl;
      EditText etSl = ViewBindings.findChildViewById(rootView, id);
      if (etSl == null) {
        break missingId;
      }

      id = R.id.etTp;
      EditText etTp = ViewBindings.findChildViewById(rootView, id);
      if (etTp == null) {
        break missingId;
      }

      // The id is layout_comment, while the next lookup uses layoutKeyboard in camel case; each
      // lookup must use the exact id from the layout file.
      id = R.id.layout_comment;
      RelativeLayout layoutComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutComment == null) {
        break missingId;
      }

      id = R.id.layoutKeyboard;
      RelativeLayout layoutKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeyboard == null) {
        break missingId;
      }

      id = R.id.llAskBG;
      LinearLayout llAskBG = ViewBindings.findChildViewById(rootView, id);
      if (llAskBG == null) {
        break missingId;
      }

      id = R.id.llBidBG;
      LinearLayout llBidBG = ViewBindings.findChildViewById(rootView, id);
      if (llBidBG == null) {
        break missingId;
      }

      id = R.id.llBuySell;
      LinearLayout llBuySell = ViewBindings.findChildViewById(rootView, id);
      if (llBuySell == null) {
        break missingId;
      }

      id = R.id.llClose;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.llCloseByHedge;
      LinearLayout llCloseByHedge = ViewBindings.findChildViewById(rootView, id);
      if (llCloseByHedge == null) {
        break missingId;
      }

      id = R.id.llMarket;
      LinearLayout llMarket = ViewBindings.findChildViewById(rootView, id);
      if (llMarket == null) {
        break missingId;
      }

      id = R.id.llModifyMarket;
      LinearLayout llModifyMarket = ViewBindings.findChildViewById(rootView, id);
      if (llModifyMarket == null) {
        break missingId;
      }

      id = R.id.llModifyPending;
      LinearLayout llModifyPending = ViewBindings.findChildViewById(rootView, id);
      if (llModifyPending == null) {
        break missingId;
      }

      id = R.id.llPending;
      LinearLayout llPending = ViewBindings.findChildViewById(rootView, id);
      if (llPending == null) {
        break missingId;
      }

      id = R.id.llPlace;
      LinearLayout llPlace = ViewBindings.findChildViewById(rootView, id);
      if (llPlace == null) {
        break missingId;
      }

      id = R.id.llSpinner;
      LinearLayout llSpinner = ViewBindings.findChildViewById(rootView, id);
      if (llSpinner == null) {
        break missingId;
      }

      // Underscore id ll_trade_body for the llTradeBody field.
      id = R.id.ll_trade_body;
      LinearLayout llTradeBody = ViewBindings.findChildViewById(rootView, id);
      if (llTradeBody == null) {
        break missingId;
      }

      // Underscore id nsv_content for the nsvContent field.
      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      // The six RadioButtons and the two RadioGroups are looked up as separate required views. A
      // button nested in a group must still carry its own id, or bind fails on that button.
      id = R.id.rBuyLimit;
      RadioButton rBuyLimit = ViewBindings.findChildViewById(rootView, id);
      if (rBuyLimit == null) {
        break missingId;
      }

      id = R.id.rBuyStop;
      RadioButton rBuyStop = ViewBindings.findChildViewById(rootView, id);
      if (rBuyStop == null) {
        break missingId;
      }

      id = R.id.rMarket;
      RadioButton rMarket = ViewBindings.findChildViewById(rootView, id);
      if (rMarket == null) {
        break missingId;
      }

      id = R.id.rPending;
      RadioButton rPending = ViewBindings.findChildViewById(rootView, id);
      if (rPending == null) {
        break missingId;
      }

      id = R.id.rSellLimit;
      RadioButton rSellLimit = ViewBindings.findChildViewById(rootView, id);
      if (rSellLimit == null) {
        break missingId;
      }

      id = R.id.rSellStop;
      RadioButton rSellStop = ViewBindings.findChildViewById(rootView, id);
      if (rSellStop == null) {
        break missingId;
      }

      id = R.id.rgOrderType;
      RadioGroup rgOrderType = ViewBindings.findChildViewById(rootView, id);
      if (rgOrderType == null) {
        break missingId;
      }

      id = R.id.rgTradeType;
      RadioGroup rgTradeType = ViewBindings.findChildViewById(rootView, id);
      if (rgTradeType == null) {
        break missingId;
      }

      // Underscore id sp_ticket_select for the spTicketSelect field.
      id = R.id.sp_ticket_select;
      Spinner spTicketSelect = ViewBindings.findChildViewById(rootView, id);
      if (spTicketSelect == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvAsk;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tvAskVal;
      TextView tvAskVal = ViewBindings.findChildViewById(rootView, id);
      if (tvAskVal == null) {
        break missingId;
      }

      id = R.id.tvAtPrice;
      TextView tvAtPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvAtPrice == null) {
        break missingId;
      }

      id = R.id.tvAttention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      id = R.id.tvAttention2;
      TextView tvAttention2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention2 == null) {
        break missingId;
      }

      id = R.id.tvBid;
      TextView tvBid = ViewBindings.findChildViewById(rootView, id);
      if (tvBid == null) {
        break missingId;
      }

      id = R.id.tvBidVal;
      TextView tvBidVal = ViewBindings.findChildViewById(rootView, id);
      if (tvBidVal == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvSL;
      TextView tvSL = ViewBindings.findChildViewById(rootView, id);
      if (tvSL == null) {
        break missingId;
      }

      id = R.id.tvSelectTicket;
      TextView tvSelectTicket = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTicket == null) {
        break missingId;
      }

      // Id tv_symbolName for the tvSymbolName field; renaming either side alone breaks the lookup.
      id = R.id.tv_symbolName;
      TextView tvSymbolName = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbolName == null) {
        break missingId;
      }

      id = R.id.tvTP;
      TextView tvTP = ViewBindings.findChildViewById(rootView, id);
      if (tvTP == null) {
        break missingId;
      }

      // The last lookup. Reaching past this check means every required id was found, so the return
      // below can build the binding with no nulls.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast of rootView happens only after every lookup has succeeded. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here instead of reporting a missing
      // id. The argument order mirrors the constructor's parameter list.
      return new DoTradeFragmentBinding((ConstraintLayout) rootView, bAmountQuestion, bBuy, bClose,
          bCloseByHedge, bDone, bMinus, bModifyMarket, bModifyPending, bNext, bPlace, bPlus, bPre,
          bPriceQuestion, bSLQuestion, bSell, bTPQuestion, clAmount, clComment, clPrice, clSl,
          clTp, etAmount, etAtPrice, etComment, etSl, etTp, layoutComment, layoutKeyboard, llAskBG,
          llBidBG, llBuySell, llClose, llCloseByHedge, llMarket, llModifyMarket, llModifyPending,
          llPending, llPlace, llSpinner, llTradeBody, nsvContent, rBuyLimit, rBuyStop, rMarket,
          rPending, rSellLimit, rSellStop, rgOrderType, rgTradeType, spTicketSelect, tvAmount,
          tvAsk, tvAskVal, tvAtPrice, tvAttention, tvAttention2, tvBid, tvBidVal, tvComment,
          tvContent, tvSL, tvSelectTicket, tvSymbolName, tvTP, tvTitle);
    }
    // Reached only through a break, with id holding the failing id. getResourceName turns the
    // integer into a readable name in package:type/entry form for the message. It throws its own
    // exception if the id does not resolve in this root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message ends with the resolved name, so callers
    // catching a missing-view failure must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
