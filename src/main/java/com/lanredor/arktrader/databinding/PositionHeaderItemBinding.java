/*
 * Gives typed access to the views of position_header_item: its ConstraintLayout root, exposed both
 * through getRoot and as headerPosition, and three text views. bind finds tv_close, tv_position
 * and tv_select in that order and throws NullPointerException naming the first one absent.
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

public final class PositionHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself, not a child, so it is the same view as getRoot().
   */
  @NonNull
  public final ConstraintLayout headerPosition;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvSelect;

  private PositionHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerPosition, @NonNull TextView tvClose,
      @NonNull TextView tvPosition, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.headerPosition = headerPosition;
    this.tvClose = tvClose;
    this.tvPosition = tvPosition;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; it is also passed to the inflater so the
   * root gets matching layout params.
   */
  @NonNull
  public static PositionHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.position_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast below throws ClassCastException otherwise.
   */
  @NonNull
  public static PositionHeaderItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id that was not found.
    int id;
    // Each failed lookup breaks out of this block; id then names the view that was missing.
    missingId: {
      ConstraintLayout headerPosition = (ConstraintLayout) rootView;

      // Checked first, so if tv_close and tv_select are both missing, the message names tv_close.
      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      return new PositionHeaderItemBinding((ConstraintLayout) rootView, headerPosition, tvClose,
          tvPosition, tvSelect);
    }
    // Produces a message such as one ending in id/tv_select, which is easier to trace than the
    // numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
