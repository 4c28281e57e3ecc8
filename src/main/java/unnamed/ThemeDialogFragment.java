/*
 * Dialog that lists the app's themes as radio rows in a RecyclerView and applies the one the user
 * taps. newInstance stores the current theme index in the arguments. onCreateDialog reads the
 * index back, turns the theme names into display text through string resources, and builds an
 * adapter that has that index checked and scrolled into view. A tap logs an analytics event if the
 * choice changed, asks the hosting NewPreferencesMenuActivity to switch theme, and closes the
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.dradatro.vatcalculator.AutoResizeTextView;
import org.dradatro.vatcalculator.NewPreferencesMenuActivity;
import org.dradatro.vatcalculator.R;

public class ThemeDialogFragment extends DialogFragment {

    /**
     * Set in onCreateDialog; the adapter and the name lookups read it, so they only work after the
     * dialog has been created.
     */
    public NewPreferencesMenuActivity activity;

    /**
     * theme is the index of the current theme. It is kept in the arguments so it is still there
     * when the fragment is re-created.
     */
    public static ThemeDialogFragment newInstance(int theme) {
        ThemeDialogFragment dialogFragment = new ThemeDialogFragment();
        Bundle args = new Bundle();
        args.putInt("mTheme", theme);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog can return null here, and the guard prevents a NullPointerException.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A retained dialog drops its dismiss message before the view goes away
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int theme = 0;
        // If the arguments or the key are missing, the index falls back to 0.
        if (args != null) theme = getArguments().getInt("mTheme", 0);

        // The host must be a NewPreferencesMenuActivity; any other activity makes this cast throw.
        activity = (NewPreferencesMenuActivity) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getActivity().getResources().getString(R.string.select_theme));

        activity.resetFlag();

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        String themes[] = getThemeNames();

        ThemeAdapter adapter = new ThemeAdapter(themes, theme);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(theme);

        builder.setView(recyclerView);

        // Retaining the instance is what makes the dismiss-message branch in onDestroyView apply
        // to this dialog.
        setRetainInstance(true);

        return builder.create();
    }

    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        public FontHelper fontHelper;
        public String[] themeNames;
        public int selectedIndex;

        public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public RadioButton radioButton;
            public AutoResizeTextView themeText;

            public ThemeViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                radioButton = itemView.findViewById(R.id.radio_theme);
                themeText = itemView.findViewById(R.id.text_theme);
            }

            @Override
            public void onClick(View view) {
                // selectedIndex is only set in the constructor, so the tap is compared with the
                // theme that was current when the dialog opened.
                int oldTheme = selectedIndex;
                int nextTheme = getAdapterPosition();

                if (oldTheme != nextTheme) {
                    String theme_name;

                    // Example: tapping row 3 logs "Material - " plus the text of string resource
                    // t_3, and row 0 always logs "Classic".
                    if (nextTheme == 0)
                        theme_name = "Classic";
                    else
                        theme_name = "Material - " + getThemeName(nextTheme);

                    AnalyticsLogger.logEvent("SelectedTheme", theme_name);
                }

                // changeTheme runs even when the current row is tapped again; only the analytics
                // event is skipped.
                activity.changeTheme(nextTheme);
                dismiss();
            }
        }

        public ThemeAdapter(String[] themeNames, int selectedIndex) {
            this.themeNames = themeNames;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int getItemCount() {
            return themeNames.length;
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_list_item, parent, false);
            return new ThemeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            fontHelper = new FontHelper();

            holder.radioButton.setChecked(position == selectedIndex);

            // A row whose display name is exactly "classic" gets the Digital font, and any other
            // row gets bold Roboto Thin; the check is case-sensitive.
            if (themeNames[position].equals("classic"))
                holder.themeText.setTypeface(FontHelper.loadTypeface(activity, "fonts/Digital.ttf"));
            else
                holder.themeText.setTypeface(FontHelper.loadTypeface(activity, "fonts/Roboto-Thin.ttf"), Typeface.BOLD);

            // The background drawable is found by name, so a theme named dark uses
            // input_view_dark.
            String file_name = "input_view_" + themeNames[position];

            int drawableId = getActivity().getResources().getIdentifier(file_name, "drawable",
                    activity.getPackageName());

            holder.themeText.setBackgroundResource(drawableId);
        }
    }

    public final String[] getThemeNames() {
        // Each entry of R.array.themes is itself the name of a string resource, which is resolved
        // to its text. The output keeps the array order, so a row's position is the theme index
        // that gets passed to changeTheme.
        String[] themeEntries = getActivity().getResources().getStringArray(R.array.themes);
        String[] themeName    = new String[themeEntries.length];

        for (int i = 0; i < themeEntries.length; i++) {
            int themeId = getActivity().getResources().getIdentifier(themeEntries[i], "string",
                    activity.getPackageName());
            themeName[i] = getActivity().getResources().getString(themeId);
        }

        return themeName;
    }

    public final String getThemeName(int themeIndex) {
        // Names for logging come from resources called t_ plus the index, e.g. t_2 for index 2,
        // and do not use the themes array.
        int themeId = getActivity().getResources().getIdentifier("t_" + themeIndex, "string",
                    activity.getPackageName());
        return getActivity().getResources().getString(themeId);
    }
}
