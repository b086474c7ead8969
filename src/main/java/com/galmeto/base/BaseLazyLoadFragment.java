/*
 * Fragment base that delays its first data fetch until it has an activity and is visible to the
 * user, and runs it once per view. onActivityCreated and setUserVisibleHint each record their half
 * of the condition and call lazyLoad. Only the call that finds both halves true runs lazyFetcher.
 * A subclass that turns lazy loading off instead fetches on every onActivityCreated.
 */
package com.galmeto.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

public abstract class BaseLazyLoadFragment<M extends BaseViewModel> extends BaseFragment<M> {

    /**
     * Set after a lazy fetch and cleared in onDestroyView, so a rebuilt view fetches again.
     */
    protected boolean hasLoaded = false;

    private boolean isCreated = false;

    private boolean isVisibleToUser = false;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreated = true;
        lazyLoad(savedInstanceState);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        this.isVisibleToUser = isVisibleToUser;
        // The hint may arrive before onActivityCreated. Example: with setUserVisibleHint(true)
        // first, lazyLoad returns because isCreated is false, and the fetch then happens in
        // onActivityCreated.
        super.setUserVisibleHint(isVisibleToUser);
        if (needLazyLoad()) {
            lazyLoad(null);
        }


    }

    /**
     * In lazy mode all three conditions (visible, not yet loaded, created) must hold. Only the
     * onActivityCreated path passes a non-null saved state. When lazy mode is off, this fetches on
     * every call, but setUserVisibleHint never calls it in that mode.
     */
    private void lazyLoad(Bundle savedInstanceState) {
        if (needLazyLoad()) {

            if (!isVisibleToUser) {
                return;
            }
            if (hasLoaded) {
                return;
            }
            if (!isCreated) {
                return;
            }
            lazyFetcher(savedInstanceState);
            hasLoaded = true;
        } else {
            lazyFetcher(savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
        hasLoaded = false;
        // Reset load state with the view so a rebuilt view loads again; keep the current hint.
        isVisibleToUser = getUserVisibleHint();
    }

    /**
     * 懒加载
     */
    public abstract void lazyFetcher(@Nullable Bundle savedInstanceState);


    /**
     * 是否开启懒加载
     *
     * @return true
     */
    protected boolean needLazyLoad(){
        return true;
    }

}
