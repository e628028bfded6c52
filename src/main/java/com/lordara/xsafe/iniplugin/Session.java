/*
 * Holds one session's state: an ID and a vf string, then either a SecretKey with a fixed IV or a
 * pre-master secret with an iVer number, depending on the constructor, plus a vf21 flag and key.
 * Setters can replace any field after construction. toString joins a labelled entry for each
 * non-null field, writing byte values as hex through Hex.dumpHex, and always ends with iVer. The
 * labels, the shared terminator and the default IV are all rebuilt by decodeString from
 * encodedTable.
 */
package com.lordara.xsafe.iniplugin;

import com.lordara.pki.util.Hex;

import javax.crypto.SecretKey;

public class Session 
{
   /**
    * Entries are steps for decodeString and also serve directly as its numeric arguments in the
    * constructor and toString, so changing one entry can alter both a string's contents and
    * another string's bounds.
    */
   private static final byte[] encodedTable =
   { (byte) 0x11, (byte) 0x32, (byte) 0x28, (byte) 0xc3, (byte) 0xfd, (byte) 0xee, (byte) 0xe3, (byte) 0xf,
      (byte) 0xd, (byte) 0xfc, (byte) 0xec, (byte) 0x8, (byte) 0xdc, (byte) 0xd, (byte) 0xf9, (byte) 0xa,
      (byte) 0xee, (byte) 0xa, (byte) 0xc1, (byte) 0xe1, (byte) 0xeb, (byte) 0xcf, (byte) 0xe1, (byte) 0x44,
      (byte) 0xd, (byte) 0x9, (byte) 0xfb, (byte) 0xf1, (byte) 0x1, (byte) 0xfa, (byte) 0xd6, (byte) 0xf6,
      (byte) 0xf1, (byte) 0xe1, (byte) 0x8, (byte) 0xea, (byte) 0x8, (byte) 0xe3, (byte) 0xe1, (byte) 0x8,
      (byte) 0xbf, (byte) 0xe1, (byte) 0xd, (byte) 0xf9, (byte) 0xa, (byte) 0xee, (byte) 0xa, (byte) 0xd2,
      (byte) 0x15, (byte) 0xf, (byte) 0xbc, (byte) 0xe1, (byte) 0x0, (byte) 0xf6, (byte) 0x6, (byte) 0xec,
      (byte) 0xf9, (byte) 0x0, (byte) 0xd3, (byte) 0x2b, (byte) 0xf7, (byte) 0x4, (byte) 0xed, (byte) 0xfd,
      (byte) 0x0, (byte) 0xdb, (byte) 0xfb };

   /**
    * No constructor sets these; they change only through setVF21 and setVF21Key.
    */
   private boolean vf21 = false;
   private byte[] vf21Key = null; 
   
   private SecretKey secretKey = null;

   private byte[] preMasterSecret = null;
   
   private byte[] iv = null;
   
   private int iVer = 0;
   
   /**
    * sessionID and vf default to empty rather than null, so toString prints their entries unless
    * they were set to null explicitly.
    */
   private String sessionID = "";
   
   private String vf = "";
   
   private byte[] reserved = null;
   
   public Session()
   {
      super();
   }

   public Session(String sessionID, String vf, SecretKey secretKey)
   {
      this.sessionID = sessionID;
      this.vf = vf;
      this.secretKey = secretKey;
      // The IV is the bytes of a fixed table string, so every session built this way gets the same
      // IV until setIV replaces it.
      iv = decodeString(
         - encodedTable[58], encodedTable[52], encodedTable[7]).getBytes();
   }

   public Session(String sessionID, String vf, byte[] preMasterSecret, int iVer)
   {
      this.sessionID = sessionID;
      this.vf = vf;
      this.preMasterSecret = preMasterSecret;
      this.iVer = iVer;   
   }
   
