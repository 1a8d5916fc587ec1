/*
 * Binds the popup_custom_date layout: two EditText fields for a start and an end date, a separator
 * text, a LinearLayout container and an OK button, all under a ConstraintLayout root. The inflate
 * overloads inflate that layout and hand the root to bind, which resolves every child by id and
 * builds the binding only when none is missing.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class PopupCustomDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton bOK;

  @NonNull
  public final EditText etEndDate;

  @NonNull
  public final EditText etStartDate;

  @NonNull
  public final LinearLayout llCustomDay;

  @NonNull
  public final TextView tvSeparator;

  /**
   * Receives only views that bind has already checked as non-null; being private, it is reachable
   * only from bind, so the NonNull markers hold for every instance.
   */
  private PopupCustomDateBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton bOK,
      @NonNull EditText etEndDate, @NonNull EditText etStartDate,
      @NonNull LinearLayout llCustomDay, @NonNull TextView tvSeparator) {
    this.rootView = rootView;
    this.bOK = bOK;
    this.etEndDate = etEndDate;
    this.etStartDate = etStartDate;
    this.llCustomDay = llCustomDay;
    this.tvSeparator = tvSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCustomDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCustomDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in this call so the root is added at most once, by the addView below when
    // attachToParent is true. A null parent with a true flag fails there.
    View root = inflater.inflate(R.layout.popup_custom_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCustomDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is bOK, etEndDate, etStartDate, ll_customDay, tv_separator, so with both date
      // fields absent the error names etEndDate.
      id = R.id.bOK;
      AppCompatButton bOK = ViewBindings.findChildViewById(rootView, id);
      if (bOK == null) {
        break missingId;
      }

      id = R.id.etEndDate;
      EditText etEndDate = ViewBindings.findChildViewById(rootView, id);
      if (etEndDate == null) {
        break missingId;
      }

      id = R.id.etStartDate;
      EditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.ll_customDay;
      LinearLayout llCustomDay = ViewBindings.findChildViewById(rootView, id);
      if (llCustomDay == null) {
        break missingId;
      }

      id = R.id.tv_separator;
      TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      // The cast requires the root element to be a ConstraintLayout; otherwise a
      // ClassCastException escapes instead of the missing-view error.
      return new PopupCustomDateBinding((ConstraintLayout) rootView, bOK, etEndDate, etStartDate,
          llCustomDay, tvSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
