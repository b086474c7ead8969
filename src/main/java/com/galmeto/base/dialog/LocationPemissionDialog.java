/*
 * Shows a full-height dialog fragment with one row for location permission, styled as granted or
 * not. The first tap on an ungranted row asks for fine and coarse location through ActivityCompat.
 * A later tap opens the app settings page when the system reports that no rationale should be
 * shown. refresh() runs on every onResume, sets isLocation from the fine-location grant and
 * restyles the row, so the row updates after the prompt or the settings page closes. The activity
 * is captured in onAttach and used for the request and for the settings intent.
 */
package com.galmeto.base.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import org.jetbrains.annotations.NotNull;

public class LocationPemissionDialog extends BaseDialogFragment {
    private ImageView ivClose;
    private RelativeLayout rlLocation;
    private TextView tvLocationState;
    private TextView tvLocation;
    private ImageView ivLocationState;
    private TextView tvMsg;
    boolean isLocation;
    /**
     * False until this instance first shows the system prompt. It is not saved, so a recreated
     * dialog prompts once more before offering settings.
     */
    private boolean requested;

    public LocationPemissionDialog() {
        applyGravityStyle(GravityEnum.HeightFullScreen);
        applyCancelable(true);
    }

    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    Activity activity;

    @Override
    public void onAttach(@NotNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_location_permission;
    }

    @Override
    public void init() {
        ivClose = getView().findViewById(R.id.ivClose);
        rlLocation = getView().findViewById(R.id.rlLocation);
        tvLocationState = getView().findViewById(R.id.tvLocationState);
        tvLocation = getView().findViewById(R.id.tvLocation);
        ivLocationState = getView().findViewById(R.id.ivLocationState);
        tvMsg = getView().findViewById(R.id.tvMsg);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isLocation) {
                    // When the system says no rationale is needed after this dialog has already
                    // asked once, the user is sent to the app's settings page instead of a prompt.
                    if (requested && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        gotoPermission();
                    } else {
                        requested = true;
                        // The request goes through the activity with request code 0, so the result
                        // is delivered to that activity. The row updates through onResume once the
                        // prompt closes.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                    }

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void gotoPermission() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null));
        // Started from the fragment; returning from the settings page resumes it and triggers
        // refresh.
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh needs the views bound in init.
        refresh();
    }

    public void refresh() {
        // The row's state follows the fine-location grant alone, though the request asks for both
        // fine and coarse location.
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED) {
            rlLocation.setBackgroundResource(R.drawable.permission_back_n);
            tvLocation.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
            tvLocationState.setText("已开启");
            tvLocationState.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            ivLocationState.setImageResource(R.drawable.permission_icon_opened);
            // Read by the row's click handler to skip the request when location is already
            // granted.
            isLocation = true;
        } else {
            rlLocation.setBackgroundResource(R.drawable.permission_back);
            tvLocation.setTextColor(getResources().getColor(R.color.white));
            tvLocationState.setText("点击开启");
            tvLocationState.setTextColor(getResources().getColor(R.color.color_60_white));
            ivLocationState.setImageResource(R.drawable.permission_icon_location);
            isLocation = false;
        }

        // There is only one row, so the summary message simply mirrors isLocation.
        if (isLocation) {
            tvMsg.setText("所有权限已开启");
        } else {
            tvMsg.setText("您需要开启以下权限");
        }


    }
}
