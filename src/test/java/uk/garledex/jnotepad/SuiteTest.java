/*
 * Tests the drawer listing the app suite and the first-start message: the order and status of the
 * entries, what tapping each one starts, closing the drawer on pause, showing the message only
 * once, and a restored activity listing each app once. Drawer slides run only as frames are drawn,
 * so settle() draws the window while advancing the main looper's clock.
 */
package uk.garledex.jnotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import uk.garledex.jcommon.activities.BaseActivity;
import uk.garledex.jnotepad.activities.NotepadActivity;

@RunWith(RobolectricTestRunner.class)
public class SuiteTest
{
    /** A suite app's activity that keeps its state on recreation, as BaseActivity's own does. */
    public static class KeepsStateActivity extends BaseActivity
    {
    }

    private static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the drawer's slide run: it moves a step on each frame that is drawn. */
    private static void settle(View view)
    {
        // Draws into a bitmap the size of the view; 30 frames of 20 ms advance the clock by 600
        // ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view.draw(canvas);
        }
    }

    @Test
    public void theDrawerListsTheSuiteAndOpensStorePagesAndTheSite()
    {
        ActivityController<NotepadActivity> controller = Robolectric.buildActivity(NotepadActivity.class).setup();
        NotepadActivity activity = controller.get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View slide = activity.findViewById(R.id.action_bar_slide_btn);

        // The same button opens and then closes the drawer.
        slide.performClick();
        settle(activity.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        slide.performClick();
        settle(activity.getWindow().getDecorView());
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        ViewGroup apps = (ViewGroup) activity.findViewById(R.id.j_applications);
        assertEquals(3, apps.getChildCount());
        View todo = apps.getChildAt(0), notepad = apps.getChildAt(1), time = apps.getChildAt(2);
        assertEquals(activity.getString(R.string.app_name_todo), text(todo, R.id.app_entry_name));
        assertEquals(activity.getString(R.string.NotInstalled), text(todo, R.id.status_text));
        assertNotNull(((ImageView) todo.findViewById(R.id.app_entry_icon)).getDrawable());
        assertEquals(activity.getString(R.string.app_name_notepad), text(notepad, R.id.app_entry_name));
        assertEquals(View.GONE, notepad.findViewById(R.id.status_text).getVisibility());
        assertEquals(activity.getString(R.string.ComingSoon), text(time, R.id.status_text));

        // Drops any intent started earlier, so the null check that follows sees only these clicks.
        shadowOf(activity).getNextStartedActivity();
        notepad.performClick();
        time.performClick();
        // Tapping this app's own entry or an entry that is coming soon starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        todo.performClick();
        // A suite app that is not installed opens its store page by package name.
        assertEquals("market://details?id=uk.garledex.jtodo", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.text_dev_site).performClick();
        assertEquals(activity.getString(R.string.app_url), shadowOf(activity).getNextStartedActivity().getDataString());

        drawer.openDrawer(Gravity.LEFT);
        settle(activity.getWindow().getDecorView());
        // Pausing closes a drawer that is open.
        controller.pause();
        settle(activity.getWindow().getDecorView());
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void theFirstStartOnceNamesTheSuiteAppThatIsNotInstalled()
    {
        NotepadActivity activity = Robolectric.buildActivity(NotepadActivity.class).setup().get();
        assertEquals(activity.getString(R.string.app_name_todo) + " " + activity.getString(R.string.IsNowAvailable),
                text(activity.getWindow().getDecorView(), R.id.basebar_message));
        assertEquals(activity.getString(R.string.Download), text(activity.getWindow().getDecorView(), R.id.basebar_action_textView));

        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.basebar_action).performClick();
        assertEquals("market://details?id=uk.garledex.jtodo", shadowOf(activity).getNextStartedActivity().getDataString());

        // A second activity shows no message, so it appears only once.
        activity = Robolectric.buildActivity(NotepadActivity.class).setup().get();
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.basebar_message));
    }

    @Test
    public void theDrawerListsEachAppOnceAfterTheFrameworkRestoresIt()
    {
        // KeepsStateActivity restores its saved state when recreated, and the list must still hold
        // three entries after that rather than a second set.
        ActivityController<KeepsStateActivity> controller = Robolectric.buildActivity(KeepsStateActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup apps = (ViewGroup) controller.get().findViewById(R.id.j_applications);
        assertEquals(3, apps.getChildCount());
        assertEquals(controller.get().getString(R.string.app_name_time), text(apps.getChildAt(2), R.id.app_entry_name));
    }
}
