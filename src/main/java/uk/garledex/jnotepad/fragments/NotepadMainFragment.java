/*
 * The main screen of the notepad. It creates the database helper and NotepadModel, loads the
 * stored data, and builds a NotepadCategoryHandler from the activity's spinner, the pager, a dummy
 * view and the base bar handler. The floating action button is routed to this fragment, and each
 * press adds a note through the handler. setBaseActivity must run before onCreateView, because the
 * view setup reads the base bar handler from the stored activity.
 */
package uk.garledex.jnotepad.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.garledex.jcommon.activities.BaseActivity;
import uk.garledex.jcommon.activities.BaseMainFragment;
import uk.garledex.jnotepad.R;
import uk.garledex.jnotepad.activities.NotepadActivity;
import uk.garledex.jnotepad.adapters.NotepadCategoryHandler;
import uk.garledex.jnotepad.database.DatabaseHelper;
import uk.garledex.jnotepad.model.NotepadModel;

public class NotepadMainFragment extends BaseMainFragment implements View.OnClickListener
{
    private BaseActivity _baseActivity;

    private NotepadCategoryHandler _handler;
    private ViewPager _viewPager;
    private View _dummyView;
   
    private NotepadModel _model;

    @Override
    public void setBaseActivity(BaseActivity act)
    {
        _baseActivity = act;
        // Registers this fragment as the floating action button's click listener, so presses reach
        // onClick below.
        _baseActivity.getFloatingActionButton().setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.notepad_main_fragment, container, false);

        _viewPager = (ViewPager)v.findViewById(R.id.pager);
        _dummyView = v.findViewById(R.id.dummy_view);
        
        // The host activity must be a NotepadActivity, because the handler needs its spinner.
        NotepadActivity act = (NotepadActivity)getActivity();

        DatabaseHelper dbh = new DatabaseHelper(act);
        
        _model = new NotepadModel(dbh);
        // read() runs before the handler is built, so the model already holds the stored data when
        // it is handed over.
        _model.read();
        
        _handler = new NotepadCategoryHandler(act, getFragmentManager(), _model, act.getSpinner(), _viewPager, _dummyView, _baseActivity.getBaseBarHandler());

        return v;
    }

    @Override
    public void onClick(View v)
    {
        // Only clicks from the view with id fab add an item; any other view is ignored.
        if(v.getId() == R.id.fab)
        {
            _handler.addNotepadItem();
        }
    }

    public NotepadCategoryHandler getHandler()
    {
        return _handler;
    }
}
