/*
 * Wraps the quotes_simple_land_oct_item layout, which exposes no child views: an instance holds
 * only the root ConstraintLayout. inflate builds the tree and hands it to bind, which checks for
 * null and casts the root. There are no id lookups that could fail.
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

public final class QuotesSimpleLandOctItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private QuotesSimpleLandOctItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotesSimpleLandOctItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesSimpleLandOctItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so attachToParent true with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.quotes_simple_land_oct_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuotesSimpleLandOctItemBinding bind(@NonNull View rootView) {
    // The check runs even with the @NonNull annotation, since that annotation is not enforced at
    // run time. A null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only other check: a root of another view type throws ClassCastException.
    return new QuotesSimpleLandOctItemBinding((ConstraintLayout) rootView);
  }
}
