/*
 * Exposes the views of the netdealpopuplayout layout as typed final fields. inflate builds the
 * layout and passes its root to bind. bind takes the root as clLayout, then looks up six children
 * by id and throws a NullPointerException with the resource name of the first one missing.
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

public final class NetdealpopuplayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot(); bind assigns it without a lookup.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * Declared as plain View, so any view class under divider_fourth satisfies bind.
   */
  @NonNull
  public final View dividerFourth;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgTransfer;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llTransfer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrade;

  private NetdealpopuplayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFourth,
      @NonNull ImageView imgClose, @NonNull ImageView imgTransfer,
      @NonNull LinearLayout llClose, @NonNull LinearLayout llTransfer, @NonNull TextView tvTitle,
      @NonNull TextView tvTrade) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerFourth = dividerFourth;
    this.imgClose = imgClose;
    this.imgTransfer = imgTransfer;
    this.llClose = llClose;
    this.llTransfer = llTransfer;
    this.tvTitle = tvTitle;
    this.tvTrade = tvTrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetdealpopuplayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetdealpopuplayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the popup's own ConstraintLayout; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.netdealpopuplayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ConstraintLayout root, or the first cast throws
   * ClassCastException before any id is checked.
   */
  @NonNull
  public static NetdealpopuplayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // No id is set before this cast; every break below follows an assignment to id, so the
      // failure path always reads a set value.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_fourth;
      View dividerFourth = ViewBindings.findChildViewById(rootView, id);
      if (dividerFourth == null) {
        break missingId;
      }

      id = R.id.img_close;
      // If the id names a view that is not an ImageView, this fails with ClassCastException rather
      // than returning null.
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_transfer;
      ImageView imgTransfer = ViewBindings.findChildViewById(rootView, id);
      if (imgTransfer == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_transfer;
      LinearLayout llTransfer = ViewBindings.findChildViewById(rootView, id);
      if (llTransfer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trade;
      TextView tvTrade = ViewBindings.findChildViewById(rootView, id);
      if (tvTrade == null) {
        break missingId;
      }

      // The root is passed twice: as the private root and as clLayout.
      return new NetdealpopuplayoutBinding((ConstraintLayout) rootView, clLayout, dividerFourth,
          imgClose, imgTransfer, llClose, llTransfer, tvTitle, tvTrade);
    }
    // Built from the last id assigned, which is the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
