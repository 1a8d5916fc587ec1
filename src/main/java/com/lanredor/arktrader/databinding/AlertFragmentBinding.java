/*
 * Binds the alert_fragment layout to six typed child views: a header container, a progress bar,
 * the alerts RecyclerView, a SearchView and two text views. Both inflate overloads inflate the
 * layout detached and pass its root to bind. bind looks up each child by id in field order. The
 * binding is built only when every lookup succeeds; otherwise bind throws a NullPointerException
 * whose message carries the resource name of the first id not found.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class AlertFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerPortrait;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAlerts;

  @NonNull
  public final SearchView searchAlert;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelect;

  private AlertFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerPortrait, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvAlerts, @NonNull SearchView searchAlert,
      @NonNull TextView tvDelete, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.headerPortrait = headerPortrait;
    this.progressBar = progressBar;
    this.rvAlerts = rvAlerts;
    this.searchAlert = searchAlert;
    this.tvDelete = tvDelete;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the caller must place getRoot() in
    // a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true and a null parent throws at addView. The inflate call
    // itself is always told not to attach, so root is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.alert_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If both header_portrait and rv_alerts are absent, only header_portrait is reported, because
    // it is checked first and the block is left at once.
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

      id = R.id.rv_alerts;
      RecyclerView rvAlerts = ViewBindings.findChildViewById(rootView, id);
      if (rvAlerts == null) {
        break missingId;
      }

      id = R.id.search_alert;
      SearchView searchAlert = ViewBindings.findChildViewById(rootView, id);
      if (searchAlert == null) {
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

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException.
      return new AlertFragmentBinding((ConstraintLayout) rootView, headerPortrait, progressBar,
          rvAlerts, searchAlert, tvDelete, tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
