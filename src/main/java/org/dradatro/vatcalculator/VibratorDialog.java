/*
 * Lets the user choose a vibration length with a seek bar whose progress is one less than the
 * duration, so progress p means p+1 ms. The starting duration comes from the newInstance argument.
 * The host activity is cast to NewPreferencesMenuActivity to get a Vibrator, and to
 * DurationListener to receive the result. OK sends the bar's value, the neutral button sends the
 * default constant, and Cancel sends nothing. Releasing the thumb vibrates for the chosen length
 * as a preview.
 */
package org.dradatro.vatcalculator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import unnamed.AnalyticsLogger;
import unnamed.AppDefaults;

public class VibratorDialog extends DialogFragment {

	public interface DurationListener {
		public void onDurationSelected(int duration);
	}

	private void onConfirmDuration(DialogInterface dialog, int id) {
			// For example, progress 49 becomes 50, which is logged as "50ms" and then sent.
			int duration = durationSeekBar.getProgress()+1;   // the minimum is converted from 0 (seek bar) to 1 (duration)

			AnalyticsLogger.logPreference("Vibrate", duration + "ms");

			sendDuration(duration);
	}


	/**
	 * Sends AppDefaults.DEFAULT_VIBRATION_DURATION and logs "Default" instead of a number.
	 */
	private void onDefaultDuration(DialogInterface dialog, int id) {
			AnalyticsLogger.logPreference("Vibrate", "Default");

			sendDuration(AppDefaults.DEFAULT_VIBRATION_DURATION);
	}

	/**
	 * Both the OK and Default paths end here, so each one makes a single listener call.
	 */
	public final void sendDuration(int duration) {
		// The cast throws ClassCastException if getActivity() does not implement DurationListener; a null
		// skips the callback.
		VibratorDialog.DurationListener listener = (VibratorDialog.DurationListener) getActivity();

		// If there's a compatible activity, the member is invoked
		if (listener != null) {
			listener.onDurationSelected(duration);
		}
	}

	/**
	 * Does nothing; the button press alone closes the dialog without notifying the listener.
	 */
	public static void onCancelClick(DialogInterface dialog, int id) { }

	public int duration;

	public View dialogView;
	public SeekBar durationSeekBar;
	public Vibrator vibrator;

	public VibratorDialog() {
	}

	public static VibratorDialog newInstance(int duration) {
		VibratorDialog f = new VibratorDialog();
	    
	    // Supply the duration as an argument.
	    Bundle args = new Bundle();
	    // This key must match the one read in onCreateDialog.
	    args.putInt("mDuration", duration);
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

		// Without arguments, duration keeps its previous value, which is 0 on a fresh instance.
		if(getArguments()!=null)
			this.duration = getArguments().getInt("mDuration", AppDefaults.DEFAULT_VIBRATION_DURATION);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// This cast throws if the host is another activity class. When it returns null, vibrator
		// stays unset.
		NewPreferencesMenuActivity prefMenu = (NewPreferencesMenuActivity) getActivity();

		if (prefMenu!=null)
			vibrator = prefMenu.getVibrator();

		// creates the custom dialog
		dialogView = getActivity().getLayoutInflater().inflate(R.layout.vibrator, null);

		// inits the duration seek bar
		initSeekBar();

		final TextView durationText = dialogView.findViewById(R.id.vibrator_text);

		builder.setTitle(getActivity().getResources().getString(R.string.vibrate));

		// Converts back to the bar's scale, so 50 ms becomes progress 49. This runs before the
		// listener is attached, so no change callback fires here, and the text is set by hand
		// below.
		durationSeekBar.setProgress(duration-1);

		builder.setPositiveButton(getActivity().getResources().getText(R.string.ok), (dialog, id) -> onConfirmDuration(dialog, id));

		builder.setNegativeButton(getActivity().getResources().getText(R.string.cancel), (dialog, id) -> onCancelClick(dialog, id));

		builder.setNeutralButton(getActivity().getResources().getText(R.string.default_value), (dialog, id) -> onDefaultDuration(dialog, id));

		durationText.setText(getActivity().getResources().getString(R.string.ms, duration));
		durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Starts at duration so that releasing the thumb without moving it still vibrates for
			// the current value.
			public int progress = duration;
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				// The +1 uses the same offset as onConfirmDuration, so the shown text matches what
				// OK sends.
				progress = progressValue+1;
				durationText.setText(VibratorDialog.this.getActivity().getResources().getString(R.string.ms, progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Vibrates the phone by the user's selected amount of time
				vibrator.vibrate(progress);
				
			}
			
		});

	    builder.setView(dialogView);
	    
	    AlertDialog mDialog = builder.create();

		// Solves the warning shown about a window leak
		setRetainInstance(true);
		
	    return mDialog;
    }

    // initialises the duration seek bar
    public final void initSeekBar (){

		// Must run after dialogView is inflated and before durationSeekBar is used in
		// onCreateDialog.
		durationSeekBar = dialogView.findViewById(R.id.vibrator_bar);
    }
}
