/*
 * RxJava error consumer that forwards a Throwable's message to a view model's toast LiveData, so a
 * stream error appears as a toast wherever that LiveData is observed.
 */
package com.galmeto.base;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

import io.reactivex.functions.Consumer;

public class ToastConsumer implements Consumer<Throwable> {

    /**
     * Set only by the one-argument constructor. The no-argument form leaves it null, and accept
     * then ignores every error.
     */
    private BaseViewModel viewModel;

    public ToastConsumer() {
    }

    public ToastConsumer(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (null != viewModel) {
            // postValue can be called from any thread, which suits errors delivered off the main
            // thread. The message may be null.
            viewModel.getShowToastLiveData().postValue(throwable.getMessage());
        }
    }
}
