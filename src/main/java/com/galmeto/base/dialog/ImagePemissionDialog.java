/*
 * Shows a full-height dialog fragment with two rows, one for camera and one for external-storage
 * write permission, each styled as granted or not. refresh() runs on every onResume. It checks
 * both permissions, restyles the rows and sets isCamera and isImage, which the click handlers read
 * so taps on granted rows do nothing. Tapping a row that is not granted requests that permission
 * through PermissionHelper. On denial the message is logged and either a tip dialog offering the
 * app settings page or a toast is shown. Because refresh runs on resume, the rows update after the
 * user returns from the system prompt or from settings.
 */
package com.galmeto.base.dialog;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionCallback;
import com.quararen.permission.PermissionHelper;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ImagePemissionDialog extends BaseDialogFragment {
    private ImageView ivClose;
    private RelativeLayout rlCamera;
    private RelativeLayout rlImage;
    private TextView tvCameraState;
    private TextView tvImageState;
    private TextView tvCamera;
    private ImageView ivCameraState;
    private TextView tvImage;
    private ImageView ivImageState;
    private TextView tvMsg;
    /**
     * Each list holds a single permission and is passed as an iterator to PermissionHelper.
     */
    List<String> permissionListsCamera = new ArrayList<>();
    List<String> permissionListsFile = new ArrayList<>();

    public ImagePemissionDialog(FragmentActivity activity) {
        // Style and cancelable flag are set in the constructor, so both creation paths apply them.
        applyGravityStyle(GravityEnum.HeightFullScreen);
        applyCancelable(true);
        // May be null when created through the no-argument constructor; init replaces it with the
        // attached activity.
        this.activity = activity;
        permissionListsCamera.add(Manifest.permission.CAMERA);
        permissionListsFile.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * For the fragment manager, which creates the dialog again after a rotation or a restart;
     * init then takes the activity it is shown in.
     */
    public ImagePemissionDialog() {
        this(null);
    }

    private FragmentActivity activity;


    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_image_permission;
    }

    @Override
    public void init() {
        // requireActivity throws unless the fragment is attached. The click handlers and
        // gotoPermission use this value, not the one passed to the constructor.
        activity = requireActivity();
        ivClose = getView().findViewById(R.id.ivClose);
        rlCamera = getView().findViewById(R.id.rlCamera);
        rlImage = getView().findViewById(R.id.rlImage);
        tvCameraState = getView().findViewById(R.id.tvCameraState);
        tvImageState = getView().findViewById(R.id.tvImageState);
        tvCamera = getView().findViewById(R.id.tvCamera);
        ivCameraState = getView().findViewById(R.id.ivCameraState);
        tvImage = getView().findViewById(R.id.tvImage);
        ivImageState = getView().findViewById(R.id.ivImageState);
        tvMsg = getView().findViewById(R.id.tvMsg);
        // Closing only dismisses; it changes no permission state.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rlCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // isCamera comes from the last refresh; a row already granted ignores the tap.
                if (!isCamera) {
                    // A new helper is bound to the current activity on each tap.
                    PermissionHelper helper = new PermissionHelper(activity);
                    helper.requestPermissions(permissionListsCamera.iterator(), new PermissionCallback() {
                        @Override
                        public void onDenied(String permission, String msg) {
                            LogUtil.error(permission + "--" + msg);
                            // permission denied for good: offer to open the app's settings page
                            if (msg.startsWith("需要权限，请在「设置」-「系统设置」")) {
                                // The tip dialog is given an empty title, the denial message, true
                                // and a button label. Its positive click opens this app's settings
                                // page. It is shown on the activity's fragment manager rather than
                                // this fragment's.
                                CommonTipDialog.Companion.newInstance(
                                        "", msg, true, "去授权")
                                        .setDefaultListener(new SimpleDialogListener() {
                                            @Override
                                            public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object extraData) {
                                                gotoPermission();
                                            }
                                        })
                                        .show(activity.getSupportFragmentManager());

                            } else {
                                // Any other denial message is shown as a toast, using the context
                                // from AppCache.
                                ToastUtil.showToast(AppCache.getContext(), msg);
                            }
                        }

                        @Override
                        public void onGranted() {

                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same flow as the camera row, for the storage-write permission and the isImage
                // flag.
                if (!isImage) {
                    PermissionHelper helper = new PermissionHelper(activity);
                    helper.requestPermissions(permissionListsFile.iterator(), new PermissionCallback() {
                        @Override
                        public void onDenied(String permission, String msg) {
                            LogUtil.error(permission + "--" + msg);
                            // permission denied for good: offer to open the app's settings page
                            if (msg.startsWith("需要权限，请在「设置」-「系统设置」")) {
                                CommonTipDialog.Companion.newInstance(
                                        "", msg, true, "去授权")
                                        .setDefaultListener(new SimpleDialogListener() {
                                            @Override
                                            public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object extraData) {
                                                gotoPermission();
                                            }
                                        })
                                        .show(activity.getSupportFragmentManager());

                            } else {
                                ToastUtil.showToast(AppCache.getContext(), msg);
                            }
                        }

                        @Override
                        public void onGranted() {

                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void gotoPermission() {
        // This action string opens an app details screen. The package URI built from this app's
        // package name selects this app, and coming back from it triggers onResume and refresh.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume keeps the rows in step with grants made in the system prompt
        // or in settings. It relies on init having already bound the views.
        refresh();
    }

    boolean isCamera;
    boolean isImage;

    public void refresh() {
        // Granted: grey text and background, the opened icon and the granted state text. Otherwise
        // the row uses white text and the "tap to enable" state text.
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
            rlCamera.setBackgroundResource(R.drawable.permission_back_n);
            tvCamera.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
            tvCameraState.setText("已开启");
            tvCameraState.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            ivCameraState.setImageResource(R.drawable.permission_icon_opened);
            // Read by the camera row's click handler to skip requests that are already granted.
            isCamera = true;
        } else {
            rlCamera.setBackgroundResource(R.drawable.permission_back);
            tvCamera.setTextColor(getResources().getColor(R.color.white));
            tvCameraState.setText("点击开启");
            tvCameraState.setTextColor(getResources().getColor(R.color.color_60_white));
            ivCameraState.setImageResource(R.drawable.permission_icon_camera);
            isCamera = false;
        }
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
            rlImage.setBackgroundResource(R.drawable.permission_back_n);
            tvImage.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
            tvImageState.setText("已开启");
            tvImageState.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            ivImageState.setImageResource(R.drawable.permission_icon_opened);
            isImage = true;
        } else {
            rlImage.setBackgroundResource(R.drawable.permission_back);
            tvImage.setTextColor(getResources().getColor(R.color.white));
            tvImageState.setText("点击开启");
            tvImageState.setTextColor(getResources().getColor(R.color.color_60_white));
            ivImageState.setImageResource(R.drawable.permission_icon_mic);
            isImage = false;
        }
        // The all-granted message appears only when both flags are true. For example, camera
        // granted with storage denied gives the "need to enable" message.
        if (isCamera && isImage) {
            tvMsg.setText("所有权限已开启");
        } else {
            tvMsg.setText("您需要开启以下权限");
        }


    }
}
