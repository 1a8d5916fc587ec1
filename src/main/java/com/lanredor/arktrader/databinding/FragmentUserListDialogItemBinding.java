/*
 * Binds the views of one fragment_user_list_dialog_item row, whose root is a CardView, to four
 * typed fields. The flow is the same as in the other bindings: inflate creates the view tree
 * without attaching it, optionally adds it to parent, and hands it to bind. bind resolves nameTag,
 * nameTag_card, tv_userName and userChecked in that order, and throws a NullPointerException
 * naming the first one that is absent.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class FragmentUserListDialogItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView nameTag;

  /**
   * A second CardView found by id beneath the root, separate from the root card returned by
   * getRoot.
   */
  @NonNull
  public final CardView nameTagCard;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final AppCompatCheckBox userChecked;

  private FragmentUserListDialogItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView nameTag, @NonNull CardView nameTagCard,
      @NonNull AppCompatTextView tvUserName, @NonNull AppCompatCheckBox userChecked) {
    this.rootView = rootView;
    this.nameTag = nameTag;
    this.nameTagCard = nameTagCard;
    this.tvUserName = tvUserName;
    this.userChecked = userChecked;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserListDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the row get the parent's layout params. This
    // is the form a list adapter would use, where the list attaches rows itself.
    View root = inflater.inflate(R.layout.fragment_user_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserListDialogItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in a fixed order, so when several views are absent, only the first in that
    // order is reported. The others are never checked.
    missingId: {
      id = R.id.nameTag;
      AppCompatTextView nameTag = ViewBindings.findChildViewById(rootView, id);
      if (nameTag == null) {
        break missingId;
      }

      id = R.id.nameTag_card;
      CardView nameTagCard = ViewBindings.findChildViewById(rootView, id);
      if (nameTagCard == null) {
        break missingId;
      }

      id = R.id.tv_userName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.userChecked;
      AppCompatCheckBox userChecked = ViewBindings.findChildViewById(rootView, id);
      if (userChecked == null) {
        break missingId;
      }

      // The root is cast to CardView only after every child is found. A root of another type
      // throws ClassCastException here.
      return new FragmentUserListDialogItemBinding((CardView) rootView, nameTag, nameTagCard,
          tvUserName, userChecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
