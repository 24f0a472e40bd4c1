/*
 * Drives the first-run info pager. One test checks that the pages appear only on the first start
 * and that their start button hands over to the main screen. The other test opens each page's
 * tell-me-more dialog and checks which bundled HTML it loads. Both tests reach a page's views
 * through page, which moves the pager and runs the main looper so that the page fragment exists
 * before it is looked up.
 */
package com.priratra.hurleysurf.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.priratra.hurleysurfapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesActivityTest {

    /**
     * Runs everything queued on the paused main looper, so that posted fragment transactions and
     * dialog shows take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View page(InfoPagesActivity a, int n) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.infoPager);
        // The switch has no smooth scroll, so the single idle that follows is enough for the page
        // to be in place.
        pager.setCurrentItem(n, false);
        idle();
        // The tag has the form the support library's FragmentPagerAdapter gives each page
        // fragment: pager id, then item id. Page n is found only while item ids equal positions. A
        // page that is not attached gives null here and a NullPointerException on the next line.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.infoPager + ":" + n);
        return f.getView();
    }

    @Test
    public void firstStartShowsThePagesWhoseButtonOpensTheMainScreenThenLaterStartsGoStraightThere() {
        InfoPagesActivity first = Robolectric.buildActivity(InfoPagesActivity.class).setup().get();
        assertFalse(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        page(first, 0).findViewById(R.id.infoStart).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A second build in the same test behaves differently, so the first run's completion is
        // remembered beyond that activity. This build sets no pager view, starts the main screen
        // at once and finishes.
        InfoPagesActivity later = Robolectric.buildActivity(InfoPagesActivity.class).setup().get();
        assertNull(later.findViewById(R.id.infoPager));
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void tellMeMoreShowsEachPagesBundledTextAndCloses() {
        InfoPagesActivity a = Robolectric.buildActivity(InfoPagesActivity.class).setup().get();
        // Each pair holds a pager position, then an asset number, so position 1 must load
        // tell_me_more_1.html.
        int[][] pages = {{1, 1}, {2, 2}};
        for (int[] p : pages) {
            page(a, p[0]).findViewById(R.id.infoTellMore).performClick();
            idle();
            DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("telldialog");
            assertTrue(dialog.getDialog().isShowing());
            WebView web = (WebView) dialog.getDialog().findViewById(R.id.tellMoreWeb);
            assertEquals("file:///android_asset/tell_me_more_" + p[1] + ".html", shadowOf(web).getLastLoadedUrl());

            dialog.getDialog().findViewById(R.id.tellMoreClose).performClick();
            idle();
            // Passes whether closing dropped the dialog or only hid it.
            assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        }
        // Skip on the last page opens the main screen as well
        page(a, 2).findViewById(R.id.infoSkip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
