/*
 * Drives ActivityPlayGame as a player would. play opens a level and dismisses its start dialog,
 * memorize reads every face while the faces are still shown, and idle lets the memorize time and
 * the timers run. The tests then tap whole groups and check faces, dialogs and the levels table.
 * They cover finishing all sixty levels, wrong groups against right ones, the hard and normal time
 * limits with their video and play-again prompts, the stored sound setting, and the back prompt.
 */
package com.fendano.fruitspitcurematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.ads.AdView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends AppCase {
  /**
   * Index t belongs to the levels 10t+1 to 10t+10, so levels 1 to 10 are match2 and levels 51 to
   * 60 are mirror4. GROUP holds the number of tiles in one group of that type: mirror3 has 3.
   */
  static final String[] TYPES = {"match2", "match3", "mirror2", "mirror3", "match4", "mirror4"};
  static final int[] GROUP = {2, 3, 2, 3, 4, 4};

  /**
   * Taps in list order, because consecutive taps are what build a group.
   */
  static void tap(List<ImageView> tiles) {
    for (View tile : tiles) {
      tile.performClick();
    }
  }

  /**
   * Any drawable other than the cover counts as open, which covers a face shown while memorizing
   * as well as one that was tapped.
   */
  static boolean open(ImageView tile) {
    return !face(tile).equals("image_cover");
  }

  @Test
  public void everyLevelPlaysToItsFinishWhichStoresTheTimeAndUnlocksTheNext() {
    for (int level = 1; level <= 60; level++) {
      // For example, level 35 gives (35 - 1) / 10 = 3, which is mirror3 with groups of three.
      int t = (level - 1) / 10;
      ActivityPlayGame game = play(level(ctx, "notime", TYPES[t], level)).get();
      Dialog start = ShadowDialog.getLatestDialog();
      // play already pressed OK, so the start dialog is closed but is still the latest one.
      assertFalse(start.isShowing());
      int wait = column("SELECT wait_time FROM levels WHERE level=" + level);
      assertEquals("You have " + wait + " seconds to memorize the cards.", text(start.findViewById(R.id.txt)));
      assertEquals("Easy mode: no time limit.", text(start.findViewById(R.id.time)));
      Map<String, List<ImageView>> groups = memorize(game);
      int images = column("SELECT images_count FROM levels WHERE level=" + level);
      // On mirror levels each fruit comes in two shapes, so memorize finds twice as many distinct
      // faces: an images_count of 4 gives 8 groups.
      assertEquals(TYPES[t].startsWith("mirror") ? 2 * images : images, groups.size());
      // The two extra seconds pass in play before any tap, so the stored complete_time has to be
      // exactly 2.
      idle(wait + 2);
      for (List<ImageView> group : groups.values()) {
        assertEquals(GROUP[t], group.size());
        assertFalse(open(group.get(0)));
        tap(group);
      }
      Dialog finish = ShadowDialog.getLatestDialog();
      assertTrue(finish.isShowing());
      assertEquals("Level " + level, text(finish.findViewById(R.id.txt_level)));
      int time = column("SELECT complete_time FROM levels WHERE level_mode='notime' AND level=" + level);
      assertEquals("play time, without the memorize time", 2, time);
      assertEquals("Time: " + time + "s", text(finish.findViewById(R.id.txt_time)));
      // Finishing a level sets current_level of the next level to 1. Level 61 has no row, so
      // column returns -1 there.
      assertEquals(level < 60 ? 1 : -1, column("SELECT current_level FROM levels WHERE level_mode='notime' AND level=" + (level + 1)));
      finish.findViewById(R.id.btn_ok).performClick();
      assertTrue(game.isFinishing());
    }
    // Winning in notime mode leaves normal mode's level 2 locked.
    assertEquals(0, column("SELECT current_level FROM levels WHERE level_mode='normal' AND level=2"));
  }

  @Test
  public void aWrongGroupCoversAfterHalfASecondARightOneStaysAndOpenTilesIgnoreTaps() {
    // One level of each type in TYPES order; 42 lies in 41 to 50, the match4 levels.
    int[] levels = {1, 11, 21, 31, 42, 51};
    for (int t = 0; t < TYPES.length; t++) {
      ActivityPlayGame game = play(level(ctx, "notime", TYPES[t], levels[t])).get();
      List<List<ImageView>> groups = new ArrayList<>(memorize(game).values());
      List<ImageView> a = groups.get(0);
      List<ImageView> b = groups.get(1);
      a.get(0).performClick();
      assertTrue("faces show while memorizing", open(a.get(0)));
      // Ten seconds are expected to outlast the memorize time of each of these levels.
      idle(10);
      assertFalse(open(a.get(0)));

      // A wrong group: a tile tapped twice counts once, so the group is A0, B0 and more of A.
      a.get(0).performClick();
      // With a group of two this gives wrong = [A0, B0]. A0 was already tapped just before, so the
      // tap here counts once and the group is A0, B0. With a group of three it gives [A0, B0, A1].
      List<ImageView> wrong = new ArrayList<>(a.subList(0, GROUP[t] - 1));
      wrong.add(1, b.get(0));
      tap(wrong);
      // 450 ms is short of the half second, so every tile of the wrong group must still be open.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
      for (ImageView tile : wrong) {
        assertTrue(TYPES[t], open(tile));
      }
      b.get(1).performClick();
      assertFalse("no tap while a wrong group shows", open(b.get(1)));
      idle(1);
      for (ImageView tile : wrong) {
        assertFalse(TYPES[t], open(tile));
      }

      // A right group stays open; a tap on one of its tiles starts no group.
      tap(a);
      // Tapping A0 again after its group is complete must not start a group, otherwise B's taps
      // would not form a whole group.
      a.get(0).performClick();
      tap(b);
      idle(1);
      for (ImageView tile : a) {
        assertTrue(TYPES[t], open(tile));
      }
      for (ImageView tile : b) {
        assertTrue(TYPES[t], open(tile));
      }
      game.finish();
    }
  }

  @Test
  public void theTimeLimitGrowsPerGroupAndTwoVideosGoOnThenPlayAgainRestarts() {
    // Hard match2 level 1 allows 5 seconds, and each group found adds 5 more.
    Intent hard = level(ctx, "hard", "match2", 1);
    ActivityPlayGame game = play(hard).get();
    Dialog start = ShadowDialog.getLatestDialog();
    assertEquals("Time:  5 s", text(start.findViewById(R.id.time)));
    assertEquals("Every group you find gives you 5 extra seconds.", text(start.findViewById(R.id.txt2)));
    List<List<ImageView>> groups = new ArrayList<>(memorize(game).values());
    // The timer shows seconds played over the limit. After the memorize time and 8 seconds of play
    // it reads 8/10, that is 5 s plus 5 s for the one group, so no time-up dialog has appeared
    // yet.
    idle(3);
    tap(groups.get(0));
    idle(8);
    assertSame("5 s and 5 more for the group", start, ShadowDialog.getLatestDialog());
    assertEquals("8/10", text(game.findViewById(R.id.timer)));
    // The limit runs out three times. The first two prompts offer a video, and OK resumes play
    // with a fresh 5 s limit: 2 s later the timer reads 2/5, and 3 s after that the next prompt
    // shows. The third prompt offers play again.
    for (String question : new String[] {"Time is up! Watch a video to go on?", "Time is up! Watch a video to go on?", "Time is up! Play again?"}) {
      idle(3);
      Dialog out = ShadowDialog.getLatestDialog();
      assertTrue(out.isShowing());
      assertEquals(question, text(out.findViewById(R.id.txt)));
      out.findViewById(R.id.btn_ok).performClick();
      // Only the play-again OK finishes the game; after the others it keeps running.
      if (!game.isFinishing()) {
        assertEquals("You can play the game now", ShadowToast.getTextOfLatestToast());
        idle(2);
        assertEquals("play goes on with a fresh limit", "2/5", text(game.findViewById(R.id.timer)));
      }
    }
    assertTrue(game.isFinishing());
    // Play again starts the same level anew, with the same mode, type and level extras.
    Intent again = startedBy(game);
    assertEquals(ActivityPlayGame.class.getName(), again.getComponent().getClassName());
    assertEquals(1, again.getIntExtra("level", 0));
    assertEquals("hard", again.getStringExtra("level_mode"));
    assertEquals("match2", again.getStringExtra("level_type"));

    ActivityPlayGame normal = play(level(ctx, "normal", "match2", 1)).get();
    // Normal mode allows 30 s. Three seconds of memorizing and 29 of play read 29/30, and two more
    // seconds end the time.
    idle(3 + 29);
    assertEquals("29/30", text(normal.findViewById(R.id.timer)));
    idle(2);
    Dialog out = ShadowDialog.getLatestDialog();
    assertTrue(out.isShowing());
    out.findViewById(R.id.btn_no).performClick();
    assertTrue("No leaves", normal.isFinishing());

    ActivityPlayGame won = play(level(ctx, "hard", "match2", 1)).get();
    groups = new ArrayList<>(memorize(won).values());
    idle(3);
    for (List<ImageView> group : groups) {
      tap(group);
    }
    Dialog finish = ShadowDialog.getLatestDialog();
    assertEquals("Level 1", text(finish.findViewById(R.id.txt_level)));
    // A minute after winning, no time-up dialog has replaced the finish dialog.
    idle(60);
    assertSame("a won level's limit is stopped", finish, ShadowDialog.getLatestDialog());
    assertEquals(1, column("SELECT current_level FROM levels WHERE level_mode='hard' AND level=2"));
  }

  @Test
  public void theSoundButtonStoresTheSettingAndTheCrossShowsWhenOff() {
    // The sound setting is stored through MyHelper, so a newly opened game starts with the cross
    // already in the state that was last chosen.
    ActivityPlayGame game = play(level(ctx, "notime", "match2", 1)).get();
    View cross = game.findViewById(R.id.volumeCross);
    assertEquals(View.GONE, cross.getVisibility());
    game.findViewById(R.id.soundBtn).performClick();
    assertEquals(View.VISIBLE, cross.getVisibility());
    assertFalse(MyHelper.isAppSoundOn(ctx));
    ActivityPlayGame next = play(level(ctx, "notime", "match2", 1)).get();
    assertEquals(View.VISIBLE, next.findViewById(R.id.volumeCross).getVisibility());
    next.findViewById(R.id.soundBtn).performClick();
    assertEquals(View.GONE, next.findViewById(R.id.volumeCross).getVisibility());
    assertTrue(MyHelper.isAppSoundOn(ctx));
  }

  @Test
  public void backAsksAndOnlyYesLeavesWhileTheBannerShows() {
    // A stored banner id is what makes the game screen add an AdView.
    MyHelper.saveSharedInfo(ctx, "b-1", "i-1", "r-1", "a", "d");
    ActivityPlayGame game = play(level(ctx, "notime", "match2", 1)).get();
    assertTrue(((ViewGroup) game.findViewById(R.id.playBannerFrame)).getChildAt(0) instanceof AdView);
    game.onBackPressed();
    idle(0);
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(ask.isShowing());
    assertEquals("Do you want to exit?", text(ask.findViewById(android.R.id.message)));
    // The dialog colors its buttons: green for staying (negative) and red for leaving (positive).
    assertEquals(ctx.getColor(R.color.green), ask.getButton(AlertDialog.BUTTON_NEGATIVE).getCurrentTextColor());
    assertEquals(ctx.getColor(R.color.red), ask.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
    ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle(0);
    assertFalse(game.isFinishing());
    game.onBackPressed();
    AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
    // Each back press builds a new dialog instead of showing the old one again.
    assertNotEquals(ask, again);
    again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(0);
    assertTrue(game.isFinishing());
  }
}
