/*
 * Builds the chapter items for one learn content. createChapterContentForContentID reads the
 * chapters of the content's Topic and turns each chapter key and text into a ChapterItem carrying
 * that chapter's statistic. It stores each item both in ITEMS and, keyed by chapter key, in
 * ITEM_MAP. The content name is kept in a static field, so getParentContentName on any instance
 * returns the name from the most recent build.
 */
package com.fennodex.deutsch.learn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chapter items of a learn content, built from its topic.
 */
public class ChapterContent {

    /**
     * All chapter items.
     */
    public final List<ChapterItem> ITEMS = new ArrayList<>();

    /**
     * Chapter items by ID.
     */
    public final Map<String, ChapterItem> ITEM_MAP = new HashMap<>();

    private static final int COUNT = 25;

    private static String contentName;
    public static ChapterContent createChapterContentForContentID(String contentID) {
        ChapterContent chapterContent = new ChapterContent();

        Topic topic = new Topic(contentID);

        contentName = LearnContent.getContentNameByID(contentID);

        Map<String, String> chapters = topic.getTopicChapters();
        // ITEMS follows the key order of the map returned by getTopicChapters; since map keys are
        // unique, ITEMS and ITEM_MAP hold the same items.
        for (String key : chapters.keySet()) {
            String statistic = topic.getChapterStatistic(key);

            // Every item gets the fixed text "Details" as its details.
            ChapterItem item = new ChapterItem(key, chapters.get(key), "Details", statistic);
            chapterContent.ITEM_MAP.put(key, item);
            chapterContent.ITEMS.add(item);
        }

        return chapterContent;
    }

    private static String makeDetails(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("Details about Item: ").append(position);
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }

    /**
     * A chapter item representing a piece of content.
     */
    public static class ChapterItem {
        public final String id;
        public final String content;
        public final String details;
        public final String statistic;

        public ChapterItem(String id, String content, String details, String statistic) {
            this.id = id;
            this.content = content;
            this.details = details;
            this.statistic = statistic;
        }

        @Override
        public String toString() {
            return content;
        }
    }

    public String getParentContentName() {
        return contentName;
    }
}
