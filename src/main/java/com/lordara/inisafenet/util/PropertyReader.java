/*
 * Reads properties files from a path. The one-argument loadProperty uses the standard parser and
 * catches every error. It returns null when the file can't be opened, or a partly filled map when
 * parsing fails midway. The two-argument form parses with INISAFENetFormProperties and lets
 * exceptions propagate. getProperty and propertyNames reread the file on each call, so they
 * reflect its current contents.
 */
package com.lordara.inisafenet.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class PropertyReader
{
    public PropertyReader()
    {}

    public Properties loadProperty(String theName)
        throws IOException
    {
        BufferedInputStream bis = null;
        FileInputStream fis = null;
        Properties prop = null;
        try
        {
            File propFile = new File(theName);
            fis = new FileInputStream(propFile);
            bis = new BufferedInputStream(fis);
            prop = new Properties();
            prop.load(bis);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing bis also closes fis under BufferedInputStream's contract, and the second
            // close is harmless.
            if(bis != null)
                try{
                bis.close();
                }catch(Exception ex){}
            if(fis != null)
                try{
                fis.close();
                }catch(Exception ex){}
        }
        return prop;
    }

    /**
     * theProperty is passed on as the key delimiter characters, such as "=" or ":".
     */
    public Properties loadProperty(String theFileName, String theProperty)
        throws IOException
    {
        BufferedInputStream bis = null;
        FileInputStream fis = null;
		INISAFENetFormProperties np = null;
        try
        {
            File propFile = new File(theFileName);
            fis = new FileInputStream(propFile);
            bis = new BufferedInputStream(fis);
            np = new INISAFENetFormProperties();
            np.load(bis, theProperty);
        }
        finally
        {
            if(bis != null)
                try{
                bis.close();
                }catch(Exception ex){}
            if(fis != null)
                try{
                fis.close();
                }catch(Exception ex){}
        }
        return np;
    }

    public String getProperty(String theProp, String thePropName)
        throws IOException
    {
        Properties prop = loadProperty(theProp);
        return prop.getProperty(thePropName);
    }

    /**
     * defVal is returned only when the key is absent from a loaded file.
     */
    public String getProperty(String theProp, String thePropName, String defVal)
        throws Exception
    {
        String value = getProperty(theProp, thePropName);
        if(value == null)
            return defVal;
        else
            return value;
    }

    public Enumeration propertyNames(String theProp)
        throws IOException
    {
        Properties prop = loadProperty(theProp);
        return prop.propertyNames();
    }

    public static void main(String[] args)
    {
        try
        {
            PropertyReader pr = new PropertyReader();
            // A missing argument ends in an ArrayIndexOutOfBoundsException, which is printed.
            Properties prop = pr.loadProperty(args[0]);
            System.out.println(prop.toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
