/*
 * Main menu screen. onCreate hides the action bar, shows a banner from the stored ad id, fills the
 * background with a shuffled 6 by 4 grid of fruit images, and wires the share, rate, about, mode
 * and more-games buttons. When the ad ids and links are missing or older than 300 seconds, it
 * posts the user id to mUrl. getDataFromServer stores the JSON reply through MyHelper on the UI
 * thread and then calls loadBannerAd again, so the new banner id takes effect. The rate button
 * opens AppRateDialog, whose two buttons each record a rate time through MyHelper.
 */
package com.fendano.fruitspitcurematch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Container that createBgImages fills with six horizontal rows of four images each.
     */
    private LinearLayout mBgLayout;
    private RelativeLayout mShareBtn , mRateAppBtn , mAboutBtn;
    /**
     * Set in onCreate from MyHelper.getUserId, which gives the first-run time in seconds, and sent
     * to the server as the user_id form field.
     */
    private long mUserId = 0;
    private int sdk;

    /**
     * Takes a multipart form post with a user_id field. The reply must be JSON with the keys
     * banner, interstitial, rewarded, app_link and dev_link. The games.server system property,
     * when set, stands in for https://games.example here and in ActivityMoreGames.
     */
    private String mUrl = System.getProperty("games.server", "https://games.example") + "/winmillion/fruitsmatch/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();

        // Shows a banner from any id already stored; a later server reply calls loadBannerAd again
        // and replaces this banner.
        loadBannerAd();
        sdk = MyHelper.getSDK();

        mBgLayout = findViewById(R.id.bgLayout);
        // Must run after mBgLayout is found, since createBgImages adds its rows straight into it.
        createBgImages();

        mUserId = MyHelper.getUserId(this);
        mShareBtn = findViewById(R.id.shareAppBtn);
        mRateAppBtn = findViewById(R.id.rateBtn);
        mAboutBtn =findViewById(R.id.aboutBtn);

        // Refresh the ad ids and links when they are missing or older than five minutes
        long currentTime = System.currentTimeMillis() / 1000L;
        long lastTime = MyHelper.getLastTime(this);
        // Both times are in seconds. On first run lastTime is 0, so the interval is the whole
        // epoch count and a fetch runs. With currentTime 1000 and lastTime 800 the interval is
        // 200, so a fetch runs only if no banner id is stored yet.
        long timeInterval = currentTime - lastTime;
        String bannerId = MyHelper.getBannerId(this);
        if(timeInterval >300 || bannerId.equals("")){
            // When offline nothing is fetched, and the stored values, or MyHelper's defaults, stay
            // in use until a later onCreate.
            if(MyHelper.isConnected(this)){
                getDataFromServer();
            }
        }

        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the install line followed by the stored app link, which falls
                // back to MyHelper's default link before the first successful fetch.
                String subject = " Install "+getResources().getString(R.string.app_name)+" Game \n";
                String link = MyHelper.getAppLink(getApplicationContext());
                share.putExtra(Intent.EXTRA_TEXT, subject+link);
                startActivity(Intent.createChooser(share, "Share via"));

            }
        });

        mRateAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppRateMessage();
            }
        });

        mAboutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,ActivityAbout.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Records this launch time in seconds under the use-time key.
        long updatedTime = System.currentTimeMillis() / 1000L;
        MyHelper.updateAppUseTime(getApplicationContext(), updatedTime);

        TextView noLimit = findViewById(R.id.noLimit);
        TextView normal = findViewById(R.id.normal);
        TextView hard = findViewById(R.id.hard);
        TextView moreGames = findViewById(R.id.moreGames);

        noLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this , ActivityNoTimeLimitLevels.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this , ActivityNormalLevels.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this , ActivityHardLevels.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        moreGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this , ActivityMoreGames.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

    }

    private void getDataFromServer() {

        if(MyHelper.isConnected(this)){

            OkHttpClient client = new OkHttpClient();

            // The form carries only user_id, taken from mUserId as set in onCreate.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("user_id" , mUserId+"")
                    .build();

            final Request request = new Request.Builder()
                    .post(formBody)
                    .url(mUrl)
                    .build();

            // enqueue runs the call on an OkHttp worker thread, and both callbacks arrive there,
            // so the work that touches views and preferences is posted back with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on the worker thread, before posting, because reading
                    // it does blocking network I/O.
                    final String responseStr = response.body().string();

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // An empty body changes nothing, so the age check in onCreate will try
                            // again on the next launch.
                            if(responseStr != null && !responseStr.isEmpty()) {
                                AssetsDBHelper dbHelper = new AssetsDBHelper(getApplicationContext());
                                dbHelper.getWritableDatabase();
                                dbHelper.close();


                                long currentTime = System.currentTimeMillis() / 1000L;

                                // The time is saved before parsing. A reply that is not valid
                                // JSON, or that lacks one of the five keys, still delays the next
                                // fetch by 300 seconds while the stored ids stay as they were. All
                                // five getString calls run before saveSharedInfo, so the ids are
                                // either all replaced or none are.
                                MyHelper.saveLastTime(getApplicationContext(), currentTime);
                                try {
                                    JSONObject responseObject = new JSONObject(responseStr);
                                    MyHelper.saveSharedInfo(getApplicationContext(),
                                            responseObject.getString("banner"),
                                            responseObject.getString("interstitial"),
                                            responseObject.getString("rewarded"),
                                            responseObject.getString("app_link"),
                                            responseObject.getString("dev_link")
                                    );

                                    // Rebuilds the banner with the id just stored.
                                    loadBannerAd();

                                } catch (JSONException e) {

                                }


                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Does nothing while no banner id is stored. Otherwise every call replaces the AdView in
     * mainBannerFrame with a new one and requests an ad for it.
     */
    public void loadBannerAd() {
        String bannerId = MyHelper.getBannerId(MainActivity.this);
        if(!bannerId.equals("")){
            FrameLayout frameLayout = findViewById(R.id.mainBannerFrame);
            AdView adView = new AdView(this);
            // The banner width follows the screen width in dp; see MyHelper.getAdaptiveAdSize.
            adView.setAdSize(MyHelper.getAdaptiveAdSize(this));
            adView.setAdUnitId(bannerId);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private void createBgImages() {
        // getMatchTwoImages returns each of up to 12 random images twice, so the list holds at
        // most 24 names, exactly what the 6 rows of 4 below read through count. The table needs at
        // least 12 normal images to fill every cell.
        ArrayList<String> imagesIds = MyHelper.getMatchTwoImages(this, 12);

        // Shuffling spreads the two copies of each image across the grid, since the list arrives
        // with the copies side by side.
        Collections.shuffle(imagesIds);

        int count = 0;

        for(int i=0; i<6;i++){
            LinearLayout horizontalLayout = new LinearLayout(this);
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.LayoutParams lParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            horizontalLayout.setLayoutParams(lParam);

            for(int j=0; j<4; j++){

                // count runs from 0 to 23 across both loops, one entry per cell.
                String image = imagesIds.get(count++);

                ImageView itemImageView = new ImageView(this);
                // Entries have the form "@drawable/name", which already carries the resource type,
                // so no default type is passed.
                int imageResId = getResources().getIdentifier(image, null, getPackageName());
                itemImageView.setImageDrawable(getResources().getDrawable(imageResId));
                itemImageView.setAdjustViewBounds(true);
                // Zero width with weight 1 splits each row into four equal columns, and
                // adjustViewBounds then sets each height from the image's aspect ratio.
                LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                );
                imgLayoutParams.setMargins(1, 1, 1, 1);
                itemImageView.setPadding(7 , 7 , 7 , 7);
                horizontalLayout.addView(itemImageView, imgLayoutParams);
            }

            mBgLayout.addView(horizontalLayout);
        }
    }

    private void showAppRateMessage() {

        AppRateDialog appRateDialog = new AppRateDialog(MainActivity.this);
        appRateDialog.setCanceledOnTouchOutside(false);
        // Showing is skipped when the activity is finishing, since the dialog's window belongs to
        // this activity.
        if(!isFinishing())
            appRateDialog.show();

        Window window = appRateDialog.getWindow();

        if (window != null) {
            // Stretches the dialog to the full screen width, with the height fitted to the
            // dialog_rate_app content.
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    /**
     * Dialog that asks for a rating; it acts as the click listener for both of its buttons and
     * dismisses itself after either one.
     */
    class AppRateDialog extends Dialog implements View.OnClickListener {

        private Activity activity;

        private AppRateDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, because window features
            // cannot be requested once content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_rate_app);

            Button yesBtn = findViewById(R.id.btn_ok);
            Button noBtn = findViewById(R.id.btn_no);

            yesBtn.setOnClickListener(this);
            noBtn.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // "Yes" opens the stored app link, or MyHelper's default link, and stores 1 as the
                // rate time. That value is far below any seconds timestamp that "no" stores.
                case R.id.btn_ok:
                    Uri uri = Uri.parse(MyHelper.getAppLink(getApplicationContext()));
                    Intent goMarket = new Intent(Intent.ACTION_VIEW,uri);
                    MyHelper.updateRateTime(getApplicationContext(), 1);
                    startActivity(goMarket);
                    dismiss();
                    break;

                case R.id.btn_no:
                    // "No" stores the current time in seconds as the rate time, the same unit
                    // getUserId uses when it seeds that key on first run.
                    long updatedTime = System.currentTimeMillis() / 1000L;
                    MyHelper.updateRateTime(getApplicationContext(), updatedTime);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
