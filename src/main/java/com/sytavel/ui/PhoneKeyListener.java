/*
 * Input filter for the recommendation phone field. It brings up the phone keyboard and lets
 * through only the characters listed in ACCEPTED.
 */
package com.sytavel.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Phone number field: digits, with commas between several numbers and the hyphens and spaces that
 * are stripped before sending.
 */
class PhoneKeyListener extends NumberKeyListener {
    final RecommendMessage activity;

    /**
     * Digits, plus comma, hyphen and space. Any other typed or pasted character is dropped.
     */
    private static final char[] ACCEPTED = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ',', '-', ' '};

    PhoneKeyListener(RecommendMessage recommendMessage) {
        this.activity = recommendMessage;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        // Asks for the phone-style keypad, not the full keyboard.
        return InputType.TYPE_CLASS_PHONE;
    }
}
