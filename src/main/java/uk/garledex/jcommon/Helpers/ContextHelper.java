/*
 * Holds one process-wide Context and answers package and resource queries from it, so setActivity
 * must run before any other method here or in the helpers it seeds. setActivity also passes the
 * same Context to KeyboardHelper and PreferenceHelper.
 */
package uk.garledex.jcommon.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import uk.garledex.jcommon.R;

public class ContextHelper
{
    private static Context _act;

    public static void setActivity(Context act)
    {
        _act = act;
        KeyboardHelper.setActivity(act);
        PreferenceHelper.setActivity(act);
    }

    public static Context getActivity()
    {
        return _act;
    }

    public static boolean IsInstalled(String packageName)
    {
        boolean isInstalled;
        PackageManager pm = getActivity().getPackageManager();

        try
        {
            // Only the outcome of the lookup matters: a missing package throws
            // NameNotFoundException, which maps to false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            isInstalled = false;
        }
        return isInstalled;
    }

    public static String getPackageName()
    {
        return getActivity().getApplicationContext().getPackageName();
    }

    public static void finishWithAnimation(Activity act)
    {
        act.finish();
        // Overriding the transition right after finish() applies the bottom swap animations to
        // this exit.
        setEnterExitAnimations(act);
    }

    public static void setEnterExitAnimations(Activity act)
    {
        act.overridePendingTransition(R.anim.swap_in_bottom, R.anim.swap_out_bottom);
    }
}
