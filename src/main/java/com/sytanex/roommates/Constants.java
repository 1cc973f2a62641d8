/*
 * Holds one constant, the base HTTPS URL of the backend API, ending in a slash.
 */
package com.sytanex.roommates;

public class Constants {

    public static final String BASE_URL = "https://backend.example/api/";
}
