/*
 * Loads grammar entries from a semicolon-separated asset file into one shared instance and answers
 * lookups by topic id. The private constructor runs init, which turns each line into a GrammarItem
 * and, when the line names an HTML file, loads that page from the grammatic/ asset folder.
 * getGrammarsForID filters the loaded list, and getGrammarItemForID builds on it. existItem
 * searches the same list, and getNotReadyYet builds a placeholder item that is never added to it.
 */
package com.fennodex.deutsch.learn;

import android.util.Log;

import com.fennodex.deutsch.util.ApplicationContextProvider;
import com.fennodex.deutsch.util.DataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Grammar {
    private static final String GRAMMAR_FILE = "grammar.csv";
    private static final String CSV_SPLITTER = ";";
    private static final String FOLDER = "grammatic/";

    /**
     * Created eagerly when the class is loaded, so the asset file is read once, on first use,
     * through ApplicationContextProvider's context.
     */
    private static final Grammar ourInstance = new Grammar();
    private List<GrammarItem> grammarItems = new ArrayList<>();

    private static final String TAG = "Grammaar";

    public static Grammar getInstance() {
        return ourInstance;
    }

    private Grammar() {
        init();
    }

    private void init() {
        String content = null;
        try {
            content = DataUtil.LoadFileFromAssetFolder(GRAMMAR_FILE, ApplicationContextProvider .getContext());
        } catch (IOException ex) {
            Log.w(TAG, "Error in readFile: " + GRAMMAR_FILE
                    + ", exception: " + ex.getMessage());
        }

        // Each line gives one item in the order type;topicId;name;htmlFileName;text. For example
        // "g;12;Artikel;artikel.html;Die Artikel" gives topicId "12" and loads
        // grammatic/artikel.html.
        String[] lines = content.split(System.lineSeparator());
        for (String line : lines) {
            GrammarItem grammarItem = new GrammarItem();
            String[] chunks = line.split(CSV_SPLITTER);
            grammarItem.type = chunks[0];
            grammarItem.topicId = chunks[1];
            grammarItem.name = chunks[2];
            grammarItem.htmlFileName = chunks[3];
            grammarItem.text = chunks[4];
            // An empty file-name field skips the load, so htmlContent stays null for that item.
            if(grammarItem.hasHTML()){
                grammarItem.htmlContent = loadFile(FOLDER+ grammarItem.htmlFileName);
            }
            grammarItems.add(grammarItem);
        }
    }

    /**
     * Logs a warning and returns null when reading fails, so an item can carry a null htmlContent
     * even though hasHTML is true.
     */
    private String loadFile(String fileName){
        String result = null;
        try {
            result = DataUtil.LoadFileFromAssetFolder(fileName, ApplicationContextProvider.getContext());
        } catch (IOException ex) {
            Log.w(TAG, "Error during reading file: "+fileName + ", exception: " + ex.getMessage());
        }
        return result;
    }

    /**
     * Compares each item's topicId with equals and returns a new list, which is empty when nothing
     * matches.
     */
    public List<GrammarItem> getGrammarsForID(String id) {
        return grammarItems.stream().filter(item -> item.topicId.equals(id)).collect(Collectors.toList());
    }

    /**
     * Runs the filter twice; with several matches it logs an error and returns the first in file
     * order. With no match, get(0) on the empty list throws IndexOutOfBoundsException; existItem
     * tells beforehand whether a match exists.
     */
    public GrammarItem getGrammarItemForID(String id){
        if(getGrammarsForID(id).size()>1){
            Log.e(TAG, "Grammar file should have only one item for the grammar ID - " + id);
        }
        return getGrammarsForID(id).get(0);
    }

    /**
     * Stops at the first item whose topicId equals the argument.
     */
    public boolean existItem(String topicId) {
        return grammarItems.stream().filter(item -> (topicId.equals(item.topicId))).findFirst().isPresent();
    }

    /**
     * Builds a fresh object on every call; its type and topicId stay null.
     */
    public GrammarItem getNotReadyYet(String topicId) {
        GrammarItem result = new GrammarItem();
        result.name = "Not ready yet";
        result.text = "Not ready yet";

        result.htmlFileName = "no file yet";
        result.htmlContent = "Es tut uns leid, aber diese Grammatik ist noch nicht hinzugef\u00fcgt (: " +
                "<p>  Wir arbeiuten daran....";
        return result;
    }

    //region inner class
    public class GrammarItem{
        /**
         * Non-static inner class whose fields init assigns directly, with no setters.
         */
        private String type;
        private String name;
        private String text;
        private String topicId;
        private String htmlFileName;
        private  String htmlContent;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public String getTopicId() {
            return topicId;
        }

        /**
         * True for any non-empty file name, whether or not the file loaded.
         */
        public boolean hasHTML(){
            return htmlFileName != null && !htmlFileName.isEmpty();
        }
        public String getHTMLContent(){
            return htmlContent;
        }
    }

    //endregion

}
