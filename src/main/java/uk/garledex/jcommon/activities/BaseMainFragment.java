/*
 * Content fragments receive their hosting BaseActivity through setBaseActivity before they are
 * shown.
 */
package uk.garledex.jcommon.activities;

import android.support.v4.app.Fragment;

public abstract class BaseMainFragment extends Fragment
{
    public abstract void setBaseActivity(BaseActivity activity);
}
