/*
 * Wraps the views of the fragment_user_list_dialog layout in typed fields, so callers reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * overloads, both of which end in bind, or pass an already inflated root to bind directly. bind
 * looks up eight required children by id in a fixed order and builds the object only when all of
 * them are found. The first absent id stops it with a NullPointerException that names that
 * resource. The root is assumed to be a CoordinatorLayout, since bind casts it without a check.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class FragmentUserListDialogBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it with its concrete
   * CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView backImg;

  @NonNull
  public final LinearLayout bottomSheetAccount;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final RecyclerView rvUsers;

  @NonNull
  public final SearchView searchAccounts;

  @NonNull
  public final AppCompatTextView searchError;

  @NonNull
  public final LinearLayout selectedHeader;

  @NonNull
  public final AppCompatTextView selectedTxt;

  /**
   * Private, so every instance comes from bind, which passes a value for each field only after
   * every lookup has succeeded.
   */
  private FragmentUserListDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView backImg, @NonNull LinearLayout bottomSheetAccount,
      @NonNull View dividerLine, @NonNull RecyclerView rvUsers, @NonNull SearchView searchAccounts,
      @NonNull AppCompatTextView searchError, @NonNull LinearLayout selectedHeader,
      @NonNull AppCompatTextView selectedTxt) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.bottomSheetAccount = bottomSheetAccount;
    this.dividerLine = dividerLine;
    this.rvUsers = rvUsers;
    this.searchAccounts = searchAccounts;
    this.searchError = searchError;
    this.selectedHeader = selectedHeader;
    this.selectedTxt = selectedTxt;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and then added by hand, so root stays
    // the layout's own top view rather than becoming parent. A non-null parent still lets the
    // inflater build matching layout params.
    View root = inflater.inflate(R.layout.fragment_user_list_dialog, parent, false);
    // With attachToParent true, parent must be non-null despite the @Nullable mark, or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserListDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each break skips the return below, leaving id set to the lookup that failed. For example, if
    // back_img is found but bottomSheet_account is not, id holds R.id.bottomSheet_account when
    // control reaches the throw.
    missingId: {
      id = R.id.back_img;
      AppCompatImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.bottomSheet_account;
      LinearLayout bottomSheetAccount = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetAccount == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.rv_users;
      RecyclerView rvUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.search_accounts;
      SearchView searchAccounts = ViewBindings.findChildViewById(rootView, id);
      if (searchAccounts == null) {
        break missingId;
      }

      id = R.id.search_error;
      AppCompatTextView searchError = ViewBindings.findChildViewById(rootView, id);
      if (searchError == null) {
        break missingId;
      }

      id = R.id.selected_header;
      LinearLayout selectedHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectedHeader == null) {
        break missingId;
      }

      id = R.id.selected_txt;
      AppCompatTextView selectedTxt = ViewBindings.findChildViewById(rootView, id);
      if (selectedTxt == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups have passed, so a root of another type fails
      // here with a ClassCastException instead of a missing-view error.
      return new FragmentUserListDialogBinding((CoordinatorLayout) rootView, backImg,
          bottomSheetAccount, dividerLine, rvUsers, searchAccounts, searchError, selectedHeader,
          selectedTxt);
    }
    // Turns the int id back into its full resource name for the message, so the error names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
