/*
 * Base activity that adds a navigation drawer with five fixed menu entries and an adaptive banner
 * ad. initAds must run before setupAdContainer: initAds computes the banner size and the pixel
 * heights that setupAdContainer reserves, and the container then posts loadAd, which needs both
 * adContainer and adSize. Drawer clicks travel from DrawerItemClickListener through
 * callDrawerItemSelected into onDrawerItemSelected, which maps the row position to a menu action
 * and closes the drawer. The pause, resume and destroy helpers check for null, so they may be
 * called before any banner exists.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.List;

import org.dradatro.vatcalculator.NewPreferencesMenuActivity;
import org.dradatro.vatcalculator.R;

public abstract class DrawerAdActivity extends BaseActivity {
    public DrawerLayout drawerLayout;
    public RelativeLayout leftDrawer;
    public ListView drawerList;
    public TextView aboutTitle;
    public ActionBarDrawerToggle drawerToggle;
    public ImageButton drawerButton;
    public ActionBar actionBar;
    public FrameLayout adContainer;
    /**
     * Banner heights in pixels for each orientation, filled by computeAdSize and read by
     * setupAdContainer; they stay 0 until computeAdSize runs.
     */
    public float portraitHeight;
    public float landscapeHeight;
    /**
     * Row labels for the drawer; index i here must match case i in onDrawerItemSelected, e.g.
     * index 3 is the remove-ads row.
     */
    public String[] menuTitles = new String[5];
    public BannerView adView;
    public BannerSize adSize;
    public BannerRequest adRequest;
    /**
     * On API 24 and up the legacy-mode flag is passed; older releases only have the one-argument
     * fromHtml.
     */
    public static CharSequence toSpanned(String value) {
        if (getSdkVersion() >= 24)
            return Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(value);
    }

    /**
     * Reserves the banner height for the current orientation before any ad arrives; for an
     * orientation that is neither portrait nor landscape the minimum height is left as it was.
     */
    public void setupAdContainer() {
        adContainer = (FrameLayout) findViewById(R.id.adView);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            adContainer.setMinimumHeight((int) portraitHeight);
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            adContainer.setMinimumHeight((int) landscapeHeight);
        // Posting defers loadAd to the view's message queue, so the banner is built after this
        // method returns rather than inside it.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                callLoadAd(DrawerAdActivity.this);
            }
        });
    }

    public final void showHelp() {
        // Each menu action logs its event with the SDK version, converted to a string, as the
        // value.
        AnalyticsLogger.logEvent("ShowHelp", getSdkVersion() + "");
        openUrl(getResources().getText(R.string.help_url).toString());
    }

    public final void showSettings() {
        AnalyticsLogger.logEvent("ShowSettings",  getSdkVersion() + "");
        startActivity(new Intent(this, NewPreferencesMenuActivity.class));
    }

    public final void suggestCountry() {
        AnalyticsLogger.logEvent("SuggestCountry",  getSdkVersion() + "");
        openUrl(getResources().getText(R.string.country_url).toString());
    }

    public final void showSupportedCountries() {
        AnalyticsLogger.logEvent("SupportedCountry",  getSdkVersion() + "");
        openUrl(getResources().getText(R.string.country_list_url).toString());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle is dereferenced without a null check here, so setupDrawer must have run
        // before any configuration change reaches this method.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's restored open or closed state once creation
        // completes; skipped when setupDrawer has not run yet.
        if (drawerToggle != null)
            drawerToggle.syncState();
    }

    public void setupDrawer() {
        // The titles are filled in position order before the adapter is created, since the adapter
        // reads this array.
        menuTitles[0] = getResources().getString(R.string.menu_settings);
        menuTitles[1] = getResources().getString(R.string.menu_country);
        menuTitles[2] = getResources().getString(R.string.menu_country_list);
        menuTitles[3] = getResources().getString(R.string.remove_ads);
        menuTitles[4] = getResources().getString(R.string.menu_help);
        drawerButton = findViewById(R.id.DrawerButton);
        drawerLayout = findViewById(R.id.drawer_layout);
        leftDrawer = findViewById(R.id.left_drawer);
        drawerList = findViewById(R.id.list_view_drawer);
        // set a custom shadow that overlays the main content when the drawer opens
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // set up the drawer's list view with items and click listener
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.drawer_list_item, menuTitles);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        aboutTitle = findViewById(R.id.about_title);
        aboutTitle.setText(getResources().getString(R.string.app_name));
        // ActionBarDrawerToggle ties together the the proper interactions between the sliding drawer and the action bar app icon
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * Passes the clicked row position on to the activity, ignoring the row id.
     */
    public class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
            callDrawerItemSelected(DrawerAdActivity.this, position);
        }
    }

    public void pauseAdView() {
        if (adView != null)
            adView.pause();
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size lookups, and stores the
     * banner heights for both orientations back in pixels. Example: a 1080 px wide screen at
     * density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392 dp; a 55 dp landscape height then
     * becomes 151.25 px.
     */
    public final BannerSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        BannerSize landscapeAdSize = BannerSize.getLandscapeAdaptiveSize(this, adWidth);
        landscapeHeight = landscapeAdSize.getHeight() * density;
        BannerSize portraitAdSize = BannerSize.getPortraitAdaptiveSize(this, adWidth);
        portraitHeight = portraitAdSize.getHeight() * density;
        // Dynamically calculate the ad size.
        return BannerSize.getCurrentOrientationAdaptiveSize(this, adWidth);
    }

    /**
     * Consent is loaded and the consent form shown before the banner size is computed and the ad
     * SDK is initialized; the initialization listener does nothing, so loadAd does not wait for
     * it.
     */
    public void initAds() {
        loadConsent();
        showConsentForm();
        adSize = computeAdSize();
        List<String> testDeviceIds = Arrays.asList("", "");
        MobileAds.initialize(this, new InitializationListener() {
            @Override
            public void onInitialized(InitializationState initializationStatus) {

            }
        });
        RequestSettings configuration = new RequestSettings.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    public final void loadAd() {
        // Every call creates a new banner and replaces any earlier one in the container.
        adView = new BannerView(this);
        adView.setAdUnitId("");
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // adSize comes from initAds, so initAds must have run before this.
        adView.setAdSize(adSize);

        // Unknown, personal and automatic personal consent states get a plain request; any other
        // state turns off analytics tracking and sends a request carrying an extras bundle with
        // one entry set to 1.
        if (getConsentStatus().getStatus().equals(ConsentState.UNKNOWN)
                || getConsentStatus().getStatus().equals(ConsentState.PERSONAL_CONSENT)
                || getConsentStatus().getStatus().equals(ConsentState.AUTOMATIC_PERSONAL_CONSENT)) {
            adRequest = new BannerRequest.Builder().build();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("", "1");
            AnalyticsLogger.setTrackingEnabled(false);
            adRequest = new BannerRequest.Builder().addExtrasBundle(bundle).build();
        }
        adView.loadAd(adRequest);
    }

    /**
     * When no installed app can handle the view intent, the user sees a short toast instead of the
     * exception propagating.
     */
    public final void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.browser_missing), Toast.LENGTH_SHORT).show();
        }
    }

    public void destroyAdView() {
        if (adView != null)
            adView.destroy();
    }

    public void resumeAdView() {
        if (adView != null)
            adView.resume();
    }

    public final void removeAds() {
        // Strips the debug and beta markers from the package name wherever they occur, so e.g.
        // com.example.app.debug becomes com.example.app, before opening the store page for it.
        final String appPackageName = getPackageName().replace(".debug", "").replace(".beta", "");
        AnalyticsLogger.logEvent("RemoveAds", getSdkVersion() + "");
        openUrl("https://play.google.com/store/apps/details?id=" + appPackageName + "");
    }

    /**
     * Positions follow menuTitles: 0 settings, 1 suggest a country, 2 country list, 3 remove ads,
     * 4 help; any other position runs no action but still closes the drawer.
     */
    public final void onDrawerItemSelected(int position) {
        switch (position) {
            case 0:
                showSettings();
                break;
            case 1:
                suggestCountry();
                break;
            case 2:
                showSupportedCountries();
                break;
            case 4:
                showHelp();
                break;
            case 3:
                removeAds();
                break;
        }
        // The drawer closes after every selection, even one that started another activity; the
        // close is skipped only when setupDrawer never set the layout.
        if (drawerLayout != null)
            drawerLayout.closeDrawer(leftDrawer);
    }

    /**
     * These static bridges let the inner click listener and the posted Runnable call back into the
     * activity.
     */
    public static void callDrawerItemSelected(DrawerAdActivity activity, int position) {
        activity.onDrawerItemSelected(position);
    }

    public static void callLoadAd(DrawerAdActivity activity) {
        activity.loadAd();
    }
}
