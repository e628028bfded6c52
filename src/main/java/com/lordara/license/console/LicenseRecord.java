/*
 * Holds one license entry keyed by a serial number: descriptive grant strings, four check levels,
 * a list of IP address entries, a validity date range and lists of granted and blocked access
 * values. Records are filled through the setters and add methods, filled only in their unset
 * fields from another record (mergeFrom), overwritten wholesale (copyFrom) or duplicated (copy).
 * On those three paths lists and dates are cloned, so the two records never hold the same list or
 * Date object. equals compares every field, and toString renders the set fields as "key = value"
 * lines under a "[serial]" header. getMatchedIpAddress tests the stored IP entries against the
 * local host.
 */
package com.lordara.license.console;

import com.lordara.license.KSDateFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Unset state is marked by null for objects and -1 for the int levels, and mergeFrom and toString
 * both rely on these markers to tell set fields from unset ones.
 */
final class LicenseRecord
{
   private String serialNumber = null;
   private Date issueDate = null;
   private Date issueDateEnd = null;
   private String grantDomain = null;
   private String grantService = null;
   private String grantText  = null;
   private String grantInfo = null;
   private String checkPeriod = null;
   /**
    * Level fields hold -1 (unset), 0, 1 or 2, matching levelToString and stringToLevel.
    */
   private int checkIpLevel = -1;
   private int checkValidDateLevel = -1;
   private int checkAccessLevel = -1;
   private int blockAccessLevel = -1;
   /**
    * Raw list expected to hold String entries; null means unset, while an empty list counts as set
    * for mergeFrom but prints nothing in toString.
    */
   private ArrayList ipAddresses = null;
   private Date validDateBegin = null;
   private Date validDateEnd = null;
   private ArrayList grantAccess = null;
   private ArrayList blockAccess = null;

   LicenseRecord(String _serialNumber)
   {
      serialNumber = _serialNumber;
   }

   /**
    * Null-safe comparison: two nulls are equal and exactly one null is unequal. Dates compare by
    * instant through compareTo, ArrayLists compare element by element in order with equals, and
    * any other value uses its own equals.
    */
   private static
   boolean 
   valuesEqual(Serializable one, Serializable two)
   {

      if (one == null && two != null) return false;
      if (one != null && two == null) return false;
      if (one == null && two == null) return true;
      int x;

      if (one instanceof Date)
      {
         if ( ((Date)one).compareTo((Date)two) != 0)
             return false;
      }
      else if (one instanceof ArrayList)
      {
         ArrayList oneA = (ArrayList)one;
         ArrayList twoA = (ArrayList)two;
         // Lists of different length are unequal before any element is looked at; equal length
         // with every element equal returns true.
         if (oneA.size() != twoA.size()) return false;
         for(x = 0; x < oneA.size(); x++)
         {
            if (!oneA.get(x).equals(twoA.get(x)))
               return false;
         }
         return true;
      }
      else if (one != null)
      {
         return one.equals(two);
      }
      else
      {
         return false;
      }
      // Only reached by Dates whose compareTo returned 0.
      return true;
   }

   // Levels: -1 unset, 0 none, 1 alert, 2 block
   private static
   String 
   levelToString(int level)
   {
      // Any value outside -1..2 keeps this default, so a level of 5 prints as "none".
      String ret = "none";
      switch(level)
      {
         case 0:
            ret = "none";
            break;
         case 1:
            ret = "alert";
            break;
         case 2:
            ret = "block";
            break;
         case -1:
            // Unset maps to null; toString never calls this with -1 because it skips unset levels.
            ret = null;
            break;
      }

      return ret;
   }

   static
   int
   stringToLevel(String level)
   {
      // Matching is exact and case-sensitive, so "Alert", " block" or any unknown word yields -1,
      // the same as null.
      if (level == null) return -1;
      if (level.equals("none")) return 0;
      if (level.equals("alert")) return 1;
      if (level.equals("block")) return 2;
      return -1;
   }

