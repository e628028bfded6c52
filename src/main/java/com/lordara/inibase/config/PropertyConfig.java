package com.lordara.inibase.config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * handler for properties file
 * 
 */
public class PropertyConfig implements Config
{
  // ------------------------------------------------------------------------
  // = public properties
  // ------------------------------------------------------------------------
  /** Delimeter Constant */
  public static final String DELIM          = ",";

  // ------------------------------------------------------------------------
  // = private properties
  // ------------------------------------------------------------------------
  /** This Class local properties */
  private static Properties  sharedProperties  = new Properties();
  /**
   * A value of 0 means nothing has been loaded yet; above 0 it is the timestamp of the loaded file
   * and turns on the cache check in locateFile.
   */
  private static long        lastModified      = 0L;
  private static String      loadedPath        = null;
  
  /**
   * These fields are static, so every PropertyConfig shares one path, timestamp and Properties
   * table; the last constructor call wins.
   */
  private static String      configPath        = null;

  /** This Class Local Object's properties */
  private Properties         properties     = PropertyConfig.sharedProperties;

  /**
   * constructor
   * 
   * @throws ConfigException
   */
  public PropertyConfig() throws ConfigException
  {
    // With no argument, jenga.properties is searched in the working directory and then in the
    // classpath.
    PropertyConfig.configPath = this.locateFile("jenga.properties");
  }

  /**
   * constructor
   * 
   * @param _propertyFileName
   * @throws ConfigException
   */
  public PropertyConfig(String _propertyFileName) throws ConfigException
  {
    // An empty name is rejected along with null, so a name is needed for the lookup.
    if (_propertyFileName == null || _propertyFileName.length() <= 0)
    {
          throw new ConfigException("Construct Argument is NULL");
    }

    PropertyConfig.configPath = this.locateFile(_propertyFileName);
  }

  /**
   * @param _propertyFile : Loaded Property File
   * @return
   * @throws ConfigException
   */
  private String loadFile(File _propertyFile) throws ConfigException
  {
    BufferedInputStream bis = null;

    try
    {
      bis = new BufferedInputStream(new FileInputStream(_propertyFile));
      // load adds to the shared table rather than replacing it, so keys removed from the file stay
      // set after a reload.
      this.properties.load(bis);
      // The timestamp is stored after a successful load, so a failed load leaves the earlier cache
      // state in place.
      PropertyConfig.lastModified = _propertyFile.lastModified();
      PropertyConfig.configPath = _propertyFile.getAbsolutePath();

      return PropertyConfig.configPath;
    }
    catch (FileNotFoundException e)
    {
      throw new ConfigException("Properties File Not Found!", e);
    }
    catch (IOException e)
    {
      throw new ConfigException("Properties load InputStream Error Occurence!", e);
    }
    finally
    {

      if (bis != null)
      {
        try
        {
          bis.close();
        }
        catch (Exception _e)
        {
          // skip
        }
      }
    }
  }

