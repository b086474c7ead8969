/*
 * Holds the gift panel's server data as LiveData and loads it through the gift and room
 * repositories. Each load method subscribes to a repository call for the current user and posts
 * the result with postValue, which may be called from any thread while observers receive values on
 * the main thread. Errors from the gift, coin, switch and open-general loads only print a stack
 * trace, while errors from sending, the backpack and props show the message as a toast. useProp
 * chains into loadBackpack, so a successful use refreshes backpackLiveData.
 */
package com.galmeto.lib_giftview.view;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.bean.CoinBean;
import com.galmeto.base.bean.NewGiftModel;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.PackbackPropModel;
import com.quararen.toast.ToastUtil;

import java.util.List;
import com.galmeto.base.bean.SendGiftBean;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.gift.GiftReposity;
import com.galmeto.base.service.room.RoomReposity;

public class GiftViewViewModel extends BaseViewModel {
    /**
     * Each field keeps only the latest posted value; a second post before observers run replaces
     * the first.
     */
    public MutableLiveData<NewGiftModel> giftLiveData = new MutableLiveData<>();
    public MutableLiveData<CoinBean> coinLiveData = new MutableLiveData<>();
    public MutableLiveData<SendGiftBean> sendGiftLiveData = new MutableLiveData<>();
    public MutableLiveData<Switch> switchLiveData = new MutableLiveData<>();
    public MutableLiveData<OpenGeneralBean> openGeneralLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PackbackPropModel>> backpackLiveData = new MutableLiveData<>();

    public GiftViewViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The value returned by subscribe is discarded, which the annotation keeps lint from flagging
     * here and in each method below.
     */
    @SuppressLint("CheckResult")
    public void loadGifts(String id){
        // Requests gifts for the current user and the given id; the result is posted to
        // giftLiveData unchanged.
        getRepo(GiftReposity.class).allgrab(UserInfoManager.INSTANCE.getUserId(), id, "1")
                .subscribe(this::postGiftModel, GiftViewViewModel::onGiftsError);
    }

    private void postGiftModel(NewGiftModel newGiftModel) throws Exception {
        giftLiveData.postValue(newGiftModel);
    }

    private static void onGiftsError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadCoinRemain(){
        // The user id is turned into a string by concatenating it with an empty string.
        getRepo(RoomReposity.class).mycoinremain(UserInfoManager.INSTANCE.getUserId() + "")
                .subscribe(this::postCoin, GiftViewViewModel::onCoinError);
    }

    private void postCoin(CoinBean coinBean) throws Exception {
        coinLiveData.postValue(coinBean);
    }

    private static void onCoinError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /** Sends count of a gift to the anchor (q100/buygrab); the balance is reloaded after. */
    @SuppressLint("CheckResult")
    public void sendGift(String anchorUid, String giftId, String count) {
        // On success only the result's message is wrapped in a SendGiftBean and posted; the fixed
        // arguments are passed through as given.
        getRepo(RoomReposity.class).sendAndBuyGift(UserInfoManager.INSTANCE.getUserId(), anchorUid, giftId, count, "0", "1", 1)
                .subscribe(result -> sendGiftLiveData.postValue(new SendGiftBean(result.message)), this::onSendError);
    }

    private void onSendError(Throwable throwable) {
        // Toasts through the application context, so it needs no activity; sendGift, loadBackpack
        // and useProp all report failures here.
        ToastUtil.show(getApplication(), throwable.getMessage());
    }

    /** The user's backpack (q101/rucksack). */
    @SuppressLint("CheckResult")
    public void loadBackpack() {
        getRepo(GiftReposity.class).rucksack(UserInfoManager.INSTANCE.getUserId())
                .subscribe(backpackLiveData::postValue, this::onSendError);
    }

    /** Uses one backpack prop on the anchor (q101/useprop), then reloads the backpack. */
    @SuppressLint("CheckResult")
    public void useProp(String anchorUid, int prid) {
        // The success value is ignored and only triggers a backpack reload, whose own failure also
        // ends in onSendError.
        getRepo(GiftReposity.class).useprop(UserInfoManager.INSTANCE.getUserId(), anchorUid, prid)
                .subscribe(result -> loadBackpack(), this::onSendError);
    }

    @SuppressLint("CheckResult")
    public void loadSwitchState(){
        // Reads the switch named ts_switch for the current user and posts it to switchLiveData.
        getRepo(RoomReposity.class).switchState("ts_switch", UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::postSwitch, GiftViewViewModel::onSwitchError);
    }

    private void postSwitch(Switch aSwitch) throws Exception {
        switchLiveData.postValue(aSwitch);
    }

    private static void onSwitchError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadOpenGeneral(){
        getRepo(RoomReposity.class).isOpenGeneral()
                .subscribe(this::postOpenGeneral, GiftViewViewModel::onOpenGeneralError);
    }

    private void postOpenGeneral(OpenGeneralBean openGeneralBean) throws Exception {
        openGeneralLiveData.postValue(openGeneralBean);
    }

    private static void onOpenGeneralError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
