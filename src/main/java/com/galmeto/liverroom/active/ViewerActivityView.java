/*
 * Shows one guest seat of an active room to a viewer, either as a reserved placeholder or as the
 * occupant's stream with name, avatar and voice indicator. setSeat takes the seat's occupant and
 * starts playback through the base class when its URL differs from the current playUrl. While
 * connecting, it shows the avatar and a connecting label. onPlayBegin reveals the video unless the
 * occupant's camera is not open, and stopPlayer returns everything to the placeholder. Taps are
 * not handled here but forwarded to the base class callback, so the voice icon changes only when
 * the owner calls setVoiceEnabled.
 */
package com.galmeto.liverroom.active;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.quararen.ut.SpUtil;
import com.galmeto.base.bean.ActivityPlayUrlBean;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.commonroom.active.BaseActiveRoomView;
import com.galmeto.commonroom.vm.ActiveRoomVm;
import com.galmeto.liverroom.R;

/**
 *desc：观众connected room view
 */
public class ViewerActivityView extends BaseActiveRoomView implements View.OnClickListener {
    ActivityPlayUrlBean playBean;
    ImageView avatarImage, waitImage;
    TextView nameText, stateText, talkListText, connectStateText, waitText;
    SimpleWebpView voiceView;
    RelativeLayout voiceLayout;
    ConstraintLayout rootLayout;
    LinearLayout stateLayout, connectingLayout;
    private ActiveRoomVm.ActiveSeat activeSeat;
    Context context;
    /**
     * Starts false so that the setVoiceEnabled(true) call in initView passes its unchanged-value
     * check and loads the animation.
     */
    boolean voiceOn = false;
    public View optionView;


    public ViewerActivityView(Context context) {
        super(context);
        initView(context);
    }

    public ViewerActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewerActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onPlayBegin() {
        // The connecting label is given the nickname and then hidden; with no occupant bean it is
        // simply hidden.
        if (playBean != null) connectStateText.setText(playBean.getNickname());
        connectStateText.setVisibility(GONE);
        // A camera_status other than "open" keeps the avatar overlay in place of the video; with
        // no bean the video is shown anyway.
        if (playBean != null && !playBean.getCamera_status().equals("open")) {//摄像头关闭状态
            setVideoVisible(false);
        } else {
            videoView.setVisibility(View.VISIBLE);
            initPlayer();
        }
    }

    @Override
    protected void onPlayEnd() {
        // Hides the connecting overlay before stopping, and stopping also resets the seat to its
        // placeholder state.
        initPlayer();
        stopPlayer();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.viewer_room_view, this);
        voiceLayout = findViewById(R.id.rlVoice);
        videoView = findViewById(R.id.videoView);
        avatarImage = findViewById(R.id.ivAvatar);
        connectingLayout = findViewById(R.id.llConnecting);
        nameText = findViewById(R.id.tvName);
        waitText = findViewById(R.id.tvWait);
        waitImage = findViewById(R.id.iv_wait);
        stateLayout = findViewById(R.id.llState);
        stateText = findViewById(R.id.tvState);
        voiceView = findViewById(R.id.webpVoice);
        talkListText = findViewById(R.id.tvTalkList);
        rootLayout = findViewById(R.id.clRoot);
        optionView = findViewById(R.id.optionView);

        // Must come after the voiceView lookup, because enabling loads an animated resource into
        // it.
        setVoiceEnabled(true);
        connectStateText = findViewById(R.id.tvConState);

        voiceLayout.setOnClickListener(this);
        stateText.setOnClickListener(this);
        talkListText.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    /**
     * Makes the connecting overlay visible and loads the avatar cropped to a circle, using the
     * default circle drawable while loading and on error.
     */
    public void showAvatar(String url) {
        connectingLayout.setVisibility(VISIBLE);
        ImageLoader.with(context)
                .load(url)
                .placeholder(R.drawable.default_circle_small)
                .transform(new CircleCrop())
                .error(R.drawable.default_circle_small)
                .into(avatarImage);
    }

