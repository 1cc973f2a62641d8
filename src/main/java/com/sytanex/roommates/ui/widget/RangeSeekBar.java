/*
 * Draws a grey track with a blue selected segment between two round thumbs, and turns touches into
 * a min/max pair inside the absolute bounds. Values are kept as doubles. toX and toValue map them
 * linearly to and from the track, which is inset by the thumb radius at both ends. On touch down
 * the nearer thumb follows the finger. The listener hears on release, and also during the drag if
 * notifyWhileDragging is set.
 */
package com.sytanex.roommates.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sytanex.roommates.R;

/**
 * A bar with two thumbs that select a range between an absolute minimum and maximum. A thumb
 * dragged past the other one takes its place, so the range never turns over.
 */
public class RangeSeekBar<T extends Number> extends ImageView {
    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    /**
     * max must be greater than min, because equal bounds make toX and toValue divide by zero.
     */
    private final double min;
    private final double max;
    /**
     * Kept so that min <= selectedMin <= selectedMax <= max, both by the setters and by moveThumb.
     */
    private double selectedMin;
    private double selectedMax;
    /**
     * The thumb the current gesture drags; it is NO_THUMB between gestures.
     */
    private int pressedThumb = NO_THUMB;
    private boolean notifyWhileDragging;
    /**
     * Becomes true once a thumb is dragged or a value is set.
     */
    private boolean active;
    /**
     * May stay null; notifyListener checks for it.
     */
    private OnRangeSeekBarChangeListener<T> listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        min = absoluteMin.doubleValue();
        max = absoluteMax.doubleValue();
        selectedMin = min;
        selectedMax = max;
        // 12 dp in pixels, for example 24 px at density 2 with an 8 px stroke. The same radius
        // also sets the track inset and the preferred size.
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(thumbRadius / 3);
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public boolean isActive() {
        return active;
    }

    public T getSelectedMinValue() {
        return toNumber(selectedMin);
    }

    public T getSelectedMaxValue() {
        return toNumber(selectedMax);
    }

    public void setSelectedMinValue(T value) {
        // Clamps into [min, max] and pushes selectedMax up when needed, without notifying the
        // listener. For example, with bounds 18..60 and max 30, setting min to 45 gives 45..45.
        selectedMin = Math.max(min, Math.min(max, value.doubleValue()));
        selectedMax = Math.max(selectedMax, selectedMin);
        active = true;
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // Mirror of setSelectedMinValue: it clamps the value, then pulls selectedMin down so the
        // pair stays ordered.
        selectedMax = Math.max(min, Math.min(max, value.doubleValue()));
        selectedMin = Math.min(selectedMin, selectedMax);
        active = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint it asks for 16 radii of width. The height prefers 3 radii,
        // limited by what the parent allows.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(thumbRadius * 16) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(Math.round(thumbRadius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float minX = toX(selectedMin);
        float maxX = toX(selectedMax);
        paint.setColor(getResources().getColor(R.color.status_grey));
        // The grey line runs between the outermost thumb centres, so thumbs at the bounds still
        // fit inside the view.
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(getResources().getColor(R.color.blue));
        canvas.drawLine(minX, y, maxX, y, paint);
        canvas.drawCircle(minX, y, thumbRadius, paint);
        canvas.drawCircle(maxX, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // A tie, such as two stacked thumbs, goes to the min thumb. moveThumb hands the
            // gesture to the max thumb if the finger then moves above it.
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken, and jumps to the touch at once.
                pressedThumb = Math.abs(event.getX() - toX(selectedMin)) <= Math.abs(event.getX() - toX(selectedMax))
                        ? MIN_THUMB : MAX_THUMB;
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through
            case MotionEvent.ACTION_MOVE:
                // Ignores moves when no thumb was picked, such as a MOVE that arrives after UP or
                // CANCEL.
                if (pressedThumb != NO_THUMB) {
                    moveThumb(toValue(event.getX()));
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release always notifies once, even when nothing moved, for example after a plain
                // tap.
                pressedThumb = NO_THUMB;
                notifyListener();
                break;
        }
        // Consumes every event so that the later MOVE and UP events reach this view.
        return true;
    }

    private void moveThumb(double value) {
        // When the thumbs cross, the moving thumb parks the other one at the crossing point and
        // takes over its role. For example, with 20..30 and the min thumb dragged to 35, the
        // result is 30..35 and the gesture now moves the max thumb.
        if (pressedThumb == MIN_THUMB && value > selectedMax) {
            selectedMin = selectedMax;
            pressedThumb = MAX_THUMB;
        } else if (pressedThumb == MAX_THUMB && value < selectedMin) {
            selectedMax = selectedMin;
            pressedThumb = MIN_THUMB;
        }
        if (pressedThumb == MIN_THUMB) {
            selectedMin = value;
        } else {
            selectedMax = value;
        }
        active = true;
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float toX(double value) {
        // Linear map. For example, with bounds 0..100, width 300 and radius 10, the value 50 gives
        // 10 + 0.5 * 280 = 150.
        return thumbRadius + (float) ((value - min) / (max - min)) * (getWidth() - 2 * thumbRadius);
    }

    private double toValue(float x) {
        double fraction = (x - thumbRadius) / (getWidth() - 2 * thumbRadius);
        // Clamping the fraction to [0, 1] makes touches beyond the ends snap to the bounds. This
        // inverts toX, so in the example above x = 150 gives back 50.
        return min + Math.max(0, Math.min(1, fraction)) * (max - min);
    }

    @SuppressWarnings("unchecked")
    private T toNumber(double value) {
        // Rounds half up and boxes the result as an Integer, for example 24.5 becomes 25, whatever
        // T is declared as.
        return (T) Integer.valueOf((int) Math.round(value));
    }
}
