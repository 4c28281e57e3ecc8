package org.dradatro.vatcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import unnamed.AnalyticsLogger;
import unnamed.DecimalFormatter;

/**
 * Dialog for editing the separators, decimal places, digit grouping and decimal-places indicator,
 * with a live preview. OK logs only the changed settings and passes all of them to
 * NumberFormatListener.
 */
public class NumberFormatDialog  extends DialogFragment {
	public interface NumberFormatListener{
		public void saveSettings (String decimalSeparator, String thousandSeparator, int decimalPlaces, int digitGroupingPosition, boolean showDecimalPlaces);
	}

	// tracking settings state
	public char decimalSeparator;
	public char thousandSeparator;
	public int decimalPlaces;
	public int digitGrouping;

	public Spinner decimalSpinner, thousandSpinner, decimalPlacesSpinner, digitGroupingSpinner;
    public ScreenViewMaterial previewScreen;
    public CheckBox decimalPlacesCheckBox;
    public View dialogView;

    public Boolean showDecimalPlaces = false;

    public int theme;

    /**
     * buildInputPattern rewrites this. Integer digits plus decimal places always total 12, so 2
     * places give 10.
     */
    public int maxIntegerDigits = 10; // number of integer digits in the preview pattern

    public static NumberFormatDialog newInstance (char decimalSeparator, char thousandSeparator, int decimalPlaces, int digitGroupingPosition,
                                                  boolean showDecimalPlaces, int theme) {
        NumberFormatDialog f = new NumberFormatDialog();

        // Supply the format settings and theme as arguments.
        Bundle args = new Bundle();
        args.putChar("decimal", decimalSeparator);
        args.putChar("thousand", thousandSeparator);
        args.putInt("decimal_places", decimalPlaces);
        args.putInt("digit_grouping", digitGroupingPosition);
        args.putBoolean("showDecimalPlaces", showDecimalPlaces);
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

	public final void updateDecimalSpinner() {

		// Entries are matched on their second character, so every entry in R.array.decimal needs
		// the separator at index 1. If several entries match, the last one wins. With no match the
		// selection is unchanged.
		String[] decimalSeparatorArray= requireActivity().getResources().getStringArray(R.array.decimal);

		for (int i=0; i < decimalSeparatorArray.length; i++)
			if (decimalSeparatorArray[i].charAt(1)==decimalSeparator)
				decimalSpinner.setSelection(i);
	}

	/**
	 * The selection comes from the digitGrouping field. The parameter only decides whether the
	 * thousand spinner is enabled, and position 0 disables it.
	 */
	public final void updateGroupingSpinner (int groupingPosition) {

		digitGroupingSpinner.setSelection(digitGrouping);

		if (groupingPosition ==0)
		    thousandSpinner.setEnabled(false);
		else
            thousandSpinner.setEnabled(true);
	}

    /**
     * The formatter uses the current maxIntegerDigits, so the pattern must come from buildInputPattern,
     * which sets maxIntegerDigits. Callers build it in the argument list before this runs. The spinners
     * are then re-synced with the fields. A spinner set to the position it already has does not
     * fire its listener again.
     */
    public final void updatePreview (char decimalSeparator, char thousandSeparator, String pattern, int digitGrouping) {

	    DecimalFormatter numberFormatter = new DecimalFormatter(decimalSeparator, thousandSeparator, maxIntegerDigits, decimalPlaces, digitGrouping);
	    previewScreen.setFormatter(numberFormatter);

	    previewScreen.setVatText("");
	    previewScreen.setOperatorText("");

	    previewScreen.setValue(pattern);
        previewScreen.setAllTextColor(requireActivity().getResources().getColor(R.color.black));

        // Set the decimal places indicator text
        previewScreen.setDecimalPlacesText(Integer.toString(decimalPlaces));
        // Visibility follows the checkbox rather than the showDecimalPlaces field.
        previewScreen.setDecimalPlacesVisibility(decimalPlacesCheckBox.isChecked());

        updateThousandSpinner();
        updateDecimalSpinner();
		updateDecimalPlacesSpinner();
		updateGroupingSpinner(digitGrouping);
    }

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	public final void updateThousandSpinner() {
		String[] thousandSeparatorArray= requireActivity().getResources().getStringArray(R.array.thousand);

		// Same second-character lookup as updateDecimalSpinner, against R.array.thousand.
		for (int i=0; i < thousandSeparatorArray.length; i++)
			if (thousandSeparatorArray[i].charAt(1)==thousandSeparator)
				thousandSpinner.setSelection(i);
	}

	// saves the current settings between recreations
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);

