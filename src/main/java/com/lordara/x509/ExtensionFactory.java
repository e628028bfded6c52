package com.lordara.x509;

import com.lordara.asn1.OIDDictionary;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.Extensions;
import com.lordara.x509.extensions.MultiValueExtension;
import com.lordara.x509.extensions.SettableExtension;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
* This class is designed to load extensions properties from a given property
* file and set them into the certificate or CRL. The generic approach is to go
* thruough the list of Extensions supported and see if the corresponding
* properties are set by the caller. If the caller does set the property, an
* instance of the specified Extension is created and set into the Extensions
* Vector.
*
*
* @see com.lordara.x509.X509CertImpl#addExtension
* @see com.lordara.x509.X509CRLImpl#addExtension
*/
public class ExtensionFactory
{
    /**
    * The container of Extension objects for the certificate
    */
    private Extensions certExtensions = new Extensions ();

    /**
    * The container of Extension objects for the CRL
    */
    private Extensions crlExtensions = new Extensions ();

    /**
    * The property file of the extension data
    */
    private Properties properties;

    /**
    * The base certificate, handed to the extensions when they are loaded.
    */
    private X509Certificate certificate;

    /**
    * The container of all the certificate extensions that are currently
    * supported.
    */
    private static Hashtable certExtensionClasses = new Hashtable ();

    /**
    * The container of all the crl extensions that are currently supported.
    */
    private static Hashtable crlExtensionClasses = new Hashtable ();

    /**
    * Load the extensions classes that are currently supported
    */
    static
    {
        // If either resource file is missing or unreadable, loading stops there and any tables
        // left unfilled stay empty, so no extensions of that kind are produced.
        try
        {
            loadExtensionClasses ("exts.cert.supported",
                certExtensionClasses);
            loadExtensionClasses ("exts.crl.supported",
                crlExtensionClasses);
        }
        catch (Exception ignored) { }
    }

    /**
    * Constructs an instance with a given property filename and certificate.
    * The property file will be loaded as the source to retrieve all the
    * extensions data. The given certificate is passed to the extensions
    * when they are loaded.
    *
    * @params fileName The extensions properties filename
    * @params cert The base certificate of this factory
    */
    public ExtensionFactory(String fileName, X509Certificate cert)
        throws IOException
    {
        properties = new Properties ();
        FileInputStream is = new FileInputStream (fileName);
        properties.load (is);
        is.close();

        certificate = cert;

        loadExtensions ("certificate.extension.", certExtensionClasses,
            certExtensions);
        loadExtensions ( "crl.extension.", crlExtensionClasses, crlExtensions);
    }

    /**
    * Constructs an instance with a given properties and certificate. The given
    * certificate is passed to the extensions when they are loaded.
    *
    * @params props The extensions data
    * @params cert The base certificate of this factory
    */
    public ExtensionFactory(Properties props, X509Certificate cert)
    {
        properties = props;
        certificate = cert;

        loadExtensions ("certificate.extension.", certExtensionClasses,
            certExtensions);
        loadExtensions ( "crl.extension.", crlExtensionClasses, crlExtensions);
    }


    private static Class factoryClass;

    private static void loadExtensionClasses (String base, Hashtable extensions)
        throws IOException
    {
        // The class reference is looked up once and cached in the static field for later calls.
        Class factoryClass = ExtensionFactory.factoryClass;
        if (factoryClass == null)
        {
            try
            {
                factoryClass = Class.forName("com.lordara.x509.ExtensionFactory");
            }
            catch (ClassNotFoundException cnfe)
            {
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
            }
            ExtensionFactory.factoryClass = factoryClass;
        }

        // The resource is resolved from the root of the classpath, for example
        // /com/lordara/x509/exts.cert.supported.
        InputStream is = factoryClass.getResourceAsStream (
            "/com/lordara/x509/" + base);
        Properties prop = new Properties ();
        prop.load (is);
        is.close ();
        // A classBase entry overrides the package used to build class names; every other key maps
        // an OID to a class name.
        String basePackage = prop.getProperty (
            "classBase","com.lordara.x509.extensions");
        Enumeration names = prop.propertyNames ();
        while (names.hasMoreElements())
        {
            String name = (String) names.nextElement ();
            if (name.equals("classBase")) continue;
            String val = prop.getProperty (name);
            if (val == null) continue;
            String cls = basePackage + "." + val;
            Class c = null;
            try
            {
                c = Class.forName (cls);
            }
            catch (ClassNotFoundException cnfe)
            {
                try {
                   c = Class.forName(cls);
                }
                catch (Exception ignored) { }
            }
            // Classes that cannot be found are skipped silently.
            if (c != null)
                extensions.put (name, c);
        }
    }

