/*
 * Modal, centred dialog that asks the anchor to accept or reject an incoming PK invitation within
 * a countdown. setPKInfo and setPKIds must be called before init, which builds the timer and
 * progress range from countdownMillis; pkId and roomId are sent with every answer. Each answer,
 * whether a button click or the timer running out, sends one responsePK request and dismisses
 * right away. Later, a successful request calls the default listener's positive or negative
 * callback, and a failure shows its message as a toast; the toggle row only changes the extra flag
 * sent with the answer.
 */
package com.galmeto.liverroom.dialog.pk;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.bean.ResponsePKBean;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.widget.CircleProgressBarView;
import com.galmeto.liverroom.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReceivePKDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    View rootView;
    CircleImageView avatarView;
    CircleProgressBarView progressBar;
    ImageView acceptIcon;
    TextView nameText, acceptText, rejectText, acceptPKText;
    LinearLayout acceptLayout;
    String opponentId, opponentName, opponentAvatar, pkId = "", roomId = "";
    /**
     * Default of 60 seconds, used when setPKInfo is not called.
     */
    int countdownMillis = 60000;
    /**
     * State of the toggle row, sent as 1 or 0 with either button answer.
     */
    boolean accepted = false;
    boolean autoAccept = false;
    private PKTimeCount countDownTimer;


    public ReceivePKDialogFragment() {
        // Not cancelable, so the dialog closes only through an answer or the timeout.
        applyCancelable(false);
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_receive_pk_dialog;
    }

    public void setPKInfo(String opponentId, String opponentName, String opponentAvatar, int countdownSeconds) {
        this.opponentId = opponentId;
        this.opponentName = opponentName;
        this.opponentAvatar = opponentAvatar;
        // Seconds to milliseconds, so 30 gives 30000; the timer length and progress bar max share
        // this unit.
        this.countdownMillis = countdownSeconds * 1000;
    }

    public void setPKIds(String pkId, String roomId) {
        this.pkId = pkId;
        this.roomId = roomId;
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void init() {
        rootView = getView();
        countDownTimer = new PKTimeCount(countdownMillis, 1000);
        avatarView = rootView.findViewById(R.id.civAvatar);
        progressBar = rootView.findViewById(R.id.circleProgressBar);
        acceptIcon = rootView.findViewById(R.id.ivAccept);
        nameText = rootView.findViewById(R.id.tvName);
        acceptText = rootView.findViewById(R.id.tvAccept);
        rejectText = rootView.findViewById(R.id.tvRejectPK);
        acceptPKText = rootView.findViewById(R.id.tvAcceptPK);
        acceptLayout = rootView.findViewById(R.id.llAccept);
        acceptLayout.setOnClickListener(this);
        rejectText.setOnClickListener(this);
        acceptPKText.setOnClickListener(this);
        // Max equals the full countdown so onTick can pass the remaining milliseconds directly.
        progressBar.setMax(countdownMillis);
        progressBar.setColor(R.color.guild_bg, R.color.color_ff4444);
        progressBar.setStartAngle(90);
        progressBar.setReverse(true);
        ImageLoader.with(getContext())
                .load(opponentAvatar)
                .into(avatarView);
        nameText.setText(opponentName);
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling here stops a later onFinish from sending a second, rejecting answer after a
        // button has already answered.
        countDownTimer.cancel();
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // The null check covers destruction before init has created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void setAutoAccept(Boolean autoAccept) {
        this.autoAccept = autoAccept;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        if (v == rejectText) {
            // The reject button sends answer code 2 and the accept button sends 1, each with the
            // toggle as the fourth argument.
            ReposityManager.getInstance().getReposity(RoomReposity.class)
                    .responsePK(UserInfoManager.INSTANCE.getUserId() + "", pkId, 2, accepted ? 1 : 0, roomId)
                    .subscribe(bean -> onRejected(bean), e -> onRejectError(e));
            // Dismiss does not wait for the response; the result handlers run once the request
            // finishes.
            dismiss();
        } else if (v == acceptPKText) {
            ReposityManager.getInstance().getReposity(RoomReposity.class)
                    .responsePK(UserInfoManager.INSTANCE.getUserId() + "", pkId, 1, accepted ? 1 : 0, roomId)
                    .subscribe(bean -> onAccepted(bean), e -> onAcceptError(e));
            dismiss();
        } else if (v == acceptLayout) {
            // Flips the flag and swaps the icon between its two drawables.
            if (accepted) {
                accepted = false;
                acceptIcon.setImageResource(R.drawable.pk_btn_choice_n);
            } else {
                accepted = true;
                acceptIcon.setImageResource(R.drawable.pk_btn_choice_s);
            }
        }
    }

    /**
     * Runs only when the accept request succeeds; the response bean is not read.
     */
    private void onAccepted(ResponsePKBean bean) throws Exception {
        if (getMDefaultListener() != null) {
            getMDefaultListener().onDialogPositiveClick(this, "");
        }
    }

    /**
     * Takes its context from AppCache rather than from the fragment, which was dismissed when the
     * request was sent.
     */
    private static void onAcceptError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.showToast(AppCache.getContext(), e.getMessage());
    }

    private void onRejected(ResponsePKBean bean) throws Exception {
        if (getMDefaultListener() != null) {
            getMDefaultListener().onDialogNegativeClick(this, "");
        }
    }

    private static void onRejectError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.showToast(AppCache.getContext(), e.getMessage());
    }

    /**
     * Ticks once a second to update the reject label and progress bar, and answers as a reject
     * when it runs out.
     */
    private class PKTimeCount extends CountDownTimer {
        private PKTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left by integer division, so 45999ms shows 45s.
            rejectText.setText("拒绝(" + String.format("%ss", String.valueOf(millisUntilFinished / 1000)) + ")");
            progressBar.setProgress((int) millisUntilFinished);
        }

        /**
         * Timing out answers as a reject with the toggle sent as 0 whatever its state. The
         * negative callback fires from onResponse if the request succeeds.
         */
        @SuppressLint("CheckResult")
        @Override
        public void onFinish() {
            ReposityManager.getInstance().getReposity(RoomReposity.class)
                    .responsePK(UserInfoManager.INSTANCE.getUserId() + "", pkId, 2, 0, roomId)
                    .subscribe(bean -> onResponse(bean), e -> onError(e));
            // Closes the dialog without waiting for the response.
            dismiss();
        }

        /**
         * A timed-out reject reports through the same negative callback as a clicked reject.
         */
        private void onResponse(ResponsePKBean bean) throws Exception {
            if (getMDefaultListener() != null) {
                getMDefaultListener().onDialogNegativeClick(ReceivePKDialogFragment.this, "");
            }
        }

        private void onError(Throwable e) throws Exception {
            e.printStackTrace();
            ToastUtil.showToast(AppCache.getContext(), e.getMessage());
        }
    }
}
