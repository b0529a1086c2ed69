/*
 * Global switch, off by default; ServiceLocator reads it to choose its logger.
 */
package com.sromku.common;

public class Flags {
    public static boolean enabled = false;
}
