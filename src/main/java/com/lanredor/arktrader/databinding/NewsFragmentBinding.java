/*
 * Binds the news_fragment layout to typed view references. Both inflate overloads end in bind,
 * which looks up every required child by id and only then calls the private constructor, so an
 * instance never holds a missing view. The fields are final and set once, so a binding stays tied
 * to the single view tree it was built from.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class NewsFragmentBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, while the child views are exposed directly as
   * public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final AppCompatTextView tvDailyFx;

  @NonNull
  public final AppCompatTextView tvForexLive;

  @NonNull
  public final AppCompatTextView tvFxStreet;

  @NonNull
  public final AppCompatTextView tvFxWeek;

  @NonNull
  public final AppCompatTextView tvTrading;

  @NonNull
  public final View vDivider1;

  @NonNull
  public final View vDivider2;

  @NonNull
  public final View vDivider3;

  @NonNull
  public final View vDivider4;

  private NewsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llParent,
      @NonNull AppCompatTextView tvDailyFx, @NonNull AppCompatTextView tvForexLive,
      @NonNull AppCompatTextView tvFxStreet, @NonNull AppCompatTextView tvFxWeek,
      @NonNull AppCompatTextView tvTrading, @NonNull View vDivider1, @NonNull View vDivider2,
      @NonNull View vDivider3, @NonNull View vDivider4) {
    this.rootView = rootView;
    this.llParent = llParent;
    this.tvDailyFx = tvDailyFx;
    this.tvForexLive = tvForexLive;
    this.tvFxStreet = tvFxStreet;
    this.tvFxWeek = tvFxWeek;
    this.tvTrading = tvTrading;
    this.vDivider1 = vDivider1;
    this.vDivider2 = vDivider2;
    this.vDivider3 = vDivider3;
    this.vDivider4 = vDivider4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: with no parent, the inflater builds no container layout
    // parameters for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, but attach is
    // always false here and is done separately below. When attachToParent is true the parent must
    // be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.news_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a check fails, the break leaves it set to that
    // id, so the exception below names the first missing view in lookup order.
    int id;
    // Each lookup breaks out of this labelled block on null and skips the return, so falling out
    // of the block always means a required view was missing.
    missingId: {
      id = R.id.ll_parent;
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.tv_dailyFx;
      AppCompatTextView tvDailyFx = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyFx == null) {
        break missingId;
      }

      id = R.id.tv_forexLive;
      AppCompatTextView tvForexLive = ViewBindings.findChildViewById(rootView, id);
      if (tvForexLive == null) {
        break missingId;
      }

      id = R.id.tv_fxStreet;
      AppCompatTextView tvFxStreet = ViewBindings.findChildViewById(rootView, id);
      if (tvFxStreet == null) {
        break missingId;
      }

      id = R.id.tv_fxWeek;
      AppCompatTextView tvFxWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvFxWeek == null) {
        break missingId;
      }

      id = R.id.tv_trading;
      AppCompatTextView tvTrading = ViewBindings.findChildViewById(rootView, id);
      if (tvTrading == null) {
        break missingId;
      }

      id = R.id.v_divider1;
      View vDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider1 == null) {
        break missingId;
      }

      id = R.id.v_divider2;
      View vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.id.v_divider3;
      View vDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider3 == null) {
        break missingId;
      }

      id = R.id.v_divider4;
      View vDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider4 == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with a ClassCastException instead of the missing-view error.
      return new NewsFragmentBinding((ConstraintLayout) rootView, llParent, tvDailyFx, tvForexLive,
          tvFxStreet, tvFxWeek, tvTrading, vDivider1, vDivider2, vDivider3, vDivider4);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // tv_dailyFx gives a message ending in id/tv_dailyFx.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
