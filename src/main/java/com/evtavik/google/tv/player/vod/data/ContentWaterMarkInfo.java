package com.evtavik.google.tv.player.vod.data;

/**
 * Plain holder for watermark settings; waterMakerMode is an Integer, so it stays null until a mode
 * is assigned.
 */
public class ContentWaterMarkInfo {
    public boolean ynWaterMark; /** 스태틱 워터마크 적용 여부 */
    public Integer waterMakerMode; /** VODUtil에 있는 VOD_WATER_MAKER_MODE_XXX 기입 */
    public String waterMarkExtension; /** eWaterMarkExtension값을 뺀나머지 String값 */
    public String contentID; /** Water Mark로 내려온 contetnId */
}
