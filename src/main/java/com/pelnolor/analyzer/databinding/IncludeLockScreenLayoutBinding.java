/*
 * Gives typed fields for the lock-screen content block: the network name, the band labels, the
 * channel and signal views, and the table axes. It has no includes, so the id table alone places
 * views in slots 1 to 8, with the root LinearLayout at slot 0. It binds no variables, so its dirty
 * flag only records that a rebind is due. The outer lock-screen binding invalidates and executes
 * it as part of its own cycle.
 */
package com.pelnolor.analyzer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.pelnolor.analyzer.R;
import com.pelnolor.analyzer.view.ChannelStyleView;
import com.pelnolor.analyzer.view.SignalGraphicsView;

public class IncludeLockScreenLayoutBinding extends ViewDataBinding {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  // views
  public final com.pelnolor.analyzer.view.SignalGraphicsView graphicsView;
  public final ChannelStyleView channelStyleView;
  public final android.widget.RelativeLayout mainTable;
  private final android.widget.LinearLayout rootLayout;
  public final android.widget.TextView tv2g;
  public final android.widget.TextView tv5g;
  public final android.widget.TextView tvTableX;
  public final android.widget.TextView tvTableY;
  public final android.widget.TextView tvWifiName;
  static {
    // No nested layouts, so mapBindings receives null for includes.
    sIncludes = null;
    // Slot numbers must stay below the count of 9 used in the constructor.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.tv_wifi_name, 1);
    sViewsWithIds.put(R.id.main_channel_style_view, 2);
    sViewsWithIds.put(R.id.tv_2g, 3);
    sViewsWithIds.put(R.id.tv_5g, 4);
    sViewsWithIds.put(R.id.main_table, 5);
    sViewsWithIds.put(R.id.graphics, 6);
    sViewsWithIds.put(R.id.tv_table_x, 7);
    sViewsWithIds.put(R.id.tv_table_y, 8);
  }
  private long mDirtyFlags = -1L;
  public IncludeLockScreenLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // The third argument is 0 here, whereas the outer bindings pass 1.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.graphicsView = (SignalGraphicsView) bindings[6];
    this.channelStyleView = (ChannelStyleView) bindings[2];
    this.mainTable = (android.widget.RelativeLayout) bindings[5];
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Only the root gets its layout tag cleared, because the other views are matched by id.
    this.rootLayout.setTag(null);
    this.tv2g = (android.widget.TextView) bindings[3];
    this.tv5g = (android.widget.TextView) bindings[4];
    this.tvTableX = (android.widget.TextView) bindings[7];
    this.tvTableY = (android.widget.TextView) bindings[8];
    this.tvWifiName = (android.widget.TextView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is this binding's single "all dirty" bit. The outer bindings use 0x2.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    // Unlike the outer binding, there is no child to consult, so only the own flag decides.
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
        // Clearing under the lock marks the rebind done. With no expressions, nothing else
        // happens.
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
  public static IncludeLockScreenLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
    final Object tagObj = view.getTag();
    // Throws unless the root carries this include's layout tag.
    if (!"layout/include_lock_screen_layout_0".equals(tagObj)) {
      throw new RuntimeException("view tag isn't correct on view:" + tagObj);
    }
    return new IncludeLockScreenLayoutBinding(bindingComponent, view);
  }
}
