/*
 * Holds one game of the more games list in fields set once by the constructor. Only name,
 * description and url can be read back: AdapterGame shows the first two, and MoreGamesTest expects
 * a tap on a row to open the url.
 */
package com.fendano.fruitspitcurematch.classes;

/**
 * One entry of the more games list sent by the server.
 */
public class Game {
    private int id;
    private String name;
    private String description;
    private String url;
    private String image;
    private String type;

    public Game(int id, String name, String description, String url, String image, String type) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.url = url;
        this.image = image;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
