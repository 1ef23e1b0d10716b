/*
 * Shows the settings screen. onCreate inflates a layout with a toolbar and a content frame, makes
 * the toolbar the support action bar with its own back button and title, and then puts the
 * preference fragment in the frame. The toolbar back button and the device back key both close the
 * screen through ContextHelper.finishWithAnimation, while the action bar home item navigates up to
 * the parent activity.
 */
package uk.garledex.jnotepad.preferences;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import uk.garledex.jcommon.Helpers.ContextHelper;
import uk.garledex.jcommon.Helpers.ViewHelper;
import uk.garledex.jnotepad.R;

/**
 * {@link NotepadPreferenceActivity} shows a list of preferences.
 */
public class NotepadPreferenceActivity extends ActionBarActivity implements View.OnClickListener
{
 /**
  * When the {@link NotepadPreferenceActivity} is created, the settings fragment is shown and the return button is set up.
  *
  * @param savedInstanceState Any data that may be saved.
  */
 @Override
 protected void onCreate( Bundle savedInstanceState )
 {
  super.onCreate( savedInstanceState );
  setContentView( R.layout.perf_with_actionbar );

  // Must follow setContentView, because setupActionBar looks up the toolbar, back button and title
  // views in the layout just set.
  setupActionBar();

  // Display the fragment as the main content.
  getFragmentManager().beginTransaction().replace( R.id.content_frame, new NotepadPreferenceFragment() ).commit();
  
  ContextHelper.setEnterExitAnimations( this );
 }
 
 private void setupActionBar()
 {
  Toolbar toolbar = ( Toolbar ) findViewById( R.id.toolbar );
  setSupportActionBar( toolbar );

  ImageButton back_button = ( ImageButton ) findViewById( R.id.action_bar_bck_btn );
  TextView title = ( TextView ) findViewById( R.id.action_bar_title );

  back_button.setOnClickListener( this );
  // Widens the area that registers touches by 32 on each of the button's four sides, so taps just
  // outside the icon still reach onClick.
  ViewHelper.extendHitZone( back_button, 32, 32, 32, 32 );

  title.setText( R.string.Preferences );
 }

 //---------------------------------------------------------------------------------------------------
 // ------------------------------------ Override Methods --------------------------------------------
 //---------------------------------------------------------------------------------------------------

 @Override
 public boolean onOptionsItemSelected( MenuItem item )
 {
  boolean handled;

  switch ( item.getItemId() )
  {
   // Home navigates up to the parent activity instead of only finishing. Any other item goes to
   // the superclass, whose result decides whether the event is consumed.
   case android.R.id.home:
    NavUtils.navigateUpFromSameTask( this );
    ContextHelper.setEnterExitAnimations( this );
    handled = true;
    break;
   default:
    handled = super.onOptionsItemSelected( item );
    break;
  }
  return handled;
 }

 @Override
 public void onClick( View v )
 {
  // Only the toolbar back button registers this activity as its click listener, so every click
  // here closes the screen.
  ContextHelper.finishWithAnimation( this );
 }

 @Override
 public void onBackPressed()
 {
  ContextHelper.finishWithAnimation( this );
 }
}
