package com.evtavik.google.tv.popupFragment.livesetting;

/**
 * 실시간 방송 설정 메뉴 아이템
 */
public class LiveSettingItem {
    public String type;
    /**
     * Used as the view id of the row, so it must be unique among the menu items.
     */
    public int keyId;      // nextFocusHandling 을 위한 KeyId
    
    public LiveSettingItem(String aType, int key) {
        this.type = aType;
        keyId = key;
    }
}
