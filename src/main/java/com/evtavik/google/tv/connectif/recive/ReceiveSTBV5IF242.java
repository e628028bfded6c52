/*
 * Parses an incoming fast-channel play request into a tree: IF242Info holds the top-level menu and
 * service fields plus a list of Block objects, and each Block holds its own fields plus a list of
 * Menu entries. createInfo starts the parse only when the check result is SUCCESS and otherwise
 * returns null. The IF242Info constructor calls getBlocks, and each Block constructor calls
 * getMenus, so one pass over the JSON builds the whole tree. ServiceType and Type hold string
 * constants, and Type.PLAY is passed as the fallback for the type field.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveSTBV5IF242 extends ReceiveCommon<ReceiveSTBV5IF242.IF242Info>
{
	/**
	 * Leaf entry of the tree: its fields are set once from JSON in the private constructor and
	 * exposed only through getters, so code outside this source file cannot build or change one.
	 */
	public class Menu
	{
		private String menu_id;
		private String menu_nm;
		private String scn_mthd_cd;
		private String cw_call_id_val;
		private String player_icon_img_path;

		public String getMenu_id()
		{
			return menu_id;
		}

		public String getMenu_nm()
		{
			return menu_nm;
		}

		public String getScn_mthd_cd()
		{
			return scn_mthd_cd;
		}

		public String getCw_call_id_val()
		{
			return cw_call_id_val;
		}

		public String getPlayer_icon_img_path()
		{
			return player_icon_img_path;
		}

		private Menu(JSONObject obj)
		{
			this.menu_id = ReceiveParser.getJSONString(obj, "menu_id", null);
			this.menu_nm = ReceiveParser.getJSONString(obj, "menu_nm", null);
			this.scn_mthd_cd = ReceiveParser.getJSONString(obj, "scn_mthd_cd", null);
			this.cw_call_id_val = ReceiveParser.getJSONString(obj, "cw_call_id_val", null);
			this.player_icon_img_path = ReceiveParser.getJSONString(obj, "player_icon_img_path", null);
		}
	}

	/**
	 * Unlike Menu, Block has public mutable fields and a public constructor, so callers can read
	 * and overwrite them directly; menus is null when the JSON has no non-empty menus array.
	 */
	public class Block
	{
		public String menu_id;
		public String menu_nm;
		public String cw_call_id_val;
		public String is_leaf;
		public ArrayList<Menu> menus;
		public String player_icon_img_path;

		public Block(JSONObject obj)
		{
			this.menu_id = ReceiveParser.getJSONString(obj, "menu_id", null);
			this.menu_nm = ReceiveParser.getJSONString(obj, "menu_nm", null);
			this.cw_call_id_val = ReceiveParser.getJSONString(obj, "cw_call_id_val", null);
			this.is_leaf = ReceiveParser.getJSONString(obj, "is_leaf", null);
			this.menus = getMenus(ReceiveParser.getJSONArray(obj, "menus"));
			this.player_icon_img_path = ReceiveParser.getJSONString(obj, "player_icon_img_path", null);
		}

		/**
		 * Returns null, not an empty list, for a missing or empty array, so callers must
		 * null-check menus. A JSONException on one element is printed and that element skipped, so
		 * the result can be shorter than the array: a three-element array whose second item is not
		 * an object gives a two-element list.
		 */
		private ArrayList<Menu> getMenus(JSONArray array)
		{
			ArrayList<Menu> difinitionArray = null;

			if (array == null || array.length() == 0)
			{
				return difinitionArray;
			}

			ArrayList<Menu> definitionArray = new ArrayList<Menu>();

			for (int i = 0; i < array.length(); i++)
			{
				try
				{
					definitionArray.add(new Menu(array.getJSONObject(i)));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			return definitionArray;
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	public static @interface ServiceType
	{
		public static final String BTV = "BTV";
		public static final String SENIOR = "SENIOR";
	}

	@Retention(RetentionPolicy.SOURCE)
	public static @interface Type
	{
		public static final String PLAY = "play";
		public static final String RESUME = "resume";
	}

	public class IF242Info
	{
		private String type;
		private String gnr_menu_id;
		private String gnr_menu_nm;
		private String ch_menu_id;
		private String svc_typ_cd;
		private ArrayList<Block> blocks; // 메뉴 전체 정보...
		private boolean adultFlag;

		public String getType()
		{
			return this.type;
		}

		public String getGnr_menu_id()
		{
			return this.gnr_menu_id;
		}

		public String getGnr_menu_nm()
		{
			return this.gnr_menu_nm;
		}

		public String getCh_menu_id()
		{
			return this.ch_menu_id;
		}

		public String getSvc_typ_cd()
		{
			return this.svc_typ_cd;
		}

		public ArrayList<Block> getBlocks()
		{
			return this.blocks;
		}

		public boolean getAdultFlag()
		{
			return this.adultFlag;
		}

		private IF242Info(JSONObject obj)
		{
			// Type.PLAY is passed as the fallback value for type, and adultFlag below is parsed
			// with false as its fallback.
			this.type = ReceiveParser.getJSONString(obj, "type", Type.PLAY);
			this.gnr_menu_id = ReceiveParser.getJSONString(obj, "gnr_menu_id", null);
			this.gnr_menu_nm = ReceiveParser.getJSONString(obj, "gnr_menu_nm", null);
			this.ch_menu_id = ReceiveParser.getJSONString(obj, "ch_menu_id", null);
			this.svc_typ_cd = ReceiveParser.getJSONString(obj, "svc_typ_cd", null);
			this.blocks = getBlocks(ReceiveParser.getJSONArray(obj, "blocks"));
			this.adultFlag = ReceiveParser.getJSONBoolean(obj, "adultFlag", false);
		}

		/**
		 * Same rules as Block.getMenus: null for a missing or empty array, and any element that
		 * cannot be read as a JSONObject is printed and dropped rather than aborting the whole
		 * parse.
		 */
		private ArrayList<Block> getBlocks(JSONArray array)
		{
			ArrayList<Block> difinitionArray = null;

			if (array == null || array.length() == 0)
			{
				return difinitionArray;
			}

			ArrayList<Block> definitionArray = new ArrayList<Block>();

			for (int i = 0; i < array.length(); i++)
			{
				try
				{
					definitionArray.add(new Block(array.getJSONObject(i)));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			return definitionArray;
		}
	}

	public ReceiveSTBV5IF242(JSONObject object)
	{
		super(object);
	}

	@Override
	public InterfaceFormat.TYPE getType()
	{
		return InterfaceFormat.TYPE.REQUEST;
	}

	@Override
	public InterfaceFormat.COMMAND getCommand()
	{
		return InterfaceFormat.COMMAND.PLAY_FAST_CHANNEL;
	}

	@Override
	public InterfaceFormat.CONTENTS getContents()
	{
		return InterfaceFormat.CONTENTS.NONE;
	}

	/**
	 * Only a SUCCESS check result yields a parsed tree; any other result returns null, so callers
	 * detect a failed check by the null.
	 */
	@Override
	public IF242Info createInfo(eReceiveCheckData recvCheckData)
	{
		IF242Info info = null;

		if (eReceiveCheckData.SUCCESS == recvCheckData)
		{
			info = new IF242Info(recvCheckData.getData());
		}

		return info;
	}
}
