/*
 * Inflates or binds the popup_history_type layout and exposes its checkboxes, buttons, row
 * containers and title as public final fields. Both inflate overloads end in bind. bind resolves
 * each of the sixteen required children by id in a fixed order and only then calls the private
 * constructor, so no binding exists unless every child was found. The root must be a
 * ConstraintLayout and is held twice: as the private rootView returned by getRoot, and as the
 * public clLayout. If a lookup returns null, bind stops and throws with that view's resource name
 * instead of returning a partial binding.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Permet d'afficher les differents elements dans l'historique
 */
public final class PopupHistoryTypeBinding implements ViewBinding {
  /**
   * Same object as clLayout; callers reach it through getRoot rather than directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDone;

  /**
   * The checkboxes are typed AppCompatCheckBox, so the layout's views under these ids must be that
   * class or a subclass, or the generic lookup in bind throws ClassCastException on assignment.
   */
  @NonNull
  public final AppCompatCheckBox chbAll;

  @NonNull
  public final AppCompatCheckBox chbEntry;

  @NonNull
  public final AppCompatCheckBox chbMoney;

  @NonNull
  public final AppCompatCheckBox chbOPosition;

  @NonNull
  public final AppCompatCheckBox chbPosition;

  @NonNull
  public final AppCompatCheckBox chbSltp;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final LinearLayout llAll;

  /**
   * Declared as a ConstraintLayout, unlike the other ll fields, so the view under ll_buttons must
   * be a ConstraintLayout for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout llButtons;

  @NonNull
  public final LinearLayout llEntry;

  @NonNull
  public final LinearLayout llMoney;

  @NonNull
  public final LinearLayout llOPositions;

  @NonNull
  public final LinearLayout llPositions;

  @NonNull
  public final LinearLayout llSltp;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private: instances come only from bind, which passes each argument only after its null check.
   */
  private PopupHistoryTypeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDone, @NonNull AppCompatCheckBox chbAll,
      @NonNull AppCompatCheckBox chbEntry, @NonNull AppCompatCheckBox chbMoney,
      @NonNull AppCompatCheckBox chbOPosition, @NonNull AppCompatCheckBox chbPosition,
      @NonNull AppCompatCheckBox chbSltp, @NonNull ConstraintLayout clLayout,
      @NonNull LinearLayout llAll, @NonNull ConstraintLayout llButtons,
      @NonNull LinearLayout llEntry, @NonNull LinearLayout llMoney,
      @NonNull LinearLayout llOPositions, @NonNull LinearLayout llPositions,
      @NonNull LinearLayout llSltp, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.chbAll = chbAll;
    this.chbEntry = chbEntry;
    this.chbMoney = chbMoney;
    this.chbOPosition = chbOPosition;
    this.chbPosition = chbPosition;
    this.chbSltp = chbSltp;
    this.clLayout = clLayout;
    this.llAll = llAll;
    this.llButtons = llButtons;
    this.llEntry = llEntry;
    this.llMoney = llMoney;
    this.llOPositions = llOPositions;
    this.llPositions = llPositions;
    this.llSltp = llSltp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are ignored and the view stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static PopupHistoryTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout params are built against it.
   * Attaching happens separately through addView when attachToParent is true, so parent must then
   * be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static PopupHistoryTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.popup_history_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout. ViewBindings.findChildViewById searches
   * below the root but never matches the root itself, which is why clLayout comes from a cast
   * rather than a lookup.
   */
  @NonNull
  public static PopupHistoryTypeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was
    // missing, so the message reports the first absent view in lookup order: if chb_money and
    // ll_sltp are both absent, only chb_money is reported.
    int id;
    // Labelled block used as a jump target: a successful run returns from inside it, so the code
    // after it runs only after a break.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.chb_all;
      AppCompatCheckBox chbAll = ViewBindings.findChildViewById(rootView, id);
      if (chbAll == null) {
        break missingId;
      }

      id = R.id.chb_entry;
      AppCompatCheckBox chbEntry = ViewBindings.findChildViewById(rootView, id);
      if (chbEntry == null) {
        break missingId;
      }

      id = R.id.chb_money;
      AppCompatCheckBox chbMoney = ViewBindings.findChildViewById(rootView, id);
      if (chbMoney == null) {
        break missingId;
      }

      id = R.id.chb_oPosition;
      AppCompatCheckBox chbOPosition = ViewBindings.findChildViewById(rootView, id);
      if (chbOPosition == null) {
        break missingId;
      }

      id = R.id.chb_position;
      AppCompatCheckBox chbPosition = ViewBindings.findChildViewById(rootView, id);
      if (chbPosition == null) {
        break missingId;
      }

      id = R.id.chb_sltp;
      AppCompatCheckBox chbSltp = ViewBindings.findChildViewById(rootView, id);
      if (chbSltp == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; this step sets no id
      // because it never breaks out of the block.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.ll_all;
      LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      ConstraintLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_entry;
      LinearLayout llEntry = ViewBindings.findChildViewById(rootView, id);
      if (llEntry == null) {
        break missingId;
      }

      id = R.id.ll_money;
      LinearLayout llMoney = ViewBindings.findChildViewById(rootView, id);
      if (llMoney == null) {
        break missingId;
      }

      id = R.id.ll_oPositions;
      LinearLayout llOPositions = ViewBindings.findChildViewById(rootView, id);
      if (llOPositions == null) {
        break missingId;
      }

      id = R.id.ll_positions;
      LinearLayout llPositions = ViewBindings.findChildViewById(rootView, id);
      if (llPositions == null) {
        break missingId;
      }

      id = R.id.ll_sltp;
      LinearLayout llSltp = ViewBindings.findChildViewById(rootView, id);
      if (llSltp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is cast again for the rootView
      // argument, so it matches clLayout.
      return new PopupHistoryTypeBinding((ConstraintLayout) rootView, btnCancel, btnDone, chbAll,
          chbEntry, chbMoney, chbOPosition, chbPosition, chbSltp, clLayout, llAll, llButtons,
          llEntry, llMoney, llOPositions, llPositions, llSltp, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
