/*
 * Returns one of three profile drawable ids, picked by Random.nextInt over the array length, so
 * each has a one-in-three chance. Each instance holds its own Random, and the constructor is
 * injectable.
 */
package com.sytanex.roommates.util;

import com.sytanex.roommates.R;

import java.util.Random;

import javax.inject.Inject;

/**
 * Picks one of the profile header backgrounds at random.
 */
public class RandomBackgroundChooser {
    private static final int[] BACKGROUNDS = {R.drawable.bg_profile_1, R.drawable.bg_profile_2, R.drawable.bg_profile_3};

    private final Random random = new Random();

    @Inject
    public RandomBackgroundChooser() {
    }

    public int getRandomBackgroundResource() {
        return BACKGROUNDS[random.nextInt(BACKGROUNDS.length)];
    }
}
