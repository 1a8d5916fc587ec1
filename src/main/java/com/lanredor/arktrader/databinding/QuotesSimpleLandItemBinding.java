/*
 * Binds the quotes_simple_land_item layout to typed fields. Unlike the quotes_simple_item binding,
 * it has high, low and time text views and no buy, sell, guideline or colour-bar views. Both
 * inflate methods build the tree from the layout and pass it to bind. bind finds each required
 * child by id, stops at the first one missing, and otherwise gives them all to the private
 * constructor. An instance only keeps these references and returns the root through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class QuotesSimpleLandItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnEsouk;

  @NonNull
  public final Button btnTrade;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clMain;

  /**
   * Not looked up by id: it is the root view cast to ConstraintLayout, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final AppCompatCheckBox ibCheck;

  @NonNull
  public final ImageView imgSort;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvBid;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvSymbol;

  @NonNull
  public final TextView tvTime;

  /**
   * Called only from bind, once all twelve lookups have succeeded, so no field is null.
   */
  private QuotesSimpleLandItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnEsouk,
      @NonNull Button btnTrade, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clMain, @NonNull ConstraintLayout clParent,
      @NonNull AppCompatCheckBox ibCheck, @NonNull ImageView imgSort, @NonNull TextView tvAsk,
      @NonNull TextView tvBid, @NonNull TextView tvHigh, @NonNull TextView tvLow,
      @NonNull TextView tvSymbol, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnEsouk = btnEsouk;
    this.btnTrade = btnTrade;
    this.clBottom = clBottom;
    this.clMain = clMain;
    this.clParent = clParent;
    this.ibCheck = ibCheck;
    this.imgSort = imgSort;
    this.tvAsk = tvAsk;
    this.tvBid = tvBid;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvSymbol = tvSymbol;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotesSimpleLandItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* attributes are not resolved against a container, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesSimpleLandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so attachToParent true needs a non-null parent or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.quotes_simple_land_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws while the view is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static QuotesSimpleLandItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The first missing view in this order decides id. For example, with tv_high absent, the
    // buttons, containers, check box, sort image, ask and bid are all found, and id stays
    // R.id.tv_high at the break.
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

      id = R.id.cl_main;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      // The root is the container itself. If the root is some other view type, this cast throws
      // ClassCastException before any missing-view message can be built.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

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

      return new QuotesSimpleLandItemBinding((ConstraintLayout) rootView, btnEsouk, btnTrade,
          clBottom, clMain, clParent, ibCheck, imgSort, tvAsk, tvBid, tvHigh, tvLow, tvSymbol,
          tvTime);
    }
    // Turns the int id into its package:type/name form, so the message names the absent view, for
    // example one ending in id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
