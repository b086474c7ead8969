/*
 * Lets the user pick a sound for one live-room alarm from the files under assets/sound, playing
 * each choice as it is tapped, and saves the pick into the stored alarm list. initView picks the
 * preference key by the user's role. setViewData reads the alarm's index and current sound index
 * from the "choose" bundle, builds the sound list, then reads the stored list. The save button
 * writes the chosen sound into the item at itemPosition, stores the JSON and finishes with result
 * code 2, which LiveAlarmActivity answers by reloading.
 */
package com.galmeto.moudule.user.livealarm

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.AlarmMusicBean
import com.galmeto.base.bean.LiveAlarmBean
import com.galmeto.base.constants.InRoomAlarmObject
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.clickNoRepeat
import com.galmeto.moudule.user.R

class LiveAlarmChooseActivity : BaseActivity<LiveAlarmVm>() {

    /**
     * Lazy, so the pool is built on the first tap; if no sound was tapped, the release call in
     * onDestroy builds it just to release it.
     */
    private val soundPool: SoundPool by lazy {
        createSoundPool()
    }

    /**
     * Id of the sample loaded last; 0 is treated as no sample loaded yet.
     */
    private var lastSampleId = 0

    private var itemPosition = -1//需要切换的提示消息位置，-1代表不需要保存
    /**
     * Index of the chosen sound in musicAdapter's list, -1 when none; it marks the starting row in
     * loadSoundFiles and is what save writes.
     */
    private var alarmPosition = -1

    private var spKey: String = ""

    val musicAdapter: AlarmMusicAdapter by lazy {
        AlarmMusicAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.con -> {
                        // Only the previously chosen row is cleared, e.g. moving from 1 to 3 sets
                        // row 1 false and row 3 true; the >= 0 check skips clearing when nothing
                        // was chosen.
                        if (getAlarmPosition() != position && getAlarmPosition() >= 0) {
                            data[getAlarmPosition()].isSelect = false
                        }
                        setAlarmPosition(position)
                        data[position].isSelect = true
                        notifyDataSetChanged()
                        //播放音
                        assets.openFd(data[position].filePath).apply {
                            if (lastSampleId != 0) {
                                soundPool.unload(lastSampleId)
                            }
                            lastSampleId = soundPool.load(
                                fileDescriptor, startOffset, length, 1
                            )
                        }.close()
                    }
                }
            }
        }
    }

    fun getSpKey(): String {
        return spKey
    }

    fun setSpKey(spKey: String) {
        this.spKey = spKey
    }

    fun setItemPosition(itemPosition: Int) {
        this.itemPosition = itemPosition
    }

    fun getItemPosition(): Int {
        return itemPosition
    }

    fun setAlarmPosition(alarmPosition: Int) {
        this.alarmPosition = alarmPosition
    }

    fun getAlarmPosition(): Int {
        return alarmPosition
    }

    private fun createSoundPool(): SoundPool {
        // API 21 and later use the builder with AudioAttributes; older versions use the
        // constructor. Both allow 5 streams on the music stream and play each sample once at full
        // volume and normal rate as soon as it loads.
        val pool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder().apply {
                setMaxStreams(5)
                setAudioAttributes(AudioAttributes.Builder().run {
                    setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    build()
                })
            }.build().also { soundPool ->
                soundPool.setOnLoadCompleteListener { soundPool, sampleId, status ->
                    soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
                }
            }
        } else {
            SoundPool(5, AudioManager.STREAM_MUSIC, 0).also { soundPool ->
                soundPool.setOnLoadCompleteListener { soundPool, sampleId, status ->
                    soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
                }
            }
        }
        return pool
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_livealarmchoose
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        setTitle("提示音")
        findViewById<RecyclerView>(R.id.rvAlarmMusic).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvAlarmMusic).adapter = musicAdapter
        //获取用户信息
        val userInfo = UserInfoManager.getUserInfo()
        userInfo?.let {
            if (it.isIs_signer) {//主播设置界面
                setSpKey(SPConstant.LiveAlarm.KEY_ALARM_ISSIGNER)
            } else {//用户设置界面
                setSpKey(SPConstant.LiveAlarm.KEY_ALARM_NOSIGNER)
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        intent.getBundleExtra("choose").apply {
            // The header drops the title's last two characters when it is longer than two, e.g. a
            // 6-character title shows its first 4.
            val title = getString("type", "")
            // Both positions are read before loadSoundFiles so the current sound's row starts
            // selected.
            alarmPosition = getInt("alarmPosition", -1)
            itemPosition = getInt("itemposition", -1)
            if (title.length > 2) {
                val substring = title.substring(0, title.length - 2)
                findViewById<TextView>(R.id.tvTitle).text = substring
            }
        }
        loadSoundFiles()

        // The stored list is read once here, and the save button edits this copy at itemPosition
        // and writes the whole list back.
        val json = SpUtil.getInstance(SPConstant.LiveAlarm.spName).getString(spKey, "")
        val saved = JSONArray.parseArray(json, LiveAlarmBean::class.java)
        findViewById<TextView>(R.id.tvSave).clickNoRepeat {
            // If either index is -1 nothing is stored, yet result 2 is still returned, so the
            // caller reloads anyway.
            if (getItemPosition() != -1 && getAlarmPosition() != -1) {
                saved[getItemPosition()].alarmPosition = getAlarmPosition()
                saved[getItemPosition()].soundFileName = musicAdapter.data[getAlarmPosition()].title
                saved[getItemPosition()].soundFilePath = musicAdapter.data[getAlarmPosition()].filePath
                val jsonSaved = JSON.toJSONString(saved);
                SpUtil.getInstance(SPConstant.LiveAlarm.spName).putString(getSpKey(), jsonSaved)
            }
            //返回值
            val intent = Intent()
            setResult(2, intent)
            finish()
        }
    }

    private fun loadSoundFiles() {
        val data = ArrayList<AlarmMusicBean>()
        // Files are paired with titleArray by their index in the listing. A file whose index has
        // no title throws, shows a toast and is left out. Each path is relative to the assets
        // root, as openFd expects.
        assets.list("sound")?.let { array ->
            array.forEachIndexed { index, title ->
                try {
                    data.add(
                        AlarmMusicBean(
                            InRoomAlarmObject.titleArray[index], "sound/$title", index == alarmPosition
                        )
                    )
                } catch (e: Exception) {
                    ToastUtil.show(this, "音效数组越界，请前往InRoomAlarmObject：titleArray添加缺少的数据")
                }
            }
            musicAdapter.setNewData(data)
        }
    }

    override fun observeLiveData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the pool's loaded samples and playing streams when the screen closes.
        soundPool.release()
    }
}
