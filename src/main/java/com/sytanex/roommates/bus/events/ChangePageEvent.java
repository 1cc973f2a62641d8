/*
 * Event naming a target page position; animation starts true and stays so unless setAnimation
 * changes it afterwards.
 */
package com.sytanex.roommates.bus.events;

/**
 * ChangePageEvent
 */
public class ChangePageEvent {
    private final int pos;
    private boolean animation = true;

    public ChangePageEvent(int position){
        pos = position;
    }

    public int getPos() {
        return pos;
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }
}
