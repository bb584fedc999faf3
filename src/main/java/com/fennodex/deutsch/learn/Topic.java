/*
 * Loads the second-level entries of one course from the topics asset file, keeping only the lines
 * whose parent id equals the id given to a constructor. Each kept line becomes a TopicElement that
 * carries its abschnitt id and name, and the chapter methods filter or group by that id.
 * getChapterStatistic combines this list with Exercises, which gives the exercise count per
 * element, and with ExerciseResult, which turns the elements and that count into a percentage.
 */
package com.fennodex.deutsch.learn;

import android.content.Context;
import android.util.Log;

import com.fennodex.deutsch.util.ApplicationContextProvider;
import com.fennodex.deutsch.util.DataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
* Class for handling topics and all its subthemes
*/
public class Topic {

    private static final String TOPICS_FILE_NAME = "topicsUTF8.csv";
    private static final String CSV_SPLITTER = ";";
    private static final String TAG = "Topic";
    private List<TopicElement> elementList = new ArrayList<>();

    /**
     * Field initializers run before the constructor body, so ctx is already set when
     * loadLevel2Topics reads the file.
     */
    private Context ctx = ApplicationContextProvider.getContext();

    public Topic(LearnContent.LearnTopic topic){

        loadLevel2Topics(topic.id);
    }

    public Topic(String id){
        loadLevel2Topics(id);
    }
    private void loadLevel2Topics(String parentID) {
        String content = null;
        try {
            content = DataUtil.LoadFileFromAssetFolder(TOPICS_FILE_NAME, ctx);
        } catch (IOException ex) {
            Log.w(TAG, "Error in readFile: " + TOPICS_FILE_NAME + ", parentID = " + parentID
                    + " exception: " + ex.getMessage());
        }

        // Each construction reads the whole file again. The line format is
        // id;parentId;abschnittId;abschnittName;topicName, so "7;2;A1;Kapitel 1;Artikel" is kept
        // for parentID "2", with id "7" and name "Artikel".
        String[] lines = content.split(System.lineSeparator());

        for (String line : lines) {
            String[] elements = line.split(CSV_SPLITTER);
            String parentId = elements[1];
            String abschnittId = elements[2];
            String abschnittName = elements[3];
            String topicName = elements[4];

            // Lines for other parents are read but dropped.
            if(parentId.equals(parentID)){
                TopicElement te = new TopicElement(elements[0], parentId, topicName, abschnittId, abschnittName);
                elementList.add(te);
            }
        }
    }

    /**
     * Returns the topic elements of the given chapter
     * @param parentID
     * @return list of the topics
     */
    public List<TopicElement> getTopicElements(String parentID) {
        // return all if parentID is null or empty
        return parentID == null || parentID.equals("") ? elementList :
                elementList.stream()
                        .filter(item -> parentID.equals(item.abschnittID))
                        .collect(Collectors.toList());
    }

    /**
     * Linear search in file order that returns the first element with this id, or null when none
     * has it.
     */
    public TopicElement getTopicElementByID(String topicElementID){
        for(TopicElement te : elementList){
            if(te.getId().equals(topicElementID)){
                return te;
            }
        }
        return null;
    }

    /**
     * Keeps the first name seen for each abschnitt id. HashMap iteration order is unrelated to
     * file order.
     */
    public Map<String, String> getTopicChapters() {
        Map<String, String> chapters = new HashMap<>();
        for(TopicElement te : elementList ){
            if(!chapters.keySet().contains(te.abschnittID)){
                chapters.put(te.abschnittID, te.abschnittName);
            }
        }
        return chapters;
    }

    /**
     * A null or empty chapter covers all elements through getTopicElements. A value of 66.6 is
     * rounded to 67, giving "67% correct".
     */
    public String getChapterStatistic(String chapter){
        List<TopicElement> topicElementsForChapter = getTopicElements(chapter);
        int exercisesNumber = getExercisesInChapter(topicElementsForChapter);
        double value = ExerciseResult.getInstance().getResultForChapter(topicElementsForChapter, exercisesNumber);

        return Math.round(value) + "% correct";
        //todo: format number
    }

    /**
     * Adds the number of exercise items for each element's id; elements without exercises add 0.
     */
    private int getExercisesInChapter(List<TopicElement> topicElements){
        Exercises excercisesInstance = Exercises.getInstance();

        int result = 0;

        for(TopicElement te : topicElements){
            List<Exercises.ExcerciseItem> excForTopicID = excercisesInstance.getExcerciseItemsForTopicID(te.id);
            result += excForTopicID.size();
        }
        return result;
    }
    /**
     * Its fields are package-private, so Topic reads abschnittID and abschnittName directly in its
     * filters and grouping.
     */
    public class TopicElement {

        String id;
        String parentID;
        String name;
        String abschnittID;
        String abschnittName;

        public TopicElement(String id, String parentID, String name, String abschnittID, String abschnittName) {
            this.id = id;
            this.parentID = parentID;
            this.name = name;
            this.abschnittID =  abschnittID;
            this.abschnittName = abschnittName;
        }

        public String getName(){
            return name;
        }

        public String getId() {
            return id;
        }
    }

}
