/*
 * Gives typed, final references to the views of the settings_fragment layout: buttons, switches,
 * the containers of each settings row, an amount field, two spinners and their text labels. A
 * caller gets an instance from one of the inflate overloads, which build the view tree, or from
 * bind on a tree that already exists. Both paths end in bind, which looks up every required view
 * by id in a fixed order. The private constructor runs only when all are found, so a constructed
 * binding never holds a null view; the first absent id instead aborts with a NullPointerException
 * naming that id's resource.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class SettingsFragmentBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so the held references stay
   * fixed for the binding's lifetime; callers change the views' state, not which views are held.
   */
  @NonNull
  public final Button btn2fa;

  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final Button btnDeleteMyUser;

  /**
   * The four switch fields are typed SwitchCompat; if the view with a matching id were another
   * class, the assignment in bind would throw ClassCastException rather than report the view as
   * missing.
   */
  @NonNull
  public final SwitchCompat chbAlwaysOn;

  @NonNull
  public final SwitchCompat chbBiometric;

  @NonNull
  public final SwitchCompat chbSound;

  @NonNull
  public final SwitchCompat chbTheme;

  /**
   * The seven ConstraintLayout fields are nested containers found by id below the root, separate
   * from the root itself.
   */
  @NonNull
  public final ConstraintLayout clFingerPrinter;

  @NonNull
  public final ConstraintLayout clKeepAwake;

  @NonNull
  public final ConstraintLayout clLanguage;

  @NonNull
  public final ConstraintLayout clMuteSounds;

  @NonNull
  public final ConstraintLayout clOneClick;

  @NonNull
  public final ConstraintLayout clTheme;

  @NonNull
  public final ConstraintLayout clUpdateFrequency;

  @NonNull
  public final EditText etOneClickAmount;

  /**
   * A LinearLayout found inside the root by its own id; it is a separate view from rootView, not
   * an alias of it.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final Spinner spLanguage;

  @NonNull
  public final Spinner spUpdateFrequency;

  @NonNull
  public final TextView tvFingerPrinter;

  @NonNull
  public final TextView tvKeepAwake;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvOneClick;

  @NonNull
  public final TextView tvOneClickDesc;

  @NonNull
  public final TextView tvSounds;

  @NonNull
  public final TextView tvTheme;

  @NonNull
  public final TextView tvUpdateFrequency;

  /**
   * Private, so bind is the only way to build an instance, and every argument has been checked
   * non-null before it arrives here. The argument order must match the call at the end of bind.
   */
  private SettingsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btn2fa,
      @NonNull Button btnChangePassword, @NonNull Button btnDeleteMyUser,
      @NonNull SwitchCompat chbAlwaysOn, @NonNull SwitchCompat chbBiometric,
      @NonNull SwitchCompat chbSound, @NonNull SwitchCompat chbTheme,
      @NonNull ConstraintLayout clFingerPrinter, @NonNull ConstraintLayout clKeepAwake,
      @NonNull ConstraintLayout clLanguage, @NonNull ConstraintLayout clMuteSounds,
      @NonNull ConstraintLayout clOneClick, @NonNull ConstraintLayout clTheme,
      @NonNull ConstraintLayout clUpdateFrequency, @NonNull EditText etOneClickAmount,
      @NonNull LinearLayout llParent, @NonNull Spinner spLanguage,
      @NonNull Spinner spUpdateFrequency, @NonNull TextView tvFingerPrinter,
      @NonNull TextView tvKeepAwake, @NonNull TextView tvLanguage, @NonNull TextView tvOneClick,
      @NonNull TextView tvOneClickDesc, @NonNull TextView tvSounds, @NonNull TextView tvTheme,
      @NonNull TextView tvUpdateFrequency) {
    this.rootView = rootView;
    this.btn2fa = btn2fa;
    this.btnChangePassword = btnChangePassword;
    this.btnDeleteMyUser = btnDeleteMyUser;
    this.chbAlwaysOn = chbAlwaysOn;
    this.chbBiometric = chbBiometric;
    this.chbSound = chbSound;
    this.chbTheme = chbTheme;
    this.clFingerPrinter = clFingerPrinter;
    this.clKeepAwake = clKeepAwake;
    this.clLanguage = clLanguage;
    this.clMuteSounds = clMuteSounds;
    this.clOneClick = clOneClick;
    this.clTheme = clTheme;
    this.clUpdateFrequency = clUpdateFrequency;
    this.etOneClickAmount = etOneClickAmount;
    this.llParent = llParent;
    this.spLanguage = spLanguage;
    this.spUpdateFrequency = spUpdateFrequency;
    this.tvFingerPrinter = tvFingerPrinter;
    this.tvKeepAwake = tvKeepAwake;
    this.tvLanguage = tvLanguage;
    this.tvOneClick = tvOneClick;
    this.tvOneClickDesc = tvOneClickDesc;
    this.tvSounds = tvSounds;
    this.tvTheme = tvTheme;
    this.tvUpdateFrequency = tvUpdateFrequency;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Satisfies ViewBinding by returning the stored root; no lookup happens here.
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root has no layout params from a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. Passing parent with false lets the inflater build layout
    // params for that parent while still returning the layout's own root, which bind requires.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is then called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a missing view throws only once the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in declaration order. For example, if chb_sound is absent, id still holds
    // R.id.chb_sound at the break and its resource name goes into the message; chb_theme and every
    // later id are never searched.
    missingId: {
      id = R.id.btn_2fa;
      // findChildViewById returns null when no child carries the id, which is what each null check
      // below tests. The assignment casts its result to the declared type.
      Button btn2fa = ViewBindings.findChildViewById(rootView, id);
      if (btn2fa == null) {
        break missingId;
      }

      id = R.id.btn_changePassword;
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btn_deleteMyUser;
      Button btnDeleteMyUser = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteMyUser == null) {
        break missingId;
      }

      id = R.id.chb_alwaysOn;
      SwitchCompat chbAlwaysOn = ViewBindings.findChildViewById(rootView, id);
      if (chbAlwaysOn == null) {
        break missingId;
      }

      id = R.id.chb_biometric;
      SwitchCompat chbBiometric = ViewBindings.findChildViewById(rootView, id);
      if (chbBiometric == null) {
        break missingId;
      }

      id = R.id.chb_sound;
      SwitchCompat chbSound = ViewBindings.findChildViewById(rootView, id);
      if (chbSound == null) {
        break missingId;
      }

      id = R.id.chb_theme;
      SwitchCompat chbTheme = ViewBindings.findChildViewById(rootView, id);
      if (chbTheme == null) {
        break missingId;
      }

      id = R.id.cl_fingerPrinter;
      ConstraintLayout clFingerPrinter = ViewBindings.findChildViewById(rootView, id);
      if (clFingerPrinter == null) {
        break missingId;
      }

      id = R.id.cl_keepAwake;
      ConstraintLayout clKeepAwake = ViewBindings.findChildViewById(rootView, id);
      if (clKeepAwake == null) {
        break missingId;
      }

      id = R.id.cl_language;
      ConstraintLayout clLanguage = ViewBindings.findChildViewById(rootView, id);
      if (clLanguage == null) {
        break missingId;
      }

      id = R.id.cl_muteSounds;
      ConstraintLayout clMuteSounds = ViewBindings.findChildViewById(rootView, id);
      if (clMuteSounds == null) {
        break missingId;
      }

      id = R.id.cl_oneClick;
      ConstraintLayout clOneClick = ViewBindings.findChildViewById(rootView, id);
      if (clOneClick == null) {
        break missingId;
      }

      id = R.id.cl_theme;
      ConstraintLayout clTheme = ViewBindings.findChildViewById(rootView, id);
      if (clTheme == null) {
        break missingId;
      }

      id = R.id.cl_updateFrequency;
      ConstraintLayout clUpdateFrequency = ViewBindings.findChildViewById(rootView, id);
      if (clUpdateFrequency == null) {
        break missingId;
      }

      // This id has no underscore, unlike its neighbours, and the layout must spell it the same
      // way for the lookup to succeed.
      id = R.id.etOneClickAmount;
      EditText etOneClickAmount = ViewBindings.findChildViewById(rootView, id);
      if (etOneClickAmount == null) {
        break missingId;
      }

      id = R.id.ll_parent;
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.sp_language;
      Spinner spLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spLanguage == null) {
        break missingId;
      }

      id = R.id.sp_updateFrequency;
      Spinner spUpdateFrequency = ViewBindings.findChildViewById(rootView, id);
      if (spUpdateFrequency == null) {
        break missingId;
      }

      id = R.id.tv_fingerPrinter;
      TextView tvFingerPrinter = ViewBindings.findChildViewById(rootView, id);
      if (tvFingerPrinter == null) {
        break missingId;
      }

      id = R.id.tv_keepAwake;
      TextView tvKeepAwake = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepAwake == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_oneClick;
      TextView tvOneClick = ViewBindings.findChildViewById(rootView, id);
      if (tvOneClick == null) {
        break missingId;
      }

      id = R.id.tv_oneClickDesc;
      TextView tvOneClickDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOneClickDesc == null) {
        break missingId;
      }

      id = R.id.tv_sounds;
      TextView tvSounds = ViewBindings.findChildViewById(rootView, id);
      if (tvSounds == null) {
        break missingId;
      }

      id = R.id.tv_theme;
      TextView tvTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvTheme == null) {
        break missingId;
      }

      id = R.id.tv_updateFrequency;
      TextView tvUpdateFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateFrequency == null) {
        break missingId;
      }

      // Reached only when all 26 lookups have succeeded; the root cast throws ClassCastException
      // if the bound view is not a ConstraintLayout.
      return new SettingsFragmentBinding((ConstraintLayout) rootView, btn2fa, btnChangePassword,
          btnDeleteMyUser, chbAlwaysOn, chbBiometric, chbSound, chbTheme, clFingerPrinter,
          clKeepAwake, clLanguage, clMuteSounds, clOneClick, clTheme, clUpdateFrequency,
          etOneClickAmount, llParent, spLanguage, spUpdateFrequency, tvFingerPrinter, tvKeepAwake,
          tvLanguage, tvOneClick, tvOneClickDesc, tvSounds, tvTheme, tvUpdateFrequency);
    }
    // Resolves the numeric id to its full resource name so the message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown for the missing view instead of returning null, so callers
    // never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
