/*
 * Global UI switches: an animation toggle and a scale factor, both mutable statics.
 */
package com.sytavel;

public class UiConfig {
    public static boolean animationEnabled = true;
    public static float scaleFactor = 0.78f;
}
