/*
 * Abstract hook for reset notifications, with a no-op implementation as the default.
 */
package com.sromku.common;

abstract public class Callback {
    abstract public void onReset();

    public static class NoOpCallback extends Callback {
        @Override
        public void onReset() {
        }
    }
}
