package com.rendalio.enfree.duedate.helpers;

import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * Fades the tab icons: the selected tab's icon is opaque, the others half transparent, and while
 * the pager is dragged the two tabs involved cross-fade.
 */
public class TabAlphaHelper {

    /**
     * 255 is fully opaque and 128 about half. The 127 between them is the range used while
     * dragging.
     */
    private static final int SELECTED_ALPHA = 255;
    private static final int UNSELECTED_ALPHA = 128;

    public static void updateTabIconAlpha(TabLayout tabLayout, int selected) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            setIconAlpha(tabLayout, i, i == selected ? SELECTED_ALPHA : UNSELECTED_ALPHA);
        }
    }

    private static void setIconAlpha(TabLayout tabLayout, int position, int alpha) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // Tabs without an icon, and positions with no tab, are skipped.
        Drawable icon = tab == null ? null : tab.getIcon();
        if (icon != null) {
            icon.setAlpha(alpha);
        }
    }

    public static class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        private final TabLayout tabLayout;

        public TabPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Page `position` fades out as the next one fades in.
            int range = SELECTED_ALPHA - UNSELECTED_ALPHA;
            // With offset 0.5 the range gives (int) 63.5 = 63, so this tab gets 192 and the next
            // one 191.
            setIconAlpha(tabLayout, position, SELECTED_ALPHA - (int) (range * positionOffset));
            // On the last page position + 1 has no tab; getTabAt returns null there and
            // setIconAlpha skips it.
            setIconAlpha(tabLayout, position + 1, UNSELECTED_ALPHA + (int) (range * positionOffset));
        }

        @Override
        public void onPageSelected(int position) {
            // Sets every tab to its exact value, since truncation while dragging can leave icons
            // one step off.
            updateTabIconAlpha(tabLayout, position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
