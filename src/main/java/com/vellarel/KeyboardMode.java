/*
 * Lists the four keyboard modes: two letter modes and two symbol modes.
 */
package com.vellarel;

/**
 * Keyboard modes.
 */
public enum KeyboardMode {
	LETTERS, LETTERS_ACC, SYMBOLS, SYMBOLS_SHIFTED;
}
