/*
 * Wraps the souk_item row layout in an object whose final fields hold the button, thumbnail, two
 * spinners, label and value text views, divider, guideline and nested layouts the row contains.
 * Callers either inflate the layout through one of the two inflate overloads or pass an existing
 * view to bind. Both overloads end in bind, which looks up each child in a fixed order and is the
 * only caller of the private constructor. If any required child is absent, no object is built and
 * the exception names the first missing ID.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

public final class SoukItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  /**
   * A ConstraintLayout Guideline is looked up like any other child and must be present for bind to
   * succeed.
   */
  @NonNull
  public final Guideline centerGuideline;

  /**
   * clParent is the root view itself rather than a child, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final TextView labelDelivery;

  @NonNull
  public final TextView labelMaking;

  @NonNull
  public final TextView labelPremium;

  @NonNull
  public final TextView labelScript;

  @NonNull
  public final TextView labelVat;

  @NonNull
  public final TextView labelWeight;

  /**
   * layoutBottom and layoutMain are nested ConstraintLayouts found by ID under the root, separate
   * from clParent.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutMain;

  /**
   * spBranch is a MaterialSpinner, while spBranch2 is a platform Spinner. Each field's type must
   * match the view the layout declares under that ID, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final MaterialSpinner spBranch;

  @NonNull
  public final Spinner spBranch2;

  @NonNull
  public final TextView tvCollection;

  @NonNull
  public final TextView tvDelivery;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvMaking;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPremium;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvScript;

  @NonNull
  public final TextView tvVat;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final View vDivider;

  /**
   * Takes the root plus 25 child references in field order. Only bind calls it, and only after
   * every lookup has returned non-null.
   */
  private SoukItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd,
      @NonNull Guideline centerGuideline, @NonNull ConstraintLayout clParent,
      @NonNull ImageView imgThumb, @NonNull TextView labelDelivery, @NonNull TextView labelMaking,
      @NonNull TextView labelPremium, @NonNull TextView labelScript, @NonNull TextView labelVat,
      @NonNull TextView labelWeight, @NonNull ConstraintLayout layoutBottom,
      @NonNull ConstraintLayout layoutMain, @NonNull MaterialSpinner spBranch,
      @NonNull Spinner spBranch2, @NonNull TextView tvCollection, @NonNull TextView tvDelivery,
      @NonNull TextView tvDesc, @NonNull TextView tvMaking, @NonNull TextView tvName,
      @NonNull TextView tvPremium, @NonNull TextView tvPrice, @NonNull TextView tvScript,
      @NonNull TextView tvVat, @NonNull TextView tvWeight, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.centerGuideline = centerGuideline;
    this.clParent = clParent;
    this.imgThumb = imgThumb;
    this.labelDelivery = labelDelivery;
    this.labelMaking = labelMaking;
    this.labelPremium = labelPremium;
    this.labelScript = labelScript;
    this.labelVat = labelVat;
    this.labelWeight = labelWeight;
    this.layoutBottom = layoutBottom;
    this.layoutMain = layoutMain;
    this.spBranch = spBranch;
    this.spBranch2 = spBranch2;
    this.tvCollection = tvCollection;
    this.tvDelivery = tvDelivery;
    this.tvDesc = tvDesc;
    this.tvMaking = tvMaking;
    this.tvName = tvName;
    this.tvPremium = tvPremium;
    this.tvPrice = tvPrice;
    this.tvScript = tvScript;
    this.tvVat = tvVat;
    this.tvWeight = tvWeight;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoukItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoukItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater makes it return the layout's own root instead of the parent,
    // which is what bind needs. Attaching is then done by hand, so attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.souk_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoukItemBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup returns null and breaks out, id still
    // holds the ID that was missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null. If both tv_price and v_divider
      // were absent, the exception would name only tv_price.
      id = R.id.btn_add;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      // clParent needs no lookup because the root itself is that view. A root that is not a
      // ConstraintLayout throws ClassCastException here, after btn_add and center_guideline have
      // already been found.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.img_thumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.label_delivery;
      TextView labelDelivery = ViewBindings.findChildViewById(rootView, id);
      if (labelDelivery == null) {
        break missingId;
      }

      id = R.id.label_making;
      TextView labelMaking = ViewBindings.findChildViewById(rootView, id);
      if (labelMaking == null) {
        break missingId;
      }

      id = R.id.label_premium;
      TextView labelPremium = ViewBindings.findChildViewById(rootView, id);
      if (labelPremium == null) {
        break missingId;
      }

      id = R.id.label_script;
      TextView labelScript = ViewBindings.findChildViewById(rootView, id);
      if (labelScript == null) {
        break missingId;
      }

      id = R.id.label_vat;
      TextView labelVat = ViewBindings.findChildViewById(rootView, id);
      if (labelVat == null) {
        break missingId;
      }

      id = R.id.label_weight;
      TextView labelWeight = ViewBindings.findChildViewById(rootView, id);
      if (labelWeight == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      // findChildViewById returns the type the variable declares. A view under sp_branch that is
      // not a MaterialSpinner therefore fails with ClassCastException instead of reaching the null
      // check.
      id = R.id.sp_branch;
      MaterialSpinner spBranch = ViewBindings.findChildViewById(rootView, id);
      if (spBranch == null) {
        break missingId;
      }

      id = R.id.sp_branch2;
      Spinner spBranch2 = ViewBindings.findChildViewById(rootView, id);
      if (spBranch2 == null) {
        break missingId;
      }

      id = R.id.tv_collection;
      TextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.tv_delivery;
      TextView tvDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivery == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_making;
      TextView tvMaking = ViewBindings.findChildViewById(rootView, id);
      if (tvMaking == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_premium;
      TextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_script;
      TextView tvScript = ViewBindings.findChildViewById(rootView, id);
      if (tvScript == null) {
        break missingId;
      }

      id = R.id.tv_vat;
      TextView tvVat = ViewBindings.findChildViewById(rootView, id);
      if (tvVat == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      // vDivider is typed as plain View, so any kind of view under v_divider is accepted; only its
      // absence fails.
      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded. rootView is cast again for the root field, so
      // clParent and the root are the same object.
      return new SoukItemBinding((ConstraintLayout) rootView, btnAdd, centerGuideline, clParent,
          imgThumb, labelDelivery, labelMaking, labelPremium, labelScript, labelVat, labelWeight,
          layoutBottom, layoutMain, spBranch, spBranch2, tvCollection, tvDelivery, tvDesc, tvMaking,
          tvName, tvPremium, tvPrice, tvScript, tvVat, tvWeight, vDivider);
    }
    // getResourceName turns the numeric ID into its resource name for the message. The failure is
    // thrown as a NullPointerException, so callers catching that type also see missing-view
    // errors.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
