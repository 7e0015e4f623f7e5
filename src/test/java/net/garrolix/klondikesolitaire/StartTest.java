/*
 * Starts MainActivity once in landscape, checks that menuFragment fills the container, prints the
 * text of each visible text control under it, and writes the drawn window to target/screen.png.
 * printControls walks the view tree depth first, so its output follows layout order.
 */
package net.garrolix.klondikesolitaire;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MainActivity through onCreate, onStart and onResume. Prints the texts of the
 * controls that the first screen shows and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsMainMenu() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // assertSame proves the container holds menuFragment itself after setup.
        assertSame(activity.menuFragment,
                activity.getFragmentManager().findFragmentById(R.id.fragment_container));

        ViewGroup container = activity.findViewById(R.id.fragment_container);
        printControls(container);

        View screen = activity.getWindow().getDecorView();
        // Native graphics mode makes draw() paint real pixels; the bitmap takes the decor view's
        // laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // target must already exist under the working directory or FileOutputStream throws; PNG
        // ignores the quality argument.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printControls(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so they print here and are not descended into.
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printControls(group.getChildAt(i));
            }
        }
    }
}
