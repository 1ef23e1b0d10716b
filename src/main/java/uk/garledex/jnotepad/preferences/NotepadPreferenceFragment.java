/*
 * Fills the settings screen from the settings XML resource and handles clicks on its
 * help-translate entry, passing them to PreferenceHelper.helpTranslate.
 */
package uk.garledex.jnotepad.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import uk.garledex.jcommon.Helpers.PreferenceHelper;
import uk.garledex.jnotepad.R;

public class NotepadPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener
{
 private final String prefKeyHelpTranslate = "pref_key_help_translate";

 @Override
 public void onCreate( Bundle savedInstanceState )
 {
  super.onCreate( savedInstanceState );

  addPreferencesFromResource( R.xml.settings );

  // Set up preference click events
  Preference helpTranslatePref = findPreference( prefKeyHelpTranslate );
  helpTranslatePref.setOnPreferenceClickListener( this );
 }

 @Override
 public boolean onPreferenceClick( Preference preference )
 {
  boolean handled;
  // Returning true marks the click as consumed. Any other key returns false, so the default
  // preference handling still runs.
  if ( preference.getKey().equals( prefKeyHelpTranslate ) )
  {
   PreferenceHelper.helpTranslate();
   handled = true;
  }
  else
   handled = false;

  return handled;
 }
}
