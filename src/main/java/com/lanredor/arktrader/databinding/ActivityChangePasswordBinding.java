/*
 * Gives typed access to the change-password form's views through final fields, built only by bind
 * once every required child is found. inflate loads the layout, attaches it to a parent only on
 * request, and calls bind. bind resolves the children by id in a fixed order and stops with a
 * NullPointerException naming the first absent one. getRoot returns the ConstraintLayout that bind
 * was given.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binds the activity_change_password layout: password type (login or transfer), current, new and
 * confirmed password, and the change button.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etCurrentPassword;

  @NonNull
  public final EditText etNewPassword;

  /**
   * Typed as RadioButton, so a different widget class under rLogin makes bind's assignment throw
   * ClassCastException.
   */
  @NonNull
  public final RadioButton rLogin;

  @NonNull
  public final RadioGroup rgPasswordType;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes from bind with all seven views already found.
   */
  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChangePassword, @NonNull EditText etConfirmPassword,
      @NonNull EditText etCurrentPassword, @NonNull EditText etNewPassword,
      @NonNull RadioButton rLogin, @NonNull RadioGroup rgPasswordType, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnChangePassword = btnChangePassword;
    this.etConfirmPassword = etConfirmPassword;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.rLogin = rLogin;
    this.rgPasswordType = rgPasswordType;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs even after attaching, so a failure leaves the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    // Lookups follow the order below, so if both et_current_password and toolbar were missing,
    // only et_current_password would be reported.
    missingId: {
      id = R.id.btn_changePassword;
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_current_password;
      EditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.rLogin;
      RadioButton rLogin = ViewBindings.findChildViewById(rootView, id);
      if (rLogin == null) {
        break missingId;
      }

      id = R.id.rg_password_type;
      RadioGroup rgPasswordType = ViewBindings.findChildViewById(rootView, id);
      if (rgPasswordType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All lookups passed; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, btnChangePassword,
          etConfirmPassword, etCurrentPassword, etNewPassword, rLogin, rgPasswordType, toolbar);
    }
    // getResourceName turns the failing id into its package:type/entry name, or throws
    // Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need not catch it; it signals a layout missing a view
    // this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
