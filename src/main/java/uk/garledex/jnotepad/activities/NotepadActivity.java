/*
 * Hosts the notepad's main screen in a NotepadMainFragment and forwards menu actions and lifecycle
 * events to that fragment's handler. The selected navigation index is written out in
 * onSaveInstanceState and handed back to the handler in onRestoreInstanceState. Every callback
 * after onCreate reaches the handler through _mainFragment, so onCreate must have created it
 * first; the platform calls onCreate before onRestoreInstanceState and onResume.
 */
package uk.garledex.jnotepad.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import uk.garledex.jcommon.activities.BaseActivity;
import uk.garledex.jnotepad.R;
import uk.garledex.jnotepad.fragments.NotepadMainFragment;
import uk.garledex.jnotepad.preferences.NotepadPreferenceActivity;

public class NotepadActivity extends BaseActivity {

    /**
     * Bundle key for the index of the selected navigation item.
     */
    private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";

    /**
     * A new instance is made on every onCreate, including recreation, so the selection is carried
     * over by index through the handler.
     */
    private NotepadMainFragment _mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _mainFragment = new NotepadMainFragment();
        setContentFragment(_mainFragment);
    }



    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key is only present when onSaveInstanceState stored it.
        if (savedInstanceState.containsKey(STATE_SELECTED_NAVIGATION_ITEM)) {
            int selected = savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_ITEM);
            _mainFragment.getHandler().setSelected(selected);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first start right after onCreate.
        _mainFragment.getHandler().refreshCurrentCategory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the handler's current selection so onRestoreInstanceState can select it again.
        int selected = _mainFragment.getHandler().getSelectedIdx();
        outState.putInt(STATE_SELECTED_NAVIGATION_ITEM, selected);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notepad, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True means this activity handled the item; any unknown id is left to the superclass.
        boolean retVal;
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent i = new Intent(this, NotepadPreferenceActivity.class);
            startActivity(i);
            retVal = true;
        } else if(id == R.id.action_add_category) {
            // Adding and deleting categories both go through dialogs owned by the fragment's
            // handler.
            _mainFragment.getHandler().showAddCategoryDialog();
            retVal = true;
        } else if(id == R.id.action_delete_category) {
            _mainFragment.getHandler().showDeleteCategoryDialog();
            retVal = true;
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

}
