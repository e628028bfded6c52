/*
 * Copies a CK_INFO into Java fields, turning its byte-array text fields into trimmed UTF-8
 * strings, and formats all five values in toString.
 */
package com.lordara.pkcs.pkcs11;

import com.lordara.pkcs.pkcs11.data.CK_INFO;
import com.lordara.pkcs.pkcs11.data.CK_VERSION;

import java.io.UnsupportedEncodingException;

public class Info {
    private CK_VERSION cryptokiVersion;
    private String manufacturerID;
    private long flags;
    private String description;
    private CK_VERSION libraryVersion;
    
    public Info(CK_INFO ckinfo) {
        cryptokiVersion = ckinfo.cryptokiVersion;
        if(ckinfo.manufacturerID != null){
            try{
                // trim strips the blank padding of fixed-length PKCS#11 text fields; a null array
                // leaves the field null.
                manufacturerID = new String(ckinfo.manufacturerID, "UTF8").trim();
            } catch (UnsupportedEncodingException ex){}
        }
        flags = ckinfo.flags;
        if(ckinfo.libraryDescription != null){
            try{
                description = new String(ckinfo.libraryDescription, "UTF8").trim();
            } catch (UnsupportedEncodingException ex){}
        }
        libraryVersion = ckinfo.libraryVersion;
    }
    
    public String getDescription(){
        return description;
    }
    
    public String getManufacturerID(){
        return manufacturerID;
    }
    
    public String toString(){
        StringBuffer str = new StringBuffer();
        // A null ID or description prints as "null", while both version objects must be non-null;
        // flags print in hex, so 26 shows as 0x1a.
        str.append("Cryptoki Version : ").append(cryptokiVersion.toString()).append('\n')
        .append("Manufacturer ID : ").append(manufacturerID).append('\n')
        .append("Flags : 0x").append(Long.toString(flags, 16)).append('\n')
        .append("Library Description : ").append(description).append('\n')
        .append("Library Version : ").append(libraryVersion.toString()).append('\n');
        return new String(str);
    }
}
