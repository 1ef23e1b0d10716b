/*
 * Shows one AppEntry as a tappable tile with its icon, name and install status, and tapping it
 * opens the entry's store page. newInstance hands the entry over directly and also records its
 * position in AppEntry.Apps. onCreateView inflates and binds the views, falls back to that
 * position when no entry was set, and then calls readModel to fill them in.
 */
package uk.garledex.jcommon.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import uk.garledex.jcommon.Helpers.ContextHelper;
import uk.garledex.jcommon.R;
import uk.garledex.jcommon.activities.AppEntry;

public class AppEntryFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the entry's position in AppEntry.Apps.
     */
    private static final String ARG_APP_INDEX = "app_index";

    /**
     * The entry's place in AppEntry.Apps goes in the arguments, so a fragment that the framework
     * restores without setModel finds its entry again in onCreateView.
     */
    public static AppEntryFragment newInstance(AppEntry entry) {
        AppEntryFragment fragment = new AppEntryFragment();
        fragment.setModel(entry);
        Bundle args = new Bundle();
        // The position is captured now, so a restored fragment gets back the same entry only while
        // AppEntry.Apps keeps its order.
        args.putInt(ARG_APP_INDEX, AppEntry.Apps.indexOf(entry));
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView _icon;
    private TextView _name;
    private TextView _status_text;

    /**
     * Comes from setModel or from the stored position; readModel and onClick both dereference it.
     */
    private AppEntry _entry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.app_entry_fragment, container, false);

        _icon = (ImageView)v.findViewById(R.id.app_entry_icon);
        _name = (TextView)v.findViewById(R.id.app_entry_name);
        _status_text = (TextView)v.findViewById(R.id.status_text);

        // The whole inflated tile is the click target, not just the icon or name.
        v.setOnClickListener(this);

        if(_entry == null) {
            _entry = AppEntry.Apps.get(getArguments().getInt(ARG_APP_INDEX));
        }

        // Must run after the three view lookups above, because it writes into those views.
        readModel();

        return v;
    }

    public void setModel(AppEntry entry) {
        _entry = entry;
    }

    private void readModel() {
        _icon.setImageDrawable(_entry.AppIcon);
        _name.setText(_entry.AppName);
        // Not installed: the icon drops to 30% opacity, name and status turn the disabled colour
        // and the status says NotInstalled. Installed: the status line is removed from layout.
        if(!_entry.IsInstalled) {
            _icon.setAlpha(0.3F);
            _name.setTextColor(getActivity().getResources().getColor(R.color.disabled_text));
            _status_text.setTextColor(getActivity().getResources().getColor(R.color.disabled_text));
            _status_text.setText(getActivity().getResources().getString(R.string.NotInstalled));
        } else {
            _status_text.setVisibility(View.GONE);
        }

        // Checked after the install branch, so ComingSoon replaces the NotInstalled text when both
        // apply.
        if(_entry.IsComingSoon) {
            _status_text.setText(getActivity().getResources().getString(R.string.ComingSoon));
        }
    }


    @Override
    public void onClick(View v) {
        _entry.openAppStore();
        // Applies the transition animations after the store is opened.
        ContextHelper.setEnterExitAnimations(getActivity());
    }
}
