/*
 * Builds an alert dialog whose view is the country_selector layout: a search field above an
 * expandable list backed by CountryListAdapter. The host activity is cast to CalcActivity, which
 * supplies the search service, its component name and the country flags. newInstance stores the
 * title, saved country and theme as arguments, and onCreateDialog reads them back to build the
 * adapter and preselect that country. Each query change, submit or close refilters the adapter and
 * then expands every group, so matches inside groups stay visible. Clicking a group with no
 * children, or clicking a child, reports that country and dismisses the dialog.
 */
package org.dradatro.vatcalculator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import unnamed.CountryFlags;
import unnamed.CountryListAdapter;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog listing countries in an expandable list filtered by a search field; the picked country
 * goes to the CountrySelectedListener obtained from getActivity().
 */
public class CountrySelectorDialog extends DialogFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener{
	public interface CountrySelectedListener{
		public void onCountrySelected(String country);
	}

	public ExpandableListView countryList;
	public CountryListAdapter countryAdapter;

    /**
     * A group with no children stands for a single country and is picked directly; a group with
     * children only toggles. The false return leaves expanding and collapsing to the list itself.
     */
    private boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if(countryAdapter.getChildrenCount(groupPosition) == 0)
        {
            // The cast throws ClassCastException if getActivity() returns an object that does not implement
            // the listener; a null result only skips the callback.
            CountrySelectorDialog.CountrySelectedListener listener = (CountrySelectorDialog.CountrySelectedListener) getActivity();

            if(listener != null)
               listener.onCountrySelected(countryAdapter.getGroupCountry(groupPosition));

            dismiss(); // close the dialog
        }

        // false: open group; true: don't open group
        return false;
    }

    /**
     * Reports the clicked child's country and dismisses the dialog, with the same cast rules as
     * onGroupClick.
     */
    private boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CountrySelectorDialog.CountrySelectedListener listener = (CountrySelectorDialog.CountrySelectedListener) getActivity();

        if(listener != null)
            listener.onCountrySelected(countryAdapter.getChildCountry(groupPosition, childPosition));

        dismiss(); // close the dialog
        return false;
    }

	public static CountrySelectorDialog newInstance (String title, String countrySaved, int theme) {
		CountrySelectorDialog f = new CountrySelectorDialog();

        // Supply the title, saved country and theme as arguments.
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateDialog.
        args.putString("title", title);
        args.putString("selectedCountry", countrySaved);
        args.putInt("theme", theme);
        f.setArguments(args);

        return f;
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getDialog() != null) {
			getDialog().setCanceledOnTouchOutside(true);
		}

        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
		Bundle args = getArguments();
		String title="", countrySaved;
		int theme=0;

		// A missing "selectedCountry" key falls back to "XX", and missing arguments give an empty
		// string. Either value goes to the adapter, which decides the preselected positions from
		// it.
		if (args != null) {
			title = args.getString("title");
			theme = args.getInt("theme");
			countrySaved = args.getString("selectedCountry", "XX");
		} else
			countrySaved = "";

		// The cast throws ClassCastException if the host is not a CalcActivity. The search and
		// flag calls below assume it is not null.
		CalcActivity activity = (CalcActivity) getActivity();

		Context contextThemeWrapper;

		if (theme == 0)
			contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat);
		else
			contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_Light);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);

		countryList = new ExpandableListView(getActivity());
		View inflatedView = getLayoutInflater().inflate(R.layout.country_selector, null);
		builder.setView(inflatedView);
		countryList = inflatedView.findViewById(R.id.expandable_list);

		SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);

		SearchView searchView = inflatedView.findViewById(R.id.search_text);
		// The search view uses the host activity's searchable configuration, so a submitted query
		// can also trigger the platform's default search handling.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
		searchView.setIconifiedByDefault(false); // Force the strip always available, not only when the user presses the icon
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);

		// remove group indicator
		countryList.setGroupIndicator(null);

		// A cache colour hint of 0 means transparent.
		countryList.setCacheColorHint(0);

		// enables the fast scroll
		countryList.setFastScrollEnabled(true);

		CountryFlags countryFlags =  activity.getCountryFlags();
		// The adapter is built from the saved country, and the selected group and child positions
		// read just below come from it.
		countryAdapter = new CountryListAdapter(activity, requireContext(), countrySaved, countryFlags, theme);
		countryList.setAdapter(countryAdapter);

		// if a country position is saved, expand the first group and select the right child.
		if (countryAdapter.getSelectedChildPosition() > -1) {
			countryList.expandGroup(0);
			countryList.setSelectedChild(countryAdapter.getSelectedGroupPosition(), countryAdapter.getSelectedChildPosition(), true);
		} else if (countryAdapter.getSelectedGroupPosition() > -1)
			countryList.setSelectedGroup(countryAdapter.getSelectedGroupPosition());

		countryList.setOnGroupClickListener((parent, v, groupPosition, id) -> onGroupClick(parent, v, groupPosition, id));

		countryList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> onChildClick(parent, v, groupPosition, childPosition, id));

        AlertDialog mDialog = builder.create();

        return mDialog;
    }

	// expands all the groups
	public final void expandAllGroups() {
		// The count is read after filtering, so it covers only the groups still present.
		int count = countryAdapter.getGroupCount();
		for (int i = 0; i < count; i++){
			countryList.expandGroup(i);
		}
	}

	@Override
	public boolean onClose() {
		// An empty filter restores the full list. Returning false keeps SearchView's default close
		// behaviour.
		countryAdapter.filterData("");
		expandAllGroups();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false lets SearchView keep its default handling, such as showing suggestions.
		countryAdapter.filterData(newText);
		expandAllGroups();
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets SearchView carry out its default submit action with the searchable
		// info set above.
		countryAdapter.filterData(query);
		expandAllGroups();
		return false;
	}
}
