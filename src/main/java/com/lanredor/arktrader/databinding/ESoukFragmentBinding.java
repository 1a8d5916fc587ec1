/*
 * Holds one RecyclerView under a ConstraintLayout root. inflate builds the tree from
 * e_souk_fragment, and bind finds rv_souk, throwing with the id's name if it is absent.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binds the e_souk_fragment layout: the e-souk catalogue list.
 */
public final class ESoukFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * No adapter is set here, so the list shows no rows until the caller attaches one.
   */
  @NonNull
  public final RecyclerView rvSouk;

  private ESoukFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvSouk) {
    this.rootView = rootView;
    this.rvSouk = rvSouk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ESoukFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ESoukFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done below, and only when asked for.
    View root = inflater.inflate(R.layout.e_souk_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is one lookup: a layout without rv_souk always reaches the throw, with id still set to
   * R.id.rv_souk.
   */
  @NonNull
  public static ESoukFragmentBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.rv_souk;
      RecyclerView rvSouk = ViewBindings.findChildViewById(rootView, id);
      if (rvSouk == null) {
        break missingId;
      }

      // The cast requires the root of e_souk_fragment to be a ConstraintLayout.
      return new ESoukFragmentBinding((ConstraintLayout) rootView, rvSouk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
