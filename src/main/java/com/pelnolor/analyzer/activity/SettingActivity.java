/*
 * Settings screen built with data binding: two switches and two clickable rows. Both switches are
 * read from PreferenceHelper on creation, defaulting to on, and write their new state back on
 * every change; the notification switch also starts or stops the notification task at once. The
 * rate and share rows and the toolbar's up arrow are handled by onClick and onOptionsItemSelected.
 */
package com.pelnolor.analyzer.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.pelnolor.analyzer.R;
import com.pelnolor.analyzer.activity.base.BaseActivity;
import com.pelnolor.analyzer.databinding.ActivitySettingBinding;
import com.pelnolor.analyzer.task.NotificationTaskManager;
import com.pelnolor.analyzer.utils.AppUtils;
import com.pelnolor.analyzer.utils.PreferenceHelper;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    protected ActivitySettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);

        binding.includeViewTitle.toolbar.setTitle(getString(R.string.setting));
        setSupportActionBar(binding.includeViewTitle.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.includeViewTitle.toolbar.setOnMenuItemClickListener(this);
        // Switches are set before their listeners are attached in setListeners, so restoring the
        // saved state does not trigger a write or start the task.
        binding.switchNotification.setChecked(PreferenceHelper.getInstance().getBoolean("switch_notification", true));
        binding.switchOpenLockScreen.setChecked(PreferenceHelper.getInstance().getBoolean("switch_open_lock_screen", true));

        setListeners();
    }

    protected void setListeners() {
        binding.rlSettingRateUs.setOnClickListener(this);
        binding.rlSettingShare.setOnClickListener(this);
        binding.switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.getInstance().putBoolean("switch_notification", isChecked);
                if (isChecked) {
                    // The application context is passed so the task does not depend on this
                    // activity's lifetime.
                    NotificationTaskManager.getInstance().startNotificationTask(getApplicationContext());
                } else {
                    NotificationTaskManager.getInstance().stopNotificationTask(getApplicationContext());
                }
            }
        });
        binding.switchOpenLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.getInstance().putBoolean("switch_open_lock_screen", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_rate_us:
                AppUtils.openMarketPage(this, "com.pelnolor.analyzer");
                break;
            case R.id.rl_setting_share:
                AppUtils.shareApp(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow behaves like the back button; other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves every toolbar menu click unhandled here.
        return false;
    }
}
