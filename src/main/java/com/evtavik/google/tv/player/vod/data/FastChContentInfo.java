package com.evtavik.google.tv.player.vod.data;

/**
 * Plain holder for one fast channel item; isSeries picks whether the synopsis lookup uses srisId
 * or the episode ids.
 */
public class FastChContentInfo {
    public String title; // 컨텐츠 명
    public String epsdId; // 에피소드 아이디
    public String epsdRsluId; // 에피소드 해상도 아이디
    public boolean isSeries; // 시리즈물 유무, true - 시리즈 아이디로 시놉 호출
    public String srisId; // 시리즈 아이디
    public String menuId; // 메뉴 아이템 아이디
    public String poster_filename_h;  // 포스터 가로형
    public String poster_filename_v;  // 포스터 세로형
    public String i_img_cd; // 아이템 이미지 코드
    public String seriesNo; // 시리즈 회차 값.
    public String ppm_grid_icon_img_path; // ppm 이미지
    public String synopTypCd; // 시놉 타입 코드(00: ppm-- xpg 시놉, 01: 일반 -- EUXP 시놉)
    public boolean isLastEpisode = false; // 마지막 에피소드 유무
    public boolean isCancelProgram; // 종료된 프로그램 유무
    public String sale_prc_vat; // vod 여부 분류 값
}
