/*
 * Holds direct references to the views of the souk_summary layout, so callers can set row labels
 * and values without their own ID lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind finds each required child by ID and hands them all to the private
 * constructor, so a binding exists only once every lookup has succeeded. The root must be a
 * ConstraintLayout, and it also serves as clSummary. All fields are final and set once, so a
 * binding stays tied to the one view tree it was built from.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class SoukSummaryBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind passes the same object as clSummary, so both fields
   * refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Row containers: each cl field is a ConstraintLayout found by its cl_ ID, except clSummary,
   * which is the root view itself rather than a child.
   */
  @NonNull
  public final ConstraintLayout clDelivery;

  @NonNull
  public final ConstraintLayout clFreeMargin;

  @NonNull
  public final ConstraintLayout clGoods;

  @NonNull
  public final ConstraintLayout clGoodsCharges;

  @NonNull
  public final ConstraintLayout clMaking;

  @NonNull
  public final ConstraintLayout clOpenDeals;

  @NonNull
  public final ConstraintLayout clPremium;

  @NonNull
  public final ConstraintLayout clSummary;

  @NonNull
  public final ConstraintLayout clTotal;

  @NonNull
  public final ConstraintLayout clTotalCharges;

  @NonNull
  public final ConstraintLayout clTotalGoods;

  @NonNull
  public final ConstraintLayout clVat;

  /**
   * Row labels found by lbl_ IDs: eleven in all, named to match the eleven cl_ lookups.
   */
  @NonNull
  public final TextView lblDelivery;

  @NonNull
  public final TextView lblFreeMargin;

  @NonNull
  public final TextView lblGoods;

  @NonNull
  public final TextView lblGoodsCharges;

  @NonNull
  public final TextView lblMaking;

  @NonNull
  public final TextView lblOpenDeals;

  @NonNull
  public final TextView lblPremium;

  @NonNull
  public final TextView lblTotal;

  @NonNull
  public final TextView lblTotalCharges;

  @NonNull
  public final TextView lblTotalGoods;

  @NonNull
  public final TextView lblVat;

  /**
   * Value views found by tv_ IDs: nine in all, since the goods and goods-charges rows have a label
   * field here but no tv field.
   */
  @NonNull
  public final TextView tvDelivery;

  @NonNull
  public final TextView tvFreeMargin;

  @NonNull
  public final TextView tvMaking;

  @NonNull
  public final TextView tvOpenDeals;

  @NonNull
  public final TextView tvPremium;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalCharges;

  @NonNull
  public final TextView tvTotalGoods;

  @NonNull
  public final TextView tvVat;

  /**
   * Private, so instances come only from bind, which has already checked every view for null. The
   * parameter order must match the argument list at the end of bind: many neighbouring parameters
   * share a type, so swapping two of them would still compile but bind the wrong views.
   */
  private SoukSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDelivery, @NonNull ConstraintLayout clFreeMargin,
      @NonNull ConstraintLayout clGoods, @NonNull ConstraintLayout clGoodsCharges,
      @NonNull ConstraintLayout clMaking, @NonNull ConstraintLayout clOpenDeals,
      @NonNull ConstraintLayout clPremium, @NonNull ConstraintLayout clSummary,
      @NonNull ConstraintLayout clTotal, @NonNull ConstraintLayout clTotalCharges,
      @NonNull ConstraintLayout clTotalGoods, @NonNull ConstraintLayout clVat,
      @NonNull TextView lblDelivery, @NonNull TextView lblFreeMargin, @NonNull TextView lblGoods,
      @NonNull TextView lblGoodsCharges, @NonNull TextView lblMaking, @NonNull TextView lblOpenDeals,
      @NonNull TextView lblPremium, @NonNull TextView lblTotal, @NonNull TextView lblTotalCharges,
      @NonNull TextView lblTotalGoods, @NonNull TextView lblVat, @NonNull TextView tvDelivery,
      @NonNull TextView tvFreeMargin, @NonNull TextView tvMaking, @NonNull TextView tvOpenDeals,
      @NonNull TextView tvPremium, @NonNull TextView tvTotal, @NonNull TextView tvTotalCharges,
      @NonNull TextView tvTotalGoods, @NonNull TextView tvVat) {
    this.rootView = rootView;
    this.clDelivery = clDelivery;
    this.clFreeMargin = clFreeMargin;
    this.clGoods = clGoods;
    this.clGoodsCharges = clGoodsCharges;
    this.clMaking = clMaking;
    this.clOpenDeals = clOpenDeals;
    this.clPremium = clPremium;
    this.clSummary = clSummary;
    this.clTotal = clTotal;
    this.clTotalCharges = clTotalCharges;
    this.clTotalGoods = clTotalGoods;
    this.clVat = clVat;
    this.lblDelivery = lblDelivery;
    this.lblFreeMargin = lblFreeMargin;
    this.lblGoods = lblGoods;
    this.lblGoodsCharges = lblGoodsCharges;
    this.lblMaking = lblMaking;
    this.lblOpenDeals = lblOpenDeals;
    this.lblPremium = lblPremium;
    this.lblTotal = lblTotal;
    this.lblTotalCharges = lblTotalCharges;
    this.lblTotalGoods = lblTotalGoods;
    this.lblVat = lblVat;
    this.tvDelivery = tvDelivery;
    this.tvFreeMargin = tvFreeMargin;
    this.tvMaking = tvMaking;
    this.tvOpenDeals = tvOpenDeals;
    this.tvPremium = tvPremium;
    this.tvTotal = tvTotal;
    this.tvTotalCharges = tvTotalCharges;
    this.tvTotalGoods = tvTotalGoods;
    this.tvVat = tvVat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, which is the view a caller places on screen when inflate
    // was not asked to attach it.
    return rootView;
  }

  @NonNull
  public static SoukSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into parent
    // LayoutParams, and the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoukSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed even when attachToParent is false so the root's layout params are built for
    // that parent type. The inflater is never told to attach, because it would then return parent
    // instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.souk_summary, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after the view is attached, so if a required child is missing the exception is
    // thrown with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static SoukSummaryBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child; its ID is reported in the exception.
    int id;
    // id is set before each lookup, so after a break it names the view that failed. For example,
    // if cl_delivery and cl_freeMargin are found but cl_goods is not, id is R.id.cl_goods when
    // control reaches the exception.
    missingId: {
      // Lookups run in a fixed order: eleven containers, then eleven labels, then nine values.
      // When several views are missing, only the first one in this order is reported.
      id = R.id.cl_delivery;
      ConstraintLayout clDelivery = ViewBindings.findChildViewById(rootView, id);
      if (clDelivery == null) {
        break missingId;
      }

      id = R.id.cl_freeMargin;
      ConstraintLayout clFreeMargin = ViewBindings.findChildViewById(rootView, id);
      if (clFreeMargin == null) {
        break missingId;
      }

      id = R.id.cl_goods;
      ConstraintLayout clGoods = ViewBindings.findChildViewById(rootView, id);
      if (clGoods == null) {
        break missingId;
      }

      id = R.id.cl_goodsCharges;
      ConstraintLayout clGoodsCharges = ViewBindings.findChildViewById(rootView, id);
      if (clGoodsCharges == null) {
        break missingId;
      }

      id = R.id.cl_making;
      ConstraintLayout clMaking = ViewBindings.findChildViewById(rootView, id);
      if (clMaking == null) {
        break missingId;
      }

      id = R.id.cl_openDeals;
      ConstraintLayout clOpenDeals = ViewBindings.findChildViewById(rootView, id);
      if (clOpenDeals == null) {
        break missingId;
      }

      id = R.id.cl_premium;
      ConstraintLayout clPremium = ViewBindings.findChildViewById(rootView, id);
      if (clPremium == null) {
        break missingId;
      }

      // There is no lookup here, because the summary container is the root view. This cast throws
      // ClassCastException if the layout root is not a ConstraintLayout, and there is no null
      // check to break on.
      ConstraintLayout clSummary = (ConstraintLayout) rootView;

      id = R.id.cl_total;
      ConstraintLayout clTotal = ViewBindings.findChildViewById(rootView, id);
      if (clTotal == null) {
        break missingId;
      }

      id = R.id.cl_totalCharges;
      ConstraintLayout clTotalCharges = ViewBindings.findChildViewById(rootView, id);
      if (clTotalCharges == null) {
        break missingId;
      }

      id = R.id.cl_totalGoods;
      ConstraintLayout clTotalGoods = ViewBindings.findChildViewById(rootView, id);
      if (clTotalGoods == null) {
        break missingId;
      }

      id = R.id.cl_vat;
      ConstraintLayout clVat = ViewBindings.findChildViewById(rootView, id);
      if (clVat == null) {
        break missingId;
      }

      // Labels come next, each with the same pattern as the containers: assign the id, look it up,
      // break on null.
      id = R.id.lbl_delivery;
      TextView lblDelivery = ViewBindings.findChildViewById(rootView, id);
      if (lblDelivery == null) {
        break missingId;
      }

      id = R.id.lbl_freeMargin;
      TextView lblFreeMargin = ViewBindings.findChildViewById(rootView, id);
      if (lblFreeMargin == null) {
        break missingId;
      }

      id = R.id.lbl_goods;
      TextView lblGoods = ViewBindings.findChildViewById(rootView, id);
      if (lblGoods == null) {
        break missingId;
      }

      id = R.id.lbl_goodsCharges;
      TextView lblGoodsCharges = ViewBindings.findChildViewById(rootView, id);
      if (lblGoodsCharges == null) {
        break missingId;
      }

      id = R.id.lbl_making;
      TextView lblMaking = ViewBindings.findChildViewById(rootView, id);
      if (lblMaking == null) {
        break missingId;
      }

      id = R.id.lbl_openDeals;
      TextView lblOpenDeals = ViewBindings.findChildViewById(rootView, id);
      if (lblOpenDeals == null) {
        break missingId;
      }

      id = R.id.lbl_premium;
      TextView lblPremium = ViewBindings.findChildViewById(rootView, id);
      if (lblPremium == null) {
        break missingId;
      }

      id = R.id.lbl_total;
      TextView lblTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblTotal == null) {
        break missingId;
      }

      id = R.id.lbl_totalCharges;
      TextView lblTotalCharges = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalCharges == null) {
        break missingId;
      }

      id = R.id.lbl_totalGoods;
      TextView lblTotalGoods = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalGoods == null) {
        break missingId;
      }

      id = R.id.lbl_vat;
      TextView lblVat = ViewBindings.findChildViewById(rootView, id);
      if (lblVat == null) {
        break missingId;
      }

      // Value views come last. tv_goods and tv_goodsCharges are not looked up, which matches the
      // tv fields declared above.
      id = R.id.tv_delivery;
      TextView tvDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivery == null) {
        break missingId;
      }

      id = R.id.tv_freeMargin;
      TextView tvFreeMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeMargin == null) {
        break missingId;
      }

      id = R.id.tv_making;
      TextView tvMaking = ViewBindings.findChildViewById(rootView, id);
      if (tvMaking == null) {
        break missingId;
      }

      id = R.id.tv_openDeals;
      TextView tvOpenDeals = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenDeals == null) {
        break missingId;
      }

      id = R.id.tv_premium;
      TextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_totalCharges;
      TextView tvTotalCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCharges == null) {
        break missingId;
      }

      id = R.id.tv_totalGoods;
      TextView tvTotalGoods = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalGoods == null) {
        break missingId;
      }

      id = R.id.tv_vat;
      TextView tvVat = ViewBindings.findChildViewById(rootView, id);
      if (tvVat == null) {
        break missingId;
      }

      // Reached only when all 31 lookups returned a view. The first argument and clSummary are the
      // same object.
      return new SoukSummaryBinding((ConstraintLayout) rootView, clDelivery, clFreeMargin, clGoods,
          clGoodsCharges, clMaking, clOpenDeals, clPremium, clSummary, clTotal, clTotalCharges,
          clTotalGoods, clVat, lblDelivery, lblFreeMargin, lblGoods, lblGoodsCharges, lblMaking,
          lblOpenDeals, lblPremium, lblTotal, lblTotalCharges, lblTotalGoods, lblVat, tvDelivery,
          tvFreeMargin, tvMaking, tvOpenDeals, tvPremium, tvTotal, tvTotalCharges, tvTotalGoods,
          tvVat);
    }
    // getResourceName gives the full package:type/entry name, so a failure reads, for example,
    // "Missing required view with ID: com.lanredor.arktrader:id/cl_goods".
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException instead of a null return, so callers
    // of bind and of both inflate overloads never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
