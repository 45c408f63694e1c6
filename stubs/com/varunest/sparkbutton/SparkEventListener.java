package com.varunest.sparkbutton;

import android.widget.ImageView;

/**
 * Stand-in for SparkButton's click listener (com.varunest.sparkbutton, not on Maven Central): told
 * the button's new checked state after each tap.
 */
public interface SparkEventListener {
    void onEvent(ImageView button, boolean buttonState);
}
