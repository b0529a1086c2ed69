/*
 * Maps a right-answer ratio to a medal, each with a display color and a minimum ratio. getMedal
 * checks the thresholds from highest to lowest and returns the first one met, so the getRatio
 * values must stay descending from GOLD to PASS.
 */
package com.sromku.common.models.quiz;

import android.graphics.Color;

public enum QuizMedal {

    GOLD {
        @Override
        public int asColor() {
            return Color.parseColor("#42bd41");
        }
        
        @Override
        public float getRatio() {
            return 1.0f;
        }
    }, 
    
    SILVER {
        @Override
        public int asColor() {
            return Color.parseColor("#42bd41");
        }
        
        @Override
        public float getRatio() {
            return 0.8f;
        }
    },
    
    BRONZE {
        @Override
        public int asColor() {
            return Color.parseColor("#42bd41");
        }
        
        @Override
        public float getRatio() {
            return 0.6f;
        }
    },
    
    PASS {
        @Override
        public int asColor() {
            return Color.parseColor("#F6BA32");
        }
        
        @Override
        public float getRatio() {
            return 0.4f;
        }
    },
    
    FAIL {
        @Override
        public int asColor() {
            return Color.RED;
        }
        
        @Override
        public float getRatio() {
            return 0.0f;
        }
    };
    
    public abstract int asColor();
    public abstract float getRatio();
    
    /**
     * E.g. 0.75 fails GOLD at 1.0 and SILVER at 0.8 but meets BRONZE at 0.6; only a ratio of 1.0
     * gets GOLD, and anything below 0.4 falls through to FAIL.
     */
    public static QuizMedal getMedal(float rate) {
        if (rate >= GOLD.getRatio()) {
            return GOLD;
        }
        
        if (rate >= SILVER.getRatio()) {
            return SILVER;
        }
        
        if (rate >= BRONZE.getRatio()) {
            return BRONZE;
        }
        
        if (rate >= PASS.getRatio()) {
            return PASS;
        }
        
        return FAIL;
    }
}
