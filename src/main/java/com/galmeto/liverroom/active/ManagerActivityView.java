/*
 * Shows the manager's seat in an active room. While a stream starts it shows an avatar in a
 * connecting state, then a video view once playing, along with a voice toggle and a name label.
 * bindSeat stores the seat's occupant in playUrlBean and starts playback through the base view
 * when the URL changed. The base class's onPlayBegin and onPlayEnd switch between the video and
 * the connecting layout, and stopPlayer returns the seat to its empty look. Clicks go through the
 * inherited callback, tagged with seatIndex.
 */
package com.galmeto.liverroom.active;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.ActivityPlayUrlBean;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.commonroom.active.BaseActiveRoomView;
import com.galmeto.commonroom.vm.ActiveRoomVm;
import com.galmeto.liverroom.R;

/**
 * 管理员连麦
 */
@NBSInstrumented
public class ManagerActivityView extends BaseActiveRoomView implements View.OnClickListener {
    TextView nameView;
    TextView stateView;
    TextView waitView;
    TextView tipView;

    ImageView waitIcon;
    LinearLayout stateLayout;
    SimpleWebpView voiceView;
    RelativeLayout voiceLayout;
    TextView connStateView;
    LinearLayout connectingLayout;
    public View optionView;
    private ActiveRoomVm.ActiveSeat activeSeat;
    ImageView avatarView;
    Context context;
    /**
     * Starts false so that the setVoiceEnabled(true) call in initView gets past its no-change
     * guard and loads the animated icon.
     */
    boolean voiceEnabled = false;
    /**
     * The seat's occupant; null means the seat is empty. The click handlers and stopPlayer depend
     * on it.
     */
    ActivityPlayUrlBean playUrlBean;
    /** The manager seat's type, as the callback reports it. */
    int seatIndex = MODE_LIVE;


    public ManagerActivityView(Context context) {
        super(context);
        initView(context);
    }

    public ManagerActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ManagerActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * The video is shown only when there is no occupant data or the occupant's camera_status is
     * "open". Otherwise the connecting layout with the avatar stays visible. The status label is
     * hidden in both cases.
     */
    @Override
    protected void onPlayBegin() {
        if (playUrlBean != null) connStateView.setText(playUrlBean.getNickname());
        connStateView.setVisibility(View.GONE);
        if (playUrlBean == null || playUrlBean.getCamera_status().equals("open")) {
            videoView.setVisibility(View.VISIBLE);
            initPlayer();
        } else {
            setConnectingState(false);
        }
    }

