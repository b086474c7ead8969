/*
 * Gives activities one entry point for entering a user's live room: goInRoom asks the view model
 * for that user's home page, and the observers registered here react to each answer. A user who is
 * live starts the room entry check, while one who is not opens the user home page instead. A
 * successful entry opens the viewer room screen. A secret room first shows a password dialog whose
 * text goes back to the view model. A blacklist hit shows a tip dialog without a cancel button.
 */
package com.galmeto.base

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

abstract class BaseGoInRoomActivity<T> : BaseActivity<BaseGoRoomViewModel>() {



    fun goInRoom(uid: Int) {
        // A uid of 0 is dropped by the view model, so nothing is observed afterwards.
        viewModel.getUserHomePage(uid)
    }

    override fun observeLiveData() {


        viewModel.homePageLiveData.observe(this, Observer {
            it?.let {

                // isIsLive decides between starting room entry and opening the profile screen.
                if (it.isIsLive) {
                    viewModel.startEnterRoom(it.onLiving)
                } else {
                    var aRouter = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", it.uid)
                    PRouter.navigate(this, aRouter)
                }


            }
        })






        viewModel.entenModelLiveData.observe(this, Observer {
            it?.let {
                // The room screen always receives an empty ROOM_LIST from this path.
                val room_list = arrayListOf<LiveModel>()
                val postCard =
                    ARouter.getInstance()
                        .build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", it.liveModel)
                        .withSerializable(
                            "entenModel",
                            it.entenModel
                        )
                        .withSerializable(
                            "ROOM_LIST",
                            room_list
                        )
                PRouter.navigate(this, postCard, null)
            }
        })

        viewModel.showSecretDialogLiveModel.observe(this, Observer {
            it?.let {

                showSecretDialog(it)
            }
        })




        viewModel.blackDialogLiveData.observe(this, Observer {
            // The emitted value is Unit and is ignored; every emission shows the dialog.
            showInBlackDialog()
        })

    }

    private fun showInBlackDialog() {
        CommonTipDialog.TipBuild()
            .setTittle(getString(R.string.dailog_prohibit_goin)).setContent(
                getString(R.string.dialog_content_prohibit_goin)
            ).isNeedCancelBtn(false).build().show(this.supportFragmentManager)
    }

    private fun showSecretDialog(liveModel: LiveModel) {
        val fragmentManager = supportFragmentManager
        if (fragmentManager != null) {
            SecretDialog().apply {
                setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(
                        dialog: DialogFragment,
                        any: Any
                    ) {
                        // Only a String result is forwarded as the room secret; any other value is
                        // dropped.
                        if (any is String) {
                            viewModel.getEnterRoom(liveModel, any)
                        }
                    }
                })

            }.show(fragmentManager)
        }
    }
}
