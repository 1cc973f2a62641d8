/*
 * Fixes the RequestResponse payload type to AuthToken for authentication replies.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.AuthToken;

public class AuthResponse extends RequestResponse<AuthToken> {
}
