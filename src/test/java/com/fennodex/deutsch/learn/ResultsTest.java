/*
 * Checks that ExerciseResult writes each result to results.csv, that a new instance reads them
 * back and that clearing empties both. The second test checks how results turn into a chapter's
 * share of solved exercises and a topic's average over all its exercises.
 */
package com.fennodex.deutsch.learn;

import static com.fennodex.deutsch.UserSteps.click;
import static com.fennodex.deutsch.UserSteps.openExercises;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennodex.deutsch.LearnContentDetailActivity;
import com.fennodex.deutsch.R;
import com.fennodex.deutsch.util.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Before
    public void clearResults() {
        ExerciseResult.getInstance().clearStatistic();
    }

    @Test
    public void resultsAreKeptInTheFilesAndReadBackOnStart() {
        LearnContentDetailActivity detail = openExercises();
        click(detail, R.id.button_showanswe);
        click(detail, R.id.button_next);
        // One result gives one semicolon-separated line in the file.
        assertEquals("1;101;1;100\n", DataUtil.readFile("results.csv"));

        // A new instance reads the file as the app does when it starts again.
        ExerciseResult restarted = new ExerciseResult();
        assertEquals(1, restarted.getResults().size());
        assertEquals(100, restarted.getResults().get(0).getLastPercent());

        ExerciseResult.getInstance().clearStatistic();
        // Clearing leaves an empty file, so the next instance starts with no results.
        assertEquals("", DataUtil.readFile("results.csv"));
        assertTrue(new ExerciseResult().getResults().isEmpty());
    }

    @Test
    public void chapterCountsSolvedExercisesAndTopicAveragesOverAllItsExercises() {
        ExerciseResult results = ExerciseResult.getInstance();
        results.saveResult(results.createResultItem("1", "101", 100));
        results.saveResult(results.createResultItem("2", "101", 50));
        results.saveResult(results.createResultItem("4", "102", 0));
        // A second result for an exercise replaces the first.
        results.saveResult(results.createResultItem("2", "101", 60));
        // Four saves leave three entries, because exercise "2" was saved twice.
        assertEquals(3, results.getResults().size());

        Topic course = new Topic("1");
        // Two of the chapter's four exercises have a result above 0.
        assertEquals("50% correct", course.getChapterStatistic("1"));
        // Chapter "2" has no results, so it shows 0 percent.
        assertEquals("0% correct", course.getChapterStatistic("2"));
        // 160 over the topic's three exercises.
        assertEquals("53% correct", results.getResultForExerciseID("101"));
        // The only result under "102" is 0, so the average is 0.
        assertEquals("0% correct", results.getResultForExerciseID("102"));
        // A topic with no results at all also reads 0 percent.
        assertEquals("0% correct", results.getResultForExerciseID("104"));
    }
}
