/*
 * Each screen is built with setup and visible, and the main looper is idled so posted work runs
 * before the next started activity is read. The screens are then drawn bottom-up into one bitmap,
 * starting from the lowest one still visible under translucent screens, and their visible texts
 * are printed.
 */
package com.zendavel.qvpn;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavel.qvpn.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (surefire's default patterns skip it): starts a program's launcher activity, named by
 * -Dqvpn.launcher (splash.SplashActivity when unset), follows the screens it opens, prints the
 * visible texts of the screen it ends on and writes it to target/screens/NAME.png. The README
 * gives the commands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), System.getProperty("qvpn.launcher", SplashActivity.class.getName()));
        List<Activity> screens = new ArrayList<>();
        // Stops when a screen starts nothing, as the next Intent is then null, or after 10
        // screens, so screens that start each other in a cycle cannot run forever.
        for (int hops = 0; intent != null && hops < 10; hops++) {
            System.out.println("screen: " + intent.getComponent().getClassName());
            // The named class must be an Activity subclass; asSubclass throws ClassCastException
            // otherwise.
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            screens.add(screen);
            intent = shadowOf(screen).getNextStartedActivity();
        }
        // A translucent screen is drawn over the one below it, as the user sees them.
        int first = screens.size() - 1;
        // Worked case: for screens A, B, C with C translucent and B not finishing, first moves
        // from 2 to 1; if B is opaque the walk stops, and B then C are drawn. A finishing screen
        // below also stops the walk.
        while (first > 0 && isTranslucent(screens.get(first)) && !screens.get(first - 1).isFinishing())
            first--;
        View top = screens.get(first).getWindow().getDecorView();
        // The bitmap takes the size of the lowest drawn screen's decor view; each screen above
        // draws over it in order, the top one last.
        Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        for (Activity screen : screens.subList(first, screens.size())) {
            printTexts(screen.getWindow().getDecorView());
            screen.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        // Named after the last screen, not the lowest drawn one.
        File png = new File("target/screens", screens.get(screens.size() - 1).getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static boolean isTranslucent(Activity screen) {
        // Reads windowIsTranslucent from the activity's theme, false when unset; the finally
        // recycles the TypedArray even if reading throws.
        TypedArray theme = screen.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        try {
            return theme.getBoolean(0, false);
        } finally {
            theme.recycle();
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped with its whole subtree; texts print depth-first in
        // child order.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
