package com.quararen.frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment template: the view is inflated from requestLayoutId(); once it exists initData,
 * initView, initListener, observeLiveData and setViewData run in that order.
 */
public abstract class FinalFragment extends Fragment implements IActivityHandler {

    protected LayoutInflater mInflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onFragmentCreateStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        return createContainerView(inflater, container, requestLayoutId());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getArguments());
        initView(view);
        initListener();
        observeLiveData();
        setViewData(savedInstanceState);
    }

    protected void onFragmentCreateStart() {
    }

    protected View createContainerView(LayoutInflater inflater, ViewGroup container, int layoutResId) {
        return inflater.inflate(layoutResId, container, false);
    }

    protected abstract int requestLayoutId();

    protected void initData(Bundle arguments) {
    }

    protected void initView(View rootView) {
    }

    protected void initListener() {
    }

    protected void observeLiveData() {
    }

    protected abstract void setViewData(Bundle savedInstanceState);

    /** A back press offered to this page; the default does nothing with it and answers false. */
    public boolean onBackPressed() {
        return false;
    }

    /** For a page whose view is laid anew; nothing by default. */
    protected void onViewReset() {
    }

    /**
     * Fragments shown inside this one (pages, dialogs) belong to the child manager.
     */
    public FragmentManager getSupportFM() {
        return getChildFragmentManager();
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }
}
