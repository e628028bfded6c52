/*
 * Turns one server response of the inside-info kind, plus a list of synopsis people passed in by
 * the caller, into view-ready lists of people, music, scenes, events and shopping items. The
 * constructor stores both inputs and runs convertResponseData right away. convertResponseData
 * builds inside_info through one convert method per category, and the getters read the lists it
 * produced. Each scene-like entry becomes an InsideSceneItem whose upper fields and rootId
 * describe its parent: a person, a song or an event. The synopsis people decide which people
 * appear and in what order; the server's people entries only supply each person's scenes.
 */
package com.evtavik.google.tv.player.inside;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.vod.data.PersonInfo;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_019;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InsideDataItem {

    private final String LOGD = "InsideDataItem";

    /**
     * Holds the converted lists for one episode; after convertResponseData every list is non-null,
     * because each convert method returns a new empty list for empty input. This and the other
     * non-static nested types need an enclosing InsideDataItem instance, so they are created from
     * its instance methods.
     */
    public class InsideItem {
        public String epsd_id;
        public String meta_id;
        public ArrayList<PeopleScenesItem> people_scenes;
        public ArrayList<InsideSceneItem> scenes;
        public ArrayList<EventItem> event_scenes;
        public ArrayList<MusicItem> music_info;
        public ArrayList<aiShoppingItem> ai_shopping_items;
    }

    //inside 장면
    public class InsideSceneItem {
        public String scene_id;
        /**
         * Start and end values of the scene, turned into ints through AndroidUtil.getIntValue in
         * every convert method that builds scenes.
         */
        public int tmtag_fr_tmsc;
        public int tmtag_to_tmsc;
        public String img_path;
        public String img_file_nm;
        /**
         * The upper fields and rootId describe the entry that owns the scene, and which ones are
         * filled depends on the convert method: music fills all of them, people set the text
         * fields to empty strings and fill image and rootId, events fill only upperTitle, and
         * plain scenes leave them null apart from upperTitle for type code "61".
         */
        public String upperTitle = null;           // 곡 제목 또는 카테고리
        public String upperYear = null;            // 앨범년도
        public String upperAlbumName = null;       // 앨범이름
        public String upperArtistName = null;      // 아티스트 이름
        public String upperFileName = null;        // 앨범 사진
        public String upperFilePath = null;        // 앨범 사진
        public String rootId = null;               // root id
        public ArrayList<EventScene> event_scenes;

        /**
         * These four fields are set only by convertScenes; scenes built for people, music or
         * events keep null and 0.
         */
        public String scne_typ_code;
        public int scne_dts_seq;
        public String tag_val;
        public int scne_rank;

        public InsideSceneItem(String scene_id, int tmtag_fr_tmsc
                , int tmtag_to_tmsc, String img_path, String img_file_nm) {
            this.scene_id = scene_id;
            this.tmtag_fr_tmsc = tmtag_fr_tmsc;
            this.tmtag_to_tmsc = tmtag_to_tmsc;
            this.img_path = img_path;
            this.img_file_nm = img_file_nm;
        }
    }

    //이벤트 모아 보기
    public class EventItem {
        public String evt_scne_id;
        public String evt_scne_nm;
        /**
         * Stays null, not empty, when the server event has no scenes.
         */
        public ArrayList<InsideSceneItem> scenes;
    }

    //출연자 모아 보기
    public class PeopleScenesItem {
        /**
         * Filled by convertPeopleList through getPersonSceneList, which always returns a list,
         * possibly empty.
         */
        public ArrayList<InsideSceneItem> person_scenes;
        public String prs_id;
        public String img_path;
        public String prs_nm;
        public String prs_role_nm;
        public String prs_plrl_nm;
        public String prs_role_cd;
    }

    //음악
    public class MusicItem {
        public String music_id;
        public String music_title;
        public String album_nm;
        public String manuf_yr;
        public String artist_nm;
        public String album_img_path;
        public String album_img_file_nm;
        /**
         * Stays null, not empty, when the server song has no scenes.
         */
        public ArrayList<InsideSceneItem> scenes;
    }

    public class EventScene {
        public String evt_scne_id;
        public String evt_scne_nm;
    }


    /**
     * Static, unlike the other nested types, so it can be created without an InsideDataItem
     * instance.
     */
    public static class aiShoppingItem {
        public String id;
        public String actor_name;//출연배우 이름
        public String section_start;//등장 시작 시간
        /**
         * convertShoppingList derives this as start plus 300 when the server leaves it empty.
         */
        public String section_end;//등장 끝 시간
        public String brand_name;//브랜드 이름
        public String product_name;//상품 이름
        public String product_img;
        public ArrayList<ResponseEUXP_019.shoppingInfo> shopping_infos;
        public String bookmark_yn;//북마크 여부 x
    }


    /**
     * Read by sortingSynopsisPeople; only these people can appear in the people list.
     */
    public ArrayList<PersonInfo> mSynopsisPeople = null;
    /**
     * Stays null when the response or its inside_info is null; the getters then return empty
     * lists.
     */
    public InsideItem inside_info;
    public ResponseEUXP_019 mServerData;

    /**
     * mSynopsisPeople must be assigned before convertResponseData runs, because convertPeopleList
     * reads it through sortingSynopsisPeople.
     */
    public InsideDataItem(ResponseEUXP_019 serverData,
            ArrayList<PersonInfo> forwardPersonData) {

        mServerData = serverData;
        mSynopsisPeople = forwardPersonData;
        convertResponseData();
    }

    /**
     * Keeps the non-null synopsis people whose role code InsideData accepts. It sorts them by
     * ascending sortSeq and copies each into a new PeopleScenesItem whose person_scenes is still
     * unset. A null or empty input, or no person passing the filter, gives an empty list.
     */
    private ArrayList<PeopleScenesItem> sortingSynopsisPeople() {

        if (AndroidUtil.isListEmpty(mSynopsisPeople)) {

            LogUtil.info(LOGD, "enablePersonList(), synopsis people list is null");

            return new ArrayList<>();
        }

        ArrayList<PersonInfo> peopleFilterList = new ArrayList<>();

        for (PersonInfo item : mSynopsisPeople) {

            if (null == item) {
                // 예외 처리
                continue;
            }

            // inside 목록에서 사용가능한 Role 만 추출한다.
            if (!InsideData.getInstance().isRoleTypeContain(item.prsRoleCd)) {

                continue;
            }

            peopleFilterList.add(item);
        }

        if (AndroidUtil.isListEmpty(peopleFilterList)) {

            LogUtil.info(LOGD, "enablePersonList(), new synopsis people list is null");

            return new ArrayList<>();
        }

        // Collections.sort is stable, so people with equal sortSeq keep their input order; for
        // example A=3, B=1, C=1 sorts to B, C, A.
        Collections.sort(peopleFilterList, new AscendingSynopsisPeople());

        ArrayList<InsideDataItem.PeopleScenesItem> resultList = new ArrayList<>();

        for (PersonInfo item : peopleFilterList) {

            InsideDataItem.PeopleScenesItem tmp = new InsideDataItem.PeopleScenesItem();
            tmp.prs_id = item.personId;
            tmp.img_path = item.imgPath;
            tmp.prs_nm = item.personName;
            tmp.prs_role_nm = item.personRoleName;
            tmp.prs_plrl_nm = item.prsPlrlNm;
            tmp.prs_role_cd = item.prsRoleCd;

            resultList.add(tmp);
        }

        return resultList;
    }


    /**
     * Public and can be run again; each call replaces inside_info with a new object built from
     * mServerData. The five converters do not depend on each other, and only the people step also
     * reads mSynopsisPeople.
     */
    public void convertResponseData() {
        if (null == mServerData || null == mServerData.inside_info) {
            LogUtil.info(LOGD, "convertResponseData(), null return");
            return;
        }
        LogUtil.info(LOGD, "convertResponseData() called.");

        final ResponseEUXP_019.InsideItem serverItem = mServerData.inside_info;

        inside_info = new InsideDataItem.InsideItem();

        inside_info.epsd_id = serverItem.epsd_id;
        inside_info.meta_id = serverItem.meta_id;

        //출연자
        inside_info.people_scenes = convertPeopleList(serverItem.people_scenes);

        //음악
        inside_info.music_info = convertMusicList(serverItem.music_info);

        //장면
        inside_info.scenes = convertScenes(serverItem.scenes);

        //이벤트 모아보기
        inside_info.event_scenes = convertEventList(serverItem.event_scenes);

        // ai 쇼핑목록
        inside_info.ai_shopping_items = convertShoppingList(serverItem.ai_shopping_items);
    }

    /**
     * Orders by ascending sortSeq and returns 0 when either side is null; sortingSynopsisPeople
     * removes nulls before it sorts.
     */
    private class AscendingSynopsisPeople implements Comparator<PersonInfo> {
        @Override
        public int compare(final PersonInfo lhs, final PersonInfo rhs) {
            if (null != lhs && null != rhs) {
                // sortSeq 오름차순 정렬
                if (lhs.sortSeq < rhs.sortSeq) {
                    return -1;
                } else if (lhs.sortSeq > rhs.sortSeq) {
                    return 1;
                }
            }

            return 0;
        }
    }

    /**
     * Finds the first server people entry whose prs_id equals prsId and turns its person_scenes
     * into InsideSceneItems. An empty id, a null list, no match or an empty scene list all give an
     * empty list.
     */
    private ArrayList<InsideSceneItem> getPersonSceneList(
            ArrayList<ResponseEUXP_019.PeopleScenesItem> peopleScenesItems, final String prsId) {

        if (TextUtils.isEmpty(prsId)) {

            LogUtil.info(LOGD, "getPersonSceneList(), prs id is null");

            return new ArrayList<>();
        }

        ResponseEUXP_019.PeopleScenesItem foundPeopleItem = null;
        ArrayList<ResponseEUXP_019.PersonScene> personSceneList = new ArrayList<ResponseEUXP_019.PersonScene>();

        // A null server people list has no scenes for anyone.
        if (null == peopleScenesItems) {
            return new ArrayList<>();
        }

        for (ResponseEUXP_019.PeopleScenesItem item : peopleScenesItems) {
            if(item == null) continue;

            // Only the first match is used; later entries with the same prs_id are ignored.
            if(prsId.equals(item.prs_id)) {
                foundPeopleItem = item;
                personSceneList = item.person_scenes;
                break;
            }
        }


        if(AndroidUtil.isListEmpty(personSceneList) || foundPeopleItem == null) {
            return new ArrayList<>();
        }

        else {
            ArrayList<InsideSceneItem> resultList = new ArrayList<>();

            for(ResponseEUXP_019.PersonScene item : personSceneList) {

                InsideSceneItem tmp = new InsideSceneItem(
                        item.scene_id
                        , AndroidUtil.getIntValue(item.tmtag_fr_tmsc)
                        , AndroidUtil.getIntValue(item.tmtag_to_tmsc)
                        , item.img_path
                        , item.img_file_nm
                );

                // Person scenes carry no song data, so these upper fields are empty strings rather
                // than null.
                tmp.upperYear = "";
                tmp.upperTitle = "";
                tmp.upperAlbumName = "";
                tmp.upperArtistName = "";

                // upper layer
                tmp.upperFileName = foundPeopleItem.img_file_nm;
                tmp.upperFilePath = foundPeopleItem.img_path;
                tmp.rootId = foundPeopleItem.prs_id;

                // event_scenes stays null when the scene lists no events.
                if (!AndroidUtil.isListEmpty(item.event_scenes)) {

                    tmp.event_scenes = new ArrayList<>();

                    for (ResponseEUXP_019.EventScene eventScene : item.event_scenes) {

                        EventScene scene = new EventScene();
                        scene.evt_scne_id = eventScene.evt_scne_id;
                        scene.evt_scne_nm = eventScene.evt_scne_nm;

                        tmp.event_scenes.add(scene);
                    }
                }

                resultList.add(tmp);

            }

            return (resultList);
        }
    }

    /**
     * Starts from the sorted synopsis people, not from the server list. Server people absent from
     * the synopsis are dropped, and synopsis people without a server match are kept with an empty
     * person_scenes.
     */
    private ArrayList<PeopleScenesItem> convertPeopleList(ArrayList<ResponseEUXP_019.PeopleScenesItem> peopleScenes) {

        ArrayList<PeopleScenesItem> synopsisPeopleList = sortingSynopsisPeople();

        if (AndroidUtil.isListEmpty(synopsisPeopleList)) {

            LogUtil.info(LOGD, "convertPeopleList(), sortSynopsisPeople list is null");

            return new ArrayList<>();
        }

        ArrayList<PeopleScenesItem> list = new ArrayList<>();
        for (final PeopleScenesItem item : synopsisPeopleList) {

            if (null == item) {

                //예외처리
                continue;
            }

            // Mutates in place the item that sortingSynopsisPeople created.
            item.person_scenes = getPersonSceneList(peopleScenes, item.prs_id);
            list.add(item);
        }

        return list;
    }

    /**
     * Copies each song, and gives each of its scenes the song's year, title, album, artist and
     * album image, with music_id as rootId, so a scene can display its song.
     */
    private ArrayList<MusicItem> convertMusicList(ArrayList<ResponseEUXP_019.MusicItem> music_info) {
        if (AndroidUtil.isListEmpty(music_info)) {
            return new ArrayList<>();
        }

        ArrayList<MusicItem> list = new ArrayList<>();

        for (final ResponseEUXP_019.MusicItem item : music_info) {
            final MusicItem tmp = new MusicItem();

            tmp.music_id = item.music_id;
            tmp.music_title = item.music_title;
            tmp.album_nm = item.album_nm;
            tmp.manuf_yr = String.valueOf(item.manuf_yr);
            tmp.artist_nm = item.artist_nm;
            tmp.album_img_path = item.album_img_path;
            tmp.album_img_file_nm = item.album_img_file_nm;

            if (!AndroidUtil.isListEmpty(item.scenes)) {
                tmp.scenes = new ArrayList<>();

                for (ResponseEUXP_019.Scene scene : item.scenes) {

                    InsideSceneItem scr  = new InsideSceneItem(
                            scene.scene_id
                            , AndroidUtil.getIntValue(scene.tmtag_fr_tmsc)
                            , AndroidUtil.getIntValue(scene.tmtag_to_tmsc)
                            , scene.img_path
                            , scene.img_file_nm
                    );

                    scr.upperYear = String.valueOf(item.manuf_yr);
                    scr.upperTitle = item.music_title;
                    scr.upperAlbumName = item.album_nm;
                    scr.upperArtistName = item.artist_nm;
                    scr.upperFileName = item.album_img_file_nm;
                    scr.upperFilePath = item.album_img_path;
                    scr.rootId = item.music_id;

                    tmp.scenes.add(scr);
                }
            }
            list.add(tmp);
        }
        return list;
    }

    /**
     * Copies the top-level scenes together with their type code, sequence, tag value and rank.
     */
    private ArrayList<InsideSceneItem> convertScenes(ArrayList<ResponseEUXP_019.Scene> scenes) {
        if (AndroidUtil.isListEmpty(scenes)) {
            return new ArrayList<>();
        }

        ArrayList<InsideSceneItem> list = new ArrayList<>();

        for (final ResponseEUXP_019.Scene item : scenes) {

            InsideSceneItem tmp = new InsideSceneItem(
                    item.scene_id
                    , AndroidUtil.getIntValue(item.tmtag_fr_tmsc)
                    , AndroidUtil.getIntValue(item.tmtag_to_tmsc)
                    , item.img_path
                    , item.img_file_nm
            );

            tmp.scne_typ_code = item.scne_typ_code;
            tmp.scne_dts_seq = AndroidUtil.getIntValue(item.scne_dts_seq);
            tmp.tag_val = item.tag_val;
            tmp.scne_rank = AndroidUtil.getIntValue(item.scne_rank);

            // Only scenes with type code "61" get this fixed title; all other scenes keep
            // upperTitle null.
            if ("61".equals(tmp.scne_typ_code)) {

                tmp.upperTitle = "하이라이트";
            }

            list.add(tmp);
        }
        return list;
    }

    /**
     * Copies events; each event scene gets the event's name as upperTitle, and its other upper
     * fields stay null.
     */
    private ArrayList<EventItem> convertEventList(ArrayList<ResponseEUXP_019.EventItem> event_scenes) {
        if(AndroidUtil.isListEmpty(event_scenes)) {
            return new ArrayList<>();
        }

        ArrayList<EventItem> list = new ArrayList<>();

        for(final ResponseEUXP_019.EventItem item : event_scenes) {
            EventItem tmp = new EventItem();
            tmp.evt_scne_id = item.evt_scne_id;
            tmp.evt_scne_nm = item.evt_scne_nm;

            if(!AndroidUtil.isListEmpty(item.scenes)) {
                tmp.scenes = new ArrayList<>();

                for(ResponseEUXP_019.Scene scene : item.scenes) {
                   InsideSceneItem scr  = new InsideSceneItem(
                           scene.scene_id
                           , AndroidUtil.getIntValue(scene.tmtag_fr_tmsc)
                           , AndroidUtil.getIntValue(scene.tmtag_to_tmsc)
                           , scene.img_path
                           , scene.img_file_nm
                   );

                    scr.upperTitle =  tmp.evt_scne_nm;

                    tmp.scenes.add(scr);
                }
            }

            list.add(tmp);
        }

        return list;
    }

    /**
     * Copies shopping items, filling a missing end time and copying each shopping info into a new
     * ResponseEUXP_019.shoppingInfo.
     */
    private ArrayList<aiShoppingItem> convertShoppingList(ArrayList<ResponseEUXP_019.aiShoppingItem> ai_shopping_items) {
        if(AndroidUtil.isListEmpty(ai_shopping_items)) {
            return new ArrayList<>();
        }

        ArrayList<InsideDataItem.aiShoppingItem> list = new ArrayList<>();

        for (final ResponseEUXP_019.aiShoppingItem item : ai_shopping_items) {
            final InsideDataItem.aiShoppingItem tmp = new InsideDataItem.aiShoppingItem();

            tmp.id = item.id;
            tmp.actor_name = item.actor_name;
            tmp.section_start = item.section_start;

            // 끝 시간이 없으면 시작 시간 + 300
            if(TextUtils.isEmpty(item.section_end)) {
                if(!TextUtils.isEmpty(tmp.section_start)) {
                    tmp.section_end = String.valueOf((Integer.parseInt(tmp.section_start) + 300));
                }
                else {
                    tmp.section_end = item.section_end;

                }
            } else {
                tmp.section_end = item.section_end;
            }

            tmp.brand_name = item.brand_name;
            tmp.product_name = item.product_name;
            tmp.product_img = item.product_img;

            if (!AndroidUtil.isListEmpty(item.shopping_infos)) {
                tmp.shopping_infos = new ArrayList<>();

                for (ResponseEUXP_019.shoppingInfo item2 : item.shopping_infos) {
                    // The new object carries only sales_url, mobile_sales_url, icon_url and price;
                    // any other field of the server entry is not copied.
                    ResponseEUXP_019.shoppingInfo scr = new ResponseEUXP_019.shoppingInfo();

                    scr.sales_url = item2.sales_url;
                    scr.mobile_sales_url = item2.mobile_sales_url;
                    scr.icon_url = item2.icon_url;
                    scr.price = item2.price;

                    tmp.shopping_infos.add(scr);
                }
            }
            list.add(tmp);

        }
        return list;
    }

    /**
     * When the list has items, the getters return the stored list itself, so a caller's changes
     * show up in inside_info. Otherwise they return a new empty list that is not stored.
     */
    public ArrayList<InsideSceneItem> getSceneList() {

        if(null == inside_info || AndroidUtil.isListEmpty(inside_info.scenes)) {

            return new ArrayList<>();
        }

        return inside_info.scenes;
    }

    public ArrayList<PeopleScenesItem> getPeopleList() {

        if(null == inside_info || AndroidUtil.isListEmpty(inside_info.people_scenes)) {

            return new ArrayList<>();
        }

        return inside_info.people_scenes;
    }

    public ArrayList<MusicItem> getMusicList() {

        if(null == inside_info || AndroidUtil.isListEmpty(inside_info.music_info)) {

            return new ArrayList<>();
        }

        return inside_info.music_info;
    }

    public ArrayList<EventItem> getEventList() {

        if(null == inside_info || AndroidUtil.isListEmpty(inside_info.event_scenes)) {

            return new ArrayList<>();
        }

        return inside_info.event_scenes;
    }

    public ArrayList<aiShoppingItem> getShoppingList() {

        if(null == inside_info || AndroidUtil.isListEmpty(inside_info.ai_shopping_items)) {

            return new ArrayList<>();
        }

        return inside_info.ai_shopping_items;
    }

}
