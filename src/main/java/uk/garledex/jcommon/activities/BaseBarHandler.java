/*
 * Drives a bottom message bar that slides open to a fixed height, shows a message with an optional
 * action label, and slides shut after a delay or on any click. setBaseBarMessage replaces the text
 * and the listener, opens the bar if it is closed, and restarts the single collapse timer, so a
 * newer message also postpones the close. _isOpen guards both animations, so each runs only on a
 * real state change.
 */
package uk.garledex.jcommon.activities;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import uk.garledex.jcommon.R;

public class BaseBarHandler implements View.OnClickListener
{
    private View _baseBar;
    private View _baseBarAction;
    private final TextView _messageTextView;
    private final TextView _actionTextView;
    /**
     * Open height in pixels, read from the basebar_height dimension.
     */
    private final float _targetHeight;
    /**
     * Created on the constructing thread, so the collapse timer runs on that thread's looper;
     * BaseActivity builds this handler in onCreate.
     */
    private final Handler _handler;
    private BaseBarActionClicked _actionClickedListener;

    private final int _animationDuration = 200;
    private boolean _isOpen = false;

    public BaseBarHandler(View baseBar)
    {
        _baseBar = baseBar;
        _baseBarAction = _baseBar.findViewById(R.id.basebar_action);
        _messageTextView = (TextView) _baseBar.findViewById(R.id.basebar_message);
        _actionTextView = (TextView) _baseBar.findViewById(R.id.basebar_action_textView);
        _baseBarAction.setOnClickListener(this);
        // Clicks on the whole bar and on its action area both go to onClick.
        baseBar.setOnClickListener(this);
        _targetHeight = _baseBar.getResources().getDimension(R.dimen.basebar_height);
        _handler = new Handler();
    }

    public void setBaseBarMessage(String message, int showTime)
    {
        setBaseBarMessage(message, null, showTime);
    }

    public void setBaseBarMessage(String message, String actionText, int showTime)
    {
        setBaseBarMessage(message, actionText, showTime, null);
    }

    public void setBaseBarMessage(String message, String actionText, int showTime, BaseBarActionClicked actionClicked)
    {
        _actionClickedListener = actionClicked;
        _messageTextView.setText(message);
        // A null action text leaves the action label empty.
        _actionTextView.setText(actionText);
        expand();
        // Cancels a collapse still pending from an earlier message, so only the new delay counts;
        // for example, 5000 closes the bar five seconds from now.
        _handler.removeCallbacks(_collapseRunnable);
        _handler.postDelayed(_collapseRunnable, showTime);
    }

    private void expand()
    {
        if (!_isOpen)
        {
            Animation a = new Animation()
            {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t)
                {
                    // Height grows linearly with animation progress: with a 48 px target, progress
                    // 0.5 gives 24.
                    _baseBar.getLayoutParams().height = (int) (_targetHeight * interpolatedTime);
                    _baseBar.requestLayout();
                }

                @Override
                public boolean willChangeBounds()
                {
                    return true;
                }
            };

            a.setDuration(_animationDuration);
            _baseBar.startAnimation(a);
            // The bar is marked open when the animation starts, not when it ends.
            _isOpen = true;
        }
    }

    public void collapse()
    {
        if (_isOpen)
        {
            final int initialHeight = (int) _targetHeight;

            Animation a = new Animation()
            {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t)
                {
                    // Shrinks from the full target height whatever the bar currently shows: with
                    // 48 px, progress 0.25 gives 48 - 12 = 36.
                    _baseBar.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    _baseBar.requestLayout();
                }

                @Override
                public boolean willChangeBounds()
                {
                    return true;
                }
            };

            a.setDuration(_animationDuration);
            _baseBar.startAnimation(a);
            _isOpen = false;
        }
    }

    private final Runnable _collapseRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            collapse();
        }
    };

    @Override
    public void onClick(View v)
    {
        _handler.removeCallbacks(_collapseRunnable);
        // Any click on the bar closes it early, but the listener fires only for clicks on the
        // action view.
        collapse();

        if (_actionClickedListener != null && v.getId() == _baseBarAction.getId())
        {
            this._actionClickedListener.actionClicked();
        }
    }

    public interface BaseBarActionClicked
    {
        void actionClicked();
    }
}
