/*
 * A single row in a category's note list. The row inflates its own layout and displays the item's
 * name. It passes a tap back to the owning category fragment to open the note, and a long press to
 * remove it.
 */
package uk.garledex.jnotepad.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.garledex.jnotepad.R;
import uk.garledex.jnotepad.model.NotepadItemModel;

public class NotepadItemFragment extends RelativeLayout implements View.OnLongClickListener, View.OnClickListener
{
	private NotepadItemModel _model;
	private NotepadCategoryFragment _category;
	private View _view;

	private TextView _item_name;

	public NotepadItemFragment(Context context, NotepadItemModel m, NotepadCategoryFragment category)
	{
		super(context);
		_model = m;
		_category = category;

		// The row fills the parent's width and wraps its height, with small top and bottom
		// margins. Its minimum height comes from a dimension resource.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		setLayoutParams(lp);

		setMinimumHeight((int)getResources().getDimension(R.dimen.item_height_large));

		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_view = li.inflate(R.layout.notepad_list_item_fragment, this, true);

		// The name view is found by tag rather than by id. If no view carries the tag, the name is
		// simply left unset.
		_item_name = (TextView)_view.findViewWithTag("textView_item_name");

		// When the model is null, no listeners are attached, so the row ignores taps and long
		// presses.
		if(_model != null)
		{
			if(_item_name != null)
				_item_name.setText(_model.getName());

			_view.setLongClickable(true);
			_view.setOnClickListener(this);
			_view.setOnLongClickListener(this);
		}
	}

	public NotepadItemModel getModel()
	{
		return _model;
	}

	@Override
	public void onClick(View v)
	{
		_category.goToNotepadItem(_model, false);
	}

	@Override
	public boolean onLongClick(View view)
	{
		_category.removeNotepadItem(this, _model);
		// Returning true consumes the long press, so a plain click does not fire after the row has
		// been removed.
		return true;
	}
}
