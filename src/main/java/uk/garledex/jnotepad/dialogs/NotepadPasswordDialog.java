/*
 * Asks the user for a password and reports the outcome to the host activity through
 * PasswordEnteredListener. The arguments Bundle decides two things: whether a matching
 * confirmation field is required, and whether a Clear Password button is offered. The button
 * handlers are attached only once the dialog is shown. This lets OK check the input, ask the
 * listener whether the password is accepted, and keep the dialog open with an error message until
 * it is. Cancel, Back and Clear each hide the keyboard, notify the listener and dismiss.
 */
package uk.garledex.jnotepad.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import uk.garledex.jcommon.Helpers.KeyboardHelper;
import uk.garledex.jcommon.Helpers.StringHelper;
import uk.garledex.jnotepad.R;

public class NotepadPasswordDialog extends DialogFragment
{
	/**
	 * These are Bundle keys for the boolean arguments. When confirmPassword is true, the second
	 * field is shown and must match. When clearPassword is true, a neutral button is added that
	 * calls clearPassword() on the listener.
	 */
	public static String confirmPasswordKey = "confirmPassword";
	public static String clearPasswordKey = "clearPassword";
	
	private EditText _password_entry;
	private EditText _password_confirm_entry;
	private TextView _textView_response;
	
	private boolean _confirmPassword = false;
	private boolean _clearPassword = false;
	private PasswordEnteredListener _listener;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host activity must implement PasswordEnteredListener; otherwise this cast throws a
		// ClassCastException when the dialog is attached.
		_listener = (PasswordEnteredListener)activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			// Get the layout inflater
		final LayoutInflater inflater = getActivity().getLayoutInflater();

		Bundle bundle = getArguments();
		
		if(bundle != null)
		{
			// The confirm flag is read before inflating so that the confirmation field's
			// visibility can be set right away; with no arguments it stays false and the field is
			// hidden.
			if(bundle.containsKey(confirmPasswordKey))
			{
				_confirmPassword = bundle.getBoolean(confirmPasswordKey);
			}
		}

			// Pass null as the parent view because its going in the dialog layout
		View dialogView = inflater.inflate(R.layout.notepad_password_dialog, null);

		_password_entry = (EditText)dialogView.findViewById(R.id.editText_password);
		_password_confirm_entry = (EditText)dialogView.findViewById(R.id.editText_password_confirm);
		_textView_response = (TextView)dialogView.findViewById(R.id.textView_response);

		if(_confirmPassword)
			_password_confirm_entry.setVisibility(View.VISIBLE);
		else
			_password_confirm_entry.setVisibility(View.GONE);

		KeyboardHelper.showKeyboard(_password_entry);

		// The buttons get null listeners here because the real ones are attached in onShow. Those
		// listeners dismiss only on success, so a wrong entry leaves the dialog open.
		builder.setMessage(R.string.PasswordTitle)
		.setView(dialogView)
		.setPositiveButton(R.string.Ok, null)
		.setNegativeButton(R.string.Cancel, null);

		if(bundle != null)
		{
			if(bundle.containsKey(clearPasswordKey))
			{
				_clearPassword = bundle.getBoolean(clearPasswordKey);
			}
		}
		
		if(_clearPassword)
		{
			builder.setNeutralButton(R.string.ClearPassword, null);
		}
		
			// Create the AlertDialog object and return it
		final AlertDialog alertDialog = builder.create();
		// A touch outside cannot close the dialog. Cancel and Back are the ways out that tell the
		// listener cancelled().
		alertDialog.setCanceledOnTouchOutside(false);

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{

			@Override
			public void onShow(DialogInterface dialog)
			{
				// AlertDialog buttons exist only once the dialog is shown, which is why they are
				// looked up inside OnShowListener.
				Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

					// If the user presses 'ok' button
				okButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						String password = _password_entry.getText().toString();
						String confirmPassword = _password_confirm_entry.getText().toString();

						// The checks run in this order: an empty password gives PasswordEmpty; in
						// confirm mode, an empty or different confirmation gives
						// PasswordConfirmIncorrect; a listener rejection gives PasswordIncorrect.
						// For example, "abc" with confirmation "abd" stops at the mismatch, and
						// the listener is never asked.
						if(StringHelper.isNullOrEmpty(password))
						{
							setError(R.string.PasswordEmpty);
						}
						else
						{
							if(_confirmPassword)
							{
								if(StringHelper.isNullOrEmpty(confirmPassword))
								{
									setError(R.string.PasswordConfirmIncorrect);
									return;
								}
								
								if(!password.equals(confirmPassword))
								{
									setError(R.string.PasswordConfirmIncorrect);
									return;
								}
							}
							
							if(_listener != null)
							{
								// The listener decides whether the password is accepted; false
								// keeps the dialog open. With no listener, any non-empty password
								// that passes the confirmation check dismisses the dialog.
								boolean passwordCorrect = _listener.passwordEntered(password);
								
								if(!passwordCorrect)
								{
									setError(R.string.PasswordIncorrect);
									return;
								}
							}
							
							KeyboardHelper.hideKeyboard(_password_entry);
							alertDialog.dismiss();
						}
					}
				});

				Button cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

					// If the user presses 'cancel' button
				cancelButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						KeyboardHelper.hideKeyboard(_password_entry);
						
						if(_listener != null)
						{
							_listener.cancelled();
						}
						
						alertDialog.dismiss();
					}
				});
				
				// The same flag that added the neutral button guards this lookup, so the clear
				// listener is attached only when that button exists.
				if(_clearPassword)
				{
					Button clearButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
					
						// If the user presses 'clear password' button
					clearButton.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							KeyboardHelper.hideKeyboard(_password_entry);
							
							if(_listener != null)
							{
								_listener.clearPassword();
							}
							
							alertDialog.dismiss();
						}
					});
				}
			}
		});

		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// This hides the keyboard on every dismissal, including ones that don't come from
				// these buttons.
				KeyboardHelper.hideKeyboard(_password_entry);
				alertDialog.dismiss();
			}
		});
		
		// This returns false, so Back still gets its default handling after cancelled() is called
		// here, once, as the key is released.
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
				{
					KeyboardHelper.hideKeyboard(_password_entry);
					
					if(_listener != null)
					{
						_listener.cancelled();
					}
					
					alertDialog.dismiss();
				}

				return false;
			}
		});

		return alertDialog;
	}

	/**
	 * Every error clears both fields, so the user has to retype the password and its confirmation.
	 * It then shows the message and moves focus back to the first field.
	 */
	private void setError(int error)
	{
		_password_entry.setText(null);
		_password_confirm_entry.setText(null);
		_textView_response.setText(error);
		_textView_response.setVisibility(View.VISIBLE);
		_password_entry.requestFocus();
	}

	/**
	 * passwordEntered returns whether the password is accepted. cancelled is called from the
	 * Cancel button and from Back. clearPassword is called only from the neutral button.
	 */
	public interface PasswordEnteredListener
	{
		void cancelled();
		void clearPassword();
		boolean passwordEntered(String password);
	}
}
