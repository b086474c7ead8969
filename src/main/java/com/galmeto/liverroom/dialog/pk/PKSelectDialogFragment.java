/*
 * Shows a dialog with two tabbed pages of PK anchor lists and a search overlay, and passes the
 * anchor the user picks on to the caller's listener. init creates two PkSelectFragment pages
 * (types 0 and 1) with this dialog as their listener. It then binds a ViewPager and a
 * MagicIndicator so that swipes and tab clicks stay in step. The search button adds a
 * PkSearchFragment over fmRoot on the child back stack, and that fragment also reports through
 * this dialog's startPK. startPK dismisses the dialog first and then forwards the anchor, so
 * setListener has to be called before a pick for it to reach anyone.
 */
package com.galmeto.liverroom.dialog.pk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.widget.ScaleTransitionPagerTitleView;
import com.galmeto.liverroom.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@NBSInstrumented
public class PKSelectDialogFragment extends BaseDialogFragment implements View.OnClickListener, PKInterface {

    View rootView;
    MagicIndicator magicIndicator;
    ImageView searchButton;
    ViewPager viewPager;
    FrameLayout rootFrame;
    RelativeLayout selectRoot;
    /**
     * Receives the anchor after the dialog has dismissed itself; while null, picks are dropped.
     */
    PKInterface listener;
    PkSearchFragment searchFragment;
    public NBSTraceUnit traceUnit;

    /**
     * Filled by init and read by MyViewPagerAdapter; page i pairs with titles[i], so both must
     * keep the same order and length.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Its length sets the navigator's tab count, and a tab click turns into ViewPager position i,
     * so it must not outgrow fragments.
     */
    private String[] titles = new String[]{"当前在线主播", "已关注主播"};

    /**
     * Builds one tab view per title plus a single line indicator; ViewPagerHelper.bind later
     * drives their selection state from the pager's scrolling.
     */
    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int position) {
            ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setText(titles[position]);
            colorTransitionPagerTitleView.setTextSize(20);
            colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#FF9B9B9B"));
            colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFFF4444"));
            // Captures the final position, so tab i always jumps to page i; the indicator then
            // follows through the pager binding rather than through this click.
            colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    viewPager.setCurrentItem(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setMode(2);
            linePagerIndicator.setColors(Integer.valueOf(Color.parseColor("#FFFF4444")));
            linePagerIndicator.setRoundRadius(2);
            return linePagerIndicator;
        }
    };


    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_pk_dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.galmeto.liverroom.dialog.pk.PKSelectDialogFragment", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.galmeto.liverroom.dialog.pk.PKSelectDialogFragment");
        return view;
    }

    public void setListener(PKInterface listener) {
        this.listener = listener;
    }

    @Override
    public void init() {

        rootView = getView();
        PkSelectFragment f1 = new PkSelectFragment(0);
        PkSelectFragment f2 = new PkSelectFragment(1);
        // Both pages report picks back to this dialog, which dismisses before passing the anchor
        // outward.
        f1.setListener(this);
        f2.setListener(this);
        fragments.add(f1);
        fragments.add(f2);
        magicIndicator = rootView.findViewById(R.id.pkIndicator);
        searchButton = rootView.findViewById(R.id.ivSearch);
        viewPager = rootView.findViewById(R.id.vpSelectPK);
        rootFrame = rootView.findViewById(R.id.fmRoot);
        selectRoot = rootView.findViewById(R.id.rlSelectRoot);

        selectRoot.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // Uses the child fragment manager so the pages belong to the dialog and not to the host
        // activity.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.2f);
        commonNavigator.setAdapter(navigatorAdapter);

        magicIndicator.setNavigator(commonNavigator);
        // Runs after setNavigator so that the indicator already has its tabs when pager events
        // start arriving.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Serves pages straight from the shared fragments list; getItem is asked for a page only when
     * the pager first needs it.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each click creates a new search fragment with this dialog as listener and adds it over
        // fmRoot under the tag "pkSearchFragment". The search fragment later looks itself up by
        // that same tag to remove itself.
        if (v == searchButton) {
            searchFragment = new PkSearchFragment();
            searchFragment.setListener(this);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fmRoot, searchFragment, "pkSearchFragment");
            // The back-stack entry lets the Back key pop the search overlay and show the tabs
            // again instead of closing the dialog.
            transaction.addToBackStack((String) null);
            transaction.show(searchFragment);
            transaction.commit();

        } else if (v == selectRoot) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void startPK(PKLiveAnchorBean anchor) {
        // A pick that arrives while the fragment is not resumed, or while the activity is
        // finishing, is ignored entirely, neither dismissing nor forwarding.
        if (isResumed() && getActivity() != null && !getActivity().isFinishing()) {
            // Dismisses before calling out, so the listener runs with this dialog already on its
            // way out.
            dismiss();
            if (listener != null) {
                listener.startPK(anchor);
            }
        }
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.galmeto.liverroom.dialog.pk.PKSelectDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.galmeto.liverroom.dialog.pk.PKSelectDialogFragment");

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.galmeto.liverroom.dialog.pk.PKSelectDialogFragment");

        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.galmeto.liverroom.dialog.pk.PKSelectDialogFragment");

    }
}
