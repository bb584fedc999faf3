/*
 * Loads every exercise once from the asset l2_exerciseUTF8.csv into the shared instance and
 * answers lookups by topic. Each line becomes one ExcerciseItem with the fields
 * id;topicID;type;name;text. The type field selects the implementation in ExerciseFactory, and the
 * text carries the markup that each exercise type parses.
 */
package com.fennodex.deutsch.learn;

import android.util.Log;

import com.fennodex.deutsch.util.ApplicationContextProvider;
import com.fennodex.deutsch.util.DataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Exercises {

    private static final String EXCERCISE_FILE = "l2_exerciseUTF8.csv";
    private static final String CSV_SPLITTER = ";";
    private static final String TAG = "Excercise";

    private static final Exercises ourInstance = new Exercises();
    List<ExcerciseItem> excerciseItems;

    public static Exercises getInstance() {
        return ourInstance;
    }

    private Exercises() {
        this.excerciseItems = new ArrayList();
        init();
    }

    private void init() {
        String fileText = null;
        try {
            fileText = DataUtil.LoadFileFromAssetFolder(EXCERCISE_FILE, ApplicationContextProvider.getContext());
        } catch (IOException e) {
            // On IOException only a warning is logged, and fileText stays null going into the
            // split.
            Log.w(TAG, "Error in readFile: " + EXCERCISE_FILE + ", exception: " + e.getMessage());
        }

        String[] lines = fileText.split(System.lineSeparator());
        for (String line : lines) {
            ExcerciseItem item = new ExcerciseItem();
            // Fields are split on ';', so the text may not contain one. Each line needs at least
            // five fields, and any fields beyond the fifth are dropped.
            String[] split = line.split(CSV_SPLITTER);
            item.id = split[0];
            item.topicID = split[1];
            item.type = split[2];
            item.name = split[3];
            item.text = split[4];

            excerciseItems.add(item);
        }
    }

    /**
     * A linear scan that returns a new list on each call, empty when the topic has no exercises;
     * ExerciseResult uses its size as the divisor for topic averages.
     */
    public List<ExcerciseItem> getExcerciseItemsForTopicID(String topicID) {
        List<ExcerciseItem> result = new ArrayList();
        for(ExcerciseItem item : excerciseItems) {
            if (item.topicID.equals(topicID)) {
                result.add(item);
            }
        }
        return result;
    }

    public class ExcerciseItem {
        private String id;
        private String topicID;
        private String type;
        private String name;
        private String text;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getTopicId() {
            return topicID;
        }

        public String getName() {
            return name;
        }

    }
}
