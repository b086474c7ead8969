/*
 * Dialog fragment in which the user writes the text for a video post, picks topics, sets the sync
 * flag, may replace the cover and then publishes. Topic state lives in two lists: topicList holds
 * every topic row taken from the view model, and selectedTopics holds the chosen ones.
 * topicsLiveData republishes selectedTopics so the removable chips are rebuilt. Text edits and
 * topic choices are both checked through getContentLength, which adds the typed text to every
 * selected topic's content, against a 140 limit that applies to all users except the one official
 * id. Publishing copies the text, the sync flag and the topics into the media object from the
 * arguments and passes it to the default dialog listener.
 */
package com.galmeto.imglist.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.fenrinor.mediapicker.PicPickHelper;
import com.fenrinor.mediapicker.PickCallback;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.imageloader.ImageLoader;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionCallback;
import com.quararen.permission.PermissionHelper;
import com.quararen.prouter.PRouter;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.bean.AddressBean;
import com.galmeto.base.bean.MomentDraftBean;
import com.galmeto.base.bean.PhotoOrVideoBeen;
import com.galmeto.base.bean.PublishPicBean;
import com.galmeto.base.bean.TopicBean;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.GpsTracker;
import com.galmeto.base.widget.FlowLayout;
import com.galmeto.imglist.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 使用此对话框，来编辑一些信息：
 * 1. 动态内容的输入框
 * 2. 已选话题展示
 * 3. 是否同步到动态
 * 4. 显示 当前选中的 动态封面，点击后可重新选择封面
 */
public class VideoDyPubDialog extends BaseDialogFragment {

    LinearLayout selectedTopicLayout;

    TextView addTopicView;
    TextView contentSizeView;
    ImageView backView;
    EditText contentEdit;
    ImageView coverView;
    FlowLayout topicFlowLayout;
    ImageView publishView;
    CheckBox syncCheckBox;
    /**
     * Request code for the topic picker opened from addTopicView; onActivityResult reads a picker
     * result only when this code comes back.
     */
    public static final int REQUEST_SELECT_TOPIC = 10002;
    /**
     * Last text that fit within the limit; afterTextChanged restores it when an edit pushes the
     * combined length past 140.
     */
    String lastContent = "";
    /**
     * Combined length at the previous updateContentSize call. The limit tip appears only when the
     * length grows past this value, so setting it to 0 makes the next update show the tip if the
     * total is over 140.
     */
    int lastContentSize;
    /**
     * 里面有视频信息跟 封面信息。
     */
    private PhotoOrVideoBeen media;
    TextView addressView;
    /**
     * True only when the logged-in user id equals 10000; such a user skips the length limit, and
     * the counter is hidden.
     */
    private boolean isOfficialUser;
    List<PublishPicBean> picList = new ArrayList<>();
    private List<String> permissions;

    PublishViewModel publishViewModel;
    /**
     * Each new value rebuilds the removable topic chips in topicFlowLayout through the observer
     * set up in createViewModelAndObserveLiveData.
     */
    public MutableLiveData<List<TopicBean>> topicsLiveData = new MutableLiveData<>();
    /**
     * The chosen topics; counted by getContentLength and attached to media on publish.
     */
    List<TopicBean> selectedTopics = new ArrayList<>();
    /**
     * Taken from the first non-null view-model value; later rows are rebuilt from this list rather
     * than from the new value, so the select flags set on its items persist.
     */
    List<TopicBean> topicList = new ArrayList<>();

    MomentDraftBean draft = new MomentDraftBean();

    /**
     * Limit for non-official users on typed text plus selected topic content; updateContentSize
     * also writes 140 directly into the counter text.
     */
    final int maxContentLength = 140;
    boolean autoSave = true;


    /**
     * Stores the video under the argument key that init reads back, so the dialog needs to be
     * created through this factory.
     */
    public static VideoDyPubDialog newInstance(PhotoOrVideoBeen video) {
        VideoDyPubDialog dialog = new VideoDyPubDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("photoOrVideoBeen",  video);
        dialog.setArguments(bundle);
        return dialog;
    }

