/*
 * Binds the views of the quotes_advanced_oct_item layout into one object with a typed, non-null
 * field for each required child. Callers either inflate the layout through one of the inflate
 * overloads or pass an already inflated root to bind. Both paths end in bind, which looks up every
 * child by id and builds the instance only when all are present. If any child is absent, bind
 * throws instead of returning a partly filled binding, so code that reads the fields never has to
 * null-check them.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Instances come only from bind, because the constructor is private, so every field is known to be
 * non-null once a binding exists.
 */
public final class QuotesAdvancedOctItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBuy;

  @NonNull
  public final ConstraintLayout clExtra;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final ConstraintLayout clSell;

  /**
   * The layout's ib_check view must be an AppCompatCheckBox or a subclass, because bind assigns
   * the lookup result to this type and a different class fails with ClassCastException there.
   */
  @NonNull
  public final AppCompatCheckBox ibCheck;

  @NonNull
  public final ImageView imgSort;

  /**
   * Guidelines are bound like any other child, so removing one from the layout makes bind throw
   * even if nothing reads this field.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline leftGuidelineClExtra;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline rightGuidelineClExtra;

  /**
   * Typed as plain View, so any view class with the rowColorBar id satisfies bind.
   */
  @NonNull
  public final View rowColorBar;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvBid;

  @NonNull
  public final TextView tvBuyLabel;

  @NonNull
  public final TextView tvExtraChange;

  @NonNull
  public final TextView tvExtraClose;

  @NonNull
  public final TextView tvExtraLast;

  @NonNull
  public final TextView tvExtraOpen;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvSellLabel;

  @NonNull
  public final TextView tvSpread;

  @NonNull
  public final TextView tvSymbol;

  @NonNull
  public final TextView tvTime;

  /**
   * Stores what bind found and checks nothing; the non-null contract of the fields rests entirely
   * on bind's lookups.
   */
  private QuotesAdvancedOctItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBuy, @NonNull ConstraintLayout clExtra,
      @NonNull ConstraintLayout clName, @NonNull ConstraintLayout clSell,
      @NonNull AppCompatCheckBox ibCheck, @NonNull ImageView imgSort,
      @NonNull Guideline leftGuideline, @NonNull Guideline leftGuidelineClExtra,
      @NonNull Guideline rightGuideline, @NonNull Guideline rightGuidelineClExtra,
      @NonNull View rowColorBar, @NonNull TextView tvAsk, @NonNull TextView tvBid,
      @NonNull TextView tvBuyLabel, @NonNull TextView tvExtraChange,
      @NonNull TextView tvExtraClose, @NonNull TextView tvExtraLast,
      @NonNull TextView tvExtraOpen, @NonNull TextView tvHigh, @NonNull TextView tvLow,
      @NonNull TextView tvSellLabel, @NonNull TextView tvSpread, @NonNull TextView tvSymbol,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clBuy = clBuy;
    this.clExtra = clExtra;
    this.clName = clName;
    this.clSell = clSell;
    this.ibCheck = ibCheck;
    this.imgSort = imgSort;
    this.leftGuideline = leftGuideline;
    this.leftGuidelineClExtra = leftGuidelineClExtra;
    this.rightGuideline = rightGuideline;
    this.rightGuidelineClExtra = rightGuidelineClExtra;
    this.rowColorBar = rowColorBar;
    this.tvAsk = tvAsk;
    this.tvBid = tvBid;
    this.tvBuyLabel = tvBuyLabel;
    this.tvExtraChange = tvExtraChange;
    this.tvExtraClose = tvExtraClose;
    this.tvExtraLast = tvExtraLast;
    this.tvExtraOpen = tvExtraOpen;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvSellLabel = tvSellLabel;
    this.tvSpread = tvSpread;
    this.tvSymbol = tvSymbol;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotesAdvancedOctItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params for the root, so the
    // root's layout_ attributes take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesAdvancedOctItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when the caller asked to attach, because attaching inside
    // inflate would return the parent instead of the new root, and bind needs the root itself; the
    // parent is still passed so the root gets matching layout params.
    View root = inflater.inflate(R.layout.quotes_advanced_oct_item, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Propagates bind's exception if the inflated layout lacks a required child.
    return bind(root);
  }

  /**
   * Succeeds only when all 24 required children are found and the root is a ConstraintLayout; the
   * root must be the layout's top view, not its parent.
   */
  @NonNull
  public static QuotesAdvancedOctItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its name.
    int id;
    // A break leaves the block before the return, and id still holds the id of the lookup that
    // failed. For example, if cl_buy and cl_extra are found but cl_name is not, the third break
    // runs with id equal to R.id.cl_name, and the message names cl_name.
    missingId: {
      // The lookup order decides which id is reported when several children are missing: only the
      // first one in this sequence appears in the message.
      id = R.id.cl_buy;
      ConstraintLayout clBuy = ViewBindings.findChildViewById(rootView, id);
      if (clBuy == null) {
        break missingId;
      }

      id = R.id.cl_extra;
      ConstraintLayout clExtra = ViewBindings.findChildViewById(rootView, id);
      if (clExtra == null) {
        break missingId;
      }

      id = R.id.cl_name;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.cl_sell;
      ConstraintLayout clSell = ViewBindings.findChildViewById(rootView, id);
      if (clSell == null) {
        break missingId;
      }

      id = R.id.ib_check;
      AppCompatCheckBox ibCheck = ViewBindings.findChildViewById(rootView, id);
      if (ibCheck == null) {
        break missingId;
      }

      id = R.id.img_sort;
      ImageView imgSort = ViewBindings.findChildViewById(rootView, id);
      if (imgSort == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.left_guideline_cl_extra;
      Guideline leftGuidelineClExtra = ViewBindings.findChildViewById(rootView, id);
      if (leftGuidelineClExtra == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.right_guideline_cl_extra;
      Guideline rightGuidelineClExtra = ViewBindings.findChildViewById(rootView, id);
      if (rightGuidelineClExtra == null) {
        break missingId;
      }

      id = R.id.rowColorBar;
      View rowColorBar = ViewBindings.findChildViewById(rootView, id);
      if (rowColorBar == null) {
        break missingId;
      }

      id = R.id.tv_ask;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tv_bid;
      TextView tvBid = ViewBindings.findChildViewById(rootView, id);
      if (tvBid == null) {
        break missingId;
      }

      id = R.id.tv_buy_label;
      TextView tvBuyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyLabel == null) {
        break missingId;
      }

      id = R.id.tv_extraChange;
      TextView tvExtraChange = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraChange == null) {
        break missingId;
      }

      id = R.id.tv_extraClose;
      TextView tvExtraClose = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraClose == null) {
        break missingId;
      }

      id = R.id.tv_extraLast;
      TextView tvExtraLast = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraLast == null) {
        break missingId;
      }

      id = R.id.tv_extraOpen;
      TextView tvExtraOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraOpen == null) {
        break missingId;
      }

      id = R.id.tv_high;
      TextView tvHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_sell_label;
      TextView tvSellLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSellLabel == null) {
        break missingId;
      }

      id = R.id.tv_spread;
      TextView tvSpread = ViewBindings.findChildViewById(rootView, id);
      if (tvSpread == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new QuotesAdvancedOctItemBinding((ConstraintLayout) rootView, clBuy, clExtra, clName,
          clSell, ibCheck, imgSort, leftGuideline, leftGuidelineClExtra, rightGuideline,
          rightGuidelineClExtra, rowColorBar, tvAsk, tvBid, tvBuyLabel, tvExtraChange, tvExtraClose,
          tvExtraLast, tvExtraOpen, tvHigh, tvLow, tvSellLabel, tvSpread, tvSymbol, tvTime);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, such as
    // com.lanredor.arktrader:id/cl_name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind or inflate never receive a binding
    // with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
