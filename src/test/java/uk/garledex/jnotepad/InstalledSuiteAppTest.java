/*
 * Checks how the suite drawer and the first-start message behave once the other suite app is
 * installed, by registering its launcher activity in Robolectric's package manager before
 * NotepadActivity is built.
 */
package uk.garledex.jnotepad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.garledex.jnotepad.activities.NotepadActivity;

/** A class of its own: the suite's install state is read once, when its list is first built. */
@RunWith(RobolectricTestRunner.class)
public class InstalledSuiteAppTest
{
    @Test
    public void anInstalledSuiteAppIsLaunchedAndNotAdvertised()
    {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName todoMain = new ComponentName("uk.garledex.jtodo", "uk.garledex.jtodo.Main");
        shadowOf(pm).addActivityIfNotPresent(todoMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(todoMain, launcher);

        NotepadActivity activity = Robolectric.buildActivity(NotepadActivity.class).setup().get();
        // The first-start message that names a missing suite app stays empty because the app is
        // present.
        assertEquals("", ((TextView) activity.findViewById(R.id.basebar_message)).getText().toString());

        View todo = ((ViewGroup) activity.findViewById(R.id.j_applications)).getChildAt(0);
        assertEquals(View.GONE, todo.findViewById(R.id.status_text).getVisibility());
        // Tapping the entry now starts the app's own activity instead of a store page.
        todo.performClick();
        assertEquals(todoMain, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
