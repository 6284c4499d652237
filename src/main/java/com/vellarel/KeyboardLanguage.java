package com.vellarel;

/**
 * Available keyboard languages.
 */
public enum KeyboardLanguage {
	/**
	 * PL is the only language that applies the keep-accents preference.
	 */
	PL, EN, DE;
}
