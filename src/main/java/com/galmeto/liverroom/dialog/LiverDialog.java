/*
 * Shows a fixed rule dialog with a single confirm button, using an AlertDialog whose window is
 * filled with the dialog_liver_rule layout. The dialog is built once and reused. It can't be
 * cancelled by back or an outside touch. The confirm button only notifies the OnClickListener and
 * does not close the dialog, so the caller decides when to call dismissDialog.
 */
package com.galmeto.liverroom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galmeto.liverroom.R;

public class LiverDialog {
    TextView sureText;
    private AlertDialog dialog = null;
    Context context;

    public LiverDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns early once built, so the layout and the button listener are set up only once per
     * instance.
     */
    private void initDialog(Context context) {
        if (dialog != null) {
            return;
        }
        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The content view is set after show(), because AlertDialog builds its own layout when
        // first shown.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams mLayoutParams = window.getAttributes();
        window.setAttributes(mLayoutParams);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_liver_rule);
        sureText = window.findViewById(R.id.tvSure);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is read at click time, so one set after showDialog still receives
                // the click. No dismiss happens here.
                if (clickListener != null) {
                    clickListener.onSureClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private OnClickListener clickListener;

    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void showDialog() {
        // A dialog that is already showing is dismissed and then shown again, so repeated calls
        // leave one visible dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        initDialog(context);
        dialog.show();
    }


    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnClickListener {
        void onSureClick();
    }

    /**
     * Reports false before the first showDialog, when no dialog has been built.
     */
    public boolean isShowing(){
        if(dialog!=null){
            return dialog.isShowing();
        }else{
            return false;
        }
    }
}
