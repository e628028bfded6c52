package com.lordara.x509.extensions;

import java.security.cert.X509Certificate;

/**
 * An extension that {@link com.lordara.x509.ExtensionFactory} can fill from one property value.
 */
public interface SettableExtension
{
    /**
     * Sets this extension from the text of its property.
     *
     * @param critical whether the extension is critical
     * @param value the property value, with any "critical" prefix removed
     * @param cert the base certificate of the factory, or null
     * @return false when the value gives no extension, which is then left out
     */
    boolean loadExtension(boolean critical, String value, X509Certificate cert);
}
