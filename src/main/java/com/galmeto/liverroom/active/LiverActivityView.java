/*
 * Inflates a small view with the current user's name and an invite button, and reports taps on
 * either one to a Callback set by the host.
 */
package com.galmeto.liverroom.active;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.liverroom.R;

@NBSInstrumented
public class LiverActivityView extends RelativeLayout implements View.OnClickListener {
    TextView nameView;
    TextView inviteView;

    public interface Callback {
        void onInviteClick();

        void onNameClick();
    }

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public LiverActivityView(Context context) {
        super(context);
        initView(context);
    }

    public LiverActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiverActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors come through here. The name is read from UserInfoManager once, at
     * construction, and is not refreshed afterwards.
     */
    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.liver_room_view, this);
        nameView = findViewById(R.id.tvName);
        inviteView = findViewById(R.id.tvInvite);
        nameView.setText(UserInfoManager.INSTANCE.getUserName());
        inviteView.setOnClickListener(this);
        nameView.setOnClickListener(this);

    }

    private CardView cardView;


    /**
     * Taps are ignored until setCallback is called. The view only tells the host which of its two
     * labels was pressed.
     */
    @Override
    public void onClick(View v) {
        if (v == inviteView && callback != null) {
            callback.onInviteClick();
        } else if (v == nameView ) {
            if(callback != null){
                callback.onNameClick();
            }

        }

    }


}
