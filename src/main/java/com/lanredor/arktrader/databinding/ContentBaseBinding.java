/*
 * Binds the content_base layout, whose root is a ConstraintLayout with no child views declared for
 * binding, so the binding holds only the root.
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

public final class ContentBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentBaseBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the layout root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.content_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentBaseBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is that the view itself is non-null; the cast
    // below throws ClassCastException if it is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentBaseBinding((ConstraintLayout) rootView);
  }
}
