/*
 * Fixes the RequestResponse payload type to CompleteProfile for own profile.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.CompleteProfile;

public class MyProfileResponse extends RequestResponse<CompleteProfile>{
}
