package com.sromku.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Converts weights and lengths between metric and imperial units; unknown unit strings fall back
 * as each method describes.
 */
public class UnitConverter {

    public static float poundsToGrams(float value) {
        // DecimalFormat rounds half-even to two decimals, e.g. 1 lb gives 453.592, stored as
        // 453.59.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        float grams = value * 453.592f;
        // The format keeps a point decimal separator whatever the default locale, as parseFloat
        // needs.
        String roundGrams = df.format(grams);
        return Float.parseFloat(roundGrams);
    }

    public static float gramsToPounds(float value) {
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Example: 1000 g times 0.00220462 gives 2.20462, which rounds to 2.2.
        float pounds = value * 0.00220462f;
        String roundPounds = df.format(pounds);
        return Float.parseFloat(roundPounds);
    }

    public static float gramsToKilograms(float grams) {
        return grams / 1000f;
    }

    public static float kilogramsToGrams(float kilograms) {
        return kilograms * 1000f;
    }

    /**
     * Convert between grams and unit-di-jour. If pounds, round to 2 decimal places
     */
    public static float fromGrams(long grams, String targetUnit) {
        float converted;

        // A null unit throws NullPointerException; any unrecognised unit returns the grams
        // unchanged.
        switch (targetUnit) {
            case "kg":
                converted = gramsToKilograms(grams);
                break;

            case "pound":
                converted = gramsToPounds(grams);
                break;

            default:
                converted = grams;
                break;
        }

        return converted;
    }

    /**
     * Convert between a unit-di-jour and grams. If pounds, round to 2 decimal places
     */
    public static long toGrams(float value, String sourceUnit) {
        float converted;

        // Any unrecognised unit treats the value as grams already.
        switch (sourceUnit) {
            case "kg":
                converted = kilogramsToGrams(value);
                break;

            case "pound":
                converted = poundsToGrams(value);
                break;

            default:
                converted = value;
                break;
        }

        // The cast truncates toward zero, so 0.9999 kg gives 999 g, not 1000.
        return (long) converted;
    }

    public static float toCentimeters(float value, String sourceUnit) {
        switch (sourceUnit) {
            case "inch":
                // convert inches to cm
                value = value * 2.54f;
                break;

            case "centimeter":
                // already in desired unit of measure
                break;

            // Unknown units give 0 rather than the input value.
            default:
                return 0;
        }

        return value;
    }

    public static float fromCentimeters(float value, String targetUnit) {
        switch (targetUnit) {
            case "inch":
                // convert cm to inches
                value = value * 0.39370078f;
                break;

            case "centimeter":
                // already in desired unit of measure
                break;

            // Unknown units give 0 rather than the input value.
            default:
                return 0;
        }

        return value;
    }

}
