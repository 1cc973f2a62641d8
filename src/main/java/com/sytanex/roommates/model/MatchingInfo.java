package com.sytanex.roommates.model;

/**
 * A candidate of the explore cards, with the same fields as a profile.
 */
public class MatchingInfo extends CompleteProfile {
}
