/*
 * Gives typed access to the read-mail screen's toolbar, header text views and mail body view
 * through final fields. The body is the platform android.webkit.WebView. inflate loads the layout,
 * attaches it to a parent only when asked, and calls bind. bind resolves each child by id in order
 * and throws a NullPointerException naming the first absent one, so a built instance holds no null
 * view.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binds the activity_read_mail layout: sender, subject and date above the mail body.
 */
public final class ActivityReadMailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvSubject;

  /**
   * The platform WebView; a subclass declared under web_view_mail would also be accepted, but a
   * non-WebView makes bind's assignment throw ClassCastException.
   */
  @NonNull
  public final WebView webViewMail;

  /**
   * Private; bind calls it only after all five lookups have succeeded.
   */
  private ActivityReadMailBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView tvDateTime, @NonNull TextView tvFrom, @NonNull TextView tvSubject,
      @NonNull WebView webViewMail) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvDateTime = tvDateTime;
    this.tvFrom = tvFrom;
    this.tvSubject = tvSubject;
    this.webViewMail = webViewMail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadMailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout attributes are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout parameters here; the explicit add below does any attaching.
    View root = inflater.inflate(R.layout.activity_read_mail, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityReadMailBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    // With tv_from missing, the block exits holding R.id.tv_from in id, and the subject and body
    // lookups are skipped.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      id = R.id.web_view_mail;
      // Searched among the root's descendants only, never matched against the root itself.
      WebView webViewMail = ViewBindings.findChildViewById(rootView, id);
      if (webViewMail == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new ActivityReadMailBinding((ConstraintLayout) rootView, toolbar, tvDateTime, tvFrom,
          tvSubject, webViewMail);
    }
    // getResourceName throws Resources.NotFoundException for an id these resources lack; otherwise
    // it returns the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception carrying the failing view's resource name, so callers need not
    // declare or catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
