/*
 * Multi-letter arrangements. Preferences store their ordinals, so the constant order matters.
 */
package com.vellarel.layout;

public enum MultiLetterLayout {
	QWERTY_LIKE,
	OLD_3_X_4;

}
