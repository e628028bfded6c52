/*
 * Decrypts data with an RSA private key held on a PKCS#11 token and found by its label. decrypt
 * takes the shared device, token and login session from the InitializedPKCS11 singleton and can
 * print device, slot, token and session details. It then loads the key once into a static field,
 * opens a fresh session for the RSA PKCS operation and closes it afterwards. encrypt and
 * loadKeyBlob use the token and session fields that decrypt sets, so decrypt must run first on the
 * same instance.
 */
package com.lordara.inibase.util;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.Base64Util;
import com.lordara.pkcs.pkcs11.Device;
import com.lordara.pkcs.pkcs11.Info;
import com.lordara.pkcs.pkcs11.Mechanism;
import com.lordara.pkcs.pkcs11.PKCS11Exception;
import com.lordara.pkcs.pkcs11.Session;
import com.lordara.pkcs.pkcs11.SessionInfo;
import com.lordara.pkcs.pkcs11.Slot;
import com.lordara.pkcs.pkcs11.SlotInfo;
import com.lordara.pkcs.pkcs11.Token;
import com.lordara.pkcs.pkcs11.TokenInfo;
import com.lordara.pkcs.pkcs11.objects.PKCS11Object;
import com.lordara.pkcs.pkcs11.objects.PrivateKey;

import java.io.Serializable;

public class ReadKeyBlob implements Serializable {
    // KeyBlob label
    private String label;

    // True to get verbose output
    private boolean verbose = true;

    /**
     * Static, so the first key loaded is reused by every instance in the JVM, whatever label later
     * instances were created with.
     */
    private static PrivateKey privateKey;
    /**
     * The cached copies hold the same values as the plain fields; decrypt reads only the cached
     * ones.
     */
    private int slotNum, cachedSlotNum;
    private String pinNum, libName, cachedPinNum, cachedLibName;
    private Token token;
    private Session session;

    static {INISAFECore.CoreLogger(INISAFECore.DEBUG, "[ReadKeyBlob] VERSION 2.3.1 DATE 2009/05/28");}

    /**
     * Delegates with the default key label.
     */
    public ReadKeyBlob(int slotNum, String libName, String pinNum) throws Exception {
        this(slotNum, libName, pinNum, "lordara");
    }

