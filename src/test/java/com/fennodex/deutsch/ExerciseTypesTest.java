/*
 * Tests the three exercise kinds the course uses: gaps filled from drop-down lists, words dragged
 * into order, and a radio-button choice. Each test reaches its exercise through the UserSteps
 * navigation, finds the controls by walking the layout with views(), and checks colours, texts and
 * the percent ExerciseResult stored. The @Before clear means each test's stored results are only
 * its own.
 */
package com.fennodex.deutsch;

import static com.fennodex.deutsch.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennodex.deutsch.learn.ExerciseResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTypesTest {

    @Before
    public void clearResults() {
        ExerciseResult.getInstance().clearStatistic();
    }

    @Test
    public void dropDownRecoloursShowsTheAnswerRefreshesAndStoresTheShare() {
        LearnContentDetailActivity detail = openExercises();
        List<Spinner> gaps = views(detail.findViewById(R.id.LinL), Spinner.class);
        assertEquals(2, gaps.size());
        // The first entry of every gap starts with "-", so position 0 means nothing is chosen yet.
        assertTrue(gaps.get(0).getItemAtPosition(0).toString().startsWith("-"));

        choose(gaps.get(0), "bin");
        choose(gaps.get(1), "seid");
        // A correct choice turns green and a wrong one red, right on selection.
        assertEquals(Color.GREEN, color(gaps.get(0)));
        assertEquals(Color.RED, color(gaps.get(1)));

        // Show answer selects the correct word in every gap.
        click(detail, R.id.button_showanswe);
        assertEquals("bin", gaps.get(0).getSelectedItem());
        assertEquals("bist", gaps.get(1).getSelectedItem());

        // Refresh puts every gap back to the empty first entry.
        click(detail, R.id.buttonRefresh);
        assertEquals(0, gaps.get(0).getSelectedItemPosition());
        assertEquals(0, gaps.get(1).getSelectedItemPosition());

        choose(gaps.get(0), "bin");
        click(detail, R.id.button_next);
        // One of the two gaps is correct, so Next stores 50.
        assertEquals(50, lastStoredPercent());
    }

    @Test
    public void dragAndDropChecksItselfOnlyOnceEveryWordIsPlaced() {
        LearnContentDetailActivity detail = openExercises();
        // The second exercise of the topic is the drag-and-drop one.
        click(detail, R.id.button_next);
        assertEquals("Satzbau mit sein", text(detail, R.id.tvExerciseName));

        drop(detail, "Wir", "sind");
        TextView heute = tile(detail, "heute");
        heute.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A drag that ends with result false, without a drop, leaves the tile visible.
        detail.findViewById(R.id.tvResult).dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED,
                0, 0, 0, 0, 0, heute, null, null, null, null, false));
        assertEquals(View.VISIBLE, heute.getVisibility());
        click(detail, R.id.buttonRefresh);
        assertEquals("", text(detail, R.id.tvResult));
        // Refresh clears the answer line and puts all five tiles back.
        assertEquals(5, views(detail.findViewById(R.id.LL_DragDrop), TextView.class).size());

        drop(detail, "sind", "Wir", "heute", "zu");
        // With four of the five words placed, no verdict is shown yet.
        assertEquals("", text(detail, R.id.tvStatus));
        drop(detail, "Hause");
        assertEquals("sind Wir heute zu Hause", text(detail, R.id.tvResult).trim());
        // The check runs when the fifth word lands, and the wrong order is marked.
        assertEquals("Wrong!", text(detail, R.id.tvStatus));

        click(detail, R.id.buttonRefresh);
        drop(detail, "Wir", "sind", "heute", "zu", "Hause");
        assertEquals("Correct!", text(detail, R.id.tvStatus));
    }

    @Test
    public void radioButtonsScoreTheChoiceShowTheAnswerAndRefresh() {
        // The first topic of the second chapter has the radio-button exercise.
        LearnContentDetailActivity detail = openTopics(0, 1);
        topicRow(detail, 0).findViewById(R.id.button_excercise).performClick();
        idle();
        assertEquals("Der richtige Artikel", text(detail, R.id.tvExerciseName));
        // The first TextView in LinL holds the question.
        assertEquals("Das ist ____ Tisch.", views(detail.findViewById(R.id.LinL), TextView.class).get(0).getText().toString());

        radio(detail, "die").performClick();
        click(detail, R.id.button_ckeck);
        // Check marks a wrong choice red.
        assertEquals(Color.RED, color(radio(detail, "die")));
        click(detail, R.id.button_next);
        assertEquals(0, lastStoredPercent());
        // Moving on stores 0 and toasts the exercise name with that share.
        assertEquals("Der richtige Artikel - 0% correct", ShadowToast.getTextOfLatestToast());

        click(detail, R.id.button_prev);
        radio(detail, "das").performClick();
        click(detail, R.id.button_ckeck);
        click(detail, R.id.button_showanswe);
        // Show answer checks the correct option.
        assertTrue(radio(detail, "der").isChecked());
        click(detail, R.id.buttonRefresh);
        for (RadioButton option : views(detail.findViewById(R.id.LinL), RadioButton.class)) {
            assertFalse(option.isChecked());
        }
        // Refresh unchecks every option and takes its colour back to transparent.
        assertEquals(Color.TRANSPARENT, color(radio(detail, "das")));

        radio(detail, "der").performClick();
        click(detail, R.id.button_next);
        // Next marks and scores the choice even without Check, and the new 100 replaces the
        // earlier 0.
        assertEquals(Color.GREEN, color(radio(detail, "der")));
        assertEquals(100, lastStoredPercent());
    }

    /**
     * Reads the final entry of the results list; each test here stores results for a single
     * exercise after the clear, so that entry is its own.
     */
    private static long lastStoredPercent() {
        List<ExerciseResult.ResultItem> results = ExerciseResult.getInstance().getResults();
        return results.get(results.size() - 1).getLastPercent();
    }

    private static int color(View view) {
        // This cast works only while the view's background is a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Selects every index whose item matches, so with duplicates the last one wins and with no
     * match the selection stays; idle() lets the posted selection callback run.
     */
    private static void choose(Spinner spinner, String option) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(option)) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    private static RadioButton radio(Activity activity, String option) {
        for (RadioButton button : views(activity.findViewById(R.id.LinL), RadioButton.class)) {
            if (button.getText().toString().equals(option)) {
                return button;
            }
        }
        // Failing with the option's name makes a missing option clear, where a null would only
        // fail later.
        throw new AssertionError("no option " + option);
    }

    private static TextView tile(Activity activity, String word) {
        for (TextView tile : views(activity.findViewById(R.id.LL_DragDrop), TextView.class)) {
            if (tile.getText().toString().equals(word)) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + word);
    }

    /** Drops the word tiles, in this order, on the answer line. */
    private static void drop(Activity activity, String... words) {
        for (String word : words) {
            activity.findViewById(R.id.tvResult).dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP,
                    0, 0, 0, 0, 0, tile(activity, word), null, null, null, null, false));
        }
    }

    /**
     * Depth-first in child order; a matching view is added without searching inside it.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
