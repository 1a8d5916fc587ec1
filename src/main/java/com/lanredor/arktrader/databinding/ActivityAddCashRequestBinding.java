/*
 * Binds the views of the cash-request layout to typed final fields, so callers reach each widget
 * without casting or searching by id. inflate creates the tree from
 * R.layout.activity_add_cash_request and passes its root to bind, or callers pass an existing tree
 * to bind themselves. bind resolves each required child in a fixed order and builds the object
 * only if all are found; otherwise it throws with the name of the first missing id. getRoot
 * returns the top ConstraintLayout.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
 * One reference per required view, all final and assigned only in the private constructor.
 */
public final class ActivityAddCashRequestBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as ConstraintLayout instead of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Names follow the layout ids in camel case: tv_accountLbl becomes tvAccountLbl and cl_branch
   * becomes clBranch, while bAmountQuestion and etAmount keep their spelling.
   */
  @NonNull
  public final Button bAmountQuestion;

  @NonNull
  public final Button bSubmit;

  @NonNull
  public final ConstraintLayout clAccount;

  @NonNull
  public final ConstraintLayout clAmount;

  @NonNull
  public final ConstraintLayout clBranch;

  @NonNull
  public final ConstraintLayout clComment;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final LinearLayout llRequest;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final ScrollView nsvContent;

  @NonNull
  public final MaterialSpinner spinnerBranch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountLbl;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBranchLbl;

  @NonNull
  public final TextView tvComment;

  /**
   * Reachable only from bind, after every lookup has succeeded. Parameters are positional, so
   * their order must match the argument list in bind.
   */
  private ActivityAddCashRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bAmountQuestion, @NonNull Button bSubmit, @NonNull ConstraintLayout clAccount,
      @NonNull ConstraintLayout clAmount, @NonNull ConstraintLayout clBranch,
      @NonNull ConstraintLayout clComment, @NonNull EditText etAmount, @NonNull EditText etComment,
      @NonNull LinearLayout llRequest, @NonNull LinearLayout llSubmit, @NonNull ScrollView nsvContent,
      @NonNull MaterialSpinner spinnerBranch, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView tvAccount, @NonNull TextView tvAccountLbl,
      @NonNull TextView tvAmount, @NonNull TextView tvBranchLbl, @NonNull TextView tvComment) {
    this.rootView = rootView;
    this.bAmountQuestion = bAmountQuestion;
    this.bSubmit = bSubmit;
    this.clAccount = clAccount;
    this.clAmount = clAmount;
    this.clBranch = clBranch;
    this.clComment = clComment;
    this.etAmount = etAmount;
    this.etComment = etComment;
    this.llRequest = llRequest;
    this.llSubmit = llSubmit;
    this.nsvContent = nsvContent;
    this.spinnerBranch = spinnerBranch;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvAccount = tvAccount;
    this.tvAccountLbl = tvAccountLbl;
    this.tvAmount = tvAmount;
    this.tvBranchLbl = tvBranchLbl;
    this.tvComment = tvComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds an unattached tree with no parent, so the root's layout_ attributes are not applied
   * against a container.
   */
  @NonNull
  public static ActivityAddCashRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCashRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's root instead of the parent.
    // Attaching, if requested, happens separately below.
    View root = inflater.inflate(R.layout.activity_add_cash_request, parent, false);
    // Requesting attachment with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a binding with all views present or throws; it never returns null.
   */
  @NonNull
  public static ActivityAddCashRequestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name below.
    int id;
    // A failed lookup breaks out with id set to the id that failed. The return inside is reached
    // only when all lookups succeed, so the lines after the block run only on failure.
    missingId: {
      id = R.id.bAmountQuestion;
      // The lookup searches below rootView, and the generic result is cast on assignment, so a
      // view of the wrong class throws ClassCastException here. When several views are missing,
      // only the first in this order is reported.
      Button bAmountQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bAmountQuestion == null) {
        break missingId;
      }

      id = R.id.bSubmit;
      Button bSubmit = ViewBindings.findChildViewById(rootView, id);
      if (bSubmit == null) {
        break missingId;
      }

      id = R.id.cl_account;
      ConstraintLayout clAccount = ViewBindings.findChildViewById(rootView, id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.cl_amount;
      ConstraintLayout clAmount = ViewBindings.findChildViewById(rootView, id);
      if (clAmount == null) {
        break missingId;
      }

      id = R.id.cl_branch;
      ConstraintLayout clBranch = ViewBindings.findChildViewById(rootView, id);
      if (clBranch == null) {
        break missingId;
      }

      id = R.id.cl_comment;
      ConstraintLayout clComment = ViewBindings.findChildViewById(rootView, id);
      if (clComment == null) {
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

      id = R.id.ll_request;
      LinearLayout llRequest = ViewBindings.findChildViewById(rootView, id);
      if (llRequest == null) {
        break missingId;
      }

      id = R.id.llSubmit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      ScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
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

      id = R.id.tv_accountLbl;
      TextView tvAccountLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLbl == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_branchLbl;
      TextView tvBranchLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvBranchLbl == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout; any other root type makes this cast
      // throw.
      return new ActivityAddCashRequestBinding((ConstraintLayout) rootView, bAmountQuestion,
          bSubmit, clAccount, clAmount, clBranch, clComment, etAmount, etComment, llRequest,
          llSubmit, nsvContent, spinnerBranch, toolbar, toolbarTitle, tvAccount, tvAccountLbl,
          tvAmount, tvBranchLbl, tvComment);
    }
    // Converts the failing id to its package:type/entry name, so a missing etComment shows up as a
    // name ending in id/etComment rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
