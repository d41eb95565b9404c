package com.fendano.fruitspitcurematch.classes;

import android.widget.ImageView;

/**
 * One real tile of the game grid. ActivityPlayGame reads and writes the fields directly.
 */
public class MyImage {
    public String name;
    public ImageView imageView;
    public int index;
    public boolean disabled;
    /**
     * 1 once the tile is part of a matched group, else 0.
     */
    public int answered = 0;
}
