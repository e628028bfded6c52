/*
 * Builds the outgoing START_APP request, which describes the device and the app to launch in its
 * DATA payload. Callers build a DeviceInfo, which reads identifiers from the STBAPIManager
 * singleton, and a LaunchInfo that may carry an ExtInfo with VOD and pre-roll ad details.
 * setConnectionInfo wraps them in a ConnectionInfo and stores it as the item of the DATA group
 * that setDataGroup created. Each nested object is held through an IFItemGroup bound to its class,
 * so the payload forms a tree of named items.
 */
package com.evtavik.google.tv.fullFragment.stoa.send;

import android.text.TextUtils;

import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemInt;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

/**
 * Send data : IF-STOA-UI-001
 * 
 */
public class SendIFSTOA001 extends SendCommon
{
	/**
	 * Interface identifier string for this message; it is not passed to SendCommon, which receives
	 * only the type, command and contents below.
	 */
	public static final String IF_STOA_UI_001 = "IF-STOA-UI-001";

	private static final IFFormatter.TYPE IF_TYPE = IFFormatter.TYPE.REQUEST;

	private static final IFFormatter.COMMAND IF_COMMAND = IFFormatter.COMMAND.START_APP;

	private static final IFFormatter.CONTENTS IF_CONTENTS = IFFormatter.CONTENTS.NONE;

	public SendIFSTOA001()
	{
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
	}

	@Override
	public void setDataGroup()
	{
		mDataGroup = new IFItemGroup("DATA", ConnectionInfo.class);
	}

	/**
	 * Replaces any previous DATA content with a fresh ConnectionInfo, and mDataGroup must already
	 * exist from setDataGroup.
	 */
	public void setConnectionInfo(String mainAppId, String cloudType, DeviceInfo deviceInfo, LaunchInfo launchInfo)
	{
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.mainAppId.mValue = mainAppId;
		// The cloudType argument is stored in the cloudVersion item; there is no separate cloud
		// type field.
		connectionInfo.cloudVersion.mValue = cloudType;
		connectionInfo.deviceInfo.setItemObject(deviceInfo);
		connectionInfo.launchInfo.setItemObject(launchInfo);
		// appVersion is always this fixed string, whatever the arguments.
		connectionInfo.appVersion.mValue = "27321";

		mDataGroup.setItemObject(connectionInfo);
	}

	public static class ConnectionInfo
	{
		public IFItemString mainAppId;

		public IFItemString appVersion;

		public IFItemGroup deviceInfo;

		public IFItemGroup launchInfo;

		public IFItemString cloudVersion;

		public ConnectionInfo()
		{
			mainAppId = new IFItemString("mainAppId");
			appVersion = new IFItemString("appVersion");
			deviceInfo = new IFItemGroup("deviceInfo", DeviceInfo.class);
			launchInfo = new IFItemGroup("launchInfo", LaunchInfo.class);
			cloudVersion = new IFItemString("cloudVersion");
		}
	}

	public static class DeviceInfo
	{
		public IFItemString stbId;

		public IFItemString stbModel;

		public IFItemString stbIp;

		public IFItemString macAddress;

		public IFItemInt sourceId;

		// appscreen width, height
		public IFItemInt width;

		public IFItemInt height;

		public IFItemString mediaCode;

		public IFItemString oneAdId;// 광고용

		// sourceID, mediaCode, width, height 값을 넘긴다.
		public DeviceInfo(int mSourceId, String prMediaCode, int mWidth, int mHeight)
		{
			// Every device field except sourceId, width, height and mediaCode comes from
			// STBAPIManager at construction time, so the values are a snapshot taken when the
			// object is built.
			STBAPIManager mSTBAPIManager = STBAPIManager.getInstance();
			stbId = new IFItemString("stbId");
			stbId.mValue = mSTBAPIManager.getSTBId();
			stbModel = new IFItemString("stbModel");
			stbModel.mValue = mSTBAPIManager.getModelName();
			stbIp = new IFItemString("stbIp");

			// With no ethernet status the stbIp item keeps no assigned value; getEthernetStatus is
			// called a second time below to read the address.
			if (mSTBAPIManager.getEthernetStatus() != null)
			{
				stbIp.mValue = mSTBAPIManager.getEthernetStatus().getIp();
			}

			macAddress = new IFItemString("macAddress");
			macAddress.mValue = mSTBAPIManager.getMacAddress();

			sourceId = new IFItemInt("sourceId");
			sourceId.mValue = mSourceId;

			width = new IFItemInt("width");
			width.mValue = mWidth;
			height = new IFItemInt("height");
			height.mValue = mHeight;

			mediaCode = new IFItemString("mediaCode");
			mediaCode.mValue = prMediaCode;

			oneAdId = new IFItemString("oneAdId");
			oneAdId.mValue = mSTBAPIManager.getNADSID();
		}
	}

