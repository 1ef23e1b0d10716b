/*
 * Tests note passwords: setting one through the detail screen's dialog, which stores the SHA-256
 * hash and encrypts the content, reopening a locked note with the right or the wrong password,
 * cancelling, clearing the password, and CryptoHelper's own round trip and hash rules. Each test
 * starts from one new note in the default category and keeps that note's intent, so the same note
 * can be reopened and read back by its id. Dialogs are found by their fragment tag after running
 * the main looper.
 */
package uk.garledex.jnotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.garledex.jcommon.Helpers.CryptoHelper;
import uk.garledex.jnotepad.activities.NotepadActivity;
import uk.garledex.jnotepad.activities.NotepadDetailActivity;
import uk.garledex.jnotepad.database.DatabaseHelper;
import uk.garledex.jnotepad.database.NotepadItemTable;
import uk.garledex.jnotepad.model.NotepadItemModel;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest
{
    private NotepadActivity _activity;
    private Intent _note;

    @Before
    public void addNote()
    {
        _activity = Robolectric.buildActivity(NotepadActivity.class).setup().get();
        _activity.findViewById(R.id.fab).performClick();
        // The note's intent is kept so every helper can reopen the same note or read it back by
        // its id.
        _note = shadowOf(_activity).getNextStartedActivity();
    }

    private NotepadDetailActivity open()
    {
        NotepadDetailActivity detail = Robolectric.buildActivity(NotepadDetailActivity.class, _note).setup().get();
        // A locked note shows its password dialog through a fragment transaction, so the looper is
        // run before the screen is used.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static AlertDialog dialog(NotepadDetailActivity detail)
    {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("PasswordDialog");
        // Returns null when no password dialog is attached, which is how an unlocked note is
        // detected.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private static void enter(AlertDialog dialog, String password, String confirm, int button)
    {
        ((EditText) dialog.findViewById(R.id.editText_password)).setText(password);
        ((EditText) dialog.findViewById(R.id.editText_password_confirm)).setText(confirm);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String response(AlertDialog dialog)
    {
        return ((TextView) dialog.findViewById(R.id.textView_response)).getText().toString();
    }

    private static String text(NotepadDetailActivity detail, int id)
    {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private NotepadItemModel stored()
    {
        // Reads the note back by the id carried in its intent, with -1 if the extra is missing.
        return new DatabaseHelper(_activity).getItemTable().getItem(_note.getIntExtra(NotepadDetailActivity.BUNDLE_ITEM_ID, -1));
    }

    private void lock(String password)
    {
        NotepadDetailActivity detail = open();
        ((EditText) detail.findViewById(R.id.title_editText)).setText("Bank");
        ((EditText) detail.findViewById(R.id.content_editText)).setText("PIN 1234");
        detail.findViewById(R.id.btn_password).performClick();
        AlertDialog dialog = dialog(detail);
        // The confirm field is shown when a new password is being set.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.editText_password_confirm).getVisibility());

        // Empty, unconfirmed and mismatched entries each leave the dialog open with a response
        // text; only a matching pair closes it, and going back then saves the note.
        enter(dialog, "", "", AlertDialog.BUTTON_POSITIVE);
        assertEquals(_activity.getString(R.string.PasswordEmpty), response(dialog));
        enter(dialog, password, "", AlertDialog.BUTTON_POSITIVE);
        assertEquals(_activity.getString(R.string.PasswordConfirmIncorrect), response(dialog));
        enter(dialog, password, password + "x", AlertDialog.BUTTON_POSITIVE);
        assertEquals(_activity.getString(R.string.PasswordConfirmIncorrect), response(dialog));
        assertTrue(dialog.isShowing());

        enter(dialog, password, password, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        detail.onBackPressed();
    }

    @Test
    public void lockingStoresTheHashAndTheContentEncrypted() throws Exception
    {
        lock("secret");

        NotepadItemModel stored = stored();
        assertEquals(CryptoHelper.computeHash("secret"), stored.getHashedPassword());
        // The stored content is cipher text, yet it decrypts with the same password.
        assertNotEquals("PIN 1234", stored.getContent());
        assertEquals("PIN 1234", CryptoHelper.decrypt("secret", stored.getContent()));
    }

    @Test
    public void savingALockedNoteTwiceEncryptsItOnce() throws Exception
    {
        NotepadItemTable table = new DatabaseHelper(_activity).getItemTable();
        NotepadItemModel note = stored();
        note.setContent("PIN 1234");
        note.setPassword("secret");
        // Saving the same locked model twice must not encrypt text that is already encrypted: one
        // decryption with decryptNote gives the plain text back.
        table.updateItem(note);
        table.updateItem(note);

        NotepadItemModel reopened = stored();
        assertTrue(reopened.decryptNote("secret"));
        assertEquals("PIN 1234", reopened.getContent());
    }

    @Test
    public void aLockedNoteOpensWithTheRightPasswordOnly()
    {
        lock("secret");

        NotepadDetailActivity detail = open();
        AlertDialog dialog = dialog(detail);
        // Until it is unlocked, a locked note shows empty content.
        assertEquals("", text(detail, R.id.content_editText));
        enter(dialog, "wrong", "", AlertDialog.BUTTON_POSITIVE);
        // A wrong password keeps the dialog open and reports PasswordIncorrect.
        assertEquals(_activity.getString(R.string.PasswordIncorrect), response(dialog));
        assertTrue(dialog.isShowing());

        enter(dialog, "secret", "", AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertFalse(detail.isFinishing());
        assertEquals("Bank", text(detail, R.id.title_editText));
        assertEquals("PIN 1234", text(detail, R.id.content_editText));
    }

    @Test
    public void cancellingThePasswordClosesTheNote() throws Exception
    {
        lock("secret");

        NotepadDetailActivity detail = open();
        // The negative button finishes the screen and leaves the stored content encrypted.
        dialog(detail).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(detail.isFinishing());
        assertEquals("PIN 1234", CryptoHelper.decrypt("secret", stored().getContent()));
    }

    @Test
    public void clearingThePasswordLeavesTheNoteUnlocked()
    {
        lock("secret");
        NotepadDetailActivity detail = open();
        enter(dialog(detail), "secret", "", AlertDialog.BUTTON_POSITIVE);

        detail.findViewById(R.id.btn_password).performClick();
        // The neutral button clears the password; after going back, the hash is empty, the content
        // is stored as plain text and the note opens without a dialog.
        dialog(detail).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        detail.onBackPressed();

        assertEquals("", stored().getHashedPassword());
        assertEquals("PIN 1234", stored().getContent());
        detail = open();
        assertNull(dialog(detail));
        assertEquals("PIN 1234", text(detail, R.id.content_editText));
    }

    @Test
    public void onlyTheSamePasswordDecrypts() throws Exception
    {
        // Non-ASCII letters and a newline survive the round trip, since both directions use UTF-8.
        String encrypted = CryptoHelper.encrypt("secret", "Zürich\nline two");
        assertEquals("Zürich\nline two", CryptoHelper.decrypt("secret", encrypted));
        try
        {
            // A password that differs only in case fails the GCM tag check and throws
            // AEADBadTagException; if it decrypted instead, the AssertionError fails the test.
            CryptoHelper.decrypt("Secret", encrypted);
            throw new AssertionError("decrypted with another password");
        }
        catch (javax.crypto.AEADBadTagException expected)
        {
        }
    }

    @Test
    public void onlyAnEmptyPasswordHasAnEmptyHash() throws Exception
    {
        assertEquals("", CryptoHelper.computeHash(""));
        // 64 hex characters are the 32 bytes of a SHA-256 digest.
        assertEquals(64, CryptoHelper.computeHash("secret").length());
        assertNotEquals(CryptoHelper.computeHash("secret"), CryptoHelper.computeHash("Secret"));
    }
}
