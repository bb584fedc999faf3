/*
 * Runs a sentence-ordering exercise: the item's text is split into words and shown as shuffled
 * grey tiles. The user drags tiles one by one onto tvResult, which appends each dropped word.
 * buildView makes the drag-and-drop area visible and hides the LinL layout; it must run before any
 * other method, since it sets activity, tvStatus and originalText. Once as many words have been
 * dropped as there are tiles, doCheck runs by itself and compares the built sentence with the
 * normalized text, after which getResult reports 100 or 0. refresh rebuilds a fresh shuffled
 * question.
 */
package com.fennodex.deutsch.learn;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.fennodex.deutsch.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * drag and drop words into right place
 */
class DragAndDropExercise implements Exercise {

    TextView tvResult;
    LinearLayout ll;
    private Exercises.ExcerciseItem excerciseItem;
    private boolean isCorrect;
    /**
     * Last status text: showQuestion clears it, and doCheck replaces it with a localized correct
     * or wrong string that showResultToast appends to the item name.
     */
    private String status = "Correct!";
    private String originalText;
    private FragmentActivity activity;
    private List<TextView> views;
    /**
     * Number of tiles dropped on tvResult since the last showQuestion; checkResult compares it
     * with views.size().
     */
    private int WORD_COUNTER = 0;
    private TextView tvStatus;

    public DragAndDropExercise(Exercises.ExcerciseItem excerciseItem) {
        this.excerciseItem = excerciseItem;
    }

    @Override
    public void buildView(FragmentActivity activity) {
        this.activity = activity;

        tvStatus = activity.findViewById(R.id.tvStatus);
        LinearLayout linLayoutDD = activity.findViewById(R.id.LL_DragDrop_whole);
        linLayoutDD.setVisibility(View.VISIBLE);
        LinearLayout linLayout = activity.findViewById(R.id.LinL);
        linLayout.setVisibility(View.INVISIBLE);

        // Trims the text and collapses whitespace runs to single spaces, so "Ich  bin hier "
        // becomes "Ich bin hier". getWords can then split on single spaces into exactly the words,
        // and doCheck compares against this form.
        this.originalText = this.excerciseItem.getText().trim().replaceAll("\\s+", " ");

        showQuestion();
    }

    /**
     * Creates a fresh shuffled set of word views and clears the count of dropped words, the
     * status and the result text.
     */
    private void showQuestion() {
        views = createTextViews(getWords());
        WORD_COUNTER = 0;
        tvResult = activity.findViewById(R.id.tvResult);  //result text view
        status = "";
        tvStatus.setText(status);
        tvResult.setOnDragListener(new MyDragListener());
        tvResult.setText("");

        putTVonFrame(views);       //input text views
    }

    @Override
    public void doCheck() {
        tvStatus.setTextSize(18);
        tvStatus.setText("");
        // Each drop adds a space before the word, so the built text starts with a space that trim
        // removes. Dropping "bin", "Ich", "hier" for "Ich bin hier" gives " bin Ich hier", trimmed
        // to "bin Ich hier", which counts as wrong.
        String answer = tvResult.getText().toString().trim();
        if (answer.equals(originalText)) {
            status = activity.getResources().getString(R.string.drag_n_drop_status_correct);
            isCorrect = true;
            tvStatus.setTextColor(Color.GREEN);
        } else {
            status = activity.getResources().getString(R.string.drag_n_drop_status_wrong);
            isCorrect = false;
            tvStatus.setTextColor(Color.RED);
        }
        tvStatus.setText(status);
    }

    @Override
    public void showAnswer() {
        // Only writes the sentence into tvResult; isCorrect and status keep their values until
        // doCheck runs again.
        tvResult.setText(originalText);
    }

    @Override
    public ExerciseResult.ResultItem getResult() {
        // isCorrect is set only by doCheck, so before any check, or after a wrong one, the score
        // is 0.
        return ExerciseResult.getInstance().createResultItem(excerciseItem.getId(), excerciseItem.getTopicId(), isCorrect ? 100 : 0);
    }

