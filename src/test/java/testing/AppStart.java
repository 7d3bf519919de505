package testing;

import static org.junit.Assert.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (its host here): launches MainActivity through its lifecycle, then plays the
 * Dart side. It reads calls from the file named by -Dcalls, one a line: channel, method and optional JSON
 * arguments, separated by spaces; sends each through the engine's messenger and prints each reply.
 * Run: mvn -B -q test -Dtest=AppStart -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        assertNotNull("name the calls file with -Dcalls=FILE", calls);
        AppHarness app = AppHarness.start();
        System.out.println("started " + app.activity.getClass().getName() + ", title " + app.activity.getTitle());
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+", 3);
            Object arguments = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
            // Replies that come from another thread get a moment; a picker waits for its activity's result.
            AppHarness.Reply reply = AppHarness.await(app.call(parts[0], parts[1], arguments), 2000);
            System.out.println(parts[0] + " " + parts[1] + " -> " + reply);
        }
    }

    /** JSON objects and arrays become the maps and lists that Flutter's codec hands the platform side. */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toJava(array.get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
