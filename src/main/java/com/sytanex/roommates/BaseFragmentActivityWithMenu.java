package com.sytanex.roommates;

import com.sytanex.ui.widget.RangeSlidingPaneLayout;

/**
 * Base activity for screens with the drawer menu. Its layout holds the RangeSlidingPaneLayout
 * sliding_pane, with the menu as the pane beneath the content.
 */
public class BaseFragmentActivityWithMenu extends BaseFragmentActivity {

    private RangeSlidingPaneLayout slidingPane;

    /**
     * Looked up on first use, so subclasses must have set their content view by then.
     */
    private RangeSlidingPaneLayout getSlidingPane() {
        if (slidingPane == null) {
            slidingPane = (RangeSlidingPaneLayout) findViewById(R.id.sliding_pane);
        }
        return slidingPane;
    }

    public void closeSlider() {
        getSlidingPane().closePane();
    }

    /**
     * Opens the menu when it is closed and closes it when it is open.
     */
    protected void toggleSlider() {
        if (getSlidingPane().isOpen()) {
            getSlidingPane().closePane();
        } else {
            getSlidingPane().openPane();
        }
    }

    /**
     * Back closes an open menu first.
     */
    @Override
    public void onBackPressed() {
        if (getSlidingPane().isOpen()) {
            closeSlider();
        } else {
            super.onBackPressed();
        }
    }
}
