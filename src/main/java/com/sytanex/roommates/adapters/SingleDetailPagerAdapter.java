/*
 * Backs a ViewPager of profile photos. Each page is a fresh center-cropped ImageView that Glide
 * fills from imageUrls at that position, using a placeholder chosen by gender when the load fails.
 * The page view itself is the key object that the pager stores, which isViewFromObject and
 * destroyItem rely on. Every page reports the end of its load, success or failure, to the
 * ImageLoadedListener with its position. Every tap goes to the one shared click listener.
 */
package com.sytanex.roommates.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sytanex.roommates.R;

/**
 * One page per picture of a profile. A missing picture, or one that fails to load, shows the
 * empty photo of the profile's gender.
 */
public class SingleDetailPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * A drawable resource id, picked once in the constructor from isMale.
     */
    private final int emptyPhoto;
    /**
     * Its length is the page count, so an empty array gives a pager with no pages.
     */
    private final String[] imageUrls;
    private final View.OnClickListener onClickListener;
    private final ImageLoadedListener imageLoadedListener;

    public SingleDetailPagerAdapter(Context context, boolean isMale, String[] imageUrls,
                                    View.OnClickListener onClickListener, ImageLoadedListener imageLoadedListener) {
        this.context = context;
        this.emptyPhoto = isMale ? R.drawable.ic_empty_photo_uomo : R.drawable.ic_empty_photo_donna;
        this.imageUrls = imageUrls;
        this.onClickListener = onClickListener;
        this.imageLoadedListener = imageLoadedListener;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // No views are recycled: each call builds a new ImageView, and destroyItem removes it
        // again.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(onClickListener);
        // The returned view must already be in the container, so it is added before loading
        // starts.
        container.addView(imageView);
        // Glide shows the error picture for a null URL too, after calling onException.
        Glide.with(context).load(imageUrls[position]).error(emptyPhoto)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        imageLoadedListener.imageLoaded(position);
                        // Returning false lets Glide go on and set the error drawable into the
                        // view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        imageLoadedListener.imageLoaded(position);
                        // Returning false lets Glide set the loaded drawable into the view itself.
                        return false;
                    }
                }).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
