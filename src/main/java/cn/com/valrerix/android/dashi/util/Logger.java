package cn.com.valrerix.android.dashi.util;

// Logging is disabled; both methods do nothing.
public class Logger {

  public static void log(String tag, String message) {
  }

  /**
   * The throwable is dropped, so errors passed here leave no trace.
   */
  public static void logError(String tag, Throwable throwable) {
  }
}
