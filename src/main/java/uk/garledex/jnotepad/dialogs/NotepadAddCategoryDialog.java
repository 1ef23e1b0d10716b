package uk.garledex.jnotepad.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import uk.garledex.jcommon.Helpers.ContextHelper;
import uk.garledex.jcommon.Helpers.KeyboardHelper;
import uk.garledex.jnotepad.R;
import uk.garledex.jnotepad.adapters.NotepadCategoryHandler;

/**
 * Dialog that asks for a new category name. The handler must be set before OK is pressed, or
 * nothing is added.
 */
public class NotepadAddCategoryDialog extends DialogFragment implements DialogInterface.OnClickListener
{
	private EditText _editText_category_name;
	private NotepadCategoryHandler _handler;

	public void setHandler(NotepadCategoryHandler handler)
	{
		_handler = handler;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

			// Pass null as the parent view because its going in the dialog layout
		View view = inflater.inflate(R.layout.notepad_add_category_dialog, null);

		_editText_category_name = (EditText)view.findViewById(R.id.editText_todo_category);

		// The keyboard is shown as soon as the dialog is built. Both buttons hide it again in
		// onClick.
		KeyboardHelper.showKeyboard(_editText_category_name);

		builder.setMessage(R.string.AddCategory)
		.setView(view)
		.setPositiveButton(R.string.Ok, this)
		.setNegativeButton(R.string.Cancel, this);

		return builder.create();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Dialog d = getDialog();

		if(d != null)
			d.setOnDismissListener(new DialogInterface.OnDismissListener()
			{

				@Override
				public void onDismiss(DialogInterface dialog)
				{
					// This runs on every dismissal, whatever the button. If a handler is set and no
					// categories exist it adds a default one, so the list is never left empty after
					// this dialog closes.
					if(_handler != null && _handler.getModel().getCategories().size() <= 0)
						_handler.addCategory(ContextHelper.getActivity().getString(R.string.NewItemHint));
				}
			});
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		String catName = _editText_category_name.getText().toString();

		if(which == DialogInterface.BUTTON_POSITIVE && _handler != null)
		{
			// An empty name adds nothing, but the dialog still closes. A name of only spaces is
			// not empty, so it is added.
			if(!catName.isEmpty())
			{
				_handler.addCategory(catName);
			}
		}

		KeyboardHelper.hideKeyboard(_editText_category_name);
		dismiss();
	}
}
