/*
 * Binds the children of the position_item layout to typed, final fields so that callers can reach
 * each view without their own findViewById calls. Callers either use one of the two inflate
 * methods, both of which end in bind, or they pass an already inflated root straight to bind. bind
 * looks up every child by ID in a fixed order. It either returns a fully populated binding or
 * throws, so a returned instance never holds a null view. The fields are set once in the private
 * constructor and are not changed afterwards.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class PositionItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same root object as clParent too, so the two refer to one
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbPosition;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ConstraintLayout clTime;

  @NonNull
  public final TextView labelComm;

  @NonNull
  public final TextView labelSl;

  @NonNull
  public final TextView labelTicket;

  @NonNull
  public final TextView labelTp;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPl;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSl;

  @NonNull
  public final TextView tvTicket;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTp;

  @NonNull
  public final TextView tvTypeAmount;

  @NonNull
  public final View vDivider;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is already
   * non-null and no check is repeated here.
   */
  private PositionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbPosition, @NonNull Guideline centerGuideline,
      @NonNull ConstraintLayout clParent, @NonNull ConstraintLayout clTime,
      @NonNull TextView labelComm, @NonNull TextView labelSl, @NonNull TextView labelTicket,
      @NonNull TextView labelTp, @NonNull ConstraintLayout layoutBottom,
      @NonNull ConstraintLayout layoutMain, @NonNull TextView tvComment,
      @NonNull TextView tvCommission, @NonNull TextView tvExpiry, @NonNull TextView tvName,
      @NonNull TextView tvPl, @NonNull TextView tvPrice, @NonNull TextView tvSl,
      @NonNull TextView tvTicket, @NonNull TextView tvTime, @NonNull TextView tvTp,
      @NonNull TextView tvTypeAmount, @NonNull View vDivider) {
    this.rootView = rootView;
    this.cbPosition = cbPosition;
    this.centerGuideline = centerGuideline;
    this.clParent = clParent;
    this.clTime = clTime;
    this.labelComm = labelComm;
    this.labelSl = labelSl;
    this.labelTicket = labelTicket;
    this.labelTp = labelTp;
    this.layoutBottom = layoutBottom;
    this.layoutMain = layoutMain;
    this.tvComment = tvComment;
    this.tvCommission = tvCommission;
    this.tvExpiry = tvExpiry;
    this.tvName = tvName;
    this.tvPl = tvPl;
    this.tvPrice = tvPrice;
    this.tvSl = tvSl;
    this.tvTicket = tvTicket;
    this.tvTime = tvTime;
    this.tvTp = tvTp;
    this.tvTypeAmount = tvTypeAmount;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here. Passing parent with false still lets it build layout
    // params from parent, and doing the attach by hand below means bind receives this layout's
    // root rather than the parent that attaching would return.
    View root = inflater.inflate(R.layout.position_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent throws here, before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup jumps out of this labelled block to the single error path after it. id
    // is set before each lookup, so after a break it still holds the ID that was not found.
    // Lookups run in the order written, so if several views are missing, only the first one in
    // this order is reported.
    missingId: {
      id = R.id.cb_position;
      // findChildViewById searches beneath rootView, and its result type comes from the
      // assignment. A view that has this ID but a different class fails with ClassCastException
      // rather than with the missing-view error.
      AppCompatCheckBox cbPosition = ViewBindings.findChildViewById(rootView, id);
      if (cbPosition == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      // This layout is the root itself rather than a child, so it is cast instead of looked up. A
      // root that is not a ConstraintLayout fails here with ClassCastException, after the first
      // two lookups have passed.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.cl_time;
      ConstraintLayout clTime = ViewBindings.findChildViewById(rootView, id);
      if (clTime == null) {
        break missingId;
      }

      id = R.id.label_comm;
      TextView labelComm = ViewBindings.findChildViewById(rootView, id);
      if (labelComm == null) {
        break missingId;
      }

      id = R.id.label_sl;
      TextView labelSl = ViewBindings.findChildViewById(rootView, id);
      if (labelSl == null) {
        break missingId;
      }

      id = R.id.label_ticket;
      TextView labelTicket = ViewBindings.findChildViewById(rootView, id);
      if (labelTicket == null) {
        break missingId;
      }

      id = R.id.label_tp;
      TextView labelTp = ViewBindings.findChildViewById(rootView, id);
      if (labelTp == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_commission;
      TextView tvCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tv_expiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pl;
      TextView tvPl = ViewBindings.findChildViewById(rootView, id);
      if (tvPl == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_sl;
      TextView tvSl = ViewBindings.findChildViewById(rootView, id);
      if (tvSl == null) {
        break missingId;
      }

      id = R.id.tv_ticket;
      TextView tvTicket = ViewBindings.findChildViewById(rootView, id);
      if (tvTicket == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tp;
      TextView tvTp = ViewBindings.findChildViewById(rootView, id);
      if (tvTp == null) {
        break missingId;
      }

      id = R.id.tv_typeAmount;
      TextView tvTypeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAmount == null) {
        break missingId;
      }

      id = R.id.v_divider;
      // Typed as plain View, so any widget class that carries this ID is accepted.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The root appears twice: once as rootView for
      // getRoot and once as clParent.
      return new PositionItemBinding((ConstraintLayout) rootView, cbPosition, centerGuideline,
          clParent, clTime, labelComm, labelSl, labelTicket, labelTp, layoutBottom, layoutMain,
          tvComment, tvCommission, tvExpiry, tvName, tvPl, tvPrice, tvSl, tvTicket, tvTime, tvTp,
          tvTypeAmount, vDivider);
    }
    // Converts the numeric ID left by the failed lookup into its resource name, so the message
    // shows a name in type/entry form, such as one ending in id/tv_pl, instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull promise. The local String
    // shares the label's name, which Java allows because labels and variables live in separate
    // namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
