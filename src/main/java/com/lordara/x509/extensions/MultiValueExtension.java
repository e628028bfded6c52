package com.lordara.x509.extensions;

import java.security.cert.X509Certificate;
import java.util.Properties;

/**
 * An extension that {@link com.lordara.x509.ExtensionFactory} fills from several properties, all
 * named with a common prefix.
 */
public interface MultiValueExtension
{
    /**
     * @param critical whether the extension is critical
     * @param value the value of the extension's own property
     * @param cert the base certificate of the factory, or null
     * @param prefix the prefix of the further property names, ending with "."
     * @param props all the properties
     * @return false when the values give no extension, which is then left out
     */
    boolean loadExtension(boolean critical, String value, X509Certificate cert, String prefix,
        Properties props);
}
