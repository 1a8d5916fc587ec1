/*
 * Binds the activity_server_list layout to typed fields, so callers reach its seven views without
 * calling findViewById themselves. Either inflate overload inflates the layout and passes the root
 * to bind. bind looks up each required child by id in a fixed order and builds the binding only if
 * every child is present. A missing child ends the lookup with a NullPointerException that names
 * that id, so a caller never receives a binding with an empty field.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class ActivityServerListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; the public fields are views found beneath
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvServerList;

  @NonNull
  public final EditText serverSearch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvServers;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityServerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView rvServerList, @NonNull EditText serverSearch,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull TextView tvServers) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.rvServerList = rvServerList;
    this.serverSearch = serverSearch;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvServers = tvServers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root is left detached for the caller to
    // place, for example with setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the root by hand keeps the returned view as the layout's own
    // root: LayoutInflater returns the parent instead when told to attach, and bind needs the
    // root. A given parent still supplies layout params. When attachToParent is true, parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_server_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so after a break, id names the view that was not
    // found; views are checked in this order and only the first missing one is reported.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvServerList;
      RecyclerView rvServerList = ViewBindings.findChildViewById(rootView, id);
      if (rvServerList == null) {
        break missingId;
      }

      id = R.id.server_search;
      EditText serverSearch = ViewBindings.findChildViewById(rootView, id);
      if (serverSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_servers;
      TextView tvServers = ViewBindings.findChildViewById(rootView, id);
      if (tvServers == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a ConstraintLayout, as when
      // bind is given the root of another layout.
      return new ActivityServerListBinding((ConstraintLayout) rootView, progressBar, refreshLayout,
          rvServerList, serverSearch, toolbar, toolbarTitle, tvServers);
    }
    // getResourceName yields a name of the form package:type/entry, so a missing toolbar gives a
    // message ending in :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
