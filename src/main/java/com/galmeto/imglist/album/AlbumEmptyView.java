/*
 * Full-screen white placeholder that starts hidden and is shown by setErrorType with either a
 * network image or an empty-content image plus tip text. The errorType field is the shared state:
 * setErrorType writes it, any setVisibility(GONE) resets it to 3, and onClick reads it together
 * with clickEnabled to choose between the network branch and the retry listener. Clicks arrive
 * from both the whole frame and the image, because initView registers this view as the click
 * listener on both.
 */
package com.galmeto.imglist.album;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.AppCache;
import com.quararen.refresh.NetUtil;
import com.galmeto.base.widget.IEmptyView;
import com.galmeto.imglist.R;

@NBSInstrumented
public class AlbumEmptyView extends FrameLayout implements View.OnClickListener, IEmptyView {


    ImageView ivEmptyImg;
    TextView tvEmptyTips;
    /**
     * Holds 1, 2 or 4 after setErrorType; every hide through setVisibility(GONE) sets it to 3,
     * including the hide done during construction.
     */
    private int errorType;

    private OnClickListener retryListener;

    /**
     * Cleared by type 1 and set again by types 2 and 4, so after a network state, clicks are
     * ignored until an empty-content state is shown.
     */
    private boolean clickEnabled = true;


    /**
     * Remembers the last text given to setTips; the text view is written only once it has been
     * found.
     */
    private String tips = "";


    public AlbumEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public AlbumEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating into this frame makes the layout's children direct descendants, so findViewById
     * works right after; the GONE call here goes through the override and so starts errorType at
     * 3.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_album_empty, this);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(this);
        ivEmptyImg = findViewById(R.id.iv_empty_img);
        tvEmptyTips = findViewById(R.id.tv_empty_tips);
        ivEmptyImg.setOnClickListener(this);
    }


    public void setImageRes(int res) {
        ivEmptyImg.setImageResource(res);
    }

    public void setTips(String tips) {
        this.tips = tips;
        if (tvEmptyTips != null) {
            tvEmptyTips.setText(this.tips);
        }
    }

    public void setTipsRes(@StringRes int res) {
        setTips(getContext().getString(res));
    }

    // 1: 无网络，2/4: 无内容，3: 隐藏
    @Override
    public void setErrorType(int errorType) {
        // The view is made visible before the switch, so case 3 hides it again at once, and an
        // unlisted value leaves it visible with its previous image, tips and errorType.
        setVisibility(VISIBLE);
        NetUtil.isNetworkAvailable(getContext());
        switch (errorType) {
            case 1:
                this.errorType = 1;
                tvEmptyTips.setVisibility(GONE);
                ivEmptyImg.setBackgroundResource(com.galmeto.base.R.drawable.pic_empty_network);
                ivEmptyImg.setVisibility(VISIBLE);
                clickEnabled = false;
                break;
            case 2:
                this.errorType = 2;
                ivEmptyImg.setBackgroundResource(R.drawable.ic_no_photo_inner);
                ivEmptyImg.setVisibility(VISIBLE);
                tvEmptyTips.setVisibility(VISIBLE);
                resetState();
                clickEnabled = true;
                break;
            case 3:
                setVisibility(GONE);
                break;
            case 4:
                this.errorType = 4;
                ivEmptyImg.setBackgroundResource(R.drawable.ic_no_photo_inner);
                ivEmptyImg.setVisibility(VISIBLE);
                tvEmptyTips.setVisibility(VISIBLE);
                resetState();
                clickEnabled = true;
                break;
        }
    }

    public int getErrorType() {
        return errorType;
    }

    private void resetState() {
    }

    public void setRetryListener(OnClickListener listener) {
        retryListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE marks state 3; VISIBLE and INVISIBLE keep whatever errorType was set last.
        if (visibility == GONE) {
            errorType = 3;
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // In state 2 or 4, a tap on the frame or on the image is passed to the retry listener; if
        // no listener is set, nothing happens.
        if (clickEnabled) {
            if (errorType == 1) {
                Toast.makeText(AppCache.getContext(), "TODO, Network Settings", Toast.LENGTH_LONG);
            } else if (retryListener != null) {
                //重试
                retryListener.onClick(v);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
