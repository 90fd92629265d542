/*
 * Base for screens whose subclass supplies a layout and a title. It shows the layout, makes the
 * layout's toolbar the titled action bar, and turns the up arrow into back.
 */
package com.pelnolor.analyzer.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.pelnolor.analyzer.R;

/**
 * A screen with its layout's toolbar as the action bar, titled, whose up arrow acts as back.
 */
public abstract class BaseBackActivity extends BaseActivity {

    protected Toolbar toolbar;

    protected abstract int getContentLayoutId();

    protected abstract int getTitleResId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the lookup below. The layout must hold a Toolbar
        // with id toolbar, or the next lines fail on null.
        setContentView(getContentLayoutId());
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getTitleResId());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
