package com.sytanex.roommates.bus.events;

/**
 * DownloadMessagesEvent
 */
public class DownloadMessagesEvent {
}
