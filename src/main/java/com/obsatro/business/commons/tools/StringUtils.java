/*
 * Static helpers for null-safe text checks, for joining strings with fallbacks, and for building
 * bulleted spannable text. The has-text checks come in trimmed and untrimmed forms.
 */
package com.obsatro.business.commons.tools;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;

import com.obsatro.business.commons.api.DistanceUnit;

public class StringUtils {
	public static boolean hasMinMaxLen(int minLen, int maxLen, String src) {
		boolean result = false;

		if (src == null)
			return false;

		// Trimming happens before the length check. So "  ab " counts as length 2 and passes for a
		// range of 1 to 3, while all-whitespace input fails even with minLen 0.
		src = src.trim();

		int len = src.length();

		if (hasTextNoTrim(src) && len >= minLen && len <= maxLen) {
			result = true;
		}
		return result;
	}

	public static boolean hasText(String src) {
		return src != null && src.trim().length() > 0;
	}

	public static String text(String text, String defaultText) {
		if (!hasText(text)) {
			return defaultText;
		} else {
			return text;
		}
	}

	public static boolean hasTextNoTrim(String src) {
		return src != null && src.length() > 0;
	}

	public static boolean haveAllTextNoTrim(String... params) {
		for (String str : params) {
			if (!hasTextNoTrim(str)) {
				return false;
			}
		}

		return true;
	}

	public static boolean hasNoTextNoTrim(String src) {
		return src == null || src.length() == 0;
	}

	public static boolean hasNoText(CharSequence src) {
		return src == null || src.toString().trim().length() == 0;
	}

	public static String toString(String... params) {
		String toString = "<empty>";

		if (params != null && params.length > 0) {
			StringBuilder builder = new StringBuilder();

			for (String p : params) {
				// Every element gets a leading comma, and substring(1) drops the first one, so
				// ("a", null) gives "a,null".
				builder.append(",");
				builder.append(p);
			}

			toString = builder.substring(1);
		}

		return toString;
	}

	public static String concat(String delimiter, boolean ignoreNullOrEmpty, String... params) {
		// With ignoreNullOrEmpty, ("-", true, "a", null, "b") gives "a-b". If every element is
		// skipped, the result is the empty string rather than "<empty>".
		String toString = "<empty>";

		if (params != null && params.length > 0) {
			StringBuilder builder = new StringBuilder();
			boolean first = true;

			for (String p : params) {
				if (ignoreNullOrEmpty && (p == null || p.isEmpty())) {
					continue;
				}

				if (!first) {
					builder.append(delimiter);
				}

				first = false;

				builder.append(p);
			}

			toString = builder.toString();
		}

		return toString;
	}

	public static String getIntAsStringOrDefault(Integer value, String defValue) {
		if (value == null) {
			return defValue;
		} else {
			return value + "";
		}
	}


	public static String formatDistance(Context ctx, DistanceUnit du, Long l) {
		// The unit supplies a string resource id, and the value is passed as its single format
		// argument.
		return ctx.getString(du.distanceUnitWithValueTextResId, (Object) l);
	}

	public static CharSequence createBulletListFrom(int margin, String... strings) {
		return createBulletListFrom(null, margin, strings);
	}

	public static CharSequence createBulletListFrom(String title, int margin, String... strings) {
		CharSequence text = null;

		if (strings == null || strings.length == 0) {
			text = new SpannableString("");
		} else {
			for (String string : strings) {
				if (text == null) {
					SpannableString spannableString = new SpannableString(string + "\n");
					// The bullet covers the text but not the appended newline, which only
					// separates the items.
					spannableString.setSpan(new BulletSpan(margin), 0, string.length(), 0);
					text = spannableString;
				} else {
					SpannableString spannableString = new SpannableString(string + "\n");
					spannableString.setSpan(new BulletSpan(margin), 0, string.length(), 0);

					// Each item is concatenated onto everything built so far, and the earlier
					// spans are kept.
					text = new SpannableString(TextUtils.concat(text, spannableString));
				}
			}
		}

		if (StringUtils.hasText(title)) {
			// The title goes first, without a bullet. With no strings and no title, the result is
			// an empty SpannableString.
			text = new SpannableString(TextUtils.concat(title + "\n", text));
		}

		return text;
	}

	public static String getStringOrDefault(String string, String defValue) {
		if (string == null) {
			return defValue;
		}

		return string;
	}
}
