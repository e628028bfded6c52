package com.lordara.inibase.config;

/**
 * This is Factory class for creating PropertyConfig and XMLConfig, and handling
 * config from outside.
 * 
 */
public class ConfigFactory
{
  /* INDEX for internal assignment */
  public static final int PROPERTIES                  = 0;
  public static final int XML                         = 1;

  /* GLOBAL_SINGLETON_INFORMATION */
  private static ConfigFactory instance = null;

  protected Config currentConfigureObj = null;

  private ConfigFactory()
  {
    /* Prevent Instantiation! */
  }

  /**
   * generate config interface
   * 
   * @param fileType
   * @param filePath
   * @return
   */
  public static synchronized Config getConfig(int fileType, String filePath)
    throws ConfigException
  {
    // The singleton is created on first use; both this method and getInstance are synchronized on
    // the class, so only one instance is ever made.
    if (ConfigFactory.instance == null)
    { // lazy one
      ConfigFactory.instance = new ConfigFactory();
    }

    // Any fileType above PROPERTIES (0) gives an XMLConfig, and any value at or below it gives a
    // PropertyConfig, so 5 behaves like XML and -1 like PROPERTIES.
    if (fileType > PROPERTIES)
    {
      ConfigFactory.instance.currentConfigureObj = new XMLConfig(filePath);
    }
    else
    {
      /* fileType <= PROPERTIES */
      ConfigFactory.instance.currentConfigureObj = new PropertyConfig(filePath);
    }
    
    // Each call replaces the current config, so getCurrentConfig returns whichever config was
    // built last.
    return ConfigFactory.instance.currentConfigureObj;
  }

  public static Config getCurrentConfig()
  {
    // Returns null until getConfig has been called at least once.
    return ConfigFactory.getInstance().currentConfigureObj;
  }

  /**
   * lazy singleton factory
   * 
   * @return : ConfigFactory Instance
   */
  public synchronized static ConfigFactory getInstance()
  {
    if (ConfigFactory.instance == null)
    { // lazy one
      ConfigFactory.instance = new ConfigFactory();
    }

    return ConfigFactory.instance;
  }

  /**
   * @param propertyFileName : Property File Path
   * @return
   * @throws ConfigException
   */
  public static synchronized Config getPropertyConfig(String propertyFileName) throws ConfigException
  {
    return ConfigFactory.getConfig(PROPERTIES, propertyFileName);
  }

  /**
   * @param xmlFileName : XML File Path
   * @return
   * @throws ConfigException
   */
  public static synchronized Config getXMLConfig(String xmlFileName) throws ConfigException
  {
    return ConfigFactory.getConfig(XML, xmlFileName);
  }
}
