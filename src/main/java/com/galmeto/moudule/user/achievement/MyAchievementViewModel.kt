package com.galmeto.moudule.user.achievement

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import org.greenrobot.eventbus.EventBus

/**
 * The achievements of the logged-in user, shared by the achievement screen and its five tabs: the
 * medals, and which one is worn.
 */
class MyAchievementViewModel(application: Application) : BaseViewModel(application) {

    private val achievementLiveData by lazy { MutableLiveData<AchievementModel>() }

    private val wearStatusLiveData by lazy { MutableLiveData<AchievementModel.MedalsItemsBean.ItemsBean>() }

    fun achievementLiveData() = achievementLiveData

    /**
     * Posts a medal whose wearing changed, with its flag as it was before: a worn one was taken off,
     * any other one is now worn.
     */
    fun wearStatusLiveData() = wearStatusLiveData

    @SuppressLint("CheckResult")
    fun loadAchievement() {
        getRepo(UserReposity::class.java).getAchievement(UserInfoManager.getUserId().toString())
            .subscribe({ achievementLiveData.value = it }, {
                it.printStackTrace()
                it.message?.asToast(getApplication<Application>())
            })
    }

    /**
     * Wears the medal, or takes it off when it is the one worn (an empty medal field wears none).
     * Then the user is reloaded, so the avatar mask shows the medal now worn.
     */
    @SuppressLint("CheckResult")
    fun changeWearStatus(item: AchievementModel.MedalsItemsBean.ItemsBean) {
        val medals = if (item.isOnWeared) "" else item.field ?: ""
        getRepo(UserReposity::class.java).getWearMedals(UserInfoManager.getUserId().toString(), medals)
            .subscribe({
                wearStatusLiveData.value = item
                reloadUserInfo()
            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication<Application>())
            })
    }

    @SuppressLint("CheckResult")
    private fun reloadUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({
                UserInfoManager.updateUserInfo(it)
                EventBus.getDefault().post(MessageEvent("refresh"))
            }, { it.printStackTrace() })
    }
}
