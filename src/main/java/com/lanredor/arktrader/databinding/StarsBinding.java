/*
 * Binds the stars layout, a LinearLayout root holding a RatingBar and a TextView. inflate builds
 * the tree, attaches it to parent only when asked, and passes it to bind. bind looks up ratingBar,
 * then text_content, and builds the binding only when both are found.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class StarsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView textContent;

  private StarsBinding(@NonNull LinearLayout rootView, @NonNull RatingBar ratingBar,
      @NonNull TextView textContent) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.textContent = textContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StarsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params, but the inflater never attaches; addView below does that, so
    // bind still gets the LinearLayout root.
    View root = inflater.inflate(R.layout.stars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarsBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child; its ID is reported in the exception.
    int id;
    missingId: {
      // Looked up first, so when both children are missing the exception names ratingBar.
      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.text_content;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout, even after
      // both lookups succeed.
      return new StarsBinding((LinearLayout) rootView, ratingBar, textContent);
    }
    // Example: if text_content is absent, id still holds R.id.text_content, and the message ends
    // with its full resource name, id/text_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
