/*
 * Gives typed access to the four views of the loan-request fragment, plus the root: a progress
 * bar, the request list and two text views. inflate builds the tree from credit_loan_fragment and
 * passes it to bind. bind finds each view by id and throws if any is absent, so every field of a
 * returned binding is non-null.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binds the credit_loan_fragment layout: select-all and delete actions over the loan requests.
 */
public final class CreditLoanFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvRequests;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelect;

  /**
   * Reached only from bind, once all four views have been found.
   */
  private CreditLoanFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvRequests,
      @NonNull TextView tvDelete, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvRequests = rvRequests;
    this.tvDelete = tvDelete;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditLoanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditLoanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params.
    // Attachment, if asked for, happens below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.credit_loan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks progressBar, rv_requests, tv_delete and tv_select in that order. If tv_delete is
   * missing, the first two are found, id is R.id.tv_delete and the exception names that id.
   */
  @NonNull
  public static CreditLoanFragmentBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_requests;
      RecyclerView rvRequests = ViewBindings.findChildViewById(rootView, id);
      if (rvRequests == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      return new CreditLoanFragmentBinding((ConstraintLayout) rootView, progressBar, rvRequests,
          tvDelete, tvSelect);
    }
    // The resource name, not the bare integer, goes into the message so the absent view can be
    // found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
