/*
 * On a fresh database, the activity starts with one default category, named NewItemHint, selected
 * in the spinner and shown as the only pager page.
 */
package uk.garledex.jnotepad;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.garledex.jnotepad.activities.NotepadActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void firstStartShowsTheDefaultCategory()
    {
        NotepadActivity activity = Robolectric.buildActivity(NotepadActivity.class).setup().get();
        String defaultName = activity.getString(R.string.NewItemHint);

        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_cat);
        assertEquals(defaultName, spinner.getSelectedItem());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(defaultName, pager.getAdapter().getPageTitle(0));
    }
}
