/*
 * Empty Serializable type that gives a profile's location field an object to hold.
 */
package com.sytanex.roommates.model;

import java.io.Serializable;

public class Location implements Serializable {
}
