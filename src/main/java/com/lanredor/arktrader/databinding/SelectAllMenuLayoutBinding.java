/*
 * Binds the select_all_menu_layout layout, whose root is a CardView holding four AppCompatButtons
 * and a title TextView. inflate creates the tree and gives it to bind. bind looks up each required
 * child by id, stops at the first one absent, and otherwise passes them to the private
 * constructor. Once built, the instance only keeps these references and returns the card through
 * getRoot.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class SelectAllMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnProfitable;

  @NonNull
  public final AppCompatButton btnSelectAll;

  @NonNull
  public final AppCompatButton btnUnprofitable;

  /**
   * Not a child: it is the root CardView itself, the same object getRoot returns.
   */
  @NonNull
  public final CardView clLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after all five id lookups have found a view, so none of these fields is
   * null.
   */
  private SelectAllMenuLayoutBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnProfitable,
      @NonNull AppCompatButton btnSelectAll, @NonNull AppCompatButton btnUnprofitable,
      @NonNull CardView clLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnProfitable = btnProfitable;
    this.btnSelectAll = btnSelectAll;
    this.btnUnprofitable = btnUnprofitable;
    this.clLayout = clLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectAllMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectAllMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Adding to it happens next, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.select_all_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectAllMenuLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups stop at the first miss. For example, if both btn_cancel and btn_profitable are
    // present but btn_selectAll is not, id holds R.id.btn_selectAll when control leaves the block.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_profitable;
      AppCompatButton btnProfitable = ViewBindings.findChildViewById(rootView, id);
      if (btnProfitable == null) {
        break missingId;
      }

      id = R.id.btn_selectAll;
      AppCompatButton btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.btn_unprofitable;
      AppCompatButton btnUnprofitable = ViewBindings.findChildViewById(rootView, id);
      if (btnUnprofitable == null) {
        break missingId;
      }

      // No lookup or id update: the card is the root. A root of any other type throws
      // ClassCastException here instead of reporting a missing id.
      CardView clLayout = (CardView) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SelectAllMenuLayoutBinding((CardView) rootView, btnCancel, btnProfitable,
          btnSelectAll, btnUnprofitable, clLayout, tvTitle);
    }
    // The int id becomes a package:type/name string, so the message names the first view not
    // found, for example ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
