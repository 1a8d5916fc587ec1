/*
 * Holds the verify button and password field of a dialog whose root is a LinearLayout. inflate
 * builds the tree from dialog_confirm_password and hands it to bind. bind finds btn_verify and
 * et_password in that order and throws a NullPointerException naming the first absent one, so a
 * returned binding has no null field.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binds the dialog_confirm_password layout: the password asked for before the user is deleted.
 */
public final class DialogConfirmPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnVerify;

  /**
   * This code sets no input type and never reads the text, so any masking of the entry depends on
   * the layout.
   */
  @NonNull
  public final EditText etPassword;

  private DialogConfirmPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnVerify,
      @NonNull EditText etPassword) {
    this.rootView = rootView;
    this.btnVerify = btnVerify;
    this.etPassword = etPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent, while the
    // add is left to attachToParent.
    View root = inflater.inflate(R.layout.dialog_confirm_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which id is reported. With both views absent the message names
   * btn_verify, since the block is left at the first failure.
   */
  @NonNull
  public static DialogConfirmPasswordBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.btn_verify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      return new DialogConfirmPasswordBinding((LinearLayout) rootView, btnVerify, etPassword);
    }
    // getResourceName gives a package:id/name string for the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
