/*
 * An Android screen that lets the signed-in user edit their nickname, signature, sex, birthday,
 * constellation, avatar and voice intro. Fields are first filled from the cached user info, and
 * then from the EditInfoBean that the view model delivers after loadMultInfo. Each edit sets one
 * of the change flags, and updateSubmitButton shows the OK button while any flag is set. On OK,
 * the nickname is validated and, if it changed, the user must confirm in a limit dialog before
 * submitEdit sends the values to the view model. The avatar and voice recordings are uploaded as
 * soon as they are chosen, separately from the OK submission.
 */
package com.galmeto.moudule.user.edit

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.core.content.PermissionChecker
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import cn.qqtheme.framework.picker.DatePicker

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.mediapicker.PicPickHelper
import com.fenrinor.mediapicker.PickCallback
import com.fenrinor.mediapicker.Size
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.EditInfoBean
import com.galmeto.base.constants.AuthType
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.ImagePemissionDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.getConstellationStr
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.voice.VoiceRecordActivity

import kotlinx.android.synthetic.main.activity_user_info_edit.*

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Calendar
import java.util.regex.Pattern

@NBSInstrumented
@Route(path = "/userCenter/UserInfoEditActivity")
class UserInfoEditActivity : BaseActivity<UserInfoEditViewModel>() {


    /**
     * Each change flag is true only while its field differs from the loaded value, and together
     * the flags decide whether btOk is visible.
     */
    private var nameChanged = false
    private var signChanged = false
    private var birthdayChanged = false
    private var sexChanged = false
    private var constellationChanged = false
    /**
     * Holds the latest bean from remainNumLiveData, or null until it arrives. It is also patched
     * locally after a voice recording so the voice views refresh before the upload finishes.
     */
    private var editInfo: EditInfoBean? = null
    /**
     * A nickname change is allowed only while this is above 0. The server value replaces the
     * default of 1 once the bean arrives.
     */
    private var remainEditNum = 1//昵称剩余修改次数

    override fun observeLiveData() {
        // The bean's age is a "year-month-day" string. For example, "2000-1-1" splits into three
        // parts, and month "1" with day "1" gives the constellation. Any other shape leaves the
        // constellation text unchanged.
        viewModel.remainNumLiveData.observe(this, Observer<EditInfoBean> {
            it?.let {
                editInfo = it
                remainEditNum = it.remain_edit_num
                if (!TextUtils.isEmpty(it.age)) {
                    spinerBirthday.setTextColor(Color.parseColor("#5b5b5b"))
                    spinerBirthday.text = it.age
                    it.age!!.split("-").let {
                        if (it.size == 3) {
                            val cons = getConstellationStr(it[1], it[2])
                            spinnerConstellation.text = cons
                        }
                    }
                }
                // The under-review marker shows only when the bean belongs to the current user and
                // is flagged as being checked. While it shows, taps on the avatar are refused.
                if (it.id == UserInfoManager.getUserId() && it.isIs_check) {
                    tvCheck.setVisibility(View.VISIBLE)
                } else {
                    tvCheck.setVisibility(View.GONE)
                }
                refreshVoiceViews()
            }
        })
        // A false result means the avatar upload failed, so the image is reloaded from the cached
        // user info and the locally picked bitmap is discarded. True and null leave the view
        // untouched.
        viewModel.uploadAvatarLiveData.observe(this, Observer<Boolean> {
            if (it != null && !it) {
                ImageLoader.with(this).placeholder(R.drawable.profile_btn_upload_photo_n).error(R.drawable.profile_btn_upload_photo_n).load(UserInfoManager.getUserInfo()?.avatar).into(ivEditAvatar)
            }
        })
    }

    override fun requestLayoutId(): Int = R.layout.activity_user_info_edit

    private val sexOptions = listOf<String>("男", "女")

