/*
 * Picks the API that exists on the running Android version for setting view backgrounds and the
 * action bar icon.
 */
package uk.garledex.jcommon.Helpers;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class SDKHelper
{
    public static void setViewBackground(View view, Drawable bg)
    {
        // setBackground only exists from API 16, so older devices use the deprecated call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            //noinspection deprecation
            view.setBackgroundDrawable(bg);
        }
        else
        {
            view.setBackground(bg);
        }
    }

    public static void setActionBarIcon(ActionBar ab, Drawable icon)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            ab.setIcon(icon);
        }
    }
}
