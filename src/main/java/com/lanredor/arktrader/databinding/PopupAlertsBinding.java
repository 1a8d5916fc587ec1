/*
 * Binds the popup_alerts layout: a title, a divider, two LinearLayouts and two ImageViews for
 * delete and update, under a root ConstraintLayout that is also exposed as clLayout. Callers get a
 * binding either from inflate, which inflates the layout and then calls bind, or by calling bind
 * on an existing root. bind resolves all six children before constructing anything, so a
 * half-filled binding is never returned.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class PopupAlertsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root by a cast rather than by id, so it cannot be
   * missing.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgUpdate;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final TextView tvTitle;

  private PopupAlertsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst,
      @NonNull ImageView imgDelete, @NonNull ImageView imgUpdate, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llUpdate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerFirst = dividerFirst;
    this.imgDelete = imgDelete;
    this.imgUpdate = imgUpdate;
    this.llDelete = llDelete;
    this.llUpdate = llUpdate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attaching happens through the
    // addView below when requested, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAlertsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast to ConstraintLayout comes first, so a wrong root type throws ClassCastException
      // before any child is checked.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      // Six lookups follow in this order. If img_update and ll_delete were both absent, id would
      // stop at img_update, and only that name would be reported.
      id = R.id.divider_first;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_update;
      ImageView imgUpdate = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdate == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopupAlertsBinding((ConstraintLayout) rootView, clLayout, dividerFirst, imgDelete,
          imgUpdate, llDelete, llUpdate, tvTitle);
    }
    // getResourceName maps the integer id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
