/*
 * Reads the course list from an asset CSV on construction and keeps each topic twice: in this
 * instance's ITEMS in file order, and in the static ITEM_MAP keyed by id. getContentNameByID reads
 * only the static map. It therefore finds ids only after some LearnContent has been built, and
 * each construction puts its topics into the same map, replacing entries that share an id.
 */
package com.fennodex.deutsch.learn;

import android.content.Context;
import android.util.Log;

import com.fennodex.deutsch.util.DataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of courses to be learned
 * elements should be read from the file
 */
public class LearnContent {
        private final static String CSV_SPLITTER = ";";
        private final static String LEARN_TOPICS_FILE_NAME = "learn_content.csv";

        private static final int COUNT = 25;
        private static final String TAG = "LearnContent";
    private static final String SPLIT_CHAR = ";";
        /**
         * Static, so it is shared by all instances, while ITEMS belongs to each instance.
         */
        public static Map<String, LearnTopic> ITEM_MAP = new HashMap<>();

        public final List<LearnTopic> ITEMS = new ArrayList<>();

        public LearnContent(Context context){
            loadLearnTopics(context);
        }

        /**
         * An id missing from the map makes get return null, and reading .topic then throws
         * NullPointerException.
         */
        public static String getContentNameByID(String id){
            return ITEM_MAP.get(id).topic;
        }


    private void loadLearnTopics(Context context) {
            String content = null;
            try {
                content = DataUtil.LoadFileFromAssetFolder(LEARN_TOPICS_FILE_NAME, context);
            } catch (IOException ex) {
                Log.w(TAG, "Error in readFile: " + LEARN_TOPICS_FILE_NAME
                      + ", exception: " + ex.getMessage());
            }

        // Each line is id;topic, optionally followed by ;subtopic. "3;Verben" gives
        // LearnTopic("3", "Verben", ""), and fields after the third are ignored.
        String[] lines = content.split(System.lineSeparator());

        for (String line : lines) {

            String[] csvFields = line.split(CSV_SPLITTER);
            String subtopic = "";
            if(csvFields.length==2){
                // only id and topic, no subtopic
            }else {
                subtopic = csvFields[2];
            }
            LearnTopic item = new LearnTopic(csvFields[0], csvFields[1], subtopic);

            ITEM_MAP.put(item.getID(), item);
            ITEMS.add(item);
        }
    }


        /**
         * Immutable after construction. toString joins topic and subtopic with a space, so an
         * empty subtopic yields "Verben ".
         */
        public static class LearnTopic {
        public final String id;
        public final String topic;
        public final String subtopic;

        public LearnTopic(String id, String topic, String subtopic) {
            this.id = id;
            this.topic = topic;
            this.subtopic = subtopic;
        }

        public String getID(){
            return id;
        }
        @Override
        public String toString() {
            return topic + " " + subtopic;
        }
    }

}