    private void loadExtensions (
        String pfx,
        Hashtable extensionClasses,
        Extensions ext)
    {
        Enumeration keys = extensionClasses.keys();
        while (keys.hasMoreElements())
        {
            String oid = (String) keys.nextElement ();
            // Property keys use the dictionary name when one exists, otherwise the raw OID, for
            // example "certificate.extension." plus the name.
            String name = OIDDictionary.getNamebyOID (oid);
            if (name==null) name=oid;

            String value = properties.getProperty (pfx + name);
            if ((value==null)||(value.length()<=0))
                continue;
            value = value.trim();

            Class c = (Class) extensionClasses.get (oid);
            Extension extension = null;
            try
            {
                // Classes lacking a public no-argument constructor are skipped.
                extension = (Extension) c.newInstance ();
            }
            catch (Exception ignored)
            {
                continue;
            }
            boolean critical = false;
            String val = value;
            // "critical:" is tested first so its colon is stripped; "critical:foo" gives "foo".
            if (value.startsWith ("critical:"))
            {
                critical = true;
                val = value.substring (9).trim ();
            }
            else if (value.startsWith("critical"))
            {
                critical = true;
                try
                {
                    // Plain "critical" prefix: "criticalfoo" gives "foo", and a bare "critical"
                    // gives the empty string.
                    val = value.substring(8);
                }
                catch (Exception e)
                {
                    val = null;
                }
            }
            else
                critical = false;
            // Multi-value extensions read further keys under the prefix plus name plus "."; a
            // false return drops the extension.
            if (extension instanceof MultiValueExtension)
            {
                String dbasePrefix = pfx + name + ".";
                if (!((MultiValueExtension)extension).loadExtension(
                    critical, val, certificate, dbasePrefix, properties))
                    continue;
            }
            else if (extension instanceof SettableExtension)
            {
                if (!((SettableExtension)extension).loadExtension(
                    critical, val, certificate))
                    continue;
            }
            else
                continue;
            ext.add (extension);
        }
    }

    /**
    * Adds the extensions to a given {@link Extensions}. All the extensions
    * associated with this factory will be set into the given Extensions
    * regardless of exiting or not.
    *
    * @param ext The Extensions to accept all the extensions supported
    */
    public void setExtensions(Extensions ext)
    {
        // Only certificate extensions are copied here; the CRL extensions are used only by the
        // X509CRL overload.
        Enumeration keys = certExtensions.elements();
        while (keys.hasMoreElements())
        {
            Extension nextExt = (Extension) keys.nextElement();
            ext.add(nextExt);
        }
    }

    /**
    * Sets the extensions into the given CRL
    *
    * @param crl The X509CRL to set the extensions to.
    */
    public void setExtensions(X509CRL crl)
    {
        // CRLs of other implementations are left untouched.
        if (crl instanceof X509CRLImpl)
        {
            X509CRLImpl crlImpl = (X509CRLImpl) crl;
            Enumeration keys = crlExtensions.elements();
            while (keys.hasMoreElements())
            {
                Extension nextExt = (Extension) keys.nextElement();
                crlImpl.addExtension(nextExt);
            }
        }
    }

    /**
    * Sets the extensions into the given certificate
    *
    * @param cert The X509Certificate to set the extensions to.
    */
    public void setExtensions(X509Certificate cert)
    {
        // Certificates of other implementations are left untouched.
        if (cert instanceof X509CertImpl)
        {
            X509CertImpl certImpl = (X509CertImpl) cert;

            Enumeration keys = certExtensions.elements();
            while (keys.hasMoreElements())
            {
                Extension nextExt = (Extension) keys.nextElement();
                certImpl.addExtension(nextExt);
            }
        }
    }
}
