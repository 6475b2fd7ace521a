/*
 * Holds the single raw resource ID, beep, under type byte 0x05.
 */
package com.oblavio.ui;

public final class R$raw {
    public static final int beep=0x7f050000;
  }
