/*
 * Gives typed access to the two required children of the mails_fragment layout: a RecyclerView and
 * an appcompat SearchView under a ConstraintLayout root. Both inflate overloads end in bind. bind
 * resolves the two ids in order and throws a NullPointerException naming the first one that is
 * absent.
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

public final class MailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMails;

  @NonNull
  public final SearchView searchMails;

  private MailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMails, @NonNull SearchView searchMails) {
    this.rootView = rootView;
    this.rvMails = rvMails;
    this.searchMails = searchMails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root stays the ConstraintLayout that bind casts; the addView
    // below does any attaching.
    View root = inflater.inflate(R.layout.mails_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailsFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.rv_mails;
      RecyclerView rvMails = ViewBindings.findChildViewById(rootView, id);
      if (rvMails == null) {
        break missingId;
      }

      // This is the androidx.appcompat SearchView, so a framework android.widget.SearchView under
      // this id would fail the cast with ClassCastException.
      id = R.id.search_mails;
      SearchView searchMails = ViewBindings.findChildViewById(rootView, id);
      if (searchMails == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it needs no id of its own.
      return new MailsFragmentBinding((ConstraintLayout) rootView, rvMails, searchMails);
    }
    // id still holds search_mails or rv_mails, whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
