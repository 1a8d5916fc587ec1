/*
 * Wraps the spinner_do_trade layout, whose root is a single TextView with no bound children, so
 * the binding carries only that root. inflate builds the view and passes it to bind, which rejects
 * null and casts; a root of any other type throws ClassCastException.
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

public final class SpinnerDoTradeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerDoTradeBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDoTradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDoTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to the next step so bind receives
    // the TextView, not parent.
    View root = inflater.inflate(R.layout.spinner_do_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDoTradeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpinnerDoTradeBinding((TextView) rootView);
  }
}
