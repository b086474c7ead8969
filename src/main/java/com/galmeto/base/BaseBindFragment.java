/*
 * Fragment counterpart of the binding activity. After the base fragment inflates its container
 * view, the view is bound with data binding, and the result is kept in mBinding for subclasses.
 */
package com.galmeto.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

public abstract class BaseBindFragment<M extends BaseViewModel, B extends ViewDataBinding> extends BaseFragment<M> {
    protected B mBinding;

    @Override
    protected View createContainerView(LayoutInflater inflater, ViewGroup container, int layoutResId) {
        View contentView = super.createContainerView(inflater, container, layoutResId);
        createBinding(contentView);
        return contentView;
    }

    /**
     * If the view is null or its tag is not a String, nothing is bound and the earlier mBinding is
     * returned, which may be null. Each call with a bindable view replaces the stored binding.
     */
    protected B createBinding(View view) {
        if (null != view) {
            Object object = view.getTag();
            // only layouts processed by data binding carry a String tag
            if (null != object && object instanceof String) {
                mBinding = DataBindingUtil.bind(view);
            }
        }
        return mBinding;
    }
}