   final 
   void
   clearIpAddresses()
   {
      ipAddresses = null;
   }

   final 
   void
   setCheckIpLevel(int level)
   {
      checkIpLevel = level;
   }

   public
   final
   void
   mergeFrom(LicenseRecord another)
   {
      // Each field is taken from another only while this one is still unset, so values already
      // here win. For example, a checkIpLevel of 2 stays 2, while -1 becomes another's 1.
      // serialNumber, issueDate and issueDateEnd are never merged.
      if (grantDomain == null && another.grantDomain != null)
          grantDomain = another.grantDomain;
      if (grantService == null && another.grantService != null)
          grantService = another.grantService;
      if (grantText == null && another.grantText != null)
          grantText = another.grantText;
      if (grantInfo == null && another.grantInfo != null)
          grantInfo = another.grantInfo;
      if (checkPeriod == null && another.checkPeriod != null)
          checkPeriod = another.checkPeriod;
      if (checkIpLevel == -1 && another.checkIpLevel != -1)
          checkIpLevel = another.checkIpLevel;
      if (checkValidDateLevel == -1 && another.checkValidDateLevel != -1)
          checkValidDateLevel = another.checkValidDateLevel;
      if (checkAccessLevel == -1 && another.checkAccessLevel != -1)
          checkAccessLevel = another.checkAccessLevel;
      if (blockAccessLevel == -1 && another.blockAccessLevel != -1)
          blockAccessLevel = another.blockAccessLevel;

      // An empty list here counts as set and blocks merging; the list taken over is a shallow
      // clone, so later adds to either record don't show in the other.
      if (ipAddresses == null && another.ipAddresses != null)
          ipAddresses = (ArrayList)another.ipAddresses.clone();

      if (grantAccess == null && another.grantAccess != null)
          grantAccess = (ArrayList)another.grantAccess.clone();

      if (blockAccess == null && another.blockAccess != null)
          blockAccess = (ArrayList)another.blockAccess.clone();

      if (validDateBegin == null && another.validDateBegin != null)
          validDateBegin = (Date)another.validDateBegin.clone();

      if (validDateEnd == null && another.validDateEnd != null)
          validDateEnd = (Date)another.validDateEnd.clone();
   }

   final
   void
   setGrantDomain(String domain)
   {
      grantDomain = domain;
   }

   final
   void
   setIpAddresses(ArrayList _ipAddresses)
   {
      // Stores a clone so later changes to the caller's list don't reach this record; the argument
      // must not be null, since clone is called on it, and clearIpAddresses is the way to unset.
      ipAddresses = (ArrayList)_ipAddresses.clone();
   }

   final
   void
   setIssueDate(Date issueDate)
   {
      // Keeps the caller's Date object itself, unlike the list setters, so changing that Date
      // later changes this record; the same holds for the other date setters.
      this.issueDate = issueDate;
   }

   final
   void
   clearGrantAccess()
   {
      grantAccess = null;
   }

   final
   void
   setCheckValidDateLevel(int level)
   {
      checkValidDateLevel = level;
   }

   public
   final
   void
   copyFrom(LicenseRecord another)
   {
      // Unlike mergeFrom, every field is replaced, serialNumber included, and null or -1 values in
      // another overwrite whatever was set here.
      serialNumber = another.serialNumber;
      this.issueDate = (another.issueDate != null) ?  (Date)another.issueDate.clone() : null;
      this.issueDateEnd = (another.issueDateEnd != null) ? (Date)another.issueDateEnd.clone() : null;
      grantDomain = another.grantDomain;
      grantService = another.grantService;
      grantText = another.grantText;
      grantInfo = another.grantInfo;
      checkPeriod = another.checkPeriod;
      checkIpLevel = another.checkIpLevel;
      checkValidDateLevel = another.checkValidDateLevel;
      checkAccessLevel = another.checkAccessLevel;
      blockAccessLevel = another.blockAccessLevel;
      ipAddresses = (another.ipAddresses != null) ? (ArrayList)another.ipAddresses.clone() : null;
      validDateBegin = (another.validDateBegin != null) ? (Date)another.validDateBegin.clone() : null;
      validDateEnd = (another.validDateEnd != null) ? (Date)another.validDateEnd.clone() : null; 
      grantAccess = (another.grantAccess != null) ? (ArrayList)another.grantAccess.clone() : null;
      blockAccess = (another.blockAccess != null) ? (ArrayList)another.blockAccess.clone() : null;
   }

