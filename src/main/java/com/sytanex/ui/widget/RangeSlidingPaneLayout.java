/*
 * Sliding pane layout that intercepts touch events only while its panel is sliding or open. Each
 * constructor installs a listener that sets isOpening on slide and open and clears it on close.
 * onInterceptTouchEvent reads that flag.
 */
package com.sytanex.ui.widget;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@Deprecated
public class RangeSlidingPaneLayout extends SlidingPaneLayout {


    public RangeSlidingPaneLayout(Context context) {
        super(context);
        // Field initializers run after super() returns, so panelSlideListener is already assigned
        // when it is passed here.
        setPanelSlideListener(panelSlideListener);
    }

    public RangeSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPanelSlideListener(panelSlideListener);
    }

    public RangeSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPanelSlideListener(panelSlideListener);
    }

    SlidingPaneLayout.PanelSlideListener panelSlideListener = new SlidingPaneLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            isOpening = true;

        }

        @Override
        public void onPanelOpened(View panel) {
            isOpening = true;
        }

        @Override
        public void onPanelClosed(View panel) {
            isOpening = false;
        }
    };
    boolean isOpening = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While isOpening is false nothing is intercepted, leaving every touch to the child views.
        if (isOpening)
            return super.onInterceptTouchEvent(event);
        else
            return false;
    }
}
