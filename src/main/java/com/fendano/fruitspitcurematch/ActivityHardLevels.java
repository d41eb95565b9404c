/*
 * Lists the hard-mode levels from the bundled levels table in six sections (match2, match3,
 * match4, mirror2, mirror3, mirror4), each rebuilt by createLevel from a query ordered by level
 * number. onCreate fills the sections and scrolls to the one holding the highest unlocked level.
 * It also wires each section button to a how-to-play dialog, loads a banner ad and may show a
 * rating prompt. onRestart rebuilds all six sections so that completion times and newly unlocked
 * levels show after a game. Tapping an unlocked level starts ActivityPlayGame with level_mode,
 * level_type and level extras. A locked one (current_level 0) only shows a toast.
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityHardLevels extends AppCompatActivity {
    /**
     * One container per level type receives the level rows built by createLevel; mBgLayout
     * receives the shuffled background image grid.
     */
    private LinearLayout mMatch2Layout, mMatch3Layout, mMirror2Layout, mMirror3Layout, mMatch4Layout, mMirror4Layout, mBgLayout;
    /**
     * Section header views; a tap opens that section's how-to dialog and does not start a game.
     */
    private TextView mMatch2Btn, mMatch3Btn, mMirror2Btn, mMirror3Btn, mMatch4Btn, mMirror4Btn;
    private long mUserId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels_hard);
        getSupportActionBar().hide();
        loadBannerAd();
        mBgLayout = findViewById(R.id.bgLayout);
        // mBgLayout must be assigned before this call, because createBgImages adds its rows to it.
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

        // Each call clears and refills one section from the database; onRestart repeats the same
        // six calls so the list stays current.
        createLevel(mMatch2Layout, "hard", "match2");
        createLevel(mMatch3Layout, "hard", "match3");
        createLevel(mMirror2Layout, "hard", "mirror2");
        createLevel(mMirror3Layout, "hard", "mirror3");
        createLevel(mMatch4Layout, "hard", "match4");
        createLevel(mMirror4Layout, "hard", "mirror4");

        // This helper and the cursor are separate from the ones createLevel opens; both are closed
        // in the finally block below.
        AssetsDBHelper dbOpenHelper = new AssetsDBHelper(this);
        SQLiteDatabase sqLiteDb = dbOpenHelper.getReadableDatabase();


        // Selects the unlocked hard row with the highest level number; if no row matches, the loop
        // never runs and levelType stays empty, so no section is focused.
        Cursor cursor = sqLiteDb.rawQuery("SELECT * FROM levels WHERE level_mode='hard' AND current_level=1 ORDER BY level DESC LIMIT 1", null);
        int level = 0;
        String levelType = "";
        try {

            // Because of LIMIT 1 this loop runs at most once, leaving level and levelType from
            // that single row.
            while(cursor.moveToNext()) {
                levelType = cursor.getString(cursor.getColumnIndex("level_type"));
                level = cursor.getInt(cursor.getColumnIndex("level"));
            }
        }
        finally {
            cursor.close();
            dbOpenHelper.close();
        }

        // Scroll to the section holding the current level
        if(levelType.equals("match2")){
            // Only one branch can match, since levelType holds a single type name; the section's
            // parent is asked to treat it as the focused child.
            mMatch2Layout.getParent().requestChildFocus(mMatch2Layout,mMatch2Layout);
        }else if(levelType.equals("match3")){
            mMatch3Layout.getParent().requestChildFocus(mMatch3Layout,mMatch3Layout);
        }else if(levelType.equals("mirror2")){
            mMirror2Layout.getParent().requestChildFocus(mMirror2Layout,mMirror2Layout);
        }else if(levelType.equals("mirror3")){
            mMirror3Layout.getParent().requestChildFocus(mMirror3Layout,mMirror3Layout);
        }else if(levelType.equals("match4")){
            mMatch4Layout.getParent().requestChildFocus(mMatch4Layout,mMatch4Layout);
        }else if(levelType.equals("mirror4")){
            mMirror4Layout.getParent().requestChildFocus(mMirror4Layout,mMirror4Layout);
        }


        // Each of the six header listeners opens the dialog for its own type only; game start
        // happens through the level rows built in createLevel.
        mMatch2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMatch2Dialog();
            }
        });

        mMatch3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMatch3Dialog();
            }
        });

        mMatch4Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMatch4Dialog();
            }
        });

        mMirror2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMirror2Dialog();
            }
        });

        mMirror3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMirror3Dialog();
            }
        });

        mMirror4Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMirror4Dialog();
            }
        });





        // Ask for a rating at most every two days, once the app has been used for a while
        long timeAgoRate = (System.currentTimeMillis()/1000) - MyHelper.getRateTime(this);
        long timeAgoUse = (System.currentTimeMillis()/1000) - MyHelper.getAppUseTime(this);
        // Both stored times are in seconds. A stored rate time of 1 blocks the prompt for good.
        // Otherwise at least 172800 s must have passed since the last "no", and more than 420 s
        // (seven minutes) since the stored app-use time. Example: tapping "no" stores the current
        // time, so the prompt cannot return for 172800 s.
        if(timeAgoRate >=172800 && MyHelper.getRateTime(this) !=1 && timeAgoUse>420){
            showAppRateMessage();
        }
    }


    /**
     * Clears the given section and adds one TextView per row matching levelMode and levelType, in
     * ascending level order. Rows with current_level 1 get the highlighted background and white
     * text. A tap starts the game for any row whose current_level is not 0; a row with 0 only
     * shows a toast. Each call opens and closes its own database helper.
     */
    private void   createLevel(LinearLayout layout,final  String levelMode,final  String levelType){
        AssetsDBHelper dbOpenHelper = new AssetsDBHelper(this);
        SQLiteDatabase sqLiteDb = dbOpenHelper.getReadableDatabase();
        Cursor cursor = sqLiteDb.rawQuery("SELECT * FROM levels WHERE level_mode=? AND level_type=? ORDER BY level ", new String[]{levelMode, levelType});

        try {

            // Clearing first makes repeated calls from onRestart replace the rows instead of
            // appending duplicates.
            layout.removeAllViews();

            while(cursor.moveToNext()) {
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams tableRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tableRowParams.leftMargin = 1;
                tableRowParams.rightMargin = 1;
                tableRowParams.topMargin = 10;
                tableRowParams.bottomMargin = 1;
                tv.setPadding(20, 7, 20, 7);
                // A complete_time of 0 or less counts as not finished, so no time is appended.
                // Example: level 3 with complete_time 42 gets the level label, " 3 ", then " - 42
                // " and the seconds label.
                long completeTime = cursor.getInt(cursor.getColumnIndex("complete_time"));
                String str =  getString(R.string.level) + " " + cursor.getInt(cursor.getColumnIndex("level")) +" ";
                if(completeTime>0){
                    str+=   " - " + cursor.getInt(cursor.getColumnIndex("complete_time")) + " " + getString(R.string.s) + " ";
                }
                tv.setText(str);

                // Copied into final locals so that each row's click listener keeps its own row's
                // values after the cursor moves on.
                final int current_level =  cursor.getInt(cursor.getColumnIndex("current_level"));
                if(current_level ==1){
                    // Views before Jelly Bean (API 16) only have setBackgroundDrawable, and
                    // setBackground exists from API 16 on; this branch picks the call that exists
                    // on the running SDK.
                    if (MyHelper.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
                        tv.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.level_tiffany));
                    }
                    else{
                        tv.setBackground(ContextCompat.getDrawable(this,R.drawable.level_tiffany));
                    }
                    tv.setTextColor(getResources().getColor(R.color.white));
                }else{
                    if (MyHelper.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
                        tv.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.level_normal));
                    }
                    else{
                        tv.setBackground(ContextCompat.getDrawable(this,R.drawable.level_normal));
                    }
                }

                // Captured per row alongside current_level; the listener sends it as the "level"
                // extra.
                final int level =  cursor.getInt(cursor.getColumnIndex("level"));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // current_level 0 marks a locked level; any other value lets the level
                        // start.
                        if(current_level== 0){
                            Toast.makeText(getApplicationContext(), getString(R.string.complete_the_previous_level_first), Toast.LENGTH_SHORT).show();
                        }else{
                            // The three extras identify the level to play: mode, type and level
                            // number.
                            Intent intent =new Intent(ActivityHardLevels.this, ActivityPlayGame.class);
                            intent.putExtra("level_mode", levelMode);
                            intent.putExtra("level_type", levelType);
                            intent.putExtra("level", level);
                            startActivity(intent);
                            // overridePendingTransition applies the enter and exit animations to
                            // the transition that startActivity has just requested, so it must
                            // follow that call.
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                    }
                });

                layout.addView(tv, tableRowParams);
            }
        }
        finally {
            // Closing in finally releases the cursor and the database even if reading a column
            // throws partway through the rows.
            cursor.close();
            dbOpenHelper.close();
        }
    }

    /**
     * Runs when the activity comes back from the stopped state, for example after returning from
     * ActivityPlayGame. Only the level sections are rebuilt; the background grid, ad and scroll
     * position are left as they were.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        createLevel(mMatch2Layout, "hard", "match2");
        createLevel(mMatch3Layout, "hard", "match3");
        createLevel(mMirror2Layout, "hard", "mirror2");
        createLevel(mMirror3Layout, "hard", "mirror3");
        createLevel(mMatch4Layout, "hard", "match4");
        createLevel(mMirror4Layout, "hard", "mirror4");

    }

    private void createBgImages() {
        // The 6 by 4 loops read entries 0 to 23 through the running counter c, so the returned
        // list must hold at least 24 names.
        ArrayList<String> images = MyHelper.getMatchTwoImages(this, 12);
        // Shuffling the list changes which image lands in each cell every time the activity is
        // created.
        Collections.shuffle(images);
        int c = 0;
        // Builds six horizontal rows of four images each and adds every row to mBgLayout.
        for (int i = 0; i < 6; i++) {
            LinearLayout mainLayout = new LinearLayout(this);
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int j = 0; j < 4; j++) {

                String image = images.get(c);
                ImageView imageView = new ImageView(this);
                // With a null type, each name must carry its own resource type for the lookup to
                // succeed; a name that matches nothing yields id 0, and getDrawable then throws.
                int id = getResources().getIdentifier(image, null, this.getPackageName());
                imageView.setImageDrawable(getResources().getDrawable(id));
                imageView.setAdjustViewBounds(true);

                // Width 0 with weight 1 splits each row into four equal columns whatever the image
                // sizes are.
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                imageViewParams.leftMargin = 1;
                imageViewParams.rightMargin = 1;
                imageViewParams.topMargin = 1;
                imageViewParams.bottomMargin = 1;
                imageView.setPadding(7, 7, 7, 7);

                mainLayout.addView(imageView, imageViewParams);

                c++;

            }
            mBgLayout.addView(mainLayout);
        }
    }

    /**
     * Pattern shared by all six how-to dialogs and the rating dialog: the dialog cannot be
     * dismissed by touching outside it, it is shown only while the activity is not finishing, and
     * its window is then widened to full screen width.
     */
    private void showMatch2Dialog() {
        Match2HowDialog dialog = new Match2HowDialog(this);
        // With this set, the dialog can only be closed by its button or by the back key.
        dialog.setCanceledOnTouchOutside(false);

        // A dialog shown from an activity that is finishing has no valid window to attach to, so
        // show is skipped in that case.
        if (!isFinishing()){
            dialog.show();
        }
        final Window window = dialog.getWindow();
        if (window != null) {
            // The width is set after show, so it applies to the dialog's window once it exists;
            // the height stays as tall as the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Dialog with the match2 rules layout; its only button, btn_ok, dismisses it.
     */
    class Match2HowDialog extends Dialog implements View.OnClickListener{
        private Activity activity;
        private Match2HowDialog(Activity activity) {

            super(activity);
            this.activity = activity;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must run before setContentView, because a window feature cannot
            // be requested once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_match2);
            Button btnOk = findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The switch dispatches by view id because the dialog itself is the click listener;
            // only btn_ok is registered.
            switch (view.getId()){
                case R.id.btn_ok:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Same flow as showMatch2Dialog, using the match3 rules dialog.
     */
    private void showMatch3Dialog() {
        Match3HowDialog dialog = new Match3HowDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if (!isFinishing()){
            dialog.show();
        }

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Dialog with the match3 rules layout; btn_ok dismisses it.
     */
    class Match3HowDialog extends Dialog implements View.OnClickListener{
        private Activity activity;
        private Match3HowDialog(Activity activity) {

            super(activity);
            this.activity = activity;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_match3);
            Button btnOk = findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_ok:
                    dismiss();
                    break;
            }
        }



    }

    /**
     * Same flow as showMatch2Dialog, using the match4 rules dialog.
     */
    private void showMatch4Dialog() {
        Match4HowDialog dialog = new Match4HowDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if (!isFinishing()) {
            dialog.show();
        }

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Dialog with the match4 rules layout; btn_ok dismisses it.
     */
    class Match4HowDialog extends Dialog implements View.OnClickListener{
        private Activity activity;
        private Match4HowDialog(Activity activity) {

            super(activity);
            this.activity = activity;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_match4);
            Button btnOk = findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_ok:
                    dismiss();
                    break;
            }
        }



    }

    /**
     * Same flow as showMatch2Dialog, using the mirror2 rules dialog.
     */
    private void showMirror2Dialog() {
        Mirror2HowDialog dialog = new Mirror2HowDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if (!isFinishing()) {
            dialog.show();
        }

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Dialog with the mirror2 rules layout; btn_ok dismisses it.
     */
    class Mirror2HowDialog extends Dialog implements View.OnClickListener{
        private Activity activity;
        private Mirror2HowDialog(Activity activity) {

            super(activity);
            this.activity = activity;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_mirror2);
            Button btnOk = findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_ok:
                    dismiss();
                    break;
            }
        }



    }

    /**
     * Same flow as showMatch2Dialog, using the mirror3 rules dialog.
     */
    private void showMirror3Dialog() {
        Mirror3HowDialog dialog = new Mirror3HowDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if (!isFinishing()) {
            dialog.show();
        }

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Dialog with the mirror3 rules layout; btn_ok dismisses it.
     */
    class Mirror3HowDialog extends Dialog implements View.OnClickListener{
        private Activity activity;
        private Mirror3HowDialog(Activity activity) {

            super(activity);
            this.activity = activity;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_mirror3);
            Button btnOk = findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_ok:
                    dismiss();
                    break;
            }
        }



    }

    /**
     * Same flow as showMatch2Dialog, using the mirror4 rules dialog.
     */
    private void showMirror4Dialog() {
        Mirror4HowDialog dialog = new Mirror4HowDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if (!isFinishing()) {
            dialog.show();
        }

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Dialog with the mirror4 rules layout; btn_ok dismisses it.
     */
    class Mirror4HowDialog extends Dialog implements View.OnClickListener{
        private Activity activity;
        private Mirror4HowDialog(Activity activity) {

            super(activity);
            this.activity = activity;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_mirror4);
            Button btnOk = findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_ok:
                    dismiss();
                    break;
            }
        }



    }



    /**
     * An empty id from MyHelper.getBannerId skips the ad entirely and leaves hardBannerFrame
     * empty. Otherwise an AdView is built in code and added to that frame before it loads.
     */
    public void loadBannerAd() {
        String adId = MyHelper.getBannerId(this);
        if(!adId.equals("")){
            FrameLayout adContainerView = findViewById(R.id.hardBannerFrame);
            AdView adView = new AdView(this);
            AdSize adSize = MyHelper.getAdaptiveAdSize(this);
            // Set the adaptive ad size to the ad view.
            adView.setAdSize(adSize);
            // The ads library needs both the ad size and the unit id set before loadAd, so these
            // two calls must stay ahead of it.
            adView.setAdUnitId(adId);
            adContainerView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Uses the same show pattern as the how-to dialogs; onCreate calls this only when the rating
     * conditions hold.
     */
    private void showAppRateMessage(){
        AppRateDialog dialog = new AppRateDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        if (!isFinishing()){
            dialog.show();
        }
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Rating prompt with two buttons. Its choice is stored through MyHelper.updateRateTime, which
     * the check in onCreate reads back on later visits.
     */
    class AppRateDialog extends Dialog implements View.OnClickListener{
        private Activity activity;
        private AppRateDialog(Activity activity) {

            super(activity);
            this.activity = activity;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_rate_app);
            Button btnOk = findViewById(R.id.btn_ok);
            Button btnNo = findViewById(R.id.btn_no);
            btnOk.setOnClickListener(this);
            btnNo.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_ok:
                    // The link from MyHelper.getAppLink is opened with an ACTION_VIEW intent; the
                    // rate time is stored before startActivity runs.
                    String uri = MyHelper.getAppLink(getApplicationContext());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // A rate time of 1 marks the app as already rated
                    MyHelper.updateRateTime(getApplicationContext(), 1);
                    startActivity(intent);
                    dismiss();
                    break;
                case R.id.btn_no:
                    // Stores the current time in seconds, which restarts the 172800 s wait checked
                    // in onCreate.
                    long seconds= System.currentTimeMillis()/1000;
                    MyHelper.updateRateTime(getApplicationContext(), seconds);
                    dismiss();
                    break;
            }
        }

    }


}