    @Override
    public void showResultToast() {
        Toast.makeText(activity, excerciseItem.getName() + " - " + status, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refresh() {
        showQuestion();
    }

    // puts the word views into the drag and drop layout
    private void putTVonFrame(List<TextView> list) {
        ll = activity.findViewById(R.id.LL_DragDrop);

        TextView tVStart = activity.findViewById(R.id.textViewStartDD);

        populateViews(ll, list, activity, tVStart);
    }

    // creates item views
    private List<TextView> createTextViews(List<String> words) {
        List<TextView> result = new ArrayList<>();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        // Shuffles the passed list in place; the list from getWords is a fixed-size view of the
        // split array, which allows reordering.
        Collections.shuffle(words);

        for (String word : words) {
            TextView textView = new TextView(activity);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);
            textView.setText(word);
            textView.setOnTouchListener(new WordTouchListener());
            textView.setPadding(10, 15, 10, 10);
            textView.setBackgroundColor(Color.LTGRAY);
            result.add(textView);
        }
        return result;
    }

    private List<String> getWords() {
        String[] words = this.originalText.split(" ");
        return Arrays.asList(words);
    }

    private final class WordTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                // Starts a drag carrying this tile as local state, which MyDragListener reads on
                // drop, and hides the tile so it looks lifted out of its row.
                case MotionEvent.ACTION_DOWN:
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                    view.startDrag(data, shadowBuilder, view, 0);
                    view.setVisibility(View.INVISIBLE);
                    return true;
                // Release and cancel show the tile again; any other action is not consumed.
                case MotionEvent.ACTION_BUTTON_RELEASE:
                    view.setVisibility(View.VISIBLE);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    view.setVisibility(View.VISIBLE);
                    return true;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Attached only to tvResult. It returns true for every event, including the drag start, which
     * Android requires before the view receives the later drop and drag-end events.
     */
    class MyDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {

            final int action = dragEvent.getAction();

            switch (action) {
                case DragEvent.ACTION_DROP:
                    // accessing the dragged item information
                    View itemDropped = (View) dragEvent.getLocalState();

                    // removing the item from its parent layout
                    ViewGroup container = (ViewGroup) itemDropped.getParent();
                    // The tile's parent is its per-word wrapper from populateViews; removing the
                    // tile takes the word out of the rows, so it cannot be dropped twice.
                    container.removeView(itemDropped);

                    itemDropped.setVisibility(View.VISIBLE);

                    TextView textViewDropped = (TextView) itemDropped;
                    String result = tvResult.getText().toString() + " " + textViewDropped.getText();

                    tvResult.setText(result);

                    WORD_COUNTER++;
                    // With the last tile dropped, checkResult runs doCheck automatically.
                    checkResult();
                    break;
                // Every drag ends here, dropped or not: a word released anywhere else than on
                // tvResult is shown again in its row.
                case DragEvent.ACTION_DRAG_ENDED:
                    ((View) dragEvent.getLocalState()).setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        }
    }


    private void checkResult() {
        if (WORD_COUNTER == views.size()) {
            doCheck();
        }
    }

    // Populate LinearLayout with views
    private void populateViews(LinearLayout ll, List<TextView> views, Context context, View tV) {
        // Lays the tiles out in rows like wrapped text, putting each tile in its own wrapper and
        // summing widths. Once the sum reaches 90% of the display width, the filled row is added
        // and a new row starts with the current tile. For a 1080 px display the limit is 1080 -
        // 108 = 972 px.
        int lLpaddingR = 15;
        int lLpaddingL = 5;
        int lLpaddingT = 5;
        int lLpaddingB = 5;
        Display display = activity.getWindowManager().getDefaultDisplay();
        ll.removeAllViews();
        int maxWidth = (int) (display.getWidth() - (display.getWidth() * 0.10));
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout ll_Child = new LinearLayout(context);
        ll_Child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll_Child.setGravity(Gravity.LEFT);
        ll_Child.setOrientation(LinearLayout.HORIZONTAL);
        int measuredWidth = 0;
        for (int i = 0; i < views.size(); i++) {
            LinearLayout ll_Horizontal = new LinearLayout(context);
            ll_Horizontal.setOrientation(LinearLayout.HORIZONTAL);
            ll_Horizontal.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ll_Horizontal.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // The raw value 5 is a MeasureSpec with mode UNSPECIFIED, so the tile measures to its
            // natural text width; MeasureSpec.getSize(lLpaddingL) likewise yields plain 5.
            views.get(i).measure(5, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(views.get(i).getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(lLpaddingL, lLpaddingT, lLpaddingR, lLpaddingB);
            ll_Horizontal.addView(views.get(i), params);

            ll_Horizontal.measure(5, 5);
            measuredWidth += views.get(i).getMeasuredWidth() + View.MeasureSpec.getSize(lLpaddingL);
            if (measuredWidth >= maxWidth) {
                ll.addView(ll_Child);
                ll_Child = new LinearLayout(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_Child.setLayoutParams(layoutParams);
                ll_Child.setOrientation(LinearLayout.HORIZONTAL);
                ll_Child.setGravity(Gravity.LEFT);
                ll_Child.addView(ll_Horizontal,
                        new LinearLayout.LayoutParams(ll_Horizontal.getMeasuredWidth(), ll_Horizontal.getMeasuredHeight()));
                // The new row already holds the current tile, so the running width restarts at
                // that wrapper's width plus the left margin.
                measuredWidth = ll_Horizontal.getMeasuredWidth() + lLpaddingL;
            } else {
                ll_Child.addView(ll_Horizontal);
            }
        }
        // The last row, possibly only partly filled, is added after the loop.
        ll.addView(ll_Child);
    }
}
