/*
 * Gives Android view models two LiveData channels for the UI to observe, a loading flag and toast
 * text, and hands out repositories by class through the ReposityManager singleton.
 */
package com.quararen.frame.mvvm.architecture;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public abstract class BaseViewModel extends AndroidViewModel {

    private MutableLiveData<Boolean> showLoadingLiveData;
    private MutableLiveData<String> showToastLiveData;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public BaseViewModel(@NonNull Application application, @Nullable Bundle bundle) {
        super(application);
    }

    /**
     * Created on the first call and returned on every later one, so the view model and its
     * observers share one instance.
     */
    public MutableLiveData<Boolean> getShowLoadingLiveData() {
        if (showLoadingLiveData == null) {
            showLoadingLiveData = new MutableLiveData<>();
        }
        return showLoadingLiveData;
    }

    /**
     * Same lazy, single-instance pattern as getShowLoadingLiveData.
     */
    public MutableLiveData<String> getShowToastLiveData() {
        if (showToastLiveData == null) {
            showToastLiveData = new MutableLiveData<>();
        }
        return showToastLiveData;
    }


    /**
     * Returns whatever ReposityManager holds for repoClz, typed as T.
     */
    protected <T> T getRepo(Class<T> repoClz) {
        return ReposityManager.getInstance().getReposity(repoClz);
    }


}
