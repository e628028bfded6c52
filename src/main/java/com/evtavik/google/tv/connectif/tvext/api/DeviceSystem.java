/*
 * Exposes TV system operations to JavaScript under window.tvExt.device.system. A synchronous
 * message from the page arrives at the extension's onSyncMessage, where its messageId picks one of
 * the DEVICE_SYSTEM_FUNCTION_* cases. A do* helper then calls the matching DeviceSystemDelegate
 * method and turns the outcome into a result string with the XWalkExtensionBase helpers. Callers
 * may supply their own delegate; when they pass null, a default one forwards to the SystemManager
 * and PropertyManager held by the XWalkExtensionManager singleton. The extension returned by
 * getExtension is created once in the constructor and keeps that delegate for its lifetime.
 */
package com.evtavik.google.tv.connectif.tvext.api;

import android.content.Context;

import com.evtavik.btv.framework.property.PropertyManager;
import com.evtavik.btv.framework.system.SystemManager;
import com.evtavik.google.tv.connectif.tvext.XWalkExtensionBase;
import com.evtavik.google.tv.connectif.tvext.XWalkExtensionManager;

import org.json.JSONObject;

/*
 * TVextension system API.
 */
public class DeviceSystem {

	/**
	 * Name of the JavaScript object; it is used both to load the JS API text via getJsApiExtension
	 * and as the extension's name.
	 */
	public static final String JS_NAME = "window.tvExt.device.system";
	
	// JS Function Mapping
	public static final int DEVICE_SYSTEM_FUNCTION_RETRIEVE               = 0;
	/**
	 * These numbers must match the messageId the JavaScript side sends; onSyncMessage switches on
	 * them, and any other value gets a Not defined function error.
	 */
	public static final int DEVICE_SYSTEM_FUNCTION_GET_PROPERTY           = 1;
	public static final int DEVICE_SYSTEM_FUNCTION_SET_PROPERTY           = 2;
	public static final int DEVICE_SYSTEM_FUNCTION_SET_MOUSE_VISIBLE      = 3;
	public static final int DEVICE_SYSTEM_FUNCTION_SLEEP                  = 4;
	public static final int DEVICE_SYSTEM_FUNCTION_WAKEUP                 = 5;
	public static final int DEVICE_SYSTEM_FUNCTION_REBOOT                 = 6;
	public static final int DEVICE_SYSTEM_FUNCTION_REBOOT_RECOVERY        = 7;
	public static final int DEVICE_SYSTEM_FUNCTION_FACTORY_RESET          = 8;
	public static final int DEVICE_SYSTEM_FUNCTION_CERTIFICATION_INIT     = 9;

	/**
	 * Snapshot of device information returned by retrieve. Because it is named System, inside
	 * DeviceSystem this name refers to this class rather than java.lang.System.
	 */
	public static class System {
		// variableNameList
		private String[] mVariableName = new String[] {
			"model",
			"diskTotal",
			"diskFree",
			"firmwareVersion",
			"firmwareVersionFull",
			"firmwareBuildDate",
			"firmwareUpdateDate",
			"RCUBatteryLevel"
		};
		// 모델이름
		public String mModel = "";
		// DISK SIZE TOTAL
		public String mDiskTotal = "0";
		// DISK FREE SIZE
		public String mDiskFree = "0";
		// firmware version
		public String mFirmwareVersion = "0";
		// full firmware version
		public String mFirmwareVersionFull = "0";
		// TV의 BUILD DATE
		public String mFirmwareBuildDate = "0";
		// firmware update date
		public String mFirmwareUpdateDate = "0";
		// 리모콘 배터리 레벨
		public int mRCUBatteryLevel = 0;
		
		/**
		 * Builds the JSON sent to the page, taking each key from mVariableName by position, so the
		 * array order and the put order must stay aligned. For example, index 7 gives
		 * RCUBatteryLevel as a number, while every other value is a string. Any exception discards
		 * the partial object and returns null.
		 */
		public JSONObject createJSONObject(){
			JSONObject json = new JSONObject();	
			try {
				json.put(mVariableName[0], mModel);
				json.put(mVariableName[1], mDiskTotal);
				json.put(mVariableName[2], mDiskFree);
				json.put(mVariableName[3], mFirmwareVersion);
				json.put(mVariableName[4], mFirmwareVersionFull);
				json.put(mVariableName[5], mFirmwareBuildDate);
				json.put(mVariableName[6], mFirmwareUpdateDate);
				json.put(mVariableName[7], mRCUBatteryLevel);
			} catch(Exception ex) {
				json = null;
			}
			return json;
		}
	}
	
	/**
	 * Created once in the constructor; it bridges JavaScript messages to mDelegate.
	 */
	private XWalkExtensionBase mExtension = null;
	/**
	 * Never null after the constructor, which substitutes the default implementation when given
	 * null.
	 */
	private DeviceSystemDelegate mDelegate = null;

