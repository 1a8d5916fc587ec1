/*
 * Builds an object that holds one typed, final reference for each view that has an ID in the
 * trade-screen layout, so callers read fields instead of calling findViewById. Control enters
 * through either inflate overload, which inflates the activity_do_trade layout and passes its root
 * to bind. bind can also be called directly on a root that was inflated elsewhere. It looks up
 * every ID in a fixed order, stops at the first one it cannot find and throws with that ID's name;
 * otherwise it passes all the views it found to the private constructor. Fields are assigned once
 * and never reassigned, so a binding keeps pointing at one view hierarchy for its whole life.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

/**
 * Instances can only come from bind, since the constructor is private, so any instance you hold
 * has every field set to a view of the declared type. It implements ViewBinding so that code which
 * only knows that interface can still reach the root through getRoot.
 */
public final class ActivityDoTradeBinding implements ViewBinding {
  /**
   * Kept private so the only way to the root is getRoot; it is the same object that was passed to
   * bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView atvSymbol;

  /**
   * Declared as AppCompatImageButton rather than a plain Button, unlike the buttons around it, so
   * the view with this ID in the layout must be that class or a subclass, or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton bAddUser;

  /**
   * The Button fields from here to bTPQuestion all share one type, so the compiler cannot catch
   * two of them swapped in the constructor's argument list. Only the argument order in bind's
   * constructor call keeps each field pointing at its own view.
   */
  @NonNull
  public final Button bAmountAdd;

  @NonNull
  public final Button bAmountMinus;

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
  public final Button bExpiryDate;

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
  public final Button bPriceAdd;

  @NonNull
  public final Button bPriceMinus;

  @NonNull
  public final Button bPriceQuestion;

  @NonNull
  public final Button bSLAdd;

  @NonNull
  public final Button bSLMinus;

  @NonNull
  public final Button bSLQuestion;

  @NonNull
  public final Button bSell;

  @NonNull
  public final Button bTPAdd;

  @NonNull
  public final Button bTPMinus;

  @NonNull
  public final Button bTPQuestion;

  /**
   * Typed as the AppCompat LinearLayoutCompat, not the framework LinearLayout used by the ll
   * fields below. The two are separate classes, so changing this view's class in the layout means
   * changing this field's type and bind's local variable too.
   */
  @NonNull
  public final LinearLayoutCompat bottomLay;

  /**
   * Comes from the Material components library, so that library must stay on the classpath for
   * this class to compile and load.
   */
  @NonNull
  public final CircularRevealCardView circularCrdView;

  /**
   * These ConstraintLayout fields are containers found beneath the root. They are separate views
   * from rootView even though they share its type, because the lookups in bind search below the
   * root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout clAddAccounts;

  @NonNull
  public final ConstraintLayout clAmount;

  @NonNull
  public final ConstraintLayout clComment;

  @NonNull
  public final ConstraintLayout clExpiry;

  @NonNull
  public final ConstraintLayout clPrice;

  @NonNull
  public final ConstraintLayout clSl;

  @NonNull
  public final ConstraintLayout clTp;

  /**
   * The EditText fields give direct access to the entered text. The binding keeps references, not
   * copies, so reading one at any time returns whatever the view holds at that moment.
   */
  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etAtPrice;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final EditText etExpiry;

  @NonNull
  public final EditText etSl;

  @NonNull
  public final EditText etTp;

  /**
   * Guideline fields are bound because each has an ID in the layout, even though a Guideline draws
   * nothing. bind treats them as required like every other view, so deleting one from the layout
   * makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guidelinePrice;

  @NonNull
  public final Guideline guidelinePrice2;

  @NonNull
  public final Guideline guidelinePrice3;

  @NonNull
  public final Guideline guidelineSL;

  @NonNull
  public final Guideline guidelineSL2;

  @NonNull
  public final Guideline guidelineSL3;

  @NonNull
  public final Guideline guidelineTP;

  @NonNull
  public final Guideline guidelineTP2;

  @NonNull
  public final Guideline guidelineTP3;

  /**
   * RelativeLayout containers. As with every field, if this ID's view class changes in the layout,
   * this field's type and the matching local in bind must change too.
   */
  @NonNull
  public final RelativeLayout layoutComment;

