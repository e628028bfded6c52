/*
 * Wraps one X509Certificate and turns its fields into strings for display and checks: issuer and
 * subject DN attributes, validity dates, the serial number in several formats, the signature
 * algorithm and a policy code. DN attributes come from the DN's toString text through getDNValue,
 * which also decodes hex-encoded UTF8String values. Bank and policy tables come from a resource
 * bundle that is loaded once per class and are built lazily on first lookup. Each bundle entry is
 * split at its first "$" into key and value. Predicates such as isCrossCertificate, isRenewable
 * and isSelfbank are built on these getters.
 */
package com.lordara.inibase.helper;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.inibase.misc.DateUtil;
import com.lordara.x509.extensions.CertificatePolicies;
import com.lordara.x509.extensions.PolicyInfo;

import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class CertificateInfo {

    /**
     * Loaded once in the static initializer and shared by every instance; it holds the bank and
     * policy tables under the keys read below.
     */
    private static ResourceBundle policyBundle = null;
    private X509Certificate certificate = null;
	/**
	 * Maps policy OID text to a policy code; it stays null until getPolicyOID first runs, and
	 * getPolicyCode relies on that call having filled it.
	 */
	private HashMap policyCodes = null;
	/**
	 * Parallel lists filled by loadBankTable: the code at index i belongs to the name at index i,
	 * and null means not loaded yet.
	 */
	private ArrayList bankCodes = null;
	private ArrayList bankNames = null;

    static
    {
        // Fails class initialization with a MissingResourceException if no bundle of this base
        // name is found for the default locale or its fallbacks.
        policyBundle = ResourceBundle.getBundle("com.lordara.inibase.helper.CertificatePolicyOID",Locale.getDefault());
    }

    public CertificateInfo(X509Certificate x509certificate)
    {
        certificate = null;
		policyCodes = null;
		bankCodes = null;
		bankNames = null;

        // The bank and policy tables stay null here, so each instance builds its own on its first
        // bank or policy lookup.
        certificate = x509certificate;
    }

    /**
     * Finds the first occurrence of the attribute followed by "=" anywhere in dn,
     * case-sensitively, and takes the text up to the next comma or the end; returns "" when it is
     * absent. A value starting with "#0C" is read as hex: the two digits after "#0C" give the byte
     * length and the rest is decoded two digits per byte, so "#0C03414243" has length 3, bytes
     * 0x41 0x42 0x43, and gives "ABC".
     */
    private static String getDNValue(String dn, String attribute)
    {
		String hexData = "";
		String skipped = "";

        int v = dn.indexOf(attribute + "=");
        if(v >= 0)
        {
            int i = v + attribute.length() + 1;
            int j = dn.indexOf(",", i);
            j = (j >= i) ? j : dn.length();
            String value = dn.substring(i, j);
            // "#0C" marks a hex encoded DER UTF8String value
            if(value.startsWith("#0C"))
            {
                int high = Integer.parseInt(value.substring(3, 4), 16);
                int low = Integer.parseInt(value.substring(4, 5), 16);
                // The masked length lies in 0 to 255; lengths of 128 or more take the first
                // branch, which leaves data null, so the decoding steps below are skipped.
                int length = (byte)((high << 4) + low) & 0xff;
                byte[] data = null;
                int pos = 0;
                if(length >= 128)
                {
                    skipped = value.substring(5 + length);
                    hexData = null;
                } else
                {
                    data = new byte[length];
                    hexData = value.substring(5);
                }
                if(data != null)
                {
                    for(int k = 0; k < hexData.length();)
                    {
                        // Each pass reads two hex digits, high nibble first, and the third
                        // substring argument advances k by 2 for the next pass.
                        data[pos++] = (byte)((Integer.parseInt(hexData.substring(k, k + 1), 16) << 4) + Integer.parseInt(hexData.substring(k + 1, (k += 2)), 16));
                    }
                }

                if(data != null)
                try
                {
					// If a charset name were unsupported, the empty catch below keeps the raw hex
					// text as the value.
					String decoded = new String(data, "UTF8");
					// The text is re-encoded as EUC-KR bytes and then rebuilt with the EUC-KR
					// charset.
					value = new String(decoded.getBytes("EUC_KR"), "EUC_KR");
                }
                catch(UnsupportedEncodingException ignored)
                { }
            }
            return value;
        } else
        {
            return "";
        }
    }

	/**
	 * Reads cert.subjectdn.bank.count, then entries cert.subjectdn.bank.1 up to that count, each
	 * split at its first "$" into code and name; for example "0004$Name" gives code "0004" and
	 * name "Name". A missing key throws MissingResourceException, and an entry without "$" makes
	 * substring throw.
	 */
	private void loadBankTable()
	{
		bankCodes = new ArrayList();
		bankNames = new ArrayList();

	    int iBankCount = Integer.parseInt(policyBundle.getString("cert.subjectdn.bank.count"));
        for(int i = 1; i <= iBankCount; i++) {
            String s = policyBundle.getString("cert.subjectdn.bank." + i);
            int p = s.indexOf("$");
            bankCodes.add(s.substring(0, p));
            bankNames.add(s.substring(p + 1, s.length()));
        }
	}

    /**
     * Checks against the current time; an expired or not-yet-valid certificate prints its stack
     * trace and yields false.
     */
    public boolean checkValidity()
    {
        try
        {
            Date date = new Date(System.currentTimeMillis());
            certificate.checkValidity(date);
			return true;
        } catch(CertificateExpiredException certificateexpiredexception)
        {
            certificateexpiredexception.printStackTrace();
        } catch(CertificateNotYetValidException certificatenotyetvalidexception)
        {
            certificatenotyetvalidexception.printStackTrace();
        }
		return false;
    }

    public String getBankCode()
    {
        // Scans the subject DN's comma tokens for the first one that contains "cn" or "CN"
        // anywhere and also a ")", and returns the four characters right after its last ")"; for
        // example the token "CN=X(Y)0012abc" gives "0012". Returns "" when no such token exists.
        String subjDN = getSubjectDN();
        StringTokenizer stTemp = new StringTokenizer(subjDN, ",");
        while(stTemp.hasMoreTokens()) {
            String s = stTemp.nextToken();
            if(s.indexOf("cn") >= 0 || s.indexOf("CN") >= 0) {
                int p = s.lastIndexOf(")");
                if(p >= 0)
                    return s.substring(p + 1, p + 5);
            }
        }
        return "";
    }

    public String getBankCodeAsName(String s)
    {
		// Reverse lookup from bank name to code; returns "Invalid Name" for null, empty or unknown
		// names.
		String bankCode = "Invalid Name";

		if(s != null && s.length() > 0) {
			// Load bank table
			if(bankCodes == null)
				loadBankTable();

			int idx = bankNames.indexOf(s);
			if(idx >= 0) {
				bankCode = (String)bankCodes.get(idx);
			}
		}
        return bankCode;
    }

    public String getBankName()
    {
        // Returns "" when the subject has no bank code, otherwise the table's name or "Invalid
        // Code".
        String s = getBankCode();
        if(s != null && s.length() > 0)
            return getBankNameAsCode(s);
        else
            return "";
    }

    public String getBankNameAsCode(String s)
    {
		String bankName = "Invalid Code";

		// Only codes of exactly four characters are looked up; anything else returns "Invalid
		// Code" without loading the table.
		if(s != null && s.length() == 4) {
			if(bankCodes == null)
				loadBankTable();

			int idx = bankCodes.indexOf(s);
			if(idx >= 0) {
				bankName = (String)bankNames.get(idx);
			}
			// Reinterpret the ISO-8859-1 bytes as EUC-KR
			try {
				// This also runs when the code was not found, so the "Invalid Code" text passes
				// through the conversion; being ASCII, it comes out unchanged.
				bankName = new String(bankName.getBytes("8859_1"), "EUC-KR");
			} catch(UnsupportedEncodingException ux) {
				ux.printStackTrace();
			}
		}
        return bankName;
    }

    //Get Issuer's Information
    public String getCaName()
    {
        // The CA name is the issuer's O attribute, which isSignKorea and isYessign compare
        // against.
        return getIssuerO();
    }

    public String getIssuerC()
    {
        String s = getIssuerDN();
        return getDNValue(s, "C");
    }

    public String getIssuerCN()
    {
        String s = getIssuerDN();
        return getDNValue(s, "CN");
    }

    public String getIssuerDN()
    {
        return certificate.getIssuerDN().toString();
    }

    public String getIssuerEmail()
    {
        String s = getIssuerDN();
        String email = getDNValue(s, "EmailAddress");
        // Falls back to the "mail" attribute when "EmailAddress" is absent or empty;
        // getSubjectEmail does the same for the subject.
        if(email != null && email.length() > 0) return email;
        else return getDNValue(s, "mail");
    }

    public String getIssuerL()
    {
        String s = getIssuerDN();
        return getDNValue(s, "L");
    }

    public String getIssuerO()
    {
        String s = getIssuerDN();
        return getDNValue(s, "O");
    }

    public String getIssuerOU()
    {
        String s = getIssuerDN();
        return getDNValue(s, "OU");
    }

    public String getIssuerST()
    {
        String s = getIssuerDN();
        return getDNValue(s, "ST");
    }

    //Get Time Information
    public String getNotAfter()
    {
        // Formatted by Date.toString in the default time zone.
        return certificate.getNotAfter().toString();
    }

    public String getNotAfter(String s)
    {
        // s is a SimpleDateFormat pattern, and an invalid one throws IllegalArgumentException;
        // "yyyyMMdd", as isRenewable uses, gives eight digits.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(s);
        return simpledateformat.format(certificate.getNotAfter());
    }

    public String getNotBefore()
    {
        return certificate.getNotBefore().toString();
    }

    public String getNotBefore(String s)
    {
        SimpleDateFormat simpledateformat = new SimpleDateFormat(s);
        return simpledateformat.format(certificate.getNotBefore());
    }

	protected String getOptionalDN(String strDN, boolean uppercase, boolean space) {
		// Rebuilds the DN from its comma tokens, upper- or lower-casing each attribute name and
		// keeping values as they are; space adds a blank after each comma. For example "cn=a,o=b"
		// with both flags set gives "CN=a, O=b". Tokens without "=" or with nothing after it are
		// dropped and reported on standard output.
		StringBuffer buffer = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(strDN, ",");

        while (tokenizer.hasMoreElements())
        {
            int posEqual = -1;
            String token = tokenizer.nextToken();
            if ((posEqual = token.indexOf('=')) != -1 && posEqual+1 < token.length())
            {
                String name = token.substring(0, posEqual);
                String value = token.substring(posEqual+1, token.length());
				name = uppercase ? name.toUpperCase() : name.toLowerCase();
                buffer.append(name);
                buffer.append("=");
                buffer.append(value);
                if (tokenizer.hasMoreTokens())
				{
                    buffer.append(",");
					if (space) buffer.append(" ");
				}
            }
            else
            {
                System.out.println("com.lordara.inibase.helper.CertificateInfo : invalid name" + " \"" + token + "\"");
            }
        }
		return buffer.toString();
	}

	public String getOptionalIssuerDN(boolean makeUpperCase, boolean appendSpace) {
		String issuerDN = getIssuerDN();
		return getOptionalDN(issuerDN, makeUpperCase, appendSpace);
	}

	public String getOptionalSubjectDN(boolean makeUpperCase, boolean appendSpace) {
		String subjectDN = getSubjectDN();
		return getOptionalDN(subjectDN, makeUpperCase, appendSpace);
	}

    //Get Policy Information
    public String getPolicyCode()
    {
		String returnString = "";
		// Calling getPolicyOID first fills policyCodes, which keeps the map lookup below from
		// running on null.
		String policyOID = getPolicyOID();
		// An empty OID means no known policy, so the result stays "".
		if(policyOID != null && policyOID.length() > 0 && policyCodes.get(policyOID) != null)
			returnString = (String)policyCodes.get(policyOID);
        return returnString;
    }
    public String getPolicyOID()
    {
		// Built on the first call from cert.policy.oid.count and the entries cert.policy.oid.1
		// onward, each "oid$code" split at its first "$".
		if(policyCodes == null) {
			policyCodes = new HashMap();
			int iCount = Integer.parseInt(policyBundle.getString("cert.policy.oid.count"));
			for(int i = 1; i <= iCount; i++) {
				String temp = policyBundle.getString("cert.policy.oid." + i);
				int p = temp.indexOf("$");
				policyCodes.put(temp.substring(0, p), temp.substring(p + 1, temp.length()));
			}
		}

        // The OID is that of the certificate policies extension; a certificate without it returns
        // "".
        byte[] extBytes = certificate.getExtensionValue("2.5.29.32"); //CertificatePolicies

		if(extBytes == null || extBytes.length <= 0)
			return "";
		
		try {
			CertificatePolicies pi = new CertificatePolicies(extBytes);
			Enumeration e = pi.elements();
			
			// Returns the first policy OID, in extension order, that the table knows; an
			// ASN1Exception while parsing is swallowed and gives "".
			while(e.hasMoreElements()) {
				PolicyInfo tmpPolicyInfo = (PolicyInfo)e.nextElement();
				ASN1OID tmpOID = tmpPolicyInfo.getPolicyID();
				if(policyCodes.containsKey(tmpOID.getName()))
					return tmpOID.getName();
			}
		}
		catch(ASN1Exception ae) {
		}
		return "";
    }

    //Get Serial No
    public String getSerialEvenNumberHex()
    {
        // Upper-cases the hex serial and adds one leading zero for an odd digit count; for example
        // 4095 gives "fff" and then "0FFF", while 255 gives "FF".
        String s = getSerialNumberHex();
        s = s.toUpperCase();
        if(s.length() % 2 == 0)
            return s;
        else
            return "0" + s;
    }

    public String getSerialNumber()
    {
        return certificate.getSerialNumber().toString();
    }

    public String getSerialNumber12()
    {
        // Left-pads the decimal serial with zeros to 12 digits, so 12345 becomes "000000012345";
        // longer serials come back unchanged.
        String s = getSerialNumber();
        for(int i = 12 - s.length(); i > 0; i--)
                s = "0" + s;
        return s;
    }

    public String getSerialNumberHex()
    {
        // BigInteger.toString(16) gives lowercase digits with no leading zeros.
        return certificate.getSerialNumber().toString(16);
    }

    //Get Signature Information
    public String getSigAlgName()
    {
        return certificate.getSigAlgName();
    }

    public String getSigAlgOID()
    {
        return certificate.getSigAlgOID();
    }

    public byte[] getSigAlgParams()
    {
        return certificate.getSigAlgParams();
    }

    //get Subject's Information
    public String getSubjectC()
    {
        String s = getSubjectDN();
        return getDNValue(s, "C");
    }

    public String getSubjectCN()
    {
        String s = getSubjectDN();
        String cn = getDNValue(s, "CN");
        return cn;
    }

    public String getSubjectDN()
    {
        return certificate.getSubjectDN().toString();
    }

    public String getSubjectEmail()
    {
        String s = getSubjectDN();
        String email = getDNValue(s, "EmailAddress");
        if(email != null && email.length() > 0) return email;
        else return getDNValue(s, "mail");
    }

    public String getSubjectL()
    {
        String s = getSubjectDN();
        return getDNValue(s, "L");
    }

    public String getSubjectO()
    {
        String s = getSubjectDN();
        return getDNValue(s, "O");
    }

    public String getSubjectOU()
    {
        String s = getSubjectDN();
        return getDNValue(s, "OU");
    }

    public String getSubjectST()
    {
        String s = getSubjectDN();
        return getDNValue(s, "ST");
    }

    public String getUserEngName()
    {
        // The English name is the text between the last "(" and the last ")" of the subject CN, so
        // CN "X(Y)0012" gives "Y"; without both brackets the whole CN is returned.
        String s = getSubjectCN();
        int iBracketOpen = s.lastIndexOf("(");
        int iBracketClose = s.lastIndexOf(")");
        if((iBracketOpen >= 0) && (iBracketClose >= 0))
            s = s.substring(iBracketOpen + 1, iBracketClose);
        return s;
    }

    public String getUserName()
    {
        // The user name is the CN text before its last "(", so "X(Y)0012" gives "X".
        String s = getSubjectCN();
        int iBracketOpen = s.lastIndexOf("(");
        if(iBracketOpen < 0)
                return s;
        else
                return s.substring(0, iBracketOpen);
    }

    //Get Certificate Version
    public int getVersion()
    {
        return certificate.getVersion();
    }

    public X509Certificate getX509Certificate()
    {
        return certificate;
    }

    public boolean isCrossCertificate()
    {
		// True when the certificate's known policy maps to any code other than "00"; an unknown or
		// absent policy gives false.
		String policyCode= getPolicyCode();
        return policyCode != null && policyCode.length() > 0 && !policyCode.equals("00");
    }

    public boolean isRenewable()
    {
		// A certificate that is not currently valid is never renewable.
		if(checkValidity() == false)
			return false;
		
		// The notAfter date is shifted by -30 through DateUtil.getDatewithSpan. Both dates are
		// then compared as yyyyMMdd integers, whose numeric order matches calendar order, so the
		// result turns true once today reaches the shifted date.
		String strExpireDate = DateUtil.getDatewithSpan(getNotAfter("yyyyMMdd"), -30, "yyyyMMdd");
		String strCurrentDate=DateUtil.getLocalDateTime("yyyyMMdd");
		if(Integer.parseInt(strExpireDate) <= Integer.parseInt(strCurrentDate))
			return true;
		else
			return false;
    }

    public boolean isSelfbank(String s)
    {
        // getBankCode returns "" when no code is found, so an s of "" matches a certificate
        // without a bank code.
        if(getBankCode() == null)
            return false;
        else if(getBankCode().equals(s))
            return true;
        else
            return false;
    }
	
	public boolean isSignKorea() 
	{
		// Compares the issuer's O value, lower-cased, with a fixed CA name; an issuer without O
		// gives "" and so false.
		if(getCaName().toLowerCase().equals("signkorea")) 
			return true;
		else
			return false;
	}
	
	public boolean isYessign()
	{
		if(getCaName().toLowerCase().equals("yessign"))
			return true;
		else
			return false;
	}

    public void setX509Certificate(X509Certificate x509certificate)
    {
        // Replaces only the certificate; the cached tables come from the bundle, not the
        // certificate, and stay valid.
        certificate = x509certificate;
    }
}
