/*
 * Builds a bottom sheet that invites friends by sharing a web link to WeChat chat or WeChat
 * Moments, with the current user's avatar as the share image. The constructor gathers the avatar,
 * link and a random title and content pair. show() builds the sheet once, and onClick dismisses it
 * and, for the two share rows, passes UShare a share entity built from those fields. UShare
 * reports back to shareListener.
 */
package com.galmeto.module.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;

import java.util.Random;

public class InviteLiveRoomDialog implements View.OnClickListener{

    private BaseActivity activity;
    private LinearLayout memoryLayout;
    private LinearLayout weChatLayout;
    RelativeLayout rootLayout;
    private AlertDialog dialog = null;
    private String avatar ;
    private String appName ;
    private String url ;
    private String title;
    private String content;

    @SuppressLint("CheckResult")
    public InviteLiveRoomDialog(BaseActivity activity){
        this.activity = activity;
        // Reads the avatar synchronously at construction, so getUserInfo() must already return a
        // user here, or getAvatar() throws a NullPointerException.
        avatar = UserInfoManager.INSTANCE.getUserInfo().getAvatar();
        appName = activity.getString(R.string.app_name);
        // The link carries only the user id; for user 42 the query is uid=42.
        url =  EnvironmentConfig.HOST_WEB_URL + "/inviteFri?uid=" + UserInfoManager.INSTANCE.getUserId();
        Random random = new Random();
        // nextInt(2) yields 0 or 1, so liveTitle and liveContent each need at least two entries;
        // one shared index keeps the title and content paired.
        int index =  random.nextInt(2);
        title = ConstantCacha.liveTitle.get(index);
        content = ConstantCacha.liveContent.get(index);
    }


    public  void  show(){

        // Built and shown only on the first call. It reuses the guild invite layout, so the same
        // llMemory, llWeiChat and rlRoot ids must exist in it.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Full display width, applied after show() together with bottom gravity, makes the
            // sheet span the screen's bottom edge.
            lp.width = display.getWidth(); //设置宽度
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(lp);
            window.setContentView(R.layout.dialog_invite_guild);
            memoryLayout = (LinearLayout) window.findViewById(R.id.llMemory);
            weChatLayout = (LinearLayout)window.findViewById(R.id.llWeiChat);
            rootLayout = (RelativeLayout)window.findViewById(R.id.rlRoot);
            memoryLayout.setOnClickListener(this);
            rootLayout.setOnClickListener(this);
            weChatLayout.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Needs show() to have run first. Every click closes the sheet, so a click on rlRoot does
        // nothing more.
        dialog.dismiss();
        int id = v.getId();
        if (id == R.id.llWeiChat) {
            // Both branches send the avatar as the image and the same title, content and link;
            // only the target platform differs.
            UShareEntity entity = new UShareEntity(Platform.Wechat);
            entity.setTitle(title);
            entity.setDescription(content);
            entity.setContent(content);
            entity.setImageUrl(avatar);
            entity.setTargetUrl(url);
            UShare.share(activity, entity,shareListener);
        } else if (id == R.id.llMemory) {
            UShareEntity entity2 = new UShareEntity(Platform.Wechat_Circle);
            entity2.setTitle(title);
            entity2.setDescription(content);
            entity2.setContent(content);
            entity2.setImageUrl(avatar);
            entity2.setTargetUrl(url);
            UShare.share(activity, entity2,shareListener);
            dialog.dismiss();
        }
    }

    /**
     * Only onSuccess acts, showing a toast on the activity; the other callbacks produce no visible
     * effect.
     */
    UShareListener shareListener = new UShareListener() {
        @Override
        public void onSuccess(Platform platform) {
            ToastUtil.show(activity, "分享成功");
        }

        @Override
        public void onCancel(Platform platform) {

            if (platform == Platform.QQ || platform == Platform.QZONE) {

            } else {

            }
        }

        @Override
        public void onError(Platform platform, Throwable throwable) {

        }

        @Override
        public void onStart(Platform platform) {
        }
    };
}