   // Rebuilds a string of lastIndex + 1 bytes from the encoded table.
   private static String decodeString(int base, int offset, int lastIndex)
   {
      // Each byte is the previous value plus the next table entry plus 5, starting from 118 -
      // base. Since c is incremented before each read, the first entry read is encodedTable[52 -
      // offset]; offset 48 starts at encodedTable[4].
      int b = 118 - base;
      int c = 51 - offset;
      byte[] table = encodedTable;
      int length = lastIndex + 1;
      byte[] buffer = new byte[length];
      int end = length - 1;
      int k;

      if (table == null)
      {
         b = c + end + 5;
         k = 0;
      }
      else
      {
         k = 0;
      }

      while (true)
      {
         buffer[k] = (byte) b;
         c++;
         int next = k + 1;
         if (k == end)
         {
            // This constructor turns each byte into the char with that byte as its low 8 bits and
            // a zero high byte, independent of any charset.
            return new String(buffer, 0);
         }
         byte delta = table[c];
         k = next;
         // The sum is computed as an int and only its low 8 bits are stored, so values wrap modulo
         // 256.
         b = b + delta + 5;
      }
   }
   
   /**
    * IV 반환
    * @return byte[] IV
    */
   public byte[] getIV()
   {
      return iv;
   }

   public int getIVer()
   {
      return iVer;
   }

   /**
    * Pre-Master Secret 반환
    * @return byte[] Pre-Master Secret
    */
   public byte[] getPreMasterSecret()
   {
      return preMasterSecret;
   }

   /**
    * 비밀키 반환
    * @return SecretKey 비밀키
    */
   public SecretKey getSecretKey()
   {
      return secretKey;
   }

   /**
    * 세션ID 반환
    * @return String 세션ID
    */
   public String getSessionID()
   {
      return sessionID;
   }
   
   public byte[] getVF21Key()
   {
      return vf21Key;
   }

   public String getVf()
   {
      return vf;
   }
   
   public boolean isVF21()
   {
      return vf21;
   }

   /**
    * IV SET
    * @param iv byte[] IV
    */
   public void setIV(byte[] iv)
   {
      this.iv = iv;
   }

   public void setIVer(int iVer)
   {
      this.iVer = iVer;
   }

   /**
    * Pre-Master Secret SET
    * @param preMasterSecret byte[]
    */
   public void setPreMasterSecret(byte[] preMasterSecret)
   {
      this.preMasterSecret = preMasterSecret;
   }

   /**
    * 비밀키 SET
    * @param secretKey SecretKey 비밀키
    */
   public void setSecretKey(SecretKey secretKey)
   {
      this.secretKey = secretKey;
   }

   /**
    * 세션ID SET
    * @param sessionID String 세션ID
    */
   public void setSessionID(String sessionID)
   {
      this.sessionID = sessionID;
   }
   
   public void setVF21(boolean vf21)
   {
      this.vf21 = vf21;
   }
   
   public void setVF21Key(byte[] vf21Key)
   {
      this.vf21Key = vf21Key;
   }

   public void setVf(String vf)
   {
      this.vf = vf;
   }
   
   @Override
   public String toString()
   {
      // Every present field is followed by the shared terminator decodeString(108, 48,
      // encodedTable[52]), so entries stay separated whichever fields are null.
      StringBuffer result = new StringBuffer();
      if (sessionID != null)
      {
         result = result.append(
            decodeString(
               108, -encodedTable[6], encodedTable[15] + 1)
            + sessionID
            + decodeString(108, 48, encodedTable[52]));
      }
      if (vf != null)
      {
         result.append(decodeString(
            encodedTable[52], encodedTable[52] | 32, -encodedTable[4])
            + vf + decodeString(108, 48, encodedTable[52]));
      }
      if (secretKey != null)
      {
         result.append(decodeString(
            35, encodedTable[15], encodedTable[15])
            + Hex.dumpHex(secretKey.getEncoded())
            + decodeString(108, 48, encodedTable[52]));
      }
      if (preMasterSecret != null)
      {
         result.append(decodeString(
            encodedTable[54], 48, 16)
            + Hex.dumpHex(preMasterSecret)
            + decodeString(108, 48, encodedTable[52]));
      }
      if (iv != null)
      {
         result.append(decodeString(
            encodedTable[8], encodedTable[8], - encodedTable[4]) + Hex.dumpHex(iv) + decodeString(108, 48, encodedTable[52]));
      }
      // iVer has no null check and no terminator, so the output always ends with its decimal
      // value, 0 if never set.
      result.append(decodeString(
         - encodedTable[58], - encodedTable[5], - encodedTable[26])
         + iVer);
      return result.toString();
   }   
}
