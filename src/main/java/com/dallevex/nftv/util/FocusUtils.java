/*
 * Maps D-pad key codes to View focus directions and lets callers fix where focus goes next from a
 * view in chosen directions. setNextFocus records each direction's target id in a SparseArray kept
 * as a view tag, and also sets the view's matching next-focus id. A target of 0 also installs a
 * key listener, once per view, that reads the same tag to decide whether to consume a key.
 * isInterestedKey narrows that listener to ACTION_DOWN D-pad presses.
 */
package com.dallevex.nftv.util;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

public class FocusUtils {
   /**
    * Translates the four D-pad key codes into View.FOCUS_* values, so a key can be looked up in
    * the per-view direction map.
    */
   private static final SparseArray<Integer> KEY_MAP;

   static {
      KEY_MAP = new SparseArray<Integer>();
      KEY_MAP.put(KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP);
      KEY_MAP.put(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
      KEY_MAP.put(KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT);
      KEY_MAP.put(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
   }

   public static boolean isInterestedKey(int keyCode, KeyEvent keyEvent) {
      if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
         return false;
      }

      return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
   }

   public static void setNextFocus(View view, int handleId, int... focusDirections) {
      if (view == null || focusDirections == null || focusDirections.length == 0) {
         return;
      }

      if (handleId == 0) {
         if (!(view.getTag(R.id.view_key_listener) instanceof View.OnKeyListener)) {
            // A direction mapped to id 0 swallows the key so focus cannot leave that way
            View.OnKeyListener listener = new View.OnKeyListener() {
               @Override
               public boolean onKey(View v, int keyCode, KeyEvent event) {
                  if (!FocusUtils.isInterestedKey(keyCode, event)) {
                     return false;
                  }
                  Object object = v.getTag(R.id.view_focus_id_map);
                  if (!(object instanceof SparseArray)) {
                     return false;
                  }
                  SparseArray<Integer> focusIdMap = (SparseArray<Integer>) object;
                  // isInterestedKey has already passed, so the key is one of the four mapped ones.
                  // For example, DPAD_LEFT becomes FOCUS_LEFT and then the stored id. A direction
                  // that was never set gives null and the key is not consumed.
                  Integer focusId = focusIdMap.get(KEY_MAP.get(keyCode));
                  return focusId != null && focusId == 0;
               }
            };
            // The tag shows that the listener is already installed, so later calls with 0 do not
            // create or reattach another. setOnKeyListener replaces any key listener that was set
            // on the view before.
            view.setTag(R.id.view_key_listener, listener);
            view.setOnKeyListener(listener);
         }
      }

      SparseArray<Integer> focusIdMap;
      Object object = view.getTag(R.id.view_focus_id_map);
      if (object instanceof SparseArray) {
         focusIdMap = (SparseArray<Integer>) object;
      } else {
         focusIdMap = new SparseArray<>();
         view.setTag(R.id.view_focus_id_map, focusIdMap);
      }

      // For a 0 target, NO_ID removes any explicit next-focus id, and the key listener blocks the
      // move instead.
      int newNextFocusId = handleId != 0 ? handleId : View.NO_ID;
      for (int direction : focusDirections) {
         // The map stores the raw id, including 0. A later call with a nonzero id overwrites the
         // entry, so the listener stops consuming that direction while staying installed. Values
         // other than the four directions are stored but set no next-focus id.
         focusIdMap.put(direction, handleId);
         switch (direction) {
            case View.FOCUS_UP:
               view.setNextFocusUpId(newNextFocusId);
               break;
            case View.FOCUS_DOWN:
               view.setNextFocusDownId(newNextFocusId);
               break;
            case View.FOCUS_LEFT:
               view.setNextFocusLeftId(newNextFocusId);
               break;
            case View.FOCUS_RIGHT:
               view.setNextFocusRightId(newNextFocusId);
               break;
         }
      }
   }
}
