/*
 * Describes one merchant the user can pick for a recharge or withdrawal: its id, display name, a
 * score text and the payment type flag. It is plain data with getters and setters only.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * A merchant offered for a recharge or withdrawal; type 1 = bank card, else Alipay.
 */
public class CloudshopListBean {

    private int id;
    private String name;
    /**
     * The score is kept as a String, so any numeric use must parse it first.
     */
    private String score;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
