/*
 * Wraps a layout whose root is a single Toolbar and exposes it as a typed field. With no includes
 * and no id table, mapBindings fills one slot, and the toolbar in slot 0 is the tagged root. Its
 * single dirty bit tracks only whether a rebind is due, because it binds no variables.
 */
package com.pelnolor.analyzer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class ViewTitleBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Null because the root toolbar is the only view and is found by tag, not by id.
    sViewsWithIds = null;
  }
  // views
  public final android.support.v7.widget.Toolbar toolbar;
  private long mDirtyFlags = -1L;
  public ViewTitleBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
    this.toolbar = (android.support.v7.widget.Toolbar) bindings[0];
    // Clears the layout tag once the toolbar has been located.
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 marks this binding fully dirty until executeBindings clears it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Resets the flag under the lock, and there are no expressions to evaluate.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  public static ViewTitleBinding bind(View view, DataBindingComponent bindingComponent) {
    final Object tagObj = view.getTag();
    // A root without the view_title tag, or with a null tag, makes bind throw.
    if (!"layout/view_title_0".equals(tagObj)) {
      throw new RuntimeException("view tag isn't correct on view:" + tagObj);
    }
    return new ViewTitleBinding(bindingComponent, view);
  }
}
