/*
 * Binds the symbol_widget layout, giving direct access to an ImageButton, a TextView and a
 * ListView inside a LinearLayout root. inflate creates the tree, adds it to parent only when
 * asked, then calls bind. bind looks up refresh_button, tv_empty and widget_list in that order. It
 * returns a binding only when all three exist, and otherwise throws naming the first one missing.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class SymbolWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final ListView widgetList;

  private SymbolWidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageButton refreshButton,
      @NonNull TextView tvEmpty, @NonNull ListView widgetList) {
    this.rootView = rootView;
    this.refreshButton = refreshButton;
    this.tvEmpty = tvEmpty;
    this.widgetList = widgetList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into LayoutParams, and
    // the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SymbolWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the LinearLayout root rather than parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.symbol_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolWidgetBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child; its ID is reported in the exception.
    int id;
    missingId: {
      // The fixed order decides the message: if refresh_button and widget_list are both missing,
      // only refresh_button is reported.
      id = R.id.refresh_button;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.widget_list;
      ListView widgetList = ViewBindings.findChildViewById(rootView, id);
      if (widgetList == null) {
        break missingId;
      }

      // All three lookups succeeded here; the cast still requires the layout root to be a
      // LinearLayout.
      return new SymbolWidgetBinding((LinearLayout) rootView, refreshButton, tvEmpty, widgetList);
    }
    // Example: a layout without widget_list passes the first two checks and leaves id at
    // R.id.widget_list, so the message ends with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
