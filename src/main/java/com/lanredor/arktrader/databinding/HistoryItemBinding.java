/*
 * Binds one history_item row, a ConstraintLayout holding a guideline, two nested ConstraintLayouts
 * and fourteen TextViews, to typed fields. inflate builds the row, optionally attaches it to a
 * parent, and always passes it to bind. bind resolves the children one id at a time and keeps the
 * root itself as clParent. Any missing id stops binding with a NullPointerException naming that
 * id, so the row is either fully bound or not built at all. A caller such as a list adapter can
 * then fill the TextViews without null checks, because every field is guaranteed non-null.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class HistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A layout guideline found like any other child. It is held so code can read or move the split
   * position it marks.
   */
  @NonNull
  public final Guideline centerGuideline;

  /**
   * The same object as rootView. It is not looked up, so it is always present whenever the root
   * cast succeeds.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final TextView labelComm;

  @NonNull
  public final TextView labelSl;

  @NonNull
  public final TextView labelTicket;

  @NonNull
  public final TextView labelTp;

  /**
   * A nested ConstraintLayout found by id. Its children, like the other TextViews, are still
   * reached through the root-level search.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOpenPrice;

  @NonNull
  public final TextView tvOpenTime;

  @NonNull
  public final TextView tvPl;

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

  /**
   * Twenty arguments must be passed in exactly this order. The call in bind matches them by
   * position, so swapping two views of the same type would compile but bind the wrong widgets.
   */
  private HistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull ConstraintLayout clParent,
      @NonNull TextView labelComm, @NonNull TextView labelSl, @NonNull TextView labelTicket,
      @NonNull TextView labelTp, @NonNull ConstraintLayout layoutBottom,
      @NonNull ConstraintLayout layoutMain, @NonNull TextView tvComment,
      @NonNull TextView tvCommission, @NonNull TextView tvName, @NonNull TextView tvOpenPrice,
      @NonNull TextView tvOpenTime, @NonNull TextView tvPl, @NonNull TextView tvSl,
      @NonNull TextView tvTicket, @NonNull TextView tvTime, @NonNull TextView tvTp,
      @NonNull TextView tvTypeAmount) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.clParent = clParent;
    this.labelComm = labelComm;
    this.labelSl = labelSl;
    this.labelTicket = labelTicket;
    this.labelTp = labelTp;
    this.layoutBottom = layoutBottom;
    this.layoutMain = layoutMain;
    this.tvComment = tvComment;
    this.tvCommission = tvCommission;
    this.tvName = tvName;
    this.tvOpenPrice = tvOpenPrice;
    this.tvOpenTime = tvOpenTime;
    this.tvPl = tvPl;
    this.tvSl = tvSl;
    this.tvTicket = tvTicket;
    this.tvTime = tvTime;
    this.tvTp = tvTp;
    this.tvTypeAmount = tvTypeAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience overload with no parent. The row is created detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that root is the row's ConstraintLayout. It is attached
    // afterwards only if requested.
    View root = inflater.inflate(R.layout.history_item, parent, false);
    // Passing true with a null parent throws a NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run in field order, starting with center_guideline. The first failure breaks out with
    // id holding that lookup's resource id, and later ids are left unchecked.
    missingId: {
      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, since the child search only looks beneath
      // rootView. A root that is not a ConstraintLayout throws ClassCastException here, after
      // center_guideline has been found.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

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

      // Nested layouts are searched by id like the leaf TextViews. The search spans all
      // descendants, so views inside layout_bottom or layout_main are still found from the root.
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

      // tv_name is looked up here, in the middle of the sequence. With both tv_comment and tv_name
      // absent, the error reports only tv_comment, which is checked first.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_openPrice;
      TextView tvOpenPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenPrice == null) {
        break missingId;
      }

      id = R.id.tv_openTime;
      TextView tvOpenTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenTime == null) {
        break missingId;
      }

      id = R.id.tv_pl;
      TextView tvPl = ViewBindings.findChildViewById(rootView, id);
      if (tvPl == null) {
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

      // The last of the eighteen lookups. Reaching past it means every listed id resolved to a
      // view of the declared type.
      id = R.id.tv_typeAmount;
      TextView tvTypeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAmount == null) {
        break missingId;
      }

      // The root is cast again, the same cast that produced clParent. By this point it has already
      // succeeded, so it cannot fail here.
      return new HistoryItemBinding((ConstraintLayout) rootView, centerGuideline, clParent,
          labelComm, labelSl, labelTicket, labelTp, layoutBottom, layoutMain, tvComment,
          tvCommission, tvName, tvOpenPrice, tvOpenTime, tvPl, tvSl, tvTicket, tvTime, tvTp,
          tvTypeAmount);
    }
    // Builds the message from the resource name of the first missing id. For example, if only
    // tv_tp is absent, the message ends with the name of R.id.tv_tp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
