package com.fendano.fruitspitcurematch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import gamesserver.GamesServer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests share: the app's context, the games server stand-in, time and the game's tiles. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
  static final String DATA = "stubs/server/games.properties";
  final Context ctx = RuntimeEnvironment.getApplication();
  private final List<HttpServer> servers = new ArrayList<>();

  @Before
  public void device() {
    // What a phone does when the game plays a sound: every raw resource plays for 100 ms.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
  }

  @After
  public void stopServers() {
    for (HttpServer server : servers) {
      server.stop(0);
    }
  }

  /** Starts the stand-in on a free port of 127.0.0.1 with these data lines and points the app at it. */
  HttpServer server(String... lines) throws Exception {
    Path data = Files.createTempFile("games", ".properties");
    Files.write(data, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    return serve(0, data);
  }

  HttpServer serve(int port, Path data) throws Exception {
    HttpServer server = GamesServer.start(port, data);
    servers.add(server);
    System.setProperty("games.server", "http://127.0.0.1:" + server.getAddress().getPort());
    return server;
  }

  /** Lets time pass second by second, so that each tick of the game's timers runs in its second. */
  static void idle(int seconds) {
    shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; i < seconds; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
  }

  /** Waits up to ten seconds for a reply of the server to reach the screen. */
  static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  static <T extends Activity> T launch(Class<T> type) {
    return Robolectric.buildActivity(type).setup().get();
  }

  Intent startedBy(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  static String text(View view) {
    return ((TextView) view).getText().toString();
  }

  /** The rows of a level list section. */
  static List<TextView> rows(Activity list, int sectionId) {
    ViewGroup section = list.findViewById(sectionId);
    List<TextView> rows = new ArrayList<>();
    for (int i = 0; i < section.getChildCount(); i++) {
      rows.add((TextView) section.getChildAt(i));
    }
    return rows;
  }

  int column(String sql, String... args) {
    try (SQLiteDatabase db = new AssetsDBHelper(ctx).getReadableDatabase(); Cursor c = db.rawQuery(sql, args)) {
      return c.moveToFirst() ? c.getInt(0) : -1;
    }
  }

  static Intent level(Context ctx, String mode, String type, int level) {
    return new Intent(ctx, ActivityPlayGame.class)
        .putExtra("level_mode", mode).putExtra("level_type", type).putExtra("level", level);
  }

  /** Opens a level and presses the start dialog's OK, as a player does. */
  static ActivityController<ActivityPlayGame> play(Intent level) {
    ActivityController<ActivityPlayGame> game = Robolectric.buildActivity(ActivityPlayGame.class, level).setup();
    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    return game;
  }

  /** The drawable name a tile shows now. */
  static String face(ImageView tile) {
    int id = shadowOf(tile.getDrawable()).getCreatedFromResId();
    return tile.getResources().getResourceEntryName(id);
  }

  /** What a player memorizes while the faces show: the tiles of each fruit, placeholders left out. */
  static Map<String, List<ImageView>> memorize(Activity game) {
    Map<String, List<ImageView>> groups = new LinkedHashMap<>();
    LinearLayout grid = game.findViewById(R.id.mainLayout);
    for (int r = 0; r < grid.getChildCount(); r++) {
      ViewGroup row = (ViewGroup) grid.getChildAt(r);
      for (int c = 0; c < row.getChildCount(); c++) {
        ImageView tile = (ImageView) row.getChildAt(c);
        if (!face(tile).equals("image_placeholder")) {
          groups.computeIfAbsent(face(tile), k -> new ArrayList<>()).add(tile);
        }
      }
    }
    return groups;
  }
}
