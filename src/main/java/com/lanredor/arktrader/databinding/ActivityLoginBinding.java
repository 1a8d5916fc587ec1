/*
 * Gives the login screen typed, final references to its eleven required child views. Either
 * inflate overload loads the layout and calls bind. bind checks each id in turn and throws a
 * NullPointerException naming the first one missing, so a built instance has no null field. The
 * user name field is kept as an AutoCompleteTextView and the server row as a LinearLayout, so
 * callers use their own APIs without casting. getRoot returns the ConstraintLayout that bind
 * received.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binds the activity_login layout: server picker, user name with saved-account drop-down,
 * password, remember-me and the login, register and real-account buttons.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as the root ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnReal;

  @NonNull
  public final CheckBox chbRemember;

  @NonNull
  public final EditText etPassword;

  /**
   * AutoCompleteTextView extends EditText, so text access works as for etPassword, and the
   * drop-down and adapter methods are available without a cast.
   */
  @NonNull
  public final AutoCompleteTextView etUsername;

  @NonNull
  public final Button registerBtn;

  /**
   * A container typed as LinearLayout; any views inside it other than text_server get no fields
   * here.
   */
  @NonNull
  public final LinearLayout serverLayout;

  @NonNull
  public final TextView textServer;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvUseBiometrics;

  /**
   * Private; bind supplies every argument only after its lookup returned non-null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnReal, @NonNull CheckBox chbRemember, @NonNull EditText etPassword,
      @NonNull AutoCompleteTextView etUsername, @NonNull Button registerBtn,
      @NonNull LinearLayout serverLayout, @NonNull TextView textServer,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvOr,
      @NonNull TextView tvUseBiometrics) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnReal = btnReal;
    this.chbRemember = chbRemember;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.registerBtn = registerBtn;
    this.serverLayout = serverLayout;
    this.textServer = textServer;
    this.tvForgetPassword = tvForgetPassword;
    this.tvOr = tvOr;
    this.tvUseBiometrics = tvUseBiometrics;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so nothing is attached and the root's layout attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the optional add below happens at most once.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException on this call.
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws while the root may already be in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    // id always holds the most recent id tried; if tv_or were absent, the block would exit with id
    // equal to R.id.tv_or and that name would be reported.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_real;
      Button btnReal = ViewBindings.findChildViewById(rootView, id);
      if (btnReal == null) {
        break missingId;
      }

      id = R.id.chb_remember;
      CheckBox chbRemember = ViewBindings.findChildViewById(rootView, id);
      if (chbRemember == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      // If et_username is a plain EditText in the layout, this assignment throws
      // ClassCastException rather than yielding null.
      AutoCompleteTextView etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.register_btn;
      Button registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.server_layout;
      LinearLayout serverLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverLayout == null) {
        break missingId;
      }

      id = R.id.text_server;
      TextView textServer = ViewBindings.findChildViewById(rootView, id);
      if (textServer == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_or;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tv_use_biometrics;
      TextView tvUseBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (tvUseBiometrics == null) {
        break missingId;
      }

      // Reached once all eleven lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnLogin, btnReal, chbRemember,
          etPassword, etUsername, registerBtn, serverLayout, textServer, tvForgetPassword, tvOr,
          tvUseBiometrics);
    }
    // For an id these resources lack, getResourceName throws Resources.NotFoundException, which
    // replaces the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception whose message ends with the failing view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
