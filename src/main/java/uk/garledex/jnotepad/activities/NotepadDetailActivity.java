/*
 * Edits a single note loaded from the database by the id in the launching intent's extras. The
 * title and content fields are copied into the model and written back whenever a field loses
 * focus, and also on save, on the toolbar back button and on system back. An encrypted note stays
 * blank until the NotepadPasswordDialog result reaches passwordEntered, which decrypts it and
 * redraws the fields. The same dialog, opened from the password button, sets or clears the note's
 * password. Focus changes also swap the input type and show or hide the keyboard.
 */
package uk.garledex.jnotepad.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import uk.garledex.jcommon.Helpers.ContextHelper;
import uk.garledex.jcommon.Helpers.KeyboardHelper;
import uk.garledex.jcommon.Helpers.SDKHelper;
import uk.garledex.jcommon.Helpers.StringHelper;
import uk.garledex.jcommon.Helpers.ViewHelper;
import uk.garledex.jcommon.activities.BaseBarHandler;
import uk.garledex.jnotepad.R;
import uk.garledex.jnotepad.database.DatabaseHelper;
import uk.garledex.jnotepad.dialogs.NotepadPasswordDialog;
import uk.garledex.jnotepad.model.NotepadItemModel;

public class NotepadDetailActivity extends ActionBarActivity implements View.OnFocusChangeListener, TextView.OnEditorActionListener, View.OnClickListener, NotepadPasswordDialog.PasswordEnteredListener {


    /**
     * Input type while a field is being edited: text with sentence capitals and autocorrect.
     */
    private final int focusedTextInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
    /**
     * Input type set by UnFocus once a field loses focus.
     */
    private final int unfocusedTextInputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

    /**
     * Both keys are read from getIntent().getExtras() without a null check, so the launching
     * intent must carry an extras bundle.
     */
    public static final String BUNDLE_ITEM_ID = "Item_ID";
    public static final String BUNDLE_ITEM_IS_NEW = "Is_New";

    /**
     * Null when no item id was passed; readModel, updateModel and writeModel do nothing in that
     * case.
     */
    private NotepadItemModel _model;

    private DatabaseHelper _dbh;

    private EditText _title_editText;
    private EditText _content_editText;

    private ImageButton _back_button;
    private ImageButton _password_button;

    private FloatingActionButton _save_button;

