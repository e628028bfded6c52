/*
 * Replaces the framework's delayed masking with a view over the source text in which every
 * character reads as MASK. The wrapper keeps only a reference to the source, so its length follows
 * the text as it changes, and no character of the source is ever returned.
 */
package com.evtavik.google.tv.common.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Masks every character of a password field at once, the last typed one included.
 */
public class MyPasswordTransformationMethod extends PasswordTransformationMethod {
    private static final char MASK = '\u25CF';

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private static class MaskedCharSequence implements CharSequence {
        private final CharSequence mSource;

        MaskedCharSequence(CharSequence source) {
            mSource = source;
        }

        @Override
        public char charAt(int index) {
            return MASK;
        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Masks the matching slice, so subSequence(2, 5) gives three MASK characters.
            return new MaskedCharSequence(mSource.subSequence(start, end));
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(length());
            for (int i = 0; i < length(); i++) {
                sb.append(MASK);
            }
            return sb.toString();
        }
    }
}
