package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dradatro.vatcalculator.CalcActivity;

//###########################
//#### Settings functions ####
//###########################

public class SettingsPreferences extends CalcActivity {

	// Preferences pointer
	public SharedPreferences preferences;

	public SettingsPreferences(Context context) {
		// Initialize preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	// Load preferences from disk
	public AppDefaults loadSettings() {
		// Create settings model
		AppDefaults model = new AppDefaults();

		// Read settings from device and save in model
		model.setFirstRunDone(preferences.getBoolean("pref_Eula", false));
		model.setVersionCode(preferences.getInt("pref_Version", 0));
		model.setSaveStateEnabled(preferences.getBoolean("pref_StoreValues", true));
		model.setFilterTaxesEnabled(preferences.getBoolean("pref_FilterTaxes", true));
		model.setKeepScreenOn(preferences.getBoolean("pref_KeepScreenOn", false));
		model.setKeyFeedbackEnabled(preferences.getBoolean("pref_Vibrate", true));
		model.setVibrationDuration(preferences.getInt("pref_VibrateDuration", AppDefaults.DEFAULT_VIBRATION_DURATION));
		model.setDecimalSeparator(preferences.getString("pref_DecimalSeparator", "."));
		model.setGroupingSeparator(preferences.getString("pref_ThousandSeparator", ","));
		model.setDecimalPlaces(preferences.getInt("pref_DecimalPlaces", 2));
		model.setDecimalPlacesVisibility(preferences.getBoolean("pref_ShowDecimalPlaces", false));
		model.setGroupingStyle(preferences.getInt("pref_DigitGrouping", 1));
		model.setPercentKeyShown(preferences.getBoolean("pref_ShowPercent", false));
		model.setExcVatValue(preferences.getString("pref_value_vat_exc", ""));
		model.setVatValue(preferences.getString("pref_value_vat", ""));
		model.setIncVatValue(preferences.getString("pref_value_vat_inc", ""));
		model.setCountryCode(preferences.getString("pref_ISO", null));
		model.setToggledCountry(preferences.getString("pref_ISO_previous", null));
		model.setSelectedTax(preferences.getString("", null));
		model.setToggledTax(preferences.getString("pref_tax_previous", null));
		model.setSelectedScreen(preferences.getInt("pref_screen", 0));
		model.setCaState(preferences.getBoolean("pref_ca", true));
		model.setCalculatingState(preferences.getBoolean("pref_calc", false));
		model.setErrorState(preferences.getBoolean("pref_error", false));
		model.setDoneState(preferences.getBoolean("pref_done", false));
		model.setOperator(preferences.getString("pref_operator", null));
		model.setOperand(preferences.getString("pref_operand", null));
		model.setLanguage(preferences.getString("pref_language", "xx"));
		model.setTimestamp(preferences.getLong("pref_timestamp", 0));
		model.setThemeIndex(preferences.getInt("pref_theme", 0));
		model.setLanguageChanged(preferences.getBoolean("pref_upgrade", true));

		// Read custom tax
		String customTaxString = preferences.getString("pref_CustomTax", null);
		if (customTaxString != null && customTaxString.length() != 0) {
			// Convert from string by splitting
			List<String> vats = new ArrayList<>(Arrays.asList(TextUtils.split(customTaxString, ":")));
			// Remove data from list
			for (Iterator<String> iterator = vats.iterator(); iterator.hasNext();) {
				// Convert to string
				String value = iterator.next();
				// Remove single values
				if (value == null || value.equalsIgnoreCase("null") || value.equals("") || value.equals("%") || value.equals("0%")) {
					iterator.remove();
				}
			}
			// Reallocate array for tax values without percent
			BigDecimal[] sortedTaxRates = new BigDecimal[vats.size()];
			String[] suffixes = new String[vats.size()];
			// Convert strings to Bigdecimal for sorting
			for (int i = 0; i < vats.size(); i++) {
				int percent_position = vats.get(i).indexOf("%");
				sortedTaxRates[i] = new BigDecimal(vats.get(i).substring(0, percent_position));
				suffixes[i] = vats.get(i).substring(percent_position);
			}
			// Sort array
			Arrays.sort(sortedTaxRates);
			// Reallocate array for tax values with symbol % for adding to model
			String[] customTaxes = new String[vats.size()];
			// Combine sorted tax rates with their suffixes
			for (int i = 0; i < sortedTaxRates.length; i++) {
				customTaxes[i] = sortedTaxRates[i] + suffixes[i];
			}
			// Save values to model
			model.setCustomTaxes(customTaxes);
		}

		// Read per country tax history
		String taxHistoryString = preferences.getString("pref_ISO_tax_history", null);
		//  Only process tax array if there are any data
		if (taxHistoryString != null && taxHistoryString.length() != 0) {
			// Convert array to string list
			List<String> list = new ArrayList<>(Arrays.asList(TextUtils.split(taxHistoryString, ":")));
			// Map of ISO codes to tax values
			Map<String, String> taxHistory = new HashMap<>();
			// Remove symbols from elements
			for (Iterator<String> iterator = list.iterator(); iterator.hasNext();) {
				// Convert to string
				String value = iterator.next();
				// Remove single values
				if (value == null || value.equalsIgnoreCase("null") || value.equals("") || value.equals("%") || value.equals("0%")) {
					iterator.remove();
				}
				// Split key value pair
				String[] keyvalue = value.split("#");
				// Split any non empty pair
				if (keyvalue.length == 2 && !keyvalue[0].isEmpty()) {
					// Add entry to map
					taxHistory.put(keyvalue[0], keyvalue[1].replace("%", ""));
				}
			}
			// Save map to model
			model.setTaxPerCountry(taxHistory);
		}

		// Return the model
		return model;
	}

	// Save language setting
	public void saveLanguage(String value) {
		// Create preferences editor
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("pref_language", value);
		editor.commit();
	}

	// Save design/theme setting
	public void saveTheme(int value, boolean upgrade) {
		// Create preferences editor
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("pref_theme", value);
		editor.putBoolean("pref_upgrade", upgrade);
		editor.commit();
	}

	// Save tax values
	public void saveSettings(AppDefaults model) {
		// Create preferences editor
		SharedPreferences.Editor editor = preferences.edit();

		// Put values in editor
		editor.putBoolean("pref_Eula", model.isFirstRunDone());
		editor.putInt("pref_Version", model.getVersionCode());
		editor.putBoolean("pref_StoreValues", model.isSaveStateEnabled());
		editor.putBoolean("pref_FilterTaxes", model.isFilterTaxesEnabled());
		editor.putBoolean("pref_KeepScreenOn", model.isKeepScreenOn());
		editor.putBoolean("pref_Vibrate", model.isKeyFeedbackEnabled());
		editor.putInt("pref_VibrateDuration", model.getVibrationDuration());
		editor.putString("pref_DecimalSeparator", model.getDecimalSeparator());
		editor.putString("pref_ThousandSeparator", model.getGroupingSeparator());
		editor.putInt("pref_DecimalPlaces", model.getDecimalPlaces());
		editor.putBoolean("pref_ShowDecimalPlaces", model.getDecimalPlacesVisibility());
		editor.putInt("pref_DigitGrouping", model.getGroupingStyle());
		editor.putBoolean("pref_ShowPercent", model.isPercentKeyShown());
		editor.putString("pref_value_vat_exc", model.getExcVatValue());
		editor.putString("pref_value_vat", model.getVatValue());
		editor.putString("pref_value_vat_inc", model.getIncVatValue());

		// Add custom tax model from array
		if (model.getCustomTaxes() != null) {
			editor.putString("pref_CustomTax", TextUtils.join(":", model.getCustomTaxes()));
		} else {
			// Model custom taxes has been reset to null
			editor.remove("pref_CustomTax");
		}

		// Put application state values
		editor.putString("pref_ISO", model.getCountryCode());
		editor.putString("pref_ISO_previous", model.getToggledCountry());
		editor.putString("", model.getSelectedTax());
		editor.putString("pref_tax_previous", model.getToggledTax());
		editor.putInt("pref_screen", model.getSelectedScreen());
		editor.putBoolean("pref_ca", model.getCaState());
		editor.putBoolean("pref_calc", model.getCalculatingState());
		editor.putBoolean("pref_error", model.getErrorState());
		editor.putBoolean("pref_done", model.getDoneState());

		// Add operator to settings if it is not null
		if (model.getOperator() != null) {
			editor.putString("pref_operator", model.getOperator());
		} else {
			// Remove operator from settings
			editor.remove("pref_operator");
		}
		// Add operand to settings if it is not null
		if (model.getOperand() != null) {
			editor.putString("pref_operand", model.getOperand());
		} else {
			// Remove operand from settings
			editor.remove("pref_operand");
		}

		// Other application state 
		editor.putString("pref_language", model.getLanguage());
		editor.putLong("pref_timestamp", model.getTimestamp());
		editor.putInt("pref_theme", model.getThemeIndex());
		editor.putBoolean("pref_upgrade", model.isLanguageChanged());

		// String for storing tax history
		StringBuilder stringBuilder = new StringBuilder();
		// Iterate through hash map for storing tax history
		if (model.getTaxPerCountry() != null && !model.getTaxPerCountry().isEmpty()) {
			// Create key value set for looking through elements
			Set set = model.getTaxPerCountry().entrySet();
			//  Iterate over map
			Iterator iterator = set.iterator();
			while (iterator.hasNext()) {
				//  Get map entries by their ISO keys
				Map.Entry entry = (Map.Entry) iterator.next();
				//  Get map entries
				stringBuilder.append(entry.getKey());
				stringBuilder.append("#");
				stringBuilder.append(entry.getValue());
				stringBuilder.append(":");
			}
			// Add string with values to settings
			editor.putString("pref_ISO_tax_history", stringBuilder.toString());
		} else {
			// Remove tax history from settings if value list is empty
			editor.remove("pref_ISO_tax_history");
		}

		// Commit changes
		editor.commit();
	}
}
