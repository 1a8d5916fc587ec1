/*
 * Gives typed access to the add-loan form's views through final fields, so callers never call
 * findViewById themselves. Both inflate overloads load the layout and pass its root to bind. bind
 * looks up every required child by id and throws a NullPointerException naming the first one that
 * is absent. The constructor runs only after all lookups succeed, so no field of a built instance
 * is null, and getRoot returns the same ConstraintLayout that bind received.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Binds the activity_add_loan layout: the loan amount, branch and comment form with its
 * maximum-amount tip and submit button.
 */
public final class ActivityAddLoanBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; typed as the layout's top-level ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bAmountQuestion;

  @NonNull
  public final Button bSubmit;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etComment;

  /**
   * Typed as the third-party MaterialSpinner, so if spinner_branch names another widget class,
   * bind's assignment throws ClassCastException instead of yielding null.
   */
  @NonNull
  public final MaterialSpinner spinnerBranch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvMaxAmount;

  /**
   * Private, so instances come only from bind, which passes every argument non-null.
   */
  private ActivityAddLoanBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bAmountQuestion, @NonNull Button bSubmit, @NonNull EditText etAmount,
      @NonNull EditText etComment, @NonNull MaterialSpinner spinnerBranch, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView tvAccount, @NonNull TextView tvMaxAmount) {
    this.rootView = rootView;
    this.bAmountQuestion = bAmountQuestion;
    this.bSubmit = bSubmit;
    this.etAmount = etAmount;
    this.etComment = etComment;
    this.spinnerBranch = spinnerBranch;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvAccount = tvAccount;
    this.tvMaxAmount = tvMaxAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLoanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout parameters here; attaching is always left to the next step,
    // so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_add_loan, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws while the root may already sit
    // inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddLoanBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    // id is set before each lookup so that, when a break leaves the block, it still holds the
    // failing id; with etComment absent, id equals R.id.etComment and that name is reported.
    missingId: {
      id = R.id.bAmountQuestion;
      // findChildViewById searches only the root's children and their descendants, never the root
      // itself; if the root is not a ViewGroup, every lookup returns null and bAmountQuestion is
      // the first one reported.
      Button bAmountQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bAmountQuestion == null) {
        break missingId;
      }

      id = R.id.bSubmit;
      Button bSubmit = ViewBindings.findChildViewById(rootView, id);
      if (bSubmit == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.spinner_branch;
      MaterialSpinner spinnerBranch = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBranch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_maxAmount;
      TextView tvMaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAmount == null) {
        break missingId;
      }

      // Reached only once all nine lookups succeed; the cast throws ClassCastException if the view
      // given to bind is not a ConstraintLayout.
      return new ActivityAddLoanBinding((ConstraintLayout) rootView, bAmountQuestion, bSubmit,
          etAmount, etComment, spinnerBranch, toolbar, toolbarTitle, tvAccount, tvMaxAmount);
    }
    // getResourceName returns the full package:type/entry name of the failing id; for an id these
    // resources do not know, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
