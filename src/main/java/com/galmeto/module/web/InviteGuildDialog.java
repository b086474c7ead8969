/*
 * Builds a bottom sheet that invites people to a guild by sharing a web link to WeChat chat or
 * WeChat Moments. The constructor fixes the link, picks a random title and content pair, and
 * starts fetching the guild's cover image URL in the background. show() then builds the sheet
 * once, and onClick dismisses it and, for the two share rows, hands UShare a share entity built
 * from those fields. Share results come back through shareListener, which reacts only to success.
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

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.GuildInfoModel;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.guild.GuildReposity;

import java.util.Random;

public class InviteGuildDialog implements View.OnClickListener{

    private BaseActivity activity;
    private LinearLayout memoryLayout;
    private LinearLayout weChatLayout;
    RelativeLayout rootLayout;
    private AlertDialog dialog = null;
    private String coverUrl ;
    private String url ;
    private String title;
    private String content;

    @SuppressLint("CheckResult")
    public InviteGuildDialog(BaseActivity activity, String guildId){
        this.activity = activity;
        // The link joins the user id and guild id with an underscore; for user 42 and guild 7 the
        // query ends in uid=42_7.
        url =  EnvironmentConfig.HOST_WEB_URL + "/inviteButlers?uid="+UserInfoManager.INSTANCE.getUserId()+ "_" + guildId;
        Random random = new Random();
        // nextInt(2) yields 0 or 1, so inviteTitle and inviteContent must each hold at least two
        // entries; using one index for both keeps the title and content paired.
        int index =  random.nextInt(2);
        title = ConstantCacha.inviteTitle.get(index);
        content = ConstantCacha.inviteContent.get(index);
        // The cover URL arrives asynchronously through saveCover. Until it does, or if the request
        // fails and only logError runs, coverUrl stays null and shares go out with a null image
        // URL.
        ReposityManager.getInstance().getReposity(GuildReposity.class).getOrganizeInfo(UserInfoManager.INSTANCE.getUserId(), guildId).subscribe(this::saveCover, InviteGuildDialog::logError);
    }

    private void saveCover(GuildInfoModel info) throws Exception {
        coverUrl = info.getCover();
    }

    private static void logError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    public void show() {

        // Only the first call builds and shows the dialog; later calls do nothing, even after the
        // dialog has been dismissed.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            // The attributes and content view are applied after show(). The width is set to the
            // display's full width, so the sheet spans the screen and sits at the bottom.
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth(); //设置宽度
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(lp);
            window.setContentView(R.layout.dialog_invite_guild);
            memoryLayout = (LinearLayout) window.findViewById(R.id.llMemory);
            weChatLayout = (LinearLayout)window.findViewById(R.id.llWeiChat);
            rootLayout = (RelativeLayout)window.findViewById(R.id.rlRoot);
            memoryLayout.setOnClickListener(this);
            // rlRoot also routes to onClick, where a view matching neither share row only gets the
            // dismissal.
            rootLayout.setOnClickListener(this);
            weChatLayout.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Requires show() to have run, since dialog is null before that. Dismissing first means
        // every click, including one on the root, closes the sheet.
        dialog.dismiss();
        int id = v.getId();
        if (id == R.id.llWeiChat) {
            // The WeChat and Moments branches differ only in platform. Both send the same title,
            // the content as both description and body, the cover URL and the link.
            UShareEntity entity = new UShareEntity(Platform.Wechat);
            entity.setTitle(title);
            entity.setDescription(content);
            entity.setContent(content);
            entity.setImageUrl(coverUrl);
            entity.setTargetUrl(url);
            UShare.share(activity, entity,shareListener);
        } else if (id == R.id.llMemory) {
            UShareEntity entity2 = new UShareEntity(Platform.Wechat_Circle);
            entity2.setTitle(title);
            entity2.setDescription(content);
            entity2.setContent(content);
            entity2.setImageUrl(coverUrl);
            entity2.setTargetUrl(url);
            UShare.share(activity, entity2,shareListener);
            dialog.dismiss();
        }
    }

    /**
     * Only success gives feedback, as a toast on the activity; cancel, error and start lead to
     * nothing visible.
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
