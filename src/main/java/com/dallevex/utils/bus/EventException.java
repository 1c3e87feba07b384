package com.dallevex.utils.bus;

/***
 * on error with the event bus
 *
 */
public class EventException extends RuntimeException {

  private static final long serialVersionUID = -291255938464768L;

  /***
   * @param msg Detail information
   * @param args Detail information
   */
  EventException(String msg, Object... args) {
    // msg is a String.format pattern, so a literal percent sign must be written as %%.
    super(String.format(msg,args));
  }

  /***
   * @param cause original exception
   * @param msg Detail information
   * @param args Detail information
   */
  EventException(Throwable cause, String msg, Object... args) {
    super(String.format(msg,args), cause);
  }
}
