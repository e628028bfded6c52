/*
 * Writes timestamped, level-tagged lines to a caller-supplied OutputStream. covertMode sets the
 * threshold mode_num from a level name, and each log call maps a one-letter code to log_num,
 * writing only when log_num is at most mode_num. A line holds "[time]", a tab, "[LEVEL]", a tab,
 * the message, an optional ":" with the throwable's message, then the platform line separator.
 * mode_num starts at 0, so only "e" passes until covertMode raises it. out_Stm must be set through
 * a constructor before any message passes.
 */
package com.lordara.inisafenet.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OtherLogUtil
implements Serializable
{
private byte[] openChar = "[".getBytes();

private byte[] closeChar = "]".getBytes();

private byte[] tabChar = "\t".getBytes();

private byte[] lf = System.getProperty("line.separator").getBytes();

private byte[] semi = ":".getBytes();

OutputStream out_Stm = null;

String log_msg = null;

String log_level = null;

int mode_num = 0;

int log_num = 0;

public OtherLogUtil() {}

public OtherLogUtil(OutputStream out_stm)
{
out_Stm = out_stm;
}

public OtherLogUtil(String mode, OutputStream out_stm) {
covertMode(mode);
out_Stm = out_stm;
 }

/**
 * Names match without regard to case; an unknown name leaves mode_num unchanged.
 */
public void covertMode(String mode)
{
  if (mode.equalsIgnoreCase("debug"))
  mode_num = 4;
  else if (mode.equalsIgnoreCase("info"))
  mode_num = 3;
  else if (mode.equalsIgnoreCase("notice"))
  mode_num = 2;
  else if (mode.equalsIgnoreCase("warn"))
  mode_num = 1;
  else if (mode.equalsIgnoreCase("error")) {
  mode_num = 0;
  }
  }

/**
 * An unknown letter leaves log_num as the previous call set it.
 */
public void covertlog(String debug) {
  if (debug.equalsIgnoreCase("d"))
  log_num = 4;
  else if (debug.equalsIgnoreCase("i"))
  log_num = 3;
  else if (debug.equalsIgnoreCase("v"))
  log_num = 2;
  else if (debug.equalsIgnoreCase("w"))
  log_num = 1;
  else if (debug.equalsIgnoreCase("e"))
  log_num = 0;
  }

public String getCurrentTime()
{
  // "hh" is a 12-hour clock with no AM/PM marker, and the seconds follow a space, so 14:05:09
  // prints as "02:05 09".
  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm ss");

  Date currentTime = new Date();
  return formatter.format(currentTime);
  }

/**
 * Also sets log_num, and returns null for any letter other than d, i, v, e and w.
 */
public String getLogLevel(String debug) {
  String log_msg = null;

  if (debug.equalsIgnoreCase("d"))
  {
  log_num = 4;
  log_msg = "[DEBUG]";
  }
  else if (debug.equalsIgnoreCase("i"))
  {
  log_num = 3;
  log_msg = "[INFO]";
  }
  else if (debug.equalsIgnoreCase("v"))
  {
  log_num = 2;
  log_msg = "[NOTICE]";
  }
  else if (debug.equalsIgnoreCase("e"))
  {
  log_num = 0;
  log_msg = "[ERROR]";
  }
  else if (debug.equalsIgnoreCase("w"))
  {
  log_num = 1;
  log_msg = "[WARN]";
  }

  return log_msg;
  }

public void log(String debug, String msg)
{
  try
  {
  covertlog(debug);
  // Example: after covertMode("info"), mode_num is 3, so "d" (4) is dropped and "w" (1) is
  // written.
  if (log_num <= mode_num)
  {
  out_Stm.write(openChar);
  out_Stm.write(getCurrentTime().getBytes());
  out_Stm.write(closeChar);
  out_Stm.write(tabChar);
  out_Stm.write(getLogLevel(debug).getBytes());
  out_Stm.write(tabChar);
  out_Stm.write(msg.getBytes());
  out_Stm.write(lf);
  }
  }
  catch (IOException e)
  {
  // Write failures are printed and not rethrown.
  e.printStackTrace();
  }
  }

public void log(String debug, String msg, Throwable t)
{
  try
  {
  covertlog(debug);
  if (log_num <= mode_num)
  {
  out_Stm.write(openChar);
  out_Stm.write(getCurrentTime().getBytes());
  out_Stm.write(closeChar);
  out_Stm.write(tabChar);
  out_Stm.write(getLogLevel(debug).getBytes());
  out_Stm.write(tabChar);
  out_Stm.write(msg.getBytes());
  out_Stm.write(semi);
  // String.valueOf writes "null" when the throwable has no message.
  out_Stm.write(String.valueOf(t.getMessage()).getBytes());
  out_Stm.write(lf);
  }
  }
  catch (IOException e1)
  {
  e1.printStackTrace();
  }
  }
  }
