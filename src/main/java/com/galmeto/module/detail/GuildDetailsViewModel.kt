/*
 * Runs the guild detail screen's four requests through the GuildReposity from getRepo: loading the
 * user's own organize info, upgrading, destroying, and a member leaving. Each public method
 * subscribes once and routes the result to a private handler that writes one MutableLiveData for
 * the screen to observe. Each failure shows the throwable's message as a toast. Destroy also posts
 * EventGuildDestroy on the default EventBus. The requests share no state besides their LiveData,
 * so they can be made in any order.
 */
package com.galmeto.module.detail

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildDetailsModel
import com.galmeto.base.event.EventGuildDestroy
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import org.greenrobot.eventbus.EventBus

class GuildDetailsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Holds the latest GuildDetailsModel from loadMyOrganizeInfo. The lazy delegate builds it on
     * first access, so observers and the handler share one instance.
     */
    val createLiveData: MutableLiveData<GuildDetailsModel> by lazy {
        MutableLiveData<GuildDetailsModel>()
    }

    val updateOrganizeLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    /**
     * This property has the same name as the destroyOrganize() function. Kotlin allows both
     * because one is read and the other is called.
     */
    val destroyOrganize: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    val leaveOrganizeLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    @SuppressLint("CheckResult")
    fun loadMyOrganizeInfo() {
        // The user id is read from UserInfoManager when the call is made, so a request after a
        // user change uses the new id.
        getRepo(GuildReposity::class.java)
            .myOrganizeInfo(
                UserInfoManager.getUserId()
            )
            .subscribe({
                handleOrganizeInfo(
                    this, it
                )
            }, {
                showErrorToast(this, it)
            })
    }

    /**
     * Setting value instead of posting it requires the main thread, which depends on where the
     * repository stream delivers its result.
     */
    private fun handleOrganizeInfo(viewModel: GuildDetailsViewModel, it: GuildDetailsModel) {
        viewModel.createLiveData.value = it
    }

    /**
     * A throwable with a null message shows no toast, so such failures pass without any feedback.
     */
    private fun showErrorToast(viewModel: GuildDetailsViewModel, it: Throwable) {
        it.message?.asToast(viewModel.getApplication())
    }

    @SuppressLint("CheckResult")
    fun upgradeOrganize() {
        getRepo(GuildReposity::class.java)
            .upgradeOrganize(
                UserInfoManager.getUserId()
            )
            .subscribe({
                handleUpgradeSuccess(
                    this, it
                )
            }, {
                showUpgradeError(this, it)
            })
    }

    private fun handleUpgradeSuccess(viewModel: GuildDetailsViewModel, it: Any) {
        viewModel.updateOrganizeLiveData.value = it
    }

    private fun showUpgradeError(viewModel: GuildDetailsViewModel, it: Throwable) {
        it.message?.asToast(viewModel.getApplication())
    }

    @SuppressLint("CheckResult")
    fun destroyOrganize() {
        getRepo(GuildReposity::class.java)
            .destroyOrganize(
                UserInfoManager.getUserId()
            )
            .subscribe({
                handleDestroySuccess(
                    this, it
                )
            }, {
                showDestroyError(this, it)
            })
    }

    private fun handleDestroySuccess(viewModel: GuildDetailsViewModel, it: Any) {
        // The event is posted on the default EventBus ahead of the LiveData update, so components
        // outside this screen that subscribe to EventGuildDestroy also learn of the destroy.
        EventBus.getDefault().post(EventGuildDestroy())
        viewModel.destroyOrganize.value = it
    }

    private fun showDestroyError(viewModel: GuildDetailsViewModel, it: Throwable) {
        it.message?.asToast(viewModel.getApplication())
    }

    /**
     * The three ids are passed to the repository unchanged. Unlike the other requests, this one
     * takes no user id from UserInfoManager.
     */
    @SuppressLint("CheckResult")
    fun leaveOrganizeMember(organize_id:String, leave_id:String, out_form:String) {
        getRepo(GuildReposity::class.java)
            .leaveOrganizeMember(
                organize_id, leave_id, out_form
            )
            .subscribe({
                handleLeaveSuccess(
                    this, it
                )
            }, {
                showLeaveError(this, it)
            })
    }

    private fun handleLeaveSuccess(viewModel: GuildDetailsViewModel, it: Any) {
        viewModel.leaveOrganizeLiveData.value = it
    }

    private fun showLeaveError(viewModel: GuildDetailsViewModel, it: Throwable) {
        it.message?.asToast(viewModel.getApplication())
    }
}
