/*
 * Gives typed fields for the settings screen's switches, rows and included title bar. Slot 0 is
 * the root LinearLayout, which also hosts the view_title include at slot 1, and slots 2 to 5 come
 * from the id table. The dirty flag and the rebind methods cascade to the title binding. No
 * variables exist, so setVariable and onFieldChange return false.
 */
package com.pelnolor.analyzer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelnolor.analyzer.R;

public class ActivitySettingBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The size 6 matches the mapBindings count. The include is declared on slot 0 and fills slot
    // 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, new String[] {"view_title"}, new int[] {1}, new int[] {R.layout.view_title});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.setting_switch_notification, 2);
    sViewsWithIds.put(R.id.setting_switch_open_lock_screen, 3);
    sViewsWithIds.put(R.id.rl_setting_rate_us, 4);
    sViewsWithIds.put(R.id.rl_setting_share, 5);
  }
  // views
  private final android.widget.LinearLayout rootLayout;
  public final android.widget.RelativeLayout rlSettingRateUs;
  public final android.widget.RelativeLayout rlSettingShare;
  public final android.support.v7.widget.SwitchCompat switchNotification;
  public final android.support.v7.widget.SwitchCompat switchOpenLockScreen;
  public final com.pelnolor.analyzer.databinding.ViewTitleBinding includeViewTitle;
  /**
   * -1 until invalidateAll in the constructor sets 0x2.
   */
  private long mDirtyFlags = -1L;
  public ActivitySettingBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag once mapBindings has found the root.
    this.rootLayout.setTag(null);
    this.rlSettingRateUs = (android.widget.RelativeLayout) bindings[4];
    this.rlSettingShare = (android.widget.RelativeLayout) bindings[5];
    this.switchNotification = (android.support.v7.widget.SwitchCompat) bindings[2];
    this.switchOpenLockScreen = (android.support.v7.widget.SwitchCompat) bindings[3];
    this.includeViewTitle = (com.pelnolor.analyzer.databinding.ViewTitleBinding) bindings[1];
    setContainedBinding(this.includeViewTitle);
    setRootTag(root);
    // Called after all fields are set, so the nested title binding exists before it is
    // invalidated.
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Keeps the title binding's dirty state in step with this one.
    includeViewTitle.invalidateAll();
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the title binding alone still counts.
    if (includeViewTitle.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are swapped out under the lock so that concurrent invalidations are not lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // With no own expressions, executing means only running the title binding.
    executeBindingsOn(includeViewTitle);
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  public static ActivitySettingBinding bind(View view, DataBindingComponent bindingComponent) {
    final Object tagObj = view.getTag();
    // Only a root tagged for the settings layout is accepted, and any other tag, including null,
    // throws.
    if (!"layout/activity_setting_0".equals(tagObj)) {
      throw new RuntimeException("view tag isn't correct on view:" + tagObj);
    }
    return new ActivitySettingBinding(bindingComponent, view);
  }
}
