/*
 * Robolectric tests of AnimationTopBar, a bar with three tabs bound to a ViewPager, and of
 * ColorTranslation. setUp lays the bar out at exactly 1080 × 150 px so that tab positions are real
 * numbers. It gives the pager three pages that are bare Integers and never match a view, which is
 * enough to switch pages. The tests check that taps reach the pager and the page listener, that
 * binding rejects a missing or adapterless pager, and that selecting a page leaves the tabs where
 * scrolling put them.
 */
package com.SydaVex.discolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.telrivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationTopBarTest {
    private AnimationTopBar bar;
    private ViewPager pager;
    /**
     * -1 means onPageSelected has not run yet.
     */
    private int selected = -1;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new AnimationTopBar(activity);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 150);
        pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 3;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                return position;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            public boolean isViewFromObject(View view, Object object) {
                return false;
            }
        });
    }

    @Test
    public void tappingATabSelectsItsPage() {
        bar.setViewPager(pager);
        bar.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                selected = position;
            }
        });
        // The listener was set on the bar, not on the pager, yet it still receives the tapped
        // tab's page.
        bar.findViewById(R.id.bar_right).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, bar.getCurrentItem());
        assertEquals(2, selected);
        bar.findViewById(R.id.bar_center).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void bindingNeedsAPagerWithAnAdapter() {
        try {
            // No pager is bound yet, so this has to throw.
            bar.setCurrentItem(1);
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            bar.setViewPager(new ViewPager(bar.getContext()));
            fail();
        } catch (IllegalStateException expected) {
        }
        // The two-argument form also moves the pager to the given page.
        bar.setViewPager(pager, 2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void selectingAPageKeepsTheTabsWhereScrollingLeftThem() {
        View[] tabs = {bar.findViewById(R.id.bar_left), bar.findViewById(R.id.bar_center),
                bar.findViewById(R.id.bar_right)};
        for (int page : new int[] {0, 2}) {
            // Offset 0 and 0 px: the pager resting exactly on this page.
            bar.onPageScrolled(page, 0f, 0);
            float[] scrolled = {tabs[0].getX(), tabs[1].getX(), tabs[2].getX()};
            bar.onPageSelected(page);
            for (int i = 0; i < 3; i++) {
                // Positions may differ by up to half a pixel.
                assertEquals("page " + page + " tab " + i, scrolled[i], tabs[i].getX(), 0.5f);
            }
        }
        int childWidth = tabs[0].getWidth();
        bar.onPageScrolled(1, 0f, 0);
        // At rest on the middle page the center tab is centered: 540 is half of 1080, minus half
        // the tab width with integer division.
        assertEquals(540 - childWidth / 2, tabs[1].getX(), 0.5f);
    }

    @Test
    public void colorTranslationBlendsEachChannel() {
        // Each channel, alpha included, goes from 0 to 255 at fraction 0.5; 127.5 truncates to
        // 0x7F. At fraction 0 the first color comes back unchanged.
        assertEquals(0x7F7F7F7F, ColorTranslation.translation(0x00000000, 0xFFFFFFFF, 0.5f));
        assertEquals(0xFF102030, ColorTranslation.translation(0xFF102030, 0x00000000, 0f));
    }
}
