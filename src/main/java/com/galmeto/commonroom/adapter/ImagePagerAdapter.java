/*
 * Feeds a carousel pager with one banner page per BannerModel. Each page loads the banner image at
 * a 60dp square, shows a tip image when the banner is complete, and forwards image taps to the
 * listener only for banners whose onclick value is "1".
 */
package com.galmeto.commonroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.commonroom.R;
import com.galmeto.commonroom.widget.CarouselViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends CarouselPagerAdapter<CarouselViewPager> {

    private Context context;
    private List<BannerModel> banners = new ArrayList<>();
    private setOnClickListener clickListener;
    /**
     * Holds only the page created last, because every createRealItem call overwrites it.
     */
    View bannerView;

    public ImagePagerAdapter(Context context, CarouselViewPager mViewPager, List<BannerModel> banner, setOnClickListener listener) {
        super(mViewPager);
        this.banners = banner;
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public int getRealCount() {
        // A null banner list counts as zero pages.
        return banners != null ? banners.size() : 0;
    }

    @Override
    public Object createRealItem(ViewGroup container, final int position) {
        // Inflated without a parent, added to the container here, and the same view is returned as
        // the page object.
        bannerView = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        container.addView(bannerView);
        ImageView imgBanner = bannerView.findViewById(R.id.ivBanner);
        ImageView imgTip = bannerView.findViewById(R.id.ivTip);

        final BannerModel banner = banners.get(position);
        // default_square_middle is used both as the placeholder and as the error image.
        ImageLoader.with(context).load(banner.getImg())
                .placeholder(R.drawable.default_square_middle)
                .override(ScreenUtils.dip2px(context, 60), ScreenUtils.dip2px(context, 60))
                .error(R.drawable.default_square_middle)
                .into(imgBanner);
        imgTip.setVisibility(banner.isComplete() ? View.VISIBLE : View.GONE);

        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Taps on banners whose onclick value is not "1" do nothing.
                    if (banner.getOnclick().equals("1"))
                        clickListener.onBannerClick(banners.get(position));
                }
            }
        });

        return bannerView;
    }

    public interface setOnClickListener {
        void onBannerClick(BannerModel model);
    }
}