    public VideoDyPubDialog() {
        super();
        // The user id is read once at construction, so isOfficialUser does not change for this
        // instance.
        isOfficialUser = UserInfoManager.INSTANCE.getUserId() == 10000;
        permissions = new ArrayList<>();
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The view model is scoped to this dialog, so its topic and address values last as long as
        // the fragment.
        publishViewModel = ViewModelProviders.of(this).get(PublishViewModel.class);
        topicsLiveData.observe(this, new Observer<List<TopicBean>>() {
            @Override
            public void onChanged(@Nullable List<TopicBean> topics) {
                showTopics(topics);
            }

            // Clears the flow and creates one chip per selected topic. Each chip's close button
            // undoes that topic's selection in three places, in this order: the matching row in
            // selectedTopicLayout, the first selectedTopics entry with equal content, and every
            // topicList entry with that content. It then removes the chip and refreshes the
            // counter.
            private void showTopics(@Nullable List<TopicBean> topics) {
                topicFlowLayout.removeAllViews();
                for (TopicBean topic : topics) {
                    LinearLayout view = (LinearLayout) LayoutInflater.from(requireContext()).inflate(R.layout.topic_view, topicFlowLayout, false);
                    TextView tvMsg = view.findViewById(R.id.tvMsg);
                    ImageView ivClose = view.findViewById(R.id.ivClose);
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            /**
                             * 再去删除主题列表下面的
                             */
                            for (int i = 0; i < selectedTopicLayout.getChildCount(); i++) {
                                RelativeLayout item = (RelativeLayout) selectedTopicLayout.getChildAt(i);
                                TextView itemMsg = item.findViewById(R.id.tvMsg);
                                if (itemMsg.getText().toString().equals(tvMsg.getText().toString())) {
                                    itemMsg.setSelected(false);
                                    break;
                                }
                            }

                            for (TopicBean t : selectedTopics) {
                                if (t.getContent().equals(topic.getContent())) {
                                    selectedTopics.remove(t);
                                    break;
                                }
                            }
                            for (TopicBean tb : topicList) {
                                if (tb.getContent().equals(topic.getContent())) {
                                    tb.setSelect(false);
                                }
                            }

                            topicFlowLayout.removeView(view);
                            updateContentSize();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    tvMsg.setText("#" + topic.getContent() + "#");
                    topicFlowLayout.addView(view);
                    onTopicsChanged();
                }
            }
        });
        publishViewModel.getTopicLiveData().observe(this, new Observer<List<TopicBean>>() {
            @Override
            public void onChanged(@Nullable List<TopicBean> topics) {

                showTopicList(topics);
            }

            // Returns on null. Otherwise it rebuilds every row from topicList, marks the selected
            // rows, and gives each row a toggle that keeps selectedTopics, the chips and the
            // counter in step.
            private void showTopicList(@Nullable List<TopicBean> topics) {
                if (topics == null)
                    return;
                selectedTopicLayout.removeAllViews();
                if (topicList.isEmpty()) {
                    //第一次请求，记录一下
                    topicList = topics;
                }

                for (TopicBean topic : topicList) {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.item_topic, null);
                    TextView tvMsg = view.findViewById(R.id.tvMsg);
                    tvMsg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            //如果 选择动态字数过多，那就提示不能选择话题了
                            if (!isOfficialUser && !topic.isSelect() && getContentLength() >= maxContentLength) {
                                lastContentSize = 0;
                                CommonTipDialog.Companion.newInstance("", "已超过字数上限", false, "取消", "").show(getChildFragmentManager());
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            // Selecting is refused only when adding a topic; deselecting always
                            // works. Example: with 140 typed characters, 140 >= 140 blocks any new
                            // topic. With 135 characters, a 10-character topic is accepted, giving
                            // 145, and updateContentSize then shows the tip because 145 is over
                            // 140 and over the previous 135.
                            topic.setSelect(!topic.isSelect());
                            tvMsg.setSelected(topic.isSelect());
                            if (!topic.isSelect()) {
                                for (TopicBean t : selectedTopics) {
                                    if (t.getContent().equals(topic.getContent())) {
                                        selectedTopics.remove(t);
                                        break;
                                    }
                                }
                            } else {
                                selectedTopics.add(topic);
                            }
                            // The same list instance is republished, which makes the chip observer
                            // rebuild from it.
                            topicsLiveData.setValue(selectedTopics);
                            updateContentSize();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    if (topic.isSelect()) {
                        tvMsg.setSelected(true);
                    }
                    tvMsg.setText("#" + topic.getContent() + "#");
                    selectedTopicLayout.addView(view);
                }
                onTopicsChanged();
            }
        });
        publishViewModel.getAddressLiveData().observe(this, new Observer<AddressBean>() {
            @Override
            public void onChanged(@Nullable AddressBean addressInfo) {
                showAddress(addressInfo);
            }

            // Uses the view model's address first, then the tracker's cached one. When both are
            // empty, the default text stays and a location request is made, which later reloads
            // the address and runs this method again.
            private void showAddress(@Nullable AddressBean addressInfo) {

                address = "来自火星";
                if (!TextUtils.isEmpty(addressInfo.getAddress())) {
                    address = addressInfo.getAddress();
                } else {
                    if (!TextUtils.isEmpty(GpsTracker.address)) {
                        address = GpsTracker.address;
                    } else {
                        requestLocation();
                    }
                }
                addressView.setText(address);
            }
        });
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_video_pub;
    }

