package com.quararen.frame;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

/**
 * Screen template: onCreate inflates requestLayoutId(), puts a toolbar above it when
 * isToolBarEnable(), then calls initView, observeLiveData and setViewData in that order.
 */
public abstract class FinalActivity extends AppCompatActivity implements IActivityHandler, Toolbar.OnMenuItemClickListener {

    /**
     * The window's content frame, holding the toolbar and the inflated layout.
     */
    protected ViewGroup mRootView;
    protected View mContentView;
    protected Toolbar mToolbar;
    /**
     * Set only when the title is centred; it then shows the activity title instead of the toolbar.
     */
    protected TextView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onActivityCreateStart();
        if (!checkData(getIntent().getExtras())) {
            finish();
            return;
        }
        mContentView = createContainerView(getLayoutInflater(), requestLayoutId());
        if (isToolBarEnable()) {
            LinearLayout frame = new LinearLayout(this);
            frame.setOrientation(LinearLayout.VERTICAL);
            frame.addView(createToolBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material)));
            frame.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(frame);
            setupToolBar();
        } else {
            setContentView(mContentView);
        }
        mRootView = findViewById(android.R.id.content);
        initView(mContentView);
        observeLiveData();
        setViewData(savedInstanceState);
    }

    private Toolbar createToolBar() {
        mToolbar = new Toolbar(this);
        if (isTitleCenter()) {
            mTitleView = new TextView(this);
            mTitleView.setTextSize(17);
            mTitleView.setSingleLine(true);
            mToolbar.addView(mTitleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return mToolbar;
    }

    private void setupToolBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(!isTitleCenter());
        }
        if (mTitleView != null) {
            mTitleView.setText(getTitle());
        }
        int navigationIcon = requestNavigationIcon();
        if (navigationIcon > 0) {
            mToolbar.setNavigationIcon(navigationIcon);
        }
        Drawable background = requestToolBarBackground();
        if (background != null) {
            mToolbar.setBackground(background);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Colour of the title text: the centred title when there is one, else the toolbar's.
     */
    public void setTitleTextColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        } else if (mToolbar != null) {
            mToolbar.setTitleTextColor(color);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Built after onCreate, so requestMenuId may depend on what setViewData read.
        int menuId = requestMenuId();
        if (menuId > 0) {
            getMenuInflater().inflate(menuId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onMenuItemClick(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        preDestroy();
        super.onDestroy();
    }

    /**
     * Runs right after super.onCreate, before the layout is inflated.
     */
    protected void onActivityCreateStart() {
        changeTheme();
    }

    public void changeTheme() {
    }

    /**
     * Receives the intent extras; returning false finishes the activity before its layout is set.
     */
    protected boolean checkData(Bundle bundle) {
        return true;
    }

    protected View createContainerView(LayoutInflater inflater, int layoutResId) {
        return inflater.inflate(layoutResId, null);
    }

    protected abstract int requestLayoutId();

    protected void initView(View contentView) {
    }

    protected void observeLiveData() {
    }

    protected abstract void setViewData(Bundle savedInstanceState);

    protected void preDestroy() {
    }

    protected boolean isToolBarEnable() {
        return true;
    }

    protected boolean isTitleCenter() {
        return false;
    }

    /**
     * 0 shows no options menu.
     */
    protected int requestMenuId() {
        return 0;
    }

    protected Drawable requestToolBarBackground() {
        return null;
    }

    /**
     * 0 keeps the toolbar without a navigation icon.
     */
    protected int requestNavigationIcon() {
        return 0;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }
}
