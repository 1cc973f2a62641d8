package com.sytanex.roommates.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose registered image, at the top of its content, scrolls at half speed and
 * stretches while the content is pulled down past its top.
 */
public class ScrollZoomView extends ScrollView {
    private View imageView;
    private int imageHeight;

    public ScrollZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxImageView(View imageView, int imageHeight) {
        this.imageView = imageView;
        this.imageHeight = imageHeight;
        setImageHeight(imageHeight);
    }

    /**
     * Moves the image down by half the scroll, so it scrolls away at half the content's speed.
     */
    public void updateImage() {
        if (imageView != null) {
            imageView.setTranslationY(getScrollY() / 2f);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateImage();
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A pull down at the top grows the image by half the pull.
        if (imageView != null && isTouchEvent && deltaY < 0 && scrollY == 0) {
            setImageHeight(imageView.getHeight() - deltaY / 2);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (imageView != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            setImageHeight(imageHeight);
        }
        return super.onTouchEvent(ev);
    }

    private void setImageHeight(int height) {
        imageView.getLayoutParams().height = height;
        imageView.requestLayout();
    }
}
