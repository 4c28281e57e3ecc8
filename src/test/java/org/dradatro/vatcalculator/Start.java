/*
 * The run goes from launch, through one press for each label, to the printed state and the saved
 * picture. Native graphics mode is what makes drawing the decor view produce real pixels.
 */
package org.dradatro.vatcalculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.CalculatorKey;

/**
 * The app's start on its host, Robolectric: launches CalcActivity as Android launches it, dismisses
 * a first start's tutorial, presses the keypad keys named by their labels in -Dkeys (default
 * "1 0 0"), prints the country, the tax rate and the three screens, and writes a PNG of the window
 * to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        CalcActivity activity = Robolectric.buildActivity(CalcActivity.class).setup().get();
        if (activity.showTutorial) {
            // A first start shows the tutorial over the calculator: a tap dismisses it.
            activity.rootFrame.getChildAt(1).performClick();
        }
        // Trimming and splitting on any whitespace keep extra spaces from making empty labels, so
        // " 1  0 " is two keys.
        for (String label : System.getProperty("keys", "1 0 0").trim().split("\\s+")) {
            CalculatorKey key = null;
            // Every key is checked, so if two keys shared a label, the last one would be pressed.
            for (CalculatorKey k : CalculatorKey.values()) {
                if (k.getLabel().toString().equals(label)) {
                    key = k;
                }
            }
            if (key == null) {
                // An unknown label ends the run before any output.
                throw new IllegalArgumentException("No key labelled " + label);
            }
            ButtonView button = null;
            for (ButtonView b : activity.keypad.getButtonViews()) {
                // Each keypad button carries its CalculatorKey as its tag, compared by identity.
                if (b.getTag() == key) {
                    button = b;
                }
            }
            // The keypad shows either the sign or the percent key (a setting): the other one is
            // pressed as a hardware key would press it.
            if (button != null) {
                button.performClick();
            } else {
                activity.onKeyPressed(key);
            }
        }
        System.out.println("Country: " + activity.countryCode + " (" + activity.countryFlags.getLocalizedString(activity.countryCode) + ")");
        System.out.println("Tax rate: " + activity.taxButton.getText() + "%");
        String[] names = {"Excl. VAT", "VAT", "Incl. VAT"};
        for (int i = 0; i < 3; i++) {
            // selectedScreen indexes screens, and the names line up with screens 0 to 2.
            System.out.println(names[i] + (i == activity.selectedScreen ? " (selected)" : "") + ": " + activity.screens[i].getValueText());
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the window must have been laid out by
        // setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory; FileOutputStream throws if the target folder
        // does not exist.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
