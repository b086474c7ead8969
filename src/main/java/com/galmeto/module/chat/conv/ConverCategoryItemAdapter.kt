/*
 * Binds one user record per row of a categorized conversation list, where the constructor's
 * category number decides which controls and summary the row shows. Each convert call fills the
 * avatar, name, level, id, status badge, last login time and location, then attaches click
 * handlers that route through PRouter to the user's home page, a C2C private chat or a web page.
 * The remove button is only registered as a child click, so the code that owns the adapter handles
 * it, while the set-target button reports back through listener. The greet button first loads
 * preset messages, tied to lifecycleOwner, before choosing between a setup dialog and a chat.
 */
package com.galmeto.module.chat.conv

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.AttributUserList
import com.galmeto.base.bean.Hello
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.SayHelloManager
import com.galmeto.module.chat.R
import com.tencent.imsdk.TIMConversationType

import kotlinx.android.synthetic.main.chat_item_category_convs.view.*

class ConverCategoryItemAdapter(val lifecycleOwner: LifecycleOwner, val category: Int) :
    BaseQuickAdapter<AttributUserList, BaseViewHolder>(R.layout.chat_item_category_convs, ArrayList<AttributUserList>()) {
    // Called only from tvSetTarget, which is visible only when category is 3, with the row's item
    // and the position found by searching data at click time.
    var listener:((AttributUserList,position:Int)->Unit)? = null

    // Runs for every bind, including when a recycled view holder is reused, so every visibility
    // and text below is set in both branches; otherwise a row could keep the state of the item it
    // showed before.
    @SuppressLint("SetTextI18n")
    protected override fun convert(helper: BaseViewHolder, item: AttributUserList) {
        ImageLoader.with(mContext)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .load(item.avatar)
                .into(helper.itemView.ivAvatar)
        helper.itemView.tvName.text = item.nickname
        helper.itemView.tvLeve.text = " LV${item.level} "
        helper.itemView.tvUid.text = "ID: ${item.uid}"
        // Adds tvRemove to the adapter's child-click handling instead of setting a listener here,
        // so the owner's item-child-click callback receives the click and position.
        helper.addOnClickListener(R.id.tvRemove)
        //是否需要配置预设消息
        if(item.is_private_chat=="0"){
            // The greet button shows only when is_private_chat is exactly "0"; any other value,
            // including null, hides it.
            helper.itemView.tvSyHello.visibility = View.VISIBLE
        }else{
            helper.itemView.tvSyHello.visibility = View.GONE
        }
        //是否购买vip，是否首先
        var isFirst = ""
        // Four badge states come from the adorable and buyVip flags, each compared to "1", so null
        // or any other value counts as not set. Example: adorable "0" with buyVip "1" uses the
        // same text color and drawable as adorable "1" with buyVip "0".
        if(item.adorable=="1"){
            if(item.buyVip=="1"){
                isFirst = "已首充，已购买VIP"
                helper.itemView.tvIsVip.setTextColor(Color.parseColor("#08C861"))
                helper.itemView.tvIsVip.background = mContext.resources.getDrawable(R.drawable.shape_08c861_10)
            }else{
                isFirst =  "已首充，未购买VIP"
                helper.itemView.tvIsVip.setTextColor(Color.parseColor("#FA9B14"))
                helper.itemView.tvIsVip.background = mContext.resources.getDrawable(R.drawable.shape_fa9b14_10)
            }
        }else{
            if(item.buyVip=="1") {
                isFirst = "未首充，已购买VIP"
                helper.itemView.tvIsVip.setTextColor(Color.parseColor("#FA9B14"))
                helper.itemView.tvIsVip.background =
                    mContext.resources.getDrawable(R.drawable.shape_fa9b14_10)
            }else{
                isFirst = "未首充，未购买VIP"
                helper.itemView.tvIsVip.setTextColor(Color.parseColor("#FF4444"))
                helper.itemView.tvIsVip.background = mContext.resources.getDrawable(R.drawable.shape_ff4444_10)
            }
        }
        helper.itemView.tvIsVip.text = isFirst
        //最后登录时间
        helper.itemView.tvLastLoginTime.text = "最后登录时间：${item.last_login_time}"
        //是否访问我的
        if(category!=1) {
            // For every category except 1, a comma-joined summary is built from enterroom, say and
            // buygrab, and the gain block is hidden.
            helper.itemView.tvIsVistedMe.visibility = View.VISIBLE
            helper.itemView.llGain.visibility = View.GONE
            var str = ""
            if(item.enterroom=="1"){
                str += "曾进过你的直播间,"
            }else{
                str += "从未进过你的直播间,"
            }
            if(item.say=="1"){
                str += "已发言,"
            }else{
                str += "未发言,"
            }
            if(item.buygrab=="1"){
                str += "已送礼"
            }else{
                str += "未送礼"
            }
            helper.itemView.tvIsVistedMe.text = str
        }else{
            helper.itemView.tvIsVistedMe.visibility = View.GONE
            helper.itemView.llGain.visibility = View.VISIBLE
            // A null gain_shell is shown as "0" instead of the text "null".
            helper.itemView.tvGain.text = item.gain_shell?.toString()?:"0"
        }
        //所在地
        helper.itemView.tvLocation.text = item.location
        //移除对方
        if(category==2) {
            // The remove control is shown only for category 2.
            helper.itemView.tvRemove.visibility = View.VISIBLE
        }else{
            helper.itemView.tvRemove.visibility = View.GONE
        }
        // Category 3 swaps the chat button for the set-target button; all other categories show
        // chat.
        if(category==3) {
            helper.itemView.tvChat.visibility = View.GONE
            helper.itemView.tvSetTarget.visibility = View.VISIBLE
        }else{
            helper.itemView.tvChat.visibility = View.VISIBLE
            helper.itemView.tvSetTarget.visibility = View.GONE
        }
        //进入主页
        helper.itemView.setOnClickListener {
            // uid is held as a string and converted to Int because this route takes an integer
            // extra, while the chat routes pass it as a string peer id.
            PRouter.navigate(mContext, ARouter.getInstance()
                .build("/userCenter/userHome")
                .withInt("uid",item.uid.toInt())
            )
        }
        helper.itemView.tvChat.setOnClickListener {
            PRouter.navigate(mContext, ARouter.getInstance()
                .build("/message/private_chat")
                .withSerializable("conv_type",TIMConversationType.C2C)
                .withString("conv_peer",item.uid)
            )
        }

        helper.itemView.tvSetTarget.setOnClickListener {
            // indexOf matches by equals, so with equal items the first match wins, and it returns
            // -1 if the item is no longer in data.
            listener?.invoke(item,data.indexOf(item))
        }

        helper.itemView.tvSyHello.setOnClickListener {
            // LifeCircleCall binds the callback to lifecycleOwner, so the reply is handled against
            // that owner's lifecycle rather than the row's view.
            SayHelloManager.getHolle(LifeCircleCall(lifecycleOwner, { list:List<Hello>->
                if(list.isEmpty()){
                    val activity = ActivityManager.getInstance().currentActivity()
                    // The dialog needs a FragmentActivity's supportFragmentManager; if the current
                    // activity is missing or of another type, nothing is shown.
                    if(activity!=null && activity is FragmentActivity){
                        CommonTipDialog.TipBuild()
                            .setContent("需要先配置预设消息")
                            .setPositiveText("前去设置")
                            .setListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                    super.onDialogPositiveClick(dialog, any)
                                    val webModel = WebTransportModel()
                                    webModel.url = WebUrlConfig.setnews
                                    webModel.title = "主动发送消息"
                                    PRouter.navigate(mContext, ARouter.getInstance()
                                        .build("/web/web")
                                        .withSerializable("web_url_model",webModel)
                                    )
                                }
                            }).build().show(activity.supportFragmentManager)
                    }

                }else{
                    // With at least one preset message, the chat opens with KEY_config_hello set
                    // to true.
                    PRouter.navigate(mContext, ARouter.getInstance()
                        .build("/message/private_chat")
                        .withSerializable("conv_type",TIMConversationType.C2C)
                        .withString("conv_peer",item.uid)
                        .withBoolean("KEY_config_hello",true)
                    )
                }

            }))
        }

    }
}
