package com.sromku.common.dates;

/**
 * Text about a date; Result is what a lookup returns.
 */
public class DateText {

    public static class Result {
    }
}
