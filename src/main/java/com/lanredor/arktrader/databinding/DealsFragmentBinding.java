/*
 * Holds the deals list and its search view, found under a ConstraintLayout root. inflate creates
 * the tree from deals_fragment and hands it to bind. bind finds rv_deals and then search_deals,
 * and builds the binding only when both exist; otherwise it throws, naming the first one missing.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binds the deals_fragment layout: a search field over the positions and orders list.
 */
public final class DealsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDeals;

  /**
   * This is the androidx appcompat SearchView, not android.widget.SearchView, so callers must use
   * the appcompat listener types with it.
   */
  @NonNull
  public final SearchView searchDeals;

  private DealsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvDeals,
      @NonNull SearchView searchDeals) {
    this.rootView = rootView;
    this.rvDeals = rvDeals;
    this.searchDeals = searchDeals;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DealsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout params
    // while leaving the add to the check below.
    View root = inflater.inflate(R.layout.deals_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If rv_deals is present but search_deals is not, id ends as R.id.search_deals and that name
   * goes into the exception. If rv_deals is absent, search_deals is never looked up.
   */
  @NonNull
  public static DealsFragmentBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.rv_deals;
      RecyclerView rvDeals = ViewBindings.findChildViewById(rootView, id);
      if (rvDeals == null) {
        break missingId;
      }

      id = R.id.search_deals;
      SearchView searchDeals = ViewBindings.findChildViewById(rootView, id);
      if (searchDeals == null) {
        break missingId;
      }

      return new DealsFragmentBinding((ConstraintLayout) rootView, rvDeals, searchDeals);
    }
    // Only reached through a break, so id always holds the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
