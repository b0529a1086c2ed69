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

        /**
         * 0: the layout the fab inflates.
         */
        public static final int[] Fab = {R.attr.fabLayout};

        /**
         * 0: current cell colour, 1: future cell colour, 2: past cell colour, 3: grid mode.
         */
        public static final int[] TimeGridView = {R.attr.currentColor, R.attr.futureColor, R.attr.pastColor,
                R.attr.gridMode};

        /**
         * 0: whether the row holds a "+N" count view for its last slot.
         */
        public static final int[] PartGalleryRegularImagesContainerView = {R.attr.hasCountHolder};
    }
}
