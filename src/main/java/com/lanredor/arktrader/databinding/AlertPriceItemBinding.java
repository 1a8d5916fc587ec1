/*
 * Binds the alert_price_item layout to seven typed views: a check box, an image view, an inner
 * ConstraintLayout and four text views. Inflation goes through the three-argument inflate, which
 * inflates detached, optionally adds the root to the parent, then calls bind. bind looks up each
 * view by id in a fixed order and builds the binding only when all seven are found; otherwise it
 * throws a NullPointerException with the first missing id's resource name. Passing a list parent
 * with attachToParent false lets the root take layout params from that parent without being added
 * to it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class AlertPriceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbAlert;

  @NonNull
  public final ImageView imgEnable;

  /**
   * Looked up by id beneath the root, separately from rootView.
   */
  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final TextView tvEnable;

  @NonNull
  public final TextView tvHitDate;

  @NonNull
  public final TextView tvScript;

  @NonNull
  public final TextView tvTypeAmount;

  private AlertPriceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbAlert, @NonNull ImageView imgEnable,
      @NonNull ConstraintLayout layoutMain, @NonNull TextView tvEnable,
      @NonNull TextView tvHitDate, @NonNull TextView tvScript, @NonNull TextView tvTypeAmount) {
    this.rootView = rootView;
    this.cbAlert = cbAlert;
    this.imgEnable = imgEnable;
    this.layoutMain = layoutMain;
    this.tvEnable = tvEnable;
    this.tvHitDate = tvHitDate;
    this.tvScript = tvScript;
    this.tvTypeAmount = tvTypeAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertPriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as the item's own view; addView on a null parent throws, so
    // attachToParent true needs a parent.
    View root = inflater.inflate(R.layout.alert_price_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertPriceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id always holds the id being searched, so a break leaves it naming the missing view. A
    // missing tv_hitDate, for example, is reported only if the four views before it were found.
    missingId: {
      id = R.id.cb_alert;
      AppCompatCheckBox cbAlert = ViewBindings.findChildViewById(rootView, id);
      if (cbAlert == null) {
        break missingId;
      }

      id = R.id.img_enable;
      ImageView imgEnable = ViewBindings.findChildViewById(rootView, id);
      if (imgEnable == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.tv_enable;
      TextView tvEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvEnable == null) {
        break missingId;
      }

      id = R.id.tv_hitDate;
      TextView tvHitDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHitDate == null) {
        break missingId;
      }

      id = R.id.tv_script;
      TextView tvScript = ViewBindings.findChildViewById(rootView, id);
      if (tvScript == null) {
        break missingId;
      }

      id = R.id.tv_typeAmount;
      TextView tvTypeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAmount == null) {
        break missingId;
      }

      return new AlertPriceItemBinding((ConstraintLayout) rootView, cbAlert, imgEnable, layoutMain,
          tvEnable, tvHitDate, tvScript, tvTypeAmount);
    }
    // Builds the fixed message followed by a name of the form package:id/tv_script.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
