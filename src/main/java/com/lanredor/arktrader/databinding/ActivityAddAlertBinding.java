/*
 * Binds the views of the alert-creation layout to typed final fields, so callers reach each widget
 * without casting or searching by id. Callers get an instance from inflate, which builds the view
 * tree from R.layout.activity_add_alert and passes its root to bind, or they call bind directly on
 * a tree they already hold. bind looks up every required child in a fixed order. It either builds
 * the object with all of them or throws, naming the first id it could not find, so no instance
 * exists with a view missing. getRoot hands back the top ConstraintLayout of that tree.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Holds one reference per required view. Every field is final and set once in the private
 * constructor, so the widgets an instance points at never change for its lifetime.
 */
public final class ActivityAddAlertBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type from
   * View to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are the layout ids in camel case: atv_symbol becomes atvSymbol and
   * cl_FreqCondition becomes clFreqCondition, while ids already in camel case, such as bSubmit or
   * etAtPrice, keep their spelling.
   */
  @NonNull
  public final AutoCompleteTextView atvSymbol;

  @NonNull
  public final Button bSubmit;

  @NonNull
  public final ConstraintLayout clCheck;

  @NonNull
  public final ConstraintLayout clCondition;

  @NonNull
  public final ConstraintLayout clFreqCondition;

  @NonNull
  public final ConstraintLayout clPriceCondition;

  @NonNull
  public final ConstraintLayout clScript;

  @NonNull
  public final EditText etAtPrice;

  @NonNull
  public final AppCompatCheckBox ibCheck;

  @NonNull
  public final LinearLayout llAlertBody;

  @NonNull
  public final LinearLayout llAskBG;

  @NonNull
  public final LinearLayout llBidBG;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final ScrollView nsvContent;

  @NonNull
  public final RadioButton rFrequent;

  @NonNull
  public final RadioButton rPrice;

  @NonNull
  public final RadioGroup rgAlertType;

  /**
   * The three MaterialSpinner fields come from the imported com.jaredrummler.materialspinner
   * library, not from android.widget.
   */
  @NonNull
  public final MaterialSpinner spinnerCondition;

  @NonNull
  public final MaterialSpinner spinnerMins;

  @NonNull
  public final MaterialSpinner spinnerType;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvAskVal;

  @NonNull
  public final TextView tvBid;

  @NonNull
  public final TextView tvBidVal;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final TextView tvEvery;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvScriptLabel;

  /**
   * Private so that an instance only comes from bind, which has already checked that every
   * argument is non-null. Arguments are matched by position, so a new view must be added to the
   * parameter list and the call in bind in the same place.
   */
  private ActivityAddAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView atvSymbol, @NonNull Button bSubmit,
      @NonNull ConstraintLayout clCheck, @NonNull ConstraintLayout clCondition,
      @NonNull ConstraintLayout clFreqCondition, @NonNull ConstraintLayout clPriceCondition,
      @NonNull ConstraintLayout clScript, @NonNull EditText etAtPrice,
      @NonNull AppCompatCheckBox ibCheck, @NonNull LinearLayout llAlertBody,
      @NonNull LinearLayout llAskBG, @NonNull LinearLayout llBidBG, @NonNull LinearLayout llSubmit,
      @NonNull ScrollView nsvContent, @NonNull RadioButton rFrequent, @NonNull RadioButton rPrice,
      @NonNull RadioGroup rgAlertType, @NonNull MaterialSpinner spinnerCondition,
      @NonNull MaterialSpinner spinnerMins, @NonNull MaterialSpinner spinnerType,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull TextView tvAsk,
      @NonNull TextView tvAskVal, @NonNull TextView tvBid, @NonNull TextView tvBidVal,
      @NonNull TextView tvCondition, @NonNull TextView tvEvery, @NonNull TextView tvMinutes,
      @NonNull TextView tvScriptLabel) {
    this.rootView = rootView;
    this.atvSymbol = atvSymbol;
    this.bSubmit = bSubmit;
    this.clCheck = clCheck;
    this.clCondition = clCondition;
    this.clFreqCondition = clFreqCondition;
    this.clPriceCondition = clPriceCondition;
    this.clScript = clScript;
    this.etAtPrice = etAtPrice;
    this.ibCheck = ibCheck;
    this.llAlertBody = llAlertBody;
    this.llAskBG = llAskBG;
    this.llBidBG = llBidBG;
    this.llSubmit = llSubmit;
    this.nsvContent = nsvContent;
    this.rFrequent = rFrequent;
    this.rPrice = rPrice;
    this.rgAlertType = rgAlertType;
    this.spinnerCondition = spinnerCondition;
    this.spinnerMins = spinnerMins;
    this.spinnerType = spinnerType;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvAsk = tvAsk;
    this.tvAskVal = tvAskVal;
    this.tvBid = tvBid;
    this.tvBidVal = tvBidVal;
    this.tvCondition = tvCondition;
    this.tvEvery = tvEvery;
    this.tvMinutes = tvMinutes;
    this.tvScriptLabel = tvScriptLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container, and the result is left unattached.
   */
  @NonNull
  public static ActivityAddAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so the returned View is the
    // layout's own root and not the parent. The parent, when given, still supplies layout params
    // for that root.
    View root = inflater.inflate(R.layout.activity_add_alert, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with an exception rather than returning null, so callers get either a complete binding
   * or a throw.
   */
  @NonNull
  public static ActivityAddAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name below.
    int id;
    // Each failed lookup leaves this labeled block with id still holding the id that failed. Only
    // a full set of views reaches the return inside the block, so the code after it runs only on
    // failure.
    missingId: {
      id = R.id.atv_symbol;
      // findChildViewById searches beneath rootView, not rootView itself. Its generic result is
      // cast to the declared type on assignment, so a view of a different class fails here with
      // ClassCastException before the null check.
      AutoCompleteTextView atvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (atvSymbol == null) {
        break missingId;
      }

      // Lookups run in constructor order, so when several views are missing, only the first is
      // reported. For example, if both bSubmit and etAtPrice are absent, the message names
      // bSubmit.
      id = R.id.bSubmit;
      Button bSubmit = ViewBindings.findChildViewById(rootView, id);
      if (bSubmit == null) {
        break missingId;
      }

      id = R.id.cl_check;
      ConstraintLayout clCheck = ViewBindings.findChildViewById(rootView, id);
      if (clCheck == null) {
        break missingId;
      }

      id = R.id.cl_condition;
      ConstraintLayout clCondition = ViewBindings.findChildViewById(rootView, id);
      if (clCondition == null) {
        break missingId;
      }

      id = R.id.cl_FreqCondition;
      ConstraintLayout clFreqCondition = ViewBindings.findChildViewById(rootView, id);
      if (clFreqCondition == null) {
        break missingId;
      }

      id = R.id.cl_priceCondition;
      ConstraintLayout clPriceCondition = ViewBindings.findChildViewById(rootView, id);
      if (clPriceCondition == null) {
        break missingId;
      }

      id = R.id.cl_script;
      ConstraintLayout clScript = ViewBindings.findChildViewById(rootView, id);
      if (clScript == null) {
        break missingId;
      }

      id = R.id.etAtPrice;
      EditText etAtPrice = ViewBindings.findChildViewById(rootView, id);
      if (etAtPrice == null) {
        break missingId;
      }

      id = R.id.ib_check;
      AppCompatCheckBox ibCheck = ViewBindings.findChildViewById(rootView, id);
      if (ibCheck == null) {
        break missingId;
      }

      id = R.id.ll_alertBody;
      LinearLayout llAlertBody = ViewBindings.findChildViewById(rootView, id);
      if (llAlertBody == null) {
        break missingId;
      }

      id = R.id.llAskBG;
      LinearLayout llAskBG = ViewBindings.findChildViewById(rootView, id);
      if (llAskBG == null) {
        break missingId;
      }

      id = R.id.llBidBG;
      LinearLayout llBidBG = ViewBindings.findChildViewById(rootView, id);
      if (llBidBG == null) {
        break missingId;
      }

      id = R.id.llSubmit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      ScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rFrequent;
      RadioButton rFrequent = ViewBindings.findChildViewById(rootView, id);
      if (rFrequent == null) {
        break missingId;
      }

      id = R.id.rPrice;
      RadioButton rPrice = ViewBindings.findChildViewById(rootView, id);
      if (rPrice == null) {
        break missingId;
      }

      id = R.id.rgAlertType;
      RadioGroup rgAlertType = ViewBindings.findChildViewById(rootView, id);
      if (rgAlertType == null) {
        break missingId;
      }

      id = R.id.spinner_condition;
      MaterialSpinner spinnerCondition = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCondition == null) {
        break missingId;
      }

      id = R.id.spinner_mins;
      MaterialSpinner spinnerMins = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMins == null) {
        break missingId;
      }

      id = R.id.spinner_type;
      MaterialSpinner spinnerType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvAsk;
      TextView tvAsk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tvAskVal;
      TextView tvAskVal = ViewBindings.findChildViewById(rootView, id);
      if (tvAskVal == null) {
        break missingId;
      }

      id = R.id.tvBid;
      TextView tvBid = ViewBindings.findChildViewById(rootView, id);
      if (tvBid == null) {
        break missingId;
      }

      id = R.id.tvBidVal;
      TextView tvBidVal = ViewBindings.findChildViewById(rootView, id);
      if (tvBidVal == null) {
        break missingId;
      }

      id = R.id.tv_condition;
      TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.id.tv_every;
      TextView tvEvery = ViewBindings.findChildViewById(rootView, id);
      if (tvEvery == null) {
        break missingId;
      }

      id = R.id.tv_minutes;
      TextView tvMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutes == null) {
        break missingId;
      }

      id = R.id.tv_scriptLabel;
      TextView tvScriptLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvScriptLabel == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout. A tree with another root
      // type throws ClassCastException only after all lookups succeed.
      return new ActivityAddAlertBinding((ConstraintLayout) rootView, atvSymbol, bSubmit, clCheck,
          clCondition, clFreqCondition, clPriceCondition, clScript, etAtPrice, ibCheck, llAlertBody,
          llAskBG, llBidBG, llSubmit, nsvContent, rFrequent, rPrice, rgAlertType, spinnerCondition,
          spinnerMins, spinnerType, toolbar, toolbarTitle, tvAsk, tvAskVal, tvBid, tvBidVal,
          tvCondition, tvEvery, tvMinutes, tvScriptLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // tv_minutes is reported with a name ending in id/tv_minutes, not as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // inflate ends by calling bind, so this exception also escapes from both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
