/*
 * Strips emoji code points from inserted text before it reaches the field.
 */
package com.drateren.wiget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (and their joiners and variation selectors) from typed or pasted text.
 */
public class EmojiFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String text = source.subSequence(start, end).toString();
		StringBuilder kept = new StringBuilder();
		boolean removed = false;
		// Steps by code point, so a surrogate pair such as U+1F600 is tested and dropped as one
		// character; e.g. "a", U+1F600, "b" becomes "ab".
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			if (isEmoji(cp)) {
				removed = true;
			} else {
				kept.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		// null keeps the input as it is
		return removed ? kept.toString() : null;
	}

	/**
	 * Ranges are inclusive; the joiner, variation selector and keycap mark are dropped too, so no
	 * pieces of a combined emoji are left behind.
	 */
	private static boolean isEmoji(int cp) {
		return (cp >= 0x1F000 && cp <= 0x1FAFF) // pictographs, emoticons, flags, symbols
				|| (cp >= 0x2600 && cp <= 0x27BF) // misc symbols, dingbats
				|| (cp >= 0x2B00 && cp <= 0x2BFF) // arrows and stars
				|| (cp >= 0xE0000 && cp <= 0xE007F) // tag characters
				|| cp == 0x200D || cp == 0xFE0F || cp == 0x20E3;
	}
}
