package com.fennodex.deutsch.util;

import java.util.ArrayList;
import java.util.List;

public class StrUtils {
    /**
     * Returns the list of the indexes of the testString occurrencies in the text
     * @param text
     * @param testString not empty string
     * @return list of indexes
     */
    public static List<Integer> getStrIndexes(String text, String testString){
        List<Integer> index = new ArrayList();
        int i = text.indexOf(testString);
        while(i >= 0)
        {
            index.add(i);
            // The search resumes after each match, so matches never overlap: "aaaa" with "aa"
            // gives [0, 2]. testString must not be empty, or i never advances.
            i = text.indexOf(testString, i+testString.length());
        }
        return index;
    }

    public static String padRight(String s, int n) {
        // Pads with spaces up to width n, so padRight("ab", 4) gives "ab  ". Longer strings are
        // returned unchanged, and n must be at least 1.
        return String.format("%-" + n + "s", s);
    }

}
