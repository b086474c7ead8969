/*
 * Guide screen for the WeChat public account, opened through the ARouter path /server/guide. The
 * injected source_id picks which guide image is shown. The button copies a fixed text to the
 * clipboard, shows a toast and then launches WeChat's launcher activity when the app is installed.
 */
package com.galmeto.module.server

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.toast.ToastUtil
import com.quararen.ut.ClipboardUtil
import com.galmeto.base.SimpleBaseActivity
import kotlin.jvm.JvmField

/**
 * description: 微信公众号引导页
 */
@Route(path = "/server/guide")
class WxPublicAccountGuideActivity : SimpleBaseActivity() {

    /**
     * The default value of 1 stays in place unless ARouter injects source_id from the route
     * extras.
     */
    @Autowired(name = "source_id", required = true)
    @JvmField
    var sourceId = 1


    override fun requestLayoutId(): Int {
        return R.layout.server_wx_public_account_guide
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The injection has to run before sourceId is read below; otherwise the default of 1
        // always picks the first image.
        ARouter.getInstance().inject(this)
        // Values other than 1 and 2 match no branch, so srcImg keeps whatever the layout sets.
        when (sourceId) {
            1 -> {
                findViewById<ImageView>(R.id.srcImg).setImageResource(R.drawable.pic_wx_public_account)
            }
            2 -> {
                findViewById<ImageView>(R.id.srcImg).setImageResource(R.drawable.pic_wx_public_account_anchor)
            }
        }

        findViewById<Button>(R.id.btnGoWx).setOnClickListener {
            copyAndOpenWechat(it)
        }
    }

    private fun copyAndOpenWechat(view: View) {
        // The copy and the toast happen even when WeChat is missing, because openWechat checks for
        // the app only afterwards.
        ClipboardUtil.copy(this, "示例直播")
        ToastUtil.showToast(this, "复制成功!")
        openWechat()
    }

    /**
     * 打开微信客户端
     */
    private fun openWechat() {
        if (!UShare.isInstalled(this, Platform.Wechat)) {
            ToastUtil.showToast(this, "您还未安装微信客户端")
        } else {
            val intent = Intent()
            // An explicit component plus ACTION_MAIN and CATEGORY_LAUNCHER opens WeChat at its
            // launcher screen, and FLAG_ACTIVITY_NEW_TASK starts it in its own task.
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivityForResult(intent, 0)
        }

    }
}
