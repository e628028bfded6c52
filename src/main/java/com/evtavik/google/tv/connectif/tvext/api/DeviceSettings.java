/*
 * Exposes TV display, picture, audio and microphone settings to page script under
 * window.tvExt.device.settings. The constructor takes a delegate, or builds a default one that
 * forwards display, picture and HDMI audio calls to the AVControlManager held by the
 * XWalkExtensionManager singleton. It then builds an XWalkExtensionBase whose onSyncMessage picks
 * a handler by integer function code. Each handler parses its string arguments, calls the delegate
 * and turns the answer into a result string. Getters wrap the returned value, while setters give
 * an empty result on true and an error result on false.
 */
package com.evtavik.google.tv.connectif.tvext.api;

import android.content.Context;

import com.evtavik.btv.framework.avcontrol.AVControlManager;
import com.evtavik.btv.framework.system.SystemManager;
import com.evtavik.google.tv.connectif.tvext.XWalkExtensionBase;
import com.evtavik.google.tv.connectif.tvext.XWalkExtensionManager;

public class DeviceSettings {

  /**
   * Used twice: as the name the extension is created under, and as the key passed with the context
   * to getJsApiExtension to obtain the JS API string.
   */
  public static final String JS_NAME = "window.tvExt.device.settings";

  /**
   * Function codes compared against the function argument of onSyncMessage; get/set pairs sit on
   * adjacent numbers, and any code outside 0 to 25 falls through to the "Not defined function"
   * error.
   */
  public static final int DEVICE_SETTINGS_FUNCTION_CHANGE_AUDIO_LANGUAGE   =  0;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_AUDIO_MUTE          =  1;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_AUDIO_MUTE          =  2;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_CEC                 =  3;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_CEC                 =  4;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_DISPLAY_RESOLUTION  =  5;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_DISPLAY_RESOLUTION  =  6;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_BRIGHTNESS          =  7;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_BRIGHTNESS          =  8;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_CONTRAST            =  9;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_CONTRAST            = 10;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_HUE                 = 11;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_HUE                 = 12;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_SATURATION          = 13;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_SATURATION          = 14;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_HDMI_AUDIO_MODE     = 15;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_HDMI_AUDIO_MODE     = 16;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_MIC_ON_OFF          = 17;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_MIC_ECHO_LEVEL      = 18;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_MIC_ECHO_LEVEL      = 19;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_MIC_VOLUME          = 20;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_MIC_VOLUME          = 21;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_VIDEO_ASPECT_RATIO  = 22;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_VIDEO_ASPECT_RATIO  = 23;
  public static final int DEVICE_SETTINGS_FUNCTION_GET_VIDEO_SCALING_MODE  = 24;
  public static final int DEVICE_SETTINGS_FUNCTION_SET_VIDEO_SCALING_MODE  = 25;

  /**
   * Assigned once at the end of the constructor and returned by getExtension.
   */
  private XWalkExtensionBase mExtension = null;
  /**
   * The caller's delegate, or the built-in default when null was passed; the handlers read it on
   * every call.
   */
  private DeviceSettingsDelegate mDelegate = null;

