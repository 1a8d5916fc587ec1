/*
 * Builds a typed holder for the souk_header_item layout, either by inflating it or by binding an
 * already inflated view, and checks that the tv_header child exists before construction. Both
 * inflate overloads delegate to bind, so every instance comes from bind.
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

public final class SoukHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root view itself instead of
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout headerSouk;

  @NonNull
  public final TextView tvHeader;

  private SoukHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerSouk, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.headerSouk = headerSouk;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoukHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoukHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the layout's top view. A true flag needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.souk_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoukHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException, before tv_header
      // is looked up.
      ConstraintLayout headerSouk = (ConstraintLayout) rootView;

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      return new SoukHeaderItemBinding((ConstraintLayout) rootView, headerSouk, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
