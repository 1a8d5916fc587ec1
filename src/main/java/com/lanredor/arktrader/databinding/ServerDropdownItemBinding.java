/*
 * Binds the server_dropdown_item layout, a ConstraintLayout root with a TextView and an ImageView
 * that callers use through public fields. inflate builds the tree and passes it to bind. bind
 * finds both children by id in turn and builds the instance, which then only holds the root and
 * the two views. If a child is absent, bind throws a NullPointerException naming the first one
 * missing.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class ServerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountNameTxt;

  @NonNull
  public final ImageView removeAccountIV;

  private ServerDropdownItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountNameTxt, @NonNull ImageView removeAccountIV) {
    this.rootView = rootView;
    this.accountNameTxt = accountNameTxt;
    this.removeAccountIV = removeAccountIV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Adding to it happens next, so attachToParent
    // true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.server_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerDropdownItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in this order. If accountName_txt is present but removeAccount_IV is not, id
    // holds R.id.removeAccount_IV at the break. If both are absent, only accountName_txt is
    // reported.
    missingId: {
      id = R.id.accountName_txt;
      TextView accountNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (accountNameTxt == null) {
        break missingId;
      }

      id = R.id.removeAccount_IV;
      ImageView removeAccountIV = ViewBindings.findChildViewById(rootView, id);
      if (removeAccountIV == null) {
        break missingId;
      }

      // Reached only with both views found. The root is cast without a check, so a
      // non-ConstraintLayout root throws ClassCastException.
      return new ServerDropdownItemBinding((ConstraintLayout) rootView, accountNameTxt,
          removeAccountIV);
    }
    // getResourceName gives the package:type/name form of the id, so the message ends in the
    // missing view's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