  public DeviceSettings(Context appContext, DeviceSettingsDelegate delegate) {
    mDelegate = delegate;

    // A null delegate is replaced here, so the dispatcher always has one to call.
    if (mDelegate == null) {
      mDelegate = new DeviceSettingsDelegate() {
        // Both lookups go to the XWalkExtensionManager singleton on every call; nothing is cached
        // inside the delegate.
        private SystemManager getTVSettings() {
          return XWalkExtensionManager.getInstance().getTVSystem();
        }

        private AVControlManager getAVControlManager() {
          return XWalkExtensionManager.getInstance().getAVControlManager();
        }

        @Override
        public int getDisplayResolution() {
          // Getters in the default delegate return -1 when no AVControlManager is available, and
          // the dispatcher passes that -1 on as a normal result, not an error.
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return -1;
          // The display output service supplies the resolution code, which is returned unchanged.
          return mgr.getAVControlServiceDisplayOutput().getDisplayResolution();
        }

        @Override
        public boolean setDisplayResolution(int resolution) {
          // Setters return false without a manager, which the dispatcher turns into an error
          // result.
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return false;
          return mgr.getAVControlServiceDisplayOutput().setDisplayResolution(resolution);
        }

        @Override
        public int getBrightness() {
          // Brightness, contrast, hue and saturation all map to the video compositor's graphic
          // settings.
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return -1;
          return mgr.getAVControlServiceVideoCompositor().getGraphicBrightness();
        }

        @Override
        public boolean setBrightness(int brightness) {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return false;
          return mgr.getAVControlServiceVideoCompositor().setGraphicBrightness(brightness);
        }

        @Override
        public int getContrast() {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return -1;
          return mgr.getAVControlServiceVideoCompositor().getGraphicContrast();
        }

        @Override
        public boolean setContrast(int contrast) {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return false;
          return mgr.getAVControlServiceVideoCompositor().setGraphicContrast(contrast);
        }

        @Override
        public int getHue() {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return -1;
          return mgr.getAVControlServiceVideoCompositor().getGraphicHue();
        }

        @Override
        public boolean setHue(int hue) {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return false;
          return mgr.getAVControlServiceVideoCompositor().setGraphicHue(hue);
        }

        @Override
        public int getSaturation() {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return -1;
          return mgr.getAVControlServiceVideoCompositor().getGraphicSaturation();
        }

        @Override
        public boolean setSaturation(int saturation) {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return false;
          return mgr.getAVControlServiceVideoCompositor().setGraphicSaturation(saturation);
        }

        @Override
        public int getHDMIAudioMode() {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return -1;
          // The mixer reports the output mode as a boolean, mapped here to 1 for true and 0 for
          // false, so callers see -1, 0 or 1.
          return mgr.getAVControlServiceAudioMixer().getAudioOutputMode() ? 1 : 0;
        }

        @Override
        public boolean setHDMIAudioMode(int mode) {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return false;

          // Only 1 selects true; any other value, for example 0 or 2, sets false.
          return mgr.getAVControlServiceAudioMixer().setAudioOutputMode(mode == 1 ? true : false);
        }

        @Override
        public int getVideoAspectRatio() {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return -1;
          // Aspect ratio and scaling mode codes come from the compositor and pass through
          // unchanged in both directions.
          return mgr.getAVControlServiceVideoCompositor().getVideoAspectRatio();
        }

        @Override
        public boolean setVideoAspectRatio(int ratio) {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return false;
          return mgr.getAVControlServiceVideoCompositor().setVideoAspectRatio(ratio);
        }

        @Override
        public int getVideoScalingMode() {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return -1;
          return mgr.getAVControlServiceVideoCompositor().getVideoScalingMode();
        }

        @Override
        public boolean setVideoScalingMode(int mode) {
          AVControlManager mgr = getAVControlManager();
          if (mgr == null) return false;
          return mgr.getAVControlServiceVideoCompositor().setVideoScalingMode(mode);
        }

        @Override
        public boolean changeAudioLanguage(int streamIndex, int languageIndex, String language) {
          // FIXME change audio language

          return true;
        }

        @Override
        public boolean getAudioMute() {
          // FIXME get audio mute status
          return false;
        }

        @Override
        public boolean setAudioMute(boolean value) {
          // FIXME set audio mute
          return true;
        }

        @Override
        public boolean getCEC() {
          // FIXME get CEC config
          return true;
        }

        @Override
        public boolean setCEC(boolean enable) {
          // FIXME set CEC config
          return true;
        }

        @Override
        public boolean setMicOnOff(boolean enable) {
          // FIXME set mic on/off
          return true;
        }

        @Override
        public int getMicEchoLevel() {
          // FIXME get mic echo level
          return 0;
        }

        @Override
        public boolean setMicEchoLevel(int echoLevel) {
          // Fixme set mic echo level
          return true;
        }

        @Override
        public int getMicVolume() {
          // FIXME get mic volume
          return 0;
        }

        @Override
        public boolean setMicVolume(int volume) {
          // FIXME set mic volume
          return true;
        }

      };
    }

    // Fetched first because the extension constructor needs the JS API string up front.
    String jsApi = XWalkExtensionBase.getJsApiExtension(appContext, JS_NAME);
    // The anonymous subclass reads mDelegate from the enclosing instance, so it uses whichever
    // delegate was chosen above.
    mExtension = new XWalkExtensionBase(JS_NAME, jsApi) {

      @Override
      public String onMessage(int instance, int function, String[] args) {

        // Ignores function and args: every message on this asynchronous path gets an error result.
        return createErrorResult().toString();
      }

      // Synchronous calls from script arrive here with a function code and string arguments, and
      // each case returns the string produced by its handler.
      @Override
      public String onSyncMessage(int instance, int function, String[] args) {
        if (mDelegate == null) {
          return createErrorResult("Delegate is null").toString();
        }
        // Each case reads only as many args entries as it needs: three for audio language, one for
        // each setter, none for getters. An array that is too short throws
        // ArrayIndexOutOfBoundsException.
        switch (function) {
          // Arguments come in the order stream index, language index, language.
          case DEVICE_SETTINGS_FUNCTION_CHANGE_AUDIO_LANGUAGE: {
            return doChangeAudioLanguage(args[0], args[1], args[2]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_AUDIO_MUTE: {
            return doGetAudioMute();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_AUDIO_MUTE: {
            return doSetAudioMute(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_CEC: {
            return doGetCEC();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_CEC: {
            return doSetCEC(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_DISPLAY_RESOLUTION: {
            return doGetDisplayResolution();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_DISPLAY_RESOLUTION: {
            return doSetDisplayResolution(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_BRIGHTNESS: {
            return doGetBrightness();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_BRIGHTNESS: {
            return doSetBrightness(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_CONTRAST: {
            return doGetContrast();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_CONTRAST: {
            return doSetContrast(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_HUE: {
            return doGetHue();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_HUE: {
            return doSetHue(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_SATURATION: {
            return doGetSaturation();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_SATURATION: {
            return doSetSaturation(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_HDMI_AUDIO_MODE: {
            return doGetHDMIAudioMode();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_HDMI_AUDIO_MODE: {
            return doSetHDMIAudioMode(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_SET_MIC_ON_OFF: {
            return doSetMicOnOff(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_MIC_ECHO_LEVEL: {
            return doGetMicEchoLevel();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_MIC_ECHO_LEVEL: {
            return doSetMicEchoLevel(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_MIC_VOLUME: {
            return doGetMicVolume();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_MIC_VOLUME: {
            return doSetMicVolume(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_VIDEO_ASPECT_RATIO: {
            return doGetVideoAspectRatio();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_VIDEO_ASPECT_RATIO: {
            return doSetVideoAspectRatio(args[0]);
          }
          case DEVICE_SETTINGS_FUNCTION_GET_VIDEO_SCALING_MODE: {
            return doGetVideoScalingMode();
          }
          case DEVICE_SETTINGS_FUNCTION_SET_VIDEO_SCALING_MODE: {
            return doSetVideoScalingMode(args[0]);
          }
        }
        // Reached only when no case matched, since every case returns.
        return createErrorResult("Not defined function").toString();
      }

      private String doChangeAudioLanguage(String streamIndex, String languageIndex, String language) {
        // Both indices must be decimal integers, or Integer.parseInt throws NumberFormatException,
        // which is not caught here; the language string is passed as is.
        if (mDelegate.changeAudioLanguage(Integer.parseInt(streamIndex), Integer.parseInt(languageIndex),
            language)) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetAudioMute() {
        // Getters never produce an error result: the delegate's boolean or int is wrapped as is.
        return createResult(mDelegate.getAudioMute()).toString();
      }

      private String doSetAudioMute(String value) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "1", "yes" or
        // null all pass false rather than fail.
        if (mDelegate.setAudioMute(Boolean.parseBoolean(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetCEC() {
        return createResult(mDelegate.getCEC()).toString();
      }

      private String doSetCEC(String value) {
        // Same parsing rule as audio mute: only "true" in any case enables.
        if (mDelegate.setCEC(Boolean.parseBoolean(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetDisplayResolution() {
        return createResult(mDelegate.getDisplayResolution()).toString();
      }

      private String doSetDisplayResolution(String value) {
        // For example "3" becomes 3 and a true answer gives an empty result, while "abc" throws
        // NumberFormatException out of onSyncMessage.
        if (mDelegate.setDisplayResolution(Integer.parseInt(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetBrightness() {
        return createResult(mDelegate.getBrightness()).toString();
      }

      private String doSetBrightness(String value) {
        // Parse, call the delegate, then give an empty result on true or an error result on false;
        // contrast, hue, saturation and the other int setters follow the same pattern.
        if (mDelegate.setBrightness(Integer.parseInt(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetContrast() {
        return createResult(mDelegate.getContrast()).toString();
      }

      private String doSetContrast(String value) {
        if (mDelegate.setContrast(Integer.parseInt(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetHue() {
        return createResult(mDelegate.getHue()).toString();
      }

      private String doSetHue(String value) {
        if (mDelegate.setHue(Integer.parseInt(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetSaturation() {
        return createResult(mDelegate.getSaturation()).toString();
      }

      private String doSetSaturation(String value) {
        if (mDelegate.setSaturation(Integer.parseInt(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetHDMIAudioMode() {
        return createResult(mDelegate.getHDMIAudioMode()).toString();
      }

      private String doSetHDMIAudioMode(String value) {
        // The parsed int goes straight to the delegate, so with the default delegate "1" selects
        // true and "0" or any other number selects false.
        if (mDelegate.setHDMIAudioMode(Integer.parseInt(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doSetMicOnOff(String value) {
        // Any text other than "true" in any letter case passes false.
        if (mDelegate.setMicOnOff(Boolean.parseBoolean(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetMicEchoLevel() {
        return createResult(mDelegate.getMicEchoLevel()).toString();
      }

      private String doSetMicEchoLevel(String value) {
        if (mDelegate.setMicEchoLevel(Integer.parseInt(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetMicVolume() {
        return createResult(mDelegate.getMicVolume()).toString();
      }

      private String doSetMicVolume(String value) {
        if (mDelegate.setMicVolume(Integer.parseInt(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetVideoAspectRatio() {
        // With the default delegate, -1 here means no AVControlManager was available.
        return createResult(mDelegate.getVideoAspectRatio()).toString();
      }

      private String doSetVideoAspectRatio(String value) {
        if (mDelegate.setVideoAspectRatio(Integer.parseInt(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

      private String doGetVideoScalingMode() {
        return createResult(mDelegate.getVideoScalingMode()).toString();
      }

      private String doSetVideoScalingMode(String value) {
        // An empty result means the delegate reported success; the string must parse as an int, or
        // NumberFormatException is thrown.
        if (mDelegate.setVideoScalingMode(Integer.parseInt(value))) {
          return createEmptyResult().toString();
        }
        return createErrorResult().toString();
      }

    };
  }

  /**
   * Returns the extension built in the constructor, which is never null once construction has
   * finished.
   */
  public XWalkExtensionBase getExtension() {
    return mExtension;
  }

}
