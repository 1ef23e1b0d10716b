/*
 * Hosts the shared shell of a suite app: a toolbar with a drawer toggle, a drawer listing the
 * suite apps, a bottom message bar and a floating action button. Subclasses supply the main
 * content through setContentFragment. At most one uninstalled suite app is announced per launch,
 * and each app only once, tracked by a stored flag. The announced entry is kept so that the bar's
 * action can open it.
 */
package uk.garledex.jcommon.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.melnykov.fab.FloatingActionButton;

import uk.garledex.jcommon.Helpers.ContextHelper;
import uk.garledex.jcommon.Helpers.PreferenceHelper;
import uk.garledex.jcommon.Helpers.ViewHelper;
import uk.garledex.jcommon.R;
import uk.garledex.jcommon.fragments.AppEntryFragment;

public abstract class BaseActivity extends ActionBarActivity
        implements View.OnClickListener, BaseBarHandler.BaseBarActionClicked
{
    private BaseBarHandler _baseBarHandler;
    private DrawerLayout _drawerLayout;
    private ImageButton _slide_button;
    private View _devSite;
    private FloatingActionButton _fab;
    /**
     * Holds the entry announced by showNotInstalledAppMessage, which actionClicked later opens.
     */
    private AppEntry _tempEntry;

    private final String _messageShownPref = "MessageShown";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must come before the setup calls, which look up views in this layout.
        setContentView(R.layout.activity_base);

        // This must come before setupDrawer, whose first use of AppEntry.Apps builds the entries
        // through ContextHelper, and before setupBaseBar, which reads preferences.
        ContextHelper.setActivity(this);

        setupActionBar();
        setupDrawer();
        setupBaseBar();
        setupFloatingActionButton();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Closing the drawer on pause means it is shut when the user returns.
        this._drawerLayout.closeDrawer(Gravity.LEFT);
    }

    protected void setupActionBar()
    {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        _slide_button = (ImageButton) findViewById(R.id.action_bar_slide_btn);
        _slide_button.setOnClickListener(this);
        // Widens the button's touch area by 32 on each side.
        ViewHelper.extendHitZone(_slide_button, 32, 32, 32, 32);
    }

    private void setupDrawer()
    {
        this._drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final FragmentManager fm = getSupportFragmentManager();

        // Adds one fragment per suite app to the drawer list, in Apps order, unless the framework
        // has restored them.
        if (fm.findFragmentById(R.id.j_applications) == null)
        {
            for (AppEntry app : AppEntry.Apps)
            {
                final Fragment frag = AppEntryFragment.newInstance(app);
                fm.beginTransaction().add(R.id.j_applications, frag).commit();
            }
        }

        _devSite = findViewById(R.id.text_dev_site);
        _devSite.setOnClickListener(this);
    }

    private void setupBaseBar()
    {
        this._baseBarHandler = new BaseBarHandler(findViewById(R.id.basebar));
        // This runs here because the bar handler has to exist before a message is posted to it.
        showNotInstalledAppMessage();
    }

    private void setupFloatingActionButton()
    {
        _fab = (FloatingActionButton) findViewById(R.id.fab);
    }

    /**
     * Announces the first suite app in Apps order that is available, not installed, not this app
     * and not yet announced.
     */
    private void showNotInstalledAppMessage()
    {
        // loop through each app
        for (AppEntry entry : AppEntry.Apps)
        {
            // coming soon, installed or this app? then continue loop
            if (entry.IsComingSoon || entry.IsInstalled || entry.IsCurrentApp)
            {
                continue;
            }

            // One flag per package, e.g. "MessageShown" + "uk.garledex.jtodo" gives
            // "MessageShownuk.garledex.jtodo".
            String messageShownKey = this._messageShownPref + entry.PackageName;
            boolean messageShown = PreferenceHelper.getBoolean(messageShownKey);

            // has been shown? then continue loop
            if (messageShown)
            {
                continue;
            }

            // set up message
            _tempEntry = entry;
            // Passing this activity as the action listener sends the Download tap to
            // actionClicked, with _tempEntry already set. The bar closes after 5000 ms.
            this._baseBarHandler.setBaseBarMessage(entry.AppName + " " + getString(R.string.IsNowAvailable), getString(R.string.Download), 5000, this);
            // The flag is set as soon as the message is posted, whether or not the user sees it or
            // taps it.
            PreferenceHelper.setBoolean(messageShownKey, true);
            // Stops at one message per launch, since a second call would replace the first message
            // on the bar.
            break;
        }
    }

    public Spinner getSpinner()
    {
        return (Spinner) findViewById(R.id.spinner_cat);
    }

    public BaseBarHandler getBaseBarHandler()
    {
        return _baseBarHandler;
    }

    public FloatingActionButton getFloatingActionButton()
    {
        return _fab;
    }

    protected final void setContentFragment(BaseMainFragment contents)
    {
        // The fragment receives the activity before the transaction is committed, so it already
        // holds it when its own lifecycle callbacks run.
        contents.setBaseActivity(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, contents)
                .commit();
    }

    @Override
    public void onClick(View view)
    {
        // Clicks are told apart by view id, because this activity listens to both the slide button
        // and the developer-site link.
        if (view.getId() == _slide_button.getId())
        {
            boolean drawOpen = this._drawerLayout.isDrawerOpen(Gravity.LEFT);
            if (drawOpen)
            {
                this._drawerLayout.closeDrawer(Gravity.LEFT);
            }
            else
            {
                this._drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
        else if (view.getId() == _devSite.getId())
        {
            Intent openDevSite = new Intent();
            openDevSite.setData(Uri.parse(this.getResources().getString(R.string.app_url)));
            startActivity(openDevSite);
        }
    }

    @Override
    public void actionClicked()
    {
        // showNotInstalledAppMessage sets _tempEntry before it registers this activity as the
        // bar's action listener.
        _tempEntry.openAppStore();
    }
}
