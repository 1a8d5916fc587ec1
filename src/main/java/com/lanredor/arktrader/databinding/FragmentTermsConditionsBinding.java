/*
 * Abstract binding over the terms-and-conditions layout that holds the five views the layout gives
 * ids to. Its static factories either inflate the layout or bind a view that is already inflated.
 * Each factory without a component forwards to its overload with
 * DataBindingUtil.getDefaultComponent(). Those overloads hand R.layout.fragment_terms_conditions
 * to ViewDataBinding, which builds the concrete binding.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanredor.arktrader.R;

/**
 * Data binding for the fragment_terms_conditions layout (no variables): the terms page, the
 * disclaimer check box and the accept and reject buttons.
 */
public abstract class FragmentTermsConditionsBinding extends ViewDataBinding {
  @NonNull
  public final Button bAccept;

  @NonNull
  public final Button bReject;

  @NonNull
  public final CheckBox disclaimerCheck;

  @NonNull
  public final ProgressBar progressBarTc;

  @NonNull
  public final WebView webviewTerms;

  /**
   * Called by the generated subclass with the views it found; _localFieldCount goes to
   * ViewDataBinding unchanged, and the subclass shown passes 0.
   */
  protected FragmentTermsConditionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bAccept, Button bReject, CheckBox disclaimerCheck,
      ProgressBar progressBarTc, WebView webviewTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bAccept = bAccept;
    this.bReject = bReject;
    this.disclaimerCheck = disclaimerCheck;
    this.progressBarTc = progressBarTc;
    this.webviewTerms = webviewTerms;
  }

  @NonNull
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the binding's root view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTermsConditionsBinding>inflateInternal(inflater,
        R.layout.fragment_terms_conditions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout params from a parent and is attached
    // nowhere.
    return ViewDataBinding.<FragmentTermsConditionsBinding>inflateInternal(inflater,
        R.layout.fragment_terms_conditions, null, false, component);
  }

  public static FragmentTermsConditionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTermsConditionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns a general ViewDataBinding; the view
    // passed in must be the root of this layout.
    return (FragmentTermsConditionsBinding)bind(component, view, R.layout.fragment_terms_conditions);
  }
}
