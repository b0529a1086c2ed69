package com.rendalio.enfree.duedate;

/**
 * Attribute sets the custom views read with obtainStyledAttributes; each array is sorted by attr
 * id and a view reads its values by index.
 */
public final class AttrIds {

    public static final class FabStyleable {

        /**
         * 0: the swatch colour.
         */
        public static final int[] ThemeView = {R.attr.color};
    }
}
