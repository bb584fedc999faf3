/*
 * Runs a fill-in-the-gap exercise in which each gap in the item's text is written as
 * "<right-wrong-wrong>". buildView turns the text into word labels and one Spinner per gap, hides
 * the drag-and-drop area, and wraps the views into rows inside LinL. Each spinner's first listed
 * option is recorded as its right answer, in the same order as the spinners list, so doCheck,
 * showAnswer and refresh pair spinners with answers by index. Every selection re-runs doCheck,
 * which colors each spinner and updates the percentage that getResult and showResultToast report.
 */
package com.fennodex.deutsch.learn;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.fennodex.deutsch.R;
import com.fennodex.deutsch.util.StrUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * drop down list with answer items
 */
class DropDownExercise implements Exercise {

    private static final String SPLIT_CHAR = "-";
    private static final int TEXT_SIZE = 20;

    private Exercises.ExcerciseItem excerciseItem;
    private int correctInPercent;
    /**
     * Spinners in gap order; index i matches index i of rightAnswers, and createSpinner fills both
     * lists.
     */
    private ArrayList<Spinner> spinners = new ArrayList<>();
    private FragmentActivity activity;
    private ArrayList<String> rightAnswers = new ArrayList<>();

    public DropDownExercise(Exercises.ExcerciseItem excerciseItem) {
        this.excerciseItem = excerciseItem;
        correctInPercent = 0;
    }

    @Override
    public void buildView(FragmentActivity activity) {
        ArrayList<View> vList = new ArrayList<>();
        this.activity = activity;

        List<String[]> choosePointLists = findOptions();          // input: unsorted list of options
        String[] words = splitByWords();                      // sorted text view items

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 5);


        // Counts the gaps seen so far and picks the option array of the n-th "<>" token from
        // findOptions, which lists the gaps in the same left-to-right order.
        int countDD = 0;
        for (String s : words) {
            if ("<>".equals(s)) {
                Spinner spinner = createSpinner(choosePointLists.get(countDD));
                class SelListener implements AdapterView.OnItemSelectedListener {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long id) {
                        doCheck();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
                // Each selection re-scores all gaps, so correctInPercent reflects the current
                // choices after every selection event.
                spinner.setOnItemSelectedListener(new SelListener());
                spinners.add(spinner);
                vList.add(spinner);
                countDD++;
            } else {
                TextView textView = new TextView(activity);
                textView.setText(s);
                textView.setTextSize(TEXT_SIZE);
                textView.setLayoutParams(params);
                vList.add(textView);
            }
        }

        LinearLayout linLayout = activity.findViewById(R.id.LinL);
        linLayout.setVisibility(View.VISIBLE);

        LinearLayout linLayoutDD = activity.findViewById(R.id.LL_DragDrop_whole);
        linLayoutDD.setVisibility(View.INVISIBLE);

        populateViews(linLayout, vList, activity);
    }

    private void setExerciseName() {
        TextView tvName = activity.findViewById(R.id.tvExerciseName);
        tvName.setText(excerciseItem.getName());
    }

    @Override
    public void doCheck() {
        int cntColorCorrect = 0;
        int i = 0;
        for (String answer : rightAnswers) {
            // An untouched spinner still shows the dashed placeholder and counts as wrong.
            if (answer.equals(spinners.get(i).getSelectedItem().toString())) {
                cntColorCorrect++;
                spinners.get(i).setBackgroundColor(Color.GREEN);
            } else {
                spinners.get(i).setBackgroundColor(Color.RED);
            }
            i++;
        }
        // Integer percentage of matching gaps, rounded down, so 2 of 3 gives 66. The text needs at
        // least one gap, because i is the divisor.
        correctInPercent = 100 * cntColorCorrect / i;
    }

    @Override
    public void showAnswer() {
        int i = 0;
        for (String correctOption : rightAnswers) {
            Spinner spin = spinners.get(i);
            // getIndex matches ignoring case and falls back to position 0, the placeholder, when
            // no option matches.
            spin.setSelection(getIndex(spin, correctOption));
            i++;
        }
    }

    @Override
    public ExerciseResult.ResultItem getResult() {
        return ExerciseResult.getInstance().createResultItem(excerciseItem.getId(), excerciseItem.getTopicId(), correctInPercent);
    }

    @Override
    public void showResultToast() {
        Toast.makeText(activity, excerciseItem.getName() + " - " + correctInPercent + "% correct", Toast.LENGTH_SHORT).show();
    }

