/*
 * Tests the note list of NotepadActivity and the NotepadDetailActivity it opens: adding notes,
 * saving through the save button, the back button and the back key, opening a row, and long-press
 * delete with undo. Robolectric records the intents the list starts but does not run them, so each
 * detail screen is built from a recorded intent. After a detail screen saves, pausing and resuming
 * the list makes it show the stored titles. The database is then read back through a separate
 * DatabaseHelper.
 */
package uk.garledex.jnotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import uk.garledex.jnotepad.activities.NotepadActivity;
import uk.garledex.jnotepad.activities.NotepadDetailActivity;
import uk.garledex.jnotepad.database.DatabaseHelper;
import uk.garledex.jnotepad.fragments.NotepadCategoryFragment;
import uk.garledex.jnotepad.model.NotepadItemModel;

@RunWith(RobolectricTestRunner.class)
public class NotesTest
{
    private ActivityController<NotepadActivity> _controller;
    private NotepadActivity _activity;

    @Before
    public void start()
    {
        _controller = Robolectric.buildActivity(NotepadActivity.class).setup();
        _activity = _controller.get();
    }

    /**
     * Reads the item layout straight from the first attached NotepadCategoryFragment and fails the
     * test if no category page exists.
     */
    private LinearLayout rows()
    {
        for (Fragment f : _activity.getSupportFragmentManager().getFragments())
        {
            if (f instanceof NotepadCategoryFragment)
            {
                return ((NotepadCategoryFragment) f)._linearLayout_items;
            }
        }
        throw new AssertionError("no category page");
    }

    private String rowText(int index)
    {
        return ((TextView) rows().getChildAt(index).findViewWithTag("textView_item_name")).getText().toString();
    }

    private Intent addNote()
    {
        // The fab adds a note and starts its detail screen; the intent it started is returned.
        _activity.findViewById(R.id.fab).performClick();
        return shadowOf(_activity).getNextStartedActivity();
    }

    private List<NotepadItemModel> storedNotes()
    {
        // Category id 1 is read as the default category's id, which is where every note in these
        // tests is added.
        return new DatabaseHelper(_activity).getItemTable().getItems(1);
    }

    private NotepadDetailActivity open(Intent intent)
    {
        return Robolectric.buildActivity(NotepadDetailActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Adds two notes, gives the first a title and text, and returns to the list. */
    private void writeFirstOfTwoNotes(String title, String content)
    {
        Intent first = addNote();
        addNote();
        NotepadDetailActivity detail = open(first);
        type(detail, R.id.title_editText, title);
        type(detail, R.id.content_editText, content);
        // Going back saves the note, and pause().resume() makes the list show the new title.
        detail.onBackPressed();
        _controller.pause().resume();
    }

    @Test
    public void addingNotesShowsRowsAndOpensTheNewOneWithItsTitleSelected()
    {
        addNote();
        Intent opened = addNote();

        assertEquals(2, rows().getChildCount());
        List<NotepadItemModel> stored = storedNotes();
        assertEquals(2, stored.size());
        assertEquals(NotepadDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The second note stored is the one just added, and its intent carries its id and the new
        // flag.
        assertEquals(stored.get(1).getItemID(), opened.getIntExtra(NotepadDetailActivity.BUNDLE_ITEM_ID, -1));
        assertTrue(opened.getBooleanExtra(NotepadDetailActivity.BUNDLE_ITEM_IS_NEW, false));

        NotepadDetailActivity detail = open(opened);
        EditText title = (EditText) detail.findViewById(R.id.title_editText);
        // A new note's title starts as NewItemHint, focused and fully selected, so the first key
        // typed replaces it.
        assertEquals(_activity.getString(R.string.NewItemHint), title.getText().toString());
        assertTrue(title.hasFocus());
        assertEquals(0, title.getSelectionStart());
        assertEquals(title.length(), title.getSelectionEnd());
    }

    @Test
    public void saveButtonBackButtonAndBackKeyEachSaveTheNote()
    {
        Intent first = addNote();
        Intent second = addNote();

        NotepadDetailActivity detail = open(first);
        type(detail, R.id.title_editText, "Shopping");
        type(detail, R.id.content_editText, "Milk");
        // The save button stores the note, shows Saved and keeps the screen open.
        detail.findViewById(R.id.save_note).performClick();
        assertEquals(_activity.getString(R.string.Saved), text(detail, R.id.basebar_message));
        assertFalse(detail.isFinishing());
        // The content is changed after that save, so the stored "Milk, eggs" shows that the back
        // button saved again.
        type(detail, R.id.content_editText, "Milk, eggs");
        detail.findViewById(R.id.action_bar_bck_btn).performClick();
        assertTrue(detail.isFinishing());

        detail = open(second);
        type(detail, R.id.title_editText, "Books");
        type(detail, R.id.content_editText, "Dune");
        // The back key is sent as a down and up pair, the way a real key press arrives.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());

        List<NotepadItemModel> stored = storedNotes();
        // After both saves, Books is listed before Shopping even though it was added second, and
        // the rows follow the same order.
        assertEquals("Books", stored.get(0).getName());
        assertEquals("Dune", stored.get(0).getContent());
        assertEquals("Shopping", stored.get(1).getName());
        assertEquals("Milk, eggs", stored.get(1).getContent());

        _controller.pause().resume();
        assertEquals("Books", rowText(0));
        assertEquals("Shopping", rowText(1));
    }

    @Test
    public void tappingARowOpensThatNote()
    {
        writeFirstOfTwoNotes("A note", "Its text");

        rows().getChildAt(0).performClick();
        Intent opened = shadowOf(_activity).getNextStartedActivity();
        // The default of true means a missing extra would fail this check as well.
        assertFalse(opened.getBooleanExtra(NotepadDetailActivity.BUNDLE_ITEM_IS_NEW, true));
        NotepadDetailActivity detail = open(opened);
        assertEquals("A note", text(detail, R.id.title_editText));
        assertEquals("Its text", text(detail, R.id.content_editText));
    }

    @Test
    public void longPressDeletesANoteAndUndoPutsItBack()
    {
        writeFirstOfTwoNotes("A first", "kept text");
        assertEquals("A first", rowText(0));

        // A long press removes the note at once from both the list and the database, and offers
        // Undo on the base bar.
        rows().getChildAt(0).performLongClick();
        assertEquals(1, rows().getChildCount());
        assertEquals(1, storedNotes().size());
        assertEquals(_activity.getString(R.string.NoteDeleted), text(_activity, R.id.basebar_message));
        assertEquals(_activity.getString(R.string.Undo), text(_activity, R.id.basebar_action_textView));

        // Undo puts the note back at its old position with its title and content.
        _activity.findViewById(R.id.basebar_action).performClick();
        assertEquals(2, rows().getChildCount());
        assertEquals("A first", rowText(0));
        List<NotepadItemModel> stored = storedNotes();
        assertEquals(2, stored.size());
        assertEquals("A first", stored.get(0).getName());
        assertEquals("kept text", stored.get(0).getContent());
    }
}
