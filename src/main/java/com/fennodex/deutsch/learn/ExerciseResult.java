/*
 * Keeps one result per exercise and stores them as lines of "exerciseID;topicID;tries;lastPercent"
 * in results.csv in the app's files folder. The shared instance loads that file when the class is
 * initialized. Exercises build a ResultItem with createResultItem, and saveResult replaces any
 * earlier item for the same exercise, then rewrites the whole file. Topic and chapter scores are
 * computed from the items held in memory.
 */
package com.fennodex.deutsch.learn;

import android.util.Log;

import com.fennodex.deutsch.util.ApplicationContextProvider;
import com.fennodex.deutsch.util.DataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ExerciseResult {
    private static final String TAG = "ExerciseResult";

    private static final String RESULT_FILE = "results.csv";
    private static final String CSV_SPLITTER = ";";

    private static final ExerciseResult ourInstance = new ExerciseResult();
    private List<ResultItem> results;

    public static ExerciseResult getInstance() {
        return ourInstance;
    }

    public ExerciseResult() {
        this.results = new ArrayList();
        init();
    }

    private void init() {
        loadResFile();
    }

    public List<ResultItem> getResults() {
        return results;
    }

    /**
     * storing results into file after there was resolved exercises
     */
    public void storeResults() {
        String fileText = "";
        for (ResultItem item : results) {
            fileText += item.toString() + "\n";
        }

        // An empty result list yields an empty string, and then the file is deleted instead of
        // written; clearStatistic relies on this.
        if (fileText == null || fileText.equals("")) {
            DataUtil.deleteFile(RESULT_FILE);
        } else {
            DataUtil.writeToFile(fileText, RESULT_FILE);
        }
    }


    // load data from files
    // info: values splitted by ";" so there must be no symbol ";" in values
    private void loadResFile() {
        String fileText = null;
        try {
            fileText = DataUtil.LoadFileFromFilesFolder(RESULT_FILE, ApplicationContextProvider.getContext());
        } catch (IOException e) {
            Log.w(TAG, "Error in readFile: " + RESULT_FILE + ", exception: " + e.getMessage());
        }

        if (fileText != null && !fileText.equals("")) {
            // Each line needs at least four fields, with the last two numeric; otherwise parsing
            // throws out of the constructor.
            String[] lines = fileText.split(System.lineSeparator());
            for (String line : lines) {
                ResultItem item = new ResultItem();
                String[] split = line.split(CSV_SPLITTER);
                item.exerciseID = split[0];
                item.topicID = split[1];
                item.tries = Integer.parseInt(split[2]);
                item.lastPercent = Long.parseLong(split[3]);
                results.add(item);
            }
        }
    }


    public ResultItem createResultItem(String exerciseID, String topicID, long result) {
        ResultItem resultItem = new ResultItem();
        resultItem.lastPercent = result;
        resultItem.topicID = topicID;
        resultItem.exerciseID = exerciseID;
        // The item is new, so tries goes from 0 to 1; earlier tries of the same exercise are not
        // carried over.
        resultItem.tries++;
        return resultItem;
    }

    public void saveResult(ResultItem resultItem) {
        // Removing the earlier item first means a new save does not add a second entry for the
        // exercise.
        deleteResultForExercise(resultItem.exerciseID);
        results.add(resultItem);
        storeResults();
    }

    private void deleteResultForExercise(String exerciseID) {
        ResultItem resById = getResultItemForExerciseID(exerciseID);
        if (resById != null) {
            results.remove(resById);
        }
    }

    private ResultItem getResultItemForExerciseID(String exerciseID) {
        return results.stream().filter(resultItem -> resultItem.exerciseID.equals(exerciseID)).findAny().orElse(null);
    }

    /**
     * Formats getAvaragePerc for the given ID, for example "37% correct".
     */
    public String getResultForExerciseID(String exerciseID) {
        return getAvaragePerc(exerciseID) + "% correct";
    }

    /**
     * Sums lastPercent over all items with this topic ID and divides by the number of exercises
     * the topic has in Exercises, so unattempted exercises count as 0. Results of 100 and 50 for a
     * topic with 4 exercises give 150 / 4 = 37.
     */
    private long getAvaragePerc(String topicID) {
        List<Exercises.ExcerciseItem> excerciseItemsForTopicID = Exercises.getInstance().getExcerciseItemsForTopicID(topicID);
        int exercisesCount = excerciseItemsForTopicID.size();
        long summ = 0;
        for (ResultItem item : results) {
            if (item.topicID.equals(topicID)) {
                summ += item.lastPercent;
            }
        }
        if (exercisesCount == 0) {
            return 0;
        }
        return summ / exercisesCount;
    }

    /**
     * calculates result for chapter in percents
     *
     * @param topicElements - topics of the chapter
     * @param count         - number of exercises for current chapter
     * @return - number
     */
    public double getResultForChapter(List<Topic.TopicElement> topicElements, int count) {
        // Counts the results of the chapter's topics that scored above 0, so a partly correct
        // result counts like a full one; 3 such results with count 4 give 75.0.
        List<Long> collect = results.stream()
                .filter(r -> topicElements.stream().anyMatch(te -> te.getId().equals(r.topicID)))
                .map(ResultItem::getLastPercent)
                .filter(rs -> rs > 0)
                .collect(Collectors.toList());

        if (count == 0) {
            return 0.0;
        }
        return (double) collect.size() / count * 100;

    }

    public void clearStatistic() {
        this.results.clear();
        storeResults();
    }

    public class ResultItem {
        private String exerciseID;
        private String topicID;
        private int tries;

        public int getTries() {
            return tries;
        }

        public long getLastPercent() {
            return lastPercent;
        }

        public String getTopicID() {
            return topicID;
        }

        private long lastPercent;


        @Override
        public String toString() {
            // The field order matches what loadResFile reads back.
            return  exerciseID + CSV_SPLITTER +
                    topicID + CSV_SPLITTER +
                    tries + CSV_SPLITTER +
                    lastPercent;
        }
    }
}
