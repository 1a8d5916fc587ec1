/*
 * Binds the group_item layout, a LinearLayout root holding a folder image and a name label, to
 * typed fields. inflate builds the tree and passes it to bind. bind resolves img_folder, takes the
 * root itself as parentLl, then resolves tv_name. A missing child ends in a NullPointerException
 * that names its resource.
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

public final class GroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFolder;

  /**
   * The same object as rootView, so getRoot and parentLl always refer to one view.
   */
  @NonNull
  public final LinearLayout parentLl;

  @NonNull
  public final TextView tvName;

  private GroupItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgFolder,
      @NonNull LinearLayout parentLl, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgFolder = imgFolder;
    this.parentLl = parentLl;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated with attach set to false and added separately, so the returned binding
    // always wraps the inflated root, never parent.
    View root = inflater.inflate(R.layout.group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_folder;
      ImageView imgFolder = ViewBindings.findChildViewById(rootView, id);
      if (imgFolder == null) {
        break missingId;
      }

      // No lookup is made here: the root itself is used, because the child search runs beneath
      // rootView and would not return rootView. If the root is not a LinearLayout, this cast
      // throws ClassCastException before tv_name is checked.
      LinearLayout parentLl = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new GroupItemBinding((LinearLayout) rootView, imgFolder, parentLl, tvName);
    }
    // Only img_folder and tv_name can reach this point, since parentLl is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
