/*
 * Gives typed, null-checked access to every view in the history_summary layout. inflate builds the
 * layout and hands its root to bind, and bind can also be called on a view already inflated from
 * that layout. bind looks up each required child by id and throws a NullPointerException naming
 * the first id it cannot find; otherwise it passes every view to the private constructor. A
 * constructed binding therefore never holds a missing view, and getRoot returns the top
 * ConstraintLayout for the caller to place in its hierarchy.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * All fields are final and set once, so an instance stays tied to the one view tree it was bound
 * to; a new inflation needs a new bind.
 */
public final class HistorySummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAdjustment;

  @NonNull
  public final ConstraintLayout clCommission;

  @NonNull
  public final ConstraintLayout clCredit;

  @NonNull
  public final ConstraintLayout clDeposit;

  @NonNull
  public final ConstraintLayout clProfit;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this is always the same object
   * that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout clSummary;

  @NonNull
  public final ConstraintLayout clWithdrawal;

  @NonNull
  public final TextView lblAdjustment;

  @NonNull
  public final TextView lblCommission;

  @NonNull
  public final TextView lblCredit;

  @NonNull
  public final TextView lblDeposit;

  @NonNull
  public final TextView lblProfit;

  @NonNull
  public final TextView lblWithdrawal;

  @NonNull
  public final TextView tvAdjustment;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvCredit;

  @NonNull
  public final TextView tvDeposit;

  @NonNull
  public final TextView tvProfit;

  @NonNull
  public final TextView tvWithdrawal;

  /**
   * Private so the only entry is bind, which has already null-checked every argument.
   */
  private HistorySummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdjustment, @NonNull ConstraintLayout clCommission,
      @NonNull ConstraintLayout clCredit, @NonNull ConstraintLayout clDeposit,
      @NonNull ConstraintLayout clProfit, @NonNull ConstraintLayout clSummary,
      @NonNull ConstraintLayout clWithdrawal, @NonNull TextView lblAdjustment,
      @NonNull TextView lblCommission, @NonNull TextView lblCredit, @NonNull TextView lblDeposit,
      @NonNull TextView lblProfit, @NonNull TextView lblWithdrawal, @NonNull TextView tvAdjustment,
      @NonNull TextView tvCommission, @NonNull TextView tvCredit, @NonNull TextView tvDeposit,
      @NonNull TextView tvProfit, @NonNull TextView tvWithdrawal) {
    this.rootView = rootView;
    this.clAdjustment = clAdjustment;
    this.clCommission = clCommission;
    this.clCredit = clCredit;
    this.clDeposit = clDeposit;
    this.clProfit = clProfit;
    this.clSummary = clSummary;
    this.clWithdrawal = clWithdrawal;
    this.lblAdjustment = lblAdjustment;
    this.lblCommission = lblCommission;
    this.lblCredit = lblCredit;
    this.lblDeposit = lblDeposit;
    this.lblProfit = lblProfit;
    this.lblWithdrawal = lblWithdrawal;
    this.tvAdjustment = tvAdjustment;
    this.tvCommission = tvCommission;
    this.tvCredit = tvCredit;
    this.tvDeposit = tvDeposit;
    this.tvProfit = tvProfit;
    this.tvWithdrawal = tvWithdrawal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes produce no layout params and nothing is
   * attached, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static HistorySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static HistorySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be generated for the root; attaching is left to
    // addView so that root stays the layout's own view, which bind casts, rather than the parent.
    View root = inflater.inflate(R.layout.history_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of history_summary, or the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static HistorySummaryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed;
    // lookups run in this fixed order, which decides which id is reported when several are absent.
    missingId: {
      id = R.id.cl_adjustment;
      // The result is cast at this assignment, so a view of another class under cl_adjustment
      // throws ClassCastException before the null check is reached.
      ConstraintLayout clAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (clAdjustment == null) {
        break missingId;
      }

      id = R.id.cl_commission;
      ConstraintLayout clCommission = ViewBindings.findChildViewById(rootView, id);
      if (clCommission == null) {
        break missingId;
      }

      id = R.id.cl_credit;
      ConstraintLayout clCredit = ViewBindings.findChildViewById(rootView, id);
      if (clCredit == null) {
        break missingId;
      }

      id = R.id.cl_deposit;
      ConstraintLayout clDeposit = ViewBindings.findChildViewById(rootView, id);
      if (clDeposit == null) {
        break missingId;
      }

      id = R.id.cl_profit;
      ConstraintLayout clProfit = ViewBindings.findChildViewById(rootView, id);
      if (clProfit == null) {
        break missingId;
      }

      // The root is this container, so it is cast rather than looked up; findChildViewById
      // searches only beneath the root and would never return it.
      ConstraintLayout clSummary = (ConstraintLayout) rootView;

      id = R.id.cl_withdrawal;
      ConstraintLayout clWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (clWithdrawal == null) {
        break missingId;
      }

      id = R.id.lbl_adjustment;
      TextView lblAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (lblAdjustment == null) {
        break missingId;
      }

      id = R.id.lbl_commission;
      TextView lblCommission = ViewBindings.findChildViewById(rootView, id);
      if (lblCommission == null) {
        break missingId;
      }

      id = R.id.lbl_credit;
      TextView lblCredit = ViewBindings.findChildViewById(rootView, id);
      if (lblCredit == null) {
        break missingId;
      }

      id = R.id.lbl_deposit;
      TextView lblDeposit = ViewBindings.findChildViewById(rootView, id);
      if (lblDeposit == null) {
        break missingId;
      }

      id = R.id.lbl_profit;
      TextView lblProfit = ViewBindings.findChildViewById(rootView, id);
      if (lblProfit == null) {
        break missingId;
      }

      id = R.id.lbl_withdrawal;
      TextView lblWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (lblWithdrawal == null) {
        break missingId;
      }

      id = R.id.tv_adjustment;
      TextView tvAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustment == null) {
        break missingId;
      }

      id = R.id.tv_commission;
      TextView tvCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tv_credit;
      TextView tvCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvCredit == null) {
        break missingId;
      }

      id = R.id.tv_deposit;
      TextView tvDeposit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeposit == null) {
        break missingId;
      }

      id = R.id.tv_profit;
      TextView tvProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvProfit == null) {
        break missingId;
      }

      id = R.id.tv_withdrawal;
      TextView tvWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawal == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views; rootView is passed twice, as the
      // private root and as clSummary.
      return new HistorySummaryBinding((ConstraintLayout) rootView, clAdjustment, clCommission,
          clCredit, clDeposit, clProfit, clSummary, clWithdrawal, lblAdjustment, lblCommission,
          lblCredit, lblDeposit, lblProfit, lblWithdrawal, tvAdjustment, tvCommission, tvCredit,
          tvDeposit, tvProfit, tvWithdrawal);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
