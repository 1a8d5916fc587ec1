/*
 * Holds the verify button and code field of a dialog layout whose root is a LinearLayout. inflate
 * creates the tree from dialog_2fa_auth and passes it to bind. bind finds btn_verify, then
 * et_code, and throws before any binding is built, naming the first one missing.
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
 * Binds the dialog_2fa_auth layout: the two-factor code asked for at login.
 */
public final class Dialog2faAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnVerify;

  /**
   * A plain EditText; nothing here checks the length or format of what is typed into it.
   */
  @NonNull
  public final EditText etCode;

  private Dialog2faAuthBinding(@NonNull LinearLayout rootView, @NonNull Button btnVerify,
      @NonNull EditText etCode) {
    this.rootView = rootView;
    this.btnVerify = btnVerify;
    this.etCode = etCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Dialog2faAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Dialog2faAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params to the root without the inflater attaching it. Attachment is done
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_2fa_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If btn_verify is present and et_code absent, id holds R.id.et_code when the block is left, so
   * the message names et_code.
   */
  @NonNull
  public static Dialog2faAuthBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.btn_verify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast to succeed.
      return new Dialog2faAuthBinding((LinearLayout) rootView, btnVerify, etCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
