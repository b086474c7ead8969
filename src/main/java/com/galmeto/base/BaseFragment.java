/*
 * Base fragment that connects the view model's toast and loading LiveData to a toast and a lazily
 * created loading dialog. It reports resume and pause to analytics, pauses and resumes
 * image-loader requests with the fragment's visibility, and offers guarded EventBus registration.
 * The context from onAttach is kept for the analytics calls.
 */
package com.galmeto.base;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.quararen.frame.mvvm.FinalVMFragment;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<M extends BaseViewModel> extends FinalVMFragment<M> {
    private LoadDialog loadDialog = null;
    /**
     * Set in onAttach, before any of the lifecycle callbacks that pass it to analytics.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected void onFragmentCreateStart() {
        super.onFragmentCreateStart();
        if (null != viewModel) {
            viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String msg) {
                    showToast(msg);
                }

                public void showToast(@Nullable String msg) {
                    // getActivity returns null when the fragment is not attached, so the toast's
                    // context depends on attachment at delivery time.
                    ToastUtil.show(getActivity(), msg);
                }
            });
            viewModel.getShowLoadingLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean flag) {
                    toggleLoadDialog(flag);
                }

                public void toggleLoadDialog(@Nullable Boolean flag) {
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
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
        // The cast to Object chooses that overload of resumeRequests for this fragment.
        ImageLoader.resumeRequests((Object) this);
    }

    @Override
    public void onPause() {
        // Analytics and image pausing run before super.onPause, mirroring onResume, where the
        // super call runs first.
        MobclickAgent.onPause(mContext);
        ImageLoader.pauseRequests(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the loading dialog when the view goes away, so it does not stay on screen
        // without its fragment's UI.
        hideLoadDialog();
    }

    protected void showLoadDialog(@Nullable String txt) {
        if (null == loadDialog) {
            // The dialog is tied to the activity attached when it is first shown, and later calls
            // reuse that same instance.
            loadDialog = new LoadDialog(getActivity());
        }
        loadDialog.showOnce(txt);
    }

    protected void hideLoadDialog() {
        if (null != loadDialog && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    protected void registEventBus(Object object) {
        // EventBus throws if a subscriber registers twice. The check makes repeat calls harmless,
        // and the unregister check below does the same for a subscriber that was never registered.
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    protected void unregisterEventBus(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }
}
