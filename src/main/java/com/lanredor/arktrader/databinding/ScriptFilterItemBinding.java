/*
 * Binds the script_filter_item layout, a ConstraintLayout root with one required
 * AppCompatTextView. inflate builds the tree and passes it to bind. bind finds the text view by id
 * and builds the instance, which then only holds the root and that view. If the text view is
 * absent, bind throws a NullPointerException naming its id.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class ScriptFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvScript;

  private ScriptFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvScript) {
    this.rootView = rootView;
    this.tvScript = tvScript;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScriptFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScriptFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done on its own below, so a true attachToParent with a null parent throws in
    // addView, and bind runs only after any attach.
    View root = inflater.inflate(R.layout.script_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScriptFilterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // With a single lookup, id can only be R.id.tv_script when control leaves the block.
    missingId: {
      id = R.id.tv_script;
      AppCompatTextView tvScript = ViewBindings.findChildViewById(rootView, id);
      if (tvScript == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after the text view was found.
      return new ScriptFilterItemBinding((ConstraintLayout) rootView, tvScript);
    }
    // getResourceName gives the package:type/name form, so the message ends in id/tv_script.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