    private BaseBarHandler _baseBarHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notepad_item_fragment);

        ContextHelper.setActivity(this);

        _dbh = new DatabaseHelper(this);

        boolean isNew = false;
        if(getIntent().getExtras().containsKey(BUNDLE_ITEM_ID)){
            int itemId = getIntent().getExtras().getInt(BUNDLE_ITEM_ID);
            loadItemModel(itemId);
        }

        if(getIntent().getExtras().containsKey(BUNDLE_ITEM_IS_NEW)) {
            isNew = getIntent().getExtras().getBoolean(BUNDLE_ITEM_IS_NEW);
        }

        setupActionBar();

        _baseBarHandler = new BaseBarHandler(findViewById(R.id.basebar));

        _save_button = (FloatingActionButton)findViewById(R.id.save_note);
        _save_button.setOnClickListener(this);

        _title_editText = (EditText)findViewById(R.id.title_editText);
        _content_editText = (EditText)findViewById(R.id.content_editText);

        _title_editText.setOnFocusChangeListener(this);
        _title_editText.setOnEditorActionListener(this);

        _password_button = (ImageButton)findViewById(R.id.btn_password);
        _password_button.setOnClickListener(this);
        ViewHelper.extendHitZone(_password_button, 32, 32, 32, 32);

        // Must come after the field and password-button lookups, since it writes into those views.
        readModel();

        // A new note focuses the title and selects it all, so typing replaces it. An existing note
        // goes straight to the content. Either request goes through onFocusChange into Focus.
        if(isNew) {
            _title_editText.requestFocus();
            _title_editText.selectAll();
        } else {
            _content_editText.requestFocus();
        }

        ContextHelper.setEnterExitAnimations(this);
    }



    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        _back_button = (ImageButton)findViewById(R.id.action_bar_bck_btn);
        _back_button.setOnClickListener(this);

        TextView title = (TextView)findViewById(R.id.action_bar_title);
        ViewHelper.extendHitZone(_back_button, 32, 32, 32, 32);
        // The toolbar title is blanked; the note title lives in its own field.
        title.setText("");
    }

    private void loadItemModel(int itemId) {
        _model = _dbh.getItemTable().getItem(itemId);
    }

    private void readModel() {

        if(_model != null) {
            // An encrypted note leaves both fields empty and asks for the password. A successful
            // decryption in passwordEntered calls this method again and takes the else branch.
            if(_model.isEncrypted()) {
                NotepadPasswordDialog pwdDialog = new NotepadPasswordDialog();
                pwdDialog.show(getSupportFragmentManager(), "PasswordDialog");
                SDKHelper.setViewBackground(_password_button, getResources().getDrawable(R.drawable.key));
            } else {
                _title_editText.setText(_model.getName());
                _content_editText.setText(_model.getContent());
            }
        }
    }

    /**
     * Takes the current text of both fields, whether or not it changed, and passes the whole model
     * to writeModel.
     */
    private void updateModel() {
        if(_model != null) {
            String newTitle = _title_editText.getText().toString();
            String newContent = _content_editText.getText().toString();

            _model.setName(newTitle);
            _model.setContent(newContent);

            writeModel();
        }
    }

    private void writeModel() {
        if(_model != null && _dbh != null) {
            try {
                _dbh.getItemTable().updateItem(_model);
            } catch(Exception ex) {

            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both fields share this listener and are told apart by view id.
        if(v.getId() == _title_editText.getId()) {
            if (hasFocus) {
                Focus(_title_editText);
            } else {
                UnFocus(_title_editText);
            }
        } else if(v.getId() == _content_editText.getId()) {
            if(hasFocus) {
                Focus(_content_editText);
            } else {
                UnFocus(_content_editText);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the title clears its focus, which reaches UnFocus and saves the note. Returning
        // false leaves the editor's default handling in place.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            if(v.getId() == _title_editText.getId()) {
                _title_editText.clearFocus();
            }
        }
        return false;
    }


    private void Focus(EditText et) {
        // The guard stops a repeated focus request when this is called from onFocusChange.
        if(!et.hasFocus()) {
            et.requestFocus();
        }
        et.setHighlightColor(getResources().getColor(R.color.secondary));
        et.setInputType(focusedTextInputType);
        KeyboardHelper.showKeyboard(et);
    }

    private void UnFocus(EditText et) {
        // Saves before the field is reset, so every loss of focus persists the edits.
        updateModel();
        et.setSelection(0);
        et.setInputType(unfocusedTextInputType);
        if(et.hasFocus()) {
            et.clearFocus();
        }
        KeyboardHelper.hideKeyboard(et);
    }


    @Override
    public void onClick(View v) {
        // Back saves, hides the keyboard and finishes, the same steps as onBackPressed.
        if(v.getId() == _back_button.getId()) {
            updateModel();
            KeyboardHelper.hideKeyboard(_content_editText);
            ContextHelper.finishWithAnimation(this);
        } else if(v.getId() == _save_button.getId()) {
            updateModel();
            // Saves and shows the Saved message with a duration of 2000.
            _baseBarHandler.setBaseBarMessage(getString(R.string.Saved), 2000);
        } else if(v.getId() == _password_button.getId()) {
            // Opens the dialog in confirm mode, and also offers clearing when the note already has
            // a stored hash.
            NotepadPasswordDialog pwdDialog = new NotepadPasswordDialog();
            Bundle confirmPasswordBundle = new Bundle();
            confirmPasswordBundle.putBoolean(NotepadPasswordDialog.confirmPasswordKey, true);
            if(!StringHelper.isNullOrEmpty(_model.getHashedPassword())) {
                confirmPasswordBundle.putBoolean(NotepadPasswordDialog.clearPasswordKey, true);
            }
            pwdDialog.setArguments(confirmPasswordBundle);
            pwdDialog.show(getSupportFragmentManager(), "PasswordDialog");
        }
    }

    @Override
    public boolean passwordEntered(String password) {
        // Tells the dialog whether the password was accepted.
        boolean retVal = false;
        // Encrypted: the password is used to decrypt and redraw the fields. Otherwise it becomes
        // the note's new password and the note is saved. A failed or throwing setPassword returns
        // false.
        if(_model.isEncrypted()) {
            boolean decrypted = _model.decryptNote(password);
            if (decrypted) {
                readModel();
                retVal = true;
            }
        } else {
            try {
                boolean passwordSet = _model.setPassword(password);
                if(passwordSet) {
                    updateModel();
                    retVal = true;
                }
            } catch (Exception ex) {

            }
        }
        return retVal;
    }

    @Override
    public void cancelled() {
        // Cancelling the prompt on an encrypted note closes the screen, since its content can't be
        // shown.
        if(_model.isEncrypted()) {
            ContextHelper.finishWithAnimation(this);
        }
    }

    @Override
    public void clearPassword() {
        // Clears the password by setting an empty one and switches the button to the inactive key
        // icon.
        _model.setPassword("");
        SDKHelper.setViewBackground(_password_button, getResources().getDrawable(R.drawable.key_deactivated));
    }

    @Override
    public void onBackPressed() {
        updateModel();
        KeyboardHelper.hideKeyboard(_content_editText);
        ContextHelper.finishWithAnimation(this);
    }


}
