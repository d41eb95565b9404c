/*
 * Launches MainActivity under Robolectric with native graphics, prints its seven menu labels, then
 * draws the whole window into a bitmap and saves it as a PNG.
 */
package com.fendano.fruitspitcurematch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the host launches MainActivity as a device would, prints the home screen's
 * menu words and writes a screenshot of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    // setup() runs the activity through create, start and resume and makes it visible, so the
    // views have their sizes before the window is drawn.
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    for (int id : new int[] {R.id.noLimit, R.id.normal, R.id.hard, R.id.moreGames}) {
      System.out.println(((TextView) home.findViewById(id)).getText());
    }
    for (int id : new int[] {R.id.shareAppBtn, R.id.rateBtn, R.id.aboutBtn}) {
      // These three buttons are view groups whose label is the first child, and the cast fails if
      // another view comes first.
      System.out.println(((TextView) home.<android.view.ViewGroup>findViewById(id).getChildAt(0)).getText());
    }
    View screen = home.getWindow().getDecorView();
    // The size comes from the laid-out window, and createBitmap throws if either side is zero.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/home.png")) {
      // PNG is lossless, so the quality of 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
