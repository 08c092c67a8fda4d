/*
 * Replacement for the TextDrawable library's ColorGenerator: the app only names MATERIAL.
 */
package com.PeterOla.TextDrawable.util;

public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator();
}
