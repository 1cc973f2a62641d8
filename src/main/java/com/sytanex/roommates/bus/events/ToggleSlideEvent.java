package com.sytanex.roommates.bus.events;

import java.io.Serializable;

/**
 * ToggleSlideEvent
 */
public class ToggleSlideEvent implements Serializable {
}
