/*
 * Single-choice dialog over LanguageList's names. The checked item is found by looking the passed
 * code up in the parallel codes array, and a tap applies the language, reports it and closes.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.dradatro.vatcalculator.NewPreferencesMenuActivity;
import org.dradatro.vatcalculator.R;

/**
 * Lists the app's languages with the current one checked. A pick applies it to the resources and
 * hands it to NewPreferencesMenuActivity.setLanguage, which stores it and rebuilds the settings.
 */
public class LanguageDialogFragment extends DialogFragment {

    public static LanguageDialogFragment newInstance(String language) {
        LanguageDialogFragment dialogFragment = new LanguageDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, which the fragment manager restores when it recreates the dialog.
        args.putString("language", language);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        NewPreferencesMenuActivity activity = (NewPreferencesMenuActivity) requireActivity();
        LanguageList languages = new LanguageList(activity, activity.getResources());
        String[] codes = languages.getCodes();

        return new AlertDialog.Builder(activity)
                .setTitle(R.string.select_language)
                .setSingleChoiceItems(languages.getNames(), languages.indexOf(requireArguments().getString("language")),
                        (dialog, which) -> {
                            // The resources switch before the activity rebuilds, so what it
                            // rebuilds comes out in the new language.
                            languages.setLanguage(codes[which]);
                            activity.setLanguage(codes[which]);
                            dismiss();
                        })
                .create();
    }
}
