/*
 * Binds the chart_view_fragment layout, whose root is a LinearLayout, to nine typed views: six
 * Button views including tvAskVal and tvBidVal, an amount edit text, a trading ConstraintLayout
 * and a WebView. Both inflate overloads inflate the layout detached and pass its root to bind.
 * bind looks up the views by id in field order and builds the binding only if all nine are found.
 * The first missing view ends the search and is named in a NullPointerException.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class ChartViewFragmentBinding implements ViewBinding {
  /**
   * A LinearLayout root; getRoot is declared to return this type, narrowing the View return type
   * of ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bAmountAdd;

  @NonNull
  public final Button bAmountMinus;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final AppCompatEditText etAmount;

  @NonNull
  public final ConstraintLayout oneClickTradingLayout;

  @NonNull
  public final Button sellBtn;

  /**
   * Typed as Button, as is tvBidVal. The generic lookup in bind assigns the found view to this
   * type, so a view of an unrelated class under this id would throw ClassCastException there.
   */
  @NonNull
  public final Button tvAskVal;

  @NonNull
  public final Button tvBidVal;

  @NonNull
  public final WebView webViewChart;

  private ChartViewFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button bAmountAdd,
      @NonNull Button bAmountMinus, @NonNull Button buyBtn, @NonNull AppCompatEditText etAmount,
      @NonNull ConstraintLayout oneClickTradingLayout, @NonNull Button sellBtn,
      @NonNull Button tvAskVal, @NonNull Button tvBidVal, @NonNull WebView webViewChart) {
    this.rootView = rootView;
    this.bAmountAdd = bAmountAdd;
    this.bAmountMinus = bAmountMinus;
    this.buyBtn = buyBtn;
    this.etAmount = etAmount;
    this.oneClickTradingLayout = oneClickTradingLayout;
    this.sellBtn = sellBtn;
    this.tvAskVal = tvAskVal;
    this.tvBidVal = tvBidVal;
    this.webViewChart = webViewChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment is done by addView when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.chart_view_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartViewFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Nine lookups run in field order. If only webView_chart is missing, the eight earlier views
    // are found and discarded before the error names webView_chart.
    missingId: {
      id = R.id.bAmountAdd;
      Button bAmountAdd = ViewBindings.findChildViewById(rootView, id);
      if (bAmountAdd == null) {
        break missingId;
      }

      id = R.id.bAmountMinus;
      Button bAmountMinus = ViewBindings.findChildViewById(rootView, id);
      if (bAmountMinus == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      Button buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.etAmount;
      AppCompatEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.oneClickTrading_Layout;
      ConstraintLayout oneClickTradingLayout = ViewBindings.findChildViewById(rootView, id);
      if (oneClickTradingLayout == null) {
        break missingId;
      }

      id = R.id.sellBtn;
      Button sellBtn = ViewBindings.findChildViewById(rootView, id);
      if (sellBtn == null) {
        break missingId;
      }

      id = R.id.tvAskVal;
      Button tvAskVal = ViewBindings.findChildViewById(rootView, id);
      if (tvAskVal == null) {
        break missingId;
      }

      id = R.id.tvBidVal;
      Button tvBidVal = ViewBindings.findChildViewById(rootView, id);
      if (tvBidVal == null) {
        break missingId;
      }

      id = R.id.webView_chart;
      WebView webViewChart = ViewBindings.findChildViewById(rootView, id);
      if (webViewChart == null) {
        break missingId;
      }

      // Cast to LinearLayout; a root of another type throws ClassCastException here.
      return new ChartViewFragmentBinding((LinearLayout) rootView, bAmountAdd, bAmountMinus, buyBtn,
          etAmount, oneClickTradingLayout, sellBtn, tvAskVal, tvBidVal, webViewChart);
    }
    // getResourceName turns the stored int id back into a readable package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