    /**
     * The picker is built on first access. setViewData touches it while attaching the dismiss
     * listener, so it is created during setup.
     */
    private val datePickerLazy = lazy {
        val datePicker = DatePicker(this)
        val activity = this
        val calendar = Calendar.getInstance()
        datePicker.setTopLineColor(Color.parseColor("#ff4444"))
        datePicker.setPressedTextColor(Color.parseColor("#FD9A9A"))
        datePicker.setSubmitTextColor(Color.parseColor("#ff4444"))
        datePicker.setLabelTextColor(Color.parseColor("#5b5b5b"))
        datePicker.setTextColor(Color.parseColor("#ff4444"))
        datePicker.setDividerColor(Color.parseColor("#9b9b9b"))
        datePicker.setCanceledOnTouchOutside(true)
        datePicker.setUseWeight(true);
        datePicker.setTopPadding(ScreenUtils.dip2px(activity, 5F));
        // Calendar.MONTH is zero-based while the picker expects 1 to 12, hence the +1. This caps
        // selection at today's date.
        datePicker.setRangeEnd(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setRangeStart(1900, 1, 1);
        datePicker.setSelectedItem(2000, 1, 1);
        datePicker.setResetWhileWheel(false);
        datePicker.setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { year, month, day ->
            Toast.makeText(activity, "$year-$month-$day", Toast.LENGTH_SHORT).show();
        });
        // Each wheel callback rebuilds the title from the wheel that moved plus the other two
        // current selections, so the title tracks the date while scrolling.
        datePicker.setOnWheelListener(object : DatePicker.OnWheelListener {
            override fun onYearWheeled(index: Int, year: String) {
                datePicker.setTitleText("$year-${datePicker.selectedMonth}-${datePicker.selectedDay}")
            }

            override fun onMonthWheeled(index: Int, month: String) {
                datePicker.setTitleText("${datePicker.selectedYear}-$month-${datePicker.selectedDay}")
            }

            override fun onDayWheeled(index: Int, day: String) {
                datePicker.setTitleText("${datePicker.selectedYear}-${datePicker.selectedMonth}-$day")
            }
        })
        // This pick listener is the one attached last. The birthday text is not zero-padded, for
        // example "2000-1-1". It counts as changed only if it differs from the loaded age, but any
        // pick marks the constellation as changed.
        datePicker.setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { year, month, day ->
            val birthday = "$year-$month-$day"
            spinerBirthday.setText(birthday);
            birthdayChanged = birthday != editInfo?.age
            val cons = getConstellationStr(month, day)
            spinnerConstellation.text = cons
            constellationChanged = true
            updateSubmitButton()
        })