  /**
   * @param fileName : File Suffix
   * @return : File Path
   * @throws ConfigException
   */
  private String locateFile(String fileName) throws ConfigException
  {
    File pFile = new File(fileName);

    // USE CACHED [CHECK LAST MODIFIED]
    if (PropertyConfig.lastModified > 0L && PropertyConfig.configPath != null && PropertyConfig.loadedPath.equals(fileName))
    {
      pFile = new File(PropertyConfig.configPath);
      // An unchanged modification time returns the cached path without reading the file again.
      if (pFile.exists() && pFile.lastModified() == PropertyConfig.lastModified)
      {
        return PropertyConfig.configPath;
      }
      else if (pFile.exists() && pFile.canRead())
      { // NOTIFY Modified !

        // A changed timestamp on a readable file reloads it into the shared table.
        return this.loadFile(pFile);
      } 
      
    }

    // The requested name is stored before the search, so the next call with this name can use the
    // cache.
    PropertyConfig.loadedPath = fileName;

    // FIRST : CHECK FileSystem
    if (pFile.exists() && pFile.canRead())
    {
      return this.loadFile(pFile);
    }
    else
    {

      // SECOUND : CHECK CLASSPATH

      // check CLASSPATH
      String classPathString = System.getProperty("java.class.path");
      // The classpath is split on the platform path separator, for example ':' on Unix and ';' on
      // Windows.
      StringTokenizer classPaths = new StringTokenizer(classPathString, System.getProperty("path.separator"));
      File classFileP = null;
      File propertyFile = null;
      String filePath = null;
      String filesepratorChar = System.getProperty("file.separator");

      while (classPaths.hasMoreTokens())
      {
        filePath = classPaths.nextToken();
        // For an archive entry, its parent directory is searched, so a file next to lib/app.jar is
        // found as lib/<name>.
        if (filePath.endsWith(".zip") || filePath.endsWith(".jar"))
        {
          int sepIndex = filePath.lastIndexOf(filesepratorChar);
          // An archive named without any directory part is skipped.
          if (sepIndex == -1)
          {
            continue;
          }
          filePath = filePath.substring(0, sepIndex);
          classFileP = new File(filePath);
        }
        else
        {
          classFileP = new File(filePath);
        }

        // Only directories are searched; entries that do not exist are passed over.
        if (classFileP.isDirectory())
        {
          filePath = classFileP.getAbsolutePath();
          if (!filePath.endsWith(filesepratorChar))
          {
            filePath += filesepratorChar;
          }

          // The first readable match in classpath order is loaded and its path returned.
          propertyFile = new File(filePath, fileName);
          if (propertyFile.isFile() && propertyFile.canRead())
          {
            // FOUND
            return this.loadFile(propertyFile);
          }
        }

      }
    }

    // Returns null when nothing is found, and the shared table keeps whatever it held before.
    return null;
  }

  /**
   * Returns the property with the specified key in this property list. If the key is not found in this property list,
   * the default property list, and its defaults, recursively, are then checked. The method returns null if the
   * property is not found.
   * 
   * @param key : the property key
   * @return the value in this property list with the specified key value.
   * @see #putAll(java.util.Map)
   */
  public String get(String key)
  {
    return this.properties.getProperty(key);
  }

  /**
   * @see java.text.MessageFormat
   * @param key : PropertyFile Key ,formatting String
   * @param argItem : formatting Argument
   * @return
   */
  public String get(String key, Object argItem)
  {
    return this.get(key, new Object[]
    { argItem });
  }

  /**
   * Returns the property with the specified key in this property list. If the key is not found in this property list,
   * <code>deft</code> is used as the value.
   * 
   * @param key : the property key
   * @param deft : defualt property value
   * @return the value in this property list with the specified key value.
   * @see #putAll(java.util.Map)
   */
  public String get(String key, String deft)
  {
    // A missing key gives the default; a key set to an empty string is kept and returned as is.
    return (this.get(key) == null) ? deft : this.get(key);
  }

  /**
   * @see java.text.MessageFormat.format(String, Object[])
   * @param key :PropertyFile Key ,formatting String
   * @param args : formatting Arguments
   * @return
   */
  public String get(String key, Object[] args)
  {
    // The stored value is used as the MessageFormat pattern, for example "Hi {0}" with "Bob" gives
    // "Hi Bob". A missing key gives null, returned unformatted.
    String s = this.get(key);
    if (s == null)
    {
      return null;
    }
    Object[] fmtArgs = args;
    try
    {
      // java.text.MessageFormat comment:
      // patternstr is null or java.text.MessageFormat.subformat(int j) is null
      // format null pattern -> NullPointerException
      // nulls are replaced in a copy, so the caller's array stays unchanged
      for (int i = 0; i < args.length; i++)
      {
        if (args[i] == null)
        {
          // The array is cloned only on the first null, so an array without nulls is passed on
          // unchanged.
          if (fmtArgs == args)
          {
            fmtArgs = args.clone();
          }
          fmtArgs[i] = "null";
        }
      }
      s = MessageFormat.format(s, fmtArgs);
    }
    catch (IllegalArgumentException _ie)
    {
      // java.text.MessageFormat comment:
      // illegal pattern or java.text.MessageFormat.subformat() is illegal Object
      // java.lang.IllegalArgumentException
      // then return plain pattern string.
      StringBuffer buff = new StringBuffer();
      // On a bad pattern the raw value is returned with the arguments added, for example "x {"
      // becomes "x { arg[0]=1".
      buff.append(s);
      for (int i = 0; i < args.length; i++)
      {
        buff.append(" arg[" + i + "]=" + args[i]);
      }
      s = buff.toString();
    }
    return s;
  }

