/*
 * Plain mutable holder with a getter and setter per field and no checks, so any value, including
 * null, is stored as given. Fields start at Java defaults (false, 0, null), and the Boolean-typed
 * ones start null rather than false. Arrays and maps are held by reference, so changing a returned
 * array changes this object too. For that reason CustomTaxesListFragment copies the custom taxes
 * into a new list before editing and then stores a fresh array.
 */
package unnamed;

import java.util.Map;

/**
 * Settings model: one field for each value that SettingsPreferences stores, plus the usage count
 * and compat mode, which live only in memory.
 */
public class AppDefaults {

    /**
     * Only a constant: nothing in this class assigns it to vibrationDuration.
     */
    public static final int DEFAULT_VIBRATION_DURATION = 25;

    private boolean firstRunDone;
    private int versionCode;
    private boolean saveStateEnabled;
    private boolean filterTaxesEnabled;
    private boolean keepScreenOn;
    private boolean keyFeedbackEnabled;
    /**
     * 0 until set, since the default above is not applied here.
     */
    private int vibrationDuration;
    /**
     * Must hold at least one character when the custom tax dialog opens, since only charAt(0) of
     * each separator is passed on.
     */
    private String decimalSeparator;
    private String groupingSeparator;
    private int decimalPlaces;
    /**
     * Nullable; unboxing it while null, as passing it to a boolean parameter does, throws
     * NullPointerException.
     */
    private Boolean decimalPlacesVisibility;
    private int groupingStyle;
    private boolean percentKeyShown;
    private String excVatValue;
    private String vatValue;
    private String incVatValue;
    private String countryCode;
    private String toggledCountry;
    private String selectedTax;
    private String toggledTax;
    private int selectedScreen;
    /**
     * Four nullable flags; each is null until set, so reading one into a boolean before that
     * throws.
     */
    private Boolean caState;
    private Boolean calculatingState;
    private Boolean errorState;
    private Boolean doneState;
    private String operator;
    private String operand;
    private String language;
    private long timestamp;
    /**
     * CustomTaxesListFragment hands this index to CustomTaxDialog as its theme.
     */
    private int themeIndex;
    private boolean languageChanged;
    /**
     * Null until set, which CustomTaxesListFragment.reloadList treats as no rates.
     */
    private String[] customTaxes;
    private Map<String, String> taxPerCountry;
    /**
     * Not among the stored values, so each new instance starts it at 0 until the caller sets it.
     */
    private int usageCount;
    private Boolean compatMode;

    public boolean isFirstRunDone() { return firstRunDone; }
    public void setFirstRunDone(boolean firstRunDone) { this.firstRunDone = firstRunDone; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public boolean isSaveStateEnabled() { return saveStateEnabled; }
    public void setSaveStateEnabled(boolean saveStateEnabled) { this.saveStateEnabled = saveStateEnabled; }
    public boolean isFilterTaxesEnabled() { return filterTaxesEnabled; }
    public void setFilterTaxesEnabled(boolean filterTaxesEnabled) { this.filterTaxesEnabled = filterTaxesEnabled; }
    public boolean isKeepScreenOn() { return keepScreenOn; }
    public void setKeepScreenOn(boolean keepScreenOn) { this.keepScreenOn = keepScreenOn; }
    public boolean isKeyFeedbackEnabled() { return keyFeedbackEnabled; }
    public void setKeyFeedbackEnabled(boolean keyFeedbackEnabled) { this.keyFeedbackEnabled = keyFeedbackEnabled; }
    public int getVibrationDuration() { return vibrationDuration; }
    public void setVibrationDuration(int vibrationDuration) { this.vibrationDuration = vibrationDuration; }
    public String getDecimalSeparator() { return decimalSeparator; }
    public void setDecimalSeparator(String decimalSeparator) { this.decimalSeparator = decimalSeparator; }
    public String getGroupingSeparator() { return groupingSeparator; }
    public void setGroupingSeparator(String groupingSeparator) { this.groupingSeparator = groupingSeparator; }
    public int getDecimalPlaces() { return decimalPlaces; }
    public void setDecimalPlaces(int decimalPlaces) { this.decimalPlaces = decimalPlaces; }
    public Boolean getDecimalPlacesVisibility() { return decimalPlacesVisibility; }
    public void setDecimalPlacesVisibility(Boolean decimalPlacesVisibility) { this.decimalPlacesVisibility = decimalPlacesVisibility; }
    public int getGroupingStyle() { return groupingStyle; }
    public void setGroupingStyle(int groupingStyle) { this.groupingStyle = groupingStyle; }
    public boolean isPercentKeyShown() { return percentKeyShown; }
    public void setPercentKeyShown(boolean percentKeyShown) { this.percentKeyShown = percentKeyShown; }
    public String getExcVatValue() { return excVatValue; }
    public void setExcVatValue(String excVatValue) { this.excVatValue = excVatValue; }
    public String getVatValue() { return vatValue; }
    public void setVatValue(String vatValue) { this.vatValue = vatValue; }
    public String getIncVatValue() { return incVatValue; }
    public void setIncVatValue(String incVatValue) { this.incVatValue = incVatValue; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getToggledCountry() { return toggledCountry; }
    public void setToggledCountry(String toggledCountry) { this.toggledCountry = toggledCountry; }
    public String getSelectedTax() { return selectedTax; }
    public void setSelectedTax(String selectedTax) { this.selectedTax = selectedTax; }
    public String getToggledTax() { return toggledTax; }
    public void setToggledTax(String toggledTax) { this.toggledTax = toggledTax; }
    public int getSelectedScreen() { return selectedScreen; }
    public void setSelectedScreen(int selectedScreen) { this.selectedScreen = selectedScreen; }
    public Boolean getCaState() { return caState; }
    public void setCaState(Boolean caState) { this.caState = caState; }
    public Boolean getCalculatingState() { return calculatingState; }
    public void setCalculatingState(Boolean calculatingState) { this.calculatingState = calculatingState; }
    public Boolean getErrorState() { return errorState; }
    public void setErrorState(Boolean errorState) { this.errorState = errorState; }
    public Boolean getDoneState() { return doneState; }
    public void setDoneState(Boolean doneState) { this.doneState = doneState; }
    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public String getOperand() { return operand; }
    public void setOperand(String operand) { this.operand = operand; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public int getThemeIndex() { return themeIndex; }
    public void setThemeIndex(int themeIndex) { this.themeIndex = themeIndex; }
    public boolean isLanguageChanged() { return languageChanged; }
    public void setLanguageChanged(boolean languageChanged) { this.languageChanged = languageChanged; }
    /**
     * Returns the held array itself, not a copy.
     */
    public String[] getCustomTaxes() { return customTaxes; }
    /**
     * Keeps the array passed in, so later changes to that array show through here.
     */
    public void setCustomTaxes(String[] customTaxes) { this.customTaxes = customTaxes; }
    public Map<String, String> getTaxPerCountry() { return taxPerCountry; }
    public void setTaxPerCountry(Map<String, String> taxPerCountry) { this.taxPerCountry = taxPerCountry; }
    public int getUsageCount() { return usageCount; }
    public void setUsageCount(int usageCount) { this.usageCount = usageCount; }
    public Boolean getCompatMode() { return compatMode; }
    public void setCompatMode(Boolean compatMode) { this.compatMode = compatMode; }
}
