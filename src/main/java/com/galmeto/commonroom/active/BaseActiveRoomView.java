/*
 * Base RelativeLayout for room views that play a live stream through the Tencent TXLivePlayer into
 * a TCVideoView. startPlay stores the URL, reuses or creates the single player, attaches a
 * listener and picks RTMP or FLV play type from the URL prefix. The default MainPlayListener
 * restarts on network disconnect and forwards begin and end events to the subclass hooks
 * onPlayBegin and onPlayEnd. stopPlayer and destroy clear the URL and release the player. The
 * player is bound to whatever videoView holds when it is first created, so subclasses assign
 * videoView before the first startPlay.
 */
package com.galmeto.commonroom.active;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.quararen.logger.LogUtil;
import com.galmeto.commonroom.vm.ActiveRoomVm;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

public abstract class BaseActiveRoomView extends RelativeLayout{

    public static int MODE_LIVE = 2;
    public static int MODE_PLAYBACK = 3;

    /**
     * Created lazily by initPlayer and nulled by stopPlayer, so there is at most one player per
     * view at a time.
     */
    protected TXLivePlayer player;               // SDK 播放器
    protected TCVideoView videoView;
    /**
     * An empty value means nothing is playing, and restartPlay does nothing while it is empty.
     */
    protected String playUrl = "";
    public   BaseActiveRoomView.Callback callback;

    public BaseActiveRoomView(Context context) {
        super(context);
    }

    public BaseActiveRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseActiveRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract String getStreamUrl();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    protected void startPlay(String path, ITXLivePlayListener listener) {

        // A null or empty path is ignored, leaving the current URL and player untouched.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        this.playUrl = path;

        // Either stops the existing stream or builds a new player, so the listener below is always
        // set on a non-null player.
        initPlayer();

        if (listener == null) {
            player.setPlayListener(new MainPlayListener());
        } else {
            player.setPlayListener(listener);
        }

        // Only URLs beginning with "rtmp" use the accelerated RTMP type; any other scheme, such as
        // an http FLV address, is played as FLV.
        if (playUrl.startsWith("rtmp")) {
            player.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
        } else {
            player.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }
    }

    /**
     * Replays the stored URL on the existing player. After stopPlayer it does nothing, because
     * that clears both the URL and the player.
     */
    protected void restartPlay() {

        if (TextUtils.isEmpty(playUrl)) {
            return;
        }

        if (player == null) {
            return;
        }

        // The stream is stopped before the same URL is started again, so two streams never run on
        // one player.
        player.stopPlay(true);
        if (playUrl.startsWith("rtmp")) {
            player.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
        } else {
            player.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }
    }

    protected abstract void onPlayBegin();
    protected abstract void onPlayEnd();

    protected void stopPlayer(){

        // Clearing the URL first makes any later restartPlay call a no-op.
        playUrl = "";

        if (player != null) {
            // The listener is detached before stopping, so events raised during shutdown no longer
            // reach MainPlayListener and cannot trigger a restart.
            player.setPlayListener(null);
            player.stopPlay(true);
            player = null;
        }
    }

    public void destroy(){
        stopPlayer();
        if(videoView != null) {
            videoView.onDestroy();
        }
    }

    private void initPlayer() {

        if (null != player) {
            player.stopPlay(true);
        } else {
            player = new TXLivePlayer(getContext());
            player.setPlayerView(videoView);
            player.setRenderRotation(0);
            player.setRenderMode(0);
            // The cache time adapts automatically between the minimum of 1 and the maximum of 5
            // set below.
            TXLivePlayConfig config = new TXLivePlayConfig();
            config.setAutoAdjustCacheTime(true);
            config.setMinAutoAdjustCacheTime(1);
            config.setMaxAutoAdjustCacheTime(5);
            player.setConfig(config);
        }
    }


    /**
     * The default listener is used when startPlay gets a null listener. A disconnect error
     * restarts the stream; other events are only logged.
     */
    public class MainPlayListener implements ITXLivePlayListener {
        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            switch (event) {
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    LogUtil.d("--播放视频状态->TXLiveConstants.PLAY_ERR_NET_DISCONNECT");
                    // Reconnects with the stored URL. If stopPlayer has already run, this returns
                    // without effect.
                    restartPlay();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN://已经连接服务器，开始拉流
                    LogUtil.d("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN");

                    onPlayBegin();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_END://视频播放结束
                    onPlayEnd();
                    LogUtil.d("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_END");
                    break;

                case TXLiveConstants.PLAY_EVT_PLAY_LOADING://视频播放 loading
                    LogUtil.d("--播放视频状态 " + " MainPlayListener->" + "TXLiveConstants.PLAY_EVT_PLAY_LOADING" + Thread.currentThread().getId());
                    break;

                case TXLiveConstants.PLAY_WARNING_RECONNECT://网络断连，已启动自动重连
                    LogUtil.e("--播放视频状态->TXLiveConstants.PLAY_WARNING_RECONNECT");
                    break;
            }
        }


        @Override
        public void onNetStatus(Bundle bundle) {
        }
    }

    /**
     * Events a room view can report to its host. This class only stores the callback through
     * setCallback and never invokes it itself.
     */
    public interface Callback{
        void onClose();
        void onIndexChanged(int index);
        void onSeatUpdate(ActiveRoomVm.ActiveSeat seat, boolean isSeat);
        void onResult(Boolean result,String msg,int status);
        void onError(String msg);
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

}
