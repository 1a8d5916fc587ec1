/*
 * Inflates or binds the popup_orders layout and exposes its rows llCancel, llGoMarket and llModify
 * with matching ImageViews, two dividers, a title and a trade label. Both inflate overloads end in
 * bind. bind first takes the root as clLayout, then resolves the ten child ids in turn before
 * calling the private constructor. getRoot returns the same ConstraintLayout that is stored in
 * clLayout. The first child that cannot be found aborts bind with an exception carrying its
 * resource name, so no binding is ever built with a null field.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Permet de gerer les ordres
 */
public final class PopupOrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * Typed as a plain View, so bind accepts any view class under divider_first and divider_second.
   */
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final ImageView imgGoMarket;

  @NonNull
  public final ImageView imgModify;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final LinearLayout llGoMarket;

  @NonNull
  public final LinearLayout llModify;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrade;

  /**
   * Private; bind is the only caller and passes the root twice, as rootView and as clLayout.
   */
  private PopupOrdersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst,
      @NonNull View dividerSecond, @NonNull ImageView imgCancel,
      @NonNull ImageView imgGoMarket, @NonNull ImageView imgModify,
      @NonNull LinearLayout llCancel, @NonNull LinearLayout llGoMarket,
      @NonNull LinearLayout llModify, @NonNull TextView tvTitle, @NonNull TextView tvTrade) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.imgCancel = imgCancel;
    this.imgGoMarket = imgGoMarket;
    this.imgModify = imgModify;
    this.llCancel = llCancel;
    this.llGoMarket = llGoMarket;
    this.llModify = llModify;
    this.tvTitle = tvTitle;
    this.tvTrade = tvTrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false; when it is true, parent.addView
   * would throw NullPointerException.
   */
  @NonNull
  public static PopupOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, which is then handed to
    // bind.
    View root = inflater.inflate(R.layout.popup_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Use on a view already inflated from popup_orders; ids are searched among the root's
   * descendants only, never the root itself.
   */
  @NonNull
  public static PopupOrdersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs before any id is set. A root that is not a ConstraintLayout throws ClassCastException
      // here rather than the missing-view exception, since no break happens at this step.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_first;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.divider_second;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.img_cancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.img_goMarket;
      ImageView imgGoMarket = ViewBindings.findChildViewById(rootView, id);
      if (imgGoMarket == null) {
        break missingId;
      }

      id = R.id.img_modify;
      ImageView imgModify = ViewBindings.findChildViewById(rootView, id);
      if (imgModify == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.ll_goMarket;
      LinearLayout llGoMarket = ViewBindings.findChildViewById(rootView, id);
      if (llGoMarket == null) {
        break missingId;
      }

      id = R.id.ll_modify;
      LinearLayout llModify = ViewBindings.findChildViewById(rootView, id);
      if (llModify == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trade;
      TextView tvTrade = ViewBindings.findChildViewById(rootView, id);
      if (tvTrade == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views.
      return new PopupOrdersBinding((ConstraintLayout) rootView, clLayout, dividerFirst,
          dividerSecond, imgCancel, imgGoMarket, imgModify, llCancel, llGoMarket, llModify, tvTitle,
          tvTrade);
    }
    // The message uses the id set last before the break, which is the first view absent in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
