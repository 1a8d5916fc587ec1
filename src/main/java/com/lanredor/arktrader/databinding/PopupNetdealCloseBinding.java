/*
 * Inflates or binds the popup_netdeal_close layout and exposes its close button, amount field,
 * amount and max-amount labels, title and two containers. Both inflate overloads delegate to bind.
 * bind finds each required child by id and only then builds the binding through the private
 * constructor. The root must be a ConstraintLayout and is stored both as rootView for getRoot and
 * as clLayout. A missing child makes bind throw with that child's resource name.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Permet d'entrer le montant qu'on veut fermer
 */
public final class PopupNetdealCloseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bClose;

  /**
   * A nested ConstraintLayout found by id, unlike clLayout, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout clAmount;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * The only editable view here; the view under etAmount must be an EditText or subclass, or the
   * typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final EditText etAmount;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvMaxAmount;

  @NonNull
  public final TextView tvTitle;

  private PopupNetdealCloseBinding(@NonNull ConstraintLayout rootView, @NonNull Button bClose,
      @NonNull ConstraintLayout clAmount, @NonNull ConstraintLayout clLayout,
      @NonNull EditText etAmount, @NonNull TextView tvAmount, @NonNull TextView tvMaxAmount,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bClose = bClose;
    this.clAmount = clAmount;
    this.clLayout = clLayout;
    this.etAmount = etAmount;
    this.tvAmount = tvAmount;
    this.tvMaxAmount = tvMaxAmount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupNetdealCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it directly.
   */
  @NonNull
  public static PopupNetdealCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, not parent.
    View root = inflater.inflate(R.layout.popup_netdeal_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupNetdealCloseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break id names the child that was missing.
    missingId: {
      id = R.id.bClose;
      Button bClose = ViewBindings.findChildViewById(rootView, id);
      if (bClose == null) {
        break missingId;
      }

      id = R.id.cl_amount;
      ConstraintLayout clAmount = ViewBindings.findChildViewById(rootView, id);
      if (clAmount == null) {
        break missingId;
      }

      // Cast, not lookup: findChildViewById never matches the root, and a root of another type
      // throws ClassCastException here.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_maxAmount;
      TextView tvMaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxAmount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopupNetdealCloseBinding((ConstraintLayout) rootView, bClose, clAmount, clLayout,
          etAmount, tvAmount, tvMaxAmount, tvTitle);
    }
    // Converts the missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
