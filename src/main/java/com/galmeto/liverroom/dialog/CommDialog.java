/*
 * Wraps a reusable confirm dialog built on an AlertDialog whose window is filled with the common
 * layout: a title, a message, a confirm button and a cancel button that can be hidden. The first
 * call to show builds and displays it. Any later call to show does nothing, so new texts or a new
 * callback need a new instance. Either button calls the matching Callback method and then
 * dismisses the dialog. showDialog re-displays the built dialog and dismissDialog hides it.
 */
package com.galmeto.liverroom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galmeto.liverroom.R;

public class CommDialog {
    private AlertDialog dialog = null;
    private Callback callback;

    public void show(Activity activity, String sTitle, String sTip,boolean isSingle, int btnColor,String btnOKText,String btnCancelText, Callback callback) {
        // Only the first call builds anything; later calls keep the first call's texts, color and
        // callback.
        if (dialog==null){
            dialog = new AlertDialog.Builder(activity).create();
            // Stored for reference only; the button listeners capture the callback parameter
            // itself, which is the same object.
            this.callback = callback;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            // The dialog can't be closed by back or an outside touch, so only the two buttons
            // close it.
            dialog.setCancelable(false);
            if(!activity.isFinishing()) {
                // The window content is set after show(), because show() is when AlertDialog
                // installs its own layout, which would otherwise replace the custom one.
                dialog.show();
            }
            Window window = dialog.getWindow();
            WindowManager.LayoutParams mLayoutParams = window.getAttributes();
            window.setAttributes(mLayoutParams);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.dialog_common);
            TextView tvTip = window.findViewById(R.id.tvMsg);
            TextView tvTitle = window.findViewById(R.id.tvTitle);
            TextView tvCancel = window.findViewById(R.id.tvCancel);
            TextView tvSure = window.findViewById(R.id.tvSure);
            if(btnOKText!=null){
                tvSure.setText(btnOKText);
            }
            // btnColor is a color resource id, and 0 means the default red resource, color_ff4444.
            if(btnColor==0){
                btnColor= R.color.color_ff4444;
            }
            tvSure.setTextColor(activity.getResources().getColor(btnColor));
            if(sTitle!=null){
                tvTitle.setText(sTitle);
            }
            if(sTip!=null){
                tvTip.setText(sTip);
            }
            // A single-button dialog hides cancel; its text is still set below but never seen.
            if(isSingle){
                tvCancel.setVisibility(View.GONE);
            }
            if(btnCancelText!=null){
                tvCancel.setText(btnCancelText);
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (callback != null) {
                        // The callback runs before dismiss, so it sees the dialog still showing.
                        callback.onCancel();
                    }
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (callback != null) {
                        callback.onSure();
                    }
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }




    public interface Callback {

        void onCancel();

        void onSure();

    }
    /**
     * Exceptions from dismiss, such as from a window that is no longer attached, are printed and
     * swallowed.
     */
    public void dismissDialog(){
        try {
            if (dialog!=null){
                dialog.dismiss();
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public void showDialog() {
        // Does nothing before the first show call, because until then no dialog exists.
        if (dialog!=null&&!dialog.isShowing()){
            dialog.show();
        }
    }
}
