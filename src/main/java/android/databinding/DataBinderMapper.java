/*
 * Maps the app's four bound layouts to their generated binding classes, in both directions.
 * getDataBinder takes a layout resource id and builds that layout's binding on a view. getLayoutId
 * takes a root view tag such as layout/view_title_0 and gives the id that getDataBinder's switch
 * expects.
 */
package android.databinding;

import android.view.View;

import com.pelnolor.analyzer.R;
import com.pelnolor.analyzer.databinding.ActivityLockScreenBinding;
import com.pelnolor.analyzer.databinding.ActivitySettingBinding;
import com.pelnolor.analyzer.databinding.IncludeLockScreenLayoutBinding;
import com.pelnolor.analyzer.databinding.ViewTitleBinding;

/**
 * The layout-to-binding table the data binding compiler generates for the app's four bound
 * layouts.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * A layout id not listed here gives null instead of throwing, so a caller asking for an
     * unknown layout gets no binding.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_lock_screen:
                return ActivityLockScreenBinding.bind(view, bindingComponent);
            case R.layout.include_lock_screen_layout:
                return IncludeLockScreenLayoutBinding.bind(view, bindingComponent);
            case R.layout.activity_setting:
                return ActivitySettingBinding.bind(view, bindingComponent);
            case R.layout.view_title:
                return ViewTitleBinding.bind(view, bindingComponent);
            default:
                return null;
        }
    }

    /**
     * Returns null for every layout id, so no binding spread over several root views comes from
     * this mapper.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Only each listed layout's _0 tag matches. A null tag, or any other tag, gives 0, which is
     * never a resource id.
     */
    int getLayoutId(String tag) {
        switch (tag == null ? "" : tag) {
            case "layout/activity_lock_screen_0":
                return R.layout.activity_lock_screen;
            case "layout/include_lock_screen_layout_0":
                return R.layout.include_lock_screen_layout;
            case "layout/activity_setting_0":
                return R.layout.activity_setting;
            case "layout/view_title_0":
                return R.layout.view_title;
            default:
                return 0;
        }
    }

    /**
     * Only id 0 has a name, _all. Any other id gives null.
     */
    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