  @NonNull
  public final RelativeLayout layoutKeyboard;

  /**
   * The LinearLayout group runs from here to llTradeBody. These are the framework class, so a view
   * in this group switched to LinearLayoutCompat in the layout would fail the cast in bind.
   */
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

  @NonNull
  public final LinearLayout llTradeBody;

  /**
   * Typed as the framework ScrollView. That type, not the field name, decides which methods are
   * reachable here and what class bind's lookup must find.
   */
  @NonNull
  public final ScrollView nsvContent;

  /**
   * The six RadioButton fields are held apart from their RadioGroup fields, so callers can check
   * or query a single option without searching a group's children.
   */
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

  /**
   * Two RadioGroup fields. Checking a button through its group, or directly through one of the
   * RadioButton fields above, acts on the same view objects.
   */
  @NonNull
  public final RadioGroup rgOrderType;

  @NonNull
  public final RadioGroup rgTradeType;

  /**
   * Only the Spinner view itself is bound here. Nothing in this class sets its adapter or
   * listeners; that is left to the code holding the binding.
   */
  @NonNull
  public final Spinner spTicketSelect;

  /**
   * The TextView fields run from here to tvTitle, except tvListCounter. As with the Button group,
   * their shared type means the constructor argument order is the only thing that matches each
   * field to its view.
   */
  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountUnit;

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
  public final TextView tvExpiryDate;

  /**
   * Typed as AppCompatTextView, the one text view in this class not declared as plain TextView, so
   * the layout must create that class or a subclass for this ID.
   */
  @NonNull
  public final AppCompatTextView tvListCounter;

  @NonNull
  public final TextView tvMaxAmount;

  @NonNull
  public final TextView tvMaxSellAmount;

  @NonNull
  public final TextView tvSL;

  @NonNull
  public final TextView tvSelectTicket;