        datePicker
    }

    private val datePicker: DatePicker by datePickerLazy


    @SuppressLint("WrongConstant")
    override fun setViewData(savedInstanceState: Bundle?) {
        spinnerSex.setItems(sexOptions)
        spinnerSex.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        spinerBirthday.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        spinnerConstellation.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        // Position 0 ("男") maps to code "1" and any other position to "2". The change is measured
        // against the sex code in the cached user info.
        spinnerSex.setOnItemSelectedListener { view, position, id, item ->
            val sex = if (sexOptions!![position] == "男") "1" else "2"
            sexChanged = sex != UserInfoManager.getUserInfo()?.sex
            updateSubmitButton()
        }
        spinerBirthday.setOnClickListener {
            if (datePicker!!.isShowing) {
                datePicker!!.dismiss()
            } else {
                datePicker!!.show()
            }
        }
        ivBack.setOnClickListener {
            onBackPressed()
        }
        // Collapsing the birthday field when the picker closes keeps its expanded state in step,
        // whether the picker was submitted, cancelled or touched outside.
        datePicker!!.setOnDismissListener(DialogInterface.OnDismissListener {
            spinerBirthday.collapse()
        })
        etName.addTextChangedListener(inputWatcher)
        etSign.addTextChangedListener(inputWatcher)
        ivEditAvatar.setOnClickListener {
            if (tvCheck.visibility == View.VISIBLE) {
                CommonTipDialog.TipBuild().setContent(getString(R.string.tip_avatar_ischeck)).isNeedCancelBtn(false).build().show(supportFM)
                return@setOnClickListener
            }
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                // The picker opens only when both camera and storage permissions are already
                // granted. Otherwise the permission dialog is shown instead.
                PicPickHelper(this).pick(Size(1, 1), object : PickCallback {
                    override fun onPicked(pathList: List<String>) {
                        // Only the first picked path is used. The file is decoded for an immediate
                        // preview and then uploaded, and uploadAvatarLiveData reports the outcome.
                        pathList[0]?.let {
                            var bitmap = decodeAvatarFile(it)
                            ivEditAvatar.setImageResource(R.drawable.default_circle_small)
                            ivEditAvatar.setImageBitmap(bitmap)
                            viewModel.uploadAvatar(it)

                        }
                    }
                })
            } else {
                ImagePemissionDialog(this).show(supportFragmentManager)
            }
        }
        // If validation fails, a toast has already been shown and nothing is sent. A changed
        // nickname is submitted only through the confirmation dialog, and only when changes
        // remain.
        btOk.setOnClickListener {
            if (validateNickname(etName.text.toString())) {
                if (nameChanged) {
                    if (remainEditNum > 0) {
                        showNicknameLimitDialog()
                    } else {
                        ToastUtil.show(AppCache.getContext(), "昵称修改次数已达上限，如需修改请联系客服")
                    }
                } else {
                    submitEdit()
                }

            }
        }
        llAddVoice.setOnClickListener {
            jumpVoice()
        }
        ivPlay.setOnClickListener {

            // The callback counts down from the recording length. For example, with voice_time
            // "5", the first tick after one second shows 4. stopAnim restores the full length.
            PlayEngine.play(editInfo?.voice, object : PlayEngine.AnimInterface {
                private var remainSeconds = editInfo?.voice_time?.toInt() ?: 0

                override fun stopAnim() {
                    ivPlay.setImageResource(R.drawable.data_btn_voice_play)
                    // Removing the pending tick together with clearing playing stops the
                    // countdown, because a tick reposts itself only while playing is true.
                    handler.removeCallbacks(tick)
                    playing = false
                    voiceAmplitudeView.stopAnimation()
                    voiceAmplitudeView.resetAmplitudes()
                    tvTime.text = "${editInfo?.voice_time ?: 0}”"
                }

                private val handler = object : Handler() {}
                private var playing = false

                // Counts the remaining seconds down once per second while playing
                private val tick: Runnable by lazy { Runnable() {
                    kotlin.run {
                        remainSeconds--
                        tvTime.text = "${remainSeconds.toString()}”"
                        if (playing) {
                            handler.postDelayed(tick, 1000L)
                        }
                    }
                } }

                override fun startAnim() {
                    ivPlay.setImageResource(R.drawable.recording_btn_recording_a)
                    playing = true
                    voiceAmplitudeView.startAnimation()

                    handler.postDelayed(tick, 1000L)
                }

            })
        }
        // Playback is stopped before the recorder opens, so the old recording is not still playing
        // underneath it.
        tvResetVoice.setOnClickListener {
            PlayEngine.stop()
            jumpVoice()
        }
        fillUserInfo()
        // Cached values are shown first, and the bean from this load later overwrites birthday,
        // constellation, review state and voice views.
        viewModel.loadMultInfo()
    }

    private fun showNicknameLimitDialog() {
        CommonTipDialog.newInstance("提示", "昵称修改机会还剩${remainEditNum}次，请确认", true, "确定").setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                submitEdit()
            }
        }).show(supportFragmentManager)

    }

    /**
     * An unchanged nickname is sent as an empty string. Other unchanged fields fall back to the
     * loaded or cached values. A changed sex is sent as the spinner's display text rather than the
     * "1"/"2" code.
     */
    private fun submitEdit() {
        val nickname = if (nameChanged) {
            etName.text.toString()
        } else {
            ""
        }
        val birthday = if (birthdayChanged) {
            spinerBirthday.text.toString()
        } else {
            editInfo?.age ?: ""
        }
        val sign = if (signChanged) {
            etSign.text.toString()
        } else {
            UserInfoManager.getUserInfo()?.sign ?: ""
        }
        val sex = if (sexChanged) {
            spinnerSex.text.toString()
        } else {
            editInfo?.sex ?: ""
        }
        val constellation = getConstellation()
        viewModel.updateUserInfo(nickname,
                birthday,
                sign,
                sex,
                constellation)
    }

    /*
    * 获取星座
    * */
    private fun getConstellation(): String {
        // A picked date wins. Otherwise the constellation is derived from the loaded age, and it
        // is an empty string when there is no age or the age does not have three parts.
        if (constellationChanged) {
            return spinnerConstellation.text.toString()
        }
        editInfo?.age?.split("-")?.run {
            if (this.size == 3) {
                return getConstellationStr(this[1], this[2])
            }
        }
        return ""
    }

    /**
     * 更新提交按钮的状态
     */
    private fun updateSubmitButton() {
        btOk.setVisibility(if (nameChanged || signChanged || birthdayChanged || sexChanged || constellationChanged) View.VISIBLE else View.GONE);
    }


    /**
     * An empty field counts as unchanged, so clearing the nickname or signature hides the OK
     * button unless another flag is set.
     */
    private val inputWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val nickname = etName.text.toString()
            val sign = etSign.text.toString()
            nameChanged = (!TextUtils.isEmpty(nickname) && (nickname != UserInfoManager.getUserInfo()?.nickname))
            signChanged = !TextUtils.isEmpty(sign) && (sign != UserInfoManager.getUserInfo()?.sign)
            updateSubmitButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Only cached user info is used here. When there is none, the fields keep their defaults apart
     * from the birthday hint.
     */
    private fun fillUserInfo() {
        spinerBirthday.setHint(getString(R.string.birthday))
        UserInfoManager.getUserInfo()?.let {
            ImageLoader.with(this).placeholder(R.drawable.profile_btn_upload_photo_n).error(R.drawable.profile_btn_upload_photo_n).load(it.avatar).into(ivEditAvatar)
            etName.setText(it.nickname)
            // "1" maps to 男 and "2" to 女. Any other value, including null, falls back to 男.
            val sex = if ("1" == it.sex) {
                "男"
            } else {
                if ("2" == it.sex) {
                    "女"
                } else {
                    "男"
                }
            }
            spinnerSex.setTextColor(Color.parseColor("#5b5b5b"))
            spinnerSex.setText(sex)
            etSign.setText(it.sign)
        }
    }

    /**
     * Only FileNotFoundException is caught, in which case this returns null. The stream is closed
     * by use either way.
     */
    private fun decodeAvatarFile(filePath: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            FileInputStream(filePath).use { fis ->
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fis)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bitmap
    }


    /**
     * First, any character outside ASCII letters, digits and the CJK range rejects the name. Next,
     * length is measured in bytes of the default charset, UTF-8: 21 letters give 21 bytes and are
     * rejected, and each Chinese character counts as 3 bytes.
     */
    fun validateNickname(msg: String): Boolean {
        val regEx = "[^a-zA-Z0-9\\u4E00-\\u9FA5]+"
        val p = Pattern.compile(regEx)
        val m = p.matcher(msg)
        val find = m.find()
        if (find) {
            ToastUtil.show(this@UserInfoEditActivity, "昵称只能使用字母数字中文")
            return false
        } else {
            val byteLength = msg.toByteArray().size
            LogUtil.d("msg.toByteArray().size" + byteLength)
            if (byteLength > 20) {
                ToastUtil.show(this@UserInfoEditActivity, "昵称不能超过10个字哦")
                return false
            }
        }
        return true
    }

    /**
     * The result returns through onActivityResult under voiceRequestCode.
     */
    private fun jumpVoice() {
        VoiceRecordActivity.start(this, voiceRequestCode)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshVoiceViews() {
        // When user info exists and its auth status is not OK, both voice rows are hidden. When
        // user info is null, the else branch still runs and shows the voice rows.
        if (UserInfoManager.getUserInfo() != null && UserInfoManager.getUserInfo()!!.authStatus != AuthType.OK.type) {
            llAddVoice.visibility = View.GONE
            llLastVoice.visibility = View.GONE
        } else {
            // The under-review voice marker follows the bean's voice check flag. That flag is set
            // to true locally after a new recording.
            if (editInfo?.isVoice_check == true) {
                isCheckAudio.visibility = View.VISIBLE
            } else {
                isCheckAudio.visibility = View.GONE
            }

            // With no recorded voice, the add-voice row shows. Otherwise the playback row shows
            // with its duration.
            if (TextUtils.isEmpty(editInfo?.voice)) {
                llAddVoice.visibility = View.VISIBLE
                llLastVoice.visibility = View.GONE

            } else {
                llAddVoice.visibility = View.GONE
                llLastVoice.visibility = View.VISIBLE

            }
            tvTime.text = "${editInfo?.voice_time ?: 0}”"
        }
    }

    private val voiceRequestCode = 231

    fun doNothing() {

    }

    var voicePath: String = "";
    /**
     * Only an OK result with a non-empty "path" extra is used. The bean is updated first so
     * refreshVoiceViews shows the new recording as under review, and then the file and its
     * "voice_time" are uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == voiceRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val path = data.getStringExtra("path")
                val time = data.getStringExtra("voice_time")
                if (!TextUtils.isEmpty(path)) {
                    voicePath = path!!
                    editInfo?.isVoice_check = true
                    editInfo?.voice = voicePath
                    editInfo?.voice_time = time
                    refreshVoiceViews()
                    viewModel.uploadVoice(voicePath, time!!)
                }
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // PlayEngine is shared playback state, so it is released here in case a playback started
        // from this screen is still running.
        PlayEngine.release()
    }

    /**
     * False turns off the base toolbar. This screen uses its own ivBack button, which calls
     * onBackPressed.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }
}
