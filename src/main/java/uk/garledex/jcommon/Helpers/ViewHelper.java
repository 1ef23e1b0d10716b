package uk.garledex.jcommon.Helpers;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewHelper
{
    /**
     * Widens the view's touch area by the given amounts, in pixels, through its parent's
     * TouchDelegate. A parent holds one delegate, so the last view extended in it wins.
     */
    public static void extendHitZone(final View view, final int left, final int top, final int right, final int bottom)
    {
        final View parent = (View) view.getParent();
        // The hit rectangle is known only after layout, so it is read on the parent's next pass.
        parent.post(new Runnable()
        {
            @Override
            public void run()
            {
                Rect hitRect = new Rect();
                view.getHitRect(hitRect);
                hitRect.left -= left;
                hitRect.top -= top;
                hitRect.right += right;
                hitRect.bottom += bottom;
                parent.setTouchDelegate(new TouchDelegate(hitRect, view));
            }
        });
    }
}
