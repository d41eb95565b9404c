/*
 * Shared static helpers for the game. They cover getters and setters over one SharedPreferences
 * file (fetch time, rate and use times, sound, user id, and the ad ids and links that MainActivity
 * fetches). They also cover network and SDK checks, an adaptive banner size, and queries on the
 * asset database. Each database helper opens a new AssetsDBHelper, runs one statement, and closes
 * both cursor and helper in a finally block, so callers hold no connection between calls. The
 * image helpers return "@drawable/name" strings that screens resolve with getIdentifier, repeating
 * each chosen image so a board holds matching copies.
 */
package com.fendano.fruitspitcurematch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdSize;
import com.fendano.fruitspitcurematch.classes.MyAd;

import java.util.ArrayList;

public class MyHelper {

    /**
     * Name of the single preferences file that holds every key below.
     */
    public static final String  MY_SHARED_INFO = "mySharedInfo";
    public static final String APP_SOUND = "appSound";
    /**
     * Rate, use and delete times are stored as epoch seconds, except that MainActivity stores 1 as
     * the rate time once the user agrees to rate.
     */
    public static final String APP_RATE_TIME = "rateTime";
    public static final String APP_USE_TIME = "useTime";
    public static final String APP_DELETE_TIME = "deleteTime";
    public static final String APP_USER_ID = "userid";
    public static final String BANNER_PREF = "banner";
    public static final String INTERSTITIAL_PREF = "interstitial";
    public static final String REWARDED_PREF = "rewarded";
    public static final String APP_LINK_PREF = "applink";
    public static final String DEV_LINK_PREF = "devlink";

