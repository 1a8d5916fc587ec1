/*
 * Wraps the net_deals_fragment layout: a ConstraintLayout root with a ProgressBar, a RecyclerView
 * and an appcompat SearchView, all three required. inflate creates the layout and passes its root
 * to bind. bind finds the three children by id in that order and throws a NullPointerException
 * naming the first one missing, so a returned binding always holds all three.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class NetDealsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvNetDeals;

  @NonNull
  public final SearchView searchNetDeals;

  private NetDealsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvNetDeals,
      @NonNull SearchView searchNetDeals) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvNetDeals = rvNetDeals;
    this.searchNetDeals = searchNetDeals;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetDealsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetDealsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's own ConstraintLayout; with a null parent, no layout params
    // are generated from the root's layout_* attributes.
    View root = inflater.inflate(R.layout.net_deals_fragment, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a ConstraintLayout root from net_deals_fragment; each child must match its declared
   * class, or its assignment throws ClassCastException.
   */
  @NonNull
  public static NetDealsFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_netDeals;
      RecyclerView rvNetDeals = ViewBindings.findChildViewById(rootView, id);
      if (rvNetDeals == null) {
        break missingId;
      }

      id = R.id.search_netDeals;
      SearchView searchNetDeals = ViewBindings.findChildViewById(rootView, id);
      if (searchNetDeals == null) {
        break missingId;
      }

      // Reached only after all three lookups returned views.
      return new NetDealsFragmentBinding((ConstraintLayout) rootView, progressBar, rvNetDeals,
          searchNetDeals);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
