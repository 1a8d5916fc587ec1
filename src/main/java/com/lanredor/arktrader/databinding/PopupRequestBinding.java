/*
 * Gives typed access to the views of the popup_request layout: the root ConstraintLayout, one
 * divider, delete and update icons with their LinearLayout rows, and a title text view. bind
 * resolves the six children in a fixed order and throws NullPointerException naming the first one
 * missing, so an instance exists only when all are present.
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

public final class PopupRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root cast to ConstraintLayout, not a separate child; it is the same object as rootView.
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

  /**
   * Private: only bind creates instances, once every view is found.
   */
  private PopupRequestBinding(@NonNull ConstraintLayout rootView,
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
  public static PopupRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so root is the layout itself; with attachToParent true,
   * parent must not be null because addView is called on it.
   */
  @NonNull
  public static PopupRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a ConstraintLayout, and NullPointerException
   * naming the first missing child otherwise.
   */
  @NonNull
  public static PopupRequestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id that was not found.
    int id;
    // Breaking out skips the return, so the lines after this block run only for a missing view.
    missingId: {
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.divider_first;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.img_delete;
      // If img_delete is absent the method stops here, and img_update and the later ids are never
      // looked up.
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

      return new PopupRequestBinding((ConstraintLayout) rootView, clLayout, dividerFirst,
          imgDelete, imgUpdate, llDelete, llUpdate, tvTitle);
    }
    // The numeric id becomes its full resource name, so a missing ll_update is reported as a name
    // ending in id/ll_update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