    public void initPlayer() {
        connectingLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {

        // Each tap is only forwarded to the callback from the base class, and nothing here changes
        // the view's own state.
        if (v == stateText) {
            if (callback != null) {
                callback.onIndexChanged(MODE_PLAYBACK);
            }
        } else if (v == voiceLayout) {
            if (callback != null && playBean != null) {
                // Asks for the opposite of the current voice state for the occupant's uid; voiceOn
                // itself stays unchanged until setVoiceEnabled is called.
                callback.onResult(!voiceOn, playBean.getUid(), MODE_PLAYBACK);
            }
        } else if (v == talkListText) {
            LogUtil.log("tvTalkList---tvTalkList");
            if (callback != null) {
                callback.onClose();
            }
        } else if (v == nameText) {
            // Passes the occupant's uid, because getStreamUrl returns the uid rather than a URL.
            if (playBean != null && callback != null) callback.onError(getStreamUrl());
        }
    }

    public void setVoiceEnabled(boolean enabled) {
        // Skipping an equal value avoids reloading the animation each time the same state is set.
        if (enabled == voiceOn) return;
        voiceOn = enabled;
        if (enabled) {
            voiceView.loadRes(R.drawable.active_voice_play);
            voiceView.setAutoPlay(true);
        } else {
            voiceView.setImageResource(R.drawable.live_btn_guest_voice_n);
        }
    }


    //对方视频开关状态
    public void setVideoVisible(boolean visible) {

        if (visible) {
            connectingLayout.setVisibility(GONE);
        } else {
            connectingLayout.setVisibility(VISIBLE);
        }
        // The connecting overlay always follows the flag, but the video view is only touched while
        // a seat occupant is present.
        if (videoView != null && playBean != null) {
            if (visible) {
                this.videoView.setVisibility(View.VISIBLE);
            } else {
                this.videoView.setVisibility(View.GONE);
            }
        }
    }

    public void setSeat(ActiveRoomVm.ActiveSeat seat) {
        this.activeSeat = seat;
        this.playBean = seat.getOccupant();
        // Only a new or different stream URL restarts playback, so setting the same seat again
        // just refreshes the stored seat and bean. The video stays INVISIBLE under the avatar and
        // connecting label until onPlayBegin or setVideoVisible changes it.
        if (TextUtils.isEmpty(playUrl) || !playUrl.equals(playBean.getUrl())) {
            nameText.setText(playBean.getNickname());
            setSeatState(1, playBean);
            super.startPlay(playBean.getUrl(), null);
            videoView.setVisibility(INVISIBLE);
            showAvatar(playBean.getAvatar());
            connectStateText.setVisibility(VISIBLE);
            connectStateText.setText("正在连接...");
        }
    }

    @Override
    public void stopPlayer() {
        // Clearing the bean first means later clicks see no occupant: getStreamUrl returns an
        // empty string, and the voice and name taps do nothing.
        playBean = null;
        // Voice goes back to the enabled animation, so the next occupant starts from that state.
        setVoiceEnabled(true);
        setSeatState(0, null);
        super.stopPlayer();
        connectingLayout.setVisibility(GONE);
    }

    @Override
    public String getStreamUrl() {
        return playBean != null ? playBean.getUid() : "";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Puts the given count in brackets after the queue label, so 3 gives "麦序(3)".
     */
    public void setTalkCount(int numb) {
        talkListText.setText("麦序(" + numb + ")");
    }

    /**
     * State 0 is the empty reserved seat with the wait image and text. State 1 is an occupied
     * seat, showing the nickname when a bean is given. Any other value does nothing.
     */
    public void setSeatState(int state, ActivityPlayUrlBean playUrlBean) {
        switch (state) {
            case 0:
                nameText.setText("嘉宾专属");
                stateLayout.setVisibility(GONE);
                optionView.setVisibility(GONE);
                waitImage.setVisibility(VISIBLE);
                waitText.setVisibility(VISIBLE);
                initPlayer();
                break;
            case 1:
                if (playUrlBean != null) nameText.setText(playUrlBean.getNickname());
                stateLayout.setVisibility(VISIBLE);
                optionView.setVisibility(VISIBLE);
                waitImage.setVisibility(GONE);
                waitText.setVisibility(GONE);
                // The close-voice tip appears only the first time, because the flag defaults to
                // true and is stored as false before the popup is built.
                if (SpUtil.getInstance(SPConstant.AppConfig.INSTANCE.getSpName()).getBoolean("close_voice", true)) {
                    SpUtil.getInstance(SPConstant.AppConfig.INSTANCE.getSpName()).putBoolean("close_voice", false);
                    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.tip_close_voice_view, null);
                    // -1 is MATCH_PARENT for both sizes, so the tip covers the screen. The
                    // transparent background with outside touch lets a tap outside dismiss it, and
                    // a tap on the tip itself dismisses it too.
                    final PopupWindow popup = new PopupWindow(rootView, -1, -1);
                    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popup.setFocusable(true);
                    popup.setOutsideTouchable(true);
                    popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                    rootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                        }
                    });
                }
                break;
        }
    }
}
