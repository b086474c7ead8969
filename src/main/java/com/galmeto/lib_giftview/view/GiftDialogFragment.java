/*
 * Shows a gift picker for a live room and sends the chosen gift to the room's anchor.
 * GiftViewViewModel loads the gift lists, balance, a feature switch, a general flag and backpack
 * props, and this fragment observes each result. When the gift lists arrive, createGiftFragments
 * fills a ViewPager with GiftViewFragment pages and a row of tabs that must stay in step with it.
 * A backpack grid can replace the pager. Child pages report a pick through showGrabValue, which
 * stores the gift and count that sendSelected uses. When the switch is on and the gift has a
 * tsType, it also plays an SVGA animation from assets over a TSLinearLayout overlay. Room type 2
 * drops the first and last pages, so tab-to-page mapping differs by room type throughout.
 */
package com.galmeto.lib_giftview.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.galmeto.base.bean.GrabValueBean;
import com.galmeto.base.bean.NewGiftModel;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.adapter.MyFragmentPagerAdapter;
import com.galmeto.lib_giftview.adapter.MyOnPageChangeListener;
import com.galmeto.lib_giftview.tsView.TSLinearLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrinor.absroom.live.LivingRoomManager;
import com.galmeto.base.bean.PackbackPropModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.commonroom.session.LiveRoomSession;
import com.galmeto.lib_giftview.adapter.BackPackAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * Holds all dialog state in fields: the current selection, send mode, balance and overlay
 * animation flags are written by the LiveData observers and the click handlers, and read by
 * sendSelected and updateLuckEffect.
 */
@NBSInstrumented
public class GiftDialogFragment extends BaseDialogFragment implements View.OnClickListener, MyOnPageChangeListener.onPageChangeListener {
    /**
     * Static, so one value is shared by every instance of the dialog.
     */
    public static int currentPage = 0;
    /**
     * These four page fields stay null until the first gift model reaches createGiftFragments, and
     * updateListsByType dereferences them.
     */
    GiftViewFragment luckFragment;
    GiftViewFragment luxuryFragment;
    GiftViewFragment pkFragment;
    private View outsideClickView;
    GiftViewFragment memberFragment;

    /**
     * tab_1 is luck, tab_2 is gift or luxury, tab_3 is member and tab_4 is PK.
     */
    private TextView tabLuck, tabGift, tabPk, tabMember, grabTipText;
    private ImageView tabIndicator;
    private ViewPager giftPager;
    private int roomType, initialTab;
    private String giftId;
    private MyOnPageChangeListener pageChangeListener;
    private MyFragmentPagerAdapter pagerAdapter;
    Context context;
    GrabValueBean grabValue;
    SVGAImageView tsSvgaView;
    /**
     * Starts at -1 so updateLuckEffect, which needs a value above 0, does nothing before the first
     * pick.
     */
    private int grabIndex = -1;
    RelativeLayout tsRootContainer;
    TSLinearLayout tsRootLayout;
    ImageView tsRecordView;
    LinearLayout maskClickLayout;

    /**
     * False until switchLiveData delivers a value, so no overlay animation plays before then.
     */
    boolean tsSwitchOn;
    /**
     * Passed to pagerAdapter; createGiftFragments clears and refills it, then notifies the
     * adapter.
     */
    ArrayList<Fragment> pageFragments = new ArrayList<>();
    GiftViewViewModel viewModel;
    SVGAParser svgaParser;
    String svgaFileName = "tianxi";
    /**
     * Name of the last file sent to the decoder; playTsAnimation uses it to skip decoding the same
     * file again while the view is visible.
     */
    String currentSvgaName = "";
    String tsCode;
    /**
     * True while a tsType 1 to 4 animation is chosen, and false for tsType 5 or after the overlay
     * is hidden; updateLuckEffect picks the code from it.
     */
    boolean tsPlaying = false;
    TextView coinText, tabBackpack;
    RecyclerView backpackList;
    /**
     * Chooses the branch in sendSelected: use a prop when true, send a gift when false.
     */
    boolean backpackShown = false;
    /**
     * Last parsed balance; sendSelected compares the order cost against it.
     */
    double coinRemain = 0;
    GrabValueBean selectedGift;
    /**
     * Defaults to 1 and is replaced by every nonzero index given to showGrabValue.
     */
    int selectedCount = 1;
    PackbackPropModel selectedProp;


