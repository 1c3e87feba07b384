package com.dallevex.router;

import android.net.Uri;

import com.dallevex.utils.bus.AbsBus;
import com.dallevex.utils.bus.ISubRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Finds the handlers of a URI: those whose route path, read as a regular expression, occurs in the
 * URI's path. A route path that is no valid expression must equal the path (leading '/' aside).
 */
public class UriNavSubRouter implements ISubRouter {

    private final Map<String, AbsBus.SubscriberWrapper> mEntities = new ConcurrentHashMap<>();
    private final Map<String, Pattern> mPatterns = new ConcurrentHashMap<>();

    /** @param bus the bus it finds handlers for (Router) */
    public UriNavSubRouter(AbsBus<?, ?> bus) {
    }

    @Override
    public void putEntity(String key, AbsBus.SubscriberWrapper list) {
        mEntities.put(key, list);
        try {
            mPatterns.put(key, Pattern.compile(key));
        } catch (PatternSyntaxException e) {
            mPatterns.remove(key);
        }
    }

    @Override
    public List<AbsBus.SubscriberWrapper> findMatchByEventKey(String keys) {
        List<AbsBus.SubscriberWrapper> result = new ArrayList<>();
        String path = Uri.parse(keys).getPath();
        if (path == null) {
            return result;
        }
        for (Map.Entry<String, AbsBus.SubscriberWrapper> entry : mEntities.entrySet()) {
            if (matches(entry.getKey(), path)) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    private boolean matches(String key, String path) {
        Pattern pattern = mPatterns.get(key);
        if (pattern != null) {
            return pattern.matcher(path).find();
        }
        return key.equals(path) || ("/" + key).equals(path);
    }

    @Override
    public AbsBus.SubscriberWrapper findValueBySubKey(String key) {
        return mEntities.get(key);
    }
}
