/*
 * Shows one category's notes as rows in a vertical layout, building one NotepadItemFragment per
 * item model. Tapping a row opens the detail activity, and a long press removes the note. Removal
 * remembers the item and its row position, then shows an Undo message in the base bar with this
 * fragment as the action target. Undo puts the item back into the model and the layout. setModel
 * or newInstance must supply the model and handler before the view is created.
 */
package uk.garledex.jnotepad.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import uk.garledex.jcommon.activities.BaseBarHandler;
import uk.garledex.jnotepad.R;
import uk.garledex.jnotepad.activities.NotepadDetailActivity;
import uk.garledex.jnotepad.adapters.NotepadCategoryHandler;
import uk.garledex.jnotepad.model.NotepadCategoryModel;
import uk.garledex.jnotepad.model.NotepadItemModel;

public class NotepadCategoryFragment extends Fragment implements BaseBarHandler.BaseBarActionClicked
{
	private NotepadCategoryModel _model;
	private NotepadCategoryHandler _handler;
	public LinearLayout _linearLayout_items;
	private NotepadItemModel _recentRemoval;
	/**
	 * Only one removal is remembered at a time. A second removal before undo overwrites both this
	 * index and the stored item.
	 */
	private int _recentRemovalIndex;

	public static NotepadCategoryFragment newInstance(NotepadCategoryHandler handler, NotepadCategoryModel model)
	{
	    NotepadCategoryFragment frag = new NotepadCategoryFragment();
	    frag.setModel(handler, model);
	    return frag;
	}

	public void setModel(NotepadCategoryHandler handler, NotepadCategoryModel model)
	{
		_model = model;
		_handler = handler;
	}
	
	public NotepadCategoryModel getModel()
	{
		return _model;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.notepad_category_fragment, container, false);
		_linearLayout_items = (LinearLayout)v.findViewById(R.id.notepad_linear_layout);

		displayItemList();

		return v;
	}

	public void displayItemList()
	{
		// The layout is cleared first so that calling this again doesn't duplicate rows. A null
		// model leaves the list empty.
		_linearLayout_items.removeAllViews();

		if(_model != null)
		{
			for(NotepadItemModel itemModel : _model.getItems())
			{
				addNotepadItem(itemModel, false);
			}
		}
	}

	public void addNotepadItem()
	{
		// The model creates the new item, the item's row is appended at the end, and the detail
		// screen opens with isNew set to true.
		NotepadItemModel item = _model.addItem();
		addNotepadItem(item, false);
		goToNotepadItem(item, true);
	}

	public void addNotepadItem(NotepadItemModel model, boolean recentRemoval)
	{
		NotepadItemFragment view = new NotepadItemFragment(getActivity(), model, this);

		if(recentRemoval)
			_linearLayout_items.addView(view, _recentRemovalIndex);
		else
			_linearLayout_items.addView(view);
	}

	public void removeNotepadItem(NotepadItemFragment view, NotepadItemModel model)
	{
		_recentRemoval = model;
		// The index is read before removeView, because once the view is removed indexOfChild would
		// no longer find it.
		_recentRemovalIndex = _linearLayout_items.indexOfChild(view);
		
		_model.removeItem(model);
		_linearLayout_items.removeView(view);

		// Passing this as the listener makes the Undo action call actionClicked below.
		_handler.getBaseBarHandler().setBaseBarMessage(getString(R.string.NoteDeleted), getString(R.string.Undo), 3500, this);
	}

	public void goToNotepadItem(NotepadItemModel item, boolean isNew)
	{
		Intent openItem = new Intent(getActivity(), NotepadDetailActivity.class);
		openItem.putExtra(NotepadDetailActivity.BUNDLE_ITEM_ID, item.getItemID());
		openItem.putExtra(NotepadDetailActivity.BUNDLE_ITEM_IS_NEW, isNew);
		startActivity(openItem);
	}

	@Override
	public void actionClicked()
	{
		// The view is reinserted at the saved index. For example, removing the second of three
		// rows records index 1, and undo puts that row back at position 1.
		_model.addItem(_recentRemoval);
		addNotepadItem(_recentRemoval, true);
	}
}
