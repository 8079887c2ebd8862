// Stand-in for the app's image CDN and OSS buckets: serves the placeholder images the data file names, and the bytes an upload puts.
package apiserver;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Image files by name, with the size, md5 and pixel size the API hands out beside their URLs.
 * Uploaded objects (PUT /oss/key) are kept in memory; an object key nobody put is answered with
 * the first placeholder, so an uploaded photo's URL always shows something.
 */
final class Images {

    static final class Info {
        final String name;
        final byte[] bytes;
        final String md5;
        final int width;
        final int height;

        Info(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
            this.md5 = md5(bytes);
            // A PNG's IHDR holds the width and height as big-endian ints at bytes 16 and 20.
            boolean png = bytes.length >= 24 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            this.width = png ? readInt(bytes, 16) : 0;
            this.height = png ? readInt(bytes, 20) : 0;
        }
    }

    private final Map<String, Info> files = new HashMap<>();
    private final Map<String, Info> uploads = new ConcurrentHashMap<>();
    private Info fallback;

    Images(Path dir, List<String> names) throws IOException {
        for (String name : names) {
            if (name == null || files.containsKey(name)) continue;
            Path file = dir.resolve(name).normalize();
            if (!file.startsWith(dir.normalize()) || !Files.isRegularFile(file)) {
                throw new IOException("image named by the data file not found: " + file);
            }
            Info info = new Info(name, Files.readAllBytes(file));
            files.put(name, info);
            if (fallback == null) fallback = info;
        }
        if (fallback == null) throw new IOException("the data file names no image");
    }

    /** A placeholder named by the data file; an unknown name is a fault in the data file. */
    Info file(String name) {
        Info info = files.get(name);
        if (info == null) throw new IllegalStateException("image not in the data file: " + name);
        return info;
    }

    /** What GET /img/name serves, or null. */
    Info served(String name) {
        return files.get(name);
    }

    void putUpload(String key, byte[] bytes) {
        uploads.put(key, new Info(key, bytes));
    }

    /** The bytes put under key, or null when nothing was put there. */
    byte[] uploaded(String key) {
        Info info = uploads.get(key);
        return info == null ? null : info.bytes;
    }

    /** What GET /oss/key serves: the uploaded bytes, else the first placeholder. */
    Info upload(String key) {
        Info info = uploads.get(key);
        return info != null ? info : fallback;
    }

    static String md5(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }
}
