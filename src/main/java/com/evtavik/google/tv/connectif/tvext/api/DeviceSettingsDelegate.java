/*
 * Contract the settings dispatcher calls for each script function. Boolean setters report success,
 * which becomes an empty or error result, and getters return the raw value to wrap. An
 * implementation passed to DeviceSettings replaces its built-in default.
 */
package com.evtavik.google.tv.connectif.tvext.api;

public interface DeviceSettingsDelegate {
  /**
   * Both indices arrive already parsed from decimal strings.
   */
  public boolean changeAudioLanguage(int streamIndex, int languageIndex, String language);

  public boolean getAudioMute();

  public boolean setAudioMute(boolean value);

  public boolean getCEC();

  public boolean setCEC(boolean enable);

  public int getDisplayResolution();

  public boolean setDisplayResolution(int resolution);

  public int getBrightness();

  public boolean setBrightness(int brightness);

  public int getContrast();

  public boolean setContrast(int contrast);

  public int getHue();

  public boolean setHue(int hue);

  public int getSaturation();

  public boolean setSaturation(int saturation);

  /**
   * The default implementation returns -1 without a manager, otherwise 0 or 1.
   */
  public int getHDMIAudioMode();
  
  public boolean setHDMIAudioMode(int mode);

  public boolean setMicOnOff(boolean enable);

  public int getMicEchoLevel();

  public boolean setMicEchoLevel(int echoLevel);

  public int getMicVolume();

  public boolean setMicVolume(int volume);

  public int getVideoAspectRatio();

  public boolean setVideoAspectRatio(int ratio);

  public int getVideoScalingMode();

  public boolean setVideoScalingMode(int mode);
}
