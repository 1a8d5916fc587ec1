/*
 * Binds the widget_list_item2 layout, whose LinearLayout root holds an inner container and text
 * views named for symbol, bid, ask, high, low, spread and time. Either inflate overload builds the
 * tree without attaching it during inflation and passes the root to bind. bind finds each child by
 * id and fails with an exception naming the first one that is missing.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class WidgetListItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This view is found as a descendant by id, unlike llParent, which is not looked up at all.
   */
  @NonNull
  public final LinearLayout llContainer;

  /**
   * The same object as the private rootView, so llParent and getRoot() return one view.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvBid;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvSpread;

  @NonNull
  public final TextView tvSymbol;

  @NonNull
  public final TextView tvTime;

  private WidgetListItem2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llParent, @NonNull TextView tvAsk,
      @NonNull TextView tvBid, @NonNull TextView tvHigh, @NonNull TextView tvLow,
      @NonNull TextView tvSpread, @NonNull TextView tvSymbol, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.llParent = llParent;
    this.tvAsk = tvAsk;
    this.tvBid = tvBid;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvSpread = tvSpread;
    this.tvSymbol = tvSymbol;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root, which bind
    // needs. A true attachToParent then adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.widget_list_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when ll_container and all seven text views are found under rootView and
   * the root is a LinearLayout. Otherwise it throws a NullPointerException naming the missing id,
   * or a ClassCastException for a wrong type.
   */
  @NonNull
  public static WidgetListItem2Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // ll_container is checked first, so if it is missing the exception names it even when text
      // views are also absent.
      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // There is no lookup for the parent: the root itself is cast to LinearLayout, and a root of
      // any other type throws ClassCastException here, before the text views are searched.
      LinearLayout llParent = (LinearLayout) rootView;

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

      return new WidgetListItem2Binding((LinearLayout) rootView, llContainer, llParent, tvAsk,
          tvBid, tvHigh, tvLow, tvSpread, tvSymbol, tvTime);
    }
    // id still holds the lookup that failed, so the name comes from the last assignment before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
