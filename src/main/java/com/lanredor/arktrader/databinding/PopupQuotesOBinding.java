/*
 * Gives typed access to the views of the popup_quotes_o layout: the root ConstraintLayout, two
 * dividers, one icon, three LinearLayout rows and three text views. inflate builds the view tree
 * and hands it to bind, which checks the nine children by id in a fixed order and throws on the
 * first one absent, so every field of an existing instance is set.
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

public final class PopupQuotesOBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to the root itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final ImageView ivTrade;

  @NonNull
  public final LinearLayout llDetails;

  @NonNull
  public final LinearLayout llTrade;

  @NonNull
  public final LinearLayout llWatchlist;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrade;

  @NonNull
  public final TextView tvWatchList;

  /**
   * Reachable only through bind, after all nine views have been found.
   */
  private PopupQuotesOBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLayout,
      @NonNull View dividerFirst, @NonNull View dividerSecond, @NonNull ImageView ivTrade,
      @NonNull LinearLayout llDetails, @NonNull LinearLayout llTrade,
      @NonNull LinearLayout llWatchlist, @NonNull TextView tvTitle, @NonNull TextView tvTrade,
      @NonNull TextView tvWatchList) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.ivTrade = ivTrade;
    this.llDetails = llDetails;
    this.llTrade = llTrade;
    this.llWatchlist = llWatchlist;
    this.tvTitle = tvTitle;
    this.tvTrade = tvTrade;
    this.tvWatchList = tvWatchList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupQuotesOBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout params; root is added to parent by hand, so parent
   * must be non-null when attachToParent is true.
   */
  @NonNull
  public static PopupQuotesOBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_quotes_o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast below throws ClassCastException before any
   * lookup takes place.
   */
  @NonNull
  public static PopupQuotesOBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id that was not found.
    int id;
    // A failed lookup breaks out here, skipping the return; id still holds the id that failed.
    missingId: {
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      // Order matters for the error message: if divider_first and tv_title are both missing,
      // divider_first is the one named.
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

      id = R.id.iv_trade;
      // A view with this id that is not an ImageView fails with ClassCastException on this
      // assignment, not with the missing-view error.
      ImageView ivTrade = ViewBindings.findChildViewById(rootView, id);
      if (ivTrade == null) {
        break missingId;
      }

      id = R.id.ll_details;
      LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
      if (llDetails == null) {
        break missingId;
      }

      id = R.id.ll_trade;
      LinearLayout llTrade = ViewBindings.findChildViewById(rootView, id);
      if (llTrade == null) {
        break missingId;
      }

      id = R.id.ll_watchlist;
      LinearLayout llWatchlist = ViewBindings.findChildViewById(rootView, id);
      if (llWatchlist == null) {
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

      id = R.id.tv_watchList;
      TextView tvWatchList = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchList == null) {
        break missingId;
      }

      return new PopupQuotesOBinding((ConstraintLayout) rootView, clLayout, dividerFirst,
          dividerSecond, ivTrade, llDetails, llTrade, llWatchlist, tvTitle, tvTrade, tvWatchList);
    }
    // A missing iv_trade, for example, yields a message ending in id/iv_trade.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