    private int getIndex(Spinner spinner, String myStr) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myStr)) {
                return i;
            }
        }

        return 0;
    }

    // Populate LinearLayout with views
    private void populateViews(LinearLayout ll, List<View> views, Context context)
    {
        // Uses the same row-wrapping scheme as the drag-and-drop exercise, limited to 90% of the
        // display width. measure(0, 0) passes UNSPECIFIED specs, so labels and spinners take their
        // natural widths.
        int lLpaddingR = 5;
        int lLpaddingL = 5;
        int lLpaddingT = 0;
        int lLpaddingB = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        ll.removeAllViews();
        int maxWidth = (int) (display.getWidth() - (display.getWidth() * 0.10));
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout ll_Child = new LinearLayout(context);
        ll_Child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_Child.setGravity(Gravity.LEFT);
        ll_Child.setOrientation(LinearLayout.HORIZONTAL);
        int measuredWidth = 0;
        for (int i = 0; i < views.size(); i++) {
            LinearLayout ll_Horizontal = new LinearLayout(context);
            ll_Horizontal.setOrientation(LinearLayout.HORIZONTAL);
            ll_Horizontal.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ll_Horizontal.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            views.get(i).measure(0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(lLpaddingL, lLpaddingT, lLpaddingR, lLpaddingB);
            ll_Horizontal.addView(views.get(i), params);

            ll_Horizontal.measure(0, 0);
            measuredWidth += views.get(i).getMeasuredWidth() + View.MeasureSpec.getSize(lLpaddingL);
            if (measuredWidth >= maxWidth) {  // if current width is higher than screen size width
                ll.addView(ll_Child); // Add the layout to activity view
                ll_Child = new LinearLayout(context); // initiate fresh layout
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ll_Child.setLayoutParams(layoutParams);
                ll_Child.setOrientation(LinearLayout.HORIZONTAL);
                ll_Child.setGravity(Gravity.LEFT);
                // add the view of current index to newly created layout object
                ll_Child.addView(ll_Horizontal,
                        new LinearLayout.LayoutParams(ll_Horizontal.getMeasuredWidth(), ll_Horizontal.getMeasuredHeight()));
                // The restarted width counts only the current wrapper and leaves out the left
                // margin.
                measuredWidth = ll_Horizontal.getMeasuredWidth();
            } else {
                // add the view to existing layout, bcz of its not exceeding the screen size
                ll_Child.addView(ll_Horizontal);
            }
        }
        // add the last row
        ll.addView(ll_Child);
    }

    /**
     * The right answer is taken from values[0] before shuffling. A dash placeholder is then put in
     * front of the shuffled options, so a new spinner starts on the placeholder rather than on a
     * possible answer.
     */
    private Spinner createSpinner(String[] values) {
        Spinner spinner = new Spinner(activity);
        spinner.setBackgroundColor(Color.BLUE);
        spinner.setBackgroundResource(R.drawable.spinner_bckgr);

        List<String> options = new ArrayList(Arrays.asList(values));

        this.rightAnswers.add(values[0]);

        Collections.shuffle(options);

        // Collections.max picks the lexicographically greatest option, not the longest, and the
        // dash string is built from that option's length. For bin, bist, ist the chosen option is
        // ist, so the length is 3.
        options.add(0, getDashedStr(options));

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                activity, R.layout.spinner_item, options);

        spinnerArrayAdapter
                .setDropDownViewResource(R.layout.spinner_item);

        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setMinimumWidth(getMinSize(values));
        return spinner;
    }

    /**
     * Measures the longest option, the first one on ties, at TEXT_SIZE scaled by screen density,
     * and adds half again. At density 2 the text is drawn at 40 px, so a 100 px wide option yields
     * a minimum width of 150 px.
     */
    private int getMinSize(String[] strs) {
        int max = 0, index = 0;
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].length() > max) {
                max = strs[i].length();
                index = i;
            }
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TEXT_SIZE * activity.getResources().getDisplayMetrics().density);
        float textWidthInPx = textPaint.measureText(strs[index]);
        return (int) (textWidthInPx * 1.5);
    }

    private String getDashedStr(List<String> strs) {
        int len = Collections.max(strs).length();

        return StrUtils.padRight(SPLIT_CHAR, len);
    }

    /**
     * Cuts each gap's options out, keeping only "<" and ">", pads those with spaces and splits on
     * runs of spaces. For "Ich <bin-bist-ist> hier" the kept pieces are "Ich <" and "> hier",
     * giving "Ich <> hier" and the tokens Ich, <>, hier. The i-th '<' is paired with the i-th '>',
     * so the text needs as many of each, in alternating order.
     */
    private String[] splitByWords() {
        String text = excerciseItem.getText();

        List<Integer> leftCharindexes = StrUtils.getStrIndexes(text, "<");
        List<Integer> rightCharindexes = StrUtils.getStrIndexes(text, ">");

        String result = "";
        int prev = 0;
        for (int i = 0; i < leftCharindexes.size(); i++) {
            result += text.substring(prev, leftCharindexes.get(i) + 1);
            prev = rightCharindexes.get(i);
        }
        result += text.substring(prev, text.length());

        return result
                .replace("<", " <")
                .replace(">", "> ")
                .trim().split(" +");
    }

    /**
     * Takes the text between the i-th '<' and the i-th '>' and splits it on "-", so the example
     * gives bin, bist, ist. No option may contain "-" or an angle bracket.
     */
    private List<String[]> findOptions() {
        String text = excerciseItem.getText();

        List<String[]> result = new ArrayList<String[]>();

        List<Integer> leftCharindexes = StrUtils.getStrIndexes(text, "<");
        List<Integer> rightCharindexes = StrUtils.getStrIndexes(text, ">");

        for (int i = 0; i < leftCharindexes.size(); i++) {
            result.add(text.substring(leftCharindexes.get(i) + 1, rightCharindexes.get(i)).split(SPLIT_CHAR));
        }
        return result;
    }

    /**
     * Puts every spinner back on its dashed placeholder, as when the exercise was built.
     */
    @Override
    public void refresh() {
        for (Spinner spinner : spinners) {
            spinner.setSelection(0);
        }
    }
}
