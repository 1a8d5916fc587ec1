/*
 * Binds the three required children of the account_fragment layout, a ProgressBar, a RecyclerView
 * and a SearchView, to typed fields. inflate builds the view tree and passes its root to bind.
 * bind checks each id in turn and throws a NullPointerException naming the first absent one.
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

public final class AccountFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final SearchView searchAccounts;

  /**
   * Reached only from bind, once all three lookups have returned non-null views.
   */
  private AccountFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvAccount,
      @NonNull SearchView searchAccounts) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvAccount = rvAccount;
    this.searchAccounts = searchAccounts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the optional addView below does that, and
    // it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order progressBar, rv_account, search_accounts decides which id the error names when
      // several are absent.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_account;
      RecyclerView rvAccount = ViewBindings.findChildViewById(rootView, id);
      if (rvAccount == null) {
        break missingId;
      }

      // SearchView here is the AppCompat class; a platform android.widget.SearchView under this id
      // fails the typed assignment with ClassCastException.
      id = R.id.search_accounts;
      SearchView searchAccounts = ViewBindings.findChildViewById(rootView, id);
      if (searchAccounts == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after the children are found.
      return new AccountFragmentBinding((ConstraintLayout) rootView, progressBar, rvAccount,
          searchAccounts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
