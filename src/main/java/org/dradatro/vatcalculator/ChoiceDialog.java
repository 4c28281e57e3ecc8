package org.dradatro.vatcalculator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog showing a titled list of strings; tapping one reports that string through ChoiceListener.
 */
public class ChoiceDialog extends DialogFragment {

	public interface ChoiceListener {
		void onChoiceSelected(String value);
	}

	/**
	 * which indexes the same array given to setItems. Null items or a null listener skip the
	 * callback. The cast throws if getActivity() does not implement ChoiceListener.
	 */
	private void onItemClick(String[] items, DialogInterface dialog, int which) {

			ChoiceListener listener = (ChoiceListener) getActivity();

			if (items != null && listener != null)

				listener.onChoiceSelected(items[which]);
	}

	public ChoiceDialog() {
		}
	
	public static ChoiceDialog newInstance(String title, String[] values) {
		ChoiceDialog f = new ChoiceDialog();

	    // Supply the title and the items as arguments.
	    Bundle args = new Bundle();
	    args.putString("title", title);
	    args.putStringArray("items", values);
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

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // retrieves the dialog arguments
        Bundle arguments = getArguments();

        // Without arguments, the dialog has neither a title nor items.
        if (arguments != null) {
            final String title = arguments.getString("title");
            final String[] items = arguments.getStringArray("items");

            // Set up the title
            builder.setTitle(title);

            builder.setItems(items, (dialog, which) -> onItemClick(items, dialog, which));
        }

        return builder.create();
    }
}