  @NonNull
  public final TextView tvTP;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes one argument per field, in the same order as the field declarations, and bind is its
   * only caller. Adding a view means adding a field, a parameter here, an assignment below and a
   * lookup in bind, kept in the same relative position in each.
   */
  private ActivityDoTradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView atvSymbol, @NonNull AppCompatImageButton bAddUser,
      @NonNull Button bAmountAdd, @NonNull Button bAmountMinus, @NonNull Button bAmountQuestion,
      @NonNull Button bBuy, @NonNull Button bClose, @NonNull Button bCloseByHedge,
      @NonNull Button bDone, @NonNull Button bExpiryDate, @NonNull Button bMinus,
      @NonNull Button bModifyMarket, @NonNull Button bModifyPending, @NonNull Button bNext,
      @NonNull Button bPlace, @NonNull Button bPlus, @NonNull Button bPre,
      @NonNull Button bPriceAdd, @NonNull Button bPriceMinus, @NonNull Button bPriceQuestion,
      @NonNull Button bSLAdd, @NonNull Button bSLMinus, @NonNull Button bSLQuestion,
      @NonNull Button bSell, @NonNull Button bTPAdd, @NonNull Button bTPMinus,
      @NonNull Button bTPQuestion, @NonNull LinearLayoutCompat bottomLay,
      @NonNull CircularRevealCardView circularCrdView, @NonNull ConstraintLayout clAddAccounts,
      @NonNull ConstraintLayout clAmount, @NonNull ConstraintLayout clComment,
      @NonNull ConstraintLayout clExpiry, @NonNull ConstraintLayout clPrice,
      @NonNull ConstraintLayout clSl, @NonNull ConstraintLayout clTp, @NonNull EditText etAmount,
      @NonNull EditText etAtPrice, @NonNull EditText etComment, @NonNull EditText etExpiry,
      @NonNull EditText etSl, @NonNull EditText etTp, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull Guideline guidelinePrice, @NonNull Guideline guidelinePrice2,
      @NonNull Guideline guidelinePrice3, @NonNull Guideline guidelineSL,
      @NonNull Guideline guidelineSL2, @NonNull Guideline guidelineSL3,
      @NonNull Guideline guidelineTP, @NonNull Guideline guidelineTP2,
      @NonNull Guideline guidelineTP3, @NonNull RelativeLayout layoutComment,
      @NonNull RelativeLayout layoutKeyboard, @NonNull LinearLayout llAskBG,
      @NonNull LinearLayout llBidBG, @NonNull LinearLayout llBuySell,
      @NonNull LinearLayout llClose, @NonNull LinearLayout llCloseByHedge,
      @NonNull LinearLayout llMarket, @NonNull LinearLayout llModifyMarket,
      @NonNull LinearLayout llModifyPending, @NonNull LinearLayout llPending,
      @NonNull LinearLayout llPlace, @NonNull LinearLayout llSpinner,
      @NonNull LinearLayout llTradeBody, @NonNull ScrollView nsvContent,
      @NonNull RadioButton rBuyLimit, @NonNull RadioButton rBuyStop, @NonNull RadioButton rMarket,
      @NonNull RadioButton rPending, @NonNull RadioButton rSellLimit,
      @NonNull RadioButton rSellStop, @NonNull RadioGroup rgOrderType,
      @NonNull RadioGroup rgTradeType, @NonNull Spinner spTicketSelect, @NonNull TextView tvAmount,
      @NonNull TextView tvAmountUnit, @NonNull TextView tvAsk, @NonNull TextView tvAskVal,
      @NonNull TextView tvAtPrice, @NonNull TextView tvAttention, @NonNull TextView tvAttention2,
      @NonNull TextView tvBid, @NonNull TextView tvBidVal, @NonNull TextView tvComment,
      @NonNull TextView tvContent, @NonNull TextView tvExpiryDate,
      @NonNull AppCompatTextView tvListCounter, @NonNull TextView tvMaxAmount,
      @NonNull TextView tvMaxSellAmount, @NonNull TextView tvSL, @NonNull TextView tvSelectTicket,
      @NonNull TextView tvTP, @NonNull TextView tvTitle) {
    // Each reference is stored once; all fields are final, so nothing can repoint them after
    // construction.
    this.rootView = rootView;
    this.atvSymbol = atvSymbol;
    this.bAddUser = bAddUser;
    this.bAmountAdd = bAmountAdd;
    this.bAmountMinus = bAmountMinus;
    this.bAmountQuestion = bAmountQuestion;
    this.bBuy = bBuy;
    this.bClose = bClose;
    this.bCloseByHedge = bCloseByHedge;
    this.bDone = bDone;
    this.bExpiryDate = bExpiryDate;
    this.bMinus = bMinus;
    this.bModifyMarket = bModifyMarket;
    this.bModifyPending = bModifyPending;
    this.bNext = bNext;
    this.bPlace = bPlace;
    this.bPlus = bPlus;
    this.bPre = bPre;
    this.bPriceAdd = bPriceAdd;
    this.bPriceMinus = bPriceMinus;
    this.bPriceQuestion = bPriceQuestion;
    this.bSLAdd = bSLAdd;
    this.bSLMinus = bSLMinus;
    this.bSLQuestion = bSLQuestion;
    this.bSell = bSell;
    this.bTPAdd = bTPAdd;
    this.bTPMinus = bTPMinus;
    this.bTPQuestion = bTPQuestion;
    this.bottomLay = bottomLay;
    this.circularCrdView = circularCrdView;
    this.clAddAccounts = clAddAccounts;
    this.clAmount = clAmount;
    this.clComment = clComment;
    this.clExpiry = clExpiry;
    this.clPrice = clPrice;
    this.clSl = clSl;
    this.clTp = clTp;
    this.etAmount = etAmount;
    this.etAtPrice = etAtPrice;
    this.etComment = etComment;
    this.etExpiry = etExpiry;
    this.etSl = etSl;
    this.etTp = etTp;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guidelinePrice = guidelinePrice;
    this.guidelinePrice2 = guidelinePrice2;
    this.guidelinePrice3 = guidelinePrice3;
    this.guidelineSL = guidelineSL;
    this.guidelineSL2 = guidelineSL2;
    this.guidelineSL3 = guidelineSL3;
    this.guidelineTP = guidelineTP;
    this.guidelineTP2 = guidelineTP2;
    this.guidelineTP3 = guidelineTP3;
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
    this.tvAmountUnit = tvAmountUnit;
    this.tvAsk = tvAsk;
    this.tvAskVal = tvAskVal;
    this.tvAtPrice = tvAtPrice;
    this.tvAttention = tvAttention;
    this.tvAttention2 = tvAttention2;
    this.tvBid = tvBid;
    this.tvBidVal = tvBidVal;
    this.tvComment = tvComment;
    this.tvContent = tvContent;
    this.tvExpiryDate = tvExpiryDate;
    this.tvListCounter = tvListCounter;
    this.tvMaxAmount = tvMaxAmount;
    this.tvMaxSellAmount = tvMaxSellAmount;
    this.tvSL = tvSL;
    this.tvSelectTicket = tvSelectTicket;
    this.tvTP = tvTP;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the exact view that was given to bind, typed as ConstraintLayout. This is the view to
   * pass to setContentView, or to add to a parent when inflate was not asked to attach it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // No new lookup or inflation happens here; repeated calls return the same object.
    return rootView;
  }

  /**
   * The short form with no parent. With a null parent, LayoutInflater has nothing to resolve the
   * root's layout_ attributes against, so the caller supplies layout parameters, for example
   * through setContentView.
   */
  @NonNull
  public static ActivityDoTradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The attach flag must stay false here, because the
    // parent is null and a true flag in the three-argument form would call addView on it.
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it to build layout parameters for the root, and
   * attachToParent then decides whether the root is also added to it. A true flag requires a
   * non-null parent, because the root is added with parent.addView.
   */
  @NonNull
  public static ActivityDoTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the attach argument so that inflate returns the layout's own root.
    // With true, LayoutInflater returns the parent instead, so bind would search the parent's tree
    // and then cast the parent to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_do_trade, parent, false);
    // Attaching is done by hand after inflation so that the returned root is still the inflated
    // layout. If attachToParent is true and parent is null, the addView call below throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout missing any required ID fails during inflation
    // with the same exception that bind throws.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all the required IDs, for example a root set with
   * setContentView or one inflated elsewhere. The root itself must be a ConstraintLayout for the
   * final cast to succeed.
   */
  @NonNull
  public static ActivityDoTradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets each failed lookup jump straight past the constructor call to the
    // throw below, with id still holding the ID that was not found. The shared id local lets the
    // error path name the failing view without a separate message for each lookup.
    missingId: {
      // Each step sets id before its lookup so that, on a break, id names exactly this view.
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // ID. Its generic result is cast to the local's type, so a view of another class with this
      // ID throws ClassCastException here instead of taking the missing-ID path.
      id = R.id.atv_symbol;
      AutoCompleteTextView atvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (atvSymbol == null) {
        break missingId;
      }

      // This shows the stop-at-first-failure order. If the layout had atv_symbol but no bAddUser,
      // this lookup returns null, id stays R.id.bAddUser, the break runs, and none of the later
      // lookups run.
      id = R.id.bAddUser;
      AppCompatImageButton bAddUser = ViewBindings.findChildViewById(rootView, id);
      if (bAddUser == null) {
        break missingId;
      }

      id = R.id.bAmountAdd;
      Button bAmountAdd = ViewBindings.findChildViewById(rootView, id);
      if (bAmountAdd == null) {
        break missingId;
      }

      id = R.id.bAmountMinus;
      Button bAmountMinus = ViewBindings.findChildViewById(rootView, id);
      if (bAmountMinus == null) {
        break missingId;
      }

      id = R.id.bAmountQuestion;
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

      id = R.id.bExpiryDate;
      Button bExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (bExpiryDate == null) {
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

      id = R.id.bPriceAdd;
      Button bPriceAdd = ViewBindings.findChildViewById(rootView, id);
      if (bPriceAdd == null) {
        break missingId;
      }

      id = R.id.bPriceMinus;
      Button bPriceMinus = ViewBindings.findChildViewById(rootView, id);
      if (bPriceMinus == null) {
        break missingId;
      }

      id = R.id.bPriceQuestion;
      Button bPriceQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bPriceQuestion == null) {
        break missingId;
      }

      id = R.id.bSLAdd;
      Button bSLAdd = ViewBindings.findChildViewById(rootView, id);
      if (bSLAdd == null) {
        break missingId;
      }

      id = R.id.bSLMinus;
      Button bSLMinus = ViewBindings.findChildViewById(rootView, id);
      if (bSLMinus == null) {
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

      id = R.id.bTPAdd;
      Button bTPAdd = ViewBindings.findChildViewById(rootView, id);
      if (bTPAdd == null) {
        break missingId;
      }

      id = R.id.bTPMinus;
      Button bTPMinus = ViewBindings.findChildViewById(rootView, id);
      if (bTPMinus == null) {
        break missingId;
      }

      id = R.id.bTPQuestion;
      Button bTPQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bTPQuestion == null) {
        break missingId;
      }

      // Must resolve to a LinearLayoutCompat or a subclass; a framework LinearLayout with this ID
      // would fail the cast here.
      id = R.id.bottomLay;
      LinearLayoutCompat bottomLay = ViewBindings.findChildViewById(rootView, id);
      if (bottomLay == null) {
        break missingId;
      }

      // The layout must create a CircularRevealCardView or a subclass for this ID, or this
      // assignment fails with ClassCastException.
      id = R.id.circular_crdView;
      CircularRevealCardView circularCrdView = ViewBindings.findChildViewById(rootView, id);
      if (circularCrdView == null) {
        break missingId;
      }

      id = R.id.cl_addAccounts;
      ConstraintLayout clAddAccounts = ViewBindings.findChildViewById(rootView, id);
      if (clAddAccounts == null) {
        break missingId;
      }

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

      id = R.id.cl_expiry;
      ConstraintLayout clExpiry = ViewBindings.findChildViewById(rootView, id);
      if (clExpiry == null) {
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

      // The ID is written in snake_case while the field is etExpiry. Renaming the ID in the layout
      // changes the R.id constant named here, so this line stops compiling until it is updated.
      id = R.id.et_expiry;
      EditText etExpiry = ViewBindings.findChildViewById(rootView, id);
      if (etExpiry == null) {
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

      // Guidelines are looked up like any other view, so a layout that drops one fails at this
      // stage even though a Guideline draws nothing.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guidelinePrice;
      Guideline guidelinePrice = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePrice == null) {
        break missingId;
      }

      id = R.id.guidelinePrice2;
      Guideline guidelinePrice2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePrice2 == null) {
        break missingId;
      }

      id = R.id.guidelinePrice3;
      Guideline guidelinePrice3 = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePrice3 == null) {
        break missingId;
      }

      id = R.id.guidelineSL;
      Guideline guidelineSL = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSL == null) {
        break missingId;
      }

      id = R.id.guidelineSL2;
      Guideline guidelineSL2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSL2 == null) {
        break missingId;
      }

      id = R.id.guidelineSL3;
      Guideline guidelineSL3 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSL3 == null) {
        break missingId;
      }

      id = R.id.guidelineTP;
      Guideline guidelineTP = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTP == null) {
        break missingId;
      }

      id = R.id.guidelineTP2;
      Guideline guidelineTP2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTP2 == null) {
        break missingId;
      }

      id = R.id.guidelineTP3;
      Guideline guidelineTP3 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTP3 == null) {
        break missingId;
      }

      // layout_comment becomes layoutComment, while layoutKeyboard keeps its ID as written. Field
      // names follow each ID's own spelling, not a shared pattern.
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

      id = R.id.ll_trade_body;
      LinearLayout llTradeBody = ViewBindings.findChildViewById(rootView, id);
      if (llTradeBody == null) {
        break missingId;
      }

      // nsv_content must resolve to a ScrollView or a subclass to match the field type.
      id = R.id.nsv_content;
      ScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      // The six RadioButton lookups run before their two RadioGroup containers. Each lookup
      // searches the subtree on its own, so this order only decides which missing ID is reported
      // first, not which views are found.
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

      id = R.id.tvAmountUnit;
      TextView tvAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountUnit == null) {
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

      id = R.id.tv_expiry_date;
      TextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      // Must resolve to an AppCompatTextView or a subclass, unlike the other text views, which
      // only need to be TextView.
      id = R.id.tv_listCounter;
      AppCompatTextView tvListCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvListCounter == null) {
        break missingId;
      }

      id = R.id.tv_maxAmount;
      TextView tvMaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAmount == null) {
        break missingId;
      }

      id = R.id.tv_maxSellAmount;
      TextView tvMaxSellAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSellAmount == null) {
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

      id = R.id.tvTP;
      TextView tvTP = ViewBindings.findChildViewById(rootView, id);
      if (tvTP == null) {
        break missingId;
      }

      // The last required lookup. Reaching the next statement means every ID resolved to a
      // non-null view of its expected type.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The argument order here must match the constructor's parameter list position by position.
      // The cast of rootView happens only after all lookups succeed, so a missing ID is reported
      // before a root of the wrong type, which would throw ClassCastException.
      return new ActivityDoTradeBinding((ConstraintLayout) rootView, atvSymbol, bAddUser,
          bAmountAdd, bAmountMinus, bAmountQuestion, bBuy, bClose, bCloseByHedge, bDone, bExpiryDate,
          bMinus, bModifyMarket, bModifyPending, bNext, bPlace, bPlus, bPre, bPriceAdd, bPriceMinus,
          bPriceQuestion, bSLAdd, bSLMinus, bSLQuestion, bSell, bTPAdd, bTPMinus, bTPQuestion,
          bottomLay, circularCrdView, clAddAccounts, clAmount, clComment, clExpiry, clPrice, clSl,
          clTp, etAmount, etAtPrice, etComment, etExpiry, etSl, etTp, guideline, guideline2,
          guideline3, guidelinePrice, guidelinePrice2, guidelinePrice3, guidelineSL, guidelineSL2,
          guidelineSL3, guidelineTP, guidelineTP2, guidelineTP3, layoutComment, layoutKeyboard,
          llAskBG, llBidBG, llBuySell, llClose, llCloseByHedge, llMarket, llModifyMarket,
          llModifyPending, llPending, llPlace, llSpinner, llTradeBody, nsvContent, rBuyLimit,
          rBuyStop, rMarket, rPending, rSellLimit, rSellStop, rgOrderType, rgTradeType,
          spTicketSelect, tvAmount, tvAmountUnit, tvAsk, tvAskVal, tvAtPrice, tvAttention,
          tvAttention2, tvBid, tvBidVal, tvComment, tvContent, tvExpiryDate, tvListCounter,
          tvMaxAmount, tvMaxSellAmount, tvSL, tvSelectTicket, tvTP, tvTitle);
    }
    // Reached only through a break, when id holds the first ID whose lookup returned null.
    // getResourceName turns the numeric ID into a readable name in the package:type/entry form,
    // for example one ending in id/bDone, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException with that name appended to the fixed prefix.
    // Nothing here catches it, so callers of inflate and bind receive it directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
