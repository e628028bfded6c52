/*
 * Holds plain data classes for deep link messages. DeepLinkBase carries the common envelope with
 * JSON value and extras, and each other class carries one domain's fields. Every field is public
 * and mutable and no class declares a constructor, so instances start with nulls and false and are
 * filled one field at a time. Each toString prints the fields in a fixed text form.
 */
package com.evtavik.google.tv.deepLink;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Outer class serves only as a namespace; each nested class is static and can be created without
 * it.
 */
public class DeepLinkItem {

  public static class DeepLinkBase {
    public String from;
    public String command;
    public String session_id;
    /**
     * value and extras are JSONObject while the rest are String; toString quotes value but not
     * extras.
     */
    public JSONObject value;
    public String domain;
    public JSONObject extras;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkBase{" + "from='" + from + '\'' + ", command='" + command + '\'' + ", session_id='" + session_id + '\'' + ", value='" + value + '\'' + ", domain='" + domain + '\'' + ", extras=" + extras + '}';
    }
  }

  public static class DeepLinkShowSynopsis {
    public String search_type;        // 상세검색 경로
    public String synop_type_cd;      // 시놉 유형 코드
    public String epsd_id;
    public String sris_id;
    public String epsd_rslu_id;       // 2D,3D etc
    public String prod_id;            // 상품ID
    /**
     * A boolean that is never set stays false, so a missing value reads the same as n.
     */
    public boolean possn_yn;          // 허가권 or 허용권 유뮤 y,n
    public String btrack_id;
    // track log -------------------
    public String session_id;
    public String uxreference;
    public String track_id;
    public String duplicate_id;       // 가정 등급 코드
    public String meta_typ_cd;        // 메타유형 코드
    public boolean sris_yn;            // 시리즈 유무 y,n

    @NonNull
    @Override
    public String toString() {
      // sris_yn is a boolean but is printed inside quotes, unlike possn_yn.
      return "DeepLinkShowSynopsis{" + "search_type='" + search_type + '\'' + ", synop_type_cd='" + synop_type_cd + '\'' + ", epsd_id='" + epsd_id + '\'' + ", sris_id='" + sris_id + '\'' + ", epsd_rslu_id='" + epsd_rslu_id + '\'' + ", prod_id='" + prod_id + '\'' + ", possn_yn=" + possn_yn + ", btrack_id='" + btrack_id + '\'' + ", session_id='" + session_id + '\'' + ", uxreference='" + uxreference + '\'' + ", track_id='" + track_id + '\'' + ", duplicate_id='" + duplicate_id + '\'' + ", meta_typ_cd='" + meta_typ_cd + '\'' + ", sris_yn='" + sris_yn + '\'' + '}';
    }
  }

  public static class DeepLinkPlaySynopsis {
    public String search_type;
    public String synop_type_cd;
    public String epsd_id;
    public String sris_id;
    public String epsd_rslu_id;
    /**
     * corner_id, group_id, section_flag and start_time share their names with the ConstCorner
     * keys.
     */
    public String corner_id;
    public String group_id;
    public String section_flag;
    public String start_time;
    public String duplicate_id;
    public String meta_typ_cd;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkPlaySynopsis{" + "search_type='" + search_type + '\'' + ", synop_type_cd='" + synop_type_cd + '\'' + ", epsd_id='" + epsd_id + '\'' + ", sris_id='" + sris_id + '\'' + ", epsd_rslu_id='" + epsd_rslu_id + '\'' + ", corner_id='" + corner_id + '\'' + ", group_id='" + group_id + '\'' + ", section_flag='" + section_flag + '\'' + ", start_time='" + start_time + '\'' + ", duplicate_id='" + duplicate_id + '\'' + ", meta_typ_cd='" + meta_typ_cd + '\'' + '}';
    }
  }

  public static class DeepLinkClipPlaySynopsis {
    public String epsd_id;
    public String epsd_rslu_id;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkClipPlaySynopsis{" + ", epsd_id='" + epsd_id + '\'' + ", epsd_rslu_id='" + epsd_rslu_id + '\'' + '}';
    }
  }

  public static class DeepLinkPlayLive {
    /**
     * The camelCase names differ from the ConstLive keys such as "channel_no".
     */
    public String channelNo;
    public String serviceId;
    /**
     * Kept as a String ("Y" or "N"), not a boolean as in DeepLinkShowSynopsis.
     */
    public String KidsYN;   // Y or N

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkPlayLive{" + "channelNo='" + channelNo + '\'' + ", serviceId='" + serviceId + '\'' + ", KidsYN='" + KidsYN + '\'' + '}';
    }
  }

  public static class DeepLinkShowPerson {
    public String personId;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkShowPerson{" + "personId='" + personId + '\'' + '}';
    }
  }

  public static class DeepLinkGoMenu {
    /**
     * Same name as ConstMenu.GNB.
     */
    public String gnb;
    public String ctrlType;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkGoMenu{" + "ctrlType='" + ctrlType + '\'' + ", gnb='" + gnb + '\'' + '}';
    }
  }

  public static class DeepLinkGoReserve {
    /**
     * Fields are camelCase, while the ConstReserve keys are snake_case, for example channel_no.
     */
    public String channelNo;
    public String serviceId;
    public String programName;
    public String channelName;

    /**
     * Times are stored as strings; nothing here parses or checks them.
     */
    public String startTime;
    public String endTime;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkGoReserve{" + "channelNo='" + channelNo + '\'' + ", serviceId='" + serviceId + '\'' + ", channelName='" + channelName + '\'' + ", programName='" + programName + '\'' + ", startTime='" + startTime + '\'' + ", endTime='" + endTime + '\'' + '}';
    }
  }

  public static class DeepLinkGoTvApp {
    /**
     * package_name matches ConstTvApp.PACKAGE_NAME, but vass_id differs in case from that key's
     * "vass_Id".
     */
    public String vass_id;
    public String package_name;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkGoTvApp{" + "package_name='" + package_name + '\'' + ", vass_id='" + vass_id + '\'' + '}';
    }
  }

  public static class DeepLinkGoSeniorMenu {
    /**
     * Same name as ConstGoSeniorMenu.MENU_VALUE.
     */
    public String menu_value;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkGoSeniorMenu{" + "menu_value='" + menu_value + '\'' + '}';
    }
  }

  public static class DeepLinkGoChangeServer {
    /**
     * Holds the value of the "server_type" key from ConstChangeServer.
     */
    public String serverType;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkGoChangeServer{" + "serverType='" + serverType + '\'' + '}';
    }
  }

  public static class DeepLinkNUGUConnect {
    public String connectivity;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkNUGUConnect{" + "connectivity='" + connectivity + '\'' + '}';
    }
  }

  public static class DeepLinkShowToast {
    /**
     * Same name as ConstToast.TOAST.
     */
    public String toast;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkShowToast{" + "toast='" + toast + '\'' + '}';
    }
  }

  public static class DeepLinkRcuButtonResponse {
    /**
     * Both names match ConstRcuButtonResponse.action and .key.
     */
    public String action;
    public String key;

    @NonNull
    @Override
    public String toString() {
      return "DeepLinkRcuButtonResponse{" + "action='" + action + '\'' + "key='" + key + '\'' + '}';
    }
  }
}
