package com.quavavex.bbpaylibrary.other_model;

import java.io.Serializable;

/**
 * @describe: class description:coin information
 */
public class CoinIntroduce implements Serializable {

    private int id;
    private String jsSm;
    private String name;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJsSm() {
        return jsSm;
    }

    public void setJsSm(String jsSm) {
        this.jsSm = jsSm;
    }

    // The symbol is stored in the "name" field, the display name in "title".
    public String getSymbol() {
        return name;
    }

    /**
     * setSymbol writes name, and getSymbol reads it, so the two must stay paired.
     */
    public void setSymbol(String name) {
        this.name = name;
    }

    public String getName() {
        return title;
    }

    /**
     * setName writes title, not name, so swapping them would mix up symbol and display name.
     */
    public void setName(String title) {
        this.title = title;
    }
}
