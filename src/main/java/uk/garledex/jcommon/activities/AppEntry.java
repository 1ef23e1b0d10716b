/*
 * Describes each app in the suite for the drawer list, and opens that app or its store page. Apps
 * is built once, when the class is first used, and every constructor queries ContextHelper, so
 * ContextHelper.setActivity must run before that. The installed and current-app flags are not
 * refreshed afterwards.
 */
package uk.garledex.jcommon.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

import uk.garledex.jcommon.Helpers.ContextHelper;
import uk.garledex.jcommon.R;

public class AppEntry
{
    public static List<AppEntry> Apps = Arrays.asList(
            new AppEntry(R.string.app_name_todo, "uk.garledex.jtodo", R.drawable.todo_icon, false, false),
            new AppEntry(R.string.app_name_notepad, "uk.garledex.jnotepad", R.drawable.notepad_icon, true, false),
            new AppEntry(R.string.app_name_time, "uk.garledex.jtime", R.drawable.time_icon, false, true)
    );

    public String AppName;
    public boolean IsInstalled;
    public boolean IsNew;
    public boolean IsCurrentApp;
    public boolean IsComingSoon;
    public Drawable AppIcon;
    public String PackageName;

    public AppEntry(int appName, String packageName, int appIcon, boolean isNew, boolean isComingSoon)
    {
        PackageName = packageName;
        IsInstalled = ContextHelper.IsInstalled(PackageName);
        IsNew = isNew;
        IsComingSoon = isComingSoon;
        // True only for the entry whose package equals this app's own package name.
        IsCurrentApp = ContextHelper.getPackageName().equals(packageName);
        AppName = ContextHelper.getActivity().getResources().getString(appName);
        AppIcon = ContextHelper.getActivity().getResources().getDrawable(appIcon);
    }

    public void openAppStore()
    {
        // The current app does nothing and an installed app is launched. An app that is not
        // installed opens its store page, unless it is coming soon, in which case nothing happens.
        if (!IsCurrentApp)
        {
            if (IsInstalled)
            {
                Intent LaunchIntent = ContextHelper.getActivity().getPackageManager().getLaunchIntentForPackage(this.PackageName);
                ContextHelper.getActivity().startActivity(LaunchIntent);
            }
            else if (!IsComingSoon)
            {
                try
                {
                    // The package name is appended as the id parameter; if no app handles the
                    // market scheme, the web store page is opened instead.
                    ContextHelper.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PackageName)));
                }
                catch (ActivityNotFoundException anfe)
                {
                    ContextHelper.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PackageName)));
                }
            }
        }
    }
}
