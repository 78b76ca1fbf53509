/*
 * Pager adapter that turns a list of ModelBanner entries into image pages loaded with Picasso and
 * makes each image open a screen chosen by the banner's click_type. instantiateItem inflates a
 * page, adds it to the container and returns the view itself as the page key. isViewFromObject
 * compares that key by identity, and destroyItem removes it. A click raises the banner's
 * clickCount in the shared list before navigating.
 */
package com.dev.ctd.AllDeals;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dev.ctd.Constants;
import com.dev.ctd.CouponDetail.CouponDetailActivity;
import com.dev.ctd.ModelBanner;
import com.dev.ctd.R;
import com.dev.ctd.Search.BannerCategory.BannerCategoryActivity;
import com.dev.ctd.Search.TagActivity;
import com.dev.ctd.WebView.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BannersAdapter extends PagerAdapter {

    private final Context context;
    private final List<ModelBanner> banners;
    private final UpdateCategoryAdapter listener;
    private LayoutInflater inflater;

    BannersAdapter(Context context, List<ModelBanner> banners, UpdateCategoryAdapter listener) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the root of R.layout.banner_item to be a RelativeLayout, or removal
        // throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // Page count follows the list size; an empty list yields no pages.
        return banners.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final ModelBanner banner = banners.get(position);
        // The page is inflated with attachToRoot false so it can be added explicitly below.
        View view = inflater.inflate(R.layout.banner_item, container, false);
        ImageView bannerImage = view.findViewById(R.id.image_pager);
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            // If loading the banner's image URL throws, the catch loads the bundled default banner
            // into the same view instead.
            Picasso.with(context).load(banner.ad_image).fit().placeholder(R.drawable.default_banner_home).into(bannerImage);
        } catch (Exception e) {
            Picasso.with(context).load(R.drawable.default_banner_home).fit().placeholder(R.drawable.default_banner_home).into(bannerImage);
        }

        try {
            // ViewPager expects instantiateItem to add the page to the container; returning the
            // view alone would leave it undisplayed.
            container.addView(view, 0);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Constants.hideKeyboard(view, context);
                        Constants.FireBaseAnalytics(context, R.string.BannerClick);
                    } catch (Exception e) {
                    }
                    try {
                        // The captured banner is updated and written back at its own position,
                        // then observers are notified. Failures here are swallowed so navigation
                        // still runs.
                        banner.clickCount = banner.clickCount + 1;
                        banners.set(position, banner);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                    }

                    // click_type "1", "2" and "4" pass click_value as the coupon_id extra to
                    // different screens, "3" opens it as a web link, and any other value opens
                    // nothing.
                    if (banner.click_type.equalsIgnoreCase("1")) {
                        context.startActivity(new Intent(context, CouponDetailActivity.class).putExtra("coupon_id", banner.click_value));
                    } else if (banner.click_type.equalsIgnoreCase("2")) {
                        context.startActivity(new Intent(context, TagActivity.class).putExtra("coupon_id", banner.click_value));
                    } else if (banner.click_type.equalsIgnoreCase("3")) {
                        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("showResult", "link").putExtra("link", banner.click_value));
                    } else if (banner.click_type.equalsIgnoreCase("4")) {
                        context.startActivity(new Intent(context, BannerCategoryActivity.class).putExtra("coupon_id", banner.click_value));
                    }
                }
            });
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    /**
     * Callback that receives a category id; an implementation is supplied through the constructor.
     */
    public interface UpdateCategoryAdapter {
        void updateCategory(String categoryId);
    }
}