   final
   void
   setGrantService(String service)
   {
      grantService = service;
   }

   final
   void
   setGrantAccess(ArrayList _grantAccess)
   {
      grantAccess = (ArrayList)_grantAccess.clone();
   }

   final
   void
   setIssueDateEnd(Date issueDateEnd)
   {
      this.issueDateEnd = issueDateEnd;
   }

   final
   void
   clearBlockAccess()
   {
      blockAccess = null;
   }

   final
   void
   setCheckAccessLevel(int level)
   {
      checkAccessLevel = level;
   }

   final
   void
   setGrantText(String text)
   {
      grantText = text;
   }

   final
   void
   setBlockAccess(ArrayList _blockAccess)
   {
      blockAccess = (ArrayList)_blockAccess.clone();
   }

   final
   void 
   setValidDateBegin(Date validDateBegin)
   {
      this.validDateBegin = validDateBegin;
   }

   final
   String 
   getSerialNumber()
   {
      return serialNumber;
   }

   final
   void
   setBlockAccessLevel(int level)
   {
      blockAccessLevel = level;
   }

   final
   void
   setGrantInfo(String info)
   {
      grantInfo = info;
   }

   final
   void 
   setValidDateEnd(Date validDateEnd)
   {
      this.validDateEnd = validDateEnd;
   }

   final
   Date
   getIssueDate()
   {
      return issueDate;
   }

   final
   void
   setCheckPeriod(String period)
   {
      checkPeriod = period;
   }

   public
   final
   boolean
   equals(Object oo)
   {
      // All seventeen fields take part: the object fields through valuesEqual and the four levels
      // by plain int comparison. Any object that is not a LicenseRecord, null included, is
      // unequal.
      if (oo instanceof LicenseRecord)
      {
         LicenseRecord two = (LicenseRecord)oo;
         if (!valuesEqual(two.serialNumber, serialNumber))
             return false;
         if (!valuesEqual(two.issueDate, issueDate))
             return false;
         if (!valuesEqual(two.issueDateEnd, issueDateEnd))
             return false;
         if (!valuesEqual(two.grantDomain, grantDomain))
             return false;
         if (!valuesEqual(two.grantService, grantService))
             return false;
         if (!valuesEqual(two.grantText, grantText))
             return false;
         if (!valuesEqual(two.grantInfo, grantInfo))
             return false;
         if (!valuesEqual(two.checkPeriod, checkPeriod))
             return false;
         if (!valuesEqual(two.ipAddresses, ipAddresses))
             return false;
         if (!valuesEqual(two.validDateBegin, validDateBegin))
             return false;
         if (!valuesEqual(two.validDateEnd, validDateEnd))
             return false;
         if (!valuesEqual(two.grantAccess, grantAccess))
             return false;
         if (!valuesEqual(two.blockAccess, blockAccess))
             return false;
         if (two.checkIpLevel != checkIpLevel)
             return false;
         if (two.checkValidDateLevel != checkValidDateLevel)
             return false;
         if (two.checkAccessLevel != checkAccessLevel)
             return false;
         if (two.blockAccessLevel != blockAccessLevel)
             return false;
      }
      else
          return false;

      return true;
   }

   final
   String 
   getGrantDomain()
   {
      return grantDomain;
   }

   final
   void
   addIpAddress(String ip)
   {
      // The list is created on the first add, so a record with no addresses keeps a null list
      // rather than an empty one.
      if (ipAddresses == null)
          ipAddresses = new ArrayList();;
      ipAddresses.add(ip);
   }

