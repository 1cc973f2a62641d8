/*
 * Swipeable card view. It inflates a card layout sized from the screen width and shows a
 * CardInfo's photo, with a gender-based placeholder, plus the person's first name and age. Touch
 * events drag and tilt the card. On release the card is treated as a tap, is swiped off screen and
 * reported to the DeleteListener, or animates back to rest. While the card moves, its tilt is
 * reported as a rate to the CardMovementListener, and the overlay and center button show which way
 * it leans. Screen size, rest position and the current animator are fields shared by these steps.
 */
package com.sytanex.roommates.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sytanex.roommates.R;
import com.sytanex.roommates.model.MatchingInfo;
import com.sytanex.roommates.util.PixelUtil;
import com.sytanex.roommates.util.TopRoundedDrawable;

import org.jetbrains.annotations.Nullable;

public class CardElement extends FrameLayout {

    /**
     * Tilt in degrees beyond which releasing the card swipes it away. It also scales the overlay
     * alpha, which reaches full opacity at exactly this tilt.
     */
    static float MAX_ROTATION_BEFORE_SLIDE = 8f;


    /**
     * Unlike the other views, this id comes from the design support library's R class.
     */
    @InjectView(android.support.design.R.id.image)
    ImageView mImage;

    @InjectView(R.id.imageResource)
    ImageView mImageResource;

    @InjectView((R.id.overlay))
    FrameLayout overlay;

    @InjectView((R.id.center_button))
    ImageView centerButton;

    @InjectView((R.id.image_frame))
    FrameLayout imageFrame;

    @InjectView((R.id.frame))
    FrameLayout frame;

    @InjectView((R.id.position))
    TextView position;

    private DeleteListener deleteListener;
    private CardMovementListener cardMovementListener;
    /**
     * Set by setCardInfo. Its embedded object must be a MatchingInfo, because setCardInfo and
     * getMaleFemaleDrawable cast it.
     */
    private CardInfo cardInfo;

    public CardElement(Context context) {
        super(context);
        fillElement(null);
    }

