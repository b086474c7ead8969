/*
 * ViewModel behind a send-message screen that loads a price config and a list of transfer targets
 * from RoomReposity into LiveData, and reports whisper statistics without using the reply. Each
 * load starts an unstored subscription, so nothing cancels it when the ViewModel is cleared, and
 * failures are only printed. Observers see new data only after loadPrice or loadTransfers is
 * called. pillowFlag is plain state that callers set through updatePillowFlag and read back.
 */
package com.galmeto.commonroom.vm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.meldenix.vm.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.bean.TransBean
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity

class SendMessageVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    companion object {
        const val ZERO_STR = "0"
        const val ONE_STR = "1"
    }

    /**
     * Created on first access, so observers and the load callbacks share one instance; setValue
     * requires the main thread, so the repository stream must deliver there.
     */
    val priceLiveData: MutableLiveData<UsepropConfigModel> by lazy {
        MutableLiveData<UsepropConfigModel>()
    }

    /**
     * Holds the most recent transfer list; it stays empty until the first successful
     * loadTransfers.
     */
    val transData: MutableLiveData<List<TransBean>> by lazy {
        MutableLiveData<List<TransBean>>()
    }

    /** "1" once a whisper was sent from the dialog, "0" when the whisper tab is chosen again. */
    var pillowFlag: String = ZERO_STR

    /**
     * Callers pass ZERO_STR or ONE_STR; any other string is stored unchanged.
     */
    fun updatePillowFlag(flag: String) {
        pillowFlag = flag
    }

    @SuppressLint("CheckResult")
    fun reportWhisperStatistics(sysId: String?) {
        // A null sysId throws NullPointerException on this line before any request is made.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .whisperStatistics(UserInfoManager.getUserId(), sysId!!)
                .subscribe({
                    ignore(it)
                }, {
                    logThrowable(it)
                })
    }

    private fun logThrowable(e: Throwable) {
        e.printStackTrace()
    }

    @SuppressLint("CheckResult")
    fun loadPrice() {
        // The current user's id selects the price config, and a result replaces the previous value
        // in priceLiveData.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .getallprice(UserInfoManager.getUserId())
                .subscribe({
                    this.onPriceLoaded(it)
                },{
                    logPriceError(it)
                })
    }

    private fun onPriceLoaded(it: UsepropConfigModel) {
        priceLiveData.setValue(it)
    }

    private fun logPriceError(e: Throwable) {
        e.printStackTrace()
    }

    @SuppressLint("CheckResult")
    fun loadTransfers() {
        ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .chooseTransfer()
                .subscribe({
                    onTransfersLoaded(it)
                },{
                    logTransferError(it)
                })
    }

    private fun onTransfersLoaded(it: List<TransBean>) {
        transData.setValue(it)
    }

    private fun logTransferError(e: Throwable) {
        e.printStackTrace()
    }

    // The statistics response is not used.
    private fun ignore(it: Any?) {
    }
}
