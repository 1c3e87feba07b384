/*
 * Part of the backend stand-in (see BackendServer): what the server remembers per user while it
 * runs (subscriptions, history ...).
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named lists per user id, e.g. userList(uid, "subscribe") for the anchors a user follows.
 */
public final class BackendState {

    private final Map<String, List<Object>> mLists = new HashMap<>();

    /**
     * The user's list of this name, empty at first; it is kept for later calls and may be changed.
     */
    public synchronized <T> List<T> userList(long uid, String name) {
        String key = uid + "/" + name;
        List<Object> list = mLists.get(key);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<>());
            mLists.put(key, list);
        }
        return (List<T>) list;
    }
}
