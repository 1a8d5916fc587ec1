/*
 * Holds the thirteen typed view fields of the net_deal_item layout plus its ConstraintLayout root.
 * inflate creates the layout and delegates to bind. bind resolves each id under the root in a
 * fixed order and throws a NullPointerException with the resource name of the first missing one;
 * otherwise it builds an instance whose fields never change. clParent is the root itself rather
 * than a looked-up child, so clParent and getRoot() always return the same object.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class NetDealItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper view, but it is still required here, so removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Guideline centerGuideline;

  /**
   * Assigned from the root in bind and never searched for.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final TextView labelComm;

  @NonNull
  public final TextView labelNh;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNh;

  @NonNull
  public final TextView tvPl;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTypeAmount;

  /**
   * Typed as plain View, so any view class under v_divider is accepted.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private: bind is the only caller, and it has null-checked every argument first.
   */
  private NetDealItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull ConstraintLayout clParent,
      @NonNull TextView labelComm, @NonNull TextView labelNh,
      @NonNull ConstraintLayout layoutBottom, @NonNull ConstraintLayout layoutMain,
      @NonNull TextView tvCommission, @NonNull TextView tvName, @NonNull TextView tvNh,
      @NonNull TextView tvPl, @NonNull TextView tvPrice, @NonNull TextView tvTypeAmount,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.clParent = clParent;
    this.labelComm = labelComm;
    this.labelNh = labelNh;
    this.layoutBottom = layoutBottom;
    this.layoutMain = layoutMain;
    this.tvCommission = tvCommission;
    this.tvName = tvName;
    this.tvNh = tvNh;
    this.tvPl = tvPl;
    this.tvPrice = tvPrice;
    this.tvTypeAmount = tvTypeAmount;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetDealItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetDealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, supplies layout params for the root without attaching it, so the returned
    // root is the item's own ConstraintLayout.
    View root = inflater.inflate(R.layout.net_deal_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from net_deal_item; a root that is not a ConstraintLayout
   * fails the cast at clParent.
   */
  @NonNull
  public static NetDealItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      // The root is used directly because child lookups start beneath it and would never return
      // it.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.label_comm;
      TextView labelComm = ViewBindings.findChildViewById(rootView, id);
      if (labelComm == null) {
        break missingId;
      }

      id = R.id.label_nh;
      TextView labelNh = ViewBindings.findChildViewById(rootView, id);
      if (labelNh == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.tv_commission;
      TextView tvCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_nh;
      TextView tvNh = ViewBindings.findChildViewById(rootView, id);
      if (tvNh == null) {
        break missingId;
      }

      id = R.id.tv_pl;
      TextView tvPl = ViewBindings.findChildViewById(rootView, id);
      if (tvPl == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_typeAmount;
      TextView tvTypeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAmount == null) {
        break missingId;
      }

      id = R.id.v_divider;
      // vDivider needs no cast beyond View, so only its absence can make this step fail.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // rootView is passed twice: once for the private root and once as clParent.
      return new NetDealItemBinding((ConstraintLayout) rootView, centerGuideline, clParent,
          labelComm, labelNh, layoutBottom, layoutMain, tvCommission, tvName, tvNh, tvPl, tvPrice,
          tvTypeAmount, vDivider);
    }
    // id still holds the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
