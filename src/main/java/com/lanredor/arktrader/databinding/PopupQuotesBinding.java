/*
 * Gives typed access to the views of the popup_quotes layout: the root ConstraintLayout, six
 * divider views, seven icons, seven LinearLayout rows and six text views. A caller either inflates
 * the layout, which then calls bind, or passes an already inflated root straight to bind. bind
 * looks up every child by id in a fixed order and builds an instance only when all are present, so
 * every public field of an existing instance refers to a real view. An instance holds nothing but
 * these final view references.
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
 * Implementing ViewBinding lets generic code reach the root of any binding through getRoot.
 */
public final class PopupQuotesBinding implements ViewBinding {
  /**
   * The inflated layout root; bind stores this same object here and in clLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child lookup: bind casts the root itself, so clLayout and getRoot() are the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final View dividerAlert;

  @NonNull
  public final View dividerChart;

  @NonNull
  public final View dividerDetails;

  @NonNull
  public final View dividerEsouk;

  @NonNull
  public final View dividerExtra;

  @NonNull
  public final View dividerTrade;

  @NonNull
  public final ImageView imgAlert;

  @NonNull
  public final ImageView imgChart;

  @NonNull
  public final ImageView imgDetails;

  @NonNull
  public final ImageView imgEsouk;

  @NonNull
  public final ImageView imgExtra;

  @NonNull
  public final ImageView imgFavor;

  @NonNull
  public final ImageView imgTrade;

  @NonNull
  public final LinearLayout llAlert;

  @NonNull
  public final LinearLayout llChart;

  @NonNull
  public final LinearLayout llDetails;

  @NonNull
  public final LinearLayout llEsouk;

  @NonNull
  public final LinearLayout llExtra;

  @NonNull
  public final LinearLayout llTrade;

  @NonNull
  public final LinearLayout llWatchlist;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvEsouk;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrade;

  @NonNull
  public final TextView tvWatchList;

  /**
   * Private, so instances come only from bind after every view has been found; the constructor
   * stores the references without checking them.
   */
  private PopupQuotesBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLayout,
      @NonNull View dividerAlert, @NonNull View dividerChart, @NonNull View dividerDetails,
      @NonNull View dividerEsouk, @NonNull View dividerExtra, @NonNull View dividerTrade,
      @NonNull ImageView imgAlert, @NonNull ImageView imgChart, @NonNull ImageView imgDetails,
      @NonNull ImageView imgEsouk, @NonNull ImageView imgExtra, @NonNull ImageView imgFavor,
      @NonNull ImageView imgTrade, @NonNull LinearLayout llAlert, @NonNull LinearLayout llChart,
      @NonNull LinearLayout llDetails, @NonNull LinearLayout llEsouk, @NonNull LinearLayout llExtra,
      @NonNull LinearLayout llTrade, @NonNull LinearLayout llWatchlist, @NonNull TextView tvDetails,
      @NonNull TextView tvEsouk, @NonNull TextView tvExtra, @NonNull TextView tvTitle,
      @NonNull TextView tvTrade, @NonNull TextView tvWatchList) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerAlert = dividerAlert;
    this.dividerChart = dividerChart;
    this.dividerDetails = dividerDetails;
    this.dividerEsouk = dividerEsouk;
    this.dividerExtra = dividerExtra;
    this.dividerTrade = dividerTrade;
    this.imgAlert = imgAlert;
    this.imgChart = imgChart;
    this.imgDetails = imgDetails;
    this.imgEsouk = imgEsouk;
    this.imgExtra = imgExtra;
    this.imgFavor = imgFavor;
    this.imgTrade = imgTrade;
    this.llAlert = llAlert;
    this.llChart = llChart;
    this.llDetails = llDetails;
    this.llEsouk = llEsouk;
    this.llExtra = llExtra;
    this.llTrade = llTrade;
    this.llWatchlist = llWatchlist;
    this.tvDetails = tvDetails;
    this.tvEsouk = tvEsouk;
    this.tvExtra = tvExtra;
    this.tvTitle = tvTitle;
    this.tvTrade = tvTrade;
    this.tvWatchList = tvWatchList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the XML root's layout_ attributes are not turned into layout params and the
   * root is left unattached for the caller to place.
   */
  @NonNull
  public static PopupQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root gets layout params that suit it;
   * attachToRoot stays false so the inflater returns the layout root itself, which bind needs,
   * rather than parent.
   */
  @NonNull
  public static PopupQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_quotes, parent, false);
    // Attaching by hand keeps root pointing at the inflated layout; parent must be non-null
    // whenever attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds 26 required children under rootView, one lookup at a time, and throws after the first
   * one that is absent. rootView must be a ConstraintLayout.
   */
  @NonNull
  public static PopupQuotesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id that was not found.
    int id;
    // Each null check breaks out of this block, which skips the return, so the code after the
    // block runs only when a view is missing.
    missingId: {
      // Throws ClassCastException before any lookup if rootView is not a ConstraintLayout.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      // Lookups run in this order, so when several ids are missing the error names the earliest
      // one; if divider_alert and img_alert are both missing, divider_alert is reported.
      id = R.id.divider_alert;
      // findChildViewById returns null, rather than throwing, when no view under rootView has this
      // id.
      View dividerAlert = ViewBindings.findChildViewById(rootView, id);
      if (dividerAlert == null) {
        break missingId;
      }

      id = R.id.divider_chart;
      View dividerChart = ViewBindings.findChildViewById(rootView, id);
      if (dividerChart == null) {
        break missingId;
      }

      id = R.id.divider_details;
      View dividerDetails = ViewBindings.findChildViewById(rootView, id);
      if (dividerDetails == null) {
        break missingId;
      }

      id = R.id.divider_esouk;
      View dividerEsouk = ViewBindings.findChildViewById(rootView, id);
      if (dividerEsouk == null) {
        break missingId;
      }

      id = R.id.divider_extra;
      View dividerExtra = ViewBindings.findChildViewById(rootView, id);
      if (dividerExtra == null) {
        break missingId;
      }

      id = R.id.divider_trade;
      View dividerTrade = ViewBindings.findChildViewById(rootView, id);
      if (dividerTrade == null) {
        break missingId;
      }

      id = R.id.img_alert;
      // The result is assigned straight to ImageView, so a view with this id but of another type
      // throws ClassCastException here instead of the missing-view error.
      ImageView imgAlert = ViewBindings.findChildViewById(rootView, id);
      if (imgAlert == null) {
        break missingId;
      }

      id = R.id.img_chart;
      ImageView imgChart = ViewBindings.findChildViewById(rootView, id);
      if (imgChart == null) {
        break missingId;
      }

      id = R.id.img_details;
      ImageView imgDetails = ViewBindings.findChildViewById(rootView, id);
      if (imgDetails == null) {
        break missingId;
      }

      id = R.id.img_esouk;
      ImageView imgEsouk = ViewBindings.findChildViewById(rootView, id);
      if (imgEsouk == null) {
        break missingId;
      }

      id = R.id.img_extra;
      ImageView imgExtra = ViewBindings.findChildViewById(rootView, id);
      if (imgExtra == null) {
        break missingId;
      }

      id = R.id.img_favor;
      ImageView imgFavor = ViewBindings.findChildViewById(rootView, id);
      if (imgFavor == null) {
        break missingId;
      }

      id = R.id.img_trade;
      ImageView imgTrade = ViewBindings.findChildViewById(rootView, id);
      if (imgTrade == null) {
        break missingId;
      }

      id = R.id.ll_alert;
      LinearLayout llAlert = ViewBindings.findChildViewById(rootView, id);
      if (llAlert == null) {
        break missingId;
      }

      id = R.id.ll_chart;
      LinearLayout llChart = ViewBindings.findChildViewById(rootView, id);
      if (llChart == null) {
        break missingId;
      }

      id = R.id.ll_details;
      LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
      if (llDetails == null) {
        break missingId;
      }

      id = R.id.ll_esouk;
      LinearLayout llEsouk = ViewBindings.findChildViewById(rootView, id);
      if (llEsouk == null) {
        break missingId;
      }

      id = R.id.ll_extra;
      LinearLayout llExtra = ViewBindings.findChildViewById(rootView, id);
      if (llExtra == null) {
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

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_esouk;
      TextView tvEsouk = ViewBindings.findChildViewById(rootView, id);
      if (tvEsouk == null) {
        break missingId;
      }

      id = R.id.tv_extra;
      TextView tvExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra == null) {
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

      // Reached only when all 26 lookups succeeded; rootView is passed twice, once as the root and
      // once as clLayout.
      return new PopupQuotesBinding((ConstraintLayout) rootView, clLayout, dividerAlert,
          dividerChart, dividerDetails, dividerEsouk, dividerExtra, dividerTrade, imgAlert, imgChart,
          imgDetails, imgEsouk, imgExtra, imgFavor, imgTrade, llAlert, llChart, llDetails, llEsouk,
          llExtra, llTrade, llWatchlist, tvDetails, tvEsouk, tvExtra, tvTitle, tvTrade,
          tvWatchList);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing tv_title
    // gives a message ending in id/tv_title instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this exception, so it reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
