/*
 * Binds the history_fragment screen: a CoordinatorLayout root holding an app bar with a collapsing
 * toolbar, a progress bar, a history RecyclerView, a SearchView and a NavigationTabStrip. The
 * inflate overloads build the tree and pass it to bind, which resolves the six children by id in
 * declaration order. bind returns a binding only when all six are present. Otherwise it throws a
 * NullPointerException naming the first missing id, so any layout edit that removes or renames one
 * of these ids fails at bind time, not at first use.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class HistoryFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final SearchView searchHistory;

  /**
   * A view from the third-party navigationtabstrip library, so the layout must declare that class
   * for tab_mode, or the typed lookup result will not match this field.
   */
  @NonNull
  public final NavigationTabStrip tabMode;

  private HistoryFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvHistory,
      @NonNull SearchView searchHistory, @NonNull NavigationTabStrip tabMode) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.progressBar = progressBar;
    this.rvHistory = rvHistory;
    this.searchHistory = searchHistory;
    this.tabMode = tabMode;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as calling the three-argument form with a null parent and false. Nothing is
    // attached, and the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that root is the layout's own CoordinatorLayout.
    // Attaching through the inflater would return parent instead, and the bind cast would then act
    // on the wrong view.
    View root = inflater.inflate(R.layout.history_fragment, parent, false);
    // When attachToParent is true, a null parent throws a NullPointerException here, before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block acts as a single exit for all six checks. A failed lookup breaks out with
    // id still set, and only full success reaches the return.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      // The lookup searches the whole tree beneath the root, so collapsing_toolbar is found even
      // when it sits inside app_bar_layout rather than directly under the root.
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.search_history;
      SearchView searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }

      id = R.id.tab_mode;
      NavigationTabStrip tabMode = ViewBindings.findChildViewById(rootView, id);
      if (tabMode == null) {
        break missingId;
      }

      // The root cast comes last, after all six children are confirmed, and throws
      // ClassCastException if the root is not a CoordinatorLayout.
      return new HistoryFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, progressBar, rvHistory, searchHistory, tabMode);
    }
    // Converts the failing numeric id to its resource name for the message. For example, a missing
    // tab_mode reports the name of R.id.tab_mode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
