/*
 * Runs a VAT calculator with three linked screens (amount excluding VAT, the VAT itself, amount
 * including VAT), a keypad, a tax-rate button and a country flag. Every key goes through
 * onKeyPressed, whether it is tapped, typed on a hardware keyboard or replayed from pasted text.
 * onKeyPressed edits the selected screen and the pending operator, operand and status flags,
 * passes arithmetic to applyOperation and ends with recalculate, which derives the other two
 * screens from taxRate. The country and tax dialogs call back into onCountrySelected and
 * onChoiceSelected, which reset taxRate and recalculate. onCreate must run first to build the
 * screens, formatter and state from settings, and onPause writes them back through saveState.
 */
package org.dradatro.vatcalculator;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.LruCache;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DrawerAdActivity;
import unnamed.DecimalFormatter;
import unnamed.BaseActivity;
import unnamed.PrefsBackup;
import unnamed.SessionTracker;
import unnamed.PrefsObserver;
import unnamed.CalculatorKey;
import unnamed.AnalyticsLogger;
import unnamed.CountryFlags;
import unnamed.LanguageList;
import unnamed.TrackingState;

public class CalcActivity extends DrawerAdActivity implements ChoiceDialog.ChoiceListener, CountrySelectorDialog.CountrySelectedListener {
    /**
     * Divisor that turns a percent into a fraction. For example, tax text "21" becomes a taxRate
     * of 0.21 computed to 12 decimal places. It is also the base for the percent arithmetic in
     * applyOperation.
     */
    public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);

    /**
     * Floating copy/paste menu used from Android 6 on, see the long-click setup in onCreate. Older
     * versions go through the classic context menu and onCreateContextMenu instead; both end in
     * onCopyPasteItem.
     */
    public ActionMode.Callback actionModeCallback;

    public CountryFlags countryFlags;

    public LanguageList languageList;

    public LruCache flagCache;

    public KeypadLayoutAdapter keypad;
    public TextView taxTextView;
    public String countryCode;
    /**
     * Last tax text chosen per country code. onChoiceSelected fills it, but never for the "XX"
     * entry, and onCountrySelected reads it, so switching back to a country restores its rate.
     * saveState persists it.
     */
    public Map taxPerCountry;
    /**
     * Language captured in onPause and compared in onRestart to decide whether the country list
     * must be sorted and mapped again.
     */
    public String previousLanguage;
    public TextView countryText;
    public TextView percentText;

    /**
     * True after a divide by zero or an overflow. All screens then show "---" and most keys return
     * early until CA, DEL or a digit resets the state.
     */
    public Boolean isError;

    /**
     * Indices into screens, also stored as each screen's tag so click and long-click handlers can
     * map a view back to its slot.
     */
    public final int excVatIndex = 0;
    public final int vatIndex = 1;
    public final int incVatIndex = 2;
    public final String licenseKey = "License";
    /**
     * screenKey names the selected screen both in TrackingState and in analytics events; taxKey
     * names the chosen tax in analytics.
     */
    public final String screenKey = "SelectedScreen";
    public final String taxKey = "SelectedTax";
    public final String countryKey = "SelectedCountry";

    /**
     * Index of the screen that receives key input and from which recalculate derives the other
     * two. It is restored from settings in onCreate and written back in saveState.
     */
    public int selectedScreen;

    /**
     * True right after an operator key. While it is set, the next digit or separator replaces the
     * displayed first operand instead of appending to it.
     */
    public Boolean isCalculating;
    /**
     * True while the screens show the "ca" placeholder set by clearAll. recalculate does nothing
     * in this state, and the next digit replaces the placeholder.
     */
    public Boolean isCa;
    /**
     * Tax as a fraction, not a percent, e.g. 0.21 for 21. While it is zero the VAT screen cannot
     * be selected, because recalculate would divide by it.
     */
    public BigDecimal taxRate;
    public DecimalFormatter numberFormatter;
    /**
     * Label of the pending operator key, or null when there is none. After a divide by zero or an
     * overflow it holds the error string, which the screen click handler checks to keep showing
     * the error label.
     */
    public String operator;
    /**
     * First operand, taken when an operator key is pressed or a screen is tapped. operandText
     * keeps its displayed text so DEL can put the first operand back on screen.
     */
    public BigDecimal operand;
    public String operandText;
    /**
     * True after CALCULATE or PERCENT produced a result, so the next digit starts a new number
     * instead of extending the result.
     */
    public Boolean isDone;

    public ScreenViewMaterial[] screens;
    public AutoResizeTextView taxButton;
    public SessionTracker sessionTracker;
    public PrefsObserver prefsObserver;
    /**
     * Screen whose copy/paste menu is open. The long-click handler or onCreateContextMenu sets it
     * before onCopyPasteItem reads it.
     */
    public int contextScreen;
    /**
     * Index 0 is the classic theme, which has no action bar. Any other value uses the material
     * action bar with country and tax labels, so countryText and percentText are only assigned and
     * used when it is not 0.
     */
    public int themeIndex;
    public int versionCode;
    /**
     * Both are set on a launch where the first run is not yet marked done, and kept across
     * recreation through onSaveInstanceState. showTutorial makes setupLayout lay the tutorial over
     * the calculator.
     */
    public Boolean firstRun = false;
    public Boolean showTutorial = false;
    public FrameLayout rootFrame;

    /**
     * One callback object is created per activity and reused for every long press on a screen. Its
     * overlay and decorView fields carry state from creation to destruction of each action mode.
     */
    public CalcActivity() {
        actionModeCallback = new ActionMode.Callback() {
            LinearLayout overlay;
            ViewGroup decorView;
            // Called when the action mode is created; startActionMode() was called
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate a menu resource providing context menu items
                MenuInflater inflater = mode.getMenuInflater();
                // A transparent full-window LinearLayout is laid over the decor view while the
                // floating menu is open. A tap on it removes the overlay and finishes the mode, so
                // touching anywhere outside the menu closes it.
                decorView = ((ViewGroup) getWindow().getDecorView().getRootView());
                overlay = new LinearLayout(CalcActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                decorView.addView(overlay, params);
                overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        decorView.removeView(overlay);
                        mode.finish();  // Action picked, so close the CAB
                    }
                });
                inflater.inflate(R.menu.copy_paste, menu);

                //Hide paste button if tax is 0 and tax related screen selected
                if (taxRate.compareTo(BigDecimal.ZERO) == 0 && contextScreen == vatIndex) {
                    // Paste would set selectedScreen to the VAT screen directly, and recalculate
                    // would then divide by the zero taxRate.
                    menu.removeItem(R.id.paste);
                }
                return true;
            }

            // Called each time the action mode is shown. Always called after onCreateActionMode, but
            // may be called multiple times if the mode is invalidated.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false; // Return false if nothing is done
            }

            // Called when the user selects a contextual menu item
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // The mode is finished before the item is handled. The item then runs through the
                // same method as the classic context menu.
                mode.finish(); // Action picked, so close the CAB
                return onCopyPasteItem(item);
            }

            // Called when the user exits the action mode
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Removes the overlay however the mode ended: by a tap on the overlay, by picking
                // an item, or by the system. decorView stays null until the first
                // onCreateActionMode.
                if (decorView != null) {
                    decorView.removeView(overlay);
                }
            }
        };
    }

    /**
     * Reads the screen index from the view tag set in onCreate and stores it as contextScreen for
     * onCopyPasteItem. It then opens the floating copy/paste menu anchored to that screen.
     */
    private boolean onScreenLongClick(View v) {
        vibrateIfAvailable();
        contextScreen = Integer.parseInt(v.getTag().toString());
        screens[contextScreen].startActionMode(this.actionModeCallback, ActionMode.TYPE_FLOATING);
        return true;
    }

    /**
     * Only the flag key gets this listener, and onFlagPressed ignores every other key anyway.
     */
    private boolean onKeypadLongClick(View view) {
        final CalculatorKey key = (CalculatorKey) view.getTag();
        onFlagPressed(key);
        return true;
    }

    private void onKeypadClick(View view) {
        final CalculatorKey key = (CalculatorKey) view.getTag();
        onKeyPressed(key);
    }

    /**
     * Marks the first run as done and persists it, removes the tutorial overlay, and only then
     * sets up the ad container, which setupLayout skipped while the tutorial was showing.
     * activatePurchaseFlow is the firstRun value captured when the tutorial was built. When it is
     * set and the stored region is CA_ON or US_WA, the country dialog opens straight away.
     */
    private void onTutorialDismiss(View tutorialView, Boolean activatePurchaseFlow, View view) {
        showTutorial = false;
        settings.setFirstRunDone(true);
        persistSettings();
        rootFrame.removeView(tutorialView);
        setupAdContainer();
        if (activatePurchaseFlow && ("CA_ON".equals(countryCode) || "US_WA".equals(countryCode))) {
            showCountryDialog();
        }
    }

    private void onTaxButtonClick(View view) {
        showTaxDialog();
    }

    private void onCountryLabelClick(View view) {
        showCountryDialog();
    }

    private void onTaxLabelClick(View view) {
        showTaxDialog();
    }

    public CountryFlags getCountryFlags() {
        return countryFlags;
    }

    /**
     * Central key handler. Each case changes the selected screen and the status flags. A case that
     * returns early skips both logState and recalculate, so nothing is re-derived for an ignored
     * key. Keys that reach the end have the two other screens re-derived by recalculate, unless
     * the error or placeholder state is active.
     */
    public final void onKeyPressed(CalculatorKey key) {
        // Feedback is skipped for the invisible key, and for the separator key when the format has
        // no decimal places, since that key does nothing then.
        if (!(numberFormatter.getDecimalPlaces() == 0 && key.equals(CalculatorKey.DECIMAL_SEP)) && key.compareTo(CalculatorKey.INVISIBLE) != 0) {
            vibrateIfAvailable();
        }

        final String keyValue = key.getLabel().toString();

        // In the error state the screens hold "---", so they are not read and zero is used
        // instead; SIGN then returns early.
        BigDecimal currentValue = BigDecimal.ZERO;
        if (!isError) {
            currentValue = screens[selectedScreen].getValue();
        }

        switch (key) {
            case INVISIBLE:
                break;
            case CA:
                clearAll();
                break;
            case DECIMAL_SEP:
                //Disabled if no separator
                if (numberFormatter.getDecimalPlaces() == 0) {
                    return;
                }

                if (!isError) {
                    // A second separator is ignored unless an operator was just pressed, in which
                    // case the second operand starts as "0.". In the placeholder state the screen
                    // is reset to "0".
                    if (screens[selectedScreen].containsText(Character.toString(numberFormatter.getDecimalSeparator()))) {
                        if (isCa) {
                            screens[selectedScreen].setValue("0");
                            isCa = false;
                            isCalculating = false;
                        } else if (isCalculating) {
                            screens[selectedScreen].setValue("0.");
                            isCalculating = false;
                        } else {
                            return;
                        }
                    } else {
                        if (isCalculating) {
                            screens[selectedScreen].setValue("0.");
                            isCalculating = false;
                            isCa = false;
                        } else {
                            screens[selectedScreen].appendText(keyValue);
                            isCalculating = false;
                            isCa = false;
                        }
                    }
                    isDone = false;
                } else {
                    return;
                }
                break;
            case FLAG:
                languageList.setLanguage(settings.getLanguage());
                showCountryDialog();
                break;
            case SIGN:
                // Zero and the error state return early, so no recalculation happens for them.
                if (currentValue.compareTo(BigDecimal.ZERO) != 0 && !isError) {
                    //Invert number and update
                    screens[selectedScreen].setValue(screens[selectedScreen].getValue().negate().toPlainString());
                } else {
                    return;
                }

                break;
            case DEL:
                isDone = false;
                if (operator == null) {
                    // Without a pending operator, a value with at least two characters beyond any
                    // minus sign loses its last character, e.g. "125" becomes "12" and "12."
                    // becomes "12". A single digit such as "7", or a digit followed only by the
                    // separator such as "5.", clears everything back to the placeholder instead.
                    if (screens[selectedScreen].getValueLength() >= 2 + signLength(currentValue) && !isCa && !isError) {
                        //Check if a separator is at the end
                        if (screens[selectedScreen].getValueSubstring(screens[selectedScreen].getValueLength() - 1, screens[selectedScreen].getValueLength()).compareTo(Character.toString(numberFormatter.getDecimalSeparator())) == 0) {
                            if (screens[selectedScreen].getValueLength() > 2 + signLength(currentValue)) {
                                screens[selectedScreen].removeLastChar();
                            } else {
                                screens[selectedScreen].setValue("0");
                                clearAll();
                            }
                        } else {
                            screens[selectedScreen].removeLastChar();
                        }
                    } else {
                        screens[selectedScreen].setValue("0");
                        clearAll();
                    }
                } else { //Have an operator
                    // The length check comes first. A second operand shorter than two characters
                    // (plus a sign) brings back operandText and the just-after-operator state,
                    // e.g. 250 + 7 then DEL shows 250 again. Otherwise, directly after the
                    // operator, DEL drops the operator label from all screens. In the error state
                    // DEL clears everything, and otherwise it removes the last character.
                    if (screens[selectedScreen].getValueLength() < 2 + signLength(currentValue)) {
                        isCalculating = true;
                        //Restore value before operation
                        screens[selectedScreen].restoreValue(operandText, settings.getDecimalSeparator(), settings.getGroupingSeparator());
                    } else if (isCalculating) { //Allow plain backspace pressing when calculating
                        operator = null;
                        for (ScreenViewMaterial screen : screens) {
                            screen.setOperatorText("");
                        }
                        isCalculating = false;
                    } else {
                        if (isError) {
                            clearAll();
                        } else {
                            screens[selectedScreen].removeLastChar();
                        }
                    }
                }
                break;
            case DIV:
            case PLUS:
            case MINUS:
            case MULTIPLY:
                if (!isError) {
                    //If some operator is pending before perform operation and return
                    if (operator != null) {
                        try {
                            if (!isCalculating) {
                                applyOperation(currentValue, numberFormatter.getMaxIntegerDigits(), false);
                            }
                        } catch (IllegalArgumentException e) {
                            //Stop operation
                            operator = null;
                            isCalculating = false;
                            return;
                        }
                    }

                    //Store current as operand and wait for second
                    operand = screens[selectedScreen].getValue();
                    operandText = screens[selectedScreen].getValueText();
                    operator = key.getLabel().toString();

                    for (ScreenViewMaterial screen : screens) {
                        screen.setOperatorText("");
                    }

                    //Set where to show operator
                    screens[selectedScreen].setOperatorText(operator);

                    //Now calculating and show
                    isCalculating = true;
                } else {
                    return;
                }
                break;
            case PERCENT:
                // The second value is read as a percent of the first (see applyOperation), e.g.
                // 200 + 10 then PERCENT gives 220.
                if (operator != null && !isError) {
                    try {
                        applyOperation(currentValue, numberFormatter.getDecimalPlaces(), true);
                        isDone = true;
                    } catch (IllegalArgumentException e) {
                        //Stop operation
                        operator = null;
                        isCalculating = false;
                        return;
                    }
                } else {
                    return;
                }
                break;
            case CALCULATE:
                // The result is scaled to getDecimalPlaces, so trailing zeros stay, e.g. 2 + 3
                // shows 5.00 with two places.
                if (operator != null && !isError) {
                    try {
                        applyOperation(currentValue, numberFormatter.getDecimalPlaces(), false);
                        isDone = true;
                    } catch (IllegalArgumentException e) {
                        //Stop operation
                        operator = null;
                        isCalculating = false;
                        return;
                    }
                } else {
                    return;
                }
                break;
            default:
                final char firstChar = keyValue.charAt(0);
                if (Character.isDigit(firstChar)) {
                    // A digit replaces the display when it shows "0", the placeholder, a
                    // just-entered operator, an error or a finished result; otherwise it is
                    // appended. Replacing an error also clears the error label on every screen.
                    if (screens[selectedScreen].valueEquals("0") || isCa || isCalculating || isError || isDone) {
                        if (isError) {
                            //Clear status before starting a new calculation
                            for (ScreenViewMaterial s : screens) {
                                s.setOperatorText("");
                            }
                        }
                        //Override leading 0 with first valid digit
                        screens[selectedScreen].setValue(keyValue);
                        isError = false;
                        isCalculating = false;
                        isDone = false;
                    } else {
                        screens[selectedScreen].appendText(keyValue);
                    }
                    isCa = false;
                } else {
                    // A remaining key whose label does not start with a digit only acts right
                    // after an operator, and then replaces the display with its label.
                    if (isCalculating) {
                        screens[selectedScreen].setValue(keyValue);
                        isCalculating = false;
                        isError = false;
                    }
                }
                break;
        }
        // logState runs here and again inside recalculate, so the tracked values first show the
        // edited screen and then the derived ones.
        logState();

        recalculate();
    }

    /**
     * Long press on the flag switches between the current country and the "XX" entry, swapping the
     * tax as well. For example, with DE at 19: toggledCountry becomes DE, countryCode becomes XX
     * and, with no toggled tax stored, XX's default rate is applied, then toggledTax becomes "19".
     * The next long press restores DE, applies "19" and stores XX's rate as toggledTax. currentTax
     * is read before applyTax changes the button text.
     */
    public final void onFlagPressed(CalculatorKey key) {
        if (key == CalculatorKey.FLAG) {
            final String currentTax = taxButton.getText().toString();
            vibrateForDuration();

            if ("XX".equals(countryCode)) {
                if (settings.getToggledCountry() != null) {
                    countryCode = settings.getToggledCountry();
                }
                settings.setToggledCountry("XX");
            } else {
                settings.setToggledCountry(countryCode);
                countryCode = "XX";
            }

            int flag = countryFlags.getFlagResourceId(countryCode);

            keypad.setIntFlag(flag);

            if (settings.getToggledTax() == null) {
                applyTax(countryCode, countryFlags.getTaxRateValue(countryCode, settings.getCustomTaxes(), settings.isFilterTaxesEnabled()), true);
            } else {
                applyTax(countryCode, settings.getToggledTax(), true);
            }
            settings.setToggledTax(currentTax);

            // countryText only exists for non-classic themes.
            if (themeIndex != 0) {
                countryText.setText(countryFlags.getLocalizedString(countryCode));
            }
        }
    }

    /**
     * Derives the two unselected screens from the selected one, each rounded HALF_UP to
     * getDecimalPlaces. With taxRate 0.21 and two places: ExcVat 100 gives VAT 21.00 and IncVat
     * 121.00. VAT 21 gives ExcVat 21 / 0.21 = 100.00 and IncVat 121.00. IncVat 121 gives ExcVat
     * 121 / 1.21 = 100.00 and VAT 21.00. The error and placeholder states leave the screens
     * untouched.
     */
    public final void recalculate() {
        if (!isError && !isCa) {
            switch (selectedScreen) {
                case (excVatIndex):
                    screens[1].setValue(screens[0].getValue().multiply(taxRate).setScale(numberFormatter.getDecimalPlaces(), RoundingMode.HALF_UP).toString());
                    // IncVat is summed from the already rounded VAT value, so the three displayed
                    // values add up.
                    screens[2].setValue(screens[0].getValue().add(screens[1].getValue()).setScale(numberFormatter.getDecimalPlaces(), RoundingMode.HALF_UP).toString());
                    break;
                case (vatIndex):
                    screens[0].setValue(screens[1].getValue().divide(taxRate, numberFormatter.getDecimalPlaces(), RoundingMode.HALF_UP).toString());
                    screens[2].setValue(screens[0].getValue().add(screens[1].getValue()).setScale(numberFormatter.getDecimalPlaces(), RoundingMode.HALF_UP).toString());
                    break;
                case (incVatIndex):
                    screens[0].setValue(screens[2].getValue().divide((taxRate.add(BigDecimal.ONE)), numberFormatter.getDecimalPlaces(), RoundingMode.HALF_UP).toString());
                    // VAT is the difference after ExcVat has been rounded, which keeps ExcVat plus
                    // VAT equal to the entered IncVat.
                    screens[1].setValue(screens[2].getValue().subtract(screens[0].getValue()).setScale(numberFormatter.getDecimalPlaces(), RoundingMode.HALF_UP).toString());
                    break;
                default:
                    break;
            }
        }
        logState();
    }

    /**
     * Resets operator and operand and puts every screen into the "ca" placeholder. isCa then makes
     * recalculate skip its work, and saveState and logState still have a non-null operand to
     * write.
     */
    public final void clearAll() {
        //Clear Status
        operator = null;
        operand = BigDecimal.ZERO;
        operandText = "0";
        isError = false;
        isCalculating = false;
        isCa = true;

        for (ScreenViewMaterial screen : screens) {
            screen.setOperatorText("");
            screen.setValue("ca");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return onCopyPasteItem(item);
    }

    /**
     * Handles items from both the floating menu and the classic context menu, acting on
     * contextScreen. Copy puts that screen's displayed text on the clipboard. Paste first makes
     * contextScreen the selected screen and clicks it, so the click handler takes its value as the
     * operand. It then replays the clipboard text as key presses and recalculates. Clips that are
     * not plain text are skipped, but the item still counts as handled.
     */
    public final boolean onCopyPasteItem(MenuItem item) {
        if (item.getItemId() == R.id.copy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", screens[contextScreen].getValueText());
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            return true;
        } else if (item.getItemId() == R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboard != null && clipboard.hasPrimaryClip()) {
                if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    String pasteData = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                    selectedScreen = contextScreen;
                    updateScreenColors();
                    screens[selectedScreen].performClick();
                    pasteText(pasteData);
                    recalculate();
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Collects every run of an optional minus, an optional separator, digits and an optional
     * trailing separator, and joins them. With "." as separator, "Total: -1,234.50" yields "-1",
     * "234." and "50", so "-1234.50". Each digit is then sent as its key and each separator as
     * DECIMAL_SEP through onKeyPressed, so normal entry rules apply, such as ignoring a second
     * separator. A leading minus is applied last, as SIGN. Key feedback is switched off during the
     * replay and restored afterwards.
     */
    public final void pasteText(String text) {
        boolean savedKeyFeedback = settings.isKeyFeedbackEnabled();
        settings.setKeyFeedbackEnabled(false);
        String toParse = "";

        String regex = "[-]?[" + settings.getDecimalSeparator() + "]?[0-9]+[" + settings.getDecimalSeparator() + "]?";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);

        if(m.find()){
            do{
                toParse += m.group();
            }while (m.find());
        }

        for (int i = 0; i < toParse.length(); i++) {
            String pastedCharacter = String.valueOf(toParse.charAt(i));
            if ((toParse.charAt(i) >= '0' && toParse.charAt(i) <= '9') || toParse.charAt(i) == settings.getDecimalSeparator().charAt(0)) {
                pastedCharacter = pastedCharacter.replace("-", Character.toString('\u00B1'));
                for (final CalculatorKey k : CalculatorKey.values()) {
                    if (pastedCharacter.equals(settings.getDecimalSeparator())) {
                        onKeyPressed(CalculatorKey.DECIMAL_SEP);
                    } else if (k.text.equals(pastedCharacter)) {
                        onKeyPressed(k);
                    }
                }
            }
        }

        // Characters other than digits and the separator were skipped above, so the minus only
        // takes effect here, once the number is on screen and nonzero.
        if(toParse.startsWith("-") || toParse.startsWith(Character.toString('\u00B1'))){
            onKeyPressed(CalculatorKey.SIGN);
        }

        settings.setKeyFeedbackEnabled(savedKeyFeedback);
    }

    /**
     * Combines operand (the first value) with operand2 (the displayed second value) using
     * operator, writes the result to the selected screen and clears the operator. decimalPlaces
     * sets the result scale: CALCULATE and PERCENT pass getDecimalPlaces, while chained operators
     * pass getMaxIntegerDigits. With isPercent, 200 + 10 gives 200 + 200 × 10 / 100 = 220, 200 -
     * 10 gives 180, 200 × 10 gives 20, and 50 ÷ 10 gives 50 / 0.1 = 500. Errors are drawn on every
     * screen and then thrown as IllegalArgumentException, which every call in onKeyPressed
     * catches.
     */
    public final void applyOperation(BigDecimal operand2, int decimalPlaces, boolean isPercent) {
        BigDecimal result = BigDecimal.ZERO;
        //Calculate and set value on current
        if (operator.equals(CalculatorKey.PLUS.getLabel().toString())) {
            if (isPercent) {
                // The percent share is computed to 12 decimal places before the sum is rounded to
                // decimalPlaces, so the share itself is not cut to the display precision first.
                result = operand.add(operand2.multiply(operand).divide(ONE_HUNDRED, 12, RoundingMode.HALF_UP)).setScale(decimalPlaces, RoundingMode.HALF_UP);
            } else {
                result = operand.add(operand2).setScale(decimalPlaces, RoundingMode.HALF_UP);
            }

        }

        if (operator.equals(CalculatorKey.MINUS.getLabel().toString())) {
            if (isPercent) {
                result = operand.subtract(operand2.multiply(operand).divide(ONE_HUNDRED, 12, RoundingMode.HALF_UP)).setScale(decimalPlaces, RoundingMode.HALF_UP);
            } else {
                result = operand.subtract(operand2).setScale(decimalPlaces, RoundingMode.HALF_UP);
            }
        }

        if (operator.equals(CalculatorKey.MULTIPLY.getLabel().toString())) {
            if (isPercent) {
                result = operand.multiply(operand2.divide(ONE_HUNDRED, 12, RoundingMode.HALF_UP)).setScale(decimalPlaces, RoundingMode.HALF_UP);
            } else {
                result = operand.multiply(operand2).setScale(decimalPlaces, RoundingMode.HALF_UP);
            }
        }

        if (operator.equals(CalculatorKey.DIV.getLabel().toString())) {
            // Checked before dividing, because BigDecimal.divide throws ArithmeticException on a
            // zero divisor. The percent form divides by operand2 / 100, which is also zero in this
            // case.
            if (operand2.compareTo(BigDecimal.ZERO) == 0) {
                for (ScreenViewMaterial screen : screens) {
                    screen.setOperatorText(getResources().getString(R.string.error));
                    screen.setValue("---");
                }
                operator = getResources().getString(R.string.error);
                isError = true;
                throw new IllegalArgumentException("Divide by zero");
            }

            if (isPercent) {
                result = operand.divide(operand2.divide(ONE_HUNDRED, 12, RoundingMode.HALF_UP), decimalPlaces, RoundingMode.HALF_UP);
            } else {
                result = operand.divide(operand2, decimalPlaces, RoundingMode.HALF_UP);
            }
        }

        // The plain string always uses "."; one is appended so a result without fraction counts too.
        if ((result.toPlainString() + ".").indexOf(".") > (numberFormatter.getMaxIntegerDigits() + signLength(result))) {
            //Integer value too much digits, so show error
            for (ScreenViewMaterial screen : screens) {
                screen.setOperatorText(getResources().getString(R.string.error));
                screen.setValue("---");
            }
            operator = getResources().getString(R.string.error);
            isError = true;
            throw new IllegalArgumentException("Overflow");
        } else if (result.stripTrailingZeros().toPlainString().length() < (numberFormatter.getMaxIntegerDigits() + signLength(result) + hasFraction(result))) {
            if (decimalPlaces < numberFormatter.getMaxIntegerDigits()) {
                //Do not remove ending 0 if a calculate was done
                screens[selectedScreen].setValue(result.toPlainString());
            } else {
                screens[selectedScreen].setValue(result.stripTrailingZeros().toPlainString());
            }
        } else if ((new BigDecimal(result.stripTrailingZeros().toPlainString().substring(0, numberFormatter.getMaxIntegerDigits() + hasFraction(result) + signLength(result)))).compareTo(BigDecimal.ZERO) == 0) {
            screens[selectedScreen].setValue("0");
        } else {
            screens[selectedScreen].setValue(result.stripTrailingZeros().toPlainString());
        }

        //Reset pending operator
        operator = null;
        for (ScreenViewMaterial screen : screens) {
            screen.setOperatorText("");
        }

        //Set where to show operator
        screens[selectedScreen].setOperatorText(operator);
        operator = null;

        logState();
    }

    /**
     * Re-applies the formatting settings. It is called from onStart, so settings changed while the
     * activity was away take effect when it becomes visible again. The integer digit limit is 12
     * minus the decimal places, e.g. 2 places allow 10 integer digits, and that limit also bounds
     * the overflow check in applyOperation. Each screen gets its own copy of the formatter.
     */
    public final void refreshFormatter() {
        numberFormatter.update(settings.getDecimalSeparator().charAt(0), settings.getGroupingSeparator().charAt(0), 12 - settings.getDecimalPlaces(), settings.getDecimalPlaces(), settings.getGroupingStyle());

        //refresh settings
        screens[0].setDecimalPlacesVisibility(settings.getDecimalPlacesVisibility());
        screens[1].setDecimalPlacesVisibility(settings.getDecimalPlacesVisibility());
        screens[2].setDecimalPlacesVisibility(settings.getDecimalPlacesVisibility());

        screens[0].setDecimalPlacesText(settings.getDecimalPlaces() + "");
        screens[1].setDecimalPlacesText(settings.getDecimalPlaces() + "");
        screens[2].setDecimalPlacesText(settings.getDecimalPlaces() + "");

        screens[0].setFormatter(numberFormatter.copy());
        screens[1].setFormatter(numberFormatter.copy());
        screens[2].setFormatter(numberFormatter.copy());

        //refresh numbers on screen
        if (!isError) {
            // Every non-error value is set again so it is redrawn in the new format. The
            // placeholder state is then restored by clearAll below.
            for (ScreenViewMaterial screen : screens) {
                screen.setValue(screen.getValue().toString());
            }
        }

        if(isCa){
            clearAll();
        }
    }

    /**
     * Writes country, tax text, selected screen, session timestamp and taxPerCountry on every
     * call. Screen values and calculator flags are only kept when save-state is enabled; otherwise
     * the placeholder state is stored, so onCreate restores a cleared calculator. In the error
     * state the screen values are left as they were, since the screens show "---" rather than
     * numbers.
     */
    public final void saveState() {
        //Save selected country
        settings.setCountryCode(countryCode);

        //Save selected tax rate
        settings.setSelectedTax(taxButton.getText().toString());

        //Save selected screen
        settings.setSelectedScreen(selectedScreen);

        //Save SessionTracker
        settings.setTimestamp(sessionTracker.getTimestamp());

        settings.setTaxPerCountry(taxPerCountry);

        //Save screen valuesVat
        if (settings.isSaveStateEnabled()) {
            if (!isError) {
                settings.setExcVatValue(screens[excVatIndex].getValue().toPlainString());
                settings.setVatValue(screens[vatIndex].getValue().toPlainString());
                settings.setIncVatValue(screens[incVatIndex].getValue().toPlainString());
            }

            settings.setCaState(isCa);
            settings.setCalculatingState(isCalculating);
            settings.setErrorState(isError);
            settings.setDoneState(isDone);
            settings.setOperand(operand.toPlainString());
            settings.setOperator(operator);
        } else {
            settings.setExcVatValue("ca");
            settings.setVatValue("ca");
            settings.setIncVatValue("ca");
            settings.setCaState(true);
            settings.setCalculatingState(false);
            settings.setDoneState(false);
            settings.setErrorState(false);
            settings.setOperand(null);
            settings.setOperator(null);
        }

        PrefsBackup.requestBackup(getApplicationContext());

        persistSettings();
    }

    /**
     * Resets every screen to the unselected color of the theme. Callers follow it with
     * selectScreen, which marks the selected screen in black, so the order of these calls matters.
     */
    public final void updateScreenColors() {
        if (themeIndex == 0) {
            screens[0].setAllTextColor(getResources().getColor(R.color.gray));
            screens[1].setAllTextColor(getResources().getColor(R.color.gray));
            screens[2].setAllTextColor(getResources().getColor(R.color.gray));
        } else {
            screens[0].setAllTextColor(getResources().getColor(R.color.white));
            screens[1].setAllTextColor(getResources().getColor(R.color.white));
            screens[2].setAllTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Copies the calculator state into the TrackingState singleton under fixed keys, after each
     * key, operation and recalculation.
     */
    public final void logState() {
        final TrackingState t = TrackingState.getInstance();

        t.putInt(screenKey, selectedScreen);
        t.putString("Value(EXCVAT)", screens[excVatIndex].getValueText());
        t.putString("Value(VAT)", screens[vatIndex].getValueText());
        t.putString("Value(INCVAT)", screens[incVatIndex].getValueText());
        t.putString("Operator", operator);
        t.putString("Operand", operand.toPlainString());
        t.putBoolean("IsCA", isCa);
        t.putBoolean("IsError", isError);
        t.putBoolean("IsCalc", isCalculating);
        t.putBoolean("IsDone", isDone);
        t.putString("Country", countryCode);
    }

    /**
     * Only records and highlights the screen; the caller must already have set selectedScreen and
     * reset the other colors.
     */
    public final void selectScreen(int screenIndex) {
        TrackingState.getInstance().putInt(screenKey, screenIndex);
        screens[screenIndex].setAllTextColor(getResources().getColor(R.color.black));
    }

    /**
     * The selection arrives in onCountrySelected, the CountrySelectedListener method this activity
     * implements.
     */
    public final void showCountryDialog() {
        vibrateIfAvailable();
        FragmentManager fm = getSupportFragmentManager();
        CountrySelectorDialog dialog = CountrySelectorDialog.newInstance(getResources().getString(R.string.countries), countryCode, themeIndex);
        dialog.show(fm, "CountryDialog");
    }

    /**
     * The offered rates come from countryFlags for the current country, honouring custom taxes and
     * the filter setting. The choice arrives in onChoiceSelected.
     */
    public final void showTaxDialog() {
        vibrateIfAvailable();
        String[] taxes = countryFlags.parseTaxRates(countryCode, settings.getCustomTaxes(), settings.isFilterTaxesEnabled());
        FragmentManager fm = getSupportFragmentManager();
        ChoiceDialog dialog = ChoiceDialog.newInstance(countryFlags.getLocalizedString(countryCode), taxes);
        dialog.show(fm, "TaxDialog");
    }

    /**
     * With the tutorial, the calculator layout and the tutorial layout are stacked in one
     * FrameLayout, with the tutorial on top. The ad container is only set up once the tutorial is
     * dismissed. Without the tutorial, the calculator layout is set directly and the ads are set
     * up at once.
     */
    public final void setupLayout() {
        if (showTutorial) {
            final Boolean activatePurchaseFlow = firstRun;

            rootFrame = new FrameLayout(this);

            LayoutInflater inflater = ((LayoutInflater)
                    new ContextThemeWrapper(this, R.style.VatClassic) .getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE));

            if(inflater != null) {
                final View tutorialView = inflater.inflate(R.layout.tutorial, null);
                View calcView = inflater.inflate(R.layout.calc_material, null);
                rootFrame.addView(calcView);
                rootFrame.addView(tutorialView);
                setContentView(rootFrame);

                // For package names containing ".pro", the tutorial content is constrained to end
                // above the dismiss text.
                if (getPackageName().contains(".pro")) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    ConstraintLayout layout = (ConstraintLayout) tutorialView;
                    ConstraintLayout container = findViewById(R.id.tutorial_view);
                    TextView dismissText = findViewById(R.id.dismiss);

                    constraintSet.clone(layout);
                    constraintSet.connect(container.getId(), ConstraintSet.BOTTOM, dismissText.getId(), ConstraintSet.TOP);
                    constraintSet.applyTo(layout);
                }

                tutorialView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTutorialDismiss(tutorialView, activatePurchaseFlow, view);
                    }
                });
            }
        } else {
            setContentView(R.layout.calc_material);
            setupAdContainer();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only finishes the activity when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            drawerLayout.closeDrawer(leftDrawer);
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a configuration change the VAT screen is laid out again. Once that layout pass is
        // done, its text size is copied to the other two screens, and the one-shot listener
        // removes itself.
        super.onConfigurationChanged(newConfig);
        //Update textSize size of middle screen after calculation so rotation corrected afterwards
        screens[vatIndex].getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        float textSize = screens[vatIndex].getTextSize();
                        screens[excVatIndex].setTextSize(textSize);
                        screens[incVatIndex].setTextSize(textSize);
                        screens[vatIndex].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the tutorial flags after recreation, so a rotation during the tutorial shows it
        // again.
        if(savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("FirstRun", false);
            showTutorial = savedInstanceState.getBoolean("ShowTutorial", false);
        }

        //Preload AsyncTask class
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }

        if (BaseActivity.getSdkVersion() > 20) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        initAds();

        //Get app current version
        PackageManager pkgManager = getPackageManager();
        try {
            versionCode = pkgManager.getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        initSettings();

        //Obtain currentTheme to force style before inflating views
        themeIndex = settings.getThemeIndex();

        taxPerCountry = settings.getTaxPerCountry();

        if (taxPerCountry == null) {
            //Initialize value to prevent null
            taxPerCountry = new HashMap<>();
        }

        // Index 0 is the classic style with the action bar hidden, and 1 to 12 are material color
        // variants. Any other index sets no theme here.
        switch (themeIndex) {
            case 0: {
                super.setTheme(R.style.VatClassic);
                ActionBar bar = super.getSupportActionBar();
                if (bar != null) {
                    bar.hide();
                }
                break;
            }
            case 1: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_blue);
                break;
            }
            case 2: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_indigo);
                break;
            }
            case 3: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_cyan);
                break;
            }
            case 4: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_teal);
                break;
            }
            case 5: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_green);
                break;
            }
            case 6: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_lime);
                break;
            }
            case 7: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_orange);
                break;
            }
            case 8: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_purple);
                break;
            }
            case 9: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_pink);
                break;
            }
            case 10: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_red);
                break;
            }
            case 11: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_brown);
                break;
            }
            case 12: {
                if (BaseActivity.getSdkVersion() > 20) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                super.setTheme(R.style.VatMaterial_gray);
                break;
            }
            default:
                break;
        }

        languageList = new LanguageList(this, getResources());
        languageList.setLanguage(settings.getLanguage());

        countryFlags = new CountryFlags(this);

        flagCache = countryFlags.getFlagCache(getSupportFragmentManager());

        //Set preferences observer
        prefsObserver = new PrefsObserver(this, new Handler());
        prefsObserver.register(settings.isFirstRunDone());

        //Sort and build code mapping according selected language in app settings
        countryFlags.sortCountries(languageList.getLocale());
        countryFlags.buildCodeMapping();

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //Create default country if none was saved
        if (settings.getCountryCode() == null) {
            //Load default country name
            countryCode = languageList.getDefaultCountryCode();
            //Filling different separatorType according default country
            switch (countryCode) {
                case "AT":  //Austria (Europe)
                case "BE":  //Belgium (Europe)
                case "BG":  //Bulgaria (Europe)
                case "BR":  //Brazil (South America)
                case "CH":  //Switzerland (Europe)
                case "CL":  //Chile
                case "CM":  //Cameroon
                case "CO":  //Colombia (South America)
                case "CY":  //Cyprus (Europe)
                case "CZ":  //Czech Republic (Europe)
                case "DE":  //Germany (Europe)
                case "DK":  //Denmark (Europe)
                case "EC":  //Ecuador
                case "EE":  //Estonia (Europe)
                case "ES":  //Spain (Europe)
                case "FI":  //Finland (Europe)
                case "FR":  //France (Europe)
                case "GE":  //Georgia (Caucasus)
                case "HR":  //Croatia (Europe)
                case "HU":  //Hungary (Europe)
                case "IT":  //Italy (Europe)
                case "LT":  //Lithuania (Europe)
                case "LU":  //Luxembourg(Europe)
                case "LV":  //Latvia (Europe)
                case "MA":  //Morocco
                case "MD":  //Moldova (Europe)
                case "MK":  //Macedonia (Europe)
                case "NL":  //Netherlands (Europe)
                case "PE":  //Peru
                case "PL":  //Poland (Europe)
                case "PT":  //Portugal (Europe)
                case "PY":  //Paraguay
                case "RO":  //Romania (Europe)
                case "RU":  //Russia
                case "SE":  //Sweden (Europe)
                case "SI":  //Slovenia (Europe)
                case "SK":  //Slovakia (Europe)
                case "TR":  //Turkey
                case "UA":  //Ukraine (Europe)
                case "UY":  //Uruguay
                case "VE":  //Venezuela
                case "ZA":  //South Africa
                case "AR": // Argentina
                case "BY": // Belarus
                    //Comma separator for several nations of the world
                    settings.setDecimalSeparator(",");
                    settings.setGroupingSeparator(".");
                    settings.setGroupingStyle(1);
                    break;
                case "IN":  //India
                case "BD":  //Bangladesh
                case "NP":  //Nepal
                    //Point separator with grouping style 3
                    settings.setDecimalSeparator(".");
                    settings.setGroupingSeparator(",");
                    settings.setGroupingStyle(3);
                    break;
                default:
                    //Falling back to point separator for other countries
                    settings.setDecimalSeparator(".");
                    settings.setGroupingSeparator(",");
                    settings.setGroupingStyle(1);
                    break;
            }
            // Storing the derived country means the separators are only chosen this way on a
            // launch without a stored country.
            settings.setCountryCode(countryCode);
        } else {
            //Obtain existing country code from shared preferences
            countryCode = settings.getCountryCode();
        }

        // On a version change, updateRegionSettings receives the stored country and the list of
        // known codes and may rewrite the country in settings, so countryCode is read again
        // afterwards.
        if (settings.getVersionCode() != versionCode) {
            //New install or upgrade, update settings
            updateRegionSettings(versionCode, settings.getCountryCode(), countryFlags.getCodes());
            countryCode = settings.getCountryCode();
        } else {
            settings.setVersionCode(versionCode);
        }

        if (!settings.isFirstRunDone()) {
            // Without a recorded first run both flags are set, so the tutorial shows and its
            // dismissal can open the country dialog.
            showTutorial = firstRun = true;
        }

        setupLayout();

        setupDrawer();

        //Setup Number Formatter
        numberFormatter = new DecimalFormatter('.', ',', 12 - settings.getDecimalPlaces(), settings.getDecimalPlaces(), settings.getGroupingStyle());

        //Setup screens
        screens = new ScreenViewMaterial[3];
        screens[0] = findViewById(R.id.ExcVatLayout);
        screens[1] = findViewById(R.id.VatLayout);
        screens[2] = findViewById(R.id.IncVatLayout);

        //Setup layout formatter
        screens[0].setFormatter(numberFormatter);
        screens[1].setFormatter(numberFormatter);
        screens[2].setFormatter(numberFormatter);


        //Set tag to screens
        screens[0].setTag(excVatIndex);
        screens[1].setTag(vatIndex);
        screens[2].setTag(incVatIndex);

        //Set components of screens
        updateVatLabels();

        screens[excVatIndex].setOperatorText("");
        screens[excVatIndex].setValue(settings.getExcVatValue());
        screens[vatIndex].setOperatorText("");
        screens[vatIndex].setValue(settings.getVatValue());
        screens[incVatIndex].setOperatorText("");
        screens[incVatIndex].setValue(settings.getIncVatValue());

        //Put same theme at screens
        screens[excVatIndex].setTheme(themeIndex);
        screens[vatIndex].setTheme(themeIndex);
        screens[incVatIndex].setTheme(themeIndex);

        //Update with loaded color scheme
        updateScreenColors();

        //Load selected screen
        selectedScreen = settings.getSelectedScreen();

        // selectScreen only highlights; updateScreenColors above has just reset all screens to the
        // theme color.
        selectScreen(selectedScreen);

        isCa = settings.getCaState();
        isCalculating = settings.getCalculatingState();
        isDone = settings.getDoneState();
        operator = settings.getOperator();
        screens[selectedScreen].setOperatorText(operator);
        isError = settings.getErrorState();
        if (isError) {
            // A saved error state is redrawn as "---" with the error label on all screens.
            for (ScreenViewMaterial screen : screens) {
                screen.setOperatorText(getResources().getString(R.string.error));
                screen.setValue("---");
            }
        }

        //Load operand
        if (settings.getOperand() != null) {
            // The operand was saved with toPlainString, so its display text swaps the point for
            // the user's separator, e.g. "1234.5" becomes "1234,5" when the separator is a comma.
            operandText = settings.getOperand().replace(".", settings.getDecimalSeparator());
            operand = new BigDecimal(settings.getOperand());
        }

        taxButton = findViewById(R.id.taxButton);
        taxTextView = findViewById(R.id.TaxTextView);

        //Apply Tax rate
        if (settings.getSelectedTax() == null) {
            setTaxText(countryFlags.getTaxRateValue(countryCode, settings.getCustomTaxes(), settings.isFilterTaxesEnabled()));
        } else { //Load user selected tax value for selected country
            setTaxText(settings.getSelectedTax());
        }

        // taxRate is parsed back from the button text, so setTaxText must run first; a text of
        // "21" gives 0.21.
        taxRate = new BigDecimal(taxButton.getText().toString()).divide(ONE_HUNDRED, 12, RoundingMode.HALF_UP);

        taxButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onTaxButtonClick(v);
            }
        });

        keypad = findViewById(R.id.KeypadLayout);
        // The keypad is bound with the flag of the stored country, the current orientation, the
        // percent-key setting and the theme.
        keypad.bindViews(this, countryFlags.getFlagResourceId(settings.getCountryCode()), getResources().getConfiguration().orientation, settings.isPercentKeyShown(), themeIndex);
        ButtonView[] buttonViews = keypad.getButtonViews();
        for (ButtonView v : buttonViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onKeypadClick(view);
                }
            });
        }

        // Only the flag key gets a long-press action, which toggles to the "XX" entry in
        // onFlagPressed.
        buttonViews[keypad.getFlagButtonIndex()].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onKeypadLongClick(v);
            }
        });

        for (final View v : screens) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrateIfAvailable();
                    // Tapping a screen selects it. Unless an error is showing, it also moves the
                    // pending operator label to that screen and takes the screen's current value
                    // as the operand, so with a pending operator the tapped value becomes the
                    // first operand. While the rate is zero, the VAT screen refuses selection with
                    // a toast and returns before selectScreen runs.
                    int screenIndex = (int) v.getTag();
                    switch (screenIndex) {
                        case excVatIndex:
                            if (selectedScreen != excVatIndex) {
                                // Analytics only records an actual change of screen.
                                AnalyticsLogger.logValue(screenKey, "ExcVat");
                            }

                            selectedScreen = excVatIndex;
                            updateScreenColors();
                            if (!getResources().getString(R.string.error).equals(operator) && !isError) {
                                screens[excVatIndex].setOperatorText(operator);
                                screens[vatIndex].setOperatorText("");
                                screens[incVatIndex].setOperatorText("");

                                operandText = screens[selectedScreen].getValueText();
                                operand = screens[selectedScreen].getValue();
                            } else {
                                for (ScreenViewMaterial screen : screens) {
                                    screen.setOperatorText(getResources().getString(R.string.error));
                                }
                            }
                            break;
                        case vatIndex:
                            //Vat screen selected
                            if (taxRate.compareTo(BigDecimal.ZERO) == 0) {
                                Toast.makeText(CalcActivity.this, R.string.vat_zero, Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (selectedScreen != vatIndex) {
                                    AnalyticsLogger.logValue(screenKey, "Vat");
                                }

                                selectedScreen = vatIndex;
                                updateScreenColors();

                                if (!getResources().getString(R.string.error).equals(operator) && !isError) {
                                    screens[excVatIndex].setOperatorText("");
                                    screens[vatIndex].setOperatorText(operator);
                                    screens[incVatIndex].setOperatorText("");

                                    operandText = screens[selectedScreen].getValueText();
                                    operand = screens[selectedScreen].getValue();
                                } else {
                                    for (ScreenViewMaterial screen : screens) {
                                        screen.setOperatorText(getResources().getString(R.string.error));
                                    }
                                }
                            }
                            break;
                        case incVatIndex:
                            if (selectedScreen != incVatIndex) {
                                AnalyticsLogger.logValue(screenKey, "IncVat");
                            }
                            selectedScreen = incVatIndex;
                            updateScreenColors();

                            if (!getResources().getString(R.string.error).equals(operator) && !isError) {
                                screens[excVatIndex].setOperatorText("");
                                screens[vatIndex].setOperatorText("");
                                screens[incVatIndex].setOperatorText(operator);

                                operandText = screens[selectedScreen].getValueText();
                                operand = screens[selectedScreen].getValue();
                            } else {
                                for (ScreenViewMaterial screen : screens) {
                                    screen.setOperatorText(getResources().getString(R.string.error));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    selectScreen(selectedScreen);
                }
            });
            // Copy/paste uses the classic context menu below API 23 and the floating action mode
            // from API 23 on.
            if (Build.VERSION.SDK_INT < 23) {
                registerForContextMenu(v);
            } else { //Floating action mode for copy and paste
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return onScreenLongClick(v);
                    }
                });
            }
        }

        // Only non-classic themes get the custom action bar, whose country and tax labels open the
        // country and tax dialogs like the keypad and tax button do.
        if(themeIndex  != 0) { //If theme other than classic setup actionBar
            actionBar = getSupportActionBar();

            if(actionBar != null) {
                actionBar.setCustomView(R.layout.action_bar_material);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);

                countryText = actionBar.getCustomView().findViewById(R.id.text_country);
                percentText = actionBar.getCustomView().findViewById(R.id.text_tax);

                countryText.setText(countryFlags.getLocalizedString(countryCode));

                // Without a saved tax choice the label shows the country's default rate; otherwise
                // it shows the saved tax text.
                if(settings.getSelectedTax() == null){
                    String[] taxes = countryFlags.parseTaxRates(countryCode, settings.getCustomTaxes(), settings.isFilterTaxesEnabled());
                    percentText.setText(getResources().getString(R.string.percent_with_space, countryFlags.getTaxRateValue(countryCode, taxes, true)));
                }else{
                    percentText.setText(getResources().getString(R.string.percent_with_space, settings.getSelectedTax()));
                }

                countryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCountryLabelClick(view);
                    }
                });

                percentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTaxLabelClick(view);
                    }
                });
            }
        }

        if(themeIndex == 0 && getSupportActionBar() != null ){
            getSupportActionBar().hide();
        }

        // The extra is reset on the activity's intent before the preferences screen starts, so a
        // later onCreate with the same intent does not open it again.
        if(getIntent().getBooleanExtra(getApplicationContext().getPackageName() + ".updateTheme", false)) {
            getIntent().putExtra(getApplicationContext().getPackageName() + ".updateTheme", false);
            startActivity(new Intent(this, NewPreferencesMenuActivity.class));
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Same as the floating path: contextScreen comes from the view tag, and paste is removed
        // for the VAT screen when the rate is zero.
        contextScreen = Integer.parseInt(v.getTag().toString());
        getMenuInflater().inflate(R.menu.copy_paste, menu);

        //Hide paste button if tax is 0 and tax related screen selected
        if (taxRate.compareTo(BigDecimal.ZERO) == 0 && contextScreen == vatIndex) {
            menu.removeItem(R.id.paste);
        }
    }

    @Override
    public void onDestroy() {
        destroyAdView();
        super.onDestroy();
        // The observer is only unregistered when onCreate got far enough to create it.
        if (prefsObserver != null) {
            prefsObserver.unregister();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = super.onKeyDown(keyCode, event);
        // A long press of the menu key is reported as handled; the drawer toggle happens on key
        // release in dispatchKeyEvent.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            return true;
        }
        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Releasing the menu key toggles the navigation drawer and is consumed here, so it never
        // reaches onKeyUp or the default menu handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && action == KeyEvent.ACTION_UP) {
            if ((drawerLayout instanceof DrawerLayout)) {
                if (drawerLayout.isDrawerOpen(leftDrawer)) {
                    drawerLayout.closeDrawer(leftDrawer);
                } else {
                    drawerLayout.openDrawer(leftDrawer);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hardware keys act on release and map to the same CalculatorKey values as the keypad, so
        // they follow the rules of onKeyPressed. PERCENT and SIGN have no hardware mapping. C or P
        // opens the country dialog, and T opens the tax dialog.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_NUMPAD_0:
                onKeyPressed(CalculatorKey.ZERO);
                return true;
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_NUMPAD_1:
                onKeyPressed(CalculatorKey.ONE);
                return true;
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_NUMPAD_2:
                onKeyPressed(CalculatorKey.TWO);
                return true;
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_NUMPAD_3:
                onKeyPressed(CalculatorKey.THREE);
                return true;
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_NUMPAD_4:
                onKeyPressed(CalculatorKey.FOUR);
                return true;
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_NUMPAD_5:
                onKeyPressed(CalculatorKey.FIVE);
                return true;
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_NUMPAD_6:
                onKeyPressed(CalculatorKey.SIX);
                return true;
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_NUMPAD_7:
                onKeyPressed(CalculatorKey.SEVEN);
                return true;
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_NUMPAD_8:
                onKeyPressed(CalculatorKey.EIGHT);
                return true;
            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_NUMPAD_9:
                onKeyPressed(CalculatorKey.NINE);
                return true;
            case KeyEvent.KEYCODE_SLASH:
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                onKeyPressed(CalculatorKey.DIV);
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                onKeyPressed(CalculatorKey.MULTIPLY);
                return true;
            case KeyEvent.KEYCODE_MINUS:
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                onKeyPressed(CalculatorKey.MINUS);
                return true;
            case KeyEvent.KEYCODE_PLUS:
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                onKeyPressed(CalculatorKey.PLUS);
                return true;
            case KeyEvent.KEYCODE_COMMA:
            case KeyEvent.KEYCODE_PERIOD:
            case KeyEvent.KEYCODE_NUMPAD_DOT:
            case KeyEvent.KEYCODE_NUMPAD_COMMA:
                onKeyPressed(CalculatorKey.DECIMAL_SEP);
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_EQUALS:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_EQUALS:
                onKeyPressed(CalculatorKey.CALCULATE);
                return true;
            case KeyEvent.KEYCODE_DEL:
                onKeyPressed(CalculatorKey.DEL);
                return true;
            case KeyEvent.KEYCODE_ESCAPE:
                // Escape closes an open drawer first; otherwise it clears the calculator like the
                // CA key.
                if (BaseActivity.getSdkVersion() > 13 && drawerLayout.isDrawerOpen(leftDrawer)) {
                    drawerLayout.closeDrawer(leftDrawer);
                } else {
                    onKeyPressed(CalculatorKey.CA);
                }
                return true;
            case KeyEvent.KEYCODE_C:
            case KeyEvent.KEYCODE_P:
                showCountryDialog();
                return true;
            case KeyEvent.KEYCODE_T:
                showTaxDialog();
                return true;
            case KeyEvent.KEYCODE_TAB:
                //Move selection to the next screen
                if (selectedScreen == excVatIndex) {
                    // performClick runs the screen's click handler. While the rate is zero the VAT
                    // click returns early, so TAB from ExcVat leaves the selection unchanged.
                    screens[vatIndex].performClick();
                } else if (selectedScreen == vatIndex) {
                    screens[incVatIndex].performClick();
                } else if (selectedScreen == incVatIndex) {
                    screens[excVatIndex].performClick();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer, and every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(leftDrawer)) {
                drawerLayout.closeDrawer(leftDrawer);
            } else {
                drawerLayout.openDrawer(leftDrawer);
            }
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeAdView();
    }

    @Override
    public void onPause() {
        pauseAdView();
        super.onPause();
        // The language is captured before saving, so onRestart can tell whether it changed while
        // the activity was stopped.
        previousLanguage = settings.getLanguage();
        saveState();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Settings are reloaded first, since the keypad, labels, drawer and country list below are
        // rebuilt from them.
        initSettings();
        languageList.setLanguage(settings.getLanguage());
        keypad.updateKeys(getResources().getConfiguration().orientation, settings.isPercentKeyShown(), themeIndex);
        updateVatLabels();
        if(BaseActivity.getSdkVersion() > 13){
            setupDrawer();
        }
        // Countries are only sorted and mapped again when the language changed since onPause.
        if (!previousLanguage.equals(settings.getLanguage())) {
            countryFlags.sortCountries(languageList.getLocale());
            countryFlags.buildCodeMapping();
        }
        countryCode = settings.getCountryCode();
        taxPerCountry = settings.getTaxPerCountry();

        if (BaseActivity.getSdkVersion() > 17) {
            screens[0].getOverlay().clear();
        }

        if(themeIndex != 0) {
            countryText.setText(countryFlags.getLocalizedString(settings.getCountryCode()));
            percentText.setText(getResources().getString(R.string.percent_with_space, settings.getSelectedTax()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("FirstRun", firstRun);
        outState.putBoolean("ShowTutorial", showTutorial);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new tracker is built on every start from the timestamp that saveState stored.
        sessionTracker = new SessionTracker(this, settings.getTimestamp());

        updateKeepScreenOn();
        refreshFormatter();

        //Update textSize size of middle screen after calculation so rotation corrected afterwards
        screens[vatIndex].getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        float textSize = screens[vatIndex].getTextSize();
                        screens[excVatIndex].setTextSize(textSize);
                        screens[incVatIndex].setTextSize(textSize);
                        screens[vatIndex].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Passes a padded sample to setupText before the real text is set. One to three characters get
     * "88" on each side, e.g. "7" becomes "88788"; four characters get "8", e.g. "19.6" becomes
     * "819.68"; five or six get a space. Any other length skips setupText. The text is then set
     * and recorded as "Tax" in TrackingState.
     */
    public final void setTaxText(String taxRate) {
        //Padded sizing text depending on the tax text length
        switch (taxRate.length()) {
            case 1:
            case 2:
            case 3:
                taxButton.setupText("88" + taxRate + "88");
                break;
            case 4:
                taxButton.setupText("8" + taxRate + "8");
                break;
            case 5:
            case 6:
                taxButton.setupText(" " + taxRate + " ");
                break;
        }

        taxButton.setText(taxRate);
        TrackingState.getInstance().putString("Tax", taxRate);
        Log.d("UpdateTaxButtonTextSize", taxButton.getText() + "--- Size: " + taxButton.getTextSize());
    }

    /**
     * Shows the tax text and logs an analytics event with the country, under
     * SelectedCountryLongCLick when called from the flag long press. It then rebuilds taxRate from
     * the button text and recalculates.
     */
    public final void applyTax(String countryCode, String taxRate, boolean longClick) {
        if(themeIndex != 0) {
            percentText.setText(getResources().getString(R.string.percent_with_space, taxRate));
        }
        setTaxText(taxRate);
        Bundle event = new Bundle();
        event.putString("SelectedCountry" + (longClick ? "LongCLick" : ""), countryCode);
        event.putString("SelectedTaxAuto", taxRate + "%");
        AnalyticsLogger.logEvent(event);

        //Update tax rate value
        this.taxRate = new BigDecimal(taxButton.getText().toString()).divide(ONE_HUNDRED, 12, RoundingMode.HALF_UP);

        //if incoming tax rate is zero
        if (this.taxRate.compareTo(BigDecimal.ZERO) == 0) {
            //Set VAT screen to 0 (need to be same to selected number of decimal_places)
            if (isError) {
                screens[vatIndex].setValue("---");
            } else {
                // A zero rate fills the VAT screen with zero at the configured precision, e.g. two
                // decimal places give "0.00". The char array of that length holds only '\0'
                // characters, each of which is replaced by '0'.
                screens[vatIndex].setValue("0." + new String(new char[settings.getDecimalPlaces()]).replace("\0", "0"));
            }

            // The click moves the selection off the VAT screen, which cannot stay selected at a
            // zero rate.
            screens[excVatIndex].performClick(); //Move focus to exVat
        }

        //Start recalculation with new value
        TrackingState.getInstance().putString("Tax", taxRate);
        recalculate();
    }

    @Override
    public void onChoiceSelected(String tax) {
        String taxValue;
        if (tax.contains("%")) {
            int percentIndex = tax.indexOf("%");
            taxValue = tax.substring(0, percentIndex);
            setTaxText(tax.substring(0, percentIndex));
            taxRate = new BigDecimal(tax.substring(0, percentIndex)).divide(ONE_HUNDRED, 12, RoundingMode.HALF_UP);
            if (themeIndex != 0) {
                percentText.setText(getResources().getString(R.string.percent_with_space, tax.substring(0, percentIndex)));
            }
        } else {
            setTaxText(tax);
            taxRate = new BigDecimal(tax).divide(ONE_HUNDRED, 12, RoundingMode.HALF_UP);
            if (themeIndex != 0) {
                percentText.setText(getResources().getString(R.string.percent_with_space, tax));
            }
            taxValue = tax;
        }

        //Move away from VAT screen when tax is zero
        if (taxRate.compareTo(BigDecimal.ZERO) == 0 && selectedScreen == vatIndex) {
            selectedScreen = excVatIndex;
            screens[excVatIndex].setAllTextColor(getResources().getColor(R.color.black));
            screens[vatIndex].setAllTextColor(getResources().getColor(R.color.gray));
            screens[selectedScreen].setOperatorText(operator);
            screens[vatIndex].setOperatorText("");
            if (!"".equals(operator)) {
                screens[selectedScreen].setValue(screens[vatIndex].getValue().toPlainString());
            }
        }

        if (taxPerCountry == null) {
            taxPerCountry = new HashMap<>();
        }
        if (!countryCode.equals("XX")) {
            taxPerCountry.put(countryCode, taxValue);
        }
        if (!isError) {
            recalculate();
        }
        AnalyticsLogger.logValue(taxKey, tax);
    }

    @Override
    public void onCountrySelected(String currentCountry) {
        countryCode = currentCountry;
        keypad.setIntFlag(countryFlags.getFlagResourceId(currentCountry));
        updateVatLabels();
        if (taxPerCountry == null) {
            //Initialize value to prevent null
            taxPerCountry = new HashMap<>();
        }

        //No Tax value saved for this state
        if (!taxPerCountry.containsKey(countryCode)) {
            applyTax(currentCountry, countryFlags.getTaxRateValue(countryCode, settings.getCustomTaxes(), settings.isFilterTaxesEnabled()), false);
        } else {
            applyTax(countryCode, (String) taxPerCountry.get(currentCountry), false);
        }

        settings.setToggledCountry(null);
        settings.setToggledTax(null);
        if(themeIndex != 0) {
            countryText.setText(countryFlags.getLocalizedString(currentCountry));
        }
        TrackingState.getInstance().putString("Country", countryCode);
    }

    public final void updateVatLabels() {
        // Looks up a string resource named VAT_ plus the first two characters of the country code,
        // so "CA_ON" uses VAT_CA. getIdentifier returns 0 when there is no such resource, and the
        // generic VAT label is used then. The code needs at least two characters for substring.
        int vatTextId = getResources().getIdentifier("VAT_" + countryCode.substring(0, 2), "string", this.getPackageName());
        String vat = vatTextId == 0 ? getResources().getString(R.string.vat) : getResources().getString(vatTextId);
        screens[excVatIndex].setVatText(String.format(getResources().getString(R.string.exc_vat), vat));
        screens[vatIndex].setVatText(vat);
        screens[incVatIndex].setVatText(String.format(getResources().getString(R.string.inc_vat), vat));
    }

    /**
     * Static entry points that forward to instance methods, for callers holding only the activity
     * reference.
     */
    public static void updateColorsStatic(CalcActivity activity) {
        activity.updateScreenColors();
    }

    /**
     * Returns 1 when the plain string contains a point, which toPlainString writes regardless of
     * locale. applyOperation uses it as the width of the point in its length checks.
     */
    public final int hasFraction(BigDecimal number) {
        return number.toPlainString().contains(".") ? 1 : 0;
    }

    /**
     * Returns 1 for a negative number, to count the leading minus sign in the length and position
     * checks, and 0 for zero and positive numbers.
     */
    public int signLength(BigDecimal number) {
        return (number.compareTo(BigDecimal.ZERO) >= 0) ? 0 : 1;
    }

    public static void selectScreenStatic(CalcActivity activity, int screenIndex) {
        activity.selectScreen(screenIndex);
    }

    public static boolean handleCopyPasteStatic(CalcActivity activity, MenuItem item) {
        return activity.onCopyPasteItem(item);
    }

    /**
     * Opens the navigation drawer; it takes a View so it can serve as a click callback.
     */
    public void onLeft(View view) {
        drawerLayout.openDrawer(leftDrawer);
    }
}
