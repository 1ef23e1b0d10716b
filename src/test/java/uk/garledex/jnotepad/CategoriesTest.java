/*
 * Tests, on Robolectric, how NotepadActivity manages note categories: adding them through the menu
 * dialog or the spinner's last entry, deleting one together with its notes, recreating the default
 * category when none is left, and keeping the spinner and pager in step across recreation. Each
 * test builds a new activity in start() and checks both the views and what the DatabaseHelper
 * reads back. The helpers run the main looper before and after each dialog step, so dialog
 * fragments are attached before they are looked up and button handlers have finished before
 * anything is asserted.
 */
package uk.garledex.jnotepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import uk.garledex.jnotepad.activities.NotepadActivity;
import uk.garledex.jnotepad.database.DatabaseHelper;
import uk.garledex.jnotepad.model.NotepadCategoryModel;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest
{
    /**
     * Kept so the last test can recreate the activity and then fetch the new instance from it.
     */
    private ActivityController<NotepadActivity> _controller;
    private NotepadActivity _activity;
    /**
     * A separate helper on the same activity, used only to read back what the UI stored.
     */
    private DatabaseHelper _dbh;

    @Before
    public void start()
    {
        _controller = Robolectric.buildActivity(NotepadActivity.class).setup();
        _activity = _controller.get();
        _dbh = new DatabaseHelper(_activity);
    }

    private Spinner spinner()
    {
        return (Spinner) _activity.findViewById(R.id.spinner_cat);
    }

    private ViewPager pager()
    {
        return (ViewPager) _activity.findViewById(R.id.pager);
    }

    /**
     * DialogFragment.show() commits its transaction on the main looper, so the looper is run
     * before the lookup; this returns null when no fragment with the tag is attached.
     */
    private AlertDialog dialog(String tag)
    {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) _activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private void click(AlertDialog dialog, int button)
    {
        dialog.getButton(button).performClick();
        // Running the looper after the click lets the dialog's handler and any work it posts
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addCategory(String name)
    {
        // Opens the add dialog from the menu, types the name and confirms it.
        shadowOf(_activity).clickMenuItem(R.id.action_add_category);
        AlertDialog dialog = dialog("AddCategoryFragment");
        ((EditText) dialog.findViewById(R.id.editText_todo_category)).setText(name);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    private List<NotepadCategoryModel> stored()
    {
        return _dbh.getCategoryTable().getCategories();
    }

    @Test
    public void addingACategorySelectsItInSpinnerAndPager()
    {
        addCategory("Work");

        // Worked counts: the default category plus Work gives 2 stored, the spinner has 3 entries
        // because the add entry follows the 2 categories, and the pager has 2 pages with Work
        // current at index 1.
        assertEquals(2, stored().size());
        assertEquals("Work", stored().get(1).getCategoryName());
        assertEquals(3, spinner().getCount());
        assertEquals("Work", spinner().getSelectedItem());
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Work", pager().getAdapter().getPageTitle(1));
    }

    @Test
    public void theSpinnersLastEntryOpensTheDialogAndAnEmptyNameAddsNothing()
    {
        // Selecting the last entry, which is the add entry, opens the dialog, and the spinner
        // falls back to position 0 rather than staying on that entry.
        spinner().setSelection(spinner().getCount() - 1);
        AlertDialog dialog = dialog("AddCategoryFragment");
        assertNotNull(dialog);
        assertEquals(0, spinner().getSelectedItemPosition());

        // Confirming with the name field left empty stores nothing, so the counts stay at 1
        // category and 2 spinner entries.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, stored().size());
        assertEquals(2, spinner().getCount());
    }

    @Test
    public void deletingACategoryRemovesItAndItsNotesAndCancelKeepsIt() throws Exception
    {
        addCategory("Work");
        NotepadCategoryModel work = stored().get(1);
        // Each fab click adds a note to the current page's category, which is Work because adding
        // it selected it.
        _activity.findViewById(R.id.fab).performClick();
        _activity.findViewById(R.id.fab).performClick();
        assertEquals(2, _dbh.getItemTable().getItems(work.getID()).size());

        shadowOf(_activity).clickMenuItem(R.id.action_delete_category);
        // Cancelling the delete dialog keeps both categories.
        click(dialog("DeleteCategoryFragment"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, stored().size());

        shadowOf(_activity).clickMenuItem(R.id.action_delete_category);
        AlertDialog dialog = dialog("DeleteCategoryFragment");
        assertEquals(_activity.getString(R.string.DeleteCategoryQuestion), shadowOf(dialog).getTitle().toString());
        // Confirming deletes the current category, which is Work, along with its two notes.
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals(1, stored().size());
        assertEquals(_activity.getString(R.string.NewItemHint), stored().get(0).getCategoryName());
        assertEquals(0, _dbh.getItemTable().getItems(work.getID()).size());
        assertEquals(2, spinner().getCount());
        assertEquals(1, pager().getAdapter().getCount());
    }

    @Test
    public void closingTheAddDialogWithNoCategoryLeftAddsTheDefaultOne()
    {
        shadowOf(_activity).clickMenuItem(R.id.action_delete_category);
        // Deleting the default category while it is the only one leaves the table empty.
        click(dialog("DeleteCategoryFragment"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, stored().size());

        // The spinner's only entry is now " + Add category", so the dialog opens by itself.
        click(dialog("AddCategoryFragment"), AlertDialog.BUTTON_NEGATIVE);

        // Cancelling the add dialog with no category left brings the default one back under the
        // NewItemHint name.
        assertEquals(1, stored().size());
        assertEquals(_activity.getString(R.string.NewItemHint), spinner().getSelectedItem());
        assertEquals(1, pager().getAdapter().getCount());
    }

    @Test
    public void spinnerAndPagerFollowEachOtherAndTheSelectionSurvivesRecreation()
    {
        addCategory("Work");
        addCategory("Home");

        // The spinner's selection moves the pager.
        spinner().setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager().getCurrentItem());

        // The pager's page moves the spinner.
        pager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", spinner().getSelectedItem());

        // recreate() replaces the activity, so the field is refreshed and the looper run before
        // the restored selection is read.
        _controller.recreate();
        _activity = _controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", spinner().getSelectedItem());
        assertEquals(2, pager().getCurrentItem());
    }
}
