/*
 * Binds the cash_loan_item layout to six typed views: a check box, an inner ConstraintLayout and
 * four text views. The inflate overloads inflate the layout detached and pass its root to bind.
 * bind searches for each child by id in field order and returns a binding only when all six exist;
 * otherwise it throws a NullPointerException naming the first absent id. The fields are public and
 * final, fixed by the private constructor.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class CashLoanItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbRequest;

  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvEnable;

  @NonNull
  public final TextView tvReqDate;

  @NonNull
  public final TextView tvStatus;

  /**
   * Reached only from bind after all six lookups succeed, so no argument is null.
   */
  private CashLoanItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbRequest, @NonNull ConstraintLayout layoutMain,
      @NonNull TextView tvDetails, @NonNull TextView tvEnable, @NonNull TextView tvReqDate,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.cbRequest = cbRequest;
    this.layoutMain = layoutMain;
    this.tvDetails = tvDetails;
    this.tvEnable = tvEnable;
    this.tvReqDate = tvReqDate;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashLoanItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created with no parent layout
    // params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashLoanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. The inflater is told not to attach, so that
    // root is the layout root and not the parent.
    View root = inflater.inflate(R.layout.cash_loan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashLoanItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cb_request;
      AppCompatCheckBox cbRequest = ViewBindings.findChildViewById(rootView, id);
      if (cbRequest == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_enable;
      TextView tvEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvEnable == null) {
        break missingId;
      }

      // If tv_reqDate is missing, id still holds R.id.tv_reqDate at the break, and the error
      // message names it.
      id = R.id.tv_reqDate;
      TextView tvReqDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReqDate == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // ClassCastException results if rootView is not a ConstraintLayout.
      return new CashLoanItemBinding((ConstraintLayout) rootView, cbRequest, layoutMain, tvDetails,
          tvEnable, tvReqDate, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
