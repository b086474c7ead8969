/*
 * Sends group-admin and manager-group requests through UserReposity, and each request carries the
 * current user's id from UserInfoManager. Results go to four LiveData holders that screens
 * observe: full lists to manageLiveData, search hits to searchLModeliveData, and single added or
 * deleted models to addModelLiveData and delModelLiveData. The group-admin and manager-group calls
 * share these holders, so a screen using both sees their results in the same stream. Only the two
 * full-list loads post null on failure; the other failures show the error message in a toast and
 * leave their LiveData unchanged. Each holder is created lazily on first access. Values are
 * assigned with setValue, so the repository callbacks must run on the main thread.
 */
package com.galmeto.moudule.user.manage

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class ManageSetViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on the first read of manageLiveData, whether that read comes from an observer or
     * from a result callback, and the same instance is returned on every later read.
     */
    private val manageLiveDataLazy = lazy { MutableLiveData<List<ManagerModel>>() }
    val manageLiveData: MutableLiveData<List<ManagerModel>>
        get() = manageLiveDataLazy.value

    private val searchModelLiveDataLazy = lazy { MutableLiveData<List<ManagerModel>>() }
    val searchLModeliveData: MutableLiveData<List<ManagerModel>>
        get() = searchModelLiveDataLazy.value

    private val delModelLiveDataLazy = lazy { MutableLiveData<ManagerModel>() }
    val delModelLiveData: MutableLiveData<ManagerModel>
        get() = delModelLiveDataLazy.value

    private val addModelLiveDataLazy = lazy { MutableLiveData<ManagerModel>() }
    val addModelLiveData: MutableLiveData<ManagerModel>
        get() = addModelLiveDataLazy.value


    /**
     * Failures are printed and shown to the user, and post null to manageLiveData, which
     * observers take as the error state.
     */
    @SuppressLint("CheckResult")
    fun loadGroupAdminList(operate: Int) {
        val repo = getRepo(UserReposity::class.java)
        // A success replaces the whole list held in manageLiveData rather than adding to it.
        repo.getGroupadminList(UserInfoManager.getUserId().toString(), "", operate).subscribe({ models ->
            onGroupAdminLoaded(models)
        }, {
            logError(it)
        })
    }

    private fun onGroupAdminLoaded(models: List<ManagerModel>) {
        manageLiveData.value = models
    }

    private fun logError(it: Throwable) {
        it.printStackTrace()
        ToastUtil.showToast(getApplication(), it.message)
        manageLiveData.value = null
    }

    @SuppressLint("CheckResult")
    fun searchGroupAdminList(operate: Int, searchId: String) {
        val repo = getRepo(UserReposity::class.java)
        // searchId is passed through unchanged, even when empty. Results replace the previous
        // search list, and a failure leaves the previous hits in place.
        repo.searchGroupadminList(UserInfoManager.getUserId().toString(), searchId, operate).subscribe({ models ->
            onSearchResultLoaded(models)
        }, {
            showSearchError(it)
        })

    }

    private fun onSearchResultLoaded(models: List<ManagerModel>) {
        searchLModeliveData.value = models
    }

    private fun showSearchError(it: Throwable) {
        ToastUtil.showToast(getApplication(), it.message)
    }

    @SuppressLint("CheckResult")
    fun addGroupAdmin(operate: Int, adminUid: String) {
        // An empty uid returns before any request is made, so no toast appears and
        // addModelLiveData keeps its last value.
        if (adminUid.isEmpty()) {
            return
        }
        val repo = getRepo(UserReposity::class.java)
        repo.addGroupadmin(UserInfoManager.getUserId().toString(), adminUid, operate).subscribe({ model ->
            onGroupAdminAdded(model)
        }, {
            showAddError(it)
        })
    }

    private fun onGroupAdminAdded(model: ManagerModel?) {
        // model may be null here, and that null is passed on unchanged to addModelLiveData
        // observers.
        addModelLiveData.value = model
    }

    private fun showAddError(it: Throwable) {
        ToastUtil.showToast(getApplication(), it.message)
    }

    @SuppressLint("CheckResult")
    fun deleteGroupAdmin(operate: Int, model: ManagerModel) {
        val repo = getRepo(UserReposity::class.java)
        // Only model.uid is sent. The success handler ignores the response and publishes the
        // caller's own model, so observers receive the same instance they passed in.
        repo.delGroupadmin(UserInfoManager.getUserId().toString(), model.uid, operate).subscribe({ it ->
            onGroupAdminDeleted(model, it)

        }, {
            showDeleteError(it)
        })
    }

    private fun onGroupAdminDeleted(model: ManagerModel?, it: Any?) {
        delModelLiveData.value = model
    }

    private fun showDeleteError(it: Throwable) {
        ToastUtil.showToast(getApplication(), it.message)
    }

    @SuppressLint("CheckResult")
    fun loadManagerGroupList(roomUid: String, operate: Int, commandType: String) {
        val repo = getRepo(UserReposity::class.java)
        // Here roomUid comes first and the current user's id second, the reverse of the order in
        // the group-admin calls. operate and commandType are passed through unchanged.
        repo.getManagerGroupList(roomUid, UserInfoManager.getUserId().toString(), operate, commandType, "").subscribe({ models ->
            onManagerGroupLoaded(models)
        }, {
            showManagerGroupError(it)
        })
    }

    private fun onManagerGroupLoaded(models: List<ManagerModel>) {
        manageLiveData.value = models
    }

    /**
     * Like a failure in loadGroupAdminList, this one is both logged and shown to the user.
     */
    private fun showManagerGroupError(it: Throwable) {
        it.printStackTrace()
        ToastUtil.showToast(getApplication(), it.message)
        manageLiveData.value = null
    }

    @SuppressLint("CheckResult")
    fun deleteManagerGroupList(roomUid: String, operate: Int, commandType: String, model: ManagerModel) {
        val repo = getRepo(UserReposity::class.java)
        // This works the same way as deleteGroupAdmin: the server reply is discarded and the
        // caller's model is published to delModelLiveData, so both delete paths feed one stream.
        repo.delManagerGroupList(roomUid, UserInfoManager.getUserId().toString(), operate, commandType, model.uid).subscribe({ it ->
            onManagerGroupDeleted(model, it)

        }, {
            showManagerDeleteError(it)
        })
    }

    private fun onManagerGroupDeleted(model: ManagerModel, it: ManagerModel?) {
        delModelLiveData.value = model
    }

    private fun showManagerDeleteError(it: Throwable) {
        ToastUtil.showToast(getApplication(), it.message)
    }

    @SuppressLint("CheckResult")
    fun searchManagerGroupList(roomUid: String, operate: Int, commandType: String, uid: String) {
        val repo = getRepo(UserReposity::class.java)
        // Hits go to searchLModeliveData, the same holder that searchGroupAdminList uses, so each
        // search overwrites the other's result.
        repo.searchManagerGroupList(roomUid, UserInfoManager.getUserId().toString(), operate, commandType, uid).subscribe({ models ->
            onSearchManagerResult(models)
        }, {
            showSearchManagerError(it)
        })
    }

    private fun onSearchManagerResult(models: List<ManagerModel>) {
        searchLModeliveData.value = models
    }

    /**
     * Like the other search failure, this only shows a toast, so an observer of
     * searchLModeliveData gets no signal that the search failed.
     */
    private fun showSearchManagerError(it: Throwable) {
        ToastUtil.showToast(getApplication(), it.message)
    }
}