		// These are the same keys as the newInstance arguments, so onCreateDialog reads either bundle the same
		// way.
		outState.putChar("decimal", decimalSeparator);
		outState.putChar("thousand", thousandSeparator);
		outState.putInt("decimal_places", decimalPlaces);
		outState.putInt("digit_grouping", digitGrouping);
		// The checkbox state is saved because toggling it never updates showDecimalPlaces.
		outState.putBoolean("showDecimalPlaces", decimalPlacesCheckBox.isChecked());
		outState.putInt("theme", theme);
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
		Activity activity;

		// if there are saved settings because of a screen orientation change, they are retrieved
		if (savedInstanceState != null) {
			decimalSeparator = savedInstanceState.getChar("decimal");
			thousandSeparator = savedInstanceState.getChar("thousand");
			decimalPlaces = savedInstanceState.getInt("decimal_places");
			digitGrouping = savedInstanceState.getInt("digit_grouping");
			showDecimalPlaces = savedInstanceState.getBoolean("showDecimalPlaces");
			theme = savedInstanceState.getInt("theme");
		} else
			if (getArguments()!=null) {
				// Arguments are used only when no saved state exists.
				decimalSeparator = getArguments().getChar("decimal");
				thousandSeparator = getArguments().getChar("thousand");
				decimalPlaces = getArguments().getInt("decimal_places");
				digitGrouping = getArguments().getInt("digit_grouping");
				showDecimalPlaces = getArguments().getBoolean("showDecimalPlaces");
				theme = getArguments().getInt("theme");
			}

