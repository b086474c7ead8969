/*
 * Wraps an AlertDialog built on the first show() from a common layout with title, message, cancel
 * and confirm text views. Setters store their value in a field and also update the view if it
 * exists, so they work before or after showing. Each button calls the optional listener and then
 * dismisses. The dialog and its views are built once and reused on every later show().
 */
package com.galmeto.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galmeto.base.R;

public class CustomDialog {

    /**
     * Null until the first show(). Once it is set, init returns early, so later calls reuse this
     * dialog and its bound views.
     */
    private AlertDialog dialog = null;
    TextView tvContent;
    TextView tvTitle;
    TextView tvCancel;
    TextView tvSure;
    /**
     * Defaults used for any text whose setter was not called before the first show().
     */
    String title = "提示";
    String msg = "提示";
    String cancelTxt = "取消";
    boolean showCancelButton = true;
    Context context;

    public CustomDialog(Context mContext) {
        this.context = mContext;
    }


    private void init(Context mContext) {
        if (dialog != null) {
            return;
        }
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Shown before its window is configured. setContentView below then replaces the window
        // content with the common layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setAttributes(window.getAttributes());
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_common);
        tvContent = (TextView) window.findViewById(R.id.tvMsg);
        tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        tvCancel = (TextView) window.findViewById(R.id.tvCancel);
        tvSure = (TextView) window.findViewById(R.id.tvSure);
        // Copies the stored values into the new views, picking up setter calls made before the
        // views existed.
        tvTitle.setText(title);
        tvContent.setText(msg);
        tvCancel.setText(cancelTxt);
        if (showCancelButton) tvCancel.setVisibility(View.VISIBLE);
        else tvCancel.setVisibility(View.GONE);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The callback, if any, runs first. The dialog dismisses whether or not a listener
                // is set.
                if (onClickListener != null) onClickListener.onClickCancel();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onClickListener != null) onClickListener.onClickOK();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setCancel(String canceltxt) {
        this.cancelTxt = canceltxt;
        if (tvCancel != null) tvCancel.setText(canceltxt);
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) tvTitle.setText(title);
    }

    public void setMsg(String msg) {
        this.msg = msg;
        if (tvContent != null) tvContent.setText(this.msg);
    }

    /**
     * Takes a colour resource id and resolves it through the context. Nothing is stored, so the
     * call affects the view only after the first show() has created tvSure.
     */
    public void setSureColor(int color) {
        if (tvSure != null) {
            int selectColor = context.getResources().getColor(color);
            tvSure.setTextColor(selectColor);
        }
    }

    /**
     * May be null or replaced at any time; the click handlers read it when clicked.
     */
    private OnClickListener onClickListener;

    public void setListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnClickListener {
        void onClickOK();

        void onClickCancel();
    }

    public void show() {
        // A dialog that is already showing is dismissed first; init builds the dialog only on the
        // first call.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        init(context);
        this.dialog.show();
    }

    public void hideCancelButton() {
        showCancelButton = false;
        if (tvCancel != null) tvCancel.setVisibility(View.GONE);
    }

    public void showCancelButton() {
        showCancelButton = true;
        if (tvCancel != null) tvCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before the first show().
     */
    public void dimiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShow() {
        if (dialog != null) return dialog.isShowing();
        return false;
    }
}
