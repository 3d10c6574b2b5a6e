/*
 * Gives a ViewPager one centre-cropped ImageView per banner. Each page's stored image bytes are
 * decoded into a bitmap when the pager asks for that page, and the view is removed when the pager
 * lets it go.
 */
package com.galnofen.tannatravels;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.galnofen.tannatravels.model.BannerItem;

import java.util.List;

/** One page per stored banner image, for the slideshow's ViewPager. */
public class BannerPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BannerItem> banners;

    public BannerPagerAdapter(Context context, List<BannerItem> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // The page count is the list size, so an empty list shows no pages.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison
        // matches a key to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        byte[] image = banners.get(position).image;
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The whole byte array is decoded on the main thread each time the page is created;
        // nothing is cached between visits.
        page.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
