package com.fendano.fruitspitcurematch.classes;

/**
 * One row of the ads table, as MyHelper.getAd fills it.
 */
public class MyAd {
    public int show_ad;
    public String image;
    public String url;
    public String adText;
}
