// Stand-in for the API server's content database: the data file (tabs, banners, creators, albums and their images, tasks, products) that a run passes at start.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The data file as Gson reads it. Image fields name a placeholder file in imageDir (relative to
 * the data file); stubs/server/example-data.json is the example.
 */
final class Data {

    /** Folder of the placeholder images, relative to the data file. */
    String imageDir = "images";
    List<Tab> tabs = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Creator> creators = new ArrayList<>();
    List<Album> albums = new ArrayList<>();
    List<String> hotKeywords = new ArrayList<>();
    List<Task> tasks = new ArrayList<>();
    /** Points for day 1..n of a sign-in streak; the cycle starts again after the last day. */
    List<Integer> signRewards = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    /** Posts of the Java version's wallpaper feed (/wallpaper/list/...), by creators. */
    List<Wallpaper> wallpapers = new ArrayList<>();
    Popup popup;
    Settings settings = new Settings();
    /** The Java version's tags: each with the data file's posts (wallpaperIds) tagged with it. */
    List<JavaTag> javaTags = new ArrayList<>();
    /** The Java version's language packs: texts by key, served at /lang/<languageCode>.json. */
    List<JavaLanguage> javaLanguages = new ArrayList<>();

    static final class Tab {
        int typeId;
        String typeName;
        int sort;
    }

    static final class Banner {
        String title;
        String description;
        String label;
        String image;
        int linkType;
        String linkValue;
    }

    static final class Creator {
        int creatorId;
        String name;
        String avatar;
        String cover;
        String description;
        int albumType;
        String pageType;
        String homepage;
    }

    static final class Album {
        int albumId;
        int typeId;
        int albumType;
        int creatorId;
        String albumName;
        String description;
        String label;
        String cover;
        /** The time of day its new wallpapers show, as the subscribe answer tells it. */
        String showTime;
        /** Rating before any review made through the server, and how many reviews it rests on. */
        double score;
        int evaluationTotal;
        /** Subscribers outside this server's users. */
        int subscribeCount;
        /** 1 or 2 when the album is going offline; wishes then count up its regressValue. */
        int offlineStatus;
        String offlineTips;
        List<Image> images = new ArrayList<>();
    }

    static final class Image {
        int imageId;
        String image;
        String desc;
    }

    static final class Wallpaper {
        int wallpaperId;
        /** A creatorId of this file. */
        int authorId;
        String description;
        List<String> images = new ArrayList<>();
        String addr;
        String poiTitle;
        /** Likes outside this server's users. */
        int likeNum;
        /** Where it was taken, "latitude,longitude" (the Java version's lanlon), or null. */
        String lanlon;
        /** The find page channel (a tab's typeId) that lists it, or 0 for none. */
        int typeId;
        /** A video file of imageDir, or null; a post with one is a video post, its first image the cover. */
        String video;
    }

    static final class JavaLanguage {
        String languageCode;
        int version;
        java.util.Map<String, String> texts = new java.util.LinkedHashMap<>();
    }

    static final class JavaTag {
        int tagId;
        String tagName;
        String image;
        List<Integer> posts = new ArrayList<>();
    }

    static final class Task {
        int taskType;
        /** The points-log kind (1 sign-in, 2 reward ad, 3 review, 4 upload photo, 5 nickname, ...). */
        int bizType;
        String name;
        String description;
        int rewardPoints;
        String buttonText;
        /** 1: the app reports completion (task/finish); 0: the server completes it on the action. */
        int needClientReport;
        String uri;
        /** The points-log text of its reward; none: the app shows its label for bizType. */
        String remark;
        /** Completions per day; with once, per user for good. */
        int dailyLimit = 1;
        boolean once;
    }

    static final class Product {
        int id;
        String productCode;
        String name;
        String subtitle;
        /** 1: bought with points (vip/redeem); 2: bought with cash (pay/wechat). */
        int productType;
        int vipDays;
        Integer pointsPrice;
        Double cashPrice;
        int stock;
        String description;
    }

    static final class Popup {
        int giftType;
        String giftName;
        /** VIP days a user gets when the gift popup is first shown to them. */
        int vipDays;
    }

    static final class Settings {
        String contactUrl = "";
        String qrCodeUrl = "";
    }

    static Data load(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Data d = new Gson().fromJson(r, Data.class);
            if (d == null) throw new IOException("empty data file: " + file);
            return d;
        } catch (JsonParseException e) {
            throw new IOException("bad data file " + file + ": " + e.getMessage(), e);
        }
    }
}