	public DeviceSystem(Context context, DeviceSystemDelegate delegate) {
		
		mDelegate = delegate;
		
		// default implementation
		if(mDelegate == null) {
			// In the default delegate, every method looks up the managers from the
			// XWalkExtensionManager singleton at call time. Nothing is cached, and a missing
			// manager turns into null, "" or false rather than an exception.
			mDelegate = new DeviceSystemDelegate() {
				// Returns the singleton's SystemManager, or null when it is not available; every
				// caller checks for null.
				private SystemManager getTVSystem() {
					XWalkExtensionManager manager = XWalkExtensionManager.getInstance();
					
					SystemManager system = manager.getTVSystem();
					if(system == null) {
						return null;
					}
					return system;
				}
				@Override
				public System retrieve() {
					// A missing SystemManager yields null, which doRetrieve reports as an error
					// result.
					SystemManager system = this.getTVSystem();
					if(system == null) {
						return null;
					}
					
					System data = new System();
					data.mModel          = system.getSystemServiceDeviceInfo().getModelName();
					data.mDiskTotal      = system.getSystemServiceStorage().getTotalDiskSpace();
					data.mDiskFree       = system.getSystemServiceStorage().getFreeDiskSpace();
					data.mFirmwareVersion     = system.getSystemServiceDeviceInfo().getFirmwareVersion();
					data.mFirmwareVersionFull = system.getSystemServiceDeviceInfo().getFullFirmwareVersion();
					data.mFirmwareBuildDate      = system.getSystemServiceDeviceInfo().getFirmwareUpdateDate();
					data.mFirmwareUpdateDate     = system.getSystemServiceDeviceInfo().getFirmwareUpdateDate();
					
					// RCU bat. level is not supported
					data.mRCUBatteryLevel = 0;
					
					return data;
				}

				@Override
				public String getProperty(String name) {
					XWalkExtensionManager manager = XWalkExtensionManager.getInstance();
					PropertyManager    property = manager.getPropertyManager();
					
					// With no PropertyManager the result is "", so the page cannot tell this case
					// from an empty value.
					if(property == null) {
						return "";
					}
					
					// Reads name from the BTV_PROPERTY group, passing "" as the third argument.
					return property.get(property.BTV_PROPERTY, name, "");
				}
				
				@Override
				public boolean setProperty(String name, String value) {
					XWalkExtensionManager manager = XWalkExtensionManager.getInstance();
					PropertyManager    property = manager.getPropertyManager();
					
					if(property == null) {
						return false;
					}
					
					// Writes into the same BTV_PROPERTY group that getProperty reads; the boolean
					// from set decides between an empty result and an error on the page.
					return property.set(property.BTV_PROPERTY, name, value);
				}
				
				@Override
				public boolean setMouseVisible(boolean visible) {
					SystemManager system = this.getTVSystem();
					if(system == null) {
						return false;
					}
					// setMousePointerVisible gives no result here, so success only means a
					// SystemManager was present.
					system.getSystemServiceDeviceInfo().setMousePointerVisible(visible);
					return true;
				}
				
				@Override
				public boolean sleep() {
					SystemManager system = this.getTVSystem();
					if(system == null) {
						return false;
					}
					// sleep, wakeup, reboot and rebootRecovery pass the power service's own
					// boolean straight through as the page's success or error.
					return system.getSystemServicePower().sleep();
				}
				
				@Override
				public boolean wakeup() {
					SystemManager system = this.getTVSystem();
					if(system == null) {
						return false;
					}
					return system.getSystemServicePower().wakeup();
				}
				
				@Override
				public boolean reboot() {
					SystemManager system = this.getTVSystem();
					if(system == null) {
						return false;
					}
					return system.getSystemServicePower().reboot();
				}
				
				@Override
				public boolean rebootRecovery(String option) {
					SystemManager system = this.getTVSystem();
					if(system == null) {
						return false;
					}
					// option is the page's first parameter, passed on unchanged.
					return system.getSystemServicePower().rebootRecovery(option);
				}
				
				@Override
				public boolean factoryReset() {
					SystemManager system = this.getTVSystem();
					if(system == null) {
						return false;
					}
					return system.getSystemServiceDeviceInfo().factoryReset();
				}
				
				@Override
				public boolean certificationInit() {
					SystemManager system = this.getTVSystem();
					if(system == null) {
						return false;
					}
					// After confirming a SystemManager exists, this performs the same factoryReset
					// as DEVICE_SYSTEM_FUNCTION_FACTORY_RESET, so both calls have the same effect.
					return this.factoryReset();
				}
			};
		}
		
		// Loads the JavaScript side of the API for JS_NAME; the context is used only here and is
		// not stored by this class.
		String jsApi = XWalkExtensionBase.getJsApiExtension(context, JS_NAME);
		mExtension = new XWalkExtensionBase(JS_NAME, jsApi) {

			// Every asynchronous call gets an error result, so the page must use the synchronous
			// form.
			@Override
			public String onMessage(int instanceId, int messageId, String[] params) {
				// Asynchronous calls are not supported
				return this.createErrorResult().toString();
			}

			// Runs one delegate call per message and returns its result as a string; parameters
			// arrive as strings and are converted by the do* helpers.
			@Override
			public String onSyncMessage(int instanceId, int messageId, String[] params) {
				if(mDelegate == null) {
					return this.createErrorResult("Delegate is null").toString();
				}
				
				switch(messageId) {
				case DEVICE_SYSTEM_FUNCTION_RETRIEVE:
					return this.doRetrieve();
				case DEVICE_SYSTEM_FUNCTION_GET_PROPERTY:
					// Cases read params by index without checking its length, so a call with too
					// few arguments throws ArrayIndexOutOfBoundsException out of onSyncMessage.
					return this.doGetProperty(params[0]);
				case DEVICE_SYSTEM_FUNCTION_SET_PROPERTY:
					return this.doSetProperty(params[0], params[1]);
				case DEVICE_SYSTEM_FUNCTION_SET_MOUSE_VISIBLE:
					return this.doSetMouseVisible(params[0]);
				case DEVICE_SYSTEM_FUNCTION_SLEEP:
					return this.doSleep();
				case DEVICE_SYSTEM_FUNCTION_WAKEUP:
					return this.doWakeup();
				case DEVICE_SYSTEM_FUNCTION_REBOOT:
					return this.doReboot();
				case DEVICE_SYSTEM_FUNCTION_REBOOT_RECOVERY:
					return this.doRebootRecovery(params[0]);
				case DEVICE_SYSTEM_FUNCTION_FACTORY_RESET:
					return this.doFactoryReset();
				case DEVICE_SYSTEM_FUNCTION_CERTIFICATION_INIT:
					return this.doCertificationInit();
				}
				return this.createErrorResult("Not defined function").toString();
			}
			
			private String doRetrieve() {
				System data = mDelegate.retrieve();
				// A null snapshot becomes a plain error; otherwise the snapshot's JSON is wrapped
				// by createResult.
				return ((data == null) ? this.createErrorResult().toString() :
										 this.createResult(data.createJSONObject()).toString());
			}
			
			private String doGetProperty(String name) {
				String value = mDelegate.getProperty(name);
				// The value is wrapped as {"property": value}; an exception from put is reported
				// as an error carrying its message.
				JSONObject json = new JSONObject();	
				try {
					json.put("property", value);
					return this.createResult(json).toString();
				} catch(Exception ex) {
					return this.createErrorResult(ex.getMessage()).toString();
				}
			}
			
			private String doSetProperty(String name, String value) {
				// The setter and action helpers share one pattern: true becomes an empty result,
				// and false becomes an error with no message.
				if(mDelegate.setProperty(name, value)) {
					return this.createEmptyResult().toString();
				}
				return this.createErrorResult().toString();
			}
			
			private String doSetMouseVisible(String visible) {
				// Boolean.parseBoolean yields true only for "true" in any letter case; any other
				// text, or null, hides the pointer.
				if(mDelegate.setMouseVisible(Boolean.parseBoolean(visible))) {
					return this.createEmptyResult().toString();
				}
				return this.createErrorResult().toString();
			}
			
			private String doSleep() {
				if(mDelegate.sleep()) {
					return this.createEmptyResult().toString();
				}
				return this.createErrorResult().toString();
			}
			
			private String doWakeup() {
				if(mDelegate.wakeup()) {
					return this.createEmptyResult().toString();
				}
				return this.createErrorResult().toString();
			}
			
			private String doReboot() {
				if(mDelegate.reboot()) {
					return this.createEmptyResult().toString();
				}
				return this.createErrorResult().toString();
			}
			
			private String doRebootRecovery(String option) {
				if(mDelegate.rebootRecovery(option)) {
					return this.createEmptyResult().toString();
				}
				return this.createErrorResult().toString();
			}
			
			private String doFactoryReset() {
				if(mDelegate.factoryReset()) {
					return this.createEmptyResult().toString();
				}
				return this.createErrorResult().toString();
			}
			
			private String doCertificationInit() {
				if(mDelegate.certificationInit()) {
					return this.createEmptyResult().toString();
				}
				return this.createErrorResult().toString();
			}
		};
	}
	
	/**
	 * Returns the extension built in the constructor; it is the same object on every call.
	 */
	public XWalkExtensionBase getExtension() {
		return mExtension;
	}
}
