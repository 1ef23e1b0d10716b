/*
 * Shows a yes/no dialog for deleting a category. Only when OK is pressed, and only if a handler
 * has been set, does it ask that handler to remove the category at the stored index. Either button
 * closes the dialog.
 */
package uk.garledex.jnotepad.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import uk.garledex.jnotepad.R;
import uk.garledex.jnotepad.adapters.NotepadCategoryHandler;

public class NotepadDeleteCategoryDialog extends DialogFragment implements DialogInterface.OnClickListener
{
	private NotepadCategoryHandler _handler;
	/**
	 * Index handed to removeCategory. It stays 0 unless setCurrentItem is called before the user
	 * presses OK.
	 */
	private int _currentItem;

	public void setCurrentItem(int item)
	{
		_currentItem = item;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.DeleteCategoryQuestion).setMessage(R.string.DeleteCategoryDescription);

		builder.setPositiveButton(R.string.Ok, this);
		builder.setNegativeButton(R.string.Cancel, this);

		return builder.create();
	}

	public void setHandler(NotepadCategoryHandler handler)
	{
		_handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		if(which == DialogInterface.BUTTON_POSITIVE && _handler != null)
		{
			_handler.removeCategory(_currentItem);
		}

		dismiss();
	}
}
