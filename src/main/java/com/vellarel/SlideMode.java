package com.vellarel;

/**
 * Defines how a key is operated: as a small regular key or as a big sliding key
 */
public enum SlideMode {
    SMALL_REGULAR,
    BIG_SLIDING,
    BIG_SLIDING_TAPPING}
