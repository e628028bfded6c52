/*
 * Carries the settings for one image load: target view, URL, size code, placeholder and error
 * images, listener, scale mode, option suffix, corner rounding and load priority. Callers create a
 * Builder with the view and URL, chain setters in any order, then call build(). A later call to
 * the same setter replaces the earlier value. build() copies every builder field into public
 * fields of a new ImageRequest. Nothing is validated or combined here: size and option stay
 * separate strings, and whoever consumes the request decides how to use them.
 */
package com.evtavik.google.tv.common.imageloader;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImageRequest {

    /**
     * Allowed values for the int type field. With SOURCE retention the annotation is not kept in
     * compiled classes, so nothing checks that a caller passes one of these.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
        int POSTER                = 1;
        int IGS                   = 2;
    }

    /**
     * Size codes written as width, underscore, height, the same form setSize(int, int) produces;
     * for example setSize(248, 354) yields DEFAULT. Several names share one code, such as
     * POSTER_NORMAL, VOD_SCENE_VERTICAL_248_356 and LIVE_SUGGEST_POSTER_V.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SIZE {
        String DEFAULT = "248_354";
        String FULL_UI = "1921_1080";
        String PREVIEW_INSIDE_THUMBNAIL = "218_218";
        String POSTER_NORMAL = "248_356";
        String TVAPP_ICON = "320_180";
        String SYNOPSIS_TITLE = "486_162";
        String VOD_NEXT_PLAY_H = "366_206";
        String VOD_NEXT_FAST_CHANNEL_THUMNAIL = "382_262";
        String VOD_SCENE_HORIZONTAL_382_214 = "382_214";
        String VOD_SCENE_VERTICAL_248_356 = "248_356";
        String VOD_BANNER = "355_173";
        String LIVE_SUGGEST_POSTER_H = "382_262";
        String LIVE_SUGGEST_POSTER_V = "248_356";
        String KIDS_VOD_SECTION_REPEAT_H = "306_172";
        String WING_LIVE_POSTER = "306_172";
        String PLAYBAR_SCENE_THUMBNAIL = "366_206";
        String PLAYBAR_FAST_CH_THUMBNAIL = "237_340";
        /**
         * This code, CONTENT_GROUP and DOCKMENU_DEF_ICON already end with the same text as
         * OPTION.BG_ALPHA, so that suffix is part of the size string itself.
         */
        String PLAYBAR_FAST_CH_GENRE = "147_52_A20";
        String CONTENT_GROUP = "84_33_A20";
        String NLU_LIVE_POSTER = "422_238";
        //AI HL
        String INSIDE_SHOPPING_THUMBNAIL = "220_220";
        String INSIDE_APPEAR_SCENE_THUMBNAIL = "166_166";
        String INSIDE_APPEAR_SCENE_CONTINUE_THUMBNAIL = "80_80";
        String INSIDE_INTRO_THUMBNAIL = "100_100";
        String INSIDE_NOW_THUMBNAIL = "78_78";
        String INSIDE_PERSON_THUMBNAIL = "144_144";
        String AI_HIGHLIGHT_THUMBNAIL = "516_290";
        String NLU_VOD_POSTER = "226_322";
        String NLU_VOD_LAND_POSTER = "422_238";
        String COOKIE_TRIGGER_THUMBNAIL = "298_167";
        String BTV_CONNECT_BANNER = "1920_290";
        String VOD_AD_TRIGGER_IMAGE = "192_192";
        String PROFILE_IMAGE = "115_115";
        String ADD_NICKNAME_PROFILE = "120_120";
        String DOCKMENU_ICON = "128_128";
        String SMART_NOTICE_FULL_IMAGE = "574_322";
        String DOCKMENU_DEF_ICON = "48_48_A20";

    }

    /**
     * Suffix strings meant for the option field; the builder default is the empty string, meaning
     * no suffix.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OPTION {
        String BLUR     = "_B20";
        String BG_ALPHA = "_A20";
    }

    /**
     * How the loaded image is fitted into the view; the builder defaults to FIT_CENTER. The radius
     * and roundedCorners fields are set independently of the choice made here.
     */
    public enum eScaleType {
        FIT_CENTER,
        CENTER_CROP,
        CIRCLE_CROP,
        RADIUS_CROP
    }

    /**
     * Public and non-final, so code holding a request can change any value after build().
     */
    public View                 view;
    public String               url;
    public int                  type;
    public String               size;
    public int                  defaultResId;
    public Drawable             defaultDrawable;
    public int                  errResId;
    public Drawable             errDrawable;
    public Object               listener;
    public ImageRequest.eScaleType   scaleType;
    public String option;
    public int radius;
    /**
     * Stays null unless setPriority is called, because the Builder constructor does not set it.
     */
    public Priority priority;
    public GranularRoundedCorners roundedCorners;

    /**
     * Copies every builder field one by one; a field added to Builder must also be copied here or
     * it is dropped.
     */
    public ImageRequest(Builder builder) {
        this.view            = builder.view;
        this.url             = builder.url;
        this.type            = builder.type;
        this.size            = builder.size;
        this.defaultResId    = builder.defaultResId;
        this.defaultDrawable = builder.defaultDrawable;
        this.errResId        = builder.errResId;
        this.errDrawable     = builder.errDrawable;
        this.listener        = builder.listener;
        this.scaleType       = builder.scaleType;
        this.option          = builder.option;
        this.radius = builder.radius;
        this.priority = builder.priority;
        this.roundedCorners = builder.roundedCorners;
    }


    /**
     * view and url are fixed at construction. type, option, radius and priority are public, so
     * they can also be assigned directly without their setters.
     */
    @SuppressWarnings("WeakerAccess")
    public static class Builder {
        private final View               view;
        private final String             url;
        public int                 type;
        private String             size;
        private int                defaultResId;
        private Drawable           defaultDrawable;
        private int                errResId;
        private Drawable           errDrawable;
        private Object             listener;
        private ImageRequest.eScaleType scaleType;
        public String option;
        public int radius;
        public Priority priority;
        private GranularRoundedCorners roundedCorners;

        /**
         * Starts with POSTER type, DEFAULT size, FIT_CENTER, an empty option, zero radius and zero
         * resource ids; the drawables, listener and corners start as null.
         */
        public Builder(View view, String url) {
            this.view            = view;
            this.url             = url;
            this.type            = TYPE.POSTER;
            this.size            = SIZE.DEFAULT;
            this.defaultResId    = 0;
            this.defaultDrawable = null;
            this.errResId        = 0;
            this.errDrawable     = null;
            this.listener        = null;
            this.scaleType       = eScaleType.FIT_CENTER;
            this.option          = "";
            radius = 0;
            this.roundedCorners = null;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Builds the size code from the two numbers, so setSize(382, 214) gives "382_214"; no
         * option suffix is added.
         */
        public Builder setSize(int width, int height) {
            this.size = width + "_" + height;
            return this;
        }

        public Builder setSize(String size) {
            this.size = size;
            return this;
        }

        public Builder setDefaultResourceId(int resId) {
            this.defaultResId = resId;
            return this;
        }

        public Builder setDefaultDrawable(Drawable drawable) {
            this.defaultDrawable = drawable;
            return this;
        }

        /**
         * Resolves the Res.Image to a Drawable at once through Res.getDrawable with the STBGlobal
         * instance, so the lookup happens when this setter runs, not when the request is used.
         */
        public Builder setDefaultDrawable(Res.Image image) {
            Drawable drawable = Res.getDrawable(STBGlobal.getInstance(), image);
            this.defaultDrawable = drawable;
            return this;
        }

        public Builder setErrorResourceId(int resId) {
            this.errResId = resId;
            return this;
        }

        /**
         * The only setter for errDrawable. Like setDefaultDrawable(Res.Image), it resolves the
         * drawable immediately.
         */
        public Builder setErrorDrawable(Res.Image image) {
            Drawable drawable = Res.getDrawable(STBGlobal.getInstance(), image);
            this.errDrawable = drawable;
            return this;
        }

        /**
         * Typed as Object, so any listener is accepted and the consumer must know what type to
         * cast it to.
         */
        public Builder setListener(Object listener) {
            this.listener = listener;
            return this;
        }

        public Builder setScaleType(eScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setOption(String option) {
            this.option = option;
            return this;

        }

        public Builder setRoundedCorners(GranularRoundedCorners roundedCorners) {
            this.roundedCorners = roundedCorners;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Each call makes a new ImageRequest from the current builder state, so one builder can
         * produce several requests.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
