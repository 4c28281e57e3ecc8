/*
 * Inflates the About layout, sets its text to the app name followed by the hosting activity's
 * version suffix, and sets the activity title; the host must be NewPreferencesMenuActivity or the
 * cast fails.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.dradatro.vatcalculator.NewPreferencesMenuActivity;
import org.dradatro.vatcalculator.R;

/**
 * The settings' About page: the app's name and version, e.g. "Program v1.0".
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NewPreferencesMenuActivity activity = (NewPreferencesMenuActivity) requireActivity();
        View view = inflater.inflate(R.layout.about, container, false);
        TextView text = view.findViewById(R.id.about_text);
        // The suffix is appended directly, so any space before the version has to come with it.
        text.setText(getString(R.string.app_name) + activity.getVersionSuffix());
        activity.setTitle(R.string.about_title);
        return view;
    }
}
