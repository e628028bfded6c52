/*
 * Plain data holder for one recommended content entry, every field a public string.
 */
package com.evtavik.google.tv.fullFragment.tvapp.data;

public class RecommendContentItem {
    public String watchId;
    public String imageUrl;
    public String title;
    public String count;
    public String writer;
    public String week;
}
