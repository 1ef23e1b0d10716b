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

/**
 * Shows one AppEntry as an icon, a name and a status line; tapping anywhere on the view opens that
 * entry in the app store.
 */
public class AppEntryFragment extends Fragment implements View.OnClickListener {

    /**
     * The entry is kept only in a field, so setModel must run before onCreateView, where readModel
     * reads it.
     */
    public static AppEntryFragment newInstance(AppEntry entry) {
        AppEntryFragment fragment = new AppEntryFragment();
        fragment.setModel(entry);
        return fragment;
    }

    private ImageView _icon;
    private TextView _name;
    private TextView _status_text;

    private AppEntry _entry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.app_entry_fragment, container, false);

        _icon = (ImageView)v.findViewById(R.id.app_entry_icon);
        _name = (TextView)v.findViewById(R.id.app_entry_name);
        _status_text = (TextView)v.findViewById(R.id.status_text);

        v.setOnClickListener(this);

        // Runs after the three views are looked up, because readModel writes to them.
        readModel();

        return v;
    }

    public void setModel(AppEntry entry) {
        _entry = entry;
    }

    private void readModel() {
        _icon.setImageDrawable(_entry.AppIcon);
        _name.setText(_entry.AppName);
        if(!_entry.IsInstalled) {
            // A not-installed entry is dimmed to 30% opacity and greyed out.
            _icon.setAlpha(0.3F);
            _name.setTextColor(getActivity().getResources().getColor(R.color.disabled_text));
            _status_text.setTextColor(getActivity().getResources().getColor(R.color.disabled_text));
            _status_text.setText(getActivity().getResources().getString(R.string.NotInstalled));
        } else {
            _status_text.setVisibility(View.GONE);
        }

        // Runs after the installed check, so for an installed entry this text sits on a hidden
        // status line.
        if(_entry.IsComingSoon) {
            _status_text.setText(getActivity().getResources().getString(R.string.ComingSoon));
        }
    }


    @Override
    public void onClick(View v) {
        _entry.openAppStore();
        ContextHelper.setEnterExitAnimations(getActivity());
    }
}
