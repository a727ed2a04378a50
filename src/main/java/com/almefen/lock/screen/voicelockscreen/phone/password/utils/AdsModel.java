/*
 * Public fields plus a no-argument constructor, the shape Gson fills by field name; fields absent
 * from the JSON stay null.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.utils;

/**
 * One promo entry of the "data_mbcp" list, filled from the database through Gson.
 */
public class AdsModel {
    public String name;
    public String imgurl;
    public String playurl;

    public AdsModel() {
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPlayurl() {
        return playurl;
    }
}
