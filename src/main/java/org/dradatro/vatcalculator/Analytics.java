package org.dradatro.vatcalculator;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.multidex.MultiDex;

/**
 * Application subclass that holds the analytics instance and the version string for static access.
 */
public class Analytics extends Application{

  public static FirebaseAnalytics analytics;
  public static String appVersion;

  @Override
  public void attachBaseContext(Context base){
    super.attachBaseContext(base);
    // MultiDex.install gets the application only after super.attachBaseContext, so the base context is
    // already attached when it runs.
    MultiDex.install(this);
  }

  @Override
  public void onCreate(){
    super.onCreate();

    analytics = FirebaseAnalytics.getInstance(this);

    try{
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      // The version gets a leading space so it can be appended directly to text.
      appVersion = " v" + packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e){
    }
  }

  public static FirebaseAnalytics getAnalytics(){
    return analytics;
  }

  /**
   * Reads appVersion, so onCreate must have run first. A name containing both debug and beta gives
   * _debug.
   */
  public static String getBuildSuffix(){
    // gestisce i vari tipi di build (debug, beta)
    if (appVersion.contains("debug"))
      return "_debug";
    if (appVersion.contains("beta"))
      return "_beta";
    return ""; // se build normale
  }

  // ritorna il suffisso di default
  public static String getDefaultSuffix(){
    return "";
  }

}
