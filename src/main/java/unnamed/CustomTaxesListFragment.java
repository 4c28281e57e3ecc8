/*
 * Shows the custom rates from the activity's settings in a ListView, which reloadList rebuilds
 * whenever the rates or the filter change. Removing a rate writes a new array into the settings,
 * hands the settings to the view model, persists them and reloads, in that order. The host must be
 * NewPreferencesMenuActivity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dradatro.vatcalculator.NewPreferencesMenuActivity;
import org.dradatro.vatcalculator.R;

/**
 * The user's own tax rates (the rates of country XX). The add button opens CustomTaxDialog, whose
 * OK ends in NewPreferencesMenuActivity.setCustomTax; a tap on a rate removes it.
 */
public class CustomTaxesListFragment extends Fragment {

    public NewPreferencesMenuActivity activity;
    public ListView listView;
    public String filter = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (NewPreferencesMenuActivity) requireActivity();
        View view = inflater.inflate(R.layout.custom_taxes_list, container, false);
        listView = view.findViewById(R.id.custom_taxes_list);
        // The item comes from the adapter's filtered list, so the tax is removed by value, not by
        // its position in the stored array.
        listView.setOnItemClickListener((parent, item, position, id) -> removeTax((String) parent.getItemAtPosition(position)));
        view.findViewById(R.id.add_custom_tax).setOnClickListener(v -> addTax());
        activity.setTitle(R.string.custom_taxes);
        reloadList();
        return view;
    }

    /**
     * The dialog starts cleared ("ca"), in the user's separators and theme.
     */
    public void addTax() {
        AppDefaults settings = activity.getSettings();
        // Only the first character of each separator is passed, so both must be non-empty.
        CustomTaxDialog.newInstance("ca", settings.getDecimalSeparator().charAt(0),
                settings.getGroupingSeparator().charAt(0), settings.getThemeIndex())
                .show(activity.getSupportFragmentManager(), "CustomTaxDialog");
    }

    public void removeTax(String tax) {
        AppDefaults settings = activity.getSettings();
        // Arrays.asList gives a fixed-size list whose remove would throw, so the rates are copied
        // into an ArrayList first.
        List<String> taxes = new ArrayList<>(Arrays.asList(settings.getCustomTaxes()));
        // Removes only the first equal rate; a duplicate stays stored.
        taxes.remove(tax);
        settings.setCustomTaxes(taxes.toArray(new String[0]));
        activity.settingsViewModel.setSettings(settings);
        activity.persistSettings();
        reloadList();
    }

    /**
     * Shows the stored rates that contain the filter text.
     */
    public void reloadList() {
        List<String> shown = new ArrayList<>();
        String[] taxes = activity.getSettings().getCustomTaxes();
        if (taxes != null)
            for (String tax : taxes)
                if (tax.contains(filter))
                    shown.add(tax);
        // A new adapter on each reload, so the list mirrors the current settings and filter.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, shown));
    }

    public void filterList(String desiredContent) {
        filter = desiredContent;
        reloadList();
    }

    public void collapseAll() {
        listView.setVisibility(View.GONE);
    }

    public void expandAll() {
        listView.setVisibility(View.VISIBLE);
    }
}
