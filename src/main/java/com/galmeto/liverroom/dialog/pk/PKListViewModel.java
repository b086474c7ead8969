/*
 * Loads anchors that can take part in a PK for the current user through RoomReposity, and
 * publishes the results as LiveData. Each load checks PkVm's pkMode at call time: 0 picks the
 * original endpoints, and any other value picks the "New" endpoints. The paged list and the search
 * both write listResult, while the random pick writes anchorResult. A failure posts null to the
 * matching LiveData, and the random-pick errors also show the error message as a toast.
 */
package com.galmeto.liverroom.dialog.pk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.commonroom.vm.PkVm;

public class PKListViewModel extends BaseViewModel {
    public PKListViewModel(@NonNull Application application, @Nullable Bundle arguments) {
        super(application, arguments);
    }

    /**
     * 存放处理后的数据
     */
    public MutableLiveData<CommonListResult<PKLiveAnchorBean>> listResult = new MutableLiveData<>();
    /**
     * Holds the randomly picked anchor, or null after an error.
     */
    public MutableLiveData<PKLiveAnchorBean> anchorResult = new MutableLiveData<>();

    /**
     * 获取可PK主播列表
     */
    @SuppressLint("CheckResult")
    public void loadPKAnchorList(int page,int count) {
        // A count of -1 skips the request and posts nothing, so listResult keeps its previous
        // value.
        if (count == -1) {
            return;
        }
        if(PkVm.Companion.getPkMode()==0){
            getRepo(RoomReposity.class)
                    .canPKLiveAnchorList(UserInfoManager.INSTANCE.getUserId(),page,count)
                    .subscribe(this::onListLoaded, this::onListError);
        }else{

            getRepo(RoomReposity.class).canPKLiveAnchorListNew(UserInfoManager.INSTANCE.getUserId(),page,count)
                    .subscribe(this::onListLoadedNew,this::onListErrorNew);
        }

    }
    private void onListLoaded(CommonListResult<PKLiveAnchorBean> result) throws Exception {
        listResult.setValue(result);
    }

    private void onListError(Throwable throwable) throws Exception {
        // The cast only picks the setValue type for the null.
        listResult.setValue((CommonListResult<PKLiveAnchorBean>) null);
        throwable.printStackTrace();
    }

    private  void onListLoadedNew(CommonListResult<PKLiveAnchorBean> allPkLiveAnchorSearchInfos) throws Exception {
        listResult.setValue(allPkLiveAnchorSearchInfos);
    }

    private  void onListErrorNew(Throwable throwable) throws Exception {
        listResult.setValue((CommonListResult<PKLiveAnchorBean>) null);
        throwable.printStackTrace();
    }
    @SuppressLint("CheckResult")
    public void loadRandomAnchor() {
        if(PkVm.Companion.getPkMode()==0){
            getRepo(RoomReposity.class)
                    .randCanPKLiveAnchor(UserInfoManager.INSTANCE.getUserId()+"")
                    .subscribe(this::onRandomLoaded, this::onRandomError);
        }else{
            getRepo(RoomReposity.class).randCanPKLiveAnchorNew(UserInfoManager.INSTANCE.getUserId()+"").
                    subscribe(this::onRandomLoadedNew,this::onRandomErrorNew);
        }

    }

    private void onRandomLoaded(PKLiveAnchorBean answerBean) throws Exception {
        anchorResult.setValue(answerBean);
    }

    private void onRandomError(Throwable throwable) throws Exception {
        anchorResult.setValue((PKLiveAnchorBean) null);
        // Unlike the list errors, random-pick failures are shown to the user as a toast with the
        // throwable's message.
        ToastUtil.showToast(AppCache.getContext(), throwable.getMessage());
    }
    private  void onRandomLoadedNew(PKLiveAnchorBean pkLiveAnchorBean) throws Exception {
        anchorResult.setValue(pkLiveAnchorBean);
    }

    private  void onRandomErrorNew(Throwable throwable) throws Exception {
        anchorResult.setValue((PKLiveAnchorBean) null);
        ToastUtil.showToast(AppCache.getContext(), throwable.getMessage());
    }
    @SuppressLint("CheckResult")
    public void searchPKAnchors(String key,int count) {
        // Same -1 guard as loadPKAnchorList.
        if (count == -1) {
            return;
        }
        if(PkVm.Companion.getPkMode()==0){
            getRepo(RoomReposity.class)
                    .searchPKLiveAnchorList(UserInfoManager.INSTANCE.getUserId(),key,0,count)
                    .subscribe(this::onSearchLoaded, this::onSearchError);

        }else{
            getRepo(RoomReposity.class)
                    .searchPKLiveAnchorListNew(UserInfoManager.INSTANCE.getUserId(),key,0,count)
                    .subscribe(this::onSearchLoadedNew, this::onSearchErrorNew);
        }

    }
    private void onSearchLoaded(CommonListResult<PKLiveAnchorBean> result) throws Exception {
        listResult.setValue(result);
    }

    private void onSearchError(Throwable throwable) throws Exception {
        listResult.setValue((CommonListResult<PKLiveAnchorBean>) null);
        throwable.printStackTrace();
    }
    private void onSearchLoadedNew(CommonListResult<PKLiveAnchorBean> result) throws Exception {
        listResult.setValue(result);
    }

    private void onSearchErrorNew(Throwable throwable) throws Exception {
        listResult.setValue((CommonListResult<PKLiveAnchorBean>) null);
        throwable.printStackTrace();
    }

}
