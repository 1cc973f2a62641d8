package com.sytanex.roommates.bus.events;

/**
 * CloseEvent
 */
public class CloseEvent {
}
