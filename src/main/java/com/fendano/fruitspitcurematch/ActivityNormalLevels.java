/*
 * Shows the normal-mode level lists for six level types, each built from rows of the levels table
 * in the bundled SQLite database; tapping an unlocked row starts ActivityPlayGame with the mode,
 * type and level as extras. onCreate loads the banner ad, builds a background grid of shuffled
 * images and fills each list through createLevel. It then brings into view the list holding the
 * highest unlocked level, wires each header button to its how-to-play dialog and may show a rate
 * prompt. onRestart rebuilds the lists so progress made in a game shows on return.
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

public class ActivityNormalLevels extends AppCompatActivity {
	
	/**
	 * Receives the rows of images built by createBgImages.
	 */
	private LinearLayout mBgLayout;
	/**
	 * Each of these six containers is emptied and refilled by createLevel with the level rows of
	 * one type.
	 */
	private LinearLayout mMatch2Layout;
	private LinearLayout mMatch3Layout;
	private LinearLayout mMirror2Layout;
	private LinearLayout mMirror3Layout;
	private LinearLayout mMatch4Layout;
	private LinearLayout mMirror4Layout;
	/**
	 * Header buttons; each opens the how-to-play dialog for its type rather than a level.
	 */
	private TextView mMatch2Btn;
	private TextView mMatch3Btn;
	private TextView mMirror2Btn;
	private TextView mMirror3Btn;
	private TextView mMatch4Btn;
	private TextView mMirror4Btn;

	// User Id
	private long mUserId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levels_normal);

		getSupportActionBar().hide();

		// Load Banner Ad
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
		
		// The type strings here must match the level_type values stored in the table, or the
		// container stays empty.
		createLevel(mMatch2Layout, "normal", "match2");
		createLevel(mMatch3Layout, "normal", "match3");
		createLevel(mMirror2Layout, "normal", "mirror2");
		createLevel(mMirror3Layout, "normal", "mirror3");
		createLevel(mMatch4Layout, "normal", "match4");
		createLevel(mMirror4Layout, "normal", "mirror4");
		
		//Get Last Level Info
		String lastType = "";
		AssetsDBHelper dbHelper = new AssetsDBHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Picks the unlocked row with the highest level number across all normal types; if no row
		// matches, lastType stays empty and no list is brought into focus.
		String sql = "SELECT * FROM levels WHERE level_mode='normal' AND current_level=1 ORDER BY level DESC LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				lastType = cursor.getString(cursor.getColumnIndex("level_type"));
				cursor.getInt(cursor.getColumnIndex("level"));
			}
		} finally {
			cursor.close();
			dbHelper.close();
		}
		if (lastType.equals("match2")) {
			// Asking the parent to focus this container lets a scrolling parent move the list of
			// the last unlocked type into view.
			mMatch2Layout.getParent().requestChildFocus(mMatch2Layout, mMatch2Layout);
		} else if (lastType.equals("match3")) {
			mMatch3Layout.getParent().requestChildFocus(mMatch3Layout, mMatch3Layout);
		} else if (lastType.equals("mirror2")) {
			mMirror2Layout.getParent().requestChildFocus(mMirror2Layout, mMirror2Layout);
		} else if (lastType.equals("mirror3")) {
			mMirror3Layout.getParent().requestChildFocus(mMirror3Layout, mMirror3Layout);
		} else if (lastType.equals("match4")) {
			mMatch4Layout.getParent().requestChildFocus(mMatch4Layout, mMatch4Layout);
		} else if (lastType.equals("mirror4")) {
			mMirror4Layout.getParent().requestChildFocus(mMirror4Layout, mMirror4Layout);
		}
		
		// Each listener only opens the matching instructions dialog; the level rows carry their
		// own listeners set in createLevel.
		mMatch2Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMatch2Dialog();
			}
		});
		mMatch3Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMatch3Dialog();
			}
		});
		mMatch4Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMatch4Dialog();
			}
		});
		mMirror2Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMirror2Dialog();
			}
		});
		mMirror3Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMirror3Dialog();
			}
		});
		mMirror4Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMirror4Dialog();
			}
		});

		// Check if user not rate app
		long currentTime = System.currentTimeMillis() / 1000;
		// Times are in seconds; the stored rate time is either 1, written when the user chose to
		// rate, or the second the user declined.
		long rateTime = currentTime - MyHelper.getRateTime(this);
		long appUseTime = currentTime - MyHelper.getAppUseTime(this);
        // Shows the prompt only if at least 172800 s (two days) have passed since the last
        // decline, the user has not chosen to rate, and more than 420 s have passed since the
        // stored app-use time; for example, a decline at T brings the prompt back from T+172800
        // on.
        if ((rateTime >= 86400*2) && (MyHelper.getRateTime(this) != 1) && (appUseTime > 60*7)) {
			showAppRateMessage();
		}

	}

	/**
	 * Every caller passes fixed literal mode and type values, which are placed inside the SQL
	 * quotes, and rows come back ordered by level.
	 */
	private void createLevel(LinearLayout layout, final String levelMode, final String levelType){
		AssetsDBHelper dbHelper = new AssetsDBHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "SELECT * FROM levels WHERE level_mode='" + levelMode + "' AND level_type='" + levelType + "' ORDER BY level ";
		final Cursor cursor = db.rawQuery(sql, null);
		try {
			// Clearing first means the calls from onRestart replace the rows instead of appending
			// a second copy.
			layout.removeAllViews();
			while (cursor.moveToNext()) {
				final TextView text = new TextView(this);
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				textParams.leftMargin = 1;
				textParams.rightMargin = 1;
				textParams.topMargin = 10;
				textParams.bottomMargin = 1;
				text.setPadding(20, 7, 20, 7);
				long completeTime = cursor.getInt(cursor.getColumnIndex("complete_time"));
				String completeTimeMessage = "";
				String lvlMessage = " " + getString(R.string.level) + " " + cursor.getInt(cursor.getColumnIndex("level")) + " ";
				// A nonzero complete_time adds a time suffix; level 3 with complete_time 42 reads
				// " <level> 3 - 42 <s> " using the two string resources.
				if (completeTime > 0) {
					// Complete Time Text
					completeTimeMessage += " - ";
					completeTimeMessage += cursor.getInt(cursor.getColumnIndex("complete_time"));
					completeTimeMessage += " " + getString(R.string.s) + " ";
					lvlMessage += completeTimeMessage;
				}
				text.setText(lvlMessage);
				// Captured as final so the click listener below uses the lock state read when the
				// row was built; onRestart rebuilds rows to refresh it.
				final int current_level = cursor.getInt(cursor.getColumnIndex("current_level"));
				if (current_level == 1) {
					// setBackground exists only from API 16, so older versions fall back to
					// setBackgroundDrawable.
					if (MyHelper.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
						text.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.level_tiffany));
					} else {
						text.setBackground(ContextCompat.getDrawable(this, R.drawable.level_tiffany));
					}
					// Only unlocked rows get white text; locked rows keep the default color on the
					// plain drawable.
					text.setTextColor(getResources().getColor(R.color.white));
				} else {
					if (MyHelper.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
						text.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.level_normal));
					} else {
						text.setBackground(ContextCompat.getDrawable(this, R.drawable.level_normal));
					}
				}
				final int level = cursor.getInt(cursor.getColumnIndex("level"));
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only a value of 0 blocks the row; any other value starts the game.
						if (current_level == 0) {
							Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.complete_the_previous_level_first), Toast.LENGTH_SHORT);
							toast.show();
						} else {
							// send level to play game activity
							Intent intent = new Intent(ActivityNormalLevels.this, ActivityPlayGame.class);
							intent.putExtra("level_mode", levelMode);
							intent.putExtra("level_type", levelType);
							intent.putExtra("level", level);
							startActivity(intent);
							// Replaces the default transition with the enter and exit animations,
							// so it follows startActivity directly.
							overridePendingTransition(R.anim.enter, R.anim.exit);
						}
					}
				});
				layout.addView(text, textParams);
			}
		} finally {
			cursor.close();
			dbHelper.close();
		}
	}
	
	/**
	 * Only the six lists are rebuilt; the background grid and the scroll position set in onCreate
	 * are left as they are.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		
		createLevel(mMatch2Layout, "normal", "match2");
		createLevel(mMatch3Layout, "normal", "match3");
		createLevel(mMirror2Layout, "normal", "mirror2");
		createLevel(mMirror3Layout, "normal", "mirror3");
		createLevel(mMatch4Layout, "normal", "match4");
		createLevel(mMirror4Layout, "normal", "mirror4");
	}
	
	private void createBgImages(){
		// Asks for 3 * 4 = 12 names, but the loops below take 6 rows of 4, so the list must hold
		// at least 24 entries or get(i) throws.
		ArrayList<String> tempImageArr = MyHelper.getMatchTwoImages(this, 3 * 4);
		Collections.shuffle(tempImageArr);
		
		int i = 0;
		for (int j = 0; j < 6; ++j) {
			// line layout
			LinearLayout tempLayout = new LinearLayout(this);
			tempLayout.setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.LayoutParams tempParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tempLayout.setLayoutParams(tempParams);			
			// line images
			for (int k = 0; k < 4; ++k) {
				String imageName = tempImageArr.get(i);
				ImageView tempImage = new ImageView(this);
				// With a null type, imageName must carry its resource type itself; an unknown name
				// gives id 0.
				int id = getResources().getIdentifier(imageName, null, getPackageName());
				tempImage.setImageDrawable(getResources().getDrawable(id));
				tempImage.setAdjustViewBounds(true);
				// margins and padding
				LinearLayout.LayoutParams tempImageParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				tempImageParams.leftMargin = 1;
				tempImageParams.rightMargin = 1;
				tempImageParams.topMargin = 1;
				tempImageParams.bottomMargin = 1;
				tempImage.setPadding(7, 7, 7, 7);
				// add image to layout
				tempLayout.addView(tempImage, tempImageParams);
				i++;
			}
			// add line to layout
			mBgLayout.addView(tempLayout);
		}
	}
	
	// ----------------------------------------------------------------------
    // Match2 How dialog.
    class Match2HowDialog extends Dialog implements View.OnClickListener {
    	private Activity activity;
        private Match2HowDialog (Activity activity) {
            super(activity);
            this.activity = activity;
        }
    	@Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, since window features cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_match2);
            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }
    	@Override
    	public void onClick(View v) {
    		// Only the OK button is registered, so any click closes the dialog.
    		switch(v.getId()) {
    			case R.id.btn_ok :
    				dismiss();
    			break;
    		}
    	}
    }
    
    private void showMatch2Dialog(){
    	// Display message
		Match2HowDialog dialog = new Match2HowDialog(this);
		// The dialog closes only through its OK button, not by tapping outside it.
		dialog.setCanceledOnTouchOutside(false);
		// Skips showing when the activity is finishing, since a dialog cannot attach to a window
		// that is going away.
		if (!isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
	    if (window != null){
		  // Widens the dialog window to the full screen width, with height fitting its content.
		  window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    }
    }
    // ----------------------------------------------------------------------
    // Match3 How dialog.
    class Match3HowDialog extends Dialog implements View.OnClickListener {
    	/**
    	 * Same structure as Match2HowDialog, showing the match3 instructions layout.
    	 */
    	private Activity activity;
        private Match3HowDialog (Activity activity) {
            super(activity);
            this.activity = activity;
        }
    	@Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_match3);
            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }
    	@Override
    	public void onClick(View v) {
    		switch(v.getId()) {
    			case R.id.btn_ok :
    				dismiss();
    			break;
    		}
    	}
    }
    
    private void showMatch3Dialog(){
    	// Display message
		Match3HowDialog dialog = new Match3HowDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
	    if (window != null){
		  window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    }
    }
    // ----------------------------------------------------------------------
    // Match4 How dialog.
    class Match4HowDialog extends Dialog implements View.OnClickListener {
    	/**
    	 * Same structure as Match2HowDialog, showing the match4 instructions layout.
    	 */
    	private Activity activity;
        private Match4HowDialog (Activity activity) {
            super(activity);
            this.activity = activity;
        }
    	@Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_match4);
            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }
    	@Override
    	public void onClick(View v) {
    		switch(v.getId()) {
    			case R.id.btn_ok :
    				dismiss();
    			break;
    		}
    	}
    }
    
    private void showMatch4Dialog(){
    	// Display message
		Match4HowDialog dialog = new Match4HowDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
	    if (window != null){
		  window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    }
    }
    // ----------------------------------------------------------------------
    // Mirror2 How dialog.
    class Mirror2HowDialog extends Dialog implements View.OnClickListener {
    	/**
    	 * Same structure as Match2HowDialog, showing the mirror2 instructions layout.
    	 */
    	private Activity activity;
        private Mirror2HowDialog (Activity activity) {
            super(activity);
            this.activity = activity;
        }
    	@Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_mirror2);
            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }
    	@Override
    	public void onClick(View v) {
    		switch(v.getId()) {
    			case R.id.btn_ok :
    				dismiss();
    			break;
    		}
    	}
    }
    
    private void showMirror2Dialog(){
    	// Display message
		Mirror2HowDialog dialog = new Mirror2HowDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
	    if (window != null){
		  window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    }
    }
    // ----------------------------------------------------------------------
    // Mirror3 How dialog.
    class Mirror3HowDialog extends Dialog implements View.OnClickListener {
    	/**
    	 * Same structure as Match2HowDialog, showing the mirror3 instructions layout.
    	 */
    	private Activity activity;
        private Mirror3HowDialog (Activity activity) {
            super(activity);
            this.activity = activity;
        }
    	@Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_mirror3);
            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }
    	@Override
    	public void onClick(View v) {
    		switch(v.getId()) {
    			case R.id.btn_ok :
    				dismiss();
    			break;
    		}
    	}
    }
    
    private void showMirror3Dialog(){
    	// Display message
		Mirror3HowDialog dialog = new Mirror3HowDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
	    if (window != null){
		  window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    }
    }
    // ----------------------------------------------------------------------
    // Mirror4 How dialog.
    class Mirror4HowDialog extends Dialog implements View.OnClickListener {
    	/**
    	 * Same structure as Match2HowDialog, showing the mirror4 instructions layout.
    	 */
    	private Activity activity;
        private Mirror4HowDialog (Activity activity) {
            super(activity);
            this.activity = activity;
        }
    	@Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_how_mirror4);
            Button okBtn = findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(this);
        }
    	@Override
    	public void onClick(View v) {
    		switch(v.getId()) {
    			case R.id.btn_ok :
    				dismiss();
    			break;
    		}
    	}
    }
    
    private void showMirror4Dialog(){
    	// Display message
		Mirror4HowDialog dialog = new Mirror4HowDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
	    if (window != null){
		  window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    }
    }
    /**
     * Called from onCreate only when the rate-time check there passes.
     */
    private void showAppRateMessage(){
    	// Display message
		AppRateDialog dialog = new AppRateDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
	    if (window != null){
		  window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    }
    }
    
    // ----------------------------------------------------------------------
    // App rate dialog.
    class AppRateDialog extends Dialog implements View.OnClickListener {
    	
    	private Activity activity;
        private AppRateDialog (Activity activity) {
            super(activity);
            this.activity = activity;
        }
        
    	@Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout must contain both btn_ok and btn_no, since both are given this dialog as
            // listener.
            setContentView(R.layout.dialog_rate_app);
            
            Button okButton = findViewById(R.id.btn_ok);
            Button noButton = findViewById(R.id.btn_no);
            
            okButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
        }
    	
    	@Override
    	public void onClick(View v) {
    		switch(v.getId()) {
    	    	case R.id.btn_ok :
    	    		// Update Rate time
    	    		Uri uri = Uri.parse(MyHelper.getAppLink(getApplicationContext()));
    	    	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	    	    // Storing 1 marks the app as rated, so the check in onCreate no longer shows
    	    	    // the prompt.
    	    	    MyHelper.updateRateTime(getApplicationContext(), 1L);
    	    	    // Resolves to the activity's startActivity and opens the app link with
    	    	    // whatever app handles ACTION_VIEW for that URI.
    	    	    startActivity(intent);
    	    		dismiss();
    	    	break;
    	    	case R.id.btn_no :
    	    		long currentTime = System.currentTimeMillis() / 1000;
    	    		// Storing the current second restarts the two-day wait before the prompt can
    	    		// return.
    	    		MyHelper.updateRateTime(getApplicationContext(), currentTime);
    	    		dismiss();
    	    	break;
    	    }
    	}
    }
    
 // Banner Ad
 	public void loadBannerAd() {
 		// Get banner ad id
 		String normalBannerId = MyHelper.getBannerId(this);				
 		
 		// An empty banner id skips the ad, leaving normalBannerFrame empty; size and unit id are
 		// set before loadAd because the AdView needs both before loading.
 		if (!normalBannerId.equals("")) {
 			FrameLayout adFrame = findViewById(R.id.normalBannerFrame);
 			AdView adView = new AdView(this);
 			AdSize adSize = MyHelper.getAdaptiveAdSize(this);
			adView.setAdSize(adSize);
 			adView.setAdUnitId(normalBannerId);
 			adFrame.addView(adView);
  		    AdRequest adRequest = new AdRequest.Builder().build();
  		    adView.loadAd(adRequest);
 		}
 	}
 	
}
