/*
 * Holds one post's vote state as string flags plus the post id; setPositive and setNegative only
 * ever mark their flag "1" and never clear the other one.
 */
package com.fenvitec.tpimageapplibrary.model;

public class VoteItem {

    private String positive;
    private String negative;
    private final String id;

    public VoteItem(String id, String positive, String negative) {
        this.positive = positive;
        this.negative = negative;
        this.id = id;
    }

    public String getPositive() {
        return positive;
    }

    public String getNegative() {
        return negative;
    }

    public String getId() {
        return id;
    }

    public void setPositive() {
        this.positive = "1";
    }

    public void setNegative() {
        this.negative = "1";
    }
}
