/*
 * Fixes the RequestResponse payload type to Void, so no payload.
 */
package com.sytanex.roommates.model.responses;

public class RegistrationIdResponse  extends RequestResponse<Void> {
}
