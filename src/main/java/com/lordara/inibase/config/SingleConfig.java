/*
 * Keeps a single process-wide Properties object behind static accessors, filled either from a file
 * path or from a caller-supplied Properties. Whichever getInstance call runs first fixes the
 * instance, and later calls return it regardless of their argument. The no-argument getInstance,
 * which every static getter uses, creates an instance with no properties if none exists yet. After
 * that, loading is no longer possible, so a loading getInstance must be called before any getter.
 */
package com.lordara.inibase.config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * properties handler
 * 
 */
public class SingleConfig
{
    /** Delimeter Constant */
    public static final String DELIM = ",";

    /* generate sinlgetin instance */
    private static SingleConfig instance;

    /**
     * Stays null for an instance made by the no-argument constructor. Every accessor then behaves
     * as if no keys exist.
     */
    private Properties properties = null;

    private SingleConfig()
    {
    }

    /**
     * generate instance
     * 
     * @param propPath : loading properties file path
     * @throws ConfigException
     */
    private SingleConfig(String propPath) throws ConfigException
    {
        // A null or empty path is rejected before touching the file system.
        if (propPath == null || propPath.length() <= 0)
        {
            throw new ConfigException("Constructor Argument is NULL");
        }

        File propFile = new File(propPath);
        // Checks existence and readability up front, so an unreadable file produces a message
        // naming the path.
        if (!propFile.exists() || !propFile.canRead())
        {
            throw new ConfigException("Can't Read File! so, Checking access policy in [" + propPath + "]");
        }
        else
        {
            BufferedInputStream bis = null;

            try
            {
                bis = new BufferedInputStream(new FileInputStream(propFile));
                // DO SINGLETON PATTERN
                this.properties = new Properties();
                // Loads into a fresh Properties object, which this instance then owns.
                this.properties.load(bis);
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

                // Closes the stream in every case. A close error is ignored so that the load
                // result or load exception is what the caller sees.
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
    }

    /**
     * generate instance which has properties type  
     * 
     * @param propertiesObj
     * @throws ConfigException
     */
    private SingleConfig(Properties propertiesObj) throws ConfigException
    {
        // An empty Properties object is rejected just like null, so a loaded instance always has
        // at least one key.
        if (propertiesObj == null || propertiesObj.size() <= 0)
        {
            throw new ConfigException("Constructor Argument is NULL");
        }

        // Keeps the caller's object rather than a copy, so later changes by the caller show
        // through get.
        this.properties = propertiesObj;
    }

    /**
     * get property value of key 
     * @param key : property key
     * @return
     */
    public static String get(String key)
    {
        // Returns null both for a missing key and when no properties were ever loaded.
        SingleConfig config = SingleConfig.getInstance();
        if (config != null && config.properties != null)
        {
            return config.properties.getProperty(key);
        }
        else
        {
            return null;
        }
    }

    public static String get(String key, String deft)
    {
        // For example, get("k", "d") gives "d" when "k" is absent, and the stored value otherwise.
        return (SingleConfig.get(key) == null) ? deft : SingleConfig.get(key);
    }

    public static boolean getBoolean(String _key)
    {
        try
        {
            // Boolean(String) is true only for "true" in any case, so a missing key or any other
            // text gives false.
            return (new Boolean(SingleConfig.get(_key))).booleanValue();
        }
        catch (Exception _e)
        {
            throw new IllegalArgumentException("Illegal Boolean Key : " + _key);
        }
    }

    /**
     * get property instance 
     */
    public static synchronized SingleConfig getInstance()
    {
        if (SingleConfig.instance == null)
        { // lazy one
            SingleConfig.instance = new SingleConfig();
        }

        return SingleConfig.instance;
    }

    public static synchronized SingleConfig getInstance(Properties _properties) throws ConfigException
    {
        if (SingleConfig.instance == null)
        { // lazy one
            // The argument is used only when no instance exists yet. Otherwise it is silently
            // ignored.
            SingleConfig.instance = new SingleConfig(_properties);
        }

        return SingleConfig.instance;
    }

    /**
     * get property instance 
     * @param _propertyFileName : loading file path
     * @throws ConfigException
     */
    public static synchronized SingleConfig getInstance(String _propertyFileName) throws ConfigException
    {
        if (SingleConfig.instance == null)
        { // lazy one
            SingleConfig.instance = new SingleConfig(_propertyFileName);
        }

        return SingleConfig.instance;
    }

    /**
     * get Int value
     * @param _key : property key
     * @return
     */
    public static int getInt(String _key)
    {
        try
        {
            // A missing key passes null to parseInt. That failure and non-numeric text both
            // surface as IllegalArgumentException, and the original exception is not attached.
            return Integer.parseInt(SingleConfig.get(_key));
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Illegal Integer Key : " + _key);
        }
    }

    public static java.util.List getList(String _key)
    {
        String val = SingleConfig.get(_key);

        List result = null;
        if (val != null && val.length() > 0)
        {
            result = new ArrayList();
            // StringTokenizer skips empty tokens, so "a, b,,c" becomes [a, b, c]. A missing or
            // empty value returns null rather than an empty list.
            StringTokenizer st = new StringTokenizer(val, SingleConfig.DELIM);
            while (st.hasMoreTokens())
            {
                result.add(st.nextToken().trim());
            }
        }
        return result;
    }

    public static Properties getProperties()
    {
        // Returns the live object, not a copy, and null when nothing was loaded.
        return SingleConfig.getInstance().properties;
    }

    /**
     * Prints this property list out to the specified output stream.
     */
    public static void list(PrintStream out)
    {
        SingleConfig config = SingleConfig.getInstance();
        if (config != null && config.properties != null && out != null)
        {
            config.properties.list(out);
        }

    }

    /**
     * Prints this property list out to the specified output stream.
     */
    public static void list(PrintWriter out)
    {
        SingleConfig config = SingleConfig.getInstance();
        if (config != null && config.properties != null)
        {
            config.properties.list(out);
        }
    }

    public static Enumeration propertyNames()
    {
        SingleConfig config = SingleConfig.getInstance();
        if (config != null && config.properties != null)
        {
            return config.properties.propertyNames();
        }

        // Null signals that no properties were loaded, as distinct from an empty enumeration.
        return null;
    }

}