    String address = "来自火星";

    @Override
    public void init() {
        // Runs after the view exists, because children are found through getView(); the media
        // argument must be present, since the cover is loaded from it right away.
        media = getArguments().getParcelable("photoOrVideoBeen");
        selectedTopicLayout = this.getView().findViewById(R.id.llTopic);
        addTopicView = this.getView().findViewById(R.id.tvAddTopic);
        contentSizeView = this.getView().findViewById(R.id.tvContentSize);
        backView = this.getView().findViewById(R.id.ivBack);
        contentEdit = this.getView().findViewById(R.id.etContent);
        coverView = this.getView().findViewById(R.id.ivCover);
        topicFlowLayout = this.getView().findViewById(R.id.flTag);
        publishView = this.getView().findViewById(R.id.ivPub);
        syncCheckBox = this.getView().findViewById(R.id.checkboxSnycDy);

        if (isOfficialUser) {
            contentSizeView.setVisibility(View.GONE);
        }


        ImageLoader.with(requireContext()).load(media.getPath()).into(coverView);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.log("addTextChangedListener---beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.log("addTextChangedListener---onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For non-official users, an edit that makes the total larger while it is over the
                // limit is reverted to lastContent, with the cursor moved to the end; setText runs
                // this watcher again with the restored text. Example: lastContent is 140
                // characters and one more is typed, so 141 > 140 and 141 > lastContentSize 140,
                // and the edit is undone. If the total stays over the limit without growing, for
                // example when deleting while topics keep it high, the edit is kept but
                // lastContent is not updated.
                LogUtil.log("addTextChangedListener---afterTextChanged");
                if (isOfficialUser) { //运营不受字数限制
                    lastContent = s.toString();
                } else {
                    if (getContentLength() > maxContentLength) {
                        if (s.toString().equals(lastContent)) {
                            return;
                        }
                        if (getContentLength() > lastContentSize) {
                            contentEdit.setText(lastContent);
                            contentEdit.setSelection(lastContent.length());
                        }
                    } else {
                        lastContent = s.toString();
                    }
                }
                updateContentSize();
                onTopicsChanged();
            }
        });
        //close view
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        addTopicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //如果 选择动态字数过多，那就提示不能选择话题了
                if (!isOfficialUser && getContentLength() >= maxContentLength) {
                    lastContentSize = 0;
                    updateContentSize();
                } else {

                    // The current selection is sent as JSON so the picker can pre-mark it; a
                    // result that comes back with REQUEST_SELECT_TOPIC is handled in
                    // onActivityResult.
                    Postcard postcard = ARouter.getInstance().build("/Moment/TopicActivity")
                            .withString("selectedTopic", JsonUtil.toJson(selectedTopics));
                    postcard.navigation(requireActivity(), REQUEST_SELECT_TOPIC);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                new PicPickHelper(requireActivity()).pick(null, new PickCallback() {
                    @Override
                    public void onPicked(@NotNull List<String> paths) {
                        // Only the first picked path is used; it is also written into media so the
                        // published post carries the new cover.
                        String cover = paths.get(0);
                        //重新设置cover
                        ImageLoader.with(requireContext()).load(cover).into(coverView);
                        //更新动态信息
                        media.setCover_path(cover);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onPermissionDenied(@NotNull String permission) {

                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // media is the object read from the arguments, so the listener receives these
                // fields together with any cover path set earlier.
                media.content = contentEdit.getText().toString();
                media.isSyncDy = syncCheckBox.isChecked();
                media.selectedTopic = selectedTopics;
                getMDefaultListener().onDialogPositiveClick(VideoDyPubDialog.this, media);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


    /**
     * Asks for fine and coarse location. Once granted, it starts the tracker and after 3000 ms
     * reloads the address, which the address observer then receives.
     */
    private void requestLocation() {
        permissions.clear();
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        PermissionHelper permissionHelper = new PermissionHelper(requireActivity());
        permissionHelper.requestPermissions(permissions.iterator(), new PermissionCallback() {
            @Override
            public void onGranted() {
                GpsTracker.start();
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        publishViewModel.loadAddress();
                    }
                }, 3000);
            }
        });
    }

    private void onTopicsChanged() {

    }

    /**
     * Shows the combined length as n/140, in red above 130. Example: 125 typed plus a 10-character
     * topic gives 135, shown red with no tip. Growing from 135 to 141 shows the tip once;
     * lastContentSize then becomes 141, so a later total of 141 or less shows no tip.
     */
    private void updateContentSize() {
        if (isOfficialUser) {
            contentSizeView.setVisibility(View.GONE);
            return;
        }

        int contentLength = getContentLength();
        contentSizeView.setText(contentLength + "/140");
        if (contentLength > 130) {
            contentSizeView.setTextColor(getResources().getColor(R.color.font_red));
        } else {
            contentSizeView.setTextColor(getResources().getColor(R.color.color_acacac));
        }
        if (contentLength > maxContentLength && contentLength

                > lastContentSize) {
            CommonTipDialog.Companion.newInstance("", "已超过字数上限", false, "取消", "").show(getChildFragmentManager());
        }
        lastContentSize = contentLength;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the topic request are handled; the picker returns its list
        // as JSON under selectTopicList.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_TOPIC) {
                List<TopicBean> selectedTopic = (List<TopicBean>) JsonUtil.fromJson(data.getStringExtra("selectTopicList"), new TypeToken<List<TopicBean>>() {
                }.getType());
                onTopicsSelected(selectedTopic);
            }
        }

    }

    /**
     * Replaces the selection with the picker's result, clears every select flag in topicList, sets
     * the flag again on entries whose content matches, and then pushes topicList so both the chips
     * and the rows are redrawn.
     */
    private void onTopicsSelected(List<TopicBean> selectedTopic) {
        selectedTopics.clear();
        selectedTopics.addAll(selectedTopic);
        topicsLiveData.setValue(selectedTopics);


        if (topicList != null) {
            for (TopicBean tb : topicList) {
                tb.setSelect(false);
            }
            for (TopicBean bean : selectedTopic) {
                for (TopicBean tb : topicList) {
                    if (bean.getContent().equals(tb.getContent())) {
                        tb.setSelect(true);
                        break;
                    }
                }
            }

            publishViewModel.getTopicLiveData().setValue(topicList);
        }
        updateContentSize();
    }

    private boolean hasContent() {
        if (getContentLength() > 0) {
            return true;
        }
        if (!picList.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Counts the length of the typed text plus each selected topic's content, without the # marks
     * shown around topics. Example: 20 typed characters plus topics of 4 and 6 characters give 30.
     */
    private int getContentLength() {
        int size = contentEdit.getText().toString().length();
        for (TopicBean t : selectedTopics) {
            size += t.getContent().length();
        }
        return size;
    }
}
