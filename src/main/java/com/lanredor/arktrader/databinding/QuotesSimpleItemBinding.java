/*
 * Binds the quotes_simple_item layout to typed fields, so callers reach its buttons, containers,
 * guidelines, check box, colour bar and text views without their own lookups. Both inflate methods
 * build the view tree from the layout and pass it to bind. bind can also be called on a tree
 * inflated elsewhere. It looks up each required child by id and passes them all to the private
 * constructor. After that, an instance only holds these references and returns the root through
 * getRoot.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class QuotesSimpleItemBinding implements ViewBinding {
  /**
   * Holds the same object as clParent, because bind casts the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnEsouk;

  @NonNull
  public final Button btnTrade;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clBuy;

  @NonNull
  public final ConstraintLayout clMain;

  /**
   * Not found by id: this is the root view itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ConstraintLayout clSell;

  @NonNull
  public final AppCompatCheckBox ibCheck;

  @NonNull
  public final ImageView imgSort;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final View quoteColorBar;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvBid;

  @NonNull
  public final TextView tvSymbol;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of these fields
   * is ever null.
   */
  private QuotesSimpleItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnEsouk,
      @NonNull Button btnTrade, @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clBuy,
      @NonNull ConstraintLayout clMain, @NonNull ConstraintLayout clParent,
      @NonNull ConstraintLayout clSell, @NonNull AppCompatCheckBox ibCheck,
      @NonNull ImageView imgSort, @NonNull Guideline leftGuideline, @NonNull View quoteColorBar,
      @NonNull Guideline rightGuideline, @NonNull TextView tvAsk, @NonNull TextView tvBid,
      @NonNull TextView tvSymbol) {
    this.rootView = rootView;
    this.btnEsouk = btnEsouk;
    this.btnTrade = btnTrade;
    this.clBottom = clBottom;
    this.clBuy = clBuy;
    this.clMain = clMain;
    this.clParent = clParent;
    this.clSell = clSell;
    this.ibCheck = ibCheck;
    this.imgSort = imgSort;
    this.leftGuideline = leftGuideline;
    this.quoteColorBar = quoteColorBar;
    this.rightGuideline = rightGuideline;
    this.tvAsk = tvAsk;
    this.tvBid = tvBid;
    this.tvSymbol = tvSymbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotesSimpleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_* attributes on the layout's root are not resolved against
    // any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesSimpleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that fit that container.
    // Attaching is always done by the step below, so a true attachToParent needs a non-null parent
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.quotes_simple_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after any attach, so a missing child can throw after the row has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static QuotesSimpleItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in declaration order and stop at the first miss. For example, if every view up
    // to img_sort is found but left_guideline is not, id still holds R.id.left_guideline when
    // control leaves the block.
    missingId: {
      id = R.id.btn_esouk;
      Button btnEsouk = ViewBindings.findChildViewById(rootView, id);
      if (btnEsouk == null) {
        break missingId;
      }

      id = R.id.btn_trade;
      Button btnTrade = ViewBindings.findChildViewById(rootView, id);
      if (btnTrade == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_buy;
      ConstraintLayout clBuy = ViewBindings.findChildViewById(rootView, id);
      if (clBuy == null) {
        break missingId;
      }

      id = R.id.cl_main;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      // Neither a lookup nor an id update is needed, since the root is the container. A root that
      // is not a ConstraintLayout throws ClassCastException instead of the missing-view error.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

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

      id = R.id.quoteColorBar;
      View quoteColorBar = ViewBindings.findChildViewById(rootView, id);
      if (quoteColorBar == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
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

      id = R.id.tv_symbol;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new QuotesSimpleItemBinding((ConstraintLayout) rootView, btnEsouk, btnTrade, clBottom,
          clBuy, clMain, clParent, clSell, ibCheck, imgSort, leftGuideline, quoteColorBar,
          rightGuideline, tvAsk, tvBid, tvSymbol);
    }
    // getResourceName turns the int id into a package:type/name string. If tv_ask is the first
    // view absent, the message ends in id/tv_ask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