		Context contextThemeWrapper;
		if (theme == 0)
			contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat);
		else
			contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_Light);

		activity = getActivity();

		// creates the custom dialog
		if(activity!=null) {
		    dialogView = activity.getLayoutInflater().inflate(R.layout.number_format, null);
        }

		// get the layout used for measurements
		previewScreen = dialogView.findViewById(R.id.previewScreenView);
        TextView tv = previewScreen.findViewById(R.id.decimal_places);

		// Set the preview screen's theme
		previewScreen.setTheme (theme);

        // get preview screen layout parameters and set height to the text size
        ViewGroup.LayoutParams params = previewScreen.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The preview is six text heights tall. The text size is truncated before multiplying:
        // 40.7 px gives 40 × 6 = 240 px.
        float textSize = tv.getTextSize();
        int heightMultiplier = 6;
        params.height = (int)textSize * heightMultiplier;

        // apply the changes to the layout
        previewScreen.setLayoutParams(params);

		setupSpinners();

		// Snapshot of the values at opening. On OK, each setting is compared with it so that only
		// changes are logged.
		final char initialDecimalSeparator = decimalSeparator;
		final char initialThousandSeparator = thousandSeparator;
		final int initialDecimalPlaces = decimalPlaces;
		final int initialDigitGrouping = digitGrouping;
		final boolean initialShowDecimalPlaces = showDecimalPlaces;

		// create dialog, passing it the custom view
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

	    builder.setPositiveButton(getActivity().getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
				int newDecimalPlaces = getDecimalPlaces();
				int newDigitGrouping = getDigitGrouping();
				// Separators go to the listener as one-character strings.
				String newThousandSeparator = String.valueOf(getThousandSeparator());
                String newDecimalSeparator = String.valueOf(getDecimalSeparator());

                // only the settings changed since the dialog was opened are logged
                Bundle params = new Bundle();

                if (initialDecimalSeparator != newDecimalSeparator.charAt(0))
                    params.putChar("DecimalSeparator", getDecimalSeparator());

                if (initialThousandSeparator != newThousandSeparator.charAt(0))
                    params.putChar("ThousandSeparator", getThousandSeparator());

                if (initialDecimalPlaces != getDecimalPlaces())
                    params.putInt("DecimalPlaces", getDecimalPlaces());

                if (initialDigitGrouping != getDigitGrouping())
                    params.putInt("DigitGrouping", getDigitGrouping());

                if (initialShowDecimalPlaces != getDecimalPlacesCheckBox().isChecked())
                    params.putString("ShowDecimalPlacesIndicator", getDecimalPlacesCheckBox().isChecked() ? "on" : "off");


                AnalyticsLogger.logSettings(params);

				// The cast throws ClassCastException if getActivity() does not implement
				// NumberFormatListener; a null skips saving.
				NumberFormatDialog.NumberFormatListener listener = (NumberFormatDialog.NumberFormatListener) getActivity();

				// If there's a compatible activity, the member is invoked
				if (listener!=null)
					listener.saveSettings(newDecimalSeparator, newThousandSeparator, newDecimalPlaces, newDigitGrouping, getDecimalPlacesCheckBox().isChecked());

				return;
			}
		});

	   	builder.setNegativeButton(getActivity().getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
            	   dialog.cancel();
            	   return;
               }
           });

	    builder.setView(dialogView);
	    builder.setTitle(getActivity().getResources().getText(R.string.number_format_title));
	    AlertDialog mDialog = builder.create();

        // Solves the warning shown about a window leak
        setRetainInstance(true);
	    return mDialog;
    }

	public final void setupSpinners() {
		Context context = getActivity();
        thousandSpinner = dialogView.findViewById(R.id.thousand_spinner);
        decimalSpinner = dialogView.findViewById(R.id.decimal_spinner);
        decimalPlacesSpinner = dialogView.findViewById(R.id.decimal_places_spinner);
        digitGroupingSpinner = dialogView.findViewById(R.id.digit_grouping_spinner);
        decimalPlacesCheckBox = dialogView.findViewById(R.id.decimal_places_checkBox);

        // Create an ArrayAdapter using the string array and a default spinner layout

		if (context != null) {

			// initializes thousand and decimal separators spinners
			ArrayAdapter<CharSequence> thousandAdapter = ArrayAdapter.createFromResource(context, R.array.thousand, android.R.layout.simple_spinner_item);
			thousandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			thousandSpinner.setAdapter(thousandAdapter);

			ArrayAdapter<CharSequence> decimalAdapter = ArrayAdapter.createFromResource(context, R.array.decimal, android.R.layout.simple_spinner_item);
			decimalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			decimalSpinner.setAdapter(decimalAdapter);

			ArrayAdapter<CharSequence> decimalPlacesAdapter = ArrayAdapter.createFromResource(context, R.array.d_places, android.R.layout.simple_spinner_item);
			decimalPlacesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			decimalPlacesSpinner.setAdapter(decimalPlacesAdapter);

			ArrayAdapter<CharSequence> digitGroupingAdapter = ArrayAdapter.createFromResource(context, R.array.grouping, android.R.layout.simple_spinner_item);
			digitGroupingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			digitGroupingSpinner.setAdapter(digitGroupingAdapter);

			decimalPlacesCheckBox.setChecked(showDecimalPlaces);
		}

		// Decimal places at setup. The checkbox is ticked once the user picks a different count.
		final int initialDecimalPlaces = decimalPlaces;

		// creates a listener to track the selected numeric characters in the spinner and update the example.
		thousandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	        	// The separator is the second character of the item text, matching the lookup in
	        	// updateThousandSpinner.
	        	thousandSeparator = parent.getItemAtPosition(pos).toString().substring(1, 2).charAt(0);

	        	// swaps the decimal if it's the same as the thousand separator
	        	if (thousandSeparator == '.' && decimalSeparator == '.')
	        		decimalSeparator = ',';
	        	else if (thousandSeparator == ',' && decimalSeparator == ',')
	        		decimalSeparator = '.';

	        	updatePreview(decimalSeparator, thousandSeparator, buildInputPattern(decimalPlaces), digitGrouping);
	        }

	        public void onNothingSelected(AdapterView<?> parent) {
	          // Do nothing.
	        }
		});

		decimalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	        	// The mirror of the thousand-spinner swap: here the thousand separator flips.
	        	decimalSeparator = parent.getItemAtPosition(pos).toString().substring(1,2).charAt(0);

	        	// Swaps the thousand separator if it's the same as the decimal one previously selected by the user
	        	if (decimalSeparator == '.' && thousandSeparator == '.')
	        		thousandSeparator = ',';
	        	else if (decimalSeparator == ',' && thousandSeparator == ',')
	        		thousandSeparator = '.';

	        	updatePreview(decimalSeparator, thousandSeparator, buildInputPattern(decimalPlaces), digitGrouping);
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	          // Do nothing.
	        }
		});

		digitGroupingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Grouping is stored as the spinner position, so the order of R.array.grouping
                // defines the saved values.
                digitGrouping = pos;

                updatePreview(decimalSeparator, thousandSeparator, buildInputPattern(decimalPlaces), digitGrouping);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

		decimalPlacesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The position is taken as the number of places, so R.array.d_places must list 0,
				// 1, 2, … in order.
				decimalPlaces = pos;

				// If the decimal places are changed from the initial value, update the checkbox to
				// reflect the change
				if (decimalPlaces != initialDecimalPlaces) {
					decimalPlacesCheckBox.setChecked(true);
				}

				updatePreview(decimalSeparator, thousandSeparator, buildInputPattern(decimalPlaces), digitGrouping);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});

        decimalPlacesCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onDecimalPlacesCheckedChanged(buttonView, isChecked));

		// Updates the example
		updatePreview(decimalSeparator, thousandSeparator, buildInputPattern(decimalPlaces), digitGrouping);
	}

	/**
	 * Returns the preview sample and sets maxIntegerDigits as a side effect. For example, 3 places give
	 * mask 9 and "123456789.123". Values outside 0–5 return the two-place sample and leave
	 * maxIntegerDigits unchanged.
	 */
	public final String buildInputPattern (int decimalPlaces){
		String pattern = "1234567890.12";

		// The pattern and the mask length depend on the decimal places.

		switch (decimalPlaces){
			case 0:
				maxIntegerDigits = 12;
				pattern = "123456789012.";
				break;
			case 1:
				maxIntegerDigits = 11;
				pattern = "12345678901.1";
				break;
			case 2:
				maxIntegerDigits = 10;
				pattern = "1234567890.12";
				break;
			case 3:
				maxIntegerDigits = 9;
				pattern = "123456789.123";
				break;
			case 4:
				maxIntegerDigits = 8;
				pattern = "12345678.1234";
				break;
			case 5:
				maxIntegerDigits = 7;
				pattern = "1234567.12345";
				break;
		}

		return pattern;
	}

	private void onDecimalPlacesCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        previewScreen.setDecimalPlacesVisibility(decimalPlacesCheckBox.isChecked());
    }

	public final void updateDecimalPlacesSpinner(){
		// The position equals the decimal-place count, as in the spinner's listener.
		decimalPlacesSpinner.setSelection(decimalPlaces);
	}

	@Override
	public void onViewStateRestored (Bundle savedInstanceState) {
		super.onViewStateRestored( savedInstanceState);
	}

	private int getDecimalPlaces() {
		return decimalPlaces;
	}

    private int getDigitGrouping() {
        return digitGrouping;
    }

    private char getThousandSeparator() {
        return thousandSeparator;
    }

    private char getDecimalSeparator() {
        return decimalSeparator;
    }

    private CheckBox getDecimalPlacesCheckBox() {
        return decimalPlacesCheckBox;
    }
}
