/*
 * Maps a scene-search response for one episode: inside_info gathers scene hits, emotion-tagged
 * scenes, per-person scenes, background music and shopping items, each in its own list. Scene is
 * reused by the top scenes list, EventItem and MusicItem, while people results nest one level
 * deeper, through PersonScene to EventScene. Every list is null when its key is absent.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_019 extends EUXPResponseDto {

    public String request_time;
    public String response_time;
    /**
     * Null when inside_info is missing, in which case none of the result lists can be reached.
     */
    public InsideItem inside_info;

    public static class InsideItem {
        // 장면 검색
        public String epsd_id;
        public String meta_id;
        public ArrayList<Scene> scenes;
        // 감성 장면 검색
        public ArrayList<EventItem> event_scenes;
        // 인물 장면 검색
        public ArrayList<PeopleScenesItem> people_scenes;
        // 배경음악 검색
        public ArrayList<MusicItem> music_info;
        // aishopping
        public ArrayList<aiShoppingItem> ai_shopping_items;

    }

    public static class aiShoppingItem {
        public String actor_name;
        /**
         * Each shopping item can list several shoppingInfo offers, each with a sales_url, a
         * mobile_sales_url, an icon and a price kept as a String.
         */
        public ArrayList<shoppingInfo> shopping_infos;
        public String id;
        public String broad_seq;
        public String section_start;
        public String epsd_id;
        public String section_end;
        public String brand_name;
        public String product_name;
        public String product_img;
        public String sris_id;
        public String title;

        public aiShoppingItem() {

        }
    }

    public static class shoppingInfo {
        public String sales_url;
        public String icon_url;
        public String price;
        public String mobile_sales_url;

        public shoppingInfo() {

        }
    }

    public static class MusicItem {
        public String music_id;
        public String music_title;
        public String manuf_yr;
        public String album_nm;
        public String artist_nm;
        public String album_img_path;
        public String album_img_file_nm;
        public ArrayList<Scene> scenes;

        public MusicItem() {

        }

    }

    public static class PeopleScenesItem {
        public String prs_id;
        public String img_path;
        public String img_file_nm;
        public ArrayList<PersonScene> person_scenes;

        public PeopleScenesItem() {

        }

    }

    public static class PersonScene {
        public String scene_id;
        public String prs_scne_dts_seq;
        public String tmtag_fr_tmsc;
        public String tmtag_to_tmsc;
        public String img_path;
        public String img_file_nm;
        /**
         * Tags here use EventScene, which holds only an id and a name, not EventItem, which also
         * carries a scene list.
         */
        public ArrayList<EventScene> event_scenes;

        public PersonScene() {

        }

    }

    public static class EventItem {
        public String evt_scne_id;
        public String evt_scne_nm;
        public ArrayList<Scene> scenes;

        public EventItem() {

        }

    }

    public static class Scene {
        /**
         * The same Scene class is read from three different lists, so fields a given list's JSON
         * omits stay null, and readers can't assume any of the three sequence fields is set.
         */
        public String music_scne_dts_seq;
        //감성장면검색
        public String evt_scne_dts_seq;
        public String tag_val;
        public String img_file_nm;
        public String scne_dts_seq;
        public String tmtag_to_tmsc;
        public String img_path;
        public String scene_id;
        public String scne_rank;
        public String scne_typ_code;
        public String tmtag_fr_tmsc;

        public Scene() {

        }

    }

    public static class EventScene {
        public String evt_scne_nm;
        public String evt_scne_id;

        public EventScene() {

        }

    }
}
