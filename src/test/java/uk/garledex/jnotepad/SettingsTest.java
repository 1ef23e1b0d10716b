/*
 * Walks the settings screen: it is opened from the main menu, its first entry starts a VIEW intent
 * to the translate page, and both the action bar's back button and the back key finish it.
 */
package uk.garledex.jnotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.garledex.jnotepad.activities.NotepadActivity;
import uk.garledex.jnotepad.preferences.NotepadPreferenceActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    @Test
    public void settingsOpenFromTheMenuOfferTheTranslateLinkAndClose()
    {
        NotepadActivity main = Robolectric.buildActivity(NotepadActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The started intent is kept and reused to build the settings screen twice.
        assertEquals(NotepadPreferenceActivity.class.getName(), opened.getComponent().getClassName());

        NotepadPreferenceActivity settings = Robolectric.buildActivity(NotepadPreferenceActivity.class, opened).setup().get();
        assertEquals(settings.getString(R.string.Preferences), ((TextView) settings.findViewById(R.id.action_bar_title)).getText().toString());
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Clicking the first list entry starts the translate link, and main's shadow sees that
        // intent too.
        list.performItemClick(null, 0, 0);
        Intent translate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, translate.getAction());
        assertTrue(translate.getDataString().endsWith("#translate"));

        settings.findViewById(R.id.action_bar_bck_btn).performClick();
        assertTrue(settings.isFinishing());

        // A fresh instance is built because the first one is already finishing.
        settings = Robolectric.buildActivity(NotepadPreferenceActivity.class, opened).setup().get();
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
    }
}
