/*
 * Shows a pending PK invitation for one anchor (avatar, nickname and "ID:" plus uid) with a
 * countdown ring, and ends it when the user taps cancel or the countdown runs out. setPkParams has
 * to be called before init, because init reads the anchor and builds both the timer and the
 * progress ring's maximum from countdownMillis. The inner PKTimeCount timer drives the cancel
 * button label and the ring on each tick. Both the cancel tap and the timeout dismiss the dialog
 * and send the same responsePK request for battleId.
 */
package com.galmeto.liverroom.dialog.pk;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.widget.CircleProgressBarView;
import com.galmeto.liverroom.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StartPKDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    View rootView;
    CircleImageView avatarView;
    CircleProgressBarView progressBar;

    TextView uidText,nameText;
    TextView cancelButton;
    PKLiveAnchorBean anchor;
    String battleId;
    /**
     * Default of 60000 ms when setPkParams is not called; setPkParams overwrites it, e.g. 30
     * seconds becomes 30000.
     */
    int countdownMillis=60*1000;


    /**
     * Calling this after init has no effect on the running timer or the ring maximum. A null
     * anchor makes init throw when it reads the avatar.
     */
    public void setPkParams(PKLiveAnchorBean anchor, String battleId, int countdownSeconds) {
        this.anchor = anchor;
        this.battleId = battleId;
        countdownMillis=countdownSeconds*1000;

    }

    private PKTimeCount countTimer;

    public StartPKDialogFragment() {
        applyCancelable(false);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_start_pk_dialog;
    }

    @Override
    public void init() {
        rootView = getView();
        // Created here rather than in the constructor so it picks up the countdownMillis set by
        // setPkParams; it ticks once every 1000 ms.
        countTimer = new PKTimeCount(countdownMillis, 1000);
        avatarView=rootView.findViewById(R.id.civAvatar);
        progressBar=rootView.findViewById(R.id.circleProgressBar);
        uidText=rootView.findViewById(R.id.tvUid);
        nameText=rootView.findViewById(R.id.tvName);
        cancelButton=rootView.findViewById(R.id.btnCancel);
        this.cancelButton.setOnClickListener(this);
        // The maximum is in milliseconds so that onTick can pass millisUntilFinished straight to
        // setProgress and the ring drains from full to empty.
        progressBar.setMax(countdownMillis);
        progressBar.setColor(R.color.guild_bg,R.color.color_ff4444);
        progressBar.setStartAngle(90);
        progressBar.setReverse(true);
        ImageLoader.with(getContext()).load(anchor.getAvatar()).into(avatarView);
        nameText.setText(anchor.getNickname());
        uidText.setText("ID:"+anchor.getUid());
        // Started only after every view is bound, because onTick writes to cancelButton and
        // progressBar.
        countTimer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling first stops further onTick and onFinish calls from touching views that are
        // being torn down. The timeout path also comes through here, because onFinish calls this
        // dismiss.
        countTimer.cancel();
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The host can be destroyed without dismiss being called; stop the timer with the views.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroyView();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        // The request's success result is ignored, and any error is shown as a toast with the
        // throwable's message.
        if(v==cancelButton){
            dismiss();
            ReposityManager.getInstance()
                    .getReposity(RoomReposity.class)
                    .responsePK(""+ UserInfoManager.INSTANCE.getUserId(),battleId,3,0,"")
                    .subscribe(responsePKBean -> {
                            }
                    ,throwable -> ToastUtil.showToast(AppCache.getContext(),throwable.getMessage()));

        }
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }


    private class PKTimeCount extends CountDownTimer {

        private PKTimeCount(long millisInFuture, long countDownInterval) { //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates the count, e.g. 45300 ms left shows 45 s inside the
            // cancel label.
            cancelButton.setText("取消("+String.format("%s s", String.valueOf(millisUntilFinished / 1000))+")");
            // The cast cannot overflow, since the value never exceeds the int countdownMillis the
            // timer started from.
            progressBar.setProgress((int) millisUntilFinished);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onFinish() {//计时完毕时触发
            // A timeout is handled exactly like a cancel tap: dismiss, then send the same
            // responsePK request with the same arguments.
            dismiss();
            ReposityManager.getInstance()
                    .getReposity(RoomReposity.class)
                    .responsePK(""+UserInfoManager.INSTANCE.getUserId(),battleId,3,0,"")
                    .subscribe(responsePKBean -> {
                    }
                            ,throwable -> ToastUtil.showToast(AppCache.getContext(),throwable.getMessage()));
        }

    }
}
