/*
 * Binds a layout holding one WebView under a ConstraintLayout root. inflate creates the tree and
 * bind finds web_view_deposit, throwing a NullPointerException with the view's resource name when
 * it is absent.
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

/**
 * Binds the deposit_fragment layout: the deposit page in a web view.
 */
public final class DepositFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webViewDeposit;

  /**
   * Only bind calls this, after the WebView lookup has succeeded.
   */
  private DepositFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView webViewDeposit) {
    this.rootView = rootView;
    this.webViewDeposit = webViewDeposit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepositFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepositFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Adding the root to it is left to attachToParent below,
    // which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.deposit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup the labeled block has one exit; a layout without web_view_deposit always
   * ends at the throw below.
   */
  @NonNull
  public static DepositFragmentBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.web_view_deposit;
      WebView webViewDeposit = ViewBindings.findChildViewById(rootView, id);
      if (webViewDeposit == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DepositFragmentBinding((ConstraintLayout) rootView, webViewDeposit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
