/*
 * Reads configuration values by key as text, as typed values, as lists or as objects. It can also
 * merge in more entries from a file or a map.
 */
package com.lordara.inibase.config;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * configuration interface of PropertyConfig and XMLConfig
 * 
 */
public interface Config
{
  String get(String key);

  String get(String key, Object argItem);

  String get(String key, Object[] args);

  /**
   * The typed reads and the file merge declare ConfigException; the text, list and object reads do
   * not.
   */
  boolean getBoolean(String key) throws ConfigException;

  int getInt(String key) throws ConfigException;

  long getLong(String key) throws ConfigException;

  List getList(String key);

  Object getObject(String key);

  Properties getProperties();

  void putAll(String file) throws ConfigException;

  void putAll(Map t);
}
