/*
 * Binds the order_header_item layout, whose root ConstraintLayout is itself exposed as headerOrder
 * alongside three text views. Both inflate overloads end in bind, which checks the three text
 * views by id and throws on the first one absent.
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

public final class OrderHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as the private root; bind takes it from the root view by a cast, not
   * by an id lookup, so it can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout headerOrder;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvSelect;

  private OrderHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerOrder, @NonNull TextView tvClose, @NonNull TextView tvOrder,
      @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.headerOrder = headerOrder;
    this.tvClose = tvClose;
    this.tvOrder = tvOrder;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.order_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any id check, so a root that is not a ConstraintLayout fails with
      // a ClassCastException even when all three text views are present.
      ConstraintLayout headerOrder = (ConstraintLayout) rootView;

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      return new OrderHeaderItemBinding((ConstraintLayout) rootView, headerOrder, tvClose, tvOrder,
          tvSelect);
    }
    // id still holds the last lookup tried, so the message names the first missing view among
    // tv_close, tv_order and tv_select, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
