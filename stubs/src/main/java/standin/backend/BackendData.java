/*
 * Part of the backend stand-in (see BackendServer): reads the data files it ships.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data files under resources/backend/: JSON objects whose sections are arrays (or objects) of
 * structs, written with the structs' field names. Every read gives new objects.
 */
public final class BackendData {

    /** Gives the text a keyword is looked for in. */
    public interface Text<T> {
        String of(T item);
    }

    private static final Gson GSON = new Gson();

    private final Map<String, JsonObject> mFiles = new ConcurrentHashMap<>();

    /**
     * The items of a section, as structs of this type; empty when the file or section is missing.
     */
    public <T> List<T> list(String file, String section, Class<T> type) {
        List<T> items = new ArrayList<>();
        JsonElement array = file(file).get(section);
        if (array != null && array.isJsonArray()) {
            for (JsonElement item : array.getAsJsonArray()) {
                items.add(GSON.fromJson(item, type));
            }
        }
        return items;
    }

    /**
     * A section that is one struct; null when missing.
     */
    public <T> T object(String file, String section, Class<T> type) {
        JsonElement item = file(file).get(section);
        return item != null ? GSON.fromJson(item, type) : null;
    }

    /**
     * Page pageIndex (from 0) of pageSize items; empty past the end.
     */
    public static <T> ArrayList<T> page(List<T> items, int pageIndex, int pageSize) {
        int from = Math.max(0, pageIndex) * pageSize;
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + pageSize, items.size())));
    }

    public static boolean hasMore(List<?> items, int pageIndex, int pageSize) {
        return (Math.max(0, pageIndex) + 1) * pageSize < items.size();
    }

    /**
     * The items whose text holds the keyword, ignoring case; none for an empty keyword.
     */
    public static <T> ArrayList<T> search(List<T> items, String keyword, Text<T> text) {
        ArrayList<T> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        for (T item : items) {
            String value = text.of(item);
            if (value != null && value.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(item);
            }
        }
        return found;
    }

    private JsonObject file(String name) {
        JsonObject data = mFiles.get(name);
        if (data != null) {
            return data;
        }
        data = new JsonObject();
        InputStream in = BackendData.class.getClassLoader().getResourceAsStream("backend/" + name);
        if (in != null) {
            try (InputStreamReader reader = new InputStreamReader(in, Charset.forName("UTF-8"))) {
                data = new JsonParser().parse(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read backend/" + name, e);
            }
        }
        mFiles.put(name, data);
        return data;
    }
}
