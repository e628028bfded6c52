/*
 * Holds one title string that is set at construction and read through getTitle or the public
 * field.
 */
package com.evtavik.google.tv.player.inside.home.child;

public class InsideFrontItem {

    public String mTitle;

    public InsideFrontItem(String title){
        this.mTitle = title;
    }

    public String getTitle(){
        return mTitle;
    }
}
