/*
 * Supplies one list row per Game using the platform's two-line item layout, with the name on top
 * and the description below. When the list passes back an earlier row, that row is reused and only
 * its two texts are set again.
 */
package com.fendano.fruitspitcurematch.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the more games list: the game's name over its description.
 */
public class AdapterGame extends ArrayAdapter<Game> {

    /**
     * getView below inflates every row itself, so the base adapter is handed 0 as its layout id.
     */
    public AdapterGame(Context context, ArrayList<Game> games) {
        super(context, 0, games);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row already holds simple_list_item_2, so only a fresh row is inflated, with
        // attachToRoot false so that the ListView adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Game game = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(game.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(game.getDescription());
        return convertView;
    }
}