    /**
     * Stores the three values under the keys that initTabsFromArguments reads back; the int gift
     * id is turned into a String there.
     */
    public static GiftDialogFragment newInstance(int roomType, int initTab, int giftId) {
        GiftDialogFragment frag = new GiftDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ROOM_TYPE", roomType);
        bundle.putInt("GIFT_INIT_TAB", initTab);
        bundle.putInt("GIFT_GIFT_ID", giftId);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        // The model is scoped to this fragment, and each observer is tied to its lifecycle, so no
        // updates arrive after it is destroyed.
        viewModel = ViewModelProviders.of(this).get(GiftViewViewModel.class);
        viewModel.giftLiveData.observe(this, (model) -> {
            refreshGift(model);
        });
        viewModel.switchLiveData.observe(this, (switchBean) -> {
            applySwitch(switchBean);
        });
        viewModel.openGeneralLiveData.observe(this, openGeneralBean -> {
            applyOpenGeneral(openGeneralBean);
        });
        viewModel.coinLiveData.observe(this, coin -> showCoin(coin.getCoin_ramin()));
        // Every successful send reloads the balance, so coinRemain reflects the spend before the
        // next check.
        viewModel.sendGiftLiveData.observe(this, sent -> viewModel.loadCoinRemain());
        viewModel.backpackLiveData.observe(this, props -> showBackpackProps(props));
    }

    /** The balance under the panel; a send is checked against it. */
    private void showCoin(String coin) {
        // A null or empty string counts as 0, and a non-numeric one throws NumberFormatException;
        // for example, "12.5" gives coinRemain 12.5 and shows "12.5" in the balance text.
        coinRemain = TextUtils.isEmpty(coin) ? 0 : Double.parseDouble(coin);
        coinText.setText(getString(R.string.gifts_balance, TextUtils.isEmpty(coin) ? "0" : coin));
    }

    /** Sends the selected gift to the room's anchor, or uses the selected backpack prop; too few coins open the recharge page. */
    private void sendSelected() {
        // Assumes the current room session is a LiveRoomSession; both branches send to its anchor
        // uid.
        String anchorUid = ((LiveRoomSession) LivingRoomManager.INSTANCE.getSession()).getAnchorUid();
        // Backpack mode skips the coin check, and the prop id string must parse as an int.
        if (backpackShown) {
            if (selectedProp != null) viewModel.useProp(anchorUid, Integer.parseInt(selectedProp.getPrid()));
            return;
        }
        if (selectedGift == null) return;
        // Cost is unit price times count: a price of "10" with count 99 costs 990, which with a
        // balance of 500 opens recharge instead of sending.
        if (Double.parseDouble(selectedGift.getGrab_price()) * selectedCount > coinRemain) {
            openRecharge();
            return;
        }
        viewModel.sendGift(anchorUid, selectedGift.getId(), String.valueOf(selectedCount));
    }

