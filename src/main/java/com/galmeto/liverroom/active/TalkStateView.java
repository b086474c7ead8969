/*
 * Renders a two-state toggle for the guest mic queue, made of a status button and a tip line.
 * setTalkState(1) offers the pause action and setTalkState(2) offers the resume action. Each click
 * sends the matching status for the current user through RoomReposity.changePhoneStatus. On
 * success it calls setTalkState with the other value, so the view flips between the two states by
 * itself. A failure only shows the error message as a toast and leaves the state as it was.
 */
package com.galmeto.liverroom.active;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.liverroom.R;

/**
 *desc：嘉宾麦序状态
 */
public class TalkStateView extends RelativeLayout {
    TextView stateText;
    TextView tipText;
    Context context;

    public TalkStateView(Context context) {
        super(context);
        initView(context);
    }

    public TalkStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalkStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors, so the layout is inflated and both text fields are found
     * before any caller can reach setTalkState.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.talk_state_view, this);
        stateText = findViewById(R.id.tvState);
        tipText = findViewById(R.id.tvTip);
    }


    /**
     * Accepts 1 (queue running, offer pause) or 2 (queue paused, offer resume); any other value
     * changes nothing. Each call replaces the click listener, so only the latest state's action
     * fires.
     */
    public void setTalkState(int anInt) {
        switch (anInt) {
            case 1:
                stateText.setText("暂停排麦");
                tipText.setText("麦序暂停后，列表用户无法进入嘉宾位");
                tipText.setVisibility(VISIBLE);
                stateText.setBackgroundResource(R.drawable.shape_fa9d70_f3455b_35);
                stateText.setTextColor(Color.WHITE);
                stateText.setOnClickListener(new OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        // Sends "pause" for the logged-in user's uid, and only a successful reply
                        // moves the view to state 2.
                        ReposityManager.getInstance().getReposity(RoomReposity.class).changePhoneStatus(UserInfoManager.INSTANCE.getUserInfo().getUid(), "pause").subscribe(r -> {
                            setTalkState(2);
                            ToastUtil.showToast(AppCache.getContext(), "麦序已暂停");
                        }, e -> ToastUtil.showToast(AppCache.getContext(), e.getMessage()));
                    }
                });
                break;
            case 2:
                stateText.setText("继续排麦");
                tipText.setText("点击恢复麦序列表排麦");
                tipText.setVisibility(VISIBLE);
                stateText.setBackgroundResource(R.drawable.talk_pause);
                stateText.setTextColor(0xfff3455b);
                stateText.setOnClickListener(new OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        // Mirrors the pause branch: "start" is sent, and success returns the view
                        // to state 1.
                        ReposityManager.getInstance().getReposity(RoomReposity.class).changePhoneStatus(UserInfoManager.INSTANCE.getUserInfo().getUid(), "start").subscribe(r -> {
                            setTalkState(1);
                            ToastUtil.showToast(AppCache.getContext(), "麦序已恢复");
                        }, e -> ToastUtil.showToast(AppCache.getContext(), e.getMessage()));
                    }
                });
                break;
        }
    }
}
