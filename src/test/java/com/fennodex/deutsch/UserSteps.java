/*
 * Steps the tests share, from the launcher on. Each navigation step takes the intent the shown
 * activity started and builds the next activity from it with Robolectric, so extras pass as they
 * do in the app. Clicks are followed by idle(), which runs work posted to the main looper.
 */
package com.fennodex.deutsch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

/** The taps a user makes, from the launcher on. */
public final class UserSteps {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ListView list(Activity activity) {
        // The list activities set a bare ListView as their content, so it is the first child of
        // android.R.id.content.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row that the list shows at this position. */
    public static View row(ListView list, int position) {
        // The adapter makes a fresh row, so this works without a layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    public static void tap(ListView list, int position) {
        // The item click listener gets the position as both position and id.
        list.performItemClick(row(list, position), position, position);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Shows the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // is read once; the assert fails when another activity was started instead.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static LearnContentDetailActivity openTopics(int course, int chapter) {
        LearnContentListActivity launcher = Robolectric.buildActivity(LearnContentListActivity.class).setup().get();
        tap(list(launcher), course);
        ChapterListActivity chapters = next(launcher, ChapterListActivity.class);
        // The chapter list fills its adapter in onResume, which setup() in next() has already run.
        tap(list(chapters), chapter);
        return next(chapters, LearnContentDetailActivity.class);
    }

    public static View topicRow(Activity activity, int position) {
        RecyclerView topics = activity.findViewById(R.id.rv_topics);
        // The child index matches the topic's position while the list is not scrolled; past the
        // last child this is null.
        return topics.getChildAt(position);
    }

    /** Opens the exercises of the first topic of the first chapter of the first course. */
    public static LearnContentDetailActivity openExercises() {
        LearnContentDetailActivity detail = openTopics(0, 0);
        topicRow(detail, 0).findViewById(R.id.button_excercise).performClick();
        idle();
        return detail;
    }
}