    /**
     * Navigates to the "/web/web" route with a WebTransportModel that carries the pay URL and a
     * recharge title.
     */
    private void openRecharge() {
        WebTransportModel model = new WebTransportModel();
        model.url = WebUrlConfig.INSTANCE.getPAY_PAL();
        model.title = getString(R.string.title_str_recharge);
        PRouter.navigate(getContext(), ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model));
    }

    /** The backpack replaces the gift pages while its tab is on. */
    private void showBackpack(boolean show) {
        // The grid and the pager are never both visible; each time the grid opens, the props are
        // reloaded.
        backpackShown = show;
        backpackList.setVisibility(show ? View.VISIBLE : View.GONE);
        giftPager.setVisibility(show ? View.GONE : View.VISIBLE);
        tabBackpack.setTextColor(ContextCompat.getColor(context, show ? R.color.white : R.color.color_half_white));
        if (show) viewModel.loadBackpack();
    }

    private void showBackpackProps(List<PackbackPropModel> props) {
        // Clears the pick on every reload, so a prop from an older list is never sent.
        selectedProp = null;
        BackPackAdapter adapter = new BackPackAdapter(context, R.layout.item_backpack_prop, props, props.size(), 0);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Records the tapped prop and redraws the whole grid, so only the new position is
                // highlighted.
                selectedProp = props.get(position);
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        backpackList.setAdapter(adapter);
        // An empty list replaces the tip text; a non-empty one leaves the previous tip.
        if (props.isEmpty()) grabTipText.setText(R.string.gifts_backpack_empty);
    }

    private void refreshGift(NewGiftModel model) {
        LogUtil.error("refreshGift2");
        createGiftFragments(model);
    }

    private void applySwitch(Switch switchBean) {
        tsSwitchOn = switchBean.isSwitchs();
    }

    private static void applyOpenGeneral(OpenGeneralBean openGeneralBean) {
        // Writes a static flag on EnvironmentConfig, which any other code reading it will see.
        EnvironmentConfig.isOpenGeneral = openGeneralBean.isIs_open_general();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_giftview;
    }

    @Override
    public void init() {
        // Needs the view to exist already, and the view model must be created before this runs,
        // because the load calls at the end use it.
        View view = getView();
        context = getContext();
        tabLuck = view.findViewById(R.id.tab_1);
        tabGift = view.findViewById(R.id.tab_2);
        tabMember = view.findViewById(R.id.tab_3);
        tabPk = view.findViewById(R.id.tab_4);
        grabTipText = view.findViewById(R.id.tvGiftTip);
        tabIndicator = view.findViewById(R.id.iv_bottom_line);
        giftPager = view.findViewById(R.id.vpGift);
        outsideClickView = view.findViewById(R.id.onClickOut);
        tsSvgaView = (SVGAImageView) view.findViewById(R.id.tsSvga);
        tsRootContainer = view.findViewById(R.id.rlTsRoot);
        tsRootLayout = view.findViewById(R.id.TSRoot);
        tsRecordView = view.findViewById(R.id.ivTsRecode);
        maskClickLayout = view.findViewById(R.id.llMaskClick);
        coinText = view.findViewById(R.id.tvCoin);
        tabBackpack = view.findViewById(R.id.tabBackpack);
        backpackList = view.findViewById(R.id.rvBackpack);
        // Backpack props are laid out four per row.
        backpackList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Only the backpack tab turns backpack mode on; every gift tab click in onClick turns it
        // off again.
        tabBackpack.setOnClickListener(v -> showBackpack(true));
        view.findViewById(R.id.tvSendGift).setOnClickListener(v -> sendSelected());
        view.findViewById(R.id.tvRecharge).setOnClickListener(v -> openRecharge());

        // Default labels; initTabsFromArguments relabels tab_2 for room type 2.
        tabLuck.setText("幸运");
        tabGift.setText("奢华");
        tabMember.setText("会员");
        tabPk.setText("PK");
        tabLuck.setOnClickListener(this);
        tabGift.setOnClickListener(this);
        tabMember.setOnClickListener(this);
        tabPk.setOnClickListener(this);
        maskClickLayout.setOnClickListener(this);
        tsRecordView.setOnClickListener(this);

        // Registered with this as its callback, so onPageSelected2 restyles the tabs when a page
        // is swiped; it also moves tabIndicator.
        pageChangeListener = new MyOnPageChangeListener(this);
        pageChangeListener.setIndicator(tabIndicator, getActivity());
        giftPager.addOnPageChangeListener(pageChangeListener);

        // The list is still empty here; pages appear only when the gift model arrives.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), pageFragments);
        giftPager.setOffscreenPageLimit(0);
        giftPager.setAdapter(pagerAdapter);


        // The overlay height is 0.91 of the screen width: a 1080 px wide screen gives 982 px,
        // placed 165 dp above the bottom.
        int width = ScreenUtils.getScreenW(getContext());
        int height = (int) (width * 0.91f);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearParams.bottomMargin = ScreenUtils.dip2px(getContext(), 165);
        tsRootContainer.setLayoutParams(linearParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tsRootLayout.getLayoutParams();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) maskClickLayout.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tsRecordView.getLayoutParams();
        // Children are placed as fractions of that box: with 982 by 1080 px, tsRootLayout gets a
        // top margin of 515 px and a right margin of 73 px after truncation.
        params.topMargin = (int) (height * 0.525d);
        params.rightMargin = (int) (width * 0.068d);
        params1.topMargin = (int) (height * 0.42d);
        params1.rightMargin = (int) (width * 0.06d);
        params2.topMargin = (int) (height * 0.45d);
        params2.rightMargin = (int) (width * 0.33d);
        tsRootLayout.setLayoutParams(params);
        maskClickLayout.setLayoutParams(params1);
        tsRecordView.setLayoutParams(params2);

        // Switch and flag results arrive later through the observers; the gift and balance loads
        // start in initTabsFromArguments.
        viewModel.loadSwitchState();
        viewModel.loadOpenGeneral();
        initTabsFromArguments();
    }

    /**
     * Does nothing before init, because giftPager is still null then.
     */
    public void setCurrentTab(int page) {
        if (giftPager != null) {
            giftPager.setCurrentItem(page);
        }
    }

    protected void initTabsFromArguments() {
        Bundle bundle = this.getArguments();
        // Without arguments, roomType and initialTab stay 0; a missing gift id key reads as 0 and
        // becomes "0".
        if (bundle != null) {
            roomType = bundle.getInt("ROOM_TYPE");
            initialTab = bundle.getInt("GIFT_INIT_TAB");
            giftId = String.valueOf(bundle.getInt("GIFT_GIFT_ID"));
        }
        // In room type 2, tab_2 is preselected because the luxury list becomes page 0;
        // createGiftFragments hides the luck and PK tabs later.
        if (roomType == 2) {
            tabMember.setVisibility(View.VISIBLE);
            tabGift.setVisibility(View.VISIBLE);
            tabLuck.setSelected(false);
            tabGift.setSelected(true);
            tabGift.setTextColor(ContextCompat.getColor(context, R.color.white));
            tabGift.setText("礼物");
        } else {
            tabLuck.setVisibility(View.VISIBLE);
            tabGift.setVisibility(View.VISIBLE);
            tabMember.setVisibility(View.VISIBLE);
            tabPk.setVisibility(View.VISIBLE);
            tabLuck.setSelected(true);
            tabGift.setSelected(false);
            tabGift.setText("奢华");
        }
        tabMember.setSelected(false);
        tabPk.setSelected(false);
        // Tapping outside the panel reaches onClick and closes the dialog.
        outsideClickView.setOnClickListener(this);

        LogUtil.error("refreshGift1");
        // Requests gifts for the logged-in user's uid, so user info must already be loaded.
        viewModel.loadGifts(UserInfoManager.INSTANCE.getUserInfo().getUid());
        viewModel.loadCoinRemain();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * type matches the first argument that createGiftFragments gives each page ("1", "2", "7" or
     * "10"). Each case clears the pick in the other three pages, so only the page that reported
     * keeps a selection. Any other string does nothing.
     */
    public void updateListsByType(String type) {
        switch (type) {
            case "10":
                //pk
                luckFragment.selectGift(0, false, "");
                luxuryFragment.selectGift(0, false, "");
                memberFragment.selectGift(0, false, "");
                break;
            case "7":
                luckFragment.selectGift(0, false, "");
                luxuryFragment.selectGift(0, false, "");
                pkFragment.selectGift(0, false, "");
                break;
            case "2":
                luckFragment.selectGift(0, false, "");
                memberFragment.selectGift(0, false, "");
                pkFragment.selectGift(0, false, "");
                break;
            case "1":
                luxuryFragment.selectGift(0, false, "");
                memberFragment.selectGift(0, false, "");
                pkFragment.selectGift(0, false, "");
                break;

        }

    }

    /**
     * A nonzero index becomes the send count with this bean as the gift; index 0 keeps the
     * previous send selection but still updates grabIndex and grabValue.
     */
    public void showGrabValue(int index, GrabValueBean bean) {
        if (index != 0) {
            selectedGift = bean;
            selectedCount = index;
        }
        grabIndex = index;
        grabValue = bean;
        // The tip shows the name, plus ":" and the comment when the comment is not empty.
        if (index > 0) {
            String grabName = bean.getGrab_name();
            String content = grabName;
            if (!TextUtils.isEmpty(bean.getComment())) {
                content = grabName + ":" + bean.getComment();
            }
            grabTipText.setText(content);
        }

        // Plays only for a positive count, a nonzero tsType and the switch on; otherwise the
        // overlay is hidden and reset, except for index -1, which leaves it as it is.
        if (index > 0 && bean.getTsType() != 0 && tsSwitchOn) {
            playTsAnimation(bean);
        } else if (index != -1) {

            tsPlaying = false;
            tsRootLayout.reset();
            tsRootLayout.setVisibility(View.GONE);
            tsRecordView.setVisibility(View.GONE);
            maskClickLayout.setVisibility(View.GONE);
            tsSvgaView.setVisibility(View.GONE);
        }
    }

    public void updateLuckEffect() {
        // grabIndex above 0 means showGrabValue stored a bean, so grabValue is not null when the
        // later checks run.
        if (grabIndex > 0 && grabValue.getIs_luck().equals("1") && tsSwitchOn && tsSvgaView.isShown()) {
            if (tsPlaying) {
                double price = Double.valueOf(grabValue.getGrab_price());
                // Chooses the code by unit price: 250 falls in 100 up to 500 and gets TL, and a
                // price below 5 leaves the code unchanged.
                if (price >= 5 && price < 100) {
                    tsRootLayout.setCode(EnvironmentConfig.TX);
                } else if (price >= 100 && price < 500) {
                    tsRootLayout.setCode(EnvironmentConfig.TL);
                } else if (price >= 500 && price < 5000) {
                    tsRootLayout.setCode(EnvironmentConfig.TF);
                } else if (price >= 5000) {
                    tsRootLayout.setCode(EnvironmentConfig.TB);
                }
            } else {
                // With tsType 5 showing, tsPlaying is false, so the same fixed code that
                // playTsAnimation uses is set.
                tsRootLayout.setCode("888888888");
            }
        }
    }

    /**
     * Picks an asset from tsType and the level from getTsLevel: tsType 2 with grabIndex 200 gives
     * "tianlu2.svga". A tsType outside 1 to 5 keeps the previous file name and code, but still
     * sets tsPlaying.
     */
    public void playTsAnimation(GrabValueBean bean) {
        // The parser is created once and reused for later plays.
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }
        tsPlaying = true;
        if (bean.getTsType() == 1) {
            svgaFileName = "tianxi" + getTsLevel(grabIndex) + ".svga";
            tsCode = EnvironmentConfig.TX;
        } else if (bean.getTsType() == 2) {
            svgaFileName = "tianlu" + getTsLevel(grabIndex) + ".svga";
            tsCode = EnvironmentConfig.TL;
        } else if (bean.getTsType() == 3) {
            svgaFileName = "tianfu" + getTsLevel(grabIndex) + ".svga";
            tsCode = EnvironmentConfig.TF;
        } else if (bean.getTsType() == 4) {
            svgaFileName = "tianbao" + getTsLevel(grabIndex) + ".svga";
            tsCode = EnvironmentConfig.TB;
        } else if (bean.getTsType() == 5) {
            svgaFileName = "tianshangshow.svga";
            tsPlaying = false;
            tsCode = "888888888";
        }

        // Re-picking a gift with the same file while it is already showing neither restarts nor
        // redecodes it.
        if (tsSvgaView.getVisibility() == View.VISIBLE && currentSvgaName.equals(svgaFileName)) return;

        currentSvgaName = svgaFileName;

        // Decoding from assets completes through the callback; the views change only in
        // onComplete.
        svgaParser.decodeFromAssets(svgaFileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {

                SVGADrawable drawable = new SVGADrawable(videoItem);
                // Level 2 and 3 files get loops 0, and level 1 files and tianshangshow play once.
                if (getTsLevel(grabIndex) > 1 && !svgaFileName.contains("tianshangshow")) {
                    tsSvgaView.setLoops(0);
                } else {
                    tsSvgaView.setLoops(1);
                }
                tsSvgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                        // On the first frame of a level 1 or tianshangshow file, the overlay and
                        // record button slide in from the right edge over 250 ms.
                        if (frame == 0 && (svgaFileName.equals("tianxi1.svga") || svgaFileName.equals("tianlu1.svga")
                                || svgaFileName.equals("tianfu1.svga") || svgaFileName.equals("tianbao1.svga") || svgaFileName.equals("tianshangshow.svga"))) {
                            ObjectAnimator.ofFloat(tsRootLayout, "TranslationX", ScreenUtils.getScreenW(getActivity()), 0).setDuration(250).start();
                            ObjectAnimator.ofFloat(tsRecordView, "TranslationX", ScreenUtils.getScreenW(getActivity()), 0).setDuration(250).start();
                        }
                    }
                });
                // Loads the record button image from the cached URL, with the same drawable shown
                // while loading and on failure.
                ImageLoader.with(getActivity()).error(R.drawable.live_btn_record)//失败显示的图片
                        .placeholder(R.drawable.live_btn_record)//占位图
                        .load(ConstantCacha.TS_RECODE_IMAGE)//加载的地址
                        .into(tsRecordView);//显示的控件
                tsRecordView.setVisibility(View.VISIBLE);
                tsRootLayout.setVisibility(View.VISIBLE);
                maskClickLayout.setVisibility(View.VISIBLE);
                tsSvgaView.setVisibility(View.VISIBLE);
                tsRootLayout.setCode(tsCode);
                // Keeps the last frame on screen after the animation stops instead of clearing it.
                tsSvgaView.setClearsAfterStop(false);
                tsSvgaView.setImageDrawable(drawable);
                tsSvgaView.startAnimation();
            }

            // A decode failure leaves every view as it was, although currentSvgaName has already
            // been updated.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Only restyles tab_2; it does not change the pager page.
     */
    public void selectMaotaiTab() {
        resetTabStyles();
        tabGift.setSelected(true);
        tabGift.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    private void createGiftFragments(NewGiftModel result) {

        String uid = UserInfoManager.INSTANCE.getUserInfo().getUid();

        // Each gift model rebuilds all four pages from scratch and replaces the old fragment
        // references.
        pageFragments.clear();

        luckFragment = GiftViewFragment.newInstance("1", uid, 1, result.getGrabs().getLucklist(), giftId);
        // Room type 2 fills the luxury and member pages from the chatting and jymember lists
        // instead.
        if (roomType == 2) {
            luxuryFragment = GiftViewFragment.newInstance("2", uid, 1, result.getGrabs().getChattinglist(), giftId);
            memberFragment = GiftViewFragment.newInstance("7", uid, 1, result.getGrabs().getJymemberlist(), giftId);
        } else {
            luxuryFragment = GiftViewFragment.newInstance("2", uid, 1, result.getGrabs().getLuxuriouslist(), giftId);
            memberFragment = GiftViewFragment.newInstance("7", uid, 1, result.getGrabs().getMemberlist(), giftId);
        }
        pkFragment = GiftViewFragment.newInstance("10", uid, 1, result.getGrabs().getPklist(), giftId);
        if (roomType == 2) {
            tabLuck.setVisibility(View.GONE);
            tabPk.setVisibility(View.GONE);
        }
        // Page order is luck, luxury, member, PK, or luxury, member in room type 2; onClick and
        // onPageSelected2 rely on this order.
        if (roomType != 2) pageFragments.add(luckFragment);
        pageFragments.add(luxuryFragment);
        pageFragments.add(memberFragment);
        if (roomType != 2) {
            pageFragments.add(pkFragment);
        }
        pagerAdapter.notifyDataSetChanged();
        // initialTab is used as a raw page index, so in room type 2, 0 means luxury and 1 means
        // member.
        giftPager.setCurrentItem(initialTab);

        // String.valueOf(giftId) compares against ConstantCacha.GIFT_MAOTAI; on a match, tab_2 is
        // highlighted.
        if (String.valueOf(giftId).equals(ConstantCacha.GIFT_MAOTAI)) {
            selectMaotaiTab();
        }
    }

    /**
     * Puts all four tabs back to unselected and half-white before a handler highlights one.
     */
    private void resetTabStyles() {
        tabLuck.setSelected(false);
        tabGift.setSelected(false);
        tabMember.setSelected(false);
        tabPk.setSelected(false);
        tabLuck.setTextColor(ContextCompat.getColor(context, R.color.color_half_white));
        tabGift.setTextColor(ContextCompat.getColor(context, R.color.color_half_white));
        tabMember.setTextColor(ContextCompat.getColor(context, R.color.color_half_white));
        tabPk.setTextColor(ContextCompat.getColor(context, R.color.color_half_white));
    }

    @Override
    public void onClick(View view) {
        // Every path falls through to the matching exit call at the end, so the enter and exit
        // calls stay paired.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.tab_1 || id == R.id.tab_2 || id == R.id.tab_3 || id == R.id.tab_4) showBackpack(false);
        if (id == R.id.tab_1) {
            resetTabStyles();
            // The page listener is called directly as well as through setCurrentItem, so the
            // indicator moves on a tab click.
            pageChangeListener.onPageSelected(0);
            giftPager.setCurrentItem(0);
            tabLuck.setSelected(true);
            tabLuck.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (id == R.id.tab_2) {
            // Room type 2 maps tab_2 to page 0 and tab_3 to page 1; other rooms map them to pages
            // 1 and 2, and tab_4 to page 3.
            if (roomType == 2) {
                resetTabStyles();
                pageChangeListener.onPageSelected(0);
                giftPager.setCurrentItem(0);
                tabGift.setSelected(true);
                tabGift.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                resetTabStyles();
                pageChangeListener.onPageSelected(1);
                giftPager.setCurrentItem(1);
                tabGift.setSelected(true);
                tabGift.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if (id == R.id.tab_3) {
            if (roomType == 2) {
                resetTabStyles();
                pageChangeListener.onPageSelected(1);
                giftPager.setCurrentItem(1);
                tabMember.setSelected(true);
                tabMember.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                resetTabStyles();
                pageChangeListener.onPageSelected(2);
                giftPager.setCurrentItem(2);
                tabMember.setSelected(true);
                tabMember.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if (id == R.id.tab_4) {
            resetTabStyles();
            pageChangeListener.onPageSelected(3);
            giftPager.setCurrentItem(3);
            tabPk.setSelected(true);
            tabPk.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (id == R.id.onClickOut) {
            closeDialog();
        } else if (id == R.id.ivTsRecode) {
            // The record link opens only when its URL is set.
            if (!TextUtils.isEmpty(ConstantCacha.TS_RECODE_URL)) {
                WebTransportModel model = new WebTransportModel();
                model.url = ConstantCacha.TS_RECODE_URL;
                model.title = "天赏记录";
                Postcard postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model);
                PRouter.navigate(getContext(), postcard);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPageSelected2(int i) {
        resetTabStyles();
        if (i == 0) {
            if (roomType == 2) {
                tabGift.setSelected(true);
                tabGift.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                tabLuck.setSelected(true);
                tabLuck.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if (i == 1) {
            if (roomType == 2) {
                tabMember.setSelected(true);
                tabMember.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                tabGift.setSelected(true);
                tabGift.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if (i == 2) {
            // Room type 2 has no page 2, so no tab is highlighted there.
            if (roomType != 2) {
                tabMember.setSelected(true);
                tabMember.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if (i == 3) {
            tabPk.setSelected(true);
            tabPk.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the overlay's code view when the dialog's view goes away.
        tsRootLayout.reset();
    }

    public void closeDialog() {
        this.dismiss();
    }

    // Animation level chosen by the grab count
    private int getTsLevel(int grabindex) {
        // Counts of 888 and above give level 3, 199 to 887 give level 2, and lower counts give
        // level 1; for example, 520 gives level 2.
        if (grabindex >= 888) {
            return 3;
        } else if (grabindex >= 199) {
            return 2;
        } else {
            return 1;
        }
    }

}
