package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/** Calls the server the way the Kotlin app's SignRequestInterceptor does: signed envelope, sorted body. */
final class Client {

    private final String base;
    String userId;
    String token;
    /** The salt the client signs with; the app's own is "YOUR_SIGN_SALT". */
    String salt = "YOUR_SIGN_SALT";
    /** Sign as the Java version's ApiSignInterceptor does: appid "1", escaped envelope, unescaped signed text. */
    boolean javaVersion;

    Client(String base) {
        this.base = base;
    }

    /** Signs in as a new guest, as the app does on first start. */
    Client guest() throws IOException {
        JsonObject u = body(call("/rlm/v1/guest/create", "deviceOs", 0));
        userId = u.get("userId").getAsString();
        token = u.get("token").getAsString();
        return this;
    }

    /** The whole answer: header, body, status. */
    JsonObject call(String path, Object... pairs) throws IOException {
        Map<String, Object> body = new TreeMap<>();
        if (userId != null) {
            body.put("userId", userId);
            body.put("token", token);
        }
        for (int i = 0; i < pairs.length; i += 2) body.put((String) pairs[i], pairs[i + 1]);
        Gson gson = new Gson();
        String bodyJson = gson.toJson(body);
        String signed = javaVersion ? new GsonBuilder().disableHtmlEscaping().create().toJson(body) : bodyJson;
        String messageId = UUID.randomUUID().toString();
        String timeStamp = "20250101120000";
        Map<String, String> header = new TreeMap<>();
        if (javaVersion) header.put("appid", "1");
        header.put("terminal", "5");
        header.put("messageID", messageId);
        header.put("timeStamp", timeStamp);
        header.put("sign", Images.md5((messageId + timeStamp + salt + signed).getBytes(StandardCharsets.UTF_8)));
        String text = "{\"header\":" + gson.toJson(header) + ",\"body\":" + bodyJson + "}";
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The body of a successful answer. */
    JsonObject ok(String path, Object... pairs) throws IOException {
        return body(call(path, pairs));
    }

    private static JsonObject body(JsonObject answer) {
        if (answer.getAsJsonObject("header").get("resCode").getAsInt() != 0
                || answer.getAsJsonObject("body").get("status").getAsInt() != 0) {
            throw new AssertionError("refused: " + answer);
        }
        return answer.getAsJsonObject("body");
    }
}
