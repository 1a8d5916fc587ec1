/*
 * Binds the mail_item layout (a LinearLayout root holding an ImageView and three TextViews) to
 * typed fields. inflate builds the layout and passes its root to bind. bind checks the four
 * children by id, then either constructs the binding or throws naming the first absent one.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class MailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvSubject;

  private MailItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgStatus,
      @NonNull TextView tvDateTime, @NonNull TextView tvFrom, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.imgStatus = imgStatus;
    this.tvDateTime = tvDateTime;
    this.tvFrom = tvFrom;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root stays the layout's own LinearLayout, which bind casts;
    // parent, when given, only supplies layout params before the optional addView.
    View root = inflater.inflate(R.layout.mail_item, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout inflated from mail_item; the four children may sit at any
   * depth below it.
   */
  @NonNull
  public static MailItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.img_status;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.tv_dateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tv_from;
      TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // Only reached once all four lookups returned non-null views of the declared classes.
      return new MailItemBinding((LinearLayout) rootView, imgStatus, tvDateTime, tvFrom, tvSubject);
    }
    // The message uses the full resource name of the last id tried, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