    public CardElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillElement(attrs);
    }

    public CardElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fillElement(attrs);
    }



    /**
     * Shared by all three constructors. It reads the optional locked attribute, inflates
     * element_card, stores the screen size used by the drag and size math, binds the views, then
     * sizes them. The screen size and the ButterKnife binding must both come before setRightSize,
     * which reads width, imageFrame, mImage and overlay.
     */
    private void fillElement(AttributeSet attrs) {
        setForeground(getResources().getDrawable(R.drawable.clickable_bg));
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CardElement);

            boolean locked = a.getBoolean(R.styleable.CardElement_locked, false);
            setLocked(locked);
            a.recycle();
        }
        if (!isInEditMode()) {
            // Draws the card through a hardware layer for its transform and alpha animations. This
            // is skipped in the layout editor preview.
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        // attachToRoot is false so the inflated view can be bound first and then added explicitly
        // with addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.element_card, this, false);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        middleX = width / 2;
        height = size.y;
        middleY = height / 2;
        ButterKnife.inject(this, view);
        addView(view);
        setRightSize(view);


    }

    /**
     * The card width is the screen width minus half of 110dp, and the image area is 1.01 times
     * that width. Example: on a 1080 px screen at 3x density, 110dp is 330 px, so the width is
     * 1080 - 165 = 915 and the height is int(924.15) = 924.
     */
    private void setRightSize(View view) {
        int widthMargin = pixelUtil.dpToPx(110, getContext());
        int width = this.width - widthMargin/2;
        int height = new Double(width*1.01).intValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        ViewGroup.LayoutParams frameParams = imageFrame.getLayoutParams();
        frameParams.height = height;

        ViewGroup.LayoutParams imageParams = mImage.getLayoutParams();
        imageParams.height = height;

        ViewGroup.LayoutParams overlayParams = overlay.getLayoutParams();
        overlayParams.height = height;
    }

    /**
     * Repeats setRightSize's height formula, so the two must be changed together.
     */
    public int getCardHeight() {
        int widthMargin = pixelUtil.dpToPx(110, getContext());
        int width = this.width - widthMargin/2;
        return new Double(width*1.01).intValue();
    }


    /**
     * Scales the card up from the ratio of its visible width to its parent's, back to full size.
     * Any running animator is cancelled first, so two animations never drive the card at once.
     */
    public void zoom(int level, boolean animate) {
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        this.getGlobalVisibleRect(startBounds);
        ((View) getParent()).getGlobalVisibleRect(finalBounds, globalOffset);

        // Shifting both rectangles by the parent's global offset puts them in the parent's
        // coordinates. Only their widths are used below.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);


        float startScale;

        // Example: a card 500 px wide inside a 1000 px parent gives a startScale of 0.5, so the
        // card grows from half size to full size.
        startScale = (float) startBounds.width() / finalBounds.width();


        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        setPivotX(0f);
        setPivotY(0f);

        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Scale up from the start scale to full size.
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(this, View.SCALE_X,  startScale, 1f))
                .with(ObjectAnimator.ofFloat(this, View.SCALE_Y, startScale, 1f));


        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimator = null;

            }


            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;

            }
        });


        set.start();
        // Stored so the next zoom or animateBack can cancel it. The listener clears it when the
        // set ends or is cancelled.
        mCurrentAnimator = set;
    }

    AnimatorSet mCurrentAnimator;


    private float initialTouchX;
    private float initialTouchY;
    private float rotationDegrees;


    private float translationX;
    private float translationY;
    private int middleX;
    private int middleY;
    int width;
    private int height;

    /**
     * Rest position of the card. It is recomputed on every ACTION_DOWN and restored by a tap, by
     * the end of a swipe and by animateBack.
     */
    float initialX;
    float initialY;
    private float currentStateX;
    private float currentStateY;

    private PixelUtil pixelUtil = new PixelUtil();

    private boolean mDownTouch = false;
    /**
     * lockFade is true while animateBack runs. This keeps ACTION_MOVE, including the fall-through
     * from ACTION_UP, from changing the overlay or the center button during the return.
     */
    boolean alreadyFaded = false;
    boolean lockFade = false;
    private boolean locked = false;

    /**
     * Time of the last ACTION_DOWN in milliseconds, used to tell a tap from a drag.
     */
    long whenDown = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A locked card leaves every touch event unconsumed.
        if (isLocked()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                whenDown = System.currentTimeMillis();
                // The rest X centers the card on the screen using integer division. For example, a
                // 1080 px screen and a 915 px card give (1080 - 915) / 2 = 82. The rest Y is a
                // fixed 20dp from the top.
                initialX = ((width - getMeasuredWidth()) / 2);
                initialY = pixelUtil.dpToPx(20, getContext());

                initialTouchX = ev.getX();
                initialTouchY = ev.getY();

                invalidate();
                mDownTouch = true;
                // Returning true here is what makes the view receive the following MOVE and UP
                // events.
                return true;

            case MotionEvent.ACTION_UP:

                // A tap is a release within 300 ms whose last recorded move was under 3 px on both
                // axes. The card snaps to rest, performClick fires, and the method returns before
                // reaching the move code.
                if (Math.abs(translationX) < 3f && Math.abs(translationY) < 3f && System.currentTimeMillis() - whenDown < 300) {
                    mDownTouch = false;
                    setX(initialX);
                    setY(initialY);
                    setRotation(0);
                    performClick();
                    return true;
                } else if (Math.abs(rotationDegrees) > MAX_ROTATION_BEFORE_SLIDE) {
                    // Past the tilt threshold the card is swiped away. A negative tilt means the
                    // card was dragged right of center, so it leaves by the right side.
                    if (rotationDegrees < 0) {
                        fadeAndDelete(true);
                    } else {
                        fadeAndDelete(false);
                    }
                } else {
                    animateBack();
                }

                // fall through: the position is still updated for this event

            case MotionEvent.ACTION_MOVE:
                // Event coordinates are relative to the card, which has already moved. So each
                // finger offset from the ACTION_DOWN point is added to the card's current
                // position, not to its rest position.
                float originX = getX();
                float originY = getY();
                float x = ev.getX();
                float y = ev.getY();


                translationX = (x - initialTouchX);
                translationY = (y - initialTouchY);
                mDownTouch = false;

                currentStateX = translationX + originX;
                currentStateY = translationY + originY ;


                setX(currentStateX);
                setY(currentStateY);


                float factor = 20f;
                // The rate is the card center's distance from screen center, as a percent of half
                // the screen width, and is positive when the card is left of center. The tilt is
                // 20% of the rate. Example: with middleX 540 and the center at 800, the rate is
                // -48.1 and the tilt is -9.6, so a release here swipes right.
                float bodyMiddle = Math.abs(getMeasuredWidth() / 2) + originX + translationX;
                float rotationRate = (middleX - bodyMiddle)* 100 / middleX;


                rotationDegrees =  rotationRate * factor /100;

                if (cardMovementListener != null) {
                    cardMovementListener.onMove(this, rotationRate);
                }

                float alphaRatio;


                if (!lockFade) {


                    // The overlay alpha is the tilt as a share of the threshold. For example, -4
                    // degrees gives 0.5.
                    alphaRatio = rotationDegrees * 100 / MAX_ROTATION_BEFORE_SLIDE;
                    overlay.setAlpha(Math.abs(alphaRatio) / 100);


                    // A negative tilt, from dragging right, moves the button to the left edge with
                    // btn_choice_si. Any other tilt puts it on the right edge with btn_choice_no.
                    if (rotationDegrees < 0) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) centerButton.getLayoutParams();
                        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        centerButton.requestLayout();
                        centerButton.setImageResource(R.drawable.btn_choice_si);

                    } else {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) centerButton.getLayoutParams();
                        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        centerButton.requestLayout();
                        centerButton.setImageResource(R.drawable.btn_choice_no);
                    }
                }


                setRotation(rotationDegrees);

                invalidate();
                return true;
        }
        return false;
    }

    /**
     * right=true slides the card past the right edge while it rotates to -30 degrees, and false
     * mirrors this. The target X adds the card's measured height on top of the screen width.
     */
    public void fadeAndDelete(final boolean right) {

        float targetX;
        float rotation;
        if (right) {
            targetX =  width + getMeasuredHeight();
            rotation = -30;
        } else {
            targetX = -width - getMeasuredHeight();
            rotation = 30;

        }
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, rotation);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator rotationValue) {
                float rotationDegrees = (float) rotationValue.getAnimatedValue();
                // Turns degrees back into the rate that onMove expects by inverting tilt = rate *
                // 20 / 100. For example, -30 degrees gives -150.
                float rotationRate = rotationDegrees * 100/20;
                if (cardMovementListener != null) {
                    cardMovementListener.onMove(CardElement.this, rotationRate);
                }
            }
        });


        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);


        // Slide the card off screen while rotating it.

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(this, View.X, targetX))
                .with(rotationAnimator);


        set.setDuration(duration);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {


            // After the slide, the card is reset to its rest position with zero rotation and a
            // clear overlay, but its own alpha is left at 0. The DeleteListener is then told which
            // side the card left by.
            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the listeners first means this end handler does not run again for the
                // same set.
                animator.removeAllListeners();
                rotationDegrees = 0;
                setX(initialX);
                setY(initialY);
                setRotation(0);
                overlay.setAlpha(0);
                setAlpha(0);

                if(deleteListener != null) {
                    deleteListener.onDeleted(CardElement.this, right);
                }

                //recycle image to free memory...
                Drawable imageDrawable = mImage.getDrawable();
                // Only a BitmapDrawable has its bitmap recycled. The image is then cleared, so the
                // view holds no reference to that bitmap.
                if (imageDrawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) imageDrawable).getBitmap();
                    bitmap.recycle();
                }
                mImage.setImageDrawable(null);

            }


            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
            }
        });


        set.start();
    }

    private void fadeBack() {

        if (alreadyFaded) {
            overlay.animate().alpha(0).setListener(null).start();

            alreadyFaded = false;
        }

    }

    /**
     * Returns the card to rest with zero tilt while fading the overlay out. As the rotation eases
     * to 0, the rate passed to onMove also falls to 0. lockFade is cleared only when the set ends
     * normally.
     */
    private void animateBack() {

        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        lockFade = true;

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, 0);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator rotationValue) {
                float rotationDegrees = (float) rotationValue.getAnimatedValue();
                float rotationRate = rotationDegrees * 100/20;
                if (cardMovementListener != null) {
                    cardMovementListener.onMove(CardElement.this, rotationRate);
                }
            }
        });
        // Animate position, rotation and overlay alpha in parallel,
        // back to their original values.

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(this, View.X, initialX))
                .with(ObjectAnimator.ofFloat(this, View.Y, initialY))
                .with(rotationAnimator)
                .with(ObjectAnimator.ofFloat(overlay, View.ALPHA, 0));

        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimator = null;
                lockFade = false;

            }


            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
            }
        });

        set.start();
        mCurrentAnimator = set;

    }


    /**
     * Passes the drawable through TopRoundedDrawable with a 10dp radius before showing it.
     */
    public void setImage(Drawable drawable) {
        Drawable roundedDrawable = getRoundedDrawable(drawable);
        mImage.setImageDrawable(roundedDrawable);
    }

    @Nullable
    private Drawable getRoundedDrawable(Drawable drawable) {
        float cornerRadius = pixelUtil.dpToPx(10, getContext());
        return TopRoundedDrawable.fromDrawable(getResources(), drawable, cornerRadius);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setCardMovementListener(CardMovementListener cardMovementListener) {
        this.cardMovementListener = cardMovementListener;
    }

    public interface  DeleteListener {
        public void onDeleted(View me, boolean right);
    }

    public interface  CardMovementListener {
        public void onMove(View me, float rate);
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * Shows the placeholder at once. When a url is present, it hides the resource image and loads
     * the photo with Glide. onResourceReady returns true, so Glide does not set the drawable
     * itself and setImage shows the rounded version instead. A failed load returns false, which
     * leaves Glide to show its error drawable.
     */
    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
        String url = cardInfo.getUrl();
        setDefaultCard(cardInfo);
        if (url != null) {
            mImageResource.setVisibility(GONE);
            Glide.with(getContext().getApplicationContext())
                    .load(url)
                    .error(getMaleFemaleDrawable(cardInfo))
                    .placeholder(getMaleFemaleDrawable(cardInfo))
                    .crossFade()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable drawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            setImage(drawable);
                            return true;
                        }
                    })
                    .into(mImage);
        }
        // The caption is the first name followed by the age in parentheses; the age is left out
        // when it is negative. For example, age 27 appends " (27)".
        MatchingInfo matchingInfo = (MatchingInfo) cardInfo.getEmbeddedObject();
        String age = "";
        if (matchingInfo.getAge() > -1) {
            age = " (" + matchingInfo.getAge() + ")";
        }
        String elementToAddBelowImage = matchingInfo.getFirstname() + age;
        position.setText(elementToAddBelowImage);
    }

    /**
     * Shows the gender-based placeholder image for the person on the card.
     */
    private void setDefaultCard(CardInfo cardInfo) {
        mImage.setImageDrawable(getMaleFemaleDrawable(cardInfo));
    }

    private Drawable getMaleFemaleDrawable(CardInfo cardInfo) {
        // Any gender other than exactly "male", including null, gets the other placeholder.
        Boolean male = "male".equals(((MatchingInfo) cardInfo.getEmbeddedObject()).getGender());
        Drawable roundedDrawable;
        if (male) {

            roundedDrawable = getRoundedDrawable(getResources().getDrawable(R.drawable.ic_empty_photo_uomo));
        } else {
            roundedDrawable = getRoundedDrawable(getResources().getDrawable(R.drawable.ic_empty_photo_donna));
        }
        return roundedDrawable;
    }
}
