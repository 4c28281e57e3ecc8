/*
 * Builds a two-level country list once in the constructor from CountryFlags' codes and serves it
 * to an ExpandableListView. filterData builds fresh filtered lists from the full ones and points
 * groups and children at them. Positions handed to the view therefore always index the filtered
 * lists. The selected country is fixed at construction; the position getters find it in the
 * current lists, and bindRow marks its row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dradatro.vatcalculator.R;

/**
 * The countries of CountryFlags in its sorted order, each with flag and name. Codes with regions
 * ("CA_ON") are the children of a group named by their two-letter prefix ("CA"), which stands
 * where its first region sorts; a group without children is itself a country.
 */
public class CountryListAdapter extends BaseExpandableListAdapter {

	public final Context context;
	public final CountryFlags countryFlags;
	public final String selectedCountry;

	// All groups and their children, and the ones the filter keeps
	public final List<String> allGroups = new ArrayList<>();
	public final List<List<String>> allChildren = new ArrayList<>();
	/**
	 * These start as the full lists themselves. filterData replaces them and never edits allGroups
	 * or allChildren.
	 */
	public List<String> groups = allGroups;
	public List<List<String>> children = allChildren;

	public CountryListAdapter(Context activity, Context context, String selectedCountry, CountryFlags countryFlags, int theme) {
		this.context = context;
		this.countryFlags = countryFlags;
		this.selectedCountry = selectedCountry;
		// E.g. codes AT, CA_ON, CA_QC, DE give groups AT, CA, DE with children [], [CA_ON, CA_QC],
		// []. A plain CA code would become the group entry itself, not a child. The group is the
		// first two characters, so region codes need a two-letter prefix.
		for (String code : countryFlags.getCodes()) {
			String group = code.contains("_") ? code.substring(0, 2) : code;
			if (!allGroups.contains(group)) {
				allGroups.add(group);
				allChildren.add(new ArrayList<>());
			}
			if (!group.equals(code)) {
				allChildren.get(allGroups.indexOf(group)).add(code);
			}
		}
	}

	// Keep the groups whose name holds the query with all their children, and the children whose
	// name holds it; an empty query keeps all
	public void filterData(String query) {
		// Query and name are both lowered with Locale.ROOT, so matching ignores case.
		query = query.toLowerCase(Locale.ROOT);
		groups = new ArrayList<>();
		children = new ArrayList<>();
		for (int i = 0; i < allGroups.size(); i++) {
			boolean groupMatches = nameMatches(allGroups.get(i), query);
			List<String> matches = new ArrayList<>();
			for (String child : allChildren.get(i)) {
				if (groupMatches || nameMatches(child, query)) {
					matches.add(child);
				}
			}
			if (groupMatches || !matches.isEmpty()) {
				groups.add(allGroups.get(i));
				children.add(matches);
			}
		}
		// Tells the list its data changed; positions taken before filtering may no longer point at
		// the same country.
		notifyDataSetChanged();
	}

	public boolean nameMatches(String code, String query) {
		return countryFlags.getLocalizedString(code).toLowerCase(Locale.ROOT).contains(query);
	}

	public int getSelectedGroupPosition() {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).equals(selectedCountry) || children.get(i).contains(selectedCountry)) {
				return i;
			}
		}
		// -1 when the filter has removed the selected country.
		return -1;
	}

	public int getSelectedChildPosition() {
		int group = getSelectedGroupPosition();
		// Also -1 when the selected country is a group itself, since groups are not in their own
		// child lists.
		return group < 0 ? -1 : children.get(group).indexOf(selectedCountry);
	}

	public String getGroupCountry(int groupPosition) {
		return groups.get(groupPosition);
	}

	public String getChildCountry(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupCountry(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildCountry(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which filtering shifts, so hasStableIds is false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A group of regions shows the flag of its first region
		String code = getGroupCountry(groupPosition);
		String flag = getChildrenCount(groupPosition) > 0 ? getChildCountry(groupPosition, 0) : code;
		return bindRow(convertView, parent, R.layout.country_group_item, code, flag);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		String code = getChildCountry(groupPosition, childPosition);
		return bindRow(convertView, parent, R.layout.country_child_item, code, code);
	}

	// Fill a row with flag and name; the current country's row is marked activated
	public View bindRow(View row, ViewGroup parent, int layout, String code, String flag) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((ImageView) row.findViewById(R.id.country_flag)).setImageBitmap(countryFlags.getCachedBitmap(flag));
		((TextView) row.findViewById(R.id.country_name)).setText(countryFlags.getLocalizedString(code));
		// Set on every bind, true or false, because a reused row may still carry the mark from
		// another country.
		row.setActivated(code.equals(selectedCountry));
		return row;
	}
}
