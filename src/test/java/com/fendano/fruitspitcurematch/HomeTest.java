/*
 * Covers MainActivity: its background of fruits, its menu, and the exchange with the local games
 * server started by server. The server's key=value lines turn into stored banner, interstitial and
 * rewarded ids and two links. Tests set the stored last-request time to decide whether launching
 * home asks again. Sharing and rating go through started intents and the stored rate time.
 */
package com.fendano.fruitspitcurematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.google.android.gms.ads.AdView;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppCase {
  /**
   * Lines for the local games server. Each key's value is expected back from the MyHelper getter
   * of the same name.
   */
  static final String[] REPLY = {"banner=b-1", "interstitial=i-1", "rewarded=r-1", "app_link=http://app.example/a", "dev_link=http://dev.example/d"};

  SharedPreferences prefs() {
    return ctx.getSharedPreferences(MyHelper.MY_SHARED_INFO, 0);
  }

  /**
   * Seconds, the unit that getLastTime and the rate time use.
   */
  static long now() {
    return System.currentTimeMillis() / 1000;
  }

  @Test
  public void homeShowsTwelveFruitsTwiceAndItsMenuOpensEachScreen() {
    MainActivity home = launch(MainActivity.class);
    ViewGroup bg = home.findViewById(R.id.bgLayout);
    // The background has 6 rows of 4 tiles, 24 in all, showing 12 fruits twice each.
    assertEquals(6, bg.getChildCount());
    Map<String, Integer> fruits = new HashMap<>();
    for (int r = 0; r < 6; r++) {
      ViewGroup row = (ViewGroup) bg.getChildAt(r);
      assertEquals(4, row.getChildCount());
      for (int c = 0; c < 4; c++) {
        fruits.merge(face((ImageView) row.getChildAt(c)), 1, Integer::sum);
      }
    }
    assertEquals(12, fruits.size());
    assertTrue(fruits.values().stream().allMatch(n -> n == 2));
    // The first launch stores a nonzero user id, and the rate time starts equal to it.
    long user = prefs().getLong(MyHelper.APP_USER_ID, 0);
    assertNotEquals(0, user);
    assertEquals(user, MyHelper.getRateTime(ctx));

    // Menu items and the screens they start are paired by index.
    int[] items = {R.id.noLimit, R.id.normal, R.id.hard, R.id.moreGames, R.id.aboutBtn};
    Class<?>[] screens = {ActivityNoTimeLimitLevels.class, ActivityNormalLevels.class, ActivityHardLevels.class, ActivityMoreGames.class, ActivityAbout.class};
    for (int i = 0; i < items.length; i++) {
      home.findViewById(items[i]).performClick();
      assertEquals(screens[i].getName(), startedBy(home).getComponent().getClassName());
    }
    ActivityAbout about = launch(ActivityAbout.class);
    assertTrue(about.getSupportActionBar().isShowing());
    ViewGroup content = about.findViewById(android.R.id.content);
    assertTrue(text(content.getChildAt(0)).startsWith("Fruit Match is a memory game"));
  }

  @Test
  public void homeStoresTheServersIdsAndLinksThenShowsTheBanner() throws Exception {
    server(REPLY);
    MainActivity home = launch(MainActivity.class);
    // The reply arrives off the main thread, so the test polls instead of checking at once.
    await(() -> MyHelper.getBannerId(ctx).equals("b-1"));
    assertEquals("i-1", MyHelper.getInterstitialId(ctx));
    assertEquals("r-1", MyHelper.getRewardedId(ctx));
    assertEquals("http://app.example/a", MyHelper.getAppLink(ctx));
    assertEquals("http://dev.example/d", MyHelper.getDeveloperLink(ctx));
    assertTrue(now() - MyHelper.getLastTime(ctx) < 5);
    ViewGroup frame = home.findViewById(R.id.mainBannerFrame);
    assertEquals(1, frame.getChildCount());
    assertTrue(frame.getChildAt(0) instanceof AdView);
  }

  @Test
  public void homeRefreshesOnlyWhenTheBannerIsMissingOrOlderThan300Seconds() throws Exception {
    server(REPLY);
    // The refresh rule traced: a last time 290 s ago skips the request, 301 s ago sends it, and an
    // empty banner id sends it even when the last time is now.
    MyHelper.saveSharedInfo(ctx, "old", "old", "old", "old", "old");
    MyHelper.saveLastTime(ctx, now() - 290);
    launch(MainActivity.class);
    // Half a second gives any request time to come back, so that an unchanged id really means none
    // was sent.
    Thread.sleep(500);
    idle(0);
    assertEquals("old", MyHelper.getBannerId(ctx));

    MyHelper.saveLastTime(ctx, now() - 301);
    MainActivity home = launch(MainActivity.class);
    await(() -> MyHelper.getBannerId(ctx).equals("b-1"));
    // The new banner takes the place of the old one, so the frame still has a single child.
    assertEquals("the new banner replaces the old", 1, ((ViewGroup) home.findViewById(R.id.mainBannerFrame)).getChildCount());

    MyHelper.saveSharedInfo(ctx, "", "old", "old", "old", "old");
    MyHelper.saveLastTime(ctx, now());
    launch(MainActivity.class);
    await(() -> MyHelper.getBannerId(ctx).equals("b-1"));
  }

  @Test
  public void aReplyMissingAKeyStoresNothingButItsTime() throws Exception {
    // Without dev_link the reply stores only its time: the ids stay empty, the app link keeps its
    // default, and no banner is added.
    server("banner=b-1", "interstitial=i-1", "rewarded=r-1", "app_link=http://app.example/a");
    MainActivity home = launch(MainActivity.class);
    await(() -> MyHelper.getLastTime(ctx) != 0);
    idle(0);
    assertEquals("", MyHelper.getBannerId(ctx));
    assertEquals("http://www.studio.example", MyHelper.getAppLink(ctx));
    assertEquals(0, ((ViewGroup) home.findViewById(R.id.mainBannerFrame)).getChildCount());
  }

  @Test
  public void shareSendsTheAppNameAndLinkThroughAChooser() {
    MyHelper.saveSharedInfo(ctx, "b", "i", "r", "http://app.example/a", "d");
    MainActivity home = launch(MainActivity.class);
    home.findViewById(R.id.shareAppBtn).performClick();
    Intent chooser = startedBy(home);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    // The text is a space, the app name, a space, a newline, then the stored app link.
    assertEquals(" Install Fruit Match Game \nhttp://app.example/a", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void rateOkOpensTheAppLinkAndStoresOneAndNoStoresNow() {
    MainActivity home = launch(MainActivity.class);
    home.findViewById(R.id.rateBtn).performClick();
    Dialog rate = ShadowDialog.getLatestDialog();
    assertTrue(rate.isShowing());
    rate.findViewById(R.id.btn_no).performClick();
    assertTrue(now() - MyHelper.getRateTime(ctx) < 5);
    home.findViewById(R.id.rateBtn).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    assertEquals(1, MyHelper.getRateTime(ctx));
    Intent market = startedBy(home);
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals(MyHelper.getAppLink(ctx), market.getDataString());
  }
}
