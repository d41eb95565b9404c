/*
 * Covers the three level lists, one per mode. Each list has six sections of ten rows in TYPES
 * order, and a row counts as unlocked when its background has the tiffany color. Tests unlock
 * levels through MyHelper or by winning, then check row colors, toasts, started intents, scrolling
 * and the rate prompt.
 */
package com.fendano.fruitspitcurematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LevelsTest extends AppCase {
  /**
   * MODES, LISTS and the banner frames further down are aligned by index. SECTIONS and TITLES
   * follow GameTest.TYPES order.
   */
  static final String[] MODES = {"notime", "normal", "hard"};
  static final List<Class<? extends Activity>> LISTS = List.of(ActivityNoTimeLimitLevels.class, ActivityNormalLevels.class, ActivityHardLevels.class);
  static final int[] SECTIONS = {R.id.match2Layout, R.id.match3Layout, R.id.mirror2Layout, R.id.mirror3Layout, R.id.match4Layout, R.id.mirror4Layout};
  static final int[] TITLES = {R.id.match2Btn, R.id.match3Btn, R.id.mirror2Btn, R.id.mirror3Btn, R.id.match4Btn, R.id.mirror4Btn};
  static final String[] HOW = {"Find the pairs", "Find the groups of three", "Each fruit comes in two shapes. Open two", "Each fruit comes in two shapes. Open three", "Find the groups of four", "Each fruit comes in two shapes. Open four"};

  static boolean unlocked(TextView row) {
    return ((GradientDrawable) row.getBackground()).getColor().getDefaultColor() == row.getContext().getColor(R.color.tiffany);
  }

  @Test
  public void eachListShowsSixSectionsOfTenLevelsWithOnlyTheFirstUnlockedAndTitlesOpenTheirHowTo() {
    for (int m = 0; m < 3; m++) {
      Activity list = launch(LISTS.get(m));
      for (int s = 0; s < 6; s++) {
        List<TextView> rows = rows(list, SECTIONS[s]);
        assertEquals(10, rows.size());
        for (int i = 0; i < 10; i++) {
          int level = s * 10 + i + 1;
          // Row text is padded with spaces, so runs of spaces are reduced to one before comparing.
          assertEquals("Level " + level, rows.get(i).getText().toString().trim().replaceAll(" +", " "));
          // At first only level 1 of each mode is unlocked.
          assertEquals(MODES[m] + level, level == 1, unlocked(rows.get(i)));
        }
        list.findViewById(TITLES[s]).performClick();
        Dialog how = ShadowDialog.getLatestDialog();
        assertTrue(how.isShowing());
        // The how-to text is the first child of the OK button's grandparent.
        View line = ((ViewGroup) how.findViewById(R.id.btn_ok).getParent().getParent()).getChildAt(0);
        assertTrue(text(line).startsWith(HOW[s]));
        how.findViewById(R.id.btn_ok).performClick();
        assertFalse(how.isShowing());
      }
    }
  }

  @Test
  public void aLockedRowToastsAnUnlockedRowOpensItsLevelAndTheBannerShows() {
    MyHelper.saveSharedInfo(ctx, "b-1", "i-1", "r-1", "a", "d");
    int[] frames = {R.id.notimeBannerFrame, R.id.normalBannerFrame, R.id.hardBannerFrame};
    for (int m = 0; m < 3; m++) {
      Activity list = launch(LISTS.get(m));
      assertTrue(((ViewGroup) list.findViewById(frames[m])).getChildAt(0) instanceof AdView);
      // Row index 1 is level 2, which is locked: it only shows a toast and starts nothing.
      rows(list, R.id.match2Layout).get(1).performClick();
      assertEquals("complete the previous level first", ShadowToast.getTextOfLatestToast());
      assertNull(startedBy(list));
      rows(list, R.id.match2Layout).get(0).performClick();
      Intent game = startedBy(list);
      assertEquals(ActivityPlayGame.class.getName(), game.getComponent().getClassName());
      assertEquals(MODES[m], game.getStringExtra("level_mode"));
      assertEquals("match2", game.getStringExtra("level_type"));
      assertEquals(1, game.getIntExtra("level", 0));
    }
  }

  @Test
  public void theSectionOfTheHighestUnlockedLevelIsBroughtIntoView() {
    for (int m = 0; m < 3; m++) {
      Activity first = launch(LISTS.get(m));
      // With only level 1 unlocked, the top section is on screen and the last one is not. After
      // level 55 (mirror4, levels 51 to 60) is unlocked, the list opens scrolled to the bottom.
      assertTrue(first.findViewById(R.id.match2Layout).getLocalVisibleRect(new Rect()));
      assertFalse(first.findViewById(R.id.mirror4Layout).getLocalVisibleRect(new Rect()));
      MyHelper.unlockLevel(ctx, MODES[m], 55);
      Activity list = launch(LISTS.get(m));
      assertFalse(list.findViewById(R.id.match2Layout).getLocalVisibleRect(new Rect()));
      assertTrue(list.findViewById(R.id.mirror4Layout).getLocalVisibleRect(new Rect()));
    }
  }

  @Test
  public void rowsRefreshOnReturnFromAFinishedGame() {
    ActivityController<ActivityNormalLevels> list = Robolectric.buildActivity(ActivityNormalLevels.class).setup();
    rows(list.get(), R.id.match2Layout).get(0).performClick();
    // The list is paused and stopped while the game runs, so that restart and resume later make it
    // rebuild its rows.
    list.pause().stop();
    ActivityPlayGame game = play(startedBy(list.get())).get();
    List<List<ImageView>> groups = new ArrayList<>(memorize(game).values());
    // Four seconds cover the memorize time, and then every group is tapped.
    idle(4);
    for (List<ImageView> group : groups) {
      for (ImageView tile : group) {
        tile.performClick();
      }
    }
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    list.restart().start().resume();
    List<TextView> rows = rows(list.get(), R.id.match2Layout);
    // The finished row adds its time, as in " Level 1 - 2 s ", and level 2 becomes the only newly
    // unlocked row.
    assertTrue(rows.get(0).getText().toString().matches(" Level +1 +- \\d+ s "));
    assertTrue(unlocked(rows.get(1)));
    assertFalse(unlocked(rows.get(2)));
  }

  @Test
  public void theRatePromptComesAfter48HoursAndSevenIdleMinutesAndNeverAfterOk() {
    long now = System.currentTimeMillis() / 1000;
    // 172800 s is 48 hours and 420 s is seven minutes. Case 1: 48 h and 421 s, so the prompt
    // shows. Case 2: 60 s short of 48 h, no prompt. Case 3: only 360 s idle, no prompt. Case 4: a
    // rate time of 1, stored after OK, never prompts.
    long[][] cases = { // rate time, use time, shown
        {now - 172800, now - 421, 1}, {now - 172740, now - 421, 0}, {now - 172800, now - 360, 0}, {1, now - 421, 0}};
    for (Class<? extends Activity> type : LISTS) {
      for (long[] c : cases) {
        MyHelper.updateRateTime(ctx, c[0]);
        MyHelper.updateAppUseTime(ctx, c[1]);
        ShadowDialog.reset();
        Activity list = launch(type);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(type.getSimpleName() + c[0], c[2] == 1, rate != null && rate.isShowing());
        // Only the case that shows the prompt goes on to test OK and then No.
        if (rate != null && c[0] == now - 172800 && c[1] == now - 421) {
          rate.findViewById(R.id.btn_ok).performClick();
          assertEquals(1, MyHelper.getRateTime(ctx));
          assertEquals(MyHelper.getAppLink(ctx), startedBy(list).getDataString());
          // Resets the rate time so that the prompt shows again and No can be tested.
          MyHelper.updateRateTime(ctx, c[0]);
          launch(type);
          ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
          assertTrue(now - MyHelper.getRateTime(ctx) < 5);
        }
      }
    }
  }
}