    /**
     * true hides the connecting layout and, when a video view and an occupant exist, shows the
     * video. false does the reverse.
     */
    public void setConnectingState(boolean state) {

        if (state) {
            connectingLayout.setVisibility(View.GONE);
        } else {
            connectingLayout.setVisibility(View.VISIBLE);
        }

        if (videoView != null &&playUrlBean!=null) {
            if (state) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * initPlayer only hides the connecting layout. stopPlayer then clears the occupant and resets
     * the seat to its empty look.
     */
    @Override
    protected void onPlayEnd() {
        initPlayer();
        stopPlayer();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.manager_room_view, this);
        voiceLayout = findViewById(R.id.rlVoice);
        connStateView = findViewById(R.id.tvConState);
        avatarView = findViewById(R.id.ivAvatar);
        connectingLayout = findViewById(R.id.llConnecting);
        videoView = findViewById(R.id.videoView);
        nameView = findViewById(R.id.tvName);
        waitView = findViewById(R.id.tvWait);
        waitIcon = findViewById(R.id.iv_wait);
        stateLayout = findViewById(R.id.llState);
        tipView = findViewById(R.id.tvTip);
        stateView = findViewById(R.id.tvState);
        optionView = findViewById(R.id.optionView);
        stateView.setOnClickListener(this);
        voiceView = findViewById(R.id.webpVoice);
        voiceView.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        nameView.setOnClickListener(this);
        setVoiceEnabled(true);

    }

    /**
     * Shows the connecting layout while the avatar loads, and falls back to the default circle on
     * a load error.
     */
    public void loadAvatar(String avatarUrl) {
        connectingLayout.setVisibility(View.VISIBLE);
        ImageLoader.with(context).load(avatarUrl)
                .placeholder(R.drawable.default_circle_small).transform(new CircleCrop()).error(R.drawable.default_circle_small).into(avatarView);

    }


    public void initPlayer() {
        connectingLayout.setVisibility(View.GONE);

    }

    /**
     * The state label reports seatIndex alone. The voice toggle reports the opposite of
     * voiceEnabled together with the occupant's uid. The name label reports getStreamUrl(), which
     * is the occupant's uid. The last two need an occupant.
     */
    @Override
    public void onClick(View v) {
        if (v == stateView && callback != null) {
            callback.onIndexChanged(seatIndex);
        } else if ((v == voiceLayout || v == voiceView) && callback != null && playUrlBean != null) {
            callback.onResult(!voiceEnabled, playUrlBean.getUid(), seatIndex);
        } else if (v == nameView && playUrlBean != null && callback != null) {
            callback.onError(getStreamUrl());
        }
    }

    /**
     * Returns early when the value is unchanged, so the animation is not reloaded. Enabled shows
     * the animated voice resource with autoplay; disabled shows a static image.
     */
    public void setVoiceEnabled(boolean enable) {
        if (enable == voiceEnabled) {
            return;
        }
        voiceEnabled = enable;
        if (enable) {
            voiceView.loadRes(R.drawable.active_voice_play);
            voiceView.setAutoPlay(true);
        } else {
            voiceView.setImageResource(R.drawable.live_btn_guest_voice_n);
        }
    }

    /**
     * The seat must have an occupant, because its URL is read without a null check. The view is
     * reset only when nothing is playing yet or the URL differs, so rebinding the same stream
     * leaves it untouched. The video stays INVISIBLE until onPlayBegin decides whether to show it.
     * The label shows the nickname on the user's own seat and a connecting text on any other.
     */
    public void bindSeat(ActiveRoomVm.ActiveSeat seat) {
        activeSeat = seat;
        playUrlBean = seat.getOccupant();

        if (TextUtils.isEmpty(playUrl) || !playUrl.equals(playUrlBean.getUrl())) {
            nameView.setText(playUrlBean.getNickname());
            updateStateView(1, playUrlBean);
                startPlay(playUrlBean.getUrl(), null);
            loadAvatar(playUrlBean.getAvatar());
            videoView.setVisibility(View.INVISIBLE);
              if(playUrlBean.isIs_self()){
                  connStateView.setText(playUrlBean.getNickname());
              }else{
                  connStateView.setText("正在连麦…");
              }
              connStateView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Clearing playUrlBean first makes getStreamUrl return "" and blocks the clicks that need an
     * occupant, both during and after the base stop.
     */
    @Override
    public void stopPlayer() {
        playUrlBean = null;
        setVoiceEnabled(true);
        updateStateView(0, null);
        super.stopPlayer();
        connectingLayout.setVisibility(View.GONE);

    }

    @Override
    public String getStreamUrl() {
        if (playUrlBean != null) {
            return playUrlBean.getUid();
        }
        return "";
    }


    /**
     * State 0 is the empty seat, with the default label and the wait hints. State 1 is an occupied
     * seat, with the status row and the nickname when item is non-null. Any other value changes
     * nothing.
     */
    public void updateStateView(int state, ActivityPlayUrlBean item) {
        switch (state) {
            //空麦位
            case 0:
                initPlayer();
                nameView.setText("管理员");
                stateLayout.setVisibility(View.GONE);
                waitIcon.setVisibility(View.VISIBLE);
                waitView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.VISIBLE);

                break;
            //正常连麦麦位
            case 1:
                if (item != null) {
                    nameView.setText(item.getNickname());
                }
                stateLayout.setVisibility(View.VISIBLE);
                waitIcon.setVisibility(View.GONE);
                waitView.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);

                break;
        }
    }


}
