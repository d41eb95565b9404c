/*
 * Shows a list of games fetched from a server. onCreate sets up a ListView backed by AdapterGame
 * and, when the device is connected, calls getDataFromServer. That method posts the user id as a
 * multipart form through OkHttp and fills the adapter from the JSON "games" array. The wait
 * layout, with mMessage and the retry button, covers the list while loading or after a failure;
 * retry and refresh both run the request again. OkHttp callbacks arrive off the main thread, so
 * every view change goes through runOnUiThread.
 */
package com.fendano.fruitspitcurematch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fendano.fruitspitcurematch.classes.AdapterGame;
import com.fendano.fruitspitcurematch.classes.Game;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMoreGames extends AppCompatActivity  {
    /**
     * The server base comes from the games.server system property, with a built-in default;
     * requests are posted to this path under it.
     */
    private String mUrl = System.getProperty("games.server", "https://games.example") + "/games/moregames/";
    private long mUserId = 0;
    private AdapterGame mAdapter;
    private ArrayList<Game> mGames;
    private RelativeLayout mWaitLayout;
    private TextView mMessage;
    private Button mRetryBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_games);
        // Sent as the user_id form field with every request.
        mUserId = MyHelper.getUserId(this);
        mGames = new ArrayList<>();

        ListView listView = findViewById(R.id.list);
        // The adapter starts empty; rows appear only through addAll once a response has been
        // parsed.
        mAdapter = new AdapterGame(this, new ArrayList<>());
        listView.setAdapter(mAdapter);
        mWaitLayout = findViewById(R.id.waitLayout);
        mRetryBtn = findViewById(R.id.reTryBtn);
        mMessage = findViewById(R.id.message);
        mWaitLayout.setVisibility(View.GONE);
        mRetryBtn.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Game clickedGame = mAdapter.getItem(position);
                // Opens the game's url with any app that handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedGame.getUrl()));
                startActivity(i);
            }
        });

        // When offline, no request is started here; the message and the retry button wait for the
        // user to try again.
        if (MyHelper.isConnected(this)){
            //get online
            mWaitLayout.setVisibility(View.VISIBLE);
            getDataFromServer();

        }else {
            //offline
            mMessage.setText("No internet connection");
            mRetryBtn.setVisibility(View.VISIBLE);
            mWaitLayout.setVisibility(View.VISIBLE);
        }
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromServer();
            }
        });
    }
    /**
     * Resets the overlay to its loading state, then enqueues a POST. The callbacks later either
     * hide the overlay or show the error message and the retry button.
     */
    private void getDataFromServer(){
        mWaitLayout.setVisibility(View.VISIBLE);
        mRetryBtn.setVisibility(View.GONE);
        mMessage.setText("loading..");
        if (!MyHelper.isConnected(this)){
            mMessage.setText("No internet connection");
            mRetryBtn.setVisibility(View.VISIBLE);
            mWaitLayout.setVisibility(View.VISIBLE);
        }
        OkHttpClient client = new OkHttpClient();
        final MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", mUserId+"").build();
        Request request = new Request
                .Builder().post(body)
                .url(mUrl)
                .build();

        // enqueue returns at once and runs the call in the background; both callbacks run on an
        // OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //error
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMessage.setText("Something went wrong!");
                        mRetryBtn.setVisibility(View.VISIBLE);
                        mWaitLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //success
                final String responseStr = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWaitLayout.setVisibility(View.GONE);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(responseStr);
                        // Both lists are cleared so that a retry or a refresh replaces the
                        // previous games instead of appending to them.
                        mGames.clear();
                        mAdapter.clear();
                                JSONArray gamesJson = json.getJSONArray("games");
                                for(int i=0; i< gamesJson.length(); i++){
                                    JSONObject gamesObj = gamesJson.getJSONObject(i);
                                    // Every entry must have id, name, description, url and image.
                                    // A missing key throws a JSONException, which skips addAll, so
                                    // the adapter stays empty and the error message shows.
                                    Game game = new Game(gamesObj.getInt("id"),
                                            gamesObj.getString("name"),
                                            gamesObj.getString("description"),
                                            gamesObj.getString("url"),
                                            gamesObj.getString("image"),
                                            "games");
                                    mGames.add(game);

                                }
                        mAdapter.addAll(mGames);


                        } catch (JSONException e) {
                            mMessage.setText("Something went wrong!");
                            mRetryBtn.setVisibility(View.VISIBLE);
                            mWaitLayout.setVisibility(View.VISIBLE);
                        }




                    }
                });
            }
        });

    }

    /**
     * Public entry point that reruns the same request and rebuilds the list.
     */
    public void refresh(){
        getDataFromServer();
    }


}
