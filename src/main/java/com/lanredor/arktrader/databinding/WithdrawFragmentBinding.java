/*
 * Binds the withdraw_fragment layout, whose ConstraintLayout root holds one WebView that callers
 * reach through webViewWithdraw. inflate builds the tree, and bind checks that the WebView is
 * present, throwing with its id name when it is not.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class WithdrawFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webViewWithdraw;

  private WithdrawFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView webViewWithdraw) {
    this.rootView = rootView;
    this.webViewWithdraw = webViewWithdraw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WithdrawFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. When attaching is asked for,
    // the view is added to the non-null parent by the addView call that follows.
    View root = inflater.inflate(R.layout.withdraw_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithdrawFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.webView_withdraw;
      WebView webViewWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (webViewWithdraw == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after the WebView was found, so a missing
      // WebView is reported before a wrong root type.
      return new WithdrawFragmentBinding((ConstraintLayout) rootView, webViewWithdraw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
