/*
 * Lists the no-time-limit levels in six groups (match2, match3, match4, mirror2, mirror3,
 * mirror4), one tappable row per record of the levels table opened through AssetsDBHelper.
 * onCreate loads a banner, fills a background grid with shuffled images, and builds every group.
 * It then scrolls to the group holding the highest current level, wires each group button to its
 * how-to dialog, and may offer a rate prompt. onRestart rebuilds the groups so progress saved
 * elsewhere shows on return. A row whose current_level is 0 only shows a toast; any other row
 * starts ActivityPlayGame with the mode, type and level as extras.
 */
package com.fendano.fruitspitcurematch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityNoTimeLimitLevels extends AppCompatActivity
{
    /**
     * Receives the six rows of background images that createBgImages adds, so it must be found
     * before that call.
     */
    private LinearLayout mBgLayout;

    /**
     * Group containers that createLevel clears and refills; kept as fields so onRestart can
     * rebuild the same views.
     */
    private LinearLayout mMatch2Layout;
    private LinearLayout mMatch3Layout;

    private LinearLayout mMirror2Layout;
    private LinearLayout mMirror3Layout;

    private LinearLayout mMatch4Layout;
    private LinearLayout mMirror4Layout;

    /**
     * Group buttons that open the matching how-to dialogs; they are separate from the per-level
     * rows.
     */
    private TextView mMatch2Btn;
    private TextView mMatch3Btn;
    private TextView mMatch4Btn;

    private TextView mMirror2Btn;
    private TextView mMirror3Btn;
    private TextView mMirror4Btn;

    private long mUserId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_levels_no_time_limit);

        getSupportActionBar().hide();

        loadBannerAd();

        mBgLayout = findViewById(R.id.bgLayout);
        // Must follow the lookup of mBgLayout, since createBgImages adds straight into it.
        createBgImages();

        mMatch2Layout = findViewById(R.id.match2Layout);
        mMatch3Layout = findViewById(R.id.match3Layout);

        mMirror2Layout = findViewById(R.id.mirror2Layout);
        mMirror3Layout = findViewById(R.id.mirror3Layout);

        mMatch4Layout = findViewById(R.id.match4Layout);
        mMirror4Layout = findViewById(R.id.mirror4Layout);

        mMatch2Btn = findViewById(R.id.match2Btn);
        mMatch3Btn = findViewById(R.id.match3Btn);
        mMatch4Btn = findViewById(R.id.match4Btn);

        mMirror2Btn = findViewById(R.id.mirror2Btn);
        mMirror3Btn = findViewById(R.id.mirror3Btn);
        mMirror4Btn = findViewById(R.id.mirror4Btn);

        // Each call opens and closes its own database helper and first empties its layout, so the
        // groups can be built in any order.
        createLevel(mMatch2Layout, "notime", "match2");
        createLevel(mMatch3Layout, "notime", "match3");

        createLevel(mMirror2Layout, "notime", "mirror2");
        createLevel(mMirror3Layout, "notime", "mirror3");

        createLevel(mMatch4Layout, "notime", "match4");
        createLevel(mMirror4Layout, "notime", "mirror4");

        // Defaults used when no row matches: levelType stays empty, none of the branches below
        // fire, and nothing scrolls.
        String levelType = "";
        int level = 0;

        AssetsDBHelper dbHelper = new AssetsDBHelper(this);
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // The query has no level_type filter, so it picks one row across all groups. Example: if
        // match2 level 5 and mirror3 level 12 are both current, DESC ordering with LIMIT 1 returns
        // mirror3 level 12.
        String selectQuery = "SELECT * FROM levels WHERE level_mode='notime' AND current_level=1 ORDER BY level DESC LIMIT 1";

        Cursor  cursor = database.rawQuery(selectQuery, null);

        try
        {
            // LIMIT 1 means the loop body runs at most once; with zero rows it does not run and
            // the defaults stay.
            while (cursor.moveToNext())
            {
                levelType  = cursor.getString(cursor.getColumnIndex("level_type"));
                level      = cursor.getInt(cursor.getColumnIndex("level"));
            }
        }
        finally
        {
            // In finally so the cursor and helper are released even if a column lookup throws.
            cursor.close();
            dbHelper.close();
        }

        // scroll to the group that holds the current level
        if(levelType.equals("match2"))
        {
            // Asks the group's parent to treat the group as its focused child; a scrolling parent
            // responds by bringing that child into view.
            mMatch2Layout.getParent().requestChildFocus(mMatch2Layout, mMatch2Layout);
        }
        else if(levelType.equals("match3"))
        {
            mMatch3Layout.getParent().requestChildFocus(mMatch3Layout, mMatch3Layout);
        }
        else if(levelType.equals("mirror2"))
        {
            mMirror2Layout.getParent().requestChildFocus(mMirror2Layout, mMirror2Layout);
        }
        else if(levelType.equals("mirror3"))
        {
            mMirror3Layout.getParent().requestChildFocus(mMirror3Layout, mMirror3Layout);
        }
        else if(levelType.equals("match4"))
        {
            mMatch4Layout.getParent().requestChildFocus(mMatch4Layout, mMatch4Layout);
        }
        else if(levelType.equals("mirror4"))
        {
            mMirror4Layout.getParent().requestChildFocus(mMirror4Layout, mMirror4Layout);
        }

        mMatch2Btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMatch2Dialog();
            }
        });

        mMatch3Btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMatch3Dialog();
            }
        });

        mMatch4Btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMatch4Dialog();
            }
        });

        mMirror2Btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMirror2Dialog();
            }
        });

        mMirror3Btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMirror3Dialog();
            }
        });

        mMirror4Btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMirror4Dialog();
            }
        });

        // The current time in seconds
        long currentTime = System.currentTimeMillis() / 1000;

        // The time since the rate time was last updated
        long currentRateTime = currentTime - MyHelper.getRateTime(this);
        long currentUseTime  = currentTime - MyHelper.getAppUseTime(this); // 7 minutes

        // 172800 - 48 hours
        if(currentRateTime >= 172800 && MyHelper.getRateTime(this) != 1 && currentUseTime > 420)
        {
            showAppRateMessage();
        }
    }

    /**
     * Fills one group with a TextView per row matching levelMode and levelType. Both parameters
     * are final because the click listener captures them for the game intent.
     */
    private void createLevel(LinearLayout layout, final String levelMode, final String levelType)
    {
        // Without DESC, ORDER BY level sorts ascending, so the lowest level appears at the top of
        // the group.
        String selectQuery = "SELECT * FROM levels WHERE level_mode=? AND level_type=?" + " ORDER BY level ";

        AssetsDBHelper dbHelper = new AssetsDBHelper(this);
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery(selectQuery, new String[] { levelMode, levelType });

        try
        {
            // Clearing first keeps repeated calls from onRestart from stacking a second copy of
            // the rows.
            layout.removeAllViews();

            while (cursor.moveToNext())
            {
                TextView tv = new TextView(this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                params.leftMargin = 1;
                params.rightMargin = 1;
                params.topMargin = 10;
                params.bottomMargin = 1;

                tv.setPadding(20, 7, 20, 7);

                // A value of 0 or below counts as not completed and gets no time suffix.
                long complete_time = cursor.getInt(cursor.getColumnIndex("complete_time"));

                // Example: level 3 with complete_time 42 reads as the level string, 3, then " - 42
                // " and the s string.
                String level_name = " " + getString(R.string.level) + " " + cursor.getInt(cursor.getColumnIndex("level")) + " ";

                if(complete_time > 0)
                {
                    level_name += " - " + cursor.getInt(cursor.getColumnIndex("complete_time")) + " " + getString(R.string.s) + " ";
                }

                tv.setText(level_name);

                // 1 marks the row drawn with the highlighted drawable and white text; other values
                // get the normal drawable and keep the default text color.
                final int current_level = cursor.getInt(cursor.getColumnIndex("current_level"));

                if (current_level == 1)
                {
                    // View.setBackground first appears at JELLY_BEAN, so lower values from
                    // MyHelper.getSDK fall back to setBackgroundDrawable.
                    if(MyHelper.getSDK() < Build.VERSION_CODES.JELLY_BEAN)
                    {
                        tv.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.level_tiffany));
                    }
                    else
                    {
                        tv.setBackground(ContextCompat.getDrawable(this, R.drawable.level_tiffany));
                    }

                    tv.setTextColor(getResources().getColor( R.color.white ));
                }
                else
                {
                    if(MyHelper.getSDK() < Build.VERSION_CODES.JELLY_BEAN)
                    {
                        tv.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.level_normal));
                    }
                    else
                    {
                        tv.setBackground(ContextCompat.getDrawable(this, R.drawable.level_normal));
                    }
                }

                // Captured per row so each listener launches its own level rather than the
                // cursor's last one.
                final int level = cursor.getInt(cursor.getColumnIndex("level"));

                tv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Only 0 blocks the tap; every other current_level value starts the game.
                        if(current_level == 0)
                        {
                            Toast.makeText(getApplicationContext(), getString(R.string.complete_the_previous_level_first), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Intent intent = new Intent(ActivityNoTimeLimitLevels.this, ActivityPlayGame.class);
                            intent.putExtra("level_mode", levelMode);
                            intent.putExtra("level_type", levelType);
                            intent.putExtra("level",  level);
                            startActivity(intent);
                            // Must run right after startActivity to replace the default transition
                            // with the enter/exit animations.
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                    }
                });

                // The margins set above take effect only through these params; the padding lives
                // on the TextView itself.
                layout.addView(tv, params);
            }
        }
        finally
        {
            cursor.close();
            dbHelper.close();
        }
    }

    /**
     * Returning from the game calls this, and the rows are rebuilt from fresh data so highlights
     * and times update. The background and the scroll position are not redone.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();

        createLevel(mMatch2Layout, "notime", "match2");
        createLevel(mMatch3Layout, "notime", "match3");

        createLevel(mMirror2Layout, "notime", "mirror2");
        createLevel(mMirror3Layout, "notime", "mirror3");

        createLevel(mMatch4Layout, "notime", "match4");
        createLevel(mMirror4Layout, "notime", "mirror4");
    }

    /**
     * Shuffles the names from MyHelper, then fills 6 horizontal rows of 4 images each, reading the
     * list in order through count.
     */
    private void createBgImages()
    {
        ArrayList<String> images = MyHelper.getMatchTwoImages(this, 12);

        Collections.shuffle(images);

        int count = 0;

        // 6 rows × 4 columns reads entries 0 to 23, so the list must hold at least 24 names.
        for (int i=0; i<6; i++)
        {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);

            for (int ii=0; ii<4; ii++)
            {
                String img_name = images.get(count);

                ImageView iv = new ImageView(this);

                // With a null type, each name must carry its own resource type for getIdentifier
                // to resolve it; an unresolved name yields 0, which getDrawable cannot load.
                int  imageId = getResources().getIdentifier(img_name, null, getPackageName());
                iv.setImageDrawable(getResources().getDrawable(imageId));
                iv.setAdjustViewBounds(true);

                // Width 0 with weight 1 splits each row into four equal columns whatever the image
                // sizes.
                LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

                par.leftMargin = 1;
                par.rightMargin = 1;
                par.topMargin = 1;
                par.bottomMargin = 1;
                iv.setPadding(7, 7, 7, 7);

                layout.addView(iv, par);

                count++;
            }

            mBgLayout.addView(layout);
        }
    }

    /**
     * Shows the match2 how-to layout without a title bar; btn_ok is the only wired view and only
     * dismisses.
     */
    class Match2HowDialog extends Dialog implements View.OnClickListener
    {
        private Activity activity;

        private Match2HowDialog(Activity  activity)
        {
            super(activity);
            this.activity  = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // Must come before setContentView, because Android rejects window features requested
            // after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_match2);

            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Any click other than btn_ok falls through and leaves the dialog open.
            switch (v.getId())
            {
                case R.id.btn_ok:

                    dismiss();
                    break;
            }
        }
    }

    /**
     * Outside touches are disabled, so the dialog closes only through OK or the back key. The
     * isFinishing check keeps it from being shown over an activity that is going away.
     */
    private void showMatch2Dialog()
    {
        final Match2HowDialog dialog = new Match2HowDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if(!this.isFinishing())
        {
            dialog.show();
        }

        final Window window = dialog.getWindow();

        if(null != window)
        {
            // The window is resized even when show was skipped.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Same shape as Match2HowDialog, inflating the match3 how-to layout.
     */
    class Match3HowDialog extends Dialog implements View.OnClickListener
    {
        private Activity activity;

        private Match3HowDialog(Activity  activity)
        {
            super(activity);
            this.activity  = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_match3);

            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_ok:

                    dismiss();
                    break;
            }
        }
    }

    /**
     * Same flow as showMatch2Dialog: no outside-touch cancel, shown only while not finishing, then
     * widened to full width.
     */
    private void showMatch3Dialog()
    {
        final Match3HowDialog dialog = new Match3HowDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if(!this.isFinishing())
        {
            dialog.show();
        }

        final Window window = dialog.getWindow();

        if(null != window)
        {
            // Sizing after show makes the dialog span the screen width instead of the width the
            // theme gives it.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Same shape as Match2HowDialog, inflating the match4 how-to layout.
     */
    class Match4HowDialog extends Dialog implements View.OnClickListener
    {
        private Activity activity;

        private Match4HowDialog(Activity  activity)
        {
            super(activity);
            this.activity  = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_match4);

            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_ok:

                    dismiss();
                    break;
            }
        }
    }

    /**
     * Same flow as showMatch2Dialog for the match4 dialog.
     */
    private void showMatch4Dialog()
    {
        final Match4HowDialog dialog = new Match4HowDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if(!this.isFinishing())
        {
            dialog.show();
        }

        final Window window = dialog.getWindow();

        if(null != window)
        {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Same shape as Match2HowDialog, inflating the mirror2 how-to layout.
     */
    class Mirror2HowDialog extends Dialog implements View.OnClickListener
    {
        private Activity activity;

        private Mirror2HowDialog(Activity  activity)
        {
            super(activity);
            this.activity  = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_mirror2);

            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_ok:

                    dismiss();
                    break;
            }
        }
    }

    /**
     * Same flow as showMatch2Dialog for the mirror2 dialog.
     */
    private void showMirror2Dialog()
    {
        final Mirror2HowDialog dialog = new Mirror2HowDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if(!this.isFinishing())
        {
            dialog.show();
        }

        final Window window = dialog.getWindow();

        if(null != window)
        {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Same shape as Match2HowDialog, inflating the mirror3 how-to layout.
     */
    class Mirror3HowDialog extends Dialog implements View.OnClickListener
    {
        private Activity activity;

        private Mirror3HowDialog(Activity  activity)
        {
            super(activity);
            this.activity  = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_mirror3);

            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_ok:

                    dismiss();
                    break;
            }
        }
    }

    /**
     * Same flow as showMatch2Dialog for the mirror3 dialog.
     */
    private void showMirror3Dialog()
    {
        final Mirror3HowDialog dialog = new Mirror3HowDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if(!this.isFinishing())
        {
            dialog.show();
        }

        final Window window = dialog.getWindow();

        if(null != window)
        {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Same shape as Match2HowDialog, inflating the mirror4 how-to layout.
     */
    class Mirror4HowDialog extends Dialog implements View.OnClickListener
    {
        private Activity activity;

        private Mirror4HowDialog(Activity  activity)
        {
            super(activity);
            this.activity  = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_mirror4);

            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_ok:

                    dismiss();
                    break;
            }
        }
    }

    /**
     * Same flow as showMatch2Dialog for the mirror4 dialog.
     */
    private void showMirror4Dialog()
    {
        final Mirror4HowDialog dialog = new Mirror4HowDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if(!this.isFinishing())
        {
            dialog.show();
        }

        final Window window = dialog.getWindow();

        if(null != window)
        {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * An empty unit id from MyHelper skips the banner entirely. Otherwise an AdView sized by
     * MyHelper's adaptive size is created, placed in the notimeBannerFrame container and loaded
     * with a default request.
     */
    public void loadBannerAd()
    {
        String adUnitId = MyHelper.getBannerId(this);

        if(!adUnitId.equals(""))
        {
            AdView adView;

            FrameLayout frameLayout = findViewById(R.id.notimeBannerFrame);

            adView = new AdView(this);

            adView.setAdSize(MyHelper.getAdaptiveAdSize(this));

            adView.setAdUnitId(adUnitId);

            // Added to the frame before loading, so the view is in the layout when the ad arrives.
            frameLayout.addView(adView);

            // Create an ad request.
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            // Start loading the ad.

            AdRequest adRequest = adRequestBuilder.build();

            adView.loadAd(adRequest);
        }
    }

    /**
     * Same show pattern as the how-to dialogs; called from onCreate only when the timing test
     * passes.
     */
    private void showAppRateMessage()
    {
        final AppRateDialog dialog = new AppRateDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if(!this.isFinishing())
        {
            dialog.show();
        }

        final Window window = dialog.getWindow();

        if(null != window)
        {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Rate prompt whose two buttons write the rate time that onCreate's timing test reads. OK
     * stores 1, which stops future prompts. No stores the current time in seconds, which restarts
     * the 48-hour wait.
     */
    class AppRateDialog extends Dialog implements View.OnClickListener
    {
        private Activity activity;

        private AppRateDialog(Activity  activity)
        {
            super(activity);
            this.activity  = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_rate_app);

            Button okBtn = findViewById(R.id.btn_ok);
            Button noBtn = findViewById(R.id.btn_no);

            okBtn.setOnClickListener(this);
            noBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_ok:

                    // Dialog has no getApplicationContext or startActivity, so these calls resolve
                    // to the enclosing activity.
                    Uri uri = Uri.parse(MyHelper.getAppLink(getApplicationContext()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Stored before startActivity, so the rated flag is kept even if launching the
                    // link throws.
                    MyHelper.updateRateTime(getApplicationContext(),1);
                    startActivity(intent);
                    dismiss();
                    break;

                case R.id.btn_no:

                    // Same seconds unit as onCreate's currentTime, so the 172800 s comparison
                    // lines up.
                    long currentTime = System.currentTimeMillis() / 1000;
                    MyHelper.updateRateTime(getApplicationContext(), currentTime);
                    dismiss();
                    break;
            }
        }
    }

}