   final
   String 
   getGrantService()
   {
      return grantService;
   }

   final
   void
   addGrantAccess(String access)
   {
      if (grantAccess == null)
          grantAccess = new ArrayList();
      grantAccess.add(access);
   }

   final
   String
   getGrantText() 
   {
      return grantText;
   }

   final
   void
   addBlockAccess(String access)
   {
      if (blockAccess == null)
          blockAccess = new ArrayList();
      blockAccess.add(access);;
   }

   final
   String 
   getGrantInfo()                     
   {
      return grantInfo;
   }

   final
   String 
   getCheckPeriod()
   {
      return checkPeriod;
   }

   final
   int
   getCheckIpLevel() 
   {
      return checkIpLevel;
   }

   final
   int
   getCheckValidDateLevel()
   {
      return checkValidDateLevel;
   }

   final
   int
   getCheckAccessLevel()        
   {
      return checkAccessLevel;
   }

   final
   int
   getBlockAccessLevel()        
   {
      return blockAccessLevel;
   }

   final
   ArrayList
   getIpAddresses() 
   {
      // Returns the live list, not a copy, so a caller that changes it changes this record; the
      // other list getters behave the same way.
      return ipAddresses;
   }

   /**
    * Returns the first grant.ipaddress entry (entries may hold several "|"-separated addresses,
    * each with an optional "#" comment) that matches an address of this host, or null.
    */
   final
   String
   getMatchedIpAddress()
   {
      if (ipAddresses == null) return null;
      for (int i = 0; i < ipAddresses.size(); i++)
      {
         // Each entry may hold several addresses split by "|", and StringTokenizer skips empty
         // pieces between repeated delimiters.
         java.util.StringTokenizer st = new java.util.StringTokenizer((String)ipAddresses.get(i), "|");
         while (st.hasMoreTokens())
         {
            String ip = st.nextToken();
            int spIdx = ip.indexOf("#");
            if (spIdx != -1) ip = ip.substring(0, spIdx);
            // Returns the trimmed address that matched, not the whole entry, and stops at the
            // first match in list order.
            if (com.lordara.license.LocalSystem.isLocalHostAddress(ip.trim())) return ip.trim();
         }
      }
      return null;
   }

   final
   Date
   getValidDateBegin()
   {
      return validDateBegin;
   }

   final
   Date
   getValidDateEnd() 
   {
      return validDateEnd;
   }

   final
   ArrayList
   getGrantAccess() 
   {
      return grantAccess;
   }

   final
   ArrayList
   getBlockAccess() 
   {
      return blockAccess;
   }

   public
   final
   LicenseRecord
   copy()
   {
      // Builds a new record with the same values as this one, the same result copyFrom would give
      // on a fresh instance.
      LicenseRecord ret = new LicenseRecord(serialNumber);
      ret.serialNumber = serialNumber;
      ret.issueDate = this.issueDate != null ? (Date)issueDate.clone() : null;
      ret.issueDateEnd = this.issueDateEnd != null ? (Date)issueDateEnd.clone() : null;
      ret.grantDomain = grantDomain;
      ret.grantService = grantService;
      ret.grantText = grantText;
      ret.grantInfo = grantInfo;
      ret.checkPeriod = checkPeriod;
      ret.checkIpLevel = checkIpLevel;
      ret.checkValidDateLevel = checkValidDateLevel;
      ret.checkAccessLevel = checkAccessLevel;
      ret.blockAccessLevel = blockAccessLevel;
      ret.ipAddresses = ipAddresses != null ? (ArrayList)ipAddresses.clone() : null;
      ret.validDateBegin = validDateBegin != null ? (Date)validDateBegin.clone() : null;
      ret.validDateEnd = validDateEnd != null ? (Date)validDateEnd.clone() : null;
      ret.grantAccess = grantAccess != null ? (ArrayList)grantAccess.clone() : null;
      ret.blockAccess = blockAccess != null ? (ArrayList)blockAccess.clone() : null;
      return ret;
   }

