package uk.garledex.jnotepad.preferences;

import uk.garledex.jcommon.Helpers.PreferenceHelper;

/**
 * Helper class that can be used to gain access to the notepad settings.
 */
public class NotepadPreferenceHelper extends PreferenceHelper
{
 /**
  * Always returns true, so new items are treated as added at the top.
  */
 public static boolean getNewItemsAtTop() { return true; }
}
