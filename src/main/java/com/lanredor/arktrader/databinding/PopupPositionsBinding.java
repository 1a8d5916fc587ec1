/*
 * Inflates or binds the popup_positions layout. It exposes five LinearLayout rows (llClose,
 * llCloseAll, llCloseHedge, llManage, llTransfer), five ImageViews, four dividers, a title and a
 * trade label. Both inflate overloads end in bind. bind casts the root to ConstraintLayout for
 * clLayout, then resolves sixteen child ids in a fixed order before calling the private
 * constructor. getRoot and clLayout return the same object. If any child is missing, bind throws
 * at the first absent id, names it, and builds no binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Permet de gerer les positions
 */
public final class PopupPositionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * The four dividers are typed as plain View, so bind accepts any view class under their ids.
   */
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerFourth;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgCloseAll;

  /**
   * Looked up under img_hedge, while the row field llCloseHedge uses ll_close_hedge. Icon and row
   * are paired by name only: bind checks neither nesting nor any relation between them.
   */
  @NonNull
  public final ImageView imgHedge;

  @NonNull
  public final ImageView imgManage;

  @NonNull
  public final ImageView imgTransfer;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llCloseAll;

  @NonNull
  public final LinearLayout llCloseHedge;

  @NonNull
  public final LinearLayout llManage;

  @NonNull
  public final LinearLayout llTransfer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrade;

  /**
   * Private; the argument order must match the call in bind. Several parameters share a type (four
   * Views, five ImageViews, five LinearLayouts), so swapping two would still compile but would put
   * the wrong views in the fields.
   */
  private PopupPositionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull View dividerFirst,
      @NonNull View dividerFourth, @NonNull View dividerSecond,
      @NonNull View dividerThird, @NonNull ImageView imgClose, @NonNull ImageView imgCloseAll,
      @NonNull ImageView imgHedge, @NonNull ImageView imgManage, @NonNull ImageView imgTransfer,
      @NonNull LinearLayout llClose, @NonNull LinearLayout llCloseAll,
      @NonNull LinearLayout llCloseHedge, @NonNull LinearLayout llManage,
      @NonNull LinearLayout llTransfer, @NonNull TextView tvTitle, @NonNull TextView tvTrade) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.dividerFirst = dividerFirst;
    this.dividerFourth = dividerFourth;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.imgClose = imgClose;
    this.imgCloseAll = imgCloseAll;
    this.imgHedge = imgHedge;
    this.imgManage = imgManage;
    this.imgTransfer = imgTransfer;
    this.llClose = llClose;
    this.llCloseAll = llCloseAll;
    this.llCloseHedge = llCloseHedge;
    this.llManage = llManage;
    this.llTransfer = llTransfer;
    this.tvTitle = tvTitle;
    this.tvTrade = tvTrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view detached, so the root's layout_ attributes are
   * ignored.
   */
  @NonNull
  public static PopupPositionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params. A null parent with attachToParent true makes the addView
   * call throw NullPointerException.
   */
  @NonNull
  public static PopupPositionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root, not parent.
    View root = inflater.inflate(R.layout.popup_positions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that holds these ids. findChildViewById looks only below the root, so the
   * root itself is taken by the cast.
   */
  @NonNull
  public static PopupPositionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any id
      // lookup.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      // Lookups run in alphabetical field order (first, fourth, second, third). That order decides
      // which id is reported when several are absent: with divider_second and img_close both
      // missing, divider_second is named.
      id = R.id.divider_first;
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.divider_fourth;
      View dividerFourth = ViewBindings.findChildViewById(rootView, id);
      if (dividerFourth == null) {
        break missingId;
      }

      id = R.id.divider_second;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.divider_third;
      View dividerThird = ViewBindings.findChildViewById(rootView, id);
      if (dividerThird == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_closeAll;
      ImageView imgCloseAll = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseAll == null) {
        break missingId;
      }

      id = R.id.img_hedge;
      ImageView imgHedge = ViewBindings.findChildViewById(rootView, id);
      if (imgHedge == null) {
        break missingId;
      }

      id = R.id.img_manage;
      ImageView imgManage = ViewBindings.findChildViewById(rootView, id);
      if (imgManage == null) {
        break missingId;
      }

      id = R.id.img_transfer;
      ImageView imgTransfer = ViewBindings.findChildViewById(rootView, id);
      if (imgTransfer == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_close_all;
      LinearLayout llCloseAll = ViewBindings.findChildViewById(rootView, id);
      if (llCloseAll == null) {
        break missingId;
      }

      id = R.id.ll_close_hedge;
      LinearLayout llCloseHedge = ViewBindings.findChildViewById(rootView, id);
      if (llCloseHedge == null) {
        break missingId;
      }

      id = R.id.ll_manage;
      LinearLayout llManage = ViewBindings.findChildViewById(rootView, id);
      if (llManage == null) {
        break missingId;
      }

      id = R.id.ll_transfer;
      LinearLayout llTransfer = ViewBindings.findChildViewById(rootView, id);
      if (llTransfer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trade;
      TextView tvTrade = ViewBindings.findChildViewById(rootView, id);
      if (tvTrade == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is cast again, so rootView and
      // clLayout are the same object.
      return new PopupPositionsBinding((ConstraintLayout) rootView, clLayout, dividerFirst,
          dividerFourth, dividerSecond, dividerThird, imgClose, imgCloseAll, imgHedge, imgManage,
          imgTransfer, llClose, llCloseAll, llCloseHedge, llManage, llTransfer, tvTitle, tvTrade);
    }
    // Resource name of the last id assigned, which is the first missing view in lookup order; the
    // exception thrown is a NullPointerException that carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
