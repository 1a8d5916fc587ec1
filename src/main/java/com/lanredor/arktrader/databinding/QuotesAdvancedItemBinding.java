/*
 * Binds the children of the quotes_advanced_item layout to typed, final fields. The inflate
 * methods create the view tree and hand its root to bind, while callers that already hold a root
 * can call bind directly. bind finds each child by ID in a fixed order and either builds the
 * binding or throws with the name of the first missing ID. Because the root is cast only after all
 * lookups pass, a missing child is reported ahead of a root of the wrong type.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class QuotesAdvancedItemBinding implements ViewBinding {
  /**
   * The root is not exposed under any other field name, so getRoot is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clExtra;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final AppCompatCheckBox ibCheck;

  @NonNull
  public final ImageView imgSort;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final View rowColorBar;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvBid;

  @NonNull
  public final TextView tvExtraChange;

  @NonNull
  public final TextView tvExtraClose;

  @NonNull
  public final TextView tvExtraLast;

  @NonNull
  public final TextView tvExtraOpen;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvSpread;

  @NonNull
  public final TextView tvSymbol;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only path to an instance, and it passes arguments only after each one
   * has been found non-null.
   */
  private QuotesAdvancedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clExtra, @NonNull ConstraintLayout clName,
      @NonNull AppCompatCheckBox ibCheck, @NonNull ImageView imgSort,
      @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline,
      @NonNull View rowColorBar, @NonNull TextView tvAsk, @NonNull TextView tvBid,
      @NonNull TextView tvExtraChange, @NonNull TextView tvExtraClose,
      @NonNull TextView tvExtraLast, @NonNull TextView tvExtraOpen, @NonNull TextView tvHigh,
      @NonNull TextView tvLow, @NonNull TextView tvSpread, @NonNull TextView tvSymbol,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clExtra = clExtra;
    this.clName = clName;
    this.ibCheck = ibCheck;
    this.imgSort = imgSort;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.rowColorBar = rowColorBar;
    this.tvAsk = tvAsk;
    this.tvBid = tvBid;
    this.tvExtraChange = tvExtraChange;
    this.tvExtraClose = tvExtraClose;
    this.tvExtraLast = tvExtraLast;
    this.tvExtraOpen = tvExtraOpen;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvSpread = tvSpread;
    this.tvSymbol = tvSymbol;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotesAdvancedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesAdvancedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater. The parent is used only to build layout params,
    // and the manual addView below keeps the returned root equal to this layout's own top view.
    View root = inflater.inflate(R.layout.quotes_advanced_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // before any binding exists.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuotesAdvancedItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id holding the first ID in
    // this order that could not be found.
    missingId: {
      id = R.id.cl_extra;
      // The view's class is not checked here. A view with this ID but another class raises
      // ClassCastException at this assignment rather than the missing-view error.
      ConstraintLayout clExtra = ViewBindings.findChildViewById(rootView, id);
      if (clExtra == null) {
        break missingId;
      }

      id = R.id.cl_name;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.ib_check;
      AppCompatCheckBox ibCheck = ViewBindings.findChildViewById(rootView, id);
      if (ibCheck == null) {
        break missingId;
      }

      id = R.id.img_sort;
      ImageView imgSort = ViewBindings.findChildViewById(rootView, id);
      if (imgSort == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // This resource name is camel case, unlike most of its neighbours. It must match the
      // layout's ID exactly, or R.id will not contain it.
      id = R.id.rowColorBar;
      // Declared as plain View, so any widget class under this ID satisfies the lookup.
      View rowColorBar = ViewBindings.findChildViewById(rootView, id);
      if (rowColorBar == null) {
        break missingId;
      }

      id = R.id.tv_ask;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tv_bid;
      TextView tvBid = ViewBindings.findChildViewById(rootView, id);
      if (tvBid == null) {
        break missingId;
      }

      id = R.id.tv_extraChange;
      TextView tvExtraChange = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraChange == null) {
        break missingId;
      }

      id = R.id.tv_extraClose;
      TextView tvExtraClose = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraClose == null) {
        break missingId;
      }

      id = R.id.tv_extraLast;
      TextView tvExtraLast = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraLast == null) {
        break missingId;
      }

      id = R.id.tv_extraOpen;
      TextView tvExtraOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraOpen == null) {
        break missingId;
      }

      id = R.id.tv_high;
      TextView tvHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_spread;
      TextView tvSpread = ViewBindings.findChildViewById(rootView, id);
      if (tvSpread == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast happens only here, after every child has been found. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException only when no child is missing.
      return new QuotesAdvancedItemBinding((ConstraintLayout) rootView, clExtra, clName, ibCheck,
          imgSort, leftGuideline, rightGuideline, rowColorBar, tvAsk, tvBid, tvExtraChange,
          tvExtraClose, tvExtraLast, tvExtraOpen, tvHigh, tvLow, tvSpread, tvSymbol, tvTime);
    }
    // Turns the leftover numeric ID into its resource name, so the message can name, for example,
    // the tv_spread entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so every binding bind returns has all its fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
