/*
 * Wraps a layout whose root is itself a TextView and has no child views to look up, so the binding
 * holds only that root. bind checks for null and casts; nothing else in it can fail.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanredor.arktrader.R;

/**
 * Binds the deals_empty_item layout, the row shown when a deals list is empty.
 */
public final class DealsEmptyItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Called only by bind.
   */
  private DealsEmptyItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DealsEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DealsEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.deals_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealsEmptyItemBinding bind(@NonNull View rootView) {
    // This is the only check, since there are no child ids to search for. A null root fails at
    // once with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast needs the root of deals_empty_item to be a TextView; any other view type raises
    // ClassCastException.
    return new DealsEmptyItemBinding((TextView) rootView);
  }
}
