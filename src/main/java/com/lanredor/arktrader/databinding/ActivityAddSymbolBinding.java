/*
 * Holds the add-symbol screen's three child views as final fields. These fields are filled only
 * when bind has found each one by id. inflate loads the layout, attaches it to a parent only on
 * request, and delegates to bind, which throws a NullPointerException naming the first view that
 * is missing.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binds the activity_add_symbol layout: a search field over the list of symbol groups.
 */
public final class ActivityAddSymbolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final SearchView searchSymbol;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is its only caller and passes only non-null views.
   */
  private ActivityAddSymbolBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvGroups, @NonNull SearchView searchSymbol, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rvGroups = rvGroups;
    this.searchSymbol = searchSymbol;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddSymbolBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddSymbolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; adding happens below, only on request and only once.
    View root = inflater.inflate(R.layout.activity_add_symbol, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddSymbolBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    // If search_symbol is absent, the block is left with id still equal to R.id.search_symbol, and
    // that name goes into the message.
    missingId: {
      id = R.id.rv_groups;
      RecyclerView rvGroups = ViewBindings.findChildViewById(rootView, id);
      if (rvGroups == null) {
        break missingId;
      }

      id = R.id.search_symbol;
      // The lookup is typed as the AndroidX appcompat SearchView, so a platform
      // android.widget.SearchView under this id makes the assignment throw ClassCastException.
      SearchView searchSymbol = ViewBindings.findChildViewById(rootView, id);
      if (searchSymbol == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new ActivityAddSymbolBinding((ConstraintLayout) rootView, rvGroups, searchSymbol,
          toolbar);
    }
    // For an id these resources do not know, getResourceName throws Resources.NotFoundException
    // rather than returning a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
