package com.lordara.core.e2e;

import com.lordara.inibase.logger.Level;
import com.lordara.inibase.logger.Logger;
import com.lordara.inibase.logger.PropertyConfigurator;

import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Wraps one inibase Logger, named after the source tag plus ".log", and prefixes every message
 * with a "[client][server][keyword] " tag.
 */
public class SMLogger {
  private static String adaptorTag = "SM.Adaptor";
  private static String additivityFlag = "false";

   private static String rollingFileAppenderClass =
    "com.lordara.inibase.logger.DailyRollingFileAppender";

   private static String consoleAppenderClass =
    "com.lordara.inibase.logger.ConsoleAppender";

  private static String patternLayoutClass =
    "com.lordara.inibase.logger.PatternLayout";

  /**
   * Output looks like "[INFO   2024-01-31 09:15:00]message": the level is left-aligned and padded
   * to six characters, followed by the timestamp and the already tagged message.
   */
  private static String conversionPattern = "[%-6p %d{yyyy-MM-dd HH:mm:ss}]"
      + "%m%n";

  private static String appendFlag = "true";

  /**
   * Level of the shared console logger set up in the static block, and the fallback for
   * unrecognized level strings.
   */
  private static Level defaultLevel 
            = Level.INFO;

  private String sourceTag = "";

  // 이하 변수들은 configure(level, file) 과정에서 설정된다
  private String logFileBase = "";

  /**
   * Stays null until configure(level, file) or setLevel() runs, so the first setLevel() call
   * always counts as a change.
   */
  private Level currentLevel = null;
  private Logger logger = null;

   /**
   *   Logger의 기본 속성을 설정하는 부분이다
   *   설정이 제대로 수행되면 "SM.Adaptor" 속성으로 콘솔에 출력되는 로거가 형성 될 것이다.
   */
  static {
    // Runs once when the class loads. Any failure is swallowed, so a configuration error never
    // stops the class from loading; it only leaves the console logger unconfigured.
    try {
      Properties props = new Properties();

       // The value reads "INFO, SM.Adaptor": the level, then the appender name, which reuses the
       // logger tag.
       props.setProperty("inilog4j.logger." + adaptorTag, defaultLevel + ", "
          + adaptorTag);
      // With additivity off, messages are not also passed up to parent loggers, so they are not
      // printed twice.
      props.setProperty("inilog4j.additivity." + adaptorTag, additivityFlag);
      props.setProperty("inilog4j.appender." + adaptorTag, consoleAppenderClass);
      props.setProperty("inilog4j.appender." + adaptorTag + ".layout",
                   patternLayoutClass);
      props.setProperty("inilog4j.appender." + adaptorTag
          + ".layout.ConversionPattern", conversionPattern);

       PropertyConfigurator.configure(props);
    }
    catch (Exception ignore) {
    }
  }

   /**
   *  Constructor : Logger.getLogger(tag + ".log")
   */
  public SMLogger() {
    sourceTag = adaptorTag;
     // The instance logger is "SM.Adaptor.log", not "SM.Adaptor", so it does not pick up the
     // console appender set in the static block unless it is configured separately.
     logger = Logger.getLogger(sourceTag + ".log");
  }

   public SMLogger(String tag) {
    sourceTag = tag;
     logger = Logger.getLogger(sourceTag + ".log");
  }

   /**
   *  로거 설정 (로컬 파일명으로 설정)
   */
  public void configure(String file) {
     // Delegates entirely to the logging library; the level and file fields of this object are not
     // updated.
     PropertyConfigurator.configure(file);
  }

   /**
   *  로거 설정
   *  @param level 로그레벨
   *  @param logFileName 로그 디렉터리
   */
  public void configure(String level, String logFileName) {
    // An unrecognized level becomes INFO with a warning; a null level throws before anything is
    // configured.
    currentLevel = convertLevel(level);
    // Example: directory "/var/log" and tag "App" give the base "/var/log/App" and the log file
    // "/var/log/App.log".
    logFileBase = logFileName + "/" + sourceTag;
    try {

       Properties props = new Properties();
      String logger = "level(" + currentLevel + "), file(" + logFileBase + ")";

       // Written before the new properties are applied, so this line goes to whatever appender the
       // logger had before.
       info(sourceTag, adaptorTag, "configure", logger);
      String newLogger = sourceTag + ".log";

       // Logger and appender share the name tag + ".log", the same name the constructors
       // requested, so this configuration reaches the logger already held in this.logger.
       props.setProperty("inilog4j.logger." + newLogger, currentLevel + ","
          + newLogger);
      props.setProperty("inilog4j.additivity." + newLogger, additivityFlag);
      props.setProperty("inilog4j.appender." + newLogger, rollingFileAppenderClass);
      props.setProperty("inilog4j.appender." + newLogger + ".layout", patternLayoutClass);
      props.setProperty("inilog4j.appender." + newLogger + ".layout.ConversionPattern",
                   conversionPattern);
      // Append mode keeps existing content when the file is reopened instead of truncating it.
      props.setProperty("inilog4j.appender." + newLogger + ".Append", appendFlag);
      props.setProperty("inilog4j.appender." + newLogger + ".File", logFileBase
          + ".log");

       PropertyConfigurator.configure(props);
    }
    catch (Exception e) {
      error(sourceTag, adaptorTag, "configure()", e.getMessage(), e);
    }
  }

