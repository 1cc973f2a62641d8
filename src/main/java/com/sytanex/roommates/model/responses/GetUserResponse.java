/*
 * Fixes the RequestResponse payload type to CompleteProfile for user lookups.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.CompleteProfile;

public class GetUserResponse extends RequestResponse<CompleteProfile> {
}