	public static class LaunchInfo
	{
		public IFItemString appId;

		public IFItemString appType;

		public IFItemString subAppId;

		public IFItemString csType;

		public IFItemString historyList;

		public IFItemInt keyCode;

		public IFItemInt bannerIdx;

		public IFItemGroup extInfo;

		/**
		 * Each argument is wrapped in its own named item, and the extInfo argument is handed as it
		 * is to setItemObject.
		 */
		public LaunchInfo(String appid, String mAppType, String mSubAppId, String mCSType, String mHistoryList, int mKeyDode,
				int mBannerIdx, ExtInfo extInfo)
		{
			super();
			this.appId = new IFItemString("appId");
			this.appId.mValue = appid;

			this.appType = new IFItemString("appType");
			this.appType.mValue = mAppType;

			this.subAppId = new IFItemString("subAppId");
			this.subAppId.mValue = mSubAppId;

			this.csType = new IFItemString("csType");
			this.csType.mValue = mCSType;

			this.historyList = new IFItemString("historyList");
			this.historyList.mValue = mHistoryList;

			this.keyCode = new IFItemInt("keyCode");
			this.keyCode.mValue = mKeyDode;

			this.bannerIdx = new IFItemInt("bannerIdx");
			this.bannerIdx.mValue = mBannerIdx;

			this.extInfo = new IFItemGroup("extInfo", ExtInfo.class);
			this.extInfo.setItemObject(extInfo);

		}
	}

	public static class ExtInfo
	{
		// vod 관련
		public IFItemGroup vodInfo;

		// 망복구 여부 (true/false)
		public IFItemString isLanRecovery;

		// VOD Ad 의 ShopCode, 값이 있을 때만 설정된다.
		public IFItemGroup preRollAdsInfo;

		public ExtInfo(VodInfo vodInfo, boolean isLanRecover, String preAdsShopCode)
		{
			super();
			this.vodInfo = new IFItemGroup("vodInfo", VodInfo.class);
			this.vodInfo.setItemObject(vodInfo);

			this.isLanRecovery = new IFItemString("isLanRecovery");
			// The flag is sent as the text "true" or "false", not as a number.
			this.isLanRecovery.mValue = isLanRecover ? "true" : "false";

			// The preRollAdsInfo group is always created, but it gets an item only when the shop
			// code is neither null nor empty, because TextUtils.isEmpty checks both; for example,
			// "" leaves the group without content.
			this.preRollAdsInfo = new IFItemGroup("preRollAdsInfo", PreRollAdsInfo.class);
			if (!TextUtils.isEmpty(preAdsShopCode))
			{
				this.preRollAdsInfo.setItemObject(new PreRollAdsInfo(preAdsShopCode));
			}
		}
	}

	public static class VodInfo
	{
		public IFItemString contentsId;

		public IFItemString contentsUrl;

		public IFItemString status;

		/**
		 * The contentId argument is stored under the item name contentsId.
		 */
		public VodInfo(String contentId, String contentsUrl, String status)
		{
			super();

			this.contentsId = new IFItemString("contentsId");
			this.contentsId.mValue = contentId;

			this.contentsUrl = new IFItemString("contentsUrl");
			this.contentsUrl.mValue = contentsUrl;

			this.status = new IFItemString("status");
			this.status.mValue = status;
		}

	}

	// VOD Ad 의 ShopCode
	public static class PreRollAdsInfo
	{
		public IFItemString shopCode;

		public PreRollAdsInfo(String shopCode)
		{
			super();
			this.shopCode = new IFItemString("shopCode");
			this.shopCode.mValue = shopCode;
		}
	}
}
