/*
 * Loads three end-of-live lists (gains, follows, says) for the current user from RoomReposity and
 * publishes each into its own LiveData for the page to observe. The three loads are independent
 * and can be called in any order or repeated. Only a failed gains load changes its LiveData, by
 * setting it to null. Failed follows and says loads only print the stack trace, so those lists
 * keep whatever they held before.
 */
package com.galmeto.liverroom.fragment;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.bean.LiveChatBean;
import com.galmeto.base.bean.LiveFansBean;
import com.galmeto.base.bean.LiveShellBean;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

import java.util.List;

public class EndLiveViewModel extends BaseViewModel {
    public MutableLiveData<List<LiveShellBean>> shellList = new MutableLiveData<>();
    public MutableLiveData<List<LiveFansBean>> fansList = new MutableLiveData<>();
    public MutableLiveData<List<LiveChatBean>> chatList = new MutableLiveData<>();

    public EndLiveViewModel(@NonNull Application application, @Nullable Bundle bundle) {
        super(application, bundle);
    }

    @SuppressLint("CheckResult")
    public void loadGains() {
        // The numeric user ID is turned into a string by concatenating it with an empty string,
        // the form this repository call takes.
        getRepo(RoomReposity.class).endLivePageGain("" + UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::onGainLoaded, this::onGainFailed);
    }

    private void onGainLoaded(List<LiveShellBean> list) throws Exception {
        // setValue is only allowed on the main thread, so this callback has to be delivered there.
        shellList.setValue(list);
    }

    private void onGainFailed(Throwable t) throws Exception {
        // Publishing null lets observers tell a failed load apart from an empty list.
        shellList.setValue(null);
        t.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadFollows() {
        getRepo(RoomReposity.class).endLivePageFollow("" + UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::onFollowLoaded, this::onFollowFailed);
    }

    private void onFollowLoaded(List<LiveFansBean> list) throws Exception {
        fansList.setValue(list);
    }
    private void onFollowFailed(Throwable t) throws Exception {
        // fansList is left untouched, so its observers are not notified of the failure.
        t.printStackTrace();
    }



    @SuppressLint("CheckResult")
    public void loadSays() {
        getRepo(RoomReposity.class).endLivePageSay("" + UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::onSayLoaded, this::onSayFailed);
    }

    private void onSayLoaded(List<LiveChatBean> list) throws Exception {
        chatList.setValue(list);
    }

    private void onSayFailed(Throwable t) throws Exception {
        t.printStackTrace();
    }

}
