/*
 * Binds the popup_history_script_filter layout, a title over a RecyclerView, and also exposes the
 * root ConstraintLayout as clLayout. inflate builds the layout and passes its root to bind, which
 * casts the root, resolves the two children by id and throws on the first one absent.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class PopupHistoryScriptFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * Nothing in this class sets an adapter on the list; that is left to the caller.
   */
  @NonNull
  public final RecyclerView rvScript;

  @NonNull
  public final TextView tvTitle;

  private PopupHistoryScriptFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull RecyclerView rvScript,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.rvScript = rvScript;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupHistoryScriptFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupHistoryScriptFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; attaching is done below with addView, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_history_script_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupHistoryScriptFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before the lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before rv_script or tv_title is checked.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.rv_script;
      RecyclerView rvScript = ViewBindings.findChildViewById(rootView, id);
      if (rvScript == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopupHistoryScriptFilterBinding((ConstraintLayout) rootView, clLayout, rvScript,
          tvTitle);
    }
    // If rv_script is missing, id is still R.id.rv_script here, so the message ends with
    // id/rv_script and tv_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
