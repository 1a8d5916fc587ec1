/*
 * Binds the cash_request_fragment layout to five typed views: a header container, a progress bar,
 * the requests RecyclerView and two text views. Inflation inflates the layout detached, optionally
 * attaches it, and hands the root to bind. bind looks up each child by id and stops at the first
 * one missing, throwing a NullPointerException with that id's resource name. Only a full set of
 * views produces a binding.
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

public final class CashRequestFragmentBinding implements ViewBinding {
  /**
   * The layout's root, cast from the view given to bind; getRoot returns it, and the other fields
   * are views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerPortrait;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvRequests;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelect;

  private CashRequestFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerPortrait, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvRequests, @NonNull TextView tvDelete, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.headerPortrait = headerPortrait;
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
  public static CashRequestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashRequestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout rather than the parent. With attachToParent
    // true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.cash_request_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashRequestFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order matters only for error reporting: when several views are missing, the first in
    // this sequence is the one named.
    missingId: {
      id = R.id.header_portrait;
      ConstraintLayout headerPortrait = ViewBindings.findChildViewById(rootView, id);
      if (headerPortrait == null) {
        break missingId;
      }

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

      return new CashRequestFragmentBinding((ConstraintLayout) rootView, headerPortrait,
          progressBar, rvRequests, tvDelete, tvSelect);
    }
    // For a missing tv_select this builds a name of the form package:id/tv_select and appends it
    // to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