   public
   final
   String
   toString()
   {
      StringBuffer sb = new StringBuffer();
      // Sections follow a fixed order: issue date, grant strings, check period, IP level and
      // addresses, valid-date level and range, then access level and list, then block level and
      // list.
      sb.append("["); sb.append(serialNumber); sb.append("]\n");
      if (issueDate != null)
      {
         // Issue dates print to the second; issueDateEnd is appended after "|" only when issueDate
         // is set, so an end date on its own never prints.
         KSDateFormat dateFormat = new KSDateFormat("yyyy.MM.dd_HH:mm:ss");
         String d = dateFormat.format(issueDate);
         if (issueDateEnd != null)
             d += "|" + dateFormat.format(issueDateEnd);
         sb.append("issue.date = " + d);
         sb.append("\n");
      }
      if (grantDomain != null)
      {
         sb.append("grant.domain = " + grantDomain);
         sb.append("\n");
      }
      if (grantService != null)
      {
         sb.append("grant.service = " + grantService);
         sb.append("\n");
      }
      if (grantText != null)
      {
         sb.append("grant.text = " + grantText);
         sb.append("\n");
      }
      if (grantInfo != null)
      {
         sb.append("grant.info = " + grantInfo);
         sb.append("\n");
      }
      if (checkPeriod != null)
      {
         sb.append("check.period = " + checkPeriod);
         sb.append("\n");
      }
      if (checkIpLevel != -1)
      {
         // Every level line goes through levelToString, so an out-of-range level prints as "none"
         // rather than its number.
         sb.append("check.ip.level = " + levelToString(checkIpLevel));
         sb.append("\n");
      }
      if (ipAddresses != null && ipAddresses.size() > 0)
      {
         int x;
         int size = ipAddresses.size();
         String[] strs = new String[size];
         // toArray into a String[] requires every element to be a String; a different element type
         // throws ArrayStoreException.
         ipAddresses.toArray(strs);
         for(x = 0 ; x< size; x++)
         {
            // Each address gets its own line with the key repeated, so three entries produce three
            // "grant.ipaddress" lines.
            sb.append("grant.ipaddress = " + strs[x]);
            sb.append("\n");
         }
      }
      if (checkValidDateLevel != -1)
      {
         sb.append("check.validdate.level = " + levelToString(checkValidDateLevel));
         sb.append("\n");
      }
      if (validDateBegin != null)
      {
         // Validity dates print to the day only, so any time of day stored in them is dropped from
         // the output.
         KSDateFormat dateFormat = new KSDateFormat("yyyy-MM-dd");
         sb.append("validdate.begin = " + dateFormat.format(validDateBegin));
         sb.append("\n");
      }
      if (validDateEnd != null)
      {
         KSDateFormat dateFormat  = new KSDateFormat("yyyy-MM-dd");
         sb.append("validdate.end = " + dateFormat.format(validDateEnd));
         sb.append("\n");
      }
      if (checkAccessLevel != -1)
      {
         sb.append("check.access.level = " + levelToString(checkAccessLevel));
         sb.append("\n");
      }
      if (grantAccess != null && grantAccess.size() > 0)
      {
         int x, size = grantAccess.size();
         String[] strs = new String[size];
         grantAccess.toArray(strs);
         for(x = 0 ; x< size; x++)
         {
            sb.append("grant.access = " + strs[x]);
            sb.append("\n");
         }
      }
      if (blockAccessLevel != -1)
      {
         sb.append("block.access.level = " + levelToString(blockAccessLevel));
         sb.append("\n");
      }
      // As with the other lists, an empty blockAccess prints nothing, the same as an unset one.
      if (blockAccess != null && blockAccess.size() > 0)
      {
         int x, size = blockAccess.size();
         String[] strs = new String[size];
         blockAccess.toArray(strs);
         for(x = 0; x< size; x++)
         {
            sb.append("block.access = " + strs[x]);
            sb.append("\n");
         }
      }
      return sb.toString();
   }
}
