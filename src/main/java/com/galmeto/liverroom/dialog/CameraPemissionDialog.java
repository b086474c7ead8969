/*
 * Shows a full-height, cancelable dialog with one row each for the camera and microphone
 * permissions, restyled from the current grant state every time the fragment resumes. Tapping a
 * row that is not granted either asks for that permission or opens this app's system settings
 * page. The settings page is used only once this dialog has already asked and the system no longer
 * offers a rationale. refreshPermissionState writes the cameraGranted and micGranted flags, and
 * the click handlers set up in init read them, so init must run before any refresh. The close icon
 * dismisses the dialog and then notifies the optional PermissionListener.
 */
package com.galmeto.liverroom.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.liverroom.R;

import org.jetbrains.annotations.NotNull;

public class CameraPemissionDialog extends BaseDialogFragment {
    private RelativeLayout cameraLayout,micLayout;
    private TextView cameraText,micText,cameraStateText,micStateText;
    private ImageView closeView,cameraStateIcon,micStateIcon;
    private TextView msgText;
    /**
     * Set in onAttach and used for permission requests and the settings intent, so it is null
     * until the fragment is attached.
     */
    Activity activity;
    public PermissionListener permissionListener;
    /**
     * Both stay false until the first refreshPermissionState, so a tap before then is treated as a
     * permission that is not yet granted.
     */
    boolean cameraGranted,micGranted;

    public CameraPemissionDialog(){
        // Gravity and cancelable flags are applied in the constructor, so they are set before the
        // base class builds the dialog.
        applyGravityStyle(GravityEnum.HeightFullScreen);
        applyCancelable(true);
    }
    @Override
    public void onAttach(@NotNull Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_camera_permission_req;
    }

    /**
     * These mark that this dialog instance has asked once. shouldShowRequestPermissionRationale
     * returns false both before the first request and after a permanent denial, so the flag is
     * what tells the two apart. Each new instance starts with both flags false.
     */
    private boolean cameraRequested, micRequested;

    @Override
    public void init() {
        // Views come from getView(), so this only works once the fragment's view exists, and
        // refreshPermissionState relies on these fields being set here first.
        closeView=getView().findViewById(R.id.ivClose);
        cameraLayout=getView().findViewById(R.id.rlCamera);
        micLayout=getView().findViewById(R.id.rlMic);
        cameraStateText=getView().findViewById(R.id.tvCameraState);
        micStateText=getView().findViewById(R.id.tvMicState);
        cameraText=getView().findViewById(R.id.tvCamera);
        cameraStateIcon=getView().findViewById(R.id.ivCameraState);
        micText=getView().findViewById(R.id.tvMic);
        micStateIcon=getView().findViewById(R.id.ivMicState);
        msgText=getView().findViewById(R.id.tvMsg);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is told only after dismissal is requested, and it is skipped when
                // none was set.
                dismiss();
                if(permissionListener!=null){
                    permissionListener.onClose();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A granted row ignores taps entirely.
                if(!cameraGranted) {
                    // no rationale to show after this dialog has asked once: send the user to the app settings
                    if(cameraRequested && !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
                        openAppSettings();
                    }else{
                        cameraRequested = true;
                        // The request goes through the host activity with request code 0, the same
                        // code the microphone row uses, so the result reaches the activity and
                        // must be told apart by permission name.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        micLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(!micGranted) {
                    // Same decision as the camera row: ask the first time, then fall back to the
                    // settings page when the system no longer shows a rationale.
                    if (micRequested && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                        openAppSettings();
                    } else {
                        micRequested = true;
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Opens the system details page for this app's own package, where the user can grant
     * permissions by hand. When the user comes back, onResume refreshes the rows.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on every resume picks up grants made in the system permission prompt or on
        // the settings page.
        refreshPermissionState();
    }
    /**
     * Public so the host can also call it, for example after handling a permission result.
     * Example: camera granted and microphone denied gives a camera row with permission_back_n and
     * the opened icon, a microphone row with permission_back and the mic icon, cameraGranted true,
     * micGranted false, and the "you need to enable" header text.
     */
    public void refreshPermissionState(){
        if(PermissionChecker.checkSelfPermission(getContext(),"android.permission.CAMERA")== PermissionChecker.PERMISSION_GRANTED){
            cameraLayout.setBackgroundResource(R.drawable.permission_back_n);
            cameraText.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
            cameraStateText.setText("已开启");
            cameraStateText.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            cameraStateIcon.setImageResource(R.drawable.permission_icon_opened);
            cameraGranted=true;
        }else{
            cameraLayout.setBackgroundResource(R.drawable.permission_back);
            cameraText.setTextColor(getResources().getColor(R.color.white));
            cameraStateText.setText("点击开启");
            cameraStateText.setTextColor(getResources().getColor(R.color.color_60_white));
            cameraStateIcon.setImageResource(R.drawable.permission_icon_camera);
            cameraGranted=false;
        }
        if(PermissionChecker.checkSelfPermission(getContext(),"android.permission.RECORD_AUDIO")== PermissionChecker.PERMISSION_GRANTED){
            micLayout.setBackgroundResource(R.drawable.permission_back_n);
            micText.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
            micStateText.setText("已开启");
            micStateText.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            micStateIcon.setImageResource(R.drawable.permission_icon_opened);
            micGranted=true;
        }else{
            micLayout.setBackgroundResource(R.drawable.permission_back);
            micText.setTextColor(getResources().getColor(R.color.white));
            micStateText.setText("点击开启");
            micStateText.setTextColor(getResources().getColor(R.color.color_60_white));
            micStateIcon.setImageResource(R.drawable.permission_icon_mic);
            micGranted=false;
        }
        // The header reports everything as enabled only when both flags are true.
        if(cameraGranted&&micGranted){
            msgText.setText("所有权限已开启");
        }else{
            msgText.setText("您需要开启以下权限");
        }

    }

    public void setPermissionListener(PermissionListener listener) {
        this.permissionListener = listener;
    }

    /**
     * Called only from the close icon, not when the dialog is cancelled some other way.
     */
    public interface PermissionListener{
        void onClose();
    }
}
