package com.lordara.inibase.config;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * handler for XMLFile
 * 
 */
public class XMLConfig implements Config
{

    /**
     * constructor
     */
    public XMLConfig()
    {
    }

    /**
     * constructor
     * @param _XMLFile
     */
    public XMLConfig(String _XMLFile)
    {
    }

    /**
     * get property value of key 
     * @param key :property key
     */
    public String get(String key)
    {
        // Always null, so every lookup in this class finds nothing.
        return null;
    }

    /**
     * @see java.text.MessageFormat
     */
    public String get(String key, Object argItem)
    {
        return this.get(key, new Object[]
        { argItem });
    }

    /**
     * @see java.text.MessageFormat.format(String, Object[])
     * @param key :PropertyFile Key ,formatting String
     * @param args : formatting Arguments
     * @return
     */
    public String get(String key, Object[] args)
    {
        // Because get always returns null, the pattern is null and is returned unformatted.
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
                    if (fmtArgs == args)
                    {
                        // Nulls are replaced in a clone so the caller's array stays unchanged.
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
            // Builds the raw pattern followed by each argument as " arg[i]=value".
            buff.append(s);
            for (int i = 0; i < args.length; i++)
            {
                buff.append(" arg[" + i + "]=" + args[i]);
            }
            s = buff.toString();
        }
        return s;
    }

    public boolean getBoolean(String _key)
    {
        // Returns fixed values regardless of key: false, 0, or null.
        return false;
    }

    /**
     * @param _key
     * @return
     */
    public int getInt(String _key)
    {
        return 0;
    }

    /**
     * @param _key
     * @return
     */
    public List getList(String _key)
    {
        return null;
    }

    /**
     * @param _key
     * @return
     */
    public long getLong(String _key)
    {
        return 0;
    }

    /**
     * @param _key
     * @return
     */
    public Object getObject(String _key)
    {

        return null;
    }

    /**
     * returns null
     */
    public Properties getProperties()
    {
        return null;
    }

    /**
     * <<not implemented>>
     * @param _file
     */
    public void putAll(String _file)
    {
    }

    /**
     * <<not-implemented>>
     * @param t
     */
    public void putAll(Map t)
    {

    }

}
