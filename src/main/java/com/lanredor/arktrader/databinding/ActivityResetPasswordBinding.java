/*
 * Holds typed references to the fourteen views of the password-reset screen and to its root, so
 * callers can reach them without doing their own lookups. Callers get an instance in one of two
 * ways: through inflate, which builds the view tree from activity_reset_password and hands it to
 * bind, or through bind alone on a tree that is already inflated. bind is the only caller of the
 * private constructor. Every field is set once there and never changes, so a binding stays tied to
 * the one tree it was made from.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the activity_reset_password layout: the e-mail step, then the token, user name and new
 * password step.
 */
public final class ActivityResetPasswordBinding implements ViewBinding {
  /**
   * The root of the inflated tree, kept private and exposed only through getRoot. bind casts it to
   * ConstraintLayout, so a layout whose root is another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final ConstraintLayout clConfirmPassword;

  @NonNull
  public final ConstraintLayout clVerify;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etToken;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout tokenLayout;

  @NonNull
  public final Toolbar toolbarResetPassword;

  /**
   * Private so that instances come only from bind, after every view has been found. It only stores
   * the references and checks nothing itself.
   */
  private ActivityResetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnReset,
      @NonNull Button btnVerify, @NonNull ConstraintLayout clConfirmPassword,
      @NonNull ConstraintLayout clVerify, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputEditText etConfirmPassword, @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etToken,
      @NonNull TextInputEditText etUsername, @NonNull TextInputLayout passwordLayout,
      @NonNull ProgressBar progressBar, @NonNull TextInputLayout tokenLayout,
      @NonNull Toolbar toolbarResetPassword) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnVerify = btnVerify;
    this.clConfirmPassword = clConfirmPassword;
    this.clVerify = clVerify;
    this.emailLayout = emailLayout;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etToken = etToken;
    this.etUsername = etUsername;
    this.passwordLayout = passwordLayout;
    this.progressBar = progressBar;
    this.tokenLayout = tokenLayout;
    this.toolbarResetPassword = toolbarResetPassword;
  }

  /**
   * This is the view to show, for example with setContentView; the fields above all live under it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent;
   * the caller then places the tree itself.
   */
  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Passing false keeps the inflater from adding the view, which is done below instead.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a missing view throws with the root already added
    // to parent.
    return bind(root);
  }

  /**
   * Looks up each required view under rootView by id, in the fixed order below, and builds the
   * binding only when all fourteen are found. For example, if et_email is absent, btn_reset
   * through et_confirm_password have been found, id holds R.id.et_email, the break leaves the
   * block and the exception names that id.
   */
  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. id is assigned
    // before each lookup, so it always names the view that was not found.
    missingId: {
      id = R.id.btn_reset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.cl_confirm_password;
      ConstraintLayout clConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (clConfirmPassword == null) {
        break missingId;
      }

      id = R.id.cl_verify;
      ConstraintLayout clVerify = ViewBindings.findChildViewById(rootView, id);
      if (clVerify == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      TextInputEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_token;
      TextInputEditText etToken = ViewBindings.findChildViewById(rootView, id);
      if (etToken == null) {
        break missingId;
      }

      id = R.id.et_username;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.token_layout;
      TextInputLayout tokenLayout = ViewBindings.findChildViewById(rootView, id);
      if (tokenLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_reset_password;
      Toolbar toolbarResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (toolbarResetPassword == null) {
        break missingId;
      }

      // Reaching this line means no lookup returned null; the cast still needs the layout root to
      // be a ConstraintLayout.
      return new ActivityResetPasswordBinding((ConstraintLayout) rootView, btnReset, btnVerify,
          clConfirmPassword, clVerify, emailLayout, etConfirmPassword, etEmail, etPassword, etToken,
          etUsername, passwordLayout, progressBar, tokenLayout, toolbarResetPassword);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message shows a
    // readable view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a binding with a null field, keeps every @NonNull field
    // true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