  /**
   * @param _key : Property Key
   * @return
   * @throws ConfigException
   */
  public boolean getBoolean(String _key) throws ConfigException
  {
    try
    {
            // Boolean parsing is case-insensitive "true"; any other value, or a missing key, gives
            // false rather than an exception.
            return (new Boolean(this.properties.getProperty(_key))).booleanValue();
    }
    catch (Exception _e)
    {
      throw new ConfigException("Illegal Boolean Key : " + _key, _e);
    }
  }

  /**
   * @param _key : PropertyFile key
   * @return
   * @throws ConfigException
   */
  public int getInt(String _key) throws ConfigException
  {
    try
    {
      // A missing key passes null to parseInt, which throws NumberFormatException and is wrapped
      // as ConfigException.
      return Integer.parseInt(this.properties.getProperty(_key));
    }
    catch (Exception e)
    {
      throw new ConfigException("Illegal Integer Key : " + _key, e);
    }
  }

  /**
   * convert property(String) value to List
   * 
   * @param _key : PropertyFile key
   * @return
   */
  public java.util.List getList(String _key)
  {
    String val = this.get(_key);

    List result = null;
    // A missing or empty value gives null rather than an empty list.
    if (val != null && val.length() > 0)
    {
      result = new ArrayList();
      // Values are split on commas and trimmed, so "a, b,,c" gives [a, b, c]; StringTokenizer
      // drops empty tokens.
      StringTokenizer st = new StringTokenizer(val, PropertyConfig.DELIM);
      while (st.hasMoreTokens())
      {
        result.add(st.nextToken().trim());
      }
    }
    return result;
  }

  /**
   * @param _key : PropertyFile key
   * @return
   * @throws ConfigException
   */
  public long getLong(String _key) throws ConfigException
  {
    try
    {
      return Long.parseLong(this.properties.getProperty(_key));
    }
    catch (Exception e)
    {
      throw new ConfigException("Illegal Long Key : " + _key, e);
    }
  }

  /**
   * Returns the get(Object key) property with the specified key in this property list, or null if the key is not found
   * in this property list.
   * 
   * @param key : the property key
   * @return the value in this property list with the specified key value.
   * @see java.util.Hashtable#get(Object)
   */
  public Object getObject(String key)
  {
    return this.properties.get(key);
  }

  /**
   * @return properties
   */
  public Properties getProperties()
  {
    return this.properties;
  }

  /**
   * Prints this property list out to the specified output stream.
   * 
   * @param out : a print stream.
   * @see java.util.Properties#list(PrintStream)
   */
  public void list(PrintStream out)
  {
    this.properties.list(out);
  }

  /**
   * Prints this property list out to the specified output stream.
   * 
   * @param out : a print writer.
   * @see java.util.Properties#list(PrintWriter)
   */
  public void list(PrintWriter out)
  {
    this.properties.list(out);
  }

  /**
   * @see java.util.Properties#propertyNames()
   */
  public Enumeration propertyNames()
  {
    return this.properties.propertyNames();
  }

  /**
   * @param _file
   * @throws ConfigException
   */
  public void putAll(String _file) throws ConfigException
  {
    Properties _properties = new Properties();
    BufferedInputStream bis = null;
    try
    {
      bis = new BufferedInputStream(new FileInputStream(_file));
      _properties.load(bis);
      // The extra file's entries are merged into the shared table and replace existing keys.
      this.putAll(_properties);
    }
    catch (FileNotFoundException e)
    {
      throw new ConfigException("Properties File Not Found!", e);
    }
    catch (IOException e)
    {
      throw new ConfigException("Properties load InputStream Error Occurence!", e);
    }
    finally
    {

      if (bis != null)
      {
        try
        {
          bis.close();
        }
        catch (Exception _e)
        {
          // skip
        }
      }
    }
  }

  /**
   * Copies all of the mappings from the specified Map to this Table. These mappings will replace any mappings that this
   * Table had for any of the keys currently in the specified Map.
   * 
   * @param t : mappings to be stored in this Map.
   * @throws NullPointerException if the specified Map is null.
   * @see java.util.Hashtable#putAll(Map)
   */
  public void putAll(Map t)
  {
    this.properties.putAll(t);
  }
}
