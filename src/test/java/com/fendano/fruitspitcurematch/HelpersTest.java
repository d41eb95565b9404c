/*
 * Calls MyHelper and MyAnim directly against the app's database, preferences and a bare View,
 * without opening any screen. Each test checks stored values or the animation a helper attaches.
 */
package com.fendano.fruitspitcurematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.fendano.fruitspitcurematch.classes.MyAd;
import java.util.function.BiConsumer;
import org.junit.Test;

public class HelpersTest extends AppCase {

  @Test
  public void getAdReadsTheHouseAdByIdAndLeavesAnUnknownIdEmpty() {
    // Ad id 1 is read from the ads table. Id 2 has no row there, and the test expects an object
    // whose url is still null.
    MyAd ad = MyHelper.getAd(ctx, 1);
    assertEquals(1, ad.show_ad);
    assertEquals("apple", ad.image);
    assertEquals("http://www.studio.example", ad.url);
    assertEquals("More fruit games from our studio", ad.adText);
    assertEquals(null, MyHelper.getAd(ctx, 2).url);
  }

  @Test
  public void lastLevelTypeFollowsTheHighestUnlockedLevelOfItsModeOnly() {
    assertEquals("match2", MyHelper.getLastLevelType(ctx, "normal"));
    // Level 31 becomes normal mode's highest unlocked level, and it falls in 31 to 40, the mirror3
    // levels. Hard mode keeps match2, and a mode with no levels gives an empty string.
    MyHelper.unlockLevel(ctx, "normal", 31);
    assertEquals("mirror3", MyHelper.getLastLevelType(ctx, "normal"));
    assertEquals("match2", MyHelper.getLastLevelType(ctx, "hard"));
    assertEquals("", MyHelper.getLastLevelType(ctx, "none"));
  }

  @Test
  public void developerLinkIsTheDefaultUntilTheServerSendsOne() {
    // Before anything is saved the default link is returned. Once saved, the fifth argument of
    // saveSharedInfo is the developer link.
    assertEquals("http://www.studio.example", MyHelper.getDeveloperLink(ctx));
    MyHelper.saveSharedInfo(ctx, "b", "i", "r", "http://app.example", "http://dev.example");
    assertEquals("http://dev.example", MyHelper.getDeveloperLink(ctx));
  }

  /**
   * Runs one MyAnim method on a new view and expects that view to carry an animation of the given
   * class with a positive duration.
   */
  void starts(BiConsumer<Context, View> anim, Class<? extends Animation> type) {
    View view = new View(ctx);
    anim.accept(ctx, view);
    assertEquals(type, view.getAnimation().getClass());
    assertTrue(view.getAnimation().getDuration() > 0);
  }

  @Test
  public void eachAnimationStartsOnItsView() {
    starts(MyAnim::slideInDown, TranslateAnimation.class);
    starts(MyAnim::slideInUp, TranslateAnimation.class);
    starts(MyAnim::rightToLeft, TranslateAnimation.class);
    starts(MyAnim::leftToRight, TranslateAnimation.class);
    starts(MyAnim::enter, TranslateAnimation.class);
    starts(MyAnim::zoomIn, ScaleAnimation.class);
    starts(MyAnim::scale, ScaleAnimation.class);
    starts(MyAnim::bounce, ScaleAnimation.class);
    starts(MyAnim::blinkOnce, AlphaAnimation.class);
    starts(MyAnim::rotateOnce, RotateAnimation.class);
  }
}
