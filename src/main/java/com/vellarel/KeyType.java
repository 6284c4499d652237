package com.vellarel;

/**
 * The kinds of key a layout can contain.
 */
public enum KeyType {
    REGULAR,
    MULTI_KEY,
    MULTI_KEY_SMALL}   // Multi key is smaller
