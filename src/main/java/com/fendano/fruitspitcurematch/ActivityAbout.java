/*
 * Displays the activity_about layout when the activity is created, with no other behaviour or
 * state.
 */
package com.fendano.fruitspitcurematch;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
