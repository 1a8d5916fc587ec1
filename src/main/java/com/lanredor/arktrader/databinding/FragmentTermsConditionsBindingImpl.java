package com.lanredor.arktrader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanredor.arktrader.R;

/**
 * Binds fragment_terms_conditions from its tagged root; the layout has no variables or
 * expressions, so the views are only looked up once.
 */
public class FragmentTermsConditionsBindingImpl extends FragmentTermsConditionsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is the root, so ids start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.b_accept, 1);
    sViewsWithIds.put(R.id.b_reject, 2);
    sViewsWithIds.put(R.id.disclaimer_check, 3);
    sViewsWithIds.put(R.id.progress_bar_tc, 4);
    sViewsWithIds.put(R.id.webview_terms, 5);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // The root carries the layout tag; every other view is found through sViewsWithIds.
  public FragmentTermsConditionsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 6 slots: the root plus the five views with ids.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentTermsConditionsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.Button) bindings[1],
        (android.widget.Button) bindings[2], (android.widget.CheckBox) bindings[3],
        (android.widget.ProgressBar) bindings[4], (android.webkit.WebView) bindings[5]);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The layout tag is only needed by mapBindings; setRootTag then stores this binding on the
    // root, so it can be found from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Guarded by this, because executeBindings reads and clears mDirtyFlags under the same lock.
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // executeBindings runs later, not within this call.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  // The layout declares no variables, so nothing is ever set.
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observable fields, so no change ever asks for a rebind.
    switch (localFieldId) {
    }
    return false;
  }

  // No expressions are bound, so a rebind only clears the dirty flags.
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  // Dirty flag bits: 0 means everything is bound, 0x1 asks for a full rebind.
  private long mDirtyFlags = 0xffffffffffffffffL;
}
