package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the consent library: keeps the user's answer in the "consent" preferences file and
 * asks for it with a plain dialog; no consent service, provider list or location lookup is
 * reached. The activities passed in are its listeners. Not the real library.
 */
public final class ConsentManager {
    private static final ConsentManager INSTANCE = new ConsentManager();
    private static final String KEY = "consent";
    private SharedPreferences prefs;
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private ConsentFormBuilder form;

    public interface ConsentListener {
        void onConsentStatus(ConsentStatus status, boolean firstTimeAskingConsent);

        void onConsentInfoUpdated(ConsentInfo consentInfo);
    }

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    /** Loads the stored answer; the activity is the one the privacy options show over. */
    public void loadConsent(Activity activity) {
        prefs = activity.getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
        this.activity = new WeakReference<>(activity);
    }

    public ConsentStatus getConsentStatus() {
        return new ConsentStatus(ConsentState.valueOf(prefs.getString(KEY, ConsentState.UNKNOWN.name())));
    }

    /** Reports the stored answer, or with none yet, hands the listener what its form needs. */
    public void checkAndShow(Activity activity, ConsentFormBuilder form) {
        this.form = form;
        ConsentStatus status = getConsentStatus();
        if (status.getConsent() == ConsentState.UNKNOWN)
            ((ConsentListener) activity).onConsentInfoUpdated(new ConsentInfo(new ArrayList<String>(), status.getConsent()));
        else
            ((ConsentListener) activity).onConsentStatus(status, false);
    }

    /** Shows the form again over the last activity, starting from the stored answer. */
    public void showPrivacyOptions() {
        if (activity.get() != null)
            showForm(activity.get(), form != null ? form : new ConsentFormBuilder(ConsentFlags.values()), getConsentStatus().getConsent());
    }

    /** Asks for an answer; the pick is stored and reported, as a first answer if none was stored. */
    public void showForm(final Activity activity, final ConsentFormBuilder form, ConsentState prefill) {
        this.activity = new WeakReference<>(activity);
        this.form = form;
        final boolean firstTime = getConsentStatus().getConsent() == ConsentState.UNKNOWN;
        StringBuilder title = new StringBuilder("Consent to");
        List<String> labels = new ArrayList<>();
        final List<ConsentState> answers = new ArrayList<>();
        boolean ads = false;
        for (ConsentFlags flag : form.getFlags()) {
            title.append(' ').append(flag.getLabel()).append(',');
            ads |= flag == ConsentFlags.ADS;
        }
        labels.add(ads ? "Yes, personalised ads" : "Yes");
        answers.add(ConsentState.PERSONAL_CONSENT);
        if (ads) {
            labels.add("Yes, non-personalised ads only");
            answers.add(ConsentState.NON_PERSONAL_CONSENT_ONLY);
        }
        if (form.showPaidOption || form.allowNoConsent) {
            labels.add(form.showPaidOption ? "No: get the paid version without ads" : "No");
            answers.add(ConsentState.NO_CONSENT);
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(title.substring(0, title.length() - 1))
                .setCancelable(!form.forceSelection)
                .setSingleChoiceItems(labels.toArray(new String[0]), answers.indexOf(prefill), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        prefs.edit().putString(KEY, answers.get(which).name()).apply();
                        ((ConsentListener) activity).onConsentStatus(new ConsentStatus(answers.get(which)), firstTime);
                    }
                });
        if (form.privacyUrl != null)
            dialog.setNeutralButton("Privacy policy", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(form.privacyUrl)));
                }
            });
        dialog.show();
    }
}
