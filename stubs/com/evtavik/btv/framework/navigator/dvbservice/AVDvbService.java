/*
 * Stand-in for the BTV framework's AV channel (a DVB service). Plain Parcelable data, built by the DvbSIService
 * stand-in from stubs/data/framework/framework.json; members are those the app calls.
 */
package com.evtavik.btv.framework.navigator.dvbservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AVDvbService implements Parcelable {
    private int sid;
    private int ch;
    private int subChannel;
    private String name;
    private String channelCallsign;
    private int channelType;
    private int genre;
    private int category;
    private int runningStatus;
    private int rating;
    private int res;
    private int localAreaCode;
    private boolean pay;
    private int sample;
    private String imagePath;
    private String channelUri;
    private String signLangVideoUrl;
    private int ppid;
    private int ocPid;
    private ArrayList<String> product = new ArrayList<>();
    private ArrayList<ElementaryStream> elementaryStreamList = new ArrayList<>();

    /** A placeholder for a channel that the list does not hold; the app fills its id, number and name. */
    public AVDvbService() {}

    public AVDvbService(int sid, int ch, int subChannel, String name, int channelType, int genre, int category,
                        int rating, int res, boolean pay, int sample, String channelUri, String signLangVideoUrl,
                        ArrayList<String> product) {
        this.sid = sid;
        this.ch = ch;
        this.subChannel = subChannel;
        this.name = name;
        this.channelCallsign = name;
        this.channelType = channelType;
        this.genre = genre;
        this.category = category;
        this.runningStatus = 4; // running
        this.rating = rating;
        this.res = res;
        this.pay = pay;
        this.sample = sample;
        this.imagePath = "";
        this.channelUri = channelUri;
        this.signLangVideoUrl = signLangVideoUrl;
        this.ppid = 0x100 + sid;
        this.ocPid = 0;
        this.product = product;
        elementaryStreamList.add(new ElementaryStream(2, 0x200 + sid));  // video
        elementaryStreamList.add(new ElementaryStream(15, 0x300 + sid)); // audio
    }

    protected AVDvbService(Parcel in) {
        sid = in.readInt();
        ch = in.readInt();
        subChannel = in.readInt();
        name = in.readString();
        channelCallsign = in.readString();
        channelType = in.readInt();
        genre = in.readInt();
        category = in.readInt();
        runningStatus = in.readInt();
        rating = in.readInt();
        res = in.readInt();
        localAreaCode = in.readInt();
        pay = in.readInt() != 0;
        sample = in.readInt();
        imagePath = in.readString();
        channelUri = in.readString();
        signLangVideoUrl = in.readString();
        ppid = in.readInt();
        ocPid = in.readInt();
        product = in.createStringArrayList();
        elementaryStreamList = in.createTypedArrayList(ElementaryStream.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeInt(ch);
        dest.writeInt(subChannel);
        dest.writeString(name);
        dest.writeString(channelCallsign);
        dest.writeInt(channelType);
        dest.writeInt(genre);
        dest.writeInt(category);
        dest.writeInt(runningStatus);
        dest.writeInt(rating);
        dest.writeInt(res);
        dest.writeInt(localAreaCode);
        dest.writeInt(pay ? 1 : 0);
        dest.writeInt(sample);
        dest.writeString(imagePath);
        dest.writeString(channelUri);
        dest.writeString(signLangVideoUrl);
        dest.writeInt(ppid);
        dest.writeInt(ocPid);
        dest.writeStringList(product);
        dest.writeTypedList(elementaryStreamList);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<AVDvbService> CREATOR = new Creator<AVDvbService>() {
        @Override
        public AVDvbService createFromParcel(Parcel in) { return new AVDvbService(in); }

        @Override
        public AVDvbService[] newArray(int size) { return new AVDvbService[size]; }
    };

    public int getSid() { return sid; }
    public void setSid(int sid) { this.sid = sid; }
    public int getCh() { return ch; }
    public void setCh(int ch) { this.ch = ch; }
    public int getSubChannel() { return subChannel; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getChannelCallsign() { return channelCallsign; }
    public int getChannelType() { return channelType; }
    public int getGenre() { return genre; }
    public int getCategory() { return category; }
    public int getRunningStatus() { return runningStatus; }
    public int getRating() { return rating; }
    public int getRes() { return res; }
    public int getLocalAreaCode() { return localAreaCode; }
    public boolean isPay() { return pay; }
    public int getSample() { return sample; }
    public String getImagePath() { return imagePath; }
    public String getChannelUri() { return channelUri; }
    public String getSignLangVideoUrl() { return signLangVideoUrl; }
    public int getPpid() { return ppid; }
    public int getOcPid() { return ocPid; }
    public ArrayList<String> getProduct() { return product; }
    public ArrayList<ElementaryStream> getElementaryStreamList() { return elementaryStreamList; }
}
