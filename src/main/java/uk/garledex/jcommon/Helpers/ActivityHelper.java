package uk.garledex.jcommon.Helpers;

import android.app.Activity;
import android.content.pm.PackageManager;

import uk.garledex.jcommon.R;

public class ActivityHelper {
    private static Activity activity;

    /**
     * Also hands the activity to the keyboard and preference helpers. Call this before IsInstalled
     * or getPackageName, which use it and fail while it is unset.
     */
    public static void setActivity(Activity act) {
        ActivityHelper.activity = act;
        KeyboardHelper.setActivity(act);
        PreferenceHelper.setActivity(act);
    }

    public static Activity getActivity() {
        return activity;
    }

    public static boolean IsInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            // A package that is not installed throws NameNotFoundException, which is reported as
            // false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Get the package name.
     * @return Package name.
     */
    public static String getPackageName(){
        return getActivity().getApplicationContext().getPackageName();
    }

    /**
     * Finish an activity with a custom close animation.
     * @param act Activity.
     */
    public static void finishWithAnimation(Activity act){
        act.finish();
        // Must follow finish(), since Android applies the overridden transition to the close just
        // started.
        setEnterExitAnimations(act);
    }

    /**
     * Set the enter/exit animations relvant to an activity transition.
     * @param act Activity.
     */
    public static void setEnterExitAnimations(Activity act){
        act.overridePendingTransition(R.anim.swap_in_bottom, R.anim.swap_out_bottom);
    }
}