    /**
     * Time of the last non-empty server reply, in seconds; MainActivity fetches again when it is
     * more than 300 seconds old.
     */
    public static void saveLastTime(Context context, long time) {
        context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE)
                .edit()
                .putLong("lastTime", time)
                .apply();
    }

    public static long getLastTime(Context context) {
        // Returns 0 when nothing was saved, which makes the age check in MainActivity pass on
        // first run.
        return context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE).getLong("lastTime", 0L);
    }

    public static void updateRateTime(Context context, long rateTime) {
        context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE)
                .edit()
                .putLong(APP_RATE_TIME, rateTime)
                .apply();
    }

    public static long getRateTime(Context context) {
        return context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE).getLong(APP_RATE_TIME, 0L);
    }

    public static void updateAppUseTime(Context context, long useTime) {
        context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE)
                .edit()
                .putLong(APP_USE_TIME, useTime)
                .apply();
    }

    public static long getAppUseTime(Context context) {
        return context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE).getLong(APP_USE_TIME, 0L);
    }


    public static void saveSharedInfo(
            Context context,
            String banner,
            String interstitial ,
            String rewarded,
            String appLink,
            String devLink
            ) {
        SharedPreferences sharedPreferences =  context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE);
        // Each key is written with its own edit and apply, so the five writes are separate commits
        // to the same file.
        sharedPreferences.edit().putString(BANNER_PREF, banner).apply();
        sharedPreferences.edit().putString(INTERSTITIAL_PREF, interstitial).apply();
        sharedPreferences.edit().putString(REWARDED_PREF, rewarded).apply();
        sharedPreferences.edit().putString(APP_LINK_PREF, appLink).apply();
        sharedPreferences.edit().putString(DEV_LINK_PREF, devLink).apply();

    }

    public static String getBannerId(Context context) {
        // Returns an empty string until a fetch has stored an id; MainActivity treats that as the
        // signal to fetch and to skip the banner.
        return context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE).getString(BANNER_PREF, "");
    }

    public static String getRewardedId(Context context) {
        return context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE).getString(REWARDED_PREF, "");
    }

    public static String getAppLink(Context context) {
        // Falls back to a fixed site link until the server supplies app_link.
        return context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE)
                .getString(APP_LINK_PREF, "http://www.studio.example");
    }

    public static String getDeveloperLink(Context context) {
        return context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE)
                .getString(DEV_LINK_PREF, "http://www.studio.example");
    }

    public static long getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyHelper.MY_SHARED_INFO, Context.MODE_PRIVATE);

        // A stored 0 is read as "no id yet".
        long userId = sharedPreferences.getLong(MyHelper.APP_USER_ID, 0L);

        // On the first call, the current time in seconds becomes the user id, and the same value
        // seeds the rate and delete times. For example, a first call at second 5000 stores 5000 in
        // all three keys and returns 5000; later calls return 5000 unchanged.
        if(userId == 0L){
            userId = System.currentTimeMillis() / 1000L;
            sharedPreferences.edit().putLong(APP_USER_ID, userId).apply();
            sharedPreferences.edit().putLong(MyHelper.APP_RATE_TIME, userId).apply();
            sharedPreferences.edit().putLong(APP_DELETE_TIME, userId).apply();
        }

        return userId;
    }

    public static String getInterstitialId(Context context) {
        return context.getSharedPreferences(MY_SHARED_INFO,Context.MODE_PRIVATE).getString(INTERSTITIAL_PREF , "");
    }

    public static boolean isConnected(Context context){
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo gives null when no network is active, which counts as not
        // connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    public static AdSize getAdaptiveAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Width in dp is pixels over density: 1080 pixels at density 2.75 gives 392.7, and the int
        // cast makes it 392.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
    public static void updateAppSound(Context context, long isSoundOn) {
        context.getSharedPreferences(MY_SHARED_INFO, Context.MODE_PRIVATE)
                .edit()
                .putLong(APP_SOUND, isSoundOn)
                .apply();
    }

    /**
     * Defaults to 1, so sound is on until updateAppSound stores a value. Any stored value other
     * than 1 means off.
     */
    public static boolean isAppSoundOn(Context context) {
        SharedPreferences appSoundPref = context.getSharedPreferences(MY_SHARED_INFO,Context.MODE_PRIVATE);
        long isAppSoundOn = appSoundPref.getLong(APP_SOUND, 1);
        return isAppSoundOn == 1 ? true : false;
    }

    public static ArrayList<String> getMatchTwoImages(Context context, int count) {
        String image = "";
        ArrayList<String> myList = new ArrayList<>();
        AssetsDBHelper dbHelper = new AssetsDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // count is an int joined into the SQL. RANDOM() picks a different set on each call, and
        // fewer rows come back if the table holds fewer normal images.
        String selectQuery = "SELECT image FROM images WHERE image_type='normal' ORDER BY RANDOM() LIMIT "+count;
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            while (cursor.moveToNext()) {
                image = cursor.getString(cursor.getColumnIndex("image"));
                // Each image is added twice in a row, so count 12 gives up to 24 unshuffled
                // entries; MainActivity shuffles them before use.
                myList.add("@drawable/"+image);
                myList.add("@drawable/"+image);
            }
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return myList;
    }

    public static ArrayList<String> getMirrorTwoImages(Context context, int count) {
        String image = "";
        ArrayList<String> myList = new ArrayList<>();
        AssetsDBHelper dbHelper = new AssetsDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT image FROM images WHERE image_type='normal' ORDER BY RANDOM() LIMIT "+count;
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            while (cursor.moveToNext()) {
                image = cursor.getString(cursor.getColumnIndex("image"));
                myList.add("@drawable/"+image);
                myList.add("@drawable/"+image);
                // The "m" prefix names a second drawable for the same image. Each image yields two
                // plain and two prefixed entries, so count 6 gives up to 24.
                myList.add("@drawable/m"+image);
                myList.add("@drawable/m"+image);
            }
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return myList;
    }
    public static ArrayList<String> getMirrorThreeImages(Context context, int count) {
        String image = "";
        ArrayList<String> myList = new ArrayList<>();
        AssetsDBHelper dbHelper = new AssetsDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT image FROM images WHERE image_type='normal' ORDER BY RANDOM() LIMIT "+count;
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            while (cursor.moveToNext()) {
                image = cursor.getString(cursor.getColumnIndex("image"));
                myList.add("@drawable/"+image);
                myList.add("@drawable/"+image);
                // Three plain copies followed by three prefixed copies give six entries per image.
                myList.add("@drawable/"+image);
                myList.add("@drawable/m"+image);
                myList.add("@drawable/m"+image);
                myList.add("@drawable/m"+image);
            }
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return myList;
    }

    public static ArrayList<String> getMatchThreeImages(Context context, int count) {
        String image = "";
        ArrayList<String> myList = new ArrayList<>();
        AssetsDBHelper dbHelper = new AssetsDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT image FROM images WHERE image_type='normal' ORDER BY RANDOM() LIMIT "+count;
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            while (cursor.moveToNext()) {
                image = cursor.getString(cursor.getColumnIndex("image"));
                myList.add("@drawable/"+image);
                myList.add("@drawable/"+image);
                // Three copies per image, so count 8 gives up to 24 entries.
                myList.add("@drawable/"+image);
            }
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return myList;
    }


    public static ArrayList<String> getMatchFourImages(Context context, int count) {
        String image = "";
        ArrayList<String> myList = new ArrayList<>();
        AssetsDBHelper dbHelper = new AssetsDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT image FROM images WHERE image_type='normal' ORDER BY RANDOM() LIMIT "+count;
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            while (cursor.moveToNext()) {
                image = cursor.getString(cursor.getColumnIndex("image"));
                myList.add("@drawable/"+image);
                myList.add("@drawable/"+image);
                myList.add("@drawable/"+image);
                // Four copies per image, so count 6 gives up to 24 entries.
                myList.add("@drawable/"+image);
            }
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return myList;
    }

    public static ArrayList<String> getMirrorFourImages(Context context, int count) {
        String image = "";
        ArrayList<String> myList = new ArrayList<>();
        AssetsDBHelper dbHelper = new AssetsDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT image FROM images WHERE image_type='normal' ORDER BY RANDOM() LIMIT "+count;
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            while (cursor.moveToNext()) {
                image = cursor.getString(cursor.getColumnIndex("image"));
                myList.add("@drawable/"+image);
                myList.add("@drawable/"+image);
                myList.add("@drawable/"+image);
                myList.add("@drawable/"+image);
                myList.add("@drawable/m"+image);
                myList.add("@drawable/m"+image);
                myList.add("@drawable/m"+image);
                // Four plain and four prefixed copies give eight entries per image.
                myList.add("@drawable/m"+image);
            }
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return myList;
    }


    /**
     * Sets complete_time on the row matching all three of level_mode, level_type and level.
     */
    public static void finishLevel(Context context, String levelMode, String levelType, int level, long completeTime) {

        AssetsDBHelper dbHelper = new AssetsDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // level and completeTime are joined into the SQL as numbers, while the mode and type
        // strings are bound as arguments.
        String query = "UPDATE levels SET complete_time=" + completeTime + " " +
                " WHERE " +
                "    level_mode=? AND level_type=? AND level=" + level + "";
        // The update runs when the cursor is stepped
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(levelMode), String.valueOf(levelType)});
        try {
            while (cursor.moveToNext()) {

            }
        } finally {
            cursor.close();
            dbHelper.close();
        }

    }

    public static void unlockLevel(Context context, String mode, int level) {
        AssetsDBHelper dbHelper = new AssetsDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Sets current_level to 1 on every row matching the mode and level; as in finishLevel, the
        // update takes effect when the cursor is stepped.
        String query = "UPDATE levels SET current_level=1 " +
                " WHERE " +
                "    level_mode=? AND level=" + level + "";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(mode)});
        try {
            while (cursor.moveToNext()) {

            }
        } finally {
            cursor.close();
            dbHelper.close();
        }
    }

    public static String getLastLevelType(Context context, String levelMode) {
        String levelType = "";
        AssetsDBHelper dbHelper = new AssetsDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Picks the level_type of the highest-numbered level in that mode whose current_level is
        // 1; an empty string comes back when no row matches.
        String query = "SELECT level_type FROM levels " +
                " WHERE " +
                "    level_mode=? AND current_level=1 ORDER BY level DESC LIMIT 1" ;
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(levelMode)});
        try {
            while (cursor.moveToNext()) {
                levelType = cursor.getString(cursor.getColumnIndex("level_type"));
            }
        } finally {
            cursor.close();
            dbHelper.close();
        }

        return levelType;
    }

    public static int getSDK()
    {
        return Build.VERSION.SDK_INT;
    }

    public static MyAd getAd(Context context, int id) {
        MyAd ad = new MyAd();
        AssetsDBHelper dbHelper = new AssetsDBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // id is an int joined into the query.
        String query = "SELECT * FROM ads WHERE id="+id ;
        Cursor cursor = db.rawQuery(query, null);
        try {
            // Only the first matching row is read; with no matching id, the MyAd keeps whatever
            // values its constructor gave it.
            if (cursor.moveToNext()) {
                ad.show_ad = cursor.getInt(cursor.getColumnIndex("show_ad"));
                ad.image = cursor.getString(cursor.getColumnIndex("image"));
                ad.url = cursor.getString(cursor.getColumnIndex("url"));
                ad.adText = cursor.getString(cursor.getColumnIndex("ad_text"));
            }
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return ad;

    }
}
