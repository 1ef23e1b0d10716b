/*
 * Shows and hides the soft keyboard through one shared InputMethodManager, which setActivity must
 * set first because every other method dereferences it.
 */
package uk.garledex.jcommon.Helpers;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper
{
    private static InputMethodManager _imm;

    public static void setActivity(Context act)
    {
        _imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(final EditText text)
    {
        _imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
    }

    public static void showKeyboard(final EditText text)
    {
        // The focus request and the show call run 100 ms later on the view's own message queue,
        // not immediately.
        text.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                text.requestFocus();
                _imm.showSoftInput(text, 0);
            }

        }, 100L);
    }

    public static void showKeyboard()
    {
        // This is a toggle: it forces the keyboard up if it is hidden and hides it if it is
        // already shown.
        _imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
