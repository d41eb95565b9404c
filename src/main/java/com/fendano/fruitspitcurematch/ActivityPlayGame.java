/*
 * Runs one level of a tile memory game. It reads the level's grid size and memorize time from the
 * levels table, then, once the start dialog's OK is pressed, lays out a shuffled grid of pictures,
 * shows them for the wait time and turns them face down. Each tap goes, by level type, to an
 * answer method that collects two, three or four open tiles and compares their image names: a full
 * matching group stays open, and a mismatch is covered again after half a second. In normal and
 * hard mode a one-second limit timer counts against a time budget that each correct group raises
 * by five; running out opens a dialog offering a rewarded video (twice at most) or a replay.
 * Clearing every tile records the time and unlocks the next level, with shared fields carrying the
 * grid, the open tiles, the timers and the current sound player between these steps.
 */
package com.fendano.fruitspitcurematch;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.fendano.fruitspitcurematch.classes.MyImage;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity that also receives rewarded video events; of those callbacks only onRewarded acts, by
 * restarting the time limit.
 */
public class ActivityPlayGame extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Root layout whose measured size, read when a grid is built, decides the tile size.
     */
    RelativeLayout mScreen;
    private int sdk;
    /**
     * Side of each square tile in pixels: the smaller of the per-column width share and the
     * per-row height share.
     */
    int mImageW;
    int mImageH;
    private long mUserId = 0;

    /**
     * Container that receives one horizontal row layout per grid row.
     */
    private LinearLayout mMainLayout;
    private TextView mLevelTextView;
    private TextView mTimerTextView;
    /**
     * Cross drawn over the sound button; visible means app sound is off.
     */
    private ImageView mSoundCross;

    /**
     * Image resource names for the level as returned by MyHelper, shuffled in place; position i
     * feeds grid slot i, and equal names mark tiles of one group.
     */
    private ArrayList<String> mImagesArray;
    /**
     * One entry per real tile, in slot order. Because all real slots come before any placeholder,
     * an entry's index field equals its position in this list, which the answer methods use for
     * lookups.
     */
    private ArrayList<MyImage> mMyImagesArray;
    /**
     * Indices of the tiles opened in the current attempt, never more than the group size (2, 3 or
     * 4); replaced with an empty list after a match or after the mismatch delay.
     */
    private ArrayList<Integer> mAnswersArray;
    /**
     * Running slot number while a grid is built; it counts placeholder slots too.
     */
    private int mIndex = 0;

    private RelativeLayout mSoundBtn;


    /**
     * Memorize-phase countdown; any earlier one is cancelled before a new one is made.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Time-limit timer for normal and hard mode; it stays null in other modes and is cancelled and
     * cleared by finishGame and terminateGame.
     */
    private CountDownTimer mLimitCountDownTimer = null;

    /**
     * Filled from the matching levels row in onCreate; they stay 0 if no row matches.
     */
    private int mImagesCount;
    private int mRowsCount;
    private int mColsCount;
    /**
     * Seconds the face-up grid is shown before the tiles are covered.
     */
    private int mWaitTime;

    /**
     * Ticks already shown by the memorize countdown, so the display reads mWaitTime minus this
     * value.
     */
    private int mCounter = 0;
    /**
     * Seconds counted against the limit; compared with mLimitTime at the start of every tick.
     */
    private int mLimitCounter = 0;
    /**
     * Seconds allowed: 30 in normal mode, 5 in hard mode, plus 5 for every correct group; in any
     * other mode it stays 0 and no limit timer runs.
     */
    private int mLimitTime = 0;
    private int mLevel;
    /**
     * Both come from intent extras and must be present, because the equals calls on them would
     * otherwise throw NullPointerException.
     */
    private String mLevelMode = "";
    private String mLevelType = "";

    /**
     * Assigned and started in coverAllImages; FinishGameDialog subtracts its base from the current
     * elapsed time to get the play time.
     */
    private Chronometer mChronometer = null;


    /**
     * The single sound player in use; each sound method stops the old one before creating a new
     * one, and completion listeners release it and set this back to null.
     */
    private MediaPlayer mMediaPlayer = null;
    private InterstitialAd mInterstitial = null;
    /**
     * Rewarded videos requested in this activity; the terminate dialog offers a video only while
     * this is below 2.
     */
    private int mRewardedCount = 0;
    private RewardedVideoAd mVideoAd;

    /**
     * Sets up ads and the sound toggle, reads the level parameters, and shows the start dialog.
     * The grid is built only when that dialog's OK is pressed, after the screen has been laid out,
     * so the measured sizes read then are not zero as they would be during onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game);
        getSupportActionBar().hide();

        loadBannerAd();
        loadInterstitial();
        loadRewardedVideoAd();

        sdk = Build.VERSION.SDK_INT;
        mUserId = MyHelper.getUserId(this);

        long currentTime = System.currentTimeMillis() / 1000;
        long timeDiff = currentTime - MyHelper.getLastTime(this);

        String adMobId = MyHelper.getBannerId(this);
        if (timeDiff <= 300) {
            adMobId = "";
        }

        mScreen = findViewById(R.id.screen);
        mMainLayout = findViewById(R.id.mainLayout);

        mTimerTextView = findViewById(R.id.timer);
        mSoundCross = findViewById(R.id.volumeCross);
        mSoundBtn = findViewById(R.id.soundBtn);

        mLevelTextView = findViewById(R.id.levelTextView);
        // A missing level extra falls back to level 1.
        mLevel = getIntent().getIntExtra("level", 1);
        mLevelMode = getIntent().getStringExtra("level_mode");
        mLevelType = getIntent().getStringExtra("level_type");

        // Shows the localized level label, a space and the number, e.g. "Level 7".
        mLevelTextView.setText(getString(R.string.level)+" "+ mLevel);

        // Set now so the start dialog can show the budget; coverAllImages sets the same values
        // again when play begins.
        if (mLevelMode.equals("normal")) {
            mLimitTime = 30;
        } else if (mLevelMode.equals("hard")) {
            mLimitTime = 5;
        }

        AssetsDBHelper dbHelper = new AssetsDBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // mLevel is an int, so the concatenated query only ever holds digits after "level=".
        Cursor cursor = db.rawQuery("SELECT * FROM levels where level=" + mLevel, null);

        try {
            // If several rows match, the last one wins; with no row all four values stay 0, and
            // building the grid later divides by a zero column count, which throws
            // ArithmeticException.
            while (cursor.moveToNext()) {
                mImagesCount = cursor.getInt(cursor.getColumnIndex("images_count"));
                mRowsCount = cursor.getInt(cursor.getColumnIndex("rows_count"));
                mColsCount = cursor.getInt(cursor.getColumnIndex("cols_count"));
                mWaitTime = cursor.getInt(cursor.getColumnIndex("wait_time"));
            }
        } finally {
            // Closing in finally releases the cursor and the helper even if a column lookup
            // throws.
            cursor.close();
            dbHelper.close();
        }

        // The dialog can't be dismissed by touching outside, so the only way forward is its OK
        // button (or back).
        StartGameDialog modalDlg = new StartGameDialog(this);
        modalDlg.setCanceledOnTouchOutside(false);
        // The dialog is not shown if the activity is already finishing.
        if (!this.isFinishing()) {
            modalDlg.show();
        }
        // Stretches the dialog to the full screen width, while its height follows its content.
        modalDlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The cross is hidden while sound is on, so it matches the stored setting from the start.
        if (MyHelper.isAppSoundOn(getApplicationContext())) {
            mSoundCross.setVisibility(View.GONE);
        }

        // Flips the stored sound setting. Turning sound off also stops any sound now playing;
        // turning it on plays nothing until the next game event.
        mSoundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyHelper.isAppSoundOn(getApplicationContext())) {
                    MyHelper.updateAppSound(getApplicationContext(), 0);
                    mSoundCross.setVisibility(View.VISIBLE);
                    stopMusic();
                } else {
                    MyHelper.updateAppSound(getApplicationContext(), 1);
                    mSoundCross.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Builds the pairs grid. Every one of rows × cols slots takes the next shuffled name, so
     * MyHelper's list must hold at least that many names. It then disables all tiles and starts
     * the memorize countdown, whose finish covers and enables them.
     */
    private void match2Game() {
        mIndex = 0;
        mMyImagesArray = new ArrayList<>();
        mAnswersArray = new ArrayList<>();
        mImagesArray = MyHelper.getMatchTwoImages(this, mImagesCount);

        // The usable area is the screen less 2 pixels of width and 182 of height. For example, a
        // 1080×1920 screen with 4 columns and 5 rows gives 1078/4 = 269 and 1738/5 = 347, so tiles
        // become 269×269.
        int w = mScreen.getMeasuredWidth() - 2;
        int h = mScreen.getMeasuredHeight() - 182;

        mImageW  = w / mColsCount;
        mImageH  = h / mRowsCount;

        // Taking the smaller share keeps tiles square and still fits the grid in both directions.
        if (mImageW < mImageH) {
            mImageH = mImageW;
        } else {
            mImageW = mImageH;
        }


        // Shuffling the whole list before the loop places the names, and so the groups, in random
        // slots.
        Collections.shuffle(mImagesArray);

        for (int i = 0; i < mRowsCount; i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);

            for (int j = 0; j < mColsCount; j++) {
                String imageName = mImagesArray.get(mIndex);

                ImageView image = new ImageView(this);
                // The name is looked up as a full resource reference. It must name an existing
                // drawable: otherwise getIdentifier returns 0 and getDrawable throws.
                image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, null, getPackageName())));
                image.setAdjustViewBounds(true);

                // setBackgroundDrawable is used below API 16, where setBackground does not exist.
                if(sdk < Build.VERSION_CODES.JELLY_BEAN){
                    image.setBackgroundDrawable( ContextCompat.getDrawable(this,R.drawable.image_border) );
                } else {
                    image.setBackground(ContextCompat.getDrawable(this, R.drawable.image_border));
                }

                // Fixed square size plus a 1-pixel margin on each side of every tile.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(mImageW, mImageH);
                params.leftMargin = 1;
                params.rightMargin = 1;
                params.topMargin = 1;
                params.bottomMargin = 1;

                // A 7-pixel padding frames the face-up picture; coverImage sets it to 0 and
                // openImage restores 7.
                image.setPadding(7, 7, 7, 7);
                layout.addView(image, params);

                // In this mode every slot gets an entry, so the index stored here equals the
                // entry's list position.
                MyImage myImage = new MyImage();
                myImage.name = imageName;
                myImage.imageView = image;
                myImage.index = mIndex;
                mMyImagesArray.add(myImage);

                mIndex += 1;
            }
            mMainLayout.addView(layout);
        }

        // The disabled flag makes the answer methods ignore taps until the countdown finishes;
        // click listeners are attached only later, in coverAllImages.
        disableAllImages();

        // Cancelling any earlier countdown keeps two timers from both covering the grid.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mCounter = 0;
        // Ticks once per second over mWaitTime seconds. With mWaitTime 5, the first tick shows 5,
        // the next 4, and so on.
        mCountDownTimer = new CountDownTimer((mWaitTime * 1000), 1000) {
            public void onTick(long millisUntilFinished) {
                int value = mWaitTime - mCounter;
                mTimerTextView.setText(String.valueOf(value));
                mCounter += 1;
            }
            // On finish the text is cleared, the tiles are turned face down with click handlers,
            // the time limit starts, and only then are taps accepted.
            public void onFinish() {
                mCounter = 0;
                mTimerTextView.setText("");
                coverAllImages();
                enableAllImages();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Builds the grid for triple levels. Only the first mImagesCount*3 slots take names from
     * MyHelper's list; any later slot shows a placeholder with no entry, border or click handler.
     */
    private void match3Game() {
        mIndex = 0;
        mMyImagesArray = new ArrayList<>();
        mAnswersArray = new ArrayList<>();
        mImagesArray = MyHelper.getMatchThreeImages(this, mImagesCount);

        int w = mScreen.getMeasuredWidth() - 2;
        int h = mScreen.getMeasuredHeight() - 182;

        mImageW  = w / mColsCount;
        mImageH  = h / mRowsCount;

        if (mImageW < mImageH) {
            mImageH = mImageW;
        } else {
            mImageW = mImageH;
        }


        // Shuffling the list before the loop randomizes where each triple lands.
        Collections.shuffle(mImagesArray);

        for (int i = 0; i < mRowsCount; i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);

            for (int j = 0; j < mColsCount; j++) {
                // Slot numbers only rise, so every real tile comes before any placeholder and
                // entry positions still equal their indices. For example, 4 triples on a 4×4 grid
                // fill slots 0–11 and leave 12–15 as placeholders.
                if (mIndex < mImagesCount * 3) {
                    String imageName = mImagesArray.get(mIndex);

                    ImageView image = new ImageView(this);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, null, getPackageName())));
                    image.setAdjustViewBounds(true);

                    if(sdk < Build.VERSION_CODES.JELLY_BEAN){
                        image.setBackgroundDrawable( ContextCompat.getDrawable(this,R.drawable.image_border) );
                    } else {
                        image.setBackground(ContextCompat.getDrawable(this, R.drawable.image_border));
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageW, mImageH);
                    params.leftMargin = 1;
                    params.rightMargin = 1;
                    params.topMargin = 1;
                    params.bottomMargin = 1;

                    image.setPadding(7, 7, 7, 7);
                    layout.addView(image, params);

                    MyImage myImage = new MyImage();
                    myImage.name = imageName;
                    myImage.imageView = image;
                    myImage.index = mIndex;
                    mMyImagesArray.add(myImage);

                } else {
                    // A placeholder gets no MyImage entry, so covering, enabling and the
                    // all-answered check never touch it.
                    String imageName = "@drawable/image_placeholder";
                    ImageView image = new ImageView(this);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, null, getPackageName())));
                    image.setAdjustViewBounds(true);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageW, mImageH);
                    params.leftMargin = 1;
                    params.rightMargin = 1;
                    params.topMargin = 1;
                    params.bottomMargin = 1;

                    image.setPadding(7, 7, 7, 7);
                    layout.addView(image, params);
                }
                // Incremented for placeholders too, so mIndex always equals the slot number.
                mIndex += 1;
            }
            mMainLayout.addView(layout);
        }

        // Real tiles stay locked while the face-up grid is shown.
        disableAllImages();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mCounter = 0;
        mCountDownTimer = new CountDownTimer((mWaitTime * 1000), 1000) {
            public void onTick(long millisUntilFinished) {
                int value = mWaitTime - mCounter;
                mTimerTextView.setText(String.valueOf(value));
                mCounter += 1;
            }
            public void onFinish() {
                mCounter = 0;
                mTimerTextView.setText("");
                coverAllImages();
                enableAllImages();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Builds the grid for quadruple levels: the first mImagesCount*4 slots take shuffled names
     * from MyHelper's four-of-a-kind list, and the rest show placeholders. The same memorize
     * countdown then covers and enables the real tiles.
     */
    private void match4Game() {
        mIndex = 0;
        mMyImagesArray = new ArrayList<>();
        mAnswersArray = new ArrayList<>();
        mImagesArray = MyHelper.getMatchFourImages(this, mImagesCount);

        int w = mScreen.getMeasuredWidth() - 2;
        int h = mScreen.getMeasuredHeight() - 182;

        mImageW  = w / mColsCount;
        mImageH  = h / mRowsCount;

        if (mImageW < mImageH) {
            mImageH = mImageW;
        } else {
            mImageW = mImageH;
        }


        Collections.shuffle(mImagesArray);

        for (int i = 0; i < mRowsCount; i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);

            for (int j = 0; j < mColsCount; j++) {
                // For example, 3 groups fill slots 0–11; on a 4×4 grid slots 12–15 become
                // placeholders.
                if (mIndex < mImagesCount * 4) {
                    String imageName = mImagesArray.get(mIndex);

                    ImageView image = new ImageView(this);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, null, getPackageName())));
                    image.setAdjustViewBounds(true);

                    if(sdk < Build.VERSION_CODES.JELLY_BEAN){
                        image.setBackgroundDrawable( ContextCompat.getDrawable(this,R.drawable.image_border) );
                    } else {
                        image.setBackground(ContextCompat.getDrawable(this, R.drawable.image_border));
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageW, mImageH);
                    params.leftMargin = 1;
                    params.rightMargin = 1;
                    params.topMargin = 1;
                    params.bottomMargin = 1;

                    image.setPadding(7, 7, 7, 7);
                    layout.addView(image, params);

                    MyImage myImage = new MyImage();
                    myImage.name = imageName;
                    myImage.imageView = image;
                    myImage.index = mIndex;
                    mMyImagesArray.add(myImage);

                } else {
                    String imageName = "@drawable/image_placeholder";
                    ImageView image = new ImageView(this);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, null, getPackageName())));
                    image.setAdjustViewBounds(true);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageW, mImageH);
                    params.leftMargin = 1;
                    params.rightMargin = 1;
                    params.topMargin = 1;
                    params.bottomMargin = 1;

                    image.setPadding(7, 7, 7, 7);
                    layout.addView(image, params);
                }
                mIndex += 1;
            }
            mMainLayout.addView(layout);
        }

        // Tiles stay locked until the memorize countdown's finish enables them.
        disableAllImages();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mCounter = 0;
        // Its finish starts the normal or hard time limit through coverAllImages.
        mCountDownTimer = new CountDownTimer((mWaitTime * 1000), 1000) {
            public void onTick(long millisUntilFinished) {
                int value = mWaitTime - mCounter;
                mTimerTextView.setText(String.valueOf(value));
                mCounter += 1;
            }
            public void onFinish() {
                mCounter = 0;
                mTimerTextView.setText("");
                coverAllImages();
                enableAllImages();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Builds the grid for mirror2 levels from MyHelper's mirror-pair list. Real tiles fill the
     * first mImagesCount*4 slots and later slots show placeholders; taps are later handled by
     * mirror2Answer, which compares two tiles at a time.
     */
    private void mirror2Game() {
        mIndex = 0;
        mMyImagesArray = new ArrayList<>();
        mAnswersArray = new ArrayList<>();
        mImagesArray = MyHelper.getMirrorTwoImages(this, mImagesCount);

        int w = mScreen.getMeasuredWidth() - 2;
        int h = mScreen.getMeasuredHeight() - 182;

        mImageW  = w / mColsCount;
        mImageH  = h / mRowsCount;

        if (mImageW < mImageH) {
            mImageH = mImageW;
        } else {
            mImageW = mImageH;
        }


        Collections.shuffle(mImagesArray);

        for (int i = 0; i < mRowsCount; i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);

            for (int j = 0; j < mColsCount; j++) {
                // For example, mImagesCount 3 gives 12 named slots; a 4×4 grid then has 4
                // placeholders.
                if (mIndex < mImagesCount * 4) {
                    String imageName = mImagesArray.get(mIndex);

                    ImageView image = new ImageView(this);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, null, getPackageName())));
                    image.setAdjustViewBounds(true);

                    if(sdk < Build.VERSION_CODES.JELLY_BEAN){
                        image.setBackgroundDrawable( ContextCompat.getDrawable(this,R.drawable.image_border) );
                    } else {
                        image.setBackground(ContextCompat.getDrawable(this, R.drawable.image_border));
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageW, mImageH);
                    params.leftMargin = 1;
                    params.rightMargin = 1;
                    params.topMargin = 1;
                    params.bottomMargin = 1;

                    image.setPadding(7, 7, 7, 7);
                    layout.addView(image, params);

                    MyImage myImage = new MyImage();
                    myImage.name = imageName;
                    myImage.imageView = image;
                    myImage.index = mIndex;
                    mMyImagesArray.add(myImage);

                } else {
                    String imageName = "@drawable/image_placeholder";
                    ImageView image = new ImageView(this);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, null, getPackageName())));
                    image.setAdjustViewBounds(true);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageW, mImageH);
                    params.leftMargin = 1;
                    params.rightMargin = 1;
                    params.topMargin = 1;
                    params.bottomMargin = 1;

                    image.setPadding(7, 7, 7, 7);
                    layout.addView(image, params);
                }
                mIndex += 1;
            }
            mMainLayout.addView(layout);
        }

        // Locked until covering, like the other grid builders.
        disableAllImages();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mCounter = 0;
        mCountDownTimer = new CountDownTimer((mWaitTime * 1000), 1000) {
            public void onTick(long millisUntilFinished) {
                int value = mWaitTime - mCounter;
                mTimerTextView.setText(String.valueOf(value));
                mCounter += 1;
            }
            public void onFinish() {
                mCounter = 0;
                mTimerTextView.setText("");
                coverAllImages();
                enableAllImages();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Builds the grid for mirror3 levels from MyHelper's mirror-three list. Real tiles fill the
     * first mImagesCount*6 slots and the rest are placeholders; mirror3Answer later compares three
     * tiles at a time.
     */
    private void mirror3Game() {
        mIndex = 0;
        mMyImagesArray = new ArrayList<>();
        mAnswersArray = new ArrayList<>();
        mImagesArray = MyHelper.getMirrorThreeImages(this, mImagesCount);

        int w = mScreen.getMeasuredWidth() - 2;
        int h = mScreen.getMeasuredHeight() - 182;

        mImageW  = w / mColsCount;
        mImageH  = h / mRowsCount;

        if (mImageW < mImageH) {
            mImageH = mImageW;
        } else {
            mImageW = mImageH;
        }


        Collections.shuffle(mImagesArray);

        for (int i = 0; i < mRowsCount; i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);

            for (int j = 0; j < mColsCount; j++) {
                // For example, mImagesCount 2 gives 12 named slots; a 3×5 grid then has 3
                // placeholders.
                if (mIndex < mImagesCount * 6) {
                    String imageName = mImagesArray.get(mIndex);

                    ImageView image = new ImageView(this);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, null, getPackageName())));
                    image.setAdjustViewBounds(true);

                    if(sdk < Build.VERSION_CODES.JELLY_BEAN){
                        image.setBackgroundDrawable( ContextCompat.getDrawable(this,R.drawable.image_border) );
                    } else {
                        image.setBackground(ContextCompat.getDrawable(this, R.drawable.image_border));
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageW, mImageH);
                    params.leftMargin = 1;
                    params.rightMargin = 1;
                    params.topMargin = 1;
                    params.bottomMargin = 1;

                    image.setPadding(7, 7, 7, 7);
                    layout.addView(image, params);

                    MyImage myImage = new MyImage();
                    myImage.name = imageName;
                    myImage.imageView = image;
                    myImage.index = mIndex;
                    mMyImagesArray.add(myImage);

                } else {
                    String imageName = "@drawable/image_placeholder";
                    ImageView image = new ImageView(this);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, null, getPackageName())));
                    image.setAdjustViewBounds(true);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageW, mImageH);
                    params.leftMargin = 1;
                    params.rightMargin = 1;
                    params.topMargin = 1;
                    params.bottomMargin = 1;

                    image.setPadding(7, 7, 7, 7);
                    layout.addView(image, params);
                }
                mIndex += 1;
            }
            mMainLayout.addView(layout);
        }

        disableAllImages();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mCounter = 0;
        mCountDownTimer = new CountDownTimer((mWaitTime * 1000), 1000) {
            public void onTick(long millisUntilFinished) {
                int value = mWaitTime - mCounter;
                mTimerTextView.setText(String.valueOf(value));
                mCounter += 1;
            }
            public void onFinish() {
                mCounter = 0;
                mTimerTextView.setText("");
                coverAllImages();
                enableAllImages();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Builds the grid for mirror4 levels from MyHelper's mirror-four list. Real tiles fill the
     * first mImagesCount*8 slots and the rest are placeholders; mirror4Answer later compares four
     * tiles at a time.
     */
    private void mirror4Game() {
        mIndex = 0;
        mMyImagesArray = new ArrayList<>();
        mAnswersArray = new ArrayList<>();
        mImagesArray = MyHelper.getMirrorFourImages(this, mImagesCount);

        int w = mScreen.getMeasuredWidth() - 2;
        int h = mScreen.getMeasuredHeight() - 182;

        mImageW  = w / mColsCount;
        mImageH  = h / mRowsCount;

        if (mImageW < mImageH) {
            mImageH = mImageW;
        } else {
            mImageW = mImageH;
        }


        Collections.shuffle(mImagesArray);

        for (int i = 0; i < mRowsCount; i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);

            for (int j = 0; j < mColsCount; j++) {
                // For example, mImagesCount 2 gives 16 named slots, which fills a 4×4 grid with no
                // placeholder.
                if (mIndex < mImagesCount * 8) {
                    String imageName = mImagesArray.get(mIndex);

                    ImageView image = new ImageView(this);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, null, getPackageName())));
                    image.setAdjustViewBounds(true);

                    if(sdk < Build.VERSION_CODES.JELLY_BEAN){
                        image.setBackgroundDrawable( ContextCompat.getDrawable(this,R.drawable.image_border) );
                    } else {
                        image.setBackground(ContextCompat.getDrawable(this, R.drawable.image_border));
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageW, mImageH);
                    params.leftMargin = 1;
                    params.rightMargin = 1;
                    params.topMargin = 1;
                    params.bottomMargin = 1;

                    image.setPadding(7, 7, 7, 7);
                    layout.addView(image, params);

                    MyImage myImage = new MyImage();
                    myImage.name = imageName;
                    myImage.imageView = image;
                    myImage.index = mIndex;
                    mMyImagesArray.add(myImage);

                } else {
                    String imageName = "@drawable/image_placeholder";
                    ImageView image = new ImageView(this);
                    image.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, null, getPackageName())));
                    image.setAdjustViewBounds(true);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageW, mImageH);
                    params.leftMargin = 1;
                    params.rightMargin = 1;
                    params.topMargin = 1;
                    params.bottomMargin = 1;

                    image.setPadding(7, 7, 7, 7);
                    layout.addView(image, params);
                }
                mIndex += 1;
            }
            mMainLayout.addView(layout);
        }

        disableAllImages();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mCounter = 0;
        mCountDownTimer = new CountDownTimer((mWaitTime * 1000), 1000) {
            public void onTick(long millisUntilFinished) {
                int value = mWaitTime - mCounter;
                mTimerTextView.setText(String.valueOf(value));
                mCounter += 1;
            }
            public void onFinish() {
                mCounter = 0;
                mTimerTextView.setText("");
                coverAllImages();
                enableAllImages();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Handles a tap in pair mode. The first tap opens a tile; a second, different tap opens
     * another and compares the two names. Equal names lock both tiles as answered and may end the
     * level; unequal names play the error sound and are covered again 500 ms later.
     */
    private void match2Answer (int index) {
        // Tiles already answered, and all tiles while the grid is being memorized, are disabled
        // and ignored.
        if (mMyImagesArray.get(index).disabled) {
            return;
        }
        // A full list means a mismatch is waiting to be covered; taps are ignored until the
        // delayed task empties it.
        if (mAnswersArray.size() == 2) {
            return;
        }
        if (mAnswersArray.size() == 0) {
            mAnswersArray.add(index);
            openImage(index);
        } else if (mAnswersArray.size() == 1) {
            // Tapping the tile that is already open does nothing.
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
                MyImage firstImage = mMyImagesArray.get(mAnswersArray.get(0));
                MyImage secondImage = mMyImagesArray.get(mAnswersArray.get(1));
                if (firstImage.name.equals(secondImage.name)) {
                    correctAnswerSound();
                    mMyImagesArray.get(mAnswersArray.get(0)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(0)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(1)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(1)).answered = 1;
                    // A fresh list lets the next pair start at once.
                    mAnswersArray = new ArrayList<>();
                    // Checked after every match, so the match that answers the last tile triggers
                    // finishGame.
                    if (isAllImagesAnswered()) {
                        finishGame();
                    }
                } else {
                    wrongAnswerSound();
                    // The delay leaves the mismatched tiles visible for half a second. The list
                    // keeps both indices until the task runs, because the full-list check above
                    // blocks new taps meanwhile.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coverImage(mAnswersArray.get(0));
                            coverImage(mAnswersArray.get(1));
                            mAnswersArray = new ArrayList<>();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Handles a tap in match3 mode: it collects three distinct open tiles, then compares all their
     * names. It locks them on a match, and covers them 500 ms later on a mismatch.
     */
    private void match3Answer (int index) {
        if (mMyImagesArray.get(index).disabled) {
            return;
        }
        if (mAnswersArray.size() == 3) {
            return;
        }
        if (mAnswersArray.size() == 0) {
            mAnswersArray.add(index);
            openImage(index);
        } else if (mAnswersArray.size() == 1) {
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
            }
        } else if (mAnswersArray.size() == 2) {
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
                MyImage firstImage = mMyImagesArray.get(mAnswersArray.get(0));
                MyImage secondImage = mMyImagesArray.get(mAnswersArray.get(1));
                MyImage thirdImage = mMyImagesArray.get(mAnswersArray.get(2));
                // Two chained equalities mean all three names must be the same.
                if (firstImage.name.equals(secondImage.name) && secondImage.name.equals(thirdImage.name)) {
                    correctAnswerSound();
                    mMyImagesArray.get(mAnswersArray.get(0)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(0)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(1)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(1)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(2)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(2)).answered = 1;
                    // Replacing the list lets the next triple start immediately after a match.
                    mAnswersArray = new ArrayList<>();
                    if (isAllImagesAnswered()) {
                        finishGame();
                    }
                } else {
                    wrongAnswerSound();
                    // The three stay open for half a second; the size-3 check blocks taps until
                    // the task clears the list.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coverImage(mAnswersArray.get(0));
                            coverImage(mAnswersArray.get(1));
                            coverImage(mAnswersArray.get(2));
                            mAnswersArray = new ArrayList<>();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Handles a tap in match4 mode: it opens up to four distinct tiles, and on the fourth compares
     * all their names. It locks the group on a match, and covers all four after 500 ms on a
     * mismatch.
     */
    private void match4Answer (int index) {
        if (mMyImagesArray.get(index).disabled) {
            return;
        }
        if (mAnswersArray.size() == 4) {
            return;
        }
        if (mAnswersArray.size() == 0) {
            mAnswersArray.add(index);
            openImage(index);
        } else if (mAnswersArray.size() == 1) {
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
            }
        } else if (mAnswersArray.size() == 2) {
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
            }
        } else if (mAnswersArray.size() == 3) {
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
                MyImage firstImage = mMyImagesArray.get(mAnswersArray.get(0));
                MyImage secondImage = mMyImagesArray.get(mAnswersArray.get(1));
                MyImage thirdImage = mMyImagesArray.get(mAnswersArray.get(2));
                MyImage fourthImage = mMyImagesArray.get(mAnswersArray.get(3));

                // Three chained equalities imply all four names are equal.
                if (firstImage.name.equals(secondImage.name)
                        && secondImage.name.equals(thirdImage.name)
                        && thirdImage.name.equals(fourthImage.name)) {
                    correctAnswerSound();
                    mMyImagesArray.get(mAnswersArray.get(0)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(0)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(1)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(1)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(2)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(2)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(3)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(3)).answered = 1;
                    mAnswersArray = new ArrayList<>();
                    // The answered flags set above make this return true once the last group is
                    // found.
                    if (isAllImagesAnswered()) {
                        finishGame();
                    }
                } else {
                    wrongAnswerSound();
                    // During the delay the size-4 check ignores further taps.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coverImage(mAnswersArray.get(0));
                            coverImage(mAnswersArray.get(1));
                            coverImage(mAnswersArray.get(2));
                            coverImage(mAnswersArray.get(3));
                            mAnswersArray = new ArrayList<>();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Handles a tap for mirror4 levels with the same rules as match4Answer: four distinct open
     * tiles are compared by name, then locked on a match or covered after 500 ms.
     */
    private void mirror4Answer (int index) {
        if (mMyImagesArray.get(index).disabled) {
            return;
        }
        if (mAnswersArray.size() == 4) {
            return;
        }
        if (mAnswersArray.size() == 0) {
            mAnswersArray.add(index);
            openImage(index);
        } else if (mAnswersArray.size() == 1) {
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
            }
        } else if (mAnswersArray.size() == 2) {
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
            }
        } else if (mAnswersArray.size() == 3) {
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
                MyImage firstImage = mMyImagesArray.get(mAnswersArray.get(0));
                MyImage secondImage = mMyImagesArray.get(mAnswersArray.get(1));
                MyImage thirdImage = mMyImagesArray.get(mAnswersArray.get(2));
                MyImage fourthImage = mMyImagesArray.get(mAnswersArray.get(3));

                // All four stored names must be equal for the group to count.
                if (firstImage.name.equals(secondImage.name)
                        && secondImage.name.equals(thirdImage.name)
                        && thirdImage.name.equals(fourthImage.name)) {
                    correctAnswerSound();
                    mMyImagesArray.get(mAnswersArray.get(0)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(0)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(1)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(1)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(2)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(2)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(3)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(3)).answered = 1;
                    mAnswersArray = new ArrayList<>();
                    if (isAllImagesAnswered()) {
                        finishGame();
                    }
                } else {
                    wrongAnswerSound();
                    // The mismatched four stay visible for half a second before coverImage turns
                    // them back.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coverImage(mAnswersArray.get(0));
                            coverImage(mAnswersArray.get(1));
                            coverImage(mAnswersArray.get(2));
                            coverImage(mAnswersArray.get(3));
                            mAnswersArray = new ArrayList<>();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Handles a tap for mirror3 levels with the same rules as match3Answer: three distinct tiles
     * are opened and compared by name.
     */
    private void mirror3Answer (int index) {
        if (mMyImagesArray.get(index).disabled) {
            return;
        }
        if (mAnswersArray.size() == 3) {
            return;
        }
        if (mAnswersArray.size() == 0) {
            mAnswersArray.add(index);
            openImage(index);
        } else if (mAnswersArray.size() == 1) {
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
            }
        } else if (mAnswersArray.size() == 2) {
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
                MyImage firstImage = mMyImagesArray.get(mAnswersArray.get(0));
                MyImage secondImage = mMyImagesArray.get(mAnswersArray.get(1));
                MyImage thirdImage = mMyImagesArray.get(mAnswersArray.get(2));

                // Both equalities must hold for the triple to be locked.
                if (firstImage.name.equals(secondImage.name)
                        && secondImage.name.equals(thirdImage.name)) {
                    correctAnswerSound();
                    mMyImagesArray.get(mAnswersArray.get(0)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(0)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(1)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(1)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(2)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(2)).answered = 1;
                    mAnswersArray = new ArrayList<>();
                    if (isAllImagesAnswered()) {
                        finishGame();
                    }
                } else {
                    wrongAnswerSound();
                    final Handler handler = new Handler();
                    // Covering waits 500 ms; until then the full list blocks taps.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coverImage(mAnswersArray.get(0));
                            coverImage(mAnswersArray.get(1));
                            coverImage(mAnswersArray.get(2));
                            mAnswersArray = new ArrayList<>();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Handles a tap for mirror2 levels with the same rules as match2Answer: two distinct tiles are
     * opened and compared by name.
     */
    private void mirror2Answer (int index) {
        if (mMyImagesArray.get(index).disabled) {
            return;
        }
        if (mAnswersArray.size() == 2) {
            return;
        }
        if (mAnswersArray.size() == 0) {
            mAnswersArray.add(index);
            openImage(index);
        } else if (mAnswersArray.size() == 1) {
            if (!mAnswersArray.contains(index)) {
                mAnswersArray.add(index);
                openImage(index);
                MyImage firstImage = mMyImagesArray.get(mAnswersArray.get(0));
                MyImage secondImage = mMyImagesArray.get(mAnswersArray.get(1));
                // Equal stored names lock both tiles as answered.
                if (firstImage.name.equals(secondImage.name)) {
                    correctAnswerSound();
                    mMyImagesArray.get(mAnswersArray.get(0)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(0)).answered = 1;
                    mMyImagesArray.get(mAnswersArray.get(1)).disabled = true;
                    mMyImagesArray.get(mAnswersArray.get(1)).answered = 1;
                    mAnswersArray = new ArrayList<>();
                    if (isAllImagesAnswered()) {
                        finishGame();
                    }
                } else {
                    wrongAnswerSound();
                    final Handler handler = new Handler();
                    // The pair is covered again after 500 ms, and the list is emptied only then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coverImage(mAnswersArray.get(0));
                            coverImage(mAnswersArray.get(1));
                            mAnswersArray = new ArrayList<>();
                        }
                    }, 500);
                }
            }
        }
    }



    /**
     * Starts play once memorizing ends. It restarts the chronometer used for the final time,
     * starts the time-limit timer in normal or hard mode, and turns every real tile face down with
     * no padding. It also attaches a click handler that passes the tile's index to the answer
     * method for mLevelType; a level type outside the six handled ones gets handlers that do
     * nothing.
     */
    private void coverAllImages () {
        mChronometer = findViewById(R.id.chronometer);
        // Setting the base to now makes the reported time count from the moment tiles are covered.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();

        if (mLevelMode.equals("normal")) {
            mLimitTime = 30;
            mLimitCounter = 0;
            // Up to an hour of one-second ticks; the real limit is mLimitTime, checked on every
            // tick. In hard mode the text shows 0/5 up to 4/5, and on the tick where the counter
            // reaches 5 terminateGame runs, unless a correct group has already raised the limit to
            // 10.
            mLimitCountDownTimer = new CountDownTimer(3600000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // The check runs before the display and increment. terminateGame cancels this
                    // timer, so the dialog opens once.
                    if (mLimitCounter >= mLimitTime) {
                        terminateGame();
                    }
                    mTimerTextView.setText(mLimitCounter+"/"+mLimitTime);
                    mLimitCounter += 1;
                }
                // Reached only if the full hour of ticks runs out first.
                public void onFinish() {
                    mLimitTime = 30;
                    mLimitCounter = 0;
                    mTimerTextView.setText("");
                    terminateGame();
                }
            };
            mLimitCountDownTimer.start();

        } else if (mLevelMode.equals("hard")) {
            // Hard mode works the same way, with a 5-second base budget.
            mLimitTime = 5;
            mLimitCounter = 0;
            mLimitCountDownTimer = new CountDownTimer(3600000, 1000) {
                public void onTick(long millisUntilFinished) {
                    if (mLimitCounter >= mLimitTime) {
                        terminateGame();
                    }
                    mTimerTextView.setText(mLimitCounter+"/"+mLimitTime);
                    mLimitCounter += 1;
                }
                public void onFinish() {
                    mLimitTime = 5;
                    mLimitCounter = 0;
                    mTimerTextView.setText("");
                    terminateGame();
                }
            };
            mLimitCountDownTimer.start();
        }

        // Loops over entries only, so placeholders keep their own picture.
        for (int i = 0; i < mMyImagesArray.size(); i++) {
            MyImage myImage = mMyImagesArray.get(i);

            String imageName = "@drawable/image_cover";
            Drawable d = getResources().getDrawable(getResources()
                            .getIdentifier(imageName, null, getPackageName()));

            myImage.imageView.setImageDrawable(d);
            myImage.imageView.setAdjustViewBounds(true);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = 1;
            params.rightMargin = 1;
            params.topMargin = 1;
            params.bottomMargin = 1;

            myImage.imageView.setPadding(0, 0, 0, 0);
            // myImage is a new local variable on each pass, so each listener keeps its own tile
            // and index.
            myImage.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLevelType.equals("match2")) {
                        match2Answer(myImage.index);
                    } else if (mLevelType.equals("match3")) {
                        match3Answer(myImage.index);
                    } else if (mLevelType.equals("mirror2")) {
                        mirror2Answer(myImage.index);
                    } else if (mLevelType.equals("mirror3")) {
                        mirror3Answer(myImage.index);
                    } else if (mLevelType.equals("match4")) {
                        match4Answer(myImage.index);
                    } else if (mLevelType.equals("mirror4")) {
                        mirror4Answer(myImage.index);
                    }
                }
            });
        }
    }

    /**
     * Returns true only if no entry still has answered 0; an empty list returns true.
     */
    private boolean isAllImagesAnswered () {
        boolean result = true;
        for (int i = 0; i < mMyImagesArray.size(); i++) {
            MyImage myImage = mMyImagesArray.get(i);
            if (myImage.answered == 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Marks every real tile so that the answer methods ignore taps on it.
     */
    private void disableAllImages () {
        for (int i = 0; i < mMyImagesArray.size(); i++) {
            MyImage myImage = mMyImagesArray.get(i);
            myImage.disabled = true;
        }
    }
    /**
     * Clears every flag, answered tiles included; it is only called right after covering, when no
     * tile is answered yet.
     */
    private void enableAllImages () {
        for (int i = 0; i < mMyImagesArray.size(); i++) {
            MyImage myImage = mMyImagesArray.get(i);
            myImage.disabled = false;
        }
    }

    /**
     * Plays the tick and shows the tile's own picture, found by its stored name, with 7-pixel
     * padding; updating the open-tile list and flags is left to the caller.
     */
    private void openImage (int index) {
        tickSound();
        MyImage myImage = mMyImagesArray.get(index);

        Drawable d = getResources().getDrawable(getResources()
                .getIdentifier(myImage.name, null, getPackageName()));

        myImage.imageView.setImageDrawable(d);
        myImage.imageView.setAdjustViewBounds(true);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = 1;
        params.rightMargin = 1;
        params.topMargin = 1;
        params.bottomMargin = 1;
        myImage.imageView.setPadding(7, 7, 7, 7);
    }
    /**
     * Puts the cover picture back with no padding. The disabled and answered flags are left alone,
     * so the tile can be tapped again.
     */
    private void coverImage (int index) {
        MyImage myImage = mMyImagesArray.get(index);

        String imageName = "@drawable/image_cover";
        Drawable d = getResources().getDrawable(getResources()
                .getIdentifier(imageName, null, getPackageName()));

        myImage.imageView.setImageDrawable(d);
        myImage.imageView.setAdjustViewBounds(true);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = 1;
        params.rightMargin = 1;
        params.topMargin = 1;
        params.bottomMargin = 1;

        myImage.imageView.setPadding(0, 0, 0, 0);

    }

    /**
     * Plays the level-complete sound and cancels the limit timer so it cannot terminate a won
     * level. It then shows the finish dialog, which saves the result.
     */
    private void finishGame () {
        levelFinishSound();
        if (mLimitCountDownTimer != null) {
            mLimitCountDownTimer.cancel();
            mLimitCountDownTimer = null;
        }
        FinishGameDialog modalDlg = new FinishGameDialog(this);
        modalDlg.setCanceledOnTouchOutside(false);
        if (!this.isFinishing()){
            modalDlg.show();
        }
        Window window = modalDlg.getWindow();
        // The window is resized only when the dialog has one.
        if (window != null) {
            modalDlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the out-of-time dialog and cancels the limit timer. The chronometer and the tile state
     * are left as they are, so a rewarded resume continues the same grid.
     */
    private void terminateGame () {
        TerminateGameDialog modalDlg = new TerminateGameDialog(this);
        modalDlg.setCanceledOnTouchOutside(false);
        if (!this.isFinishing()){
            modalDlg.show();
        }
        Window window = modalDlg.getWindow();
        if (window != null) {
            modalDlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (mLimitCountDownTimer != null) {
            mLimitCountDownTimer.cancel();
            mLimitCountDownTimer = null;
        }
    }

    /**
     * Exit confirmation: Yes finishes the activity and tries to show an interstitial, while No
     * only closes the dialog.
     */
    private void backPressedDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.do_you_want_to_exit));
        builder.setPositiveButton(
                getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        showInterAd();
                    }
                });
        builder.setNegativeButton(
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        final AlertDialog alert = builder.create();
        // The dialog's buttons exist only once it is shown, so their colors are set in the show
        // listener.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.green));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red));
            }
        });
        alert.show();
    }


    /**
     * Sound is stopped and the exit dialog asks; only its Yes finishes the activity.
     */
    @Override
    public void onBackPressed() {
        stopMusic();
        backPressedDialog();
    }

    /**
     * Sound stops whenever the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        stopMusic();
        super.onPause();
    }

    @Override
    protected void onStop() {
        stopMusic();
        super.onStop();
    }

    /**
     * Releases the player only if it is still playing. A player that finished has already released
     * itself in its completion listener and set the field to null.
     */
    private void stopMusic () {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Besides the sound, it adds five seconds to the time limit and bounces the timer text. If
     * sound is on, it plays the tick followed by the correct sound, chained through completion
     * listeners.
     */
    private void correctAnswerSound () {
        // For example, in hard mode the limit goes from 5 to 10 after the first match, and to 15
        // after the second.
        mLimitTime = mLimitTime + 5;

        // This stops the tick that openImage has just started for the last tile, so the tick plays
        // again here, just before the correct sound.
        stopMusic();
        MyAnim.bounce(this, mTimerTextView);
        if (MyHelper.isAppSoundOn(getApplicationContext())) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.tick);
            // Each completion releases the finished player and creates the next one, keeping
            // mMediaPlayer pointed at the player that is sounding.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                    mMediaPlayer = null;

                    mMediaPlayer = MediaPlayer.create(ActivityPlayGame.this, R.raw.correct);
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mp.reset();
                            mp.release();
                            mMediaPlayer = null;
                        }
                    });
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.start();
        }
    }

    /**
     * Plays the tick followed by the error sound when sound is on, chaining the two the same way
     * as correctAnswerSound; the time limit is not changed.
     */
    private void wrongAnswerSound () {
        stopMusic();
        if (MyHelper.isAppSoundOn(getApplicationContext())) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.tick);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                    mMediaPlayer = null;

                    mMediaPlayer = MediaPlayer.create(ActivityPlayGame.this, R.raw.error);
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mp.reset();
                            mp.release();
                            mMediaPlayer = null;
                        }
                    });
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.start();
        }
    }

    /**
     * A single tick for opening a tile; the player releases itself on completion.
     */
    private void tickSound () {
        stopMusic();
        if (MyHelper.isAppSoundOn(getApplicationContext())) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.tick);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                    mMediaPlayer = null;
                }
            });
            mMediaPlayer.start();
        }

    }

    /**
     * Stops any current sound before the level-complete sound, so it is not cut off by or mixed
     * with a tick.
     */
    private void levelFinishSound () {
        stopMusic();
        if (MyHelper.isAppSoundOn(getApplicationContext())) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.level_complete3);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                    mMediaPlayer = null;
                }
            });
            mMediaPlayer.start();
        }
    }

    /**
     * Adds a banner only when MyHelper returns a non-empty unit id, using MyHelper's adaptive size
     * inside the play banner frame.
     */
    public void loadBannerAd() {
        String bannerId = MyHelper.getBannerId(this);
        if (!bannerId.equals("")) {
            FrameLayout adFrame = findViewById(R.id.playBannerFrame);
            AdView adView = new AdView(this);
            adView.setAdSize(MyHelper.getAdaptiveAdSize(this));
            adView.setAdUnitId(bannerId);
            adFrame.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Creates and loads an interstitial only for a non-empty unit id; otherwise mInterstitial
     * stays null and showInterAd does nothing.
     */
    public void loadInterstitial() {
        String interId = MyHelper.getInterstitialId(this);
        if (!interId.equals("")) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(interId);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
        }
    }

    /**
     * Shows the ad only if it has loaded, then starts loading a new one for the next exit.
     */
    private void showInterAd() {
        if (mInterstitial != null) {
            if (mInterstitial.isLoaded()) {
                mInterstitial.show();
                loadInterstitial();
            }
        }
    }

    /**
     * Modal dialog shown from onCreate with the memorize time and the time budget. Its OK builds
     * the grid for mLevelType, which starts the memorize countdown, and then dismisses.
     */
    class StartGameDialog extends Dialog implements View.OnClickListener {

        private Activity activity;
        TextView mTxtTime;
        TextView mTxt;
        TextView mTxt2;

        private StartGameDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.dialog_start_game);

            mTxtTime = findViewById(R.id.time);
            mTxt = findViewById(R.id.txt);
            mTxt2 = findViewById(R.id.txt2);
            // mWaitTime and mLimitTime are already set, because onCreate reads them before it
            // shows this dialog.
            mTxt.setText(getString(R.string.you_have)+mWaitTime+getString(R.string.seconds_to_memorize));
            // Timed modes also show the five-second bonus line; any other mode shows the easy-mode
            // label instead of a time.
            if (mLevelMode.equals("normal") || mLevelMode.equals("hard")) {
                mTxt2.setText(getString(R.string.extra_5_seconds));
                mTxtTime.setText(getString(R.string.time)+" "+mLimitTime+" "+getString(R.string.s));
            } else {
                mTxtTime.setText(getString(R.string.mode_easy));
            }

            Button btnOk = findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_ok:
                    // An unknown level type builds no grid, but the dialog is still dismissed.
                    if (mLevelType.equals("match2")) {
                        match2Game();
                    } else if (mLevelType.equals("match3")) {
                        match3Game();
                    } else if (mLevelType.equals("mirror2")) {
                        mirror2Game();
                    } else if (mLevelType.equals("mirror3")) {
                        mirror3Game();
                    } else if (mLevelType.equals("match4")) {
                        match4Game();
                    } else if (mLevelType.equals("mirror4")) {
                        mirror4Game();
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Out-of-time choice. While mRewardedCount is below 2, OK plays a rewarded video; after that,
     * OK restarts the level in a new activity. No finishes the activity.
     */
    class TerminateGameDialog extends Dialog implements View.OnClickListener {

        private Activity activity;

        private TerminateGameDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.dialog_terminate_game);

            TextView txt = findViewById(R.id.txt);
            Button btnOk = findViewById(R.id.btn_ok);
            Button btnNo = findViewById(R.id.btn_no);

            btnOk.setOnClickListener(this);
            btnNo.setOnClickListener(this);

            // The prompt matches what OK will do for the current count.
            if (mRewardedCount < 2) {
                txt.setText(getString(R.string.watch_video_q));
            } else {
                txt.setText(getString(R.string.play_again_q));
            }


        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_ok:
                    // Counts 0 and 1 allow a video. playRewardedVideo raises the count, so the
                    // third time the limit runs out, the replay option appears.
                    if (mRewardedCount < 2) {
                        playRewardedVideo();
                        dismiss();
                    } else {
                        // Restarting finishes this instance and starts a new one with the same
                        // level, mode and type extras.
                        activity.finish();
                        showInterAd();
                        Intent intent = new Intent(ActivityPlayGame.this, ActivityPlayGame.class);
                        intent.putExtra("level_mode", mLevelMode);
                        intent.putExtra("level_type", mLevelType);
                        intent.putExtra("level", mLevel);
                        startActivity(intent);
                    }

                    break;
                case R.id.btn_no:
                    activity.finish();
                    showInterAd();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finish dialog. When it is created, it works out whole seconds since the chronometer base,
     * stores them through MyHelper.finishLevel, and unlocks the next level up to level 60.
     */
    class FinishGameDialog extends Dialog implements View.OnClickListener {

        private Activity activity;

        private FinishGameDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.dialog_finish_game);
            // Integer division drops the fraction, e.g. 73,900 ms gives 73 s. mChronometer is set
            // by then, because tiles can only be answered after coverAllImages runs.
            long elapsedMillis = SystemClock.elapsedRealtime() - mChronometer.getBase();
            long sec = (elapsedMillis / 1000);

            MyHelper.finishLevel(getApplicationContext(), mLevelMode, mLevelType, mLevel, sec);

            TextView txtLevel = findViewById(R.id.txt_level);
            TextView txtTime = findViewById(R.id.txt_time);

            txtLevel.setText(getString(R.string.level)+mLevel);
            txtTime.setText(getString(R.string.time)+sec+getString(R.string.s));

            Button btnOk = findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(this);

            // Level 59 unlocks 60; level 60 unlocks nothing further.
            if((mLevel+1) <= 60) {
                MyHelper.unlockLevel(getApplicationContext(), mLevelMode, mLevel + 1);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_ok:
                    // Stops the level-complete sound before closing, then tries an interstitial.
                    stopMusic();
                    activity.finish();
                    showInterAd();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The user earned the reward, so the time limit restarts on the same grid.
     */
    @Override
    public void onRewarded(RewardItem item) {
        Toast.makeText(ActivityPlayGame.this, getString(R.string.you_can_play_the_game_now), Toast.LENGTH_LONG).show();
        resumeGame();
    }

    /**
     * The other rewarded-video events need no action here.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Gets the shared rewarded-video instance, registers this activity as its listener, and loads
     * an ad with MyHelper's id. It is called again after each play, so a later offer may find a
     * loaded ad.
     */
    private void loadRewardedVideoAd() {
        mVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mVideoAd.setRewardedVideoAdListener(this);
        String rewardedId = MyHelper.getRewardedId(this);
        mVideoAd.loadAd(rewardedId, new AdRequest.Builder().build());
    }

    /**
     * The count rises even when no ad has loaded. In that case play resumes at once, but the offer
     * still counts toward the two allowed.
     */
    private void playRewardedVideo() {
        mRewardedCount++;
        if (mVideoAd.isLoaded()) {
            mVideoAd.show();
        } else {
            Toast.makeText(ActivityPlayGame.this, getString(R.string.you_can_play_the_game_now), Toast.LENGTH_LONG).show();
            resumeGame();
        }
        loadRewardedVideoAd();
    }

    /**
     * Restarts the limit timer with the base budget and counter 0, so bonus seconds earned earlier
     * are not carried over. Tiles, the open-tile list and the chronometer keep their state, and in
     * modes other than normal and hard nothing starts.
     */
    private void resumeGame() {
        if (mLevelMode.equals("normal")) {
            mLimitTime = 30;
            mLimitCounter = 0;
            mLimitCountDownTimer = new CountDownTimer(3600000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // As in coverAllImages, the limit is checked before the counter is shown and
                    // advanced, so terminateGame opens the dialog again once the counter reaches
                    // the limit.
                    if (mLimitCounter >= mLimitTime) {
                        terminateGame();
                    }
                    mTimerTextView.setText(mLimitCounter + "/" + mLimitTime);
                    mLimitCounter += 1;
                }

                public void onFinish() {
                    mLimitTime = 30;
                    mLimitCounter = 0;
                    mTimerTextView.setText("");
                    terminateGame();
                }
            };
            mLimitCountDownTimer.start();
        } else if (mLevelMode.equals("hard")) {
            mLimitTime = 5;
            mLimitCounter = 0;
            mLimitCountDownTimer = new CountDownTimer(3600000, 1000) {
                public void onTick(long millisUntilFinished) {
                    if (mLimitCounter >= mLimitTime) {
                        terminateGame();
                    }
                    mTimerTextView.setText(mLimitCounter + "/" + mLimitTime);
                    mLimitCounter += 1;
                }

                public void onFinish() {
                    mLimitTime = 5;
                    mLimitCounter = 0;
                    mTimerTextView.setText("");
                    terminateGame();
                }
            };
            mLimitCountDownTimer.start();
        }

    }
}
