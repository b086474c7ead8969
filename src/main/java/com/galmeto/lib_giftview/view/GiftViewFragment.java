/*
 * Shows one category of gifts as a paged grid and tracks which gift is selected. setViewData reads
 * the arguments written by newInstance and hands the list to loadGifts, which filters it, rebuilds
 * the pages, clears the selection and may preselect a gift. Each page is a four-column
 * RecyclerView of up to eight gifts inside a ViewPager, and the dot listener keeps curIndex, the
 * page used to turn a tapped position into a list index. Selection is pushed to every page adapter
 * and reported to the parent, which the casts require to be a GiftDialogFragment.
 */
package com.galmeto.lib_giftview.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.logger.LogUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.GrabValueBean;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.adapter.GiftViewAdapter;
import com.galmeto.lib_giftview.adapter.ViewPagerAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GiftViewFragment extends BaseFragment<GiftViewViewModel> implements View.OnClickListener {

    private List<RecyclerView> pageViews; //主要是用来存放 gridview的布局的。

    private Button buyVipButton;
    private RelativeLayout vipMaskLayout;
    private ViewPager viewPager;
    private LinearLayout dotContainer;

    /**
     * Working list of shown gifts; each page adapter receives a subList view of it, so it is
     * refilled in place and the pages are rebuilt after.
     */
    private ArrayList<GrabValueBean> gifts = new ArrayList<GrabValueBean>();

    /**
     * Also the multiplier that maps a page-local position back to a list index: position 2 on page
     * 1 gives 2 + 1 * 8 = 10.
     */
    private int pageSize = 8; // 每页的数量
    private int pageCount; // 总页数
    /**
     * Changed only by the page listener added in initDots, so with a single page it stays 0.
     */
    private int curIndex = 0; // 当前页，默认是0

    private String fragmentType;

    private String liverId;
    private String giftId;
    private int orderNum;
    /**
     * Set when a tap is reported to the parent and cleared once a selection is applied, so further
     * reports are ignored until then.
     */
    private boolean selectLocked = false;
    /**
     * Index into gifts of the last tapped gift; it starts at 0, which is what selectCurrentGift
     * picks before any tap.
     */
    private int selectedIndex;
    UserInfo userInfo;


    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_giftview_item;
    }

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        vipMaskLayout = view.findViewById(R.id.rl_vip_mask);
        buyVipButton = view.findViewById(R.id.btn_buy_vip);
        dotContainer = view.findViewById(R.id.lll_dot);

        buyVipButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void observeLiveData() {

    }

    @Override
    protected void setViewData(Bundle bundle) {
        // Reads the fragment's own arguments rather than the passed bundle; without arguments
        // nothing is loaded.
        Bundle arguments = getArguments();
        if (arguments != null) {
            fragmentType = arguments.getString("fragmentType", "");
            liverId = arguments.getString("LIVER_ID");
            orderNum = arguments.getInt("order_num");
            giftId = arguments.getString("GIFT_GIFT_ID");
            ArrayList<GrabValueBean> gifts = arguments.getParcelableArrayList("GIFT_DATA");
            loadGifts(gifts);
        }
    }

    /**
     * The keys written here must match the ones setViewData reads back.
     */
    public static GiftViewFragment newInstance(String fragmentType, String liverId, int orderNum, ArrayList<GrabValueBean> gifts, String giftId) {
        GiftViewFragment fragment = new GiftViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentType", fragmentType);
        bundle.putString("LIVER_ID", liverId);
        bundle.putString("GIFT_GIFT_ID", giftId);
        bundle.putInt("order_num", orderNum);
        bundle.putParcelableArrayList("GIFT_DATA", gifts);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        // Only reports the click to the instrumentation hooks; the button takes no other action
        // here.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    void loadGifts(ArrayList<GrabValueBean> mGifts) {
        // Cleared before the null check, so a null list leaves no gifts and skips page building
        // and preselection.
        gifts.clear();
        if (mGifts == null) {
            return;
        }
        for (GrabValueBean g : mGifts) {
            // Gifts whose id is 84 are never shown.
            if (!g.getId().equals("84")) {
                gifts.add(g);
            }
        }
        // Pages are rebuilt first so that clearSelection and the preselection act on the new
        // adapters.
        buildPages();
        clearSelection();
        // A giftId of 0 with type 1 preselects the gift at selectedIndex; any other giftId is
        // preselected by id only for type 2 and only when it equals GIFT_MAOTAI.
        if (giftId.equals("0")) {
            if (fragmentType.equals("1")) {
                selectCurrentGift();
            }
        } else {
            if (fragmentType.equals("2") && giftId.equals(ConstantCacha.GIFT_MAOTAI)) {
                selectGiftById(giftId);
            }
        }

    }


    private void buildPages() {
        userInfo = UserInfoManager.INSTANCE.getUserInfo();

        // Without an attached activity the page count and pages from the previous build are kept.
        if (getActivity() == null) {
            return;
        }
        //根据 gridview的布局，获得总页数
        pageCount = (int) Math.ceil(gifts.size() * 1.0 / pageSize);

        // Dots depend on the new pageCount, so it must be computed before this call.
        initDots();

        pageViews = new ArrayList<RecyclerView>();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < pageCount; ++i) {
            //加载 viewpager 图标的布局
            RecyclerView gv = (RecyclerView) inflater.inflate(R.layout.gridview, viewPager, false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            // For 19 gifts pageCount is ceil(19 / 8) = 3; pages 0 and 1 take 8 each and page 2
            // takes 19 - 16 = 3, giving subList 16 to 19.
            int count = gifts.size() > (i + 1) * pageSize ? pageSize : gifts.size() - pageSize * i;
            gv.setLayoutManager(gridLayoutManager);
            List<GrabValueBean> entry = gifts.subList(pageSize * i, count + pageSize * i);
            GiftViewAdapter giftViewAdapter = new GiftViewAdapter(getContext(), R.layout.item_gridview, entry, i, pageSize,
                    new GiftViewAdapter.OnClickItemListener() {
                    @Override
                    public void onItemClick(String giftPosition, GrabValueBean grabValueBean) {
                        // Only the first tap is reported to the parent until a selection elsewhere
                        // clears the lock.
                        if (!selectLocked) {
                            selectLocked = true;
                            if (getParentFragment() != null) {
                                LogUtil.log("onSelected 1 --> " + giftPosition);
                                ((GiftDialogFragment)getParentFragment()).showGrabValue(Integer.valueOf(giftPosition), grabValueBean);
                            }

                        }
                    }
                });

            gv.setAdapter(giftViewAdapter);
            giftViewAdapter.notifyDataSetChanged();
            giftViewAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // The parent is told the type before the position check, so a -1 position
                    // still triggers that update but selects nothing.
                    if (gifts != null && gifts.size() > 0) {
                        ((GiftDialogFragment) getParentFragment()).updateListsByType(fragmentType);
                        LogUtil.log("position-->" + position + " curIndex-->" + curIndex + " pageSize--->" + pageSize);
                        if (position == -1) return;
                        // Adds the visible page's offset because the adapter's position counts
                        // from the start of its own page.
                        selectedIndex = position + curIndex * pageSize;
                        GrabValueBean model = gifts.get(selectedIndex);
                        LogUtil.log("onSelected 2");
                        selectGift(selectedIndex, true, model.getId());
                        // Releases the lock set by the tap report so the next tap can be reported.
                        selectLocked = false;

                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });



            //加入到总页list中
            pageViews.add(gv);
        }
        // Replaces the pager adapter with the new pages and shows the first one.
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
    }

    /**
     * Reselects the gift at selectedIndex, the last tapped one or 0, and releases the tap lock.
     */
    public void selectCurrentGift() {
        if (gifts != null && gifts.size() > 0) {
            GrabValueBean model = gifts.get(selectedIndex);
            selectGift(selectedIndex, true, model.getId());
            selectLocked = false;
        }
    }

    /**
     * Falls back to index 0 when no gift matches, while still passing the requested giftId to the
     * adapters.
     */
    public void selectGiftById(String giftId) {
        if (gifts != null && gifts.size() > 0) {
            int index = 0;
            for (int i = 0; i < gifts.size(); i++) {
                GrabValueBean model = gifts.get(i);
                if (giftId.equals(model.getId())) {
                    index = i;
                    break;
                }
            }
            selectGift(index, true, giftId);
            selectLocked = false;
        }
    }

    /**
     * Resets every page adapter; it does nothing before the first build or while there is no
     * parent fragment.
     */
    public void clearSelection() {
        if (pageViews == null) {
            return;
        }
        for (int cur = 0; cur < pageViews.size(); cur++) {
            GiftViewAdapter giftViewAdapter = (GiftViewAdapter) pageViews.get(cur).getAdapter();
            if (getParentFragment() != null) {
                giftViewAdapter.updateSelection(-1, 0, false, "");
                giftViewAdapter.resetSelection();
                giftViewAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Applies a selection or deselection to every page's adapter rather than just the one tapped.
     */
    public void selectGift(int index, boolean newSelectStatus, String giftId) {
        if (pageViews == null) {
            return;
        }
        for (int cur = 0; cur < pageViews.size(); cur++) {
            GiftViewAdapter giftViewAdapter = (GiftViewAdapter) pageViews.get(cur).getAdapter();
            if (newSelectStatus) {// 如果是选中
                // Only the visible page gets the true flag with curIndex as its page; every other
                // page gets its own page number and false.
                if (cur == curIndex) {
                    giftViewAdapter.updateSelection(curIndex, index, true, giftId);
                    giftViewAdapter.notifyDataSetChanged();
                } else { // 将其它page中的GV也取消选中
                    giftViewAdapter.updateSelection(cur, index, false, giftId);
                    giftViewAdapter.notifyDataSetChanged();
                }
            } else {// 如果当前 是取消选中
                // On deselection the parent is told to clear its shown value once per page, and
                // each adapter is reset.
                if (getParentFragment() != null) {
                    ((GiftDialogFragment)getParentFragment()).showGrabValue(-1, null);
                    giftViewAdapter.updateSelection(-1, index, false, giftId);
                    giftViewAdapter.resetSelection();
                    giftViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Dots are built only while the container is empty and there are at least two pages, and the
     * page listener is added with them, so a rebuild adds neither again.
     */
    private void initDots() {
        //表示页面的导航圆点
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (dotContainer.getChildCount() <= 0 && pageCount >= 2) {
            for (int i = 0; i < pageCount; i++) {
                View dot = inflater.inflate(R.layout.dot, null);
                dotContainer.addView(dot);
            }
            if (dotContainer.getChildAt(0) != null) {
                // 设置第一个圆点选中
                dotContainer.getChildAt(0).findViewById(R.id.v_dot).setSelected(true);
                //viewpager 的监听
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        NBSActionInstrumentation.onPageSelectedEnter(i, this);
                        // The previous dot is unselected through the old curIndex before it is
                        // overwritten, so these lines must stay in this order.
                        dotContainer.getChildAt(curIndex).findViewById(R.id.v_dot).setSelected(false);
                        dotContainer.getChildAt(i).findViewById(R.id.v_dot).setSelected(true);
                        curIndex = i;
                        NBSActionInstrumentation.onPageSelectedExit();
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }

        }
    }
}
