/*
 * Gives typed, final references to the views of the souk_cart_item layout: text views in label and
 * value pairs, amount inputs, spinners from the platform and from the MaterialSpinner library, an
 * image, a button and layout containers. The inflate overloads create the tree and pass it to
 * bind, and bind may also be called on an existing tree. bind looks up each required view by id in
 * a fixed order and constructs the binding only when all are present. The root doubles as the
 * clParent field, and the first absent id aborts binding with a NullPointerException naming that
 * resource.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class SoukCartItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object both here and as clParent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRemove;

  /**
   * Guideline is a ConstraintLayout helper that is found like any other child; a view of another
   * class under center_guideline would throw ClassCastException at its assignment rather than
   * count as missing.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ConstraintLayout clAmount;

  /**
   * Not looked up: bind fills it with the root view itself, so clParent and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final TextView labelDelivery;

  /**
   * Each labelX field has a tvX field with the same suffix; bind looks up the two separately, and
   * neither depends on the other.
   */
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

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutMain;

  /**
   * spBranch and spinnerAmount are MaterialSpinner from the materialspinner library, while
   * spBranch2 is the platform Spinner; the ids decide which class each lookup expects.
   */
  @NonNull
  public final MaterialSpinner spBranch;

  @NonNull
  public final Spinner spBranch2;

  @NonNull
  public final MaterialSpinner spinnerAmount;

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

  /**
   * Typed as plain View, so any view class carrying v_divider satisfies the lookup, and only
   * absence can make it fail.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private; bind is its only caller and passes rootView twice, once as rootView and once as
   * clParent. The parameter order must match that call exactly, because many arguments share a
   * type and a swap would still compile.
   */
  private SoukCartItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRemove,
      @NonNull Guideline centerGuideline, @NonNull ConstraintLayout clAmount,
      @NonNull ConstraintLayout clParent, @NonNull EditText etAmount, @NonNull ImageView imgThumb,
      @NonNull TextView labelDelivery, @NonNull TextView labelMaking, @NonNull TextView labelPremium,
      @NonNull TextView labelScript, @NonNull TextView labelVat, @NonNull TextView labelWeight,
      @NonNull ConstraintLayout layoutBottom, @NonNull ConstraintLayout layoutMain,
      @NonNull MaterialSpinner spBranch, @NonNull Spinner spBranch2,
      @NonNull MaterialSpinner spinnerAmount, @NonNull TextView tvCollection,
      @NonNull TextView tvDelivery, @NonNull TextView tvDesc, @NonNull TextView tvMaking,
      @NonNull TextView tvName, @NonNull TextView tvPremium, @NonNull TextView tvPrice,
      @NonNull TextView tvScript, @NonNull TextView tvVat, @NonNull TextView tvWeight,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.centerGuideline = centerGuideline;
    this.clAmount = clAmount;
    this.clParent = clParent;
    this.etAmount = etAmount;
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
    this.spinnerAmount = spinnerAmount;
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
  public static SoukCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoukCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is the layout's own root; parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.souk_cart_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws with the root already in parent.
    return bind(root);
  }

  @NonNull
  public static SoukCartItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow declaration order. For instance, if label_vat is absent, the break leaves id
    // at R.id.label_vat and the message names that resource; label_weight and the ids after it are
    // never checked.
    missingId: {
      id = R.id.btn_remove;
      Button btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.cl_amount;
      ConstraintLayout clAmount = ViewBindings.findChildViewById(rootView, id);
      if (clAmount == null) {
        break missingId;
      }

      // clParent is the root view itself, taken by cast instead of a lookup. id is not updated
      // here, so this step can never be the one reported missing. A root that is not a
      // ConstraintLayout throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.et_amount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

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

      id = R.id.spinner_amount;
      MaterialSpinner spinnerAmount = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAmount == null) {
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

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only after all 27 lookups succeed; the root is cast a second time here for the
      // rootView argument, alongside clParent.
      return new SoukCartItemBinding((ConstraintLayout) rootView, btnRemove, centerGuideline,
          clAmount, clParent, etAmount, imgThumb, labelDelivery, labelMaking, labelPremium,
          labelScript, labelVat, labelWeight, layoutBottom, layoutMain, spBranch, spBranch2,
          spinnerAmount, tvCollection, tvDelivery, tvDesc, tvMaking, tvName, tvPremium, tvPrice,
          tvScript, tvVat, tvWeight, vDivider);
    }
    // Turns the numeric id into its full resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever gets a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
