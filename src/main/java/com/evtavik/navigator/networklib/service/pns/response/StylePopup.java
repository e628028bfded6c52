/*
 * Holds one popup description in plain fields that mirror the "popup" object of the sample
 * IF-PNS-401 response, with inner classes for the style, image, poster and link parts. Nothing
 * here parses or checks values; every leaf field stays as text, and toString prints the nested
 * parts through their own toString for logging.
 */
package com.evtavik.navigator.networklib.service.pns.response;

public class StylePopup {

    public String s_type;
    public String c_style;
    /**
     * Nested style block; when it is absent the field stays null and toString prints "null" in its
     * place.
     */
    public PopupSTyle p_style;
    public String id;
    public String title;
    public String desc;
    public ImageInfo i_img_info;
    public PosterInfo poster_info;
    public String vass_id;
    public String service_id;
    public PosterLinkInfo link_info;
    /**
     * The sample IF-PNS-401 popup has no log_url key, so this field stays null unless the server
     * sends one.
     */
    public String log_url;

    @Override
    public String toString() {
        return "StylePopup{" +
                "s_type='" + s_type + '\'' +
                ", c_style='" + c_style + '\'' +
                ", p_style=" + p_style +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", i_img_info=" + i_img_info +
                ", poster_info=" + poster_info +
                ", vass_id='" + vass_id + '\'' +
                ", service_id='" + service_id + '\'' +
                ", link_info=" + link_info +
                ", log_url='" + log_url + '\'' +
                '}';
    }

    /**
     * Display settings of the popup; in the sample, timeout, blinktime and direct arrive as "0"
     * and closeable_yn as "n", all kept as strings and not converted here.
     */
    public class PopupSTyle {

        public String icon;
        public String timeout;
        public String blinktime;
        public String direct;
        public String closeable_yn;
        public String pausable_yn;
        public String icon_type;

        @Override
        public String toString() {
            return "PopupSTyle{" +
                    "icon='" + icon + '\'' +
                    ", timeout='" + timeout + '\'' +
                    ", blinktime='" + blinktime + '\'' +
                    ", direct='" + direct + '\'' +
                    ", closeable_yn='" + closeable_yn + '\'' +
                    ", pausable_yn='" + pausable_yn + '\'' +
                    '}';
        }
    }

    public class ImageInfo {

        public String i_img;
        /**
         * The sample sends width and height as bare numbers such as 0, yet they are held as
         * strings.
         */
        public String i_img_width;
        public String i_img_height;

        @Override
        public String toString() {
            return "ImageInfo{" +
                    "i_img='" + i_img + '\'' +
                    ", i_img_width='" + i_img_width + '\'' +
                    ", i_img_height='" + i_img_height + '\'' +
                    '}';
        }
    }


    public class PosterInfo {

        public String i_type;
        public String poster;

        @Override
        public String toString() {
            return "PosterInfo{" +
                    "Poster='" + poster + '\'' +
                    ", i_type='" + i_type + '\'' +
                    '}';
        }
    }


    /**
     * Link target of the popup; the sample sends link_type, link_name and call_url but no
     * call_type.
     */
    public class PosterLinkInfo {

        public String link_type;
        public String link_name;
        public String call_type;
        public String call_url;

        @Override
        public String toString() {
            return "PosterLinkInfo{" +
                    "link_type='" + link_type + '\'' +
                    ", link_name='" + link_name + '\'' +
                    ", call_type='" + call_type + '\'' +
                    ", call_url='" + call_url + '\'' +
                    '}';
        }
    }
}
