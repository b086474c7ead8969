/*
 * Base activity for MVVM screens built on the framework's view-model activity. It sets default
 * toolbar styling and wires the view model's toast and loading LiveData to a toast and a lazily
 * built loading dialog. It forwards theme changes, lifecycle callbacks, permissions, lifecycle
 * binding and EventBus registration to an ActivityProxyImpl created at the start of creation, and
 * it reports resume and pause to the analytics SDK.
 */
package com.galmeto.base;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.quararen.frame.mvvm.FinalVMActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionHelper;
import com.quararen.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<M extends BaseViewModel> extends FinalVMActivity<M> implements IActivityProxy {
    /**
     * Assigned in onActivityCreateStart. Every delegating lifecycle and interface method
     * dereferences it, so they depend on that callback having run first.
     */
    private ActivityProxyImpl activityProxy = null;
    /**
     * Created on first showLoadDialog and reused afterwards. It stays null if loading was never
     * shown.
     */
    private LoadDialog loadDialog = null;

    @Override
    protected Drawable requestToolBarBackground() {
        // Subclasses change the toolbar background by overriding requestToolBarBackgroundRes, not
        // this method.
        return ContextCompat.getDrawable(this, requestToolBarBackgroundRes());
    }

    protected int requestToolBarBackgroundRes() {
        return R.drawable.base_shape_toolbar_bg;
    }

    @Override
    protected int requestNavigationIcon() {
        return R.drawable.btn_back_black;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected boolean checkData(Bundle bundle) {
        return true;
    }

    @Override
    protected boolean isTitleCenter() {
        return true;
    }

    @Override
    protected void onActivityCreateStart() {
        // The proxy is built before the super call, so a delegating method reached during the
        // framework's create steps finds a non-null proxy.
        activityProxy = new ActivityProxyImpl(this);
        super.onActivityCreateStart();
        LogUtil.log("onCreate--> " + BaseActivity.class.getName());
        // The view model may be absent, in which case no observers are attached. The observers are
        // bound to this activity's lifecycle, so they stop delivering once it is destroyed.
        if (null != viewModel) {
            viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String msg) {
                    showToast(msg);
                }

                public void showToast(@Nullable String msg) {
                    ToastUtil.show(BaseActivity.this, msg);
                }
            });
            viewModel.getShowLoadingLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean flag) {
                    toggleLoadDialog(flag);
                }

                public void toggleLoadDialog(@Nullable Boolean flag) {
                    // true shows the dialog with no text and false hides it. The value is unboxed,
                    // so it must be posted non-null.
                    if (flag) {
                        showLoadDialog(null);
                    } else {
                        hideLoadDialog();
                    }
                }
            });
        }
    }

    @Override
    public void changeTheme() {
        activityProxy.changeTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // This two-argument onCreate is only called by the platform for activities that receive a
        // PersistableBundle, so portrait is forced only on that path.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityProxy.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing: onResume here pairs with the onPause call below. Both are needed
        // for the session to be measured.
        MobclickAgent.onResume(this);
        activityProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        activityProxy.onPause();
    }

    @Override
    protected void preDestroy() {
        // Dismisses the dialog before destruction, so a still-visible dialog does not outlive its
        // window.
        hideLoadDialog();
    }

    @Override
    protected void onDestroy() {
        activityProxy.onDestroy();
        // Pauses Glide requests for the application context, not only this activity's, before the
        // super call finishes teardown.
        Glide.with(getApplicationContext()).pauseRequests();
        super.onDestroy();
    }

    public LoadDialog getLoadDialog() {
        return loadDialog;
    }

    protected void showLoadDialog(@Nullable String txt) {
        if (null == loadDialog) {
            loadDialog = new LoadDialog(this);
        }
        // Reuses the single dialog instance; only the text changes between calls.
        loadDialog.showOnce(txt);
    }

    protected void hideLoadDialog() {
        // Dismisses only when the dialog exists and is showing, so calling it repeatedly or before
        // any show does nothing.
        if (null != loadDialog && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        return activityProxy.getPermissionHelper();
    }

    @Override
    public
    @NonNull
    <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event lifecycle) {
        return activityProxy.bindUntilEvent(lifecycle);
    }

    @Override
    public void registerEventBus(Object object) {
        activityProxy.registerEventBus(object);
    }

    @Override
    public void unregisterEventBus(Object object) {
        activityProxy.unregisterEventBus(object);
    }
}
