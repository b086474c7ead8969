/*
 * Shows a non-cancelable seven-day sign-in dialog built from a SignList that newInstance puts into
 * the arguments. init puts seven "pre" markers and seven animation views into arrays indexed by
 * day. showSignState then treats status.keepOn as today's zero-based index: earlier days are
 * revealed and today's view spins. Tapping sign calls the view model. When its LiveData fires,
 * onSignResult adds the matched day's coins to the cached user info and switches to the success
 * layout. All rotations share one ObjectAnimator field.
 */
package com.talbevia.live.dialog

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.talbevia.live.R
import com.quararen.ut.ClickUtil
import com.galmeto.base.bean.SignList
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.dialog_sign.*

class SignDialog : BaseDialogFragment() {
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetDialogStyle3)
    }

    // Assigned in createViewModelAndObserveLiveData, and it must be set before the sign button can
    // be used.
    lateinit var singViewModel: SignDialogViewModel
    // Index 0 to 6 corresponds to days 1 to 7; anims uses the same indexing.
    private lateinit var views: Array<ImageView>
    private lateinit var anims: Array<ImageView>
    private var signList: SignList? = null
    // If this field is already set, startRotation restarts it on its first target and ignores the
    // view it is given.
    private var rotateAnimator: ObjectAnimator? = null

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_sign
    }

    override fun init() {
        views = arrayOf(
            signDay1Pre,
            signDay2Pre,
            signDay3Pre,
            signDay4Pre,
            signDay5Pre,
            signDay6Pre,
            signDay7Pre
        )
        anims = arrayOf(
            signDay1_anim,
            signDay2_anim,
            signDay3_anim,
            signDay4_anim,
            signDay5_anim,
            signDay6_anim,
            signDay7_anim
        )
        bindClickListeners()
        rl_sign.visibility = View.VISIBLE
        rl_sign_success.visibility = View.GONE
        showSignState()
    }

    private fun bindClickListeners() {
        btnSign.setOnClickListener {
            onSignClick(it);
        }

        signClose.setOnClickListener {
            onCloseClick(it)
        }
        sign_success_confirm.setOnClickListener {
            onConfirmClick(it)
        }
    }

    private fun onSignClick(view: View) {
        // Only taps accepted by ClickUtil.isValidClick reach the view model.
        if (ClickUtil.isValidClick()) {
            singViewModel.sign()
        }
    }

    private fun onCloseClick(view: View) {
        stopRotation()
        //退出
        dialog?.dismiss()
    }

    private fun onConfirmClick(view: View) {
        stopRotation()
        rl_sign_success.visibility = View.GONE
        //退出
        dialog?.dismiss()
    }

    @SuppressLint("SetTextI18n")
    private fun showSignState() {
        //填充签到的数据
        arguments?.let {
            signList = it.getParcelable(signListKey)
        }
        signList?.let {
            // For example, keepOn "2" gives index 2: the tip shows items[2].coins, the day 3
            // animation spins, and the markers for days 1 and 2 become visible.
            val toInt = it.status.keepOn.toInt()
            tv_sign_tips.text = "签到成功，恭喜获得" + it.items[toInt].coins + "金币"
            startRotation(anims[toInt])
            if (!it.status.isTodaySignIn) {
                // With index 0 no earlier day is revealed.
                if (dialog != null && toInt > 0) {
                    if (toInt > 0) {
                        for (i in 0 until toInt) {
                            views[i].visibility = View.VISIBLE
                        }
                    }
                }
            } else { //今天已经签到过
                // If today is already signed, the animation is stopped and the dialog closes
                // immediately.
                stopRotation()
                dialog!!.dismiss();
            }
        }

    }

    override fun createViewModelAndObserveLiveData() {
        singViewModel = ViewModelProviders.of(this).get(SignDialogViewModel::class.java)
        // The LiveData carries Unit, so only the arrival of a value matters.
        singViewModel.singLiveData.observe(this, Observer<Unit> {
            onSignResult();
        })
    }

    private fun onSignResult() {
        signList?.apply {
            var matched: SignList.ItemsBean? = null
            for (item in items) {
                // Days are compared as strings with keepOn + 1; keepOn "2" matches the item whose
                // days is "3".
                if (item.days == (status.keepOn.toInt() + 1).toString()) {
                    matched = item
                    break;
                }
            }
            // 累加本次签到获得的金币
            val coinInt = UserInfoManager.getUserInfo()?.coin?.toInt()
            val coins = matched?.coins
            // If the user info is missing or no item matched, the stored coin count is left
            // unchanged.
            if (coinInt != null && coins != null) {
                UserInfoManager.getUserInfo()?.coin = (coins.toInt() + coinInt).toString();
            }
        }
        // Stopping first clears the field, so the next startRotation builds a new animator for the
        // success background instead of reusing the day view's.
        stopRotation()
        rl_sign.visibility = View.GONE
        rl_sign_success.visibility = View.VISIBLE
        startRotation(iv_sign_success_bg)
    }

    private fun startRotation(view: ImageView) {
        // The rotation goes from 0 to 360 degrees and is created only when no animator exists.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        }
        rotateAnimator?.duration = 3000     // 动画持续时间
        rotateAnimator?.interpolator = LinearInterpolator() // 保证匀速
        rotateAnimator?.repeatCount = ObjectAnimator.INFINITE
        rotateAnimator?.start()
    }

    private fun stopRotation() {
        rotateAnimator?.apply {
            // end() followed by clearing the field lets the next startRotation target a different
            // view.
            end()
            rotateAnimator = null
        }
    }

    companion object {
        private val signListKey = "SingList"

        fun getSignListKey(): String {
            return signListKey;
        }

        fun newInstance(signList: SignList): SignDialog {
            val bundle: Bundle = Bundle();
            bundle.putParcelable(signListKey, signList)
            val dialog = SignDialog();
            dialog.arguments = bundle;
            return dialog;
        }
    }
}
