/*
 * End-to-end tests that walk from the launcher through chapters, topics, grammar pages and
 * exercises. The UserSteps helpers tap rows and build each started activity from the intent the
 * previous one left, so the IDs travel as they do in the app. The expected names, counts and
 * percentages are those of the course data the app loads.
 */
package com.fennodex.deutsch;

import static com.fennodex.deutsch.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.fennodex.deutsch.learn.ExerciseResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * ExerciseResult is a shared instance and keeps results on file, so clearing it before each
     * test keeps one test's results out of the next one's percentages.
     */
    @Before
    public void clearResults() {
        ExerciseResult.getInstance().clearStatistic();
    }

    @Test
    public void launcherListsTheCourses() {
        ListView courses = list(Robolectric.buildActivity(LearnContentListActivity.class).setup().get());
        // The launcher shows two courses.
        assertEquals(2, courses.getCount());
        assertEquals("Grundstufe A1", text(row(courses, 0), android.R.id.text1));
        assertEquals("Mittelstufe ", text(row(courses, 1), android.R.id.text1));
    }

    @Test
    public void courseListsItsChaptersAndRefreshesTheirFigures() {
        LearnContentListActivity launcher = Robolectric.buildActivity(LearnContentListActivity.class).setup().get();
        tap(list(launcher), 0);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // The chapter list is built from the intent the launcher's tap recorded, so it gets the
        // course ID through the extra.
        ActivityController<ChapterListActivity> controller = Robolectric.buildActivity(ChapterListActivity.class, intent).setup();
        ChapterListActivity chapters = controller.get();

        // The chapter screen's title is the course's parent content name.
        assertEquals("Grundstufe", chapters.getTitle().toString());
        assertEquals(2, list(chapters).getCount());
        assertEquals("Verben", text(row(list(chapters), 0), android.R.id.text1));
        assertEquals("0% correct", text(row(list(chapters), 0), android.R.id.text2));
        assertEquals("Artikel", text(row(list(chapters), 1), android.R.id.text1));

        ExerciseResult results = ExerciseResult.getInstance();
        // Stores 100 percent for exercise "1" under topic "101".
        results.saveResult(results.createResultItem("1", "101", 100));
        // Pausing and resuming runs onResume again, which rebuilds the adapter; only then does the
        // row show the stored result.
        controller.pause().resume();
        // One of the chapter's four exercises is solved.
        assertEquals("25% correct", text(row(list(chapters), 0), android.R.id.text2));
    }

    @Test
    public void chapterShowsItsTopicsUnderTheCourseTitleAndUpGoesBack() {
        LearnContentDetailActivity detail = openTopics(0, 0);

        // The fragment titles the toolbar with the course name.
        assertEquals("Grundstufe", ((Toolbar) detail.findViewById(R.id.detail_toolbar)).getTitle().toString());
        View row = topicRow(detail, 0);
        assertEquals("Das Verb sein", text(row, R.id.tv_name));
        assertEquals("0% correct", text(row, R.id.tvStatistic1));
        assertEquals("Exercise", text(row, R.id.button_excercise));
        assertEquals("Grammar", text(row, R.id.button_grammatik));
        assertEquals("Das Verb haben", text(topicRow(detail, 1), R.id.tv_name));
        // topicRow returns null when the RecyclerView has no child at that index, so the chapter
        // has exactly two topics.
        assertNull(topicRow(detail, 2));

        shadowOf(detail).clickMenuItem(android.R.id.home);
        // Up calls onBackPressed, and with no fragment on the back stack that finishes the
        // activity.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void grammarButtonShowsTheTopicsTextAndPage() {
        LearnContentDetailActivity detail = openTopics(0, 0);
        topicRow(detail, 0).findViewById(R.id.button_grammatik).performClick();
        // The grammar button starts GrammarActivity, and next() builds it from that intent.
        GrammarActivity grammar = next(detail, GrammarActivity.class);

        assertTrue(text(grammar, R.id.tv_grammar).startsWith("Sein ist das wichtigste Verb"));
        // page() decodes the HTML that was loaded into the WebView.
        assertTrue(page(grammar).contains("<td>bist</td>"));
    }

    @Test
    public void grammarWithoutPageShowsTextAndMissingGrammarShowsPlaceholder() {
        GrammarActivity noPage = grammarFor("102");
        assertTrue(text(noPage, R.id.tv_grammar).startsWith("Haben: ich habe"));
        // No data was loaded into the WebView, so topic "102" has text but no page.
        assertNull(shadowOf((WebView) noPage.findViewById(R.id.webView_htm)).getLastLoadData());

        GrammarActivity missing = grammarFor("104");
        // Topic "104" has no grammar at all, so both the text and the page show placeholders.
        assertEquals("Not ready yet", text(missing, R.id.tv_grammar));
        assertTrue(page(missing).startsWith("Es tut uns leid"));
    }

    @Test
    public void exercisesStepToFinishAndTheRowShowsTheResult() {
        LearnContentDetailActivity detail = openExercises();

        // The exercise button swaps the topics fragment for ExcersiseFragment in frame_container.
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ExcersiseFragment);
        // During exercises the toolbar names both the course and the topic.
        assertEquals("Grundstufe, Das Verb sein", ((Toolbar) detail.findViewById(R.id.detail_toolbar)).getTitle().toString());
        // The ad view is hidden while exercising and visible again once the topics come back.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.adViewChapter).getVisibility());
        assertEquals("Sein im Präsens", text(detail, R.id.tvExerciseName));
        // Prev is disabled on the first exercise.
        assertFalse(detail.findViewById(R.id.button_prev).isEnabled());
        click(detail, R.id.button_corr_gramm);
        // The grammar button inside an exercise opens the grammar of the exercise's topic, "101".
        assertEquals("101", next(detail, GrammarActivity.class).getIntent().getStringExtra(GrammarActivity.ARG_ITEM_ID));

        click(detail, R.id.button_showanswe);
        click(detail, R.id.button_next);
        // Showing the answer and going on scores the exercise at 100 percent, and the toast says
        // so.
        assertEquals("Sein im Präsens - 100% correct", ShadowToast.getTextOfLatestToast());
        // One of the three exercises is correct: 100 / 3 rounds to 33.
        assertEquals(33, ((ProgressBar) detail.findViewById(R.id.progressBar)).getProgress());
        assertEquals("33.0% correct", text(detail, R.id.tvCorrectStatus));
        assertEquals("Satzbau mit sein", text(detail, R.id.tvExerciseName));
        assertTrue(detail.findViewById(R.id.button_prev).isEnabled());
        assertEquals("Next", text(detail, R.id.button_next));

        click(detail, R.id.button_showanswe);
        click(detail, R.id.button_next);
        // Each share is rounded before it is added.
        assertEquals("66.0% correct", text(detail, R.id.tvCorrectStatus));
        // On the last exercise the Next button reads Finish.
        assertEquals("Finish", text(detail, R.id.button_next));

        click(detail, R.id.button_showanswe);
        click(detail, R.id.button_next);
        // Finish puts the topics fragment back, and the topic's row now shows the average of its
        // three exercises.
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TopicsListFragment);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.adViewChapter).getVisibility());
        assertEquals("100% correct", text(topicRow(detail, 0), R.id.tvStatistic1));
    }

    @Test
    public void topicWithoutExercisesSaysSo() {
        // The second topic of the second chapter has no exercises, so the tap only shows a toast
        // and the topics stay.
        LearnContentDetailActivity detail = openTopics(0, 1);
        topicRow(detail, 1).findViewById(R.id.button_excercise).performClick();
        idle();
        assertEquals("No exercises available yet.", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TopicsListFragment);
    }

    @Test
    public void prevStopsAtTheFirstAndSwipesStepLikeTheButtons() {
        LearnContentDetailActivity detail = openExercises();
        ProgressBar progress = detail.findViewById(R.id.progressBar);

        // Prev on the first exercise changes nothing.
        detail.findViewById(R.id.button_prev).performClick();
        assertEquals("Sein im Präsens", text(detail, R.id.tvExerciseName));

        click(detail, R.id.button_showanswe);
        // A leftward swipe acts like Next and scores the current exercise, which is why the
        // progress reads 33.
        swipe(detail, -400);
        assertEquals("Satzbau mit sein", text(detail, R.id.tvExerciseName));
        assertEquals(33, progress.getProgress());

        // A rightward swipe acts like Prev.
        swipe(detail, 400);
        assertEquals("Sein im Präsens", text(detail, R.id.tvExerciseName));
        // Doing the exercise again replaces its share: nothing chosen now gives 0.
        click(detail, R.id.button_next);
        assertEquals(0, progress.getProgress());
    }

    /**
     * Sends down, move and up over 40 ms on fragmConstraintLO; 400 pixels in 40 ms is about 10,000
     * pixels per second, well over both swipe thresholds, and the vertical position stays at 300
     * so the gesture is purely horizontal.
     */
    private static void swipe(LearnContentDetailActivity detail, float dx) {
        View area = detail.findViewById(R.id.fragmConstraintLO);
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500 + dx / 2, 300, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 500 + dx, 300, 0));
        idle();
    }

    /**
     * Builds GrammarActivity straight from a topic ID, skipping the navigation.
     */
    private static GrammarActivity grammarFor(String topicId) {
        Intent intent = new Intent().putExtra(GrammarActivity.ARG_ITEM_ID, topicId);
        return Robolectric.buildActivity(GrammarActivity.class, intent).setup().get();
    }

    private static String page(GrammarActivity grammar) {
        // ShadowWebView keeps the last loadData arguments; the page arrives Base64-encoded and is
        // decoded as UTF-8 here, so this only works on a WebView that received a page.
        ShadowWebView.LoadData data = shadowOf((WebView) grammar.findViewById(R.id.webView_htm)).getLastLoadData();
        return new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
