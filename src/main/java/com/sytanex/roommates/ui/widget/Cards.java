/*
 * Shows a stack of up to three swipeable cards built from a queue of CardInfo items, with the head
 * of displayedElements as the top, interactive card. Pending infos wait in cardInfos. reloadCards
 * and the delete listener take from that list to fill the displayed queue, then rebuild the child
 * views in reverse order and call initializeCards to restyle the cards and rewire their listeners.
 * While the top card is dragged, cardMovementListener shifts and enlarges the cards behind it.
 * When the top card is deleted, the next pending card is appended and faded in, and the outer
 * delete listener is told.
 */
package com.sytanex.roommates.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sytanex.roommates.R;
import com.sytanex.roommates.util.PixelUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class Cards extends RelativeLayout {
    /**
     * Scale step per stack depth: the card at position i is drawn at 1 - 0.03*i, which gives 1.0,
     * 0.97 and 0.94.
     */
    public static final double SCALE_FACTOR = 0.03;
    /**
     * Top padding step in dp per stack depth; position i gets 12*i dp before conversion to pixels.
     */
    private static int PADDING  = 12;
    private View.OnClickListener outClickListener;
    private CardElement.DeleteListener outDeleteListener;
    /**
     * Cards currently on screen, head first, with a capacity of three. add throws once the queue
     * is full, so cards are only built to fill free slots.
     */
    private LinkedBlockingQueue<CardElement> displayedElements = new LinkedBlockingQueue<>(3);
    PixelUtil pixelUtil = new PixelUtil();

    public Cards(Context context) {
        super(context);
    }

    public Cards(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeleteListener(CardElement.DeleteListener outDeleteListener){
        this.outDeleteListener = outDeleteListener;
    }

    public void setClickListener(OnClickListener outClickListener){
        this.outClickListener = outClickListener;
    }

    /**
     * Does nothing on an empty stack; otherwise passes the swipe direction to the head card's
     * fadeAndDelete.
     */
    public void swipeElement(boolean right){
        if (displayedElements.size() > 0){
            CardElement cardElement = displayedElements.element();
            cardElement.fadeAndDelete(right);
        }
    }

    /**
     * Moves the cards behind the top one up and scales them while the top card is dragged.
     */
private CardElement.CardMovementListener cardMovementListener = new CardElement.CardMovementListener() {
        @Override
        public void onMove(View view, float percentage) {
            List<CardElement> otherEl = getOtherElements();
            // Depth starts at 1 because the dragged head card is not in otherEl.
            int i = 1;

            float absPerc = Math.abs(percentage);
            // The sign of percentage is dropped, so both drag directions move the stack alike, and
            // progress is capped at 40. At |percentage| 20, paddingMov = min(12*20/40, 12) = 6 and
            // scaleMov = min(0.03*20/40, 0.03) = 0.015. The second card therefore moves from 12 dp
            // to 6 dp and from scale 0.97 to 0.985. From 40 on it sits exactly where the top card
            // rests.
            float paddingMov = Math.min(PADDING * absPerc / 40f, PADDING);
            double scaleMov = Math.min(SCALE_FACTOR * absPerc/40, SCALE_FACTOR);
            for (CardElement elem : otherEl) {
                elem.setPadding(0, pixelUtil.dpToPx(PADDING * i - paddingMov, getContext()), 0, 0);
                float scale = new Double(1 - (SCALE_FACTOR * i - scaleMov)).floatValue();
                elem.setScaleX(scale);
                elem.setScaleY(scale);
                i++;
            }

        }
    };

    /**
     * Restyles the whole stack from queue position alone. Position 0 gets no padding and scale 1,
     * is unlocked, and receives the internal delete and movement listeners plus the outer click
     * listener. Deeper cards lose all three listeners, so a former top card stops reacting. It is
     * rerun after each change to the queue in reloadCards and in the delete listener.
     */
    private void initializeCards(){
        int i = 0;
        for (CardElement elem : displayedElements) {
            // only the top card can be interacted with
            elem.setLocked(i != 0);
            elem.setPadding(0, pixelUtil.dpToPx(PADDING * i, getContext()), 0, 0);
            float scale = new Double(1 - (SCALE_FACTOR * i)).floatValue();
            elem.setScaleX(scale);
            elem.setScaleY(scale);
            if (i != 0) {
                elem.setDeleteListener(null);
                elem.setCardMovementListener(null);
                elem.setOnClickListener(null);
            } else {
                elem.setDeleteListener(deleteListener);
                elem.setCardMovementListener(cardMovementListener);
                elem.setOnClickListener(outClickListener);
            }
            i++;
        }
    }


    /**
     * Created during field initialisation, after the RelativeLayout constructor has set the
     * context that getContext returns.
     */
    LayoutInflater inflater = LayoutInflater.from(getContext());


    /**
     * Creates a locked card with a 20 dp top margin and padding, centred horizontally, and appends
     * it to displayedElements only. It becomes a child view on the next
     * addViewsFromDisplayedElements and gets its final padding, scale and lock state from
     * initializeCards.
     */
    private CardElement buildCard(CardInfo cardInfo){
        CardElement element = new CardElement(getContext());

        element.setCardInfo(cardInfo);

        LayoutParams cardParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int twentydp = pixelUtil.dpToPx(20, getContext());
        cardParams.setMargins(0, twentydp, 0, 0);
        cardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        element.setLayoutParams(cardParams);
        element.setPadding(0, twentydp, 0, 0);
        element.setLocked(true);
        displayedElements.add(element);
        return element;
    }

    /**
     * This method gives the bottom edge of the cards.
     *
     * @return int
     */
    public int getBottomEdge() {
        // Measures a freshly created CardElement rather than a displayed card, so the result does
        // not depend on whether any card is shown. It adds 50 dp and then 60 dp, both converted to
        // pixels, to that height.
        CardElement cardElement = new CardElement(getContext());

        int height = cardElement.getCardHeight();
        int totalCardHeight = height + pixelUtil.dpToPx(50, getContext());
        int globalBottomMargin = 60;
        return pixelUtil.dpToPx(globalBottomMargin, getContext()) + totalCardHeight;
    }

    /**
     * Inflates the empty-state layout without attaching it and gives it the same 20 dp margin,
     * padding and centring as a real card.
     */
    private View buildEmptyCard(){
        View element = inflater.inflate(R.layout.element_card_empty, this, false);

        LayoutParams cardParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int twentydp = pixelUtil.dpToPx(20, getContext());
        cardParams.setMargins(0, twentydp, 0, 0);
        cardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        element.setLayoutParams(cardParams);
        element.setPadding(0, twentydp, 0, 0);
        return element;
    }

    /**
     * Runs when the top card reports its deletion. The view is removed and the queue head polled,
     * on the basis that the deleted card is the head. The next pending CardInfo, if any, is built
     * at the tail, and the views are re-added, fading in the new tail only when the stack is back
     * to three. initializeCards then promotes the new head before the outer listener is told.
     */
    private CardElement.DeleteListener deleteListener = new CardElement.DeleteListener() {
        @Override
        public void onDeleted(View view, boolean right) {
            removeView(view);
            displayedElements.poll();
            CardInfo cardInfo = cardInfos.poll();
            if (cardInfo!=null) {
                buildCard(cardInfo);
                addViewsFromDisplayedElements(displayedElements.size()==3);
            }

            initializeCards();
            if (outDeleteListener!=null){
                outDeleteListener.onDeleted(view, right);
            }
        }
    };

    /**
     * Collects every displayed card except the head, in queue order, so index 0 of the result is
     * stack depth 1.
     */
    private List<CardElement> getOtherElements(){
        List<CardElement> others = new LinkedList<CardElement>();
        int i = 0;
        for (CardElement element : displayedElements) {
            if (i!=0) others.add(element);
            i++;
        }

        return others;
    }



    /**
     * Head of the queue without removing it, or null when no card is shown.
     */
    public CardElement getTopCard(){
        return displayedElements.peek();
    }

    private LinkedList<CardInfo> cardInfos = new LinkedList<>();

    /**
     * Returns the live pending list, not a copy, so a caller's changes alter which cards come
     * next.
     */
    public List<CardInfo> getCardInfos() {
        return cardInfos;
    }

    /**
     * Replaces only the pending infos. Cards already displayed stay, and reloadCards just fills
     * free slots from the new list.
     */
    public void setCardInfos(List<CardInfo> cardInfos) {
        this.cardInfos.clear();
        this.cardInfos.addAll(cardInfos);
        reloadCards();
    }

    public void addCards(List<CardInfo> cards){
        cardInfos.addAll(cards);
        reloadCards();
    }

    /**
     * Fills the stack up to three from the front of cardInfos; with two cards shown, one info is
     * taken. Polls on an empty list return null and build nothing. The views are then re-added
     * without the fade and restyled.
     */
    private void reloadCards() {
        int size = displayedElements.size();
        for (int i = 0; i < 3 - size; i++) {
            CardInfo info = this.cardInfos.poll();
            if (info != null) {
                buildCard(info);
            }
        }

        addViewsFromDisplayedElements(false);
        initializeCards();
    }

    /**
     * Empties the displayed queue and the child views. Pending cardInfos are kept, so a later
     * reloadCards shows them.
     */
    public void clearAndRemoveEverything(){
        displayedElements.clear();
        removeAllViews();
    }

    /**
     * Returns a copy, so the caller cannot change the queue through it.
     */
    public LinkedList<CardElement> getDisplayedElements() {
        return new LinkedList<>(displayedElements);
    }

    /**
     * Re-adds every displayed card from scratch: all child views are removed, then the cards are
     * added tail first. lastElement is only picked when two or more cards exist, so a lone card is
     * never faded in.
     */
    private void addViewsFromDisplayedElements(boolean fadeLast){
        List<CardElement> reversed = new LinkedList<>(displayedElements);
        CardElement lastElement = null;
        if (reversed.size()>1) {
            lastElement = reversed.get(reversed.size() - 1);
        }
        // the top card has to be added last so it is drawn above the others
        Collections.reverse(reversed);
        removeAllViews();
        for (CardElement element: reversed) {
            if (lastElement!=null && fadeLast && lastElement.equals(element)){
                element.setAlpha(0);
                addView(element);
                element.animate().alpha(1).start();
            }
            else {
                addView(element);
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
