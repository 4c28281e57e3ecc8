/*
 * Shows a dialog in which the user types a tax percentage on a mini keypad or with hardware keys,
 * and hands the result to the host NewPreferencesMenuActivity. newInstance packs the starting
 * value, separator characters and theme into arguments; onCreateDialog reads them (a saved value
 * wins), builds the display and keypad and wires the OK and Cancel buttons. Every key press runs
 * through handleKey, which edits the text on taxScreenView and keeps clearPending, the flag that
 * makes the next digit replace the display. onCreateDialog must run before onResume or any key
 * handling, since it sets taxScreenView, rootLayout, decimalFormatter and preferencesActivity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import java.math.BigDecimal;

import org.dradatro.vatcalculator.ButtonView;
import org.dradatro.vatcalculator.MiniKeypadLayoutAdapter;
import org.dradatro.vatcalculator.NewPreferencesMenuActivity;
import org.dradatro.vatcalculator.R;
import org.dradatro.vatcalculator.ScreenViewMaterial;

public class CustomTaxDialog extends DialogFragment {

    /**
     * Host activity, cast from getActivity in onCreateDialog; it is told of each key press and
     * receives the new tax or the cancel.
     */
    public NewPreferencesMenuActivity preferencesActivity;
    public DecimalFormatter decimalFormatter;
    public ScreenViewMaterial taxScreenView;
    public ConstraintLayout rootLayout;
    /**
     * When true, the next digit replaces the display instead of being appended.
     */
    public Boolean clearPending;

    public static CustomTaxDialog newInstance(String value, char decimalPreference, char thousandPreference, int theme) {

        CustomTaxDialog f = new CustomTaxDialog();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        // These keys are read back in onCreateDialog, where a "value" saved by onSaveInstanceState
        // takes precedence.
        args.putString("value", value);
        args.putChar("decimal_preference", decimalPreference);
        args.putChar("thousand_preference", thousandPreference);
        args.putInt("theme", theme);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tapping outside the dialog cancels it.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // With the instance retained (set in onCreateDialog), clearing the dismiss message stops
        // the destroyed view from dismissing this fragment, so the retained dialog survives a
        // configuration change.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                Point size = new Point();
                window.getWindowManager().getDefaultDisplay().getSize(size);

                ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
                // On a 1080 by 1920 display the root layout gets height 1036 (1920 x 0.54,
                // truncated) and the window width 756 (1080 x 0.7); each is applied only when both
                // computed sizes are positive.
                int width = (int) (size.x * 0.69);
                int height = (int) (size.y * 0.54);
                if (width > 0 && height > 0) {
                    layoutParams.height = height;
                }
                rootLayout.setLayoutParams(layoutParams);

                WindowManager.LayoutParams windowParams = window.getAttributes();
                if (width > 0 && height > 0) {
                    windowParams.width = (int) (size.x * 0.7);
                }
                window.setAttributes(windowParams);
                window.setGravity(Gravity.CENTER);
            }
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // A display of exactly "0" is saved as "ca", which onCreateDialog turns back into
        // clearPending = true, so the next digit replaces the restored zero.
        if (taxScreenView.getPlainValueText().equals("0")) {
            outState.putString("value", "ca");
        } else {
            outState.putString("value", taxScreenView.getPlainValueText());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String value = "";
        int theme = 0;
        char decimalPreference;
        char thousandPreference;

        preferencesActivity = (NewPreferencesMenuActivity) getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (getArguments() != null) {
            value = getArguments().getString("value");
            if (savedInstanceState != null) {
                // Saved state overrides the argument value; a missing key gives "ca".
                value = savedInstanceState.getString("value", "ca");
            }
            decimalPreference = getArguments().getChar("decimal_preference");
            thousandPreference = getArguments().getChar("thousand_preference");
            theme = getArguments().getInt("theme");
        } else {
            // Without arguments, '.' and ',' are used, the theme stays 0 and the value stays
            // empty.
            decimalPreference = '.';
            thousandPreference = ',';
        }

        decimalFormatter = new DecimalFormatter('.', ',', 2, 3, 0);
        // The user's separators replace the ones given to the constructor; the other three numbers
        // are passed unchanged to both calls.
        decimalFormatter.setFormat(decimalPreference, thousandPreference, 2, 3, 0);

        // Get the layout inflater

        LayoutInflater inflater = preferencesActivity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.custom_taxes, null);

        taxScreenView = contentView.findViewById(R.id.taxScreenView);
        taxScreenView.setTheme(theme);
        taxScreenView.refresh();
        // configureScreen hands decimalFormatter to the display, so it must follow the formatter
        // setup above and come before setValue.
        configureScreen();
        taxScreenView.setValue(value);
        taxScreenView.setDecimalPlacesVisibility(Boolean.FALSE);

        // clearPending starts true only for "ca", e.g. when a zero display was saved.
        clearPending = "ca".equals(value);

        MiniKeypadLayoutAdapter miniKeypadLayoutAdapter = contentView.findViewById(R.id.mini_keypad_layout);
        rootLayout = contentView.findViewById(R.id.root);
        miniKeypadLayoutAdapter.bindViews(rootLayout, getResources().getConfiguration().orientation, theme);

        ButtonView[] buttons = miniKeypadLayoutAdapter.getButtonViews();
        for (final ButtonView button : buttons) {
            // Each button's tag must be a CalculatorKey, since onKeypadButtonClick casts it.
            button.setOnClickListener(this::onKeypadButtonClick);
        }

        // Click OK to change tax value
        builder.setPositiveButton(requireContext().getResources().getText(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // A zero value leaves the tax unchanged; any other value is sent as its
                        // plain text followed by "%".
                        if (taxScreenView.getValue().compareTo(BigDecimal.ZERO) != 0) {
                            String newTax = taxScreenView.getPlainValueText() + "%";
                            preferencesActivity.setCustomTax(newTax);
                        }
                    }
                }).
                setNegativeButton(requireContext().getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferencesActivity.cancelCustomTax();
                    }
                });

        builder.setOnKeyListener(this::onDialogKey);

        builder.setView(contentView);
        builder.setTitle(getActivity().getResources().getText(R.string.custom_taxes));

        setRetainInstance(true);

        return builder.create();
    }

    private void onKeypadButtonClick(View view) {
        handleKey((CalculatorKey) view.getTag());
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {

        // Only key-up is handled, so each press counts once; other actions return false and are
        // not consumed.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }

        return handleKeyCode(keyCode);
    }

    public final void handleKey(CalculatorKey key) {
        // The activity is told of every press before the display changes, even for keys that then
        // change nothing.
        preferencesActivity.onKeypadKeyPressed();
        String keyString = key.getLabel().toString();

        switch (key) {
            case DECIMAL_SEP:
                // A second separator is refused, except when clearPending is set: then the display
                // resets to "0" and the flag clears without the separator being appended.
                if (taxScreenView.containsText(Character.toString(decimalFormatter.getDecimalSeparator()))) {
                    if (clearPending) {
                        taxScreenView.setValue("0");
                        clearPending = false;
                        break;
                    }

                    return;
                }

                taxScreenView.appendText(keyString);
                clearPending = false;
                break;
            case DEL:
                // One character or fewer resets to "0" and marks the next digit to replace it.
                if (taxScreenView.getValueLength() < 2) {
                    taxScreenView.setValue("0");
                    clearPending = true;
                    break;
                }

                // A trailing separator is removed together with the digit before it, e.g. "12."
                // becomes "1"; with only two characters such as "5." the display resets to "0".
                if (taxScreenView.getValueSubstring(taxScreenView.getValueLength() - 1, taxScreenView.getValueLength()).compareTo(Character.toString(decimalFormatter.getDecimalSeparator())) == 0) {
                    if (taxScreenView.getValueLength() > 2) {
                        taxScreenView.setValue(taxScreenView.getValueSubstring(0, taxScreenView.getValueLength() - 2));
                    } else {
                        taxScreenView.setValue("0");
                        clearPending = true;
                    }
                } else {
                    // Otherwise one character is dropped, e.g. "12.5" becomes "12.".
                    taxScreenView.setValue(taxScreenView.getValueSubstring(0, taxScreenView.getValueLength() - 1));
                }
                break;
            default:
                // Only keys whose label starts with a digit act here; a digit replaces a "0" or
                // pending display and is appended otherwise, e.g. "0" then 5 then 3 gives "53".
                if (Character.isDigit(keyString.charAt(0))) {
                    if (taxScreenView.valueEquals("0") || clearPending) {
                        taxScreenView.setValue(keyString);
                    } else {
                        taxScreenView.appendText(keyString);
                    }
                    clearPending = false;
                }
                break;
        }
    }

    public final boolean handleKeyCode(int keyCode) {
        // Top-row and numeric-pad keys map to the same CalculatorKey; true means the event was
        // consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_NUMPAD_0:
                handleKey(CalculatorKey.ZERO);
                return true;

            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_NUMPAD_1:
                handleKey(CalculatorKey.ONE);
                return true;

            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_NUMPAD_2:
                handleKey(CalculatorKey.TWO);
                return true;

            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_NUMPAD_3:
                handleKey(CalculatorKey.THREE);
                return true;

            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_NUMPAD_4:
                handleKey(CalculatorKey.FOUR);
                return true;

            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_NUMPAD_5:
                handleKey(CalculatorKey.FIVE);
                return true;

            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_NUMPAD_6:
                handleKey(CalculatorKey.SIX);
                return true;

            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_NUMPAD_7:
                handleKey(CalculatorKey.SEVEN);
                return true;

            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_NUMPAD_8:
                handleKey(CalculatorKey.EIGHT);
                return true;

            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_NUMPAD_9:
                handleKey(CalculatorKey.NINE);
                return true;

            // All four keys map to the separator key, whatever separator the user chose.
            case KeyEvent.KEYCODE_COMMA:
            case KeyEvent.KEYCODE_PERIOD:
            case KeyEvent.KEYCODE_NUMPAD_DOT:
            case KeyEvent.KEYCODE_NUMPAD_COMMA:
                handleKey(CalculatorKey.DECIMAL_SEP);
                return true;

            case KeyEvent.KEYCODE_DEL:
                handleKey(CalculatorKey.DEL);
                return true;

            // Escape bypasses handleKey, so the activity is not notified; it sets the display to
            // "ca" and marks the next digit to replace it.
            case KeyEvent.KEYCODE_ESCAPE:
                taxScreenView.setValue("ca");
                clearPending = true;
                return true;
            default:
                return false;
        }
    }

    public final void configureScreen() {

        // Clears the VAT and operator areas so the display shows only the typed value, in black.
        taxScreenView.setFormatter(decimalFormatter);
        taxScreenView.setVatText("");
        taxScreenView.setOperatorText("");
        taxScreenView.setAllTextColor(requireContext().getResources().getColor(R.color.black));
    }

}