   /**
   *  로그레벨 변환(String형태)
   *  @param level 로그레벨
   */
  public Level convertLevel(String level) {

      // Accepts either the level name or its digit. These digits match the numbering used by
      // log(int, ...). The comparison is case-sensitive, so "info" falls through to INFO with a
      // warning.
      if (level.equals("OFF") || level.equals("0")) {
          return Level.OFF;
      } else if (level.equals("FATAL") || level.equals("1")) {
          return Level.FATAL;
      } else if (level.equals("ERROR") || level.equals("2")) {
          return Level.ERROR;
      } else if (level.equals("WARN") || level.equals("3")) {
          return Level.WARN;
      } else if (level.equals("NOTICE") || level.equals("4")) {
          return Level.NOTICE;
      } else if (level.equals("INFO") || level.equals("5")) {
          return Level.INFO;
      } else if (level.equals("DEBUG") || level.equals("6")) {
          return Level.DEBUG;
      } else {
        String notice = "로그레벨 설정이 잘못되었습니다. " + level + "을 " + Level.INFO + "로 "
            + "변경합니다.";

         warn(sourceTag, adaptorTag, "convertLevel()", notice);
        return Level.INFO;
      }
  }

   public String convertTAG(String clientID, String serverID, String keyword) {
    // Example: ("c1", "s1", "kw") gives "[c1][s1][kw] ", with a trailing space before the message.
    String str = new String("[" + clientID + "][" + serverID + "][" + keyword
                             + "] ");

     return str;
  }

