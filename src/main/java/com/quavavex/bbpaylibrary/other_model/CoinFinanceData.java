/*
 * Holds one text record: an int id and seven string fields, each with a plain getter and setter
 * and no checks. Unset strings read as null and an unset id reads as 0.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * @describe: class description:Coin investing data information
 */

public class CoinFinanceData {

    /**
     * The four dj-prefixed fields are independent strings. Nothing here parses or validates them.
     */
    private String djDk;
    private String djMm;
    private String djYh;
    private String djZj;
    /**
     * id is a primitive int, so an object never given an id returns 0 rather than null.
     */
    private int id;
    private String jsSm;
    private String name;
    private String title;

    public String getDjDk() {
        return djDk;
    }

    public void setDjDk(String djDk) {
        this.djDk = djDk;
    }

    public String getDjMm() {
        return djMm;
    }

    public void setDjMm(String djMm) {
        this.djMm = djMm;
    }

    public String getDjYh() {
        return djYh;
    }

    public void setDjYh(String djYh) {
        this.djYh = djYh;
    }

    public String getDjZj() {
        return djZj;
    }

    public void setDjZj(String djZj) {
        this.djZj = djZj;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * jsSm, name and title match the fields of CoinIntroduce, but getName here returns name, while
     * CoinIntroduce.getName returns title.
     */
    public String getJsSm() {
        return jsSm;
    }

    public void setJsSm(String jsSm) {
        this.jsSm = jsSm;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
