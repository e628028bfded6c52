/*
 * Groups an stb_id, nickname and new_img with a list of SSMMyImageItem.
 */
package com.evtavik.google.tv.server.rpsimage;

import java.util.ArrayList;

public class SSMShareImageItem {
	public String stb_id;
	public String nickname;
	public String new_img;
	public ArrayList<SSMMyImageItem> img_list;
}
