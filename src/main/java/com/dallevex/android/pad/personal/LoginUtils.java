/*
 * Finds the first NextVerify whose strategy code equals the requested one by scanning the list in
 * order, and returns null when nothing matches or the list is empty.
 */
package com.dallevex.android.pad.personal;

import com.hysdkproxy.proxydata.AuthEvent;

import java.util.ArrayList;
import java.util.Iterator;

public class LoginUtils {

  /**
   * The list must not be null, and if a strategy appears twice the earlier entry wins.
   */
  public static AuthEvent.NextVerify getNextVerify(ArrayList<AuthEvent.NextVerify> nextVerifies, int strategy) {
    AuthEvent.NextVerify result = null;
    Iterator<AuthEvent.NextVerify> iterator = nextVerifies.iterator();
    while (iterator.hasNext()) {
      AuthEvent.NextVerify nextVerify = iterator.next();
      if (nextVerify.strategy == strategy) {
        result = nextVerify;
        break;
      }
    }
    return result;
  }

}
