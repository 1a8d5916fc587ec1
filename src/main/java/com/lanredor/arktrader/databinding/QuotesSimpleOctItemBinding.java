/*
 * Wraps the quotes_simple_oct_item layout without exposing any child: an instance keeps only the
 * root ConstraintLayout and returns it from getRoot. inflate creates the tree and passes it to
 * bind. bind rejects null and casts the root, and does no id lookups that could report a missing
 * view.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanredor.arktrader.R;

public final class QuotesSimpleOctItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private QuotesSimpleOctItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotesSimpleOctItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesSimpleOctItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Adding to it happens below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.quotes_simple_oct_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuotesSimpleOctItemBinding bind(@NonNull View rootView) {
    // @NonNull does not stop a null at run time, so this check turns it into a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new QuotesSimpleOctItemBinding((ConstraintLayout) rootView);
  }
}
