package com.fendano.fruitspitcurematch;

import android.content.res.AssetManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The device's part that Robolectric lacks: like Android, it resolves getIdentifier("@drawable/name",
 * null, package) by dropping the leading '@', which the app's tile and background lookups rely on.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAtAssetManager extends ShadowArscAssetManager14 {
  @Implementation
  protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
    return ShadowArscAssetManager14.nativeGetResourceIdentifier(ptr, name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
  }
}
