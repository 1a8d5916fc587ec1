/*
 * Holds the resend and verify buttons and the e-mail and token fields of a dialog under a
 * LinearLayout root. inflate builds the tree from dialog_verification and hands it to bind. bind
 * finds btn_resend, btn_verify, et_email and et_token in turn and throws at the first missing one,
 * so a returned binding has all four.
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
 * Binds the dialog_verification layout: the e-mail and token that verify a new account.
 */
public final class DialogVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etToken;

  /**
   * Stores references only; it is called from bind after every lookup has returned non-null.
   */
  private DialogVerificationBinding(@NonNull LinearLayout rootView, @NonNull Button btnResend,
      @NonNull Button btnVerify, @NonNull EditText etEmail, @NonNull EditText etToken) {
    this.rootView = rootView;
    this.btnResend = btnResend;
    this.btnVerify = btnVerify;
    this.etEmail = etEmail;
    this.etToken = etToken;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params on the root and
    // leaves the add to attachToParent.
    View root = inflater.inflate(R.layout.dialog_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If et_email is missing, btn_resend and btn_verify are found and id is R.id.et_email at the
   * break. et_token is never looked up, and the message names et_email.
   */
  @NonNull
  public static DialogVerificationBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.btn_resend;
      Button btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_token;
      EditText etToken = ViewBindings.findChildViewById(rootView, id);
      if (etToken == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout.
      return new DialogVerificationBinding((LinearLayout) rootView, btnResend, btnVerify, etEmail,
          etToken);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps every public field non-null, as their annotations state.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
