/*
 * Fetches the top-uid PK value for a pk code from RoomReposity and publishes it through
 * valueLiveData. A failure publishes null, so observers have to treat null as the error case.
 */
package com.galmeto.liverroom.dialog.pk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.bean.PKValueBean;
import com.galmeto.base.service.room.RoomReposity;

public class PKViewModel extends BaseViewModel {

    MutableLiveData<PKValueBean> valueLiveData = new MutableLiveData<>();

    public PKViewModel(@NonNull Application application, @Nullable Bundle paramBundle) {
        super(application, paramBundle);
    }

    @SuppressLint("CheckResult")
    public void requestTopUid(String pkCode){
        getRepo(RoomReposity.class)
                .getPKBuyGrabTopUid(pkCode)
                .subscribe(pkValueBean -> this.onValueLoaded(pkValueBean), throwable -> this.onLoadError(throwable));
    }

    private void onValueLoaded(PKValueBean pkValueBean)throws Exception{

        valueLiveData.setValue(pkValueBean);

    }

    private void onLoadError(Throwable e)throws Exception{
        // Null stands for failure, so a failure and a successful load are told apart only by null.
        valueLiveData.setValue(null);
        e.printStackTrace();
    }

}
