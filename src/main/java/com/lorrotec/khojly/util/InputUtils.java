package com.lorrotec.khojly.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Helpers for text input filters.
 */
public class InputUtils {

    /** Returns an InputFilter that forces uppercase as the user types. */
    public static InputFilter uppercaseFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning a non-null value replaces the typed or pasted text, which is only the
                // start..end range of source. Only characters are uppercased; the span styling of
                // source is not kept.
                return source == null ? null : source.subSequence(start, end).toString().toUpperCase();
            }
        };
    }
}
