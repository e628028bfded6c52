/*
 * Stand-in for the BTV framework's AV programme (an EPG event of one channel). Start and end are Dates; the
 * year/month/day/time getters give the same instants in the local time zone; duration is in seconds.
 */
package com.evtavik.btv.framework.navigator.program;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AVProgram implements Parcelable {
    private int programId;
    private int channelId;
    private String name;
    private String description;
    private String imagePath;
    private String director;
    private String actors;
    private String vodId;
    private String price;
    private long start;
    private long end;
    private int contentNibble1;
    private int contentNibble2;
    private int contentUserNibble1;
    private int contentUserNibble2;
    private int runningStatus;
    private int rating;
    private int audioType;
    private int resolution;
    private boolean caption;
    private boolean dolbyAudio;
    private boolean dvs;
    private boolean signLang;
    private ArrayList<AVProgramLinkInfo> linkInfo = new ArrayList<>();

    /** A blank programme, for a channel with none in the time asked for. */
    public AVProgram() {}

    public AVProgram(int programId, int channelId, String name, String description, long start, long end, int genre,
                     int rating, int resolution, boolean caption, boolean dolbyAudio, boolean dvs, boolean signLang,
                     String vodId) {
        this.programId = programId;
        this.channelId = channelId;
        this.name = name;
        this.description = description;
        this.imagePath = "";
        this.director = "";
        this.actors = "";
        this.vodId = vodId;
        this.price = "0";
        this.start = start;
        this.end = end;
        this.contentNibble1 = genre;
        this.rating = rating;
        this.resolution = resolution;
        this.caption = caption;
        this.dolbyAudio = dolbyAudio;
        this.dvs = dvs;
        this.signLang = signLang;
        long now = System.currentTimeMillis();
        this.runningStatus = start <= now && now < end ? 4 : 1; // running : not yet running
    }

    protected AVProgram(Parcel in) {
        programId = in.readInt();
        channelId = in.readInt();
        name = in.readString();
        description = in.readString();
        imagePath = in.readString();
        director = in.readString();
        actors = in.readString();
        vodId = in.readString();
        price = in.readString();
        start = in.readLong();
        end = in.readLong();
        contentNibble1 = in.readInt();
        contentNibble2 = in.readInt();
        contentUserNibble1 = in.readInt();
        contentUserNibble2 = in.readInt();
        runningStatus = in.readInt();
        rating = in.readInt();
        audioType = in.readInt();
        resolution = in.readInt();
        caption = in.readInt() != 0;
        dolbyAudio = in.readInt() != 0;
        dvs = in.readInt() != 0;
        signLang = in.readInt() != 0;
        linkInfo = in.createTypedArrayList(AVProgramLinkInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(programId);
        dest.writeInt(channelId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(imagePath);
        dest.writeString(director);
        dest.writeString(actors);
        dest.writeString(vodId);
        dest.writeString(price);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeInt(contentNibble1);
        dest.writeInt(contentNibble2);
        dest.writeInt(contentUserNibble1);
        dest.writeInt(contentUserNibble2);
        dest.writeInt(runningStatus);
        dest.writeInt(rating);
        dest.writeInt(audioType);
        dest.writeInt(resolution);
        dest.writeInt(caption ? 1 : 0);
        dest.writeInt(dolbyAudio ? 1 : 0);
        dest.writeInt(dvs ? 1 : 0);
        dest.writeInt(signLang ? 1 : 0);
        dest.writeTypedList(linkInfo);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<AVProgram> CREATOR = new Creator<AVProgram>() {
        @Override
        public AVProgram createFromParcel(Parcel in) { return new AVProgram(in); }

        @Override
        public AVProgram[] newArray(int size) { return new AVProgram[size]; }
    };

    private static int field(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return field == Calendar.MONTH ? c.get(field) + 1 : c.get(field);
    }

    private static String time(long time) { return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(time)); }

    public int getProgramId() { return programId; }
    public int getChannelId() { return channelId; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getImagePath() { return imagePath; }
    public String getDirector() { return director; }
    public String getActors() { return actors; }
    public String getVodId() { return vodId; }
    public String getPrice() { return price; }
    public Date getStartDate() { return new Date(start); }
    public Date getEndDate() { return new Date(end); }
    public int getStartYear() { return field(start, Calendar.YEAR); }
    public int getStartMonth() { return field(start, Calendar.MONTH); }
    public int getStartDay() { return field(start, Calendar.DAY_OF_MONTH); }
    public String getStartTime() { return time(start); }
    public int getEndYear() { return field(end, Calendar.YEAR); }
    public int getEndMonth() { return field(end, Calendar.MONTH); }
    public int getEndDay() { return field(end, Calendar.DAY_OF_MONTH); }
    public String getEndTime() { return time(end); }
    public int getDuration() { return (int) ((end - start) / 1000); }
    public int getContentNibble1() { return contentNibble1; }
    public int getContentNibble2() { return contentNibble2; }
    public int getContentUserNibble1() { return contentUserNibble1; }
    public int getContentUserNibble2() { return contentUserNibble2; }
    public int getRunningStatus() { return runningStatus; }
    public int getRating() { return rating; }
    public int getAVProgramAudioType() { return audioType; }
    public int getResolution() { return resolution; }
    public boolean isCaption() { return caption; }
    public boolean isDolbyAudio() { return dolbyAudio; }
    public boolean isDvs() { return dvs; }
    public boolean isSignLangOn() { return signLang; }
    public ArrayList<AVProgramLinkInfo> getAVProgramLinkInfo() { return linkInfo; }
}
