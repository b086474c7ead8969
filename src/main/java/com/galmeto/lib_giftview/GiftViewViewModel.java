/*
 * Fetches gift-panel data from the gift and room repositories and publishes each result into a
 * LiveData field that a view observes. Every public method subscribes to a repository call. Its
 * success handler posts the result with postValue, and its error handler only prints the stack
 * trace, so on failure the field keeps its old value and observers hear nothing. Both gift list
 * loads first start a coin-balance refresh and then post their list into the same gifts field.
 * sendGift pairs the chosen item with the data of the server's reply in an OutGiftWrap.
 */
package com.galmeto.lib_giftview;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.bean.CoinBean;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.OutGiftWrap;
import com.galmeto.base.bean.SendGiftBean;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.gift.GiftReposity;
import com.galmeto.base.service.room.RoomReposity;

public class GiftViewViewModel extends BaseViewModel {

    /**
     * Shared by loadGiftList and loadOtherGrabList; observers see whichever response is posted
     * last.
     */
    public MutableLiveData<GiftModel> gifts = new MutableLiveData<>();
    public MutableLiveData<CoinBean> coinRemain = new MutableLiveData<>();
    public MutableLiveData<SendGiftBean> sendGiftResult = new MutableLiveData<>();
    public MutableLiveData<Switch> switchState = new MutableLiveData<>();
    public MutableLiveData<OpenGeneralBean> openGeneral = new MutableLiveData<>();
    public MutableLiveData<OutGiftWrap> outGiftWrap = new MutableLiveData<>();


    public GiftViewViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The Disposable returned by subscribe is not kept, which is what this suppression covers.
     */
    @SuppressLint("CheckResult")

    public void loadGiftList() {
        // Started before the list request; the balance reaches coinRemain on its own, with no
        // ordering against the gift list.
        loadCoinRemain();

        getRepo(GiftReposity.class)
                .getGiftList(UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::setGiftList, GiftViewViewModel::onGiftListError);
    }

    /**
     * postValue may be called from any thread; if several posts land before the main thread runs,
     * only the last value is delivered.
     */
    private void setGiftList(GiftModel giftModel) throws Exception {
        gifts.postValue(giftModel);
    }

    /**
     * Errors are only logged, so gifts keeps its previous value.
     */
    private static void onGiftListError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadOtherGrabList(String userId) {

        loadCoinRemain();


        // Posts into the same gifts field as loadGiftList, so observers cannot tell the two lists
        // apart.
        getRepo(GiftReposity.class)
                .otherGrabList(UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::setOtherGiftList, GiftViewViewModel::onOtherGiftListError);
    }

    private void setOtherGiftList(GiftModel giftModel) throws Exception {
        gifts.postValue(giftModel);
    }

    private static void onOtherGiftListError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void sendGift(String gid, String toUserId, String num, GiftModel.GrabsBean bean, String roomId) {

        // The bean itself is not sent; it is kept only to be paired with the reply in
        // postOutGiftWrap.
        getRepo(GiftReposity.class)
                .sendAndBuyGift(gid, UserInfoManager.INSTANCE.getUserId(), toUserId, num, roomId)
                .subscribe(t -> postOutGiftWrap(bean, t), GiftViewViewModel::onSendGiftError);
    }

    private void postOutGiftWrap(GiftModel.GrabsBean bean, CommonParseModel result) throws Exception {
        // result.data is cast to GiftAnimationModel.DataBean; a reply carrying another type throws
        // ClassCastException here.
        outGiftWrap.postValue(new OutGiftWrap(bean, (GiftAnimationModel.DataBean) result.data));
    }

    private static void onSendGiftError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadCoinRemain() {
        getRepo(RoomReposity.class)
                .mycoinremain(UserInfoManager.INSTANCE.getUserId() + "")
                .subscribe(this::postCoin, GiftViewViewModel::onCoinError);
    }

    private void postCoin(CoinBean coinBean) throws Exception {
        coinRemain.postValue(coinBean);
    }

    private static void onCoinError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void toggleSwitch() {
        // The switch is named by the fixed key "ts_switch"; whatever Switch the repository returns
        // is posted as-is.
        getRepo(RoomReposity.class)
                .switchState("ts_switch", UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::postSwitch, GiftViewViewModel::onSwitchError);
    }

    private void postSwitch(Switch result) throws Exception {
        switchState.postValue(result);
    }

    private static void onSwitchError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void loadOpenGeneral() {
        // Unlike the other requests, this one sends no user id.
        getRepo(RoomReposity.class)
                .isOpenGeneral()
                .subscribe(this::postOpenGeneral, GiftViewViewModel::onOpenGeneralError);

    }

    private void postOpenGeneral(OpenGeneralBean bean) throws Exception {
        openGeneral.postValue(bean);
    }

    private static void onOpenGeneralError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

}
