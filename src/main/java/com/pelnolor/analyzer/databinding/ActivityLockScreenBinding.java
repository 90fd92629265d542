/*
 * Gives typed fields for the lock-screen layout's views and nests the binding of its included
 * lock-screen content. The static tables map view ids and the include to slots in a 17-element
 * array, which mapBindings fills from the root, and the constructor casts each slot into a field.
 * The dirty flag and the invalidate, pending and execute methods also forward to the nested
 * binding, so both rebind together. No variables are bound, so setVariable and onFieldChange
 * always return false.
 */
package com.pelnolor.analyzer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelnolor.analyzer.R;

public class ActivityLockScreenBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The size 17 must equal the count passed to mapBindings. The include is declared on slot 1,
    // the LinearLayout, and fills slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    sIncludes.setIncludes(1, new String[] {"include_lock_screen_layout"}, new int[] {2}, new int[] {R.layout.include_lock_screen_layout});
    // Ids map to slots 3 to 16. Slots 0 and 1 are the tagged sliding layout and LinearLayout, and
    // slot 2 is the include.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.rl_time, 3);
    sViewsWithIds.put(R.id.iv_block_wifi_thief_logo, 4);
    sViewsWithIds.put(R.id.tv_app_title, 5);
    sViewsWithIds.put(R.id.iv_setting, 6);
    sViewsWithIds.put(R.id.tv_local_time, 7);
    sViewsWithIds.put(R.id.rl_battery, 8);
    sViewsWithIds.put(R.id.tv_battery_bg, 9);
    sViewsWithIds.put(R.id.tv_battery_text, 10);
    sViewsWithIds.put(R.id.tv_month, 11);
    sViewsWithIds.put(R.id.tv_day, 12);
    sViewsWithIds.put(R.id.tv_title_info, 13);
    sViewsWithIds.put(R.id.cv_main_ad_container, 14);
    sViewsWithIds.put(R.id.lv_ad_container, 15);
    sViewsWithIds.put(R.id.tv_unlock, 16);
  }
  // views
  public final android.support.v7.widget.CardView cvMainAdContainer;
  public final com.pelnolor.analyzer.databinding.IncludeLockScreenLayoutBinding includeLockScreen;
  public final android.widget.ImageView ivBlockWifiThiefLogo;
  public final android.widget.ImageView ivSetting;
  public final android.widget.FrameLayout lvAdContainer;
  private final android.widget.LinearLayout rootLayout;
  public final android.widget.RelativeLayout rlBattery;
  public final android.widget.RelativeLayout rlTime;
  public final com.pelnolor.analyzer.view.SildingFinishLayout slidingFinishLayout;
  public final android.widget.TextView tvAppTitle;
  public final android.widget.TextView tvBatteryBg;
  public final android.widget.TextView tvBatteryText;
  public final android.widget.TextView tvDay;
  public final android.widget.TextView tvLocalTime;
  public final android.widget.TextView tvMonth;
  public final android.widget.TextView tvTitleInfo;
  public final android.widget.TextView tvUnlock;
  /**
   * All bits are set until the constructor's invalidateAll narrows the flags to 0x2.
   */
  private long mDirtyFlags = -1L;
  public ActivityLockScreenBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    // Walks the root view tree and places each matched view, or the included binding, in its slot.
    final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
    this.cvMainAdContainer = (android.support.v7.widget.CardView) bindings[14];
    this.includeLockScreen = (com.pelnolor.analyzer.databinding.IncludeLockScreenLayoutBinding) bindings[2];
    setContainedBinding(this.includeLockScreen);
    this.ivBlockWifiThiefLogo = (android.widget.ImageView) bindings[4];
    this.ivSetting = (android.widget.ImageView) bindings[6];
    this.lvAdContainer = (android.widget.FrameLayout) bindings[15];
    this.rootLayout = (android.widget.LinearLayout) bindings[1];
    // Clears the layout tag used to locate the view, leaving the tag free.
    this.rootLayout.setTag(null);
    this.rlBattery = (android.widget.RelativeLayout) bindings[8];
    this.rlTime = (android.widget.RelativeLayout) bindings[3];
    this.slidingFinishLayout = (com.pelnolor.analyzer.view.SildingFinishLayout) bindings[0];
    this.slidingFinishLayout.setTag(null);
    this.tvAppTitle = (android.widget.TextView) bindings[5];
    this.tvBatteryBg = (android.widget.TextView) bindings[9];
    this.tvBatteryText = (android.widget.TextView) bindings[10];
    this.tvDay = (android.widget.TextView) bindings[12];
    this.tvLocalTime = (android.widget.TextView) bindings[7];
    this.tvMonth = (android.widget.TextView) bindings[11];
    this.tvTitleInfo = (android.widget.TextView) bindings[13];
    this.tvUnlock = (android.widget.TextView) bindings[16];
    // Attaches this binding to the root view.
    setRootTag(root);
    // Runs last, after every field is assigned, so the first rebind sees complete state.
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit this binding uses, and it means "everything dirty".
        mDirtyFlags = 0x2L;
    }
    // Invalidating the included binding too keeps the two from binding out of step.
    includeLockScreen.invalidateAll();
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Reports pending work even when only the nested binding is dirty.
    if (includeLockScreen.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags together under the lock, so an invalidateAll that runs in between
    // sets them again rather than being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Nothing in this layout is bound, so the only work is running the included binding.
    executeBindingsOn(includeLockScreen);
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  public static ActivityLockScreenBinding bind(View view, DataBindingComponent bindingComponent) {
    final Object tagObj = view.getTag();
    // The root must carry this layout's tag. For example, a view tagged
    // "layout/activity_setting_0" makes bind throw, with the tag in the message.
    if (!"layout/activity_lock_screen_0".equals(tagObj)) {
      throw new RuntimeException("view tag isn't correct on view:" + tagObj);
    }
    return new ActivityLockScreenBinding(bindingComponent, view);
  }
}