   /**
   *   로그레벨 DEBUG
   *   @param logging 로그 메세지
   */
  public void debug(String logging) {
      String logger = defaultTAG() + logging;

       // Every logging method catches any failure and prints only its message to standard output,
       // so a logging error never reaches the caller.
       try {
          this.logger.debug(logger);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 DEBUG
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID link ID
   *   @param logging 로그 메세지
   */
  public void debug(String clientID, String serverID, String linkID, String logging) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.debug(logger);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 DEBUG
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID Link ID
   *   @param logging 로그 메세지
   *   @param t Throwable 객체
   */
  public void debug(String clientID, String serverID, String linkID, String logging, Throwable t) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.debug(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 DEBUG
   *   @param logging 로그메세지
   *   @param t Throwable 객체
   */
  public void debug(String logging, Throwable t) {
      String logger = defaultTAG() + logging;

       try {
          this.logger.debug(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *  기본 태그를 반환한다
   */
  public String defaultTAG() {
    // Used by the one- and two-argument overloads, so those messages carry these literal
    // placeholder tags.
    return convertTAG("client_id", "server_id", "keyword");
  }

   /**
   *   로그레벨 ERROR
   *   @param logging 로그 메세지
   */
  public void error(String logging) {
      String logger = defaultTAG() + logging;

       try {
          this.logger.error(logger);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 ERROR
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID Link ID
   *   @param logging 로그 메세지
   */
  public void error(String clientID, String serverID, String linkID,
                    String logging) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.error(logger);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 ERROR
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID link ID
   *   @param logging 로그 메세지
   *   @param t Throwable 객체
   */
  public void error(String clientID, String serverID, String linkID,
                    String logging, Throwable t) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.error(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 ERROR
   *   @param logging Error 메세지
   *   @param t Throwable 객체
   */
  public void error(String logging, Throwable t) {
      String logger = defaultTAG() + logging;

       try {
          this.logger.error(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 FATAL
   *   @param logging 로그 메세지
   */
  public void fatal(String logging) {
      String logger = defaultTAG() + logging;

       try {
          this.logger.fatal(logger);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 FATAL
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID Link ID
   *   @param logging 로그 메세지
   */
  public void fatal(String clientID, String serverID, String linkID,
                    String logging) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.fatal(logger);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 FATAL
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID Link ID
   *   @param logging 로그 메세지
   *   @param t Throwable 객체
   */
  public void fatal(String clientID, String serverID, String linkID,
                    String logging, Throwable t) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.fatal(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 FATAL
   *   @param logging fatal 메세지
   *   @param t Throwable 객체
   */
  public void fatal(String logging, Throwable t) {
      String logger = defaultTAG() + logging;

       try {
          this.logger.fatal(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   문자열의 키값을 추출한다
   *   @param id 키값을 포함한 문자열
   */
  public String getKey(String id) {
    try {
      // Both ':' and ' ' act as delimiters. Example: "user01: 1234" gives "user01".
      StringTokenizer st = new StringTokenizer(id, ": ");

       // An empty or delimiter-only id throws NoSuchElementException, which is logged; the id is
       // then returned unchanged. A null id is returned as null.
       id = st.nextToken();
    }
    catch (Exception e) {
      error(sourceTag, adaptorTag, "getKey()", e.getMessage(), e);
    }

     return id;
  }

   /**
   *   로그레벨 INFO
   *   @param logging 로그 메세지
   */
  public void info(String logging) {
      String logger = defaultTAG() + logging;

       try {
          this.logger.info(logger);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 INFO
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID Link ID
   *   @param logging 로그 메세지
   */
  public void info(String clientID, String serverID, String linkID,
                   String logging) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.info(logger);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 INFO
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID Link ID
   *   @param logging 로그 메세지
   *   @param t Throwable 객체
   */
  public void info(String clientID, String serverID, String linkID,
                   String logging, Throwable t) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.info(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 INFO
   *   @param logging 로그 메세지
   *   @param t Throwable 객체
   */
  public void info(String logging, Throwable t) {
      String logger = defaultTAG() + logging;

       try {
          this.logger.info(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   지정된 레벨에 해당하는 logging 메소드를 호출한다
   *   @param level 로그 레벨 
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID Link ID
   *   @param logging 로그메세지
   */
  public void log(int level, String clientID,
                  String serverID, String linkID, String logging) {

      // The levels run from 0 to 6, where 0 means OFF and logs nothing. Any other value logs at
      // DEBUG, after a warning.
      switch (level) {
          case 0:
              break;
          case 1:
              fatal(clientID, serverID, linkID, logging);
              break;
          case 2:
              error(clientID, serverID, linkID, logging);
              break;
          case 3:
              warn(clientID, serverID, linkID, logging);
              break;
          case 4:
              notice(clientID, serverID, linkID, logging);
              break;
          case 5:
              info(clientID, serverID, linkID, logging);
              break;
          case 6:
              debug(clientID, serverID, linkID, logging);
              break;
          default:
              String notice = "로그레벨(" + level + ")이 잘못되었습니다. " + Level.DEBUG
                      + "로 로깅합니다.";
              warn(sourceTag, adaptorTag, "log()", notice);
              debug(clientID, serverID, linkID, logging);
              break;
    }
  }

   /**
   *   로그레벨 NOTICE
   *   @param logging 로그 메세지
   */
  public void notice(String logging) {
      String message = defaultTAG() + logging;

       try {
          this.logger.notice(message);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 NOTICE
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID Link ID
   *   @param logging 로그 메세지
   */
  public void notice(String clientID, String serverID, String linkID,
                     String logging) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.notice(logger);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 NOTICE
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID Link ID
   *   @param logging 로그 메세지
   *   @param t Throwable 객체
   */
  public void notice(String clientID, String serverID, String linkID,
                     String logging, Throwable t) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.notice(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 NOTICE
   *   @param logging 로그 메세지
   *   @param t Throwable 객체
   */
  public void notice(String logging, Throwable t) {
      String logger = defaultTAG() + logging;

       try {
          this.logger.notice(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨설정
   *   @param level 로그 레벨
   */
  public void setLevel(String level) {
    Level newLevel = convertLevel(level);
    try {
      // Compares by reference. This works only if each level is a single shared instance, which is
      // how convertLevel hands them out.
      if (currentLevel != newLevel) {

        // The message is logged before the level changes, so it is dropped if the old level
        // filters out INFO.
        String logger = "로그레벨을 " + currentLevel + "에서"
            + newLevel + "로 변경합니다.";
         info(sourceTag, adaptorTag, "setLevel()", logger);

        this.currentLevel = newLevel;
         this.logger.setLevel(newLevel);
      }
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 WARN
   *   @param logging 로그 메세지
   */
  public void warn(String logging) {
      String logger = defaultTAG() + logging;

       try {
          this.logger.warn(logger);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 WARN
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID Link ID
   *   @param logging 로그 메세지
   */
  public void warn(String clientID, String serverID, String linkID, String logging) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.warn(logger);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 WARN
   *   @param clientID 클라이언트 ID
   *   @param serverID 서버 ID
   *   @param linkID Link ID
   *   @param logging 로그 메세지
   *   @param t Throwable 객체
   */
  public void warn(String clientID, String serverID, String linkID, String logging, Throwable t) {
      String logger = convertTAG(clientID, serverID, linkID) + logging;

       try {
          this.logger.warn(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }

   /**
   *   로그레벨 WARN
   *   @param logging WARN 메세지
   *   @param t Throwable 객체
   */
  public void warn(String logging, Throwable t) {
      String logger = defaultTAG() + logging;

       try {
          this.logger.warn(logger, t);
      } catch (Exception e) {
          System.out.println(e.getMessage());
    }
  }
}