    /**
     * Only stores the settings; the token is not touched until decrypt.
     */
    public ReadKeyBlob(int slotNum, String libName, String pinNum, String label) throws PKCS11Exception, Exception {
        
		INISAFECore.CoreLogger(INISAFECore.DEBUG, "[ReadKeyBlob] VERSION 2.3.1 DATE 2009/05/28");
		INISAFECore.CoreLogger(INISAFECore.DEBUG,
				"[ReadKeyBlob] "+"ReadKeyBlob.constructor start : "
				+"slotNum ["+slotNum+"]"
				+", , "
				+"libName ["+libName+"]"
				+", , "
				+"pinNum [****]"
				+", , "
				+"label ["+label+"]");

		try {
			this.slotNum	= slotNum;
			this.libName	= libName;
			this.pinNum		= pinNum;
			this.label		= label;

			// 인자로 받은 설정을 자기자신에게도 캐시시킴.
			// decrypt를 호출할경우 이 설정으로 InitializedPKCS11 클래스의 instance 를 얻는다.
			cachedSlotNum	= slotNum;
			cachedLibName	= libName;
			cachedPinNum	= pinNum;
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    public byte[] decrypt(byte[] sesskey)
            throws PKCS11Exception, Exception {

    	INISAFECore.CoreLogger(INISAFECore.DEBUG, "[ReadKeyBlob] "+"ReadKeyBlob.decrypt start_____!!");

    	// The Base64 form of the input is built only for the debug log.
    	String sessionKeyStr = new String(Base64Util.encode(sesskey));

		INISAFECore.CoreLogger(INISAFECore.DEBUG, "[ReadKeyBlob] "+"encrypt session-key parameter ["+sessionKeyStr+"]");

		InitializedPKCS11 initPKCS11		= null;
		Device device		= null;
		Slot[] slots		= null;
		Info info			= null;
		TokenInfo tokenInfo = null;
		SlotInfo sinfo		= null;
		SessionInfo sessionInfo = null;

		// The singleton is created on the first call, so only the first caller's library, slot and
		// PIN take effect; later instances with other settings still get that device and session.
		initPKCS11		= InitializedPKCS11.getInstance(this.cachedLibName, this.cachedSlotNum, this.cachedPinNum);

		device			= initPKCS11.getDevice();
		// With verbose on, its initial value, the details go to standard output as well as to the
		// logger.
		if ( verbose ) {
			info			= device.getInfo();
			System.out.println("\tDeviceInfo ManufacturerID="+info.getManufacturerID()
				+", Description="+info.getDescription()
				+", toString=["+info.toString()+"]");
		}
		slots = initPKCS11.getSlots();

		if ( verbose ) {
			for ( int index = 0; index < slots.length; index++ ) {
				sinfo = slots[index].getSlotInfo();
				System.out.println("\tSlotInfo SlotID="+slots[index].getSlotID()
					+", Flags="+sinfo.getFlags()
					+", ManufacturerID="+sinfo.getManufacturerID()
					+", Description="+sinfo.getSlotDescription()
					+", isHardwareSlot="+sinfo.isHardwareSlot()
					+", isTokenPresent="+sinfo.isRemovable()+sinfo.isTokenPresent()
					+", toString="+sinfo.toString());
			}
		}
		token			= initPKCS11.getToken();

		if ( verbose ) {
			tokenInfo = token.getTokenInfo();
			System.out.println("\tTokenInfo Label="+tokenInfo.getLabel()
				+", ManufacturerID="+tokenInfo.getManufacturerID()
				+", MaxPINLen="+tokenInfo.getMaxPINLen()
				+", MaxRWSessionCount="+tokenInfo.getMaxRWSessionCount()
				+", MaxSessionCount="+tokenInfo.getMaxSessionCount()
				+", MinPINLen="+tokenInfo.getMinPINLen()
				+", Model="+tokenInfo.getModel()
				+", RWSessionCount="+tokenInfo.getRWSessionCount()
				+", SerialNumber="+tokenInfo.getSerialNumber()
				+", SessionCount="+tokenInfo.getSessionCount()
				+", UTCTime="+tokenInfo.getUTCTime());
		}
		session			= initPKCS11.getSession();
		if ( verbose ) {
			sessionInfo = session.getSessionInfo();
			System.out.println("\tSessionInfo DeviceError="+sessionInfo.getDeviceError()
				+", Flags="+sessionInfo.getFlags()
				+", SlotID="+sessionInfo.getSlotID()
				+", State="+sessionInfo.getState());
		}

		INISAFECore.CoreLogger(INISAFECore.DEBUG, "\tFindPrivateKey loadKeyBlob ... ");

		// Loaded only while the static key is null, so the search runs once per JVM.
		if ( privateKey == null ) {
			privateKey = loadKeyBlob(this.label);
		}

		INISAFECore.CoreLogger(INISAFECore.DEBUG, "[ReadKeyBlob] "+"ReadKeyBlob.constructor end\n");
		
		byte[] decKeyBytes = null;
		Session dec_session  = null;

		try {
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "\ttoken.opendSession ... start");
    		// Each call opens its own read-write session for the operation and closes it in
    		// finally.
    		dec_session  = token.openSession(true, true);
            INISAFECore.CoreLogger(INISAFECore.DEBUG, "\tsession.decryptInit ... start");
            // RSA with PKCS#1 v1.5 padding, so the input must be one RSA block as long as the key
            // modulus.
            dec_session.decryptInit(Mechanism.RSA_PKCS, privateKey);
    		INISAFECore.CoreLogger(INISAFECore.DEBUG, "\tsession.decrypt ... start");
    		decKeyBytes = dec_session.decrypt(sesskey);
    		INISAFECore.CoreLogger(INISAFECore.DEBUG, "[ReadKeyBlob] "+"ReadKeyBlob.decrypt end");
            INISAFECore.CoreLogger(INISAFECore.DEBUG, "[ReadKeyBlob] "+"decSessionKey :: "+decKeyBytes);
        } catch (PKCS11Exception e) {
        	e.printStackTrace();
        	throw e;
        } finally {
			// Close failures are printed and swallowed, so they do not replace the result or the
			// original exception.
			if (dec_session != null) {
				try {
					dec_session.close();
				} catch (Exception se) {se.printStackTrace();}
			}
		}
        
        return decKeyBytes;
    }

    /**
     * Uses the private key with RSA PKCS and needs token and privateKey set by an earlier decrypt;
     * otherwise those fields are null.
     */
    public byte[] encrypt(byte[] sesskey) throws PKCS11Exception {
    	
    	Session enc_session  = null;
    	byte[] encKeyBytes = null;

		try {
			enc_session  = token.openSession(true, true);
			enc_session.encryptInit(Mechanism.RSA_PKCS, privateKey);
			encKeyBytes = enc_session.encrypt(sesskey);
		} catch (PKCS11Exception e) {
        	e.printStackTrace();
        	throw e;
        } finally {
			
			if (enc_session != null) {
				try {
					enc_session.close();
				} catch (Exception se) {se.printStackTrace();}
			}
		}

		return encKeyBytes;
    }
    
    // 기본 label(lordara)의 개인키를 얻어온다.
    public PrivateKey loadKeyBlob() throws Exception {
        return loadKeyBlob("lordara");
    }

    // 인자로 받은 label의 개인키를 찾는다.
    public PrivateKey loadKeyBlob(String label) throws PKCS11Exception {
        
    	INISAFECore.CoreLogger(INISAFECore.DEBUG, "[ReadKeyBlob] "+"ReadKeyBlob.loadKeyBlob start");
    	INISAFECore.CoreLogger(INISAFECore.DEBUG, "[ReadKeyBlob] "+"ReadKeyBlob.loadKeyBlob label: "+label+"\r");

        try {
			PrivateKey key = new PrivateKey();
			
			// The search template's label is the given label followed by a carriage return, so
			// only keys stored with that trailing character match; the key must also be a private
			// object.
			key.setLabel(label+"\r");
			key.setPrivateObject(true);
			
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "\tReadKeyBlob.loadKeyBlob :: PrivateKey create ok");
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "\tReadKeyBlob.loadKeyBlob :: Session finding start");
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "\tsession :: "+session);
			
			// Runs the PKCS#11 find sequence on the shared login session: init, fetch up to 50
			// matches, then final, which must end the search before that session can start another
			// operation.
			session.findObjectsInit(key);
			
			PKCS11Object[] objects  = session.findObjects(50);
			session.findObjectsFinal();
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "\tReadKeyBlob.loadKeyBlob :: Session finding end");
			// Only the first match is used; if nothing matched, this indexing fails.
			key = (PrivateKey)objects[0];
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "PrivateKey : "+key);
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "[ReadKeyBlob] "+"ReadKeyBlob.loadKeyBlob end\n");
			return key;
		} catch (PKCS11Exception e) {
			e.printStackTrace();
			throw e;
		}
    }
}
