package org.dradatro.vatcalculator;

import android.app.Activity;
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

import unnamed.AnalyticsLogger;
import unnamed.AppDefaults;
import unnamed.lr;

/**
 * Dialog choosing a vibration duration in milliseconds with a seek bar. Releasing the bar plays a
 * test vibration.
 */
public class VibratorDialog extends lr {

	public interface DurationListener {
		public void onDurationSelected(int duration);
	}

	private void onConfirmDuration(DialogInterface dialog, int id) {
			int duration = durationSeekBar.getProgress()+1;   // the minimum is converted from 0 (seek bar) to 1 (duration)

			AnalyticsLogger.logPreference("Vibrate", duration + "ms");

			sendDuration(duration);
	}


	/**
	 * Sends AppDefaults.VIBRATION_DURATION and logs "Default" instead of a number.
	 */
	private void onDefaultDuration(DialogInterface dialog, int id) {
			AnalyticsLogger.logPreference("Vibrate", "Default");

			sendDuration(AppDefaults.VIBRATION_DURATION);
	}

	public final void sendDuration(int duration) {
		// The cast throws ClassCastException if q() does not implement DurationListener; a null
		// skips the callback.
		VibratorDialog.DurationListener ac = (VibratorDialog.DurationListener) q();

		// If there's a compatible activity, the member is invoked
		if (ac != null) {
			ac.onDurationSelected(duration);
		}
	}

	/**
	 * Sends nothing. Cancel reports no duration.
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
	    args.putInt("mDuration", duration);
	    f.G1(args);
	    
	    return f;
	}

	@Override
    public View B0(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (Y1() != null) {
			Y1().setCanceledOnTouchOutside(true);
		}
		
        View v = super.B0(inflater, container, savedInstanceState);
        
        return v;
    }
	
	@Override
	public void E0() {
		if (Y1() != null && U())
			Y1().setDismissMessage(null);
		super.E0();
	}

	@Override
    public Dialog a2(Bundle savedInstanceState){

		if(x()!=null)
			this.duration = x().getInt("mDuration", AppDefaults.VIBRATION_DURATION);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(q());

		Activity a = q();

		// The cast throws if the activity is another type. A null leaves vibrator unset.
		NewPreferencesMenuActivity prefMenu = (NewPreferencesMenuActivity) a;

		if (prefMenu!=null)
			vibrator = prefMenu.getVibrator();

		// creates the custom dialog
		dialogView = q().getLayoutInflater().inflate(R.layout.vibrator, null);

		// inits the duration seek bar
		initSeekBar();

		final TextView durationText = dialogView.findViewById(R.id.vibrator_text);

		builder.setTitle(q().getResources().getString(R.string.vibrate));

		// The seek bar is zero-based and the duration one-based: 50 ms maps to progress 49. This
		// needs initSeekBar to have run.
		durationSeekBar.setProgress(duration-1);

		builder.setPositiveButton(q().getResources().getText(R.string.ok), (dialog, id) -> onConfirmDuration(dialog, id));

		builder.setNegativeButton(q().getResources().getText(R.string.cancel), (dialog, id) -> onCancelClick(dialog, id));

		builder.setNeutralButton(q().getResources().getText(R.string.default_value), (dialog, id) -> onDefaultDuration(dialog, id));

		durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public int progress; 
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				// The same +1 offset as on confirm: progress 0 is shown as 1 ms.
				progress = progressValue+1;
				durationText.setText(VibratorDialog.this.q().getResources().getString(R.string.ms, progress));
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
		O1(true);
		
	    return mDialog;
    }

    // initialises the duration seek bar
    public final void initSeekBar (){

		durationSeekBar = dialogView.findViewById(R.id.vibrator_bar);
    }
}
