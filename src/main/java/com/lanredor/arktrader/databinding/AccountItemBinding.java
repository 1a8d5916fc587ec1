/*
 * Binds the account_item layout, whose root ConstraintLayout doubles as the clParent field, plus
 * four required children. inflate inflates the layout and optionally attaches it. bind then casts
 * the root, looks up each child by id, and throws a NullPointerException naming the first absent
 * id.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class AccountItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through clParent affect the root
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ImageView imgCircle;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSeparator;

  /**
   * bind passes the root twice, once as rootView and once as clParent.
   */
  private AccountItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clParent, @NonNull ImageView imgCircle, @NonNull TextView tvId,
      @NonNull TextView tvName, @NonNull TextView tvSeparator) {
    this.rootView = rootView;
    this.clParent = clParent;
    this.imgCircle = imgCircle;
    this.tvId = tvId;
    this.tvName = tvName;
    this.tvSeparator = tvSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, not by the inflater; attachToParent true requires a
    // non-null parent because addView is called on it directly.
    View root = inflater.inflate(R.layout.account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the child lookups, the root cast happens first, so a root that is not a
   * ConstraintLayout throws ClassCastException before any id is checked.
   */
  @NonNull
  public static AccountItemBinding bind(@NonNull View rootView) {
    // The root view itself is the clParent view.
    ConstraintLayout clParent = (ConstraintLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Children are checked in the order img_circle, tv_id, tv_name, tv_separator; with tv_id and
      // tv_separator both absent, the error names tv_id.
      id = R.id.img_circle;
      ImageView imgCircle = ViewBindings.findChildViewById(rootView, id);
      if (imgCircle == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_separator;
      TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      return new AccountItemBinding((ConstraintLayout) rootView, clParent, imgCircle, tvId, tvName,
          tvSeparator);
    }
    // Turns the stored id into its resource name for the message, e.g.
    // com.lanredor.arktrader:id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
