/*
 * Maps object identifier strings to names, names and aliases back to identifiers, and identifiers
 * to small category numbers. All three static tables are filled from properties resources. The
 * default resource loads when the class initializes, and later loadDictionary calls add to or
 * replace entries. The get methods are plain table lookups.
 */
package com.lordara.asn1;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class OIDDictionary
        implements OIDCategory {

    /******************************** Attributes ********************************/
    private static Hashtable oidByName = new Hashtable();
    private static Hashtable nameByOid = new Hashtable();
    private static Hashtable categoryByOid = new Hashtable();
    private static Class     ownerClass;


    /****************************** Initialization ******************************/
    static {
        try {
            // Load failures only print a message; the class still initializes with whatever
            // entries were read.
            loadDictionary("OIDDictionary.properties");
        }
        catch (Exception e) {
            System.err.println("Failed to load default OID Dictionary");
        }
    }

    public static int getCategorybyOID(String oid) {
        Integer identifier = (Integer)categoryByOid.get(oid);

        // -1 means the identifier has no category entry.
        return (identifier == null) ? -1 : identifier.intValue();
    }

    public static String getNamebyOID(String oid) {
        return (String)nameByOid.get(oid);
    }

    public static String getOIDbyName(String name) {
        return (String)oidByName.get(name);
    }

	public static synchronized void loadDictionary(Class caller, String dictFile)
	throws Exception {
        Properties prop = new Properties();
		InputStream fi = null;
	
		// A missing resource gives null, and nothing is loaded; read errors are ignored, keeping
		// any properties read so far.
		fi = caller.getResourceAsStream(dictFile);
        if(fi!=null) {
			try {
            	prop.load(fi);
            	fi.close();
			} catch (Exception e) {
				;	
			}
		}

        String       tmpOID   = null;
        String       oidValue = null;
        int          category = -1;
        String       tmpStr   = null;
        StringTokenizer st    = null;

        // each entry is "OID=name[:alias|<category]..."
        for (Enumeration names = prop.propertyNames();
                names.hasMoreElements();) {
            tmpOID = (String)names.nextElement();
            oidValue = prop.getProperty(tmpOID);
            st = new StringTokenizer(oidValue, ":");
            if (st.hasMoreTokens()) {
                tmpStr = st.nextToken();
                nameByOid.put(tmpOID, tmpStr);
                oidByName.put(tmpStr, tmpOID);
            }
            // Remaining tokens are either aliases, which map back to the identifier, or category
            // markers. E.g. 1.2.3=foo:bar:<C maps 1.2.3 to foo, maps foo and bar to 1.2.3, and
            // gives 1.2.3 category 1.
            while (st.hasMoreTokens()) {
                tmpStr = st.nextToken();
                if (tmpStr.charAt(0) == '<') {
                    switch (tmpStr.charAt(1)) {
                        case 'A':
                            category = 0;
                            break;
                        case 'C':
                            category = 1;
                            break;
                        case 'E':
                            category = 2;
                            break;
                        case 'H':
                            category = 3;
                            break;
                        case 'K':
                            category = 4;
                            break;
                        case 'M':
                            category = 5;
                            break;
                        case 'S':
                            category = 6;
                            break;
                        // Any other letter records category -1, the same value returned when there
                        // is no category.
                        default:
                            category = -1;
                            break;
                    }
                    categoryByOid.put(tmpOID, new Integer(category));
                }
                else {
                    oidByName.put(tmpStr, tmpOID);
                }
            }
        }

    }
	public static void loadDictionary(String dictFile) throws Exception {
		Class caller;
		if (ownerClass==null) {
			// Resolving through this class makes a relative file name resolve in its package; the
			// Class is cached for later loads.
			caller =Class.forName("com.lordara.asn1.OIDDictionary");
			ownerClass = caller;
		} else {
			caller = ownerClass;
		}
		loadDictionary(caller, dictFile);
	}
}
