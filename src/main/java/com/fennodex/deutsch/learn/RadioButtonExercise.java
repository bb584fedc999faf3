/*
 * Turns an exercise text with a gap written as <a-b-c> into a sentence with a blank and a radio
 * group of the options in shuffled order. buildView has to run first, because it stores the
 * activity, the buttons and the right-answer button that doCheck, showAnswer, refresh and
 * showResultToast use. doCheck sets correctInPercent to 100 or 0, and showResultToast and
 * getResult report that value, so both give 0 until doCheck has run.
 */
package com.fennodex.deutsch.learn;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.fennodex.deutsch.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One gap in the text, in the drop-down notation: "Das ist <der-die-das> Tisch.", first option
 * right. The options are shown as radio buttons in shuffled order.
 */
class RadioButtonExercise implements Exercise {

    /**
     * Options are split on a hyphen, so an option itself cannot contain one.
     */
    private static final String SPLIT_CHAR = "-";
    private static final int TEXT_SIZE = 20;

    public RadioButtonExercise(Exercises.ExcerciseItem excItem){
        excerciseItem = excItem;
    }

    /**
     * Shows the sentence with the gap left blank and one radio button per option in LinL, and
     * hides the drag and drop layout.
     */
    @Override
    public void buildView(FragmentActivity activity) {
        this.activity = activity;
        String text = excerciseItem.getText();
        // Only the first "<" and the first ">" are used, so one gap per text is handled.
        int left = text.indexOf("<");
        int right = text.indexOf(">");
        String[] options = text.substring(left + 1, right).split(SPLIT_CHAR);

        TextView tvText = new TextView(activity);
        // "Das ist <der-die-das> Tisch." is shown as "Das ist ____ Tisch.", with options der, die
        // and das, and "der" as the right one.
        tvText.setText(text.substring(0, left) + "____" + text.substring(right + 1));
        tvText.setTextSize(TEXT_SIZE);

        radioGroup = new RadioGroup(activity);
        radioButtons = new ArrayList<>();
        // The shuffle works on a copy, so options[0] still names the right answer for the
        // comparison below.
        List<String> shuffled = new ArrayList<>(Arrays.asList(options));
        Collections.shuffle(shuffled);
        for (String option : shuffled) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setText(option);
            radioButton.setTextSize(TEXT_SIZE);
            radioGroup.addView(radioButton);
            radioButtons.add(radioButton);
            // Matching is by text, so if the right option appears twice, rightButton ends up as
            // the last such button.
            if (option.equals(options[0])) {
                rightButton = radioButton;
            }
        }

        LinearLayout linLayout = activity.findViewById(R.id.LinL);
        linLayout.setVisibility(View.VISIBLE);

        LinearLayout linLayoutDD = activity.findViewById(R.id.LL_DragDrop_whole);
        linLayoutDD.setVisibility(View.INVISIBLE);

        // Clears whatever the shared layout held before, so only this exercise is shown.
        linLayout.removeAllViews();
        linLayout.addView(tvText);
        linLayout.addView(radioGroup);
    }

    Exercises.ExcerciseItem excerciseItem;
    private FragmentActivity activity;
    private RadioGroup radioGroup;
    private List<RadioButton> radioButtons;
    private RadioButton rightButton;
    /**
     * Stays 0 until doCheck runs, and only ever holds 0 or 100.
     */
    private int correctInPercent;

    /**
     * Colours the checked option green when it is the right one and red when not. No choice
     * counts as wrong.
     */
    @Override
    public void doCheck() {
        // Earlier colours are cleared first, so a previous check on another button does not stay
        // coloured.
        clearColors();
        // Only the checked button gets a colour; when nothing is checked, no button is coloured
        // and the score is 0.
        correctInPercent = rightButton.isChecked() ? 100 : 0;
        for (RadioButton radioButton : radioButtons) {
            if (radioButton.isChecked()) {
                radioButton.setBackgroundColor(correctInPercent == 100 ? Color.GREEN : Color.RED);
            }
        }
    }

    @Override
    public void showAnswer() {
        // Checking the right button makes the RadioGroup uncheck the others; the score and colours
        // stay unchanged until the next doCheck.
        rightButton.setChecked(true);
    }

    @Override
    public void showResultToast() {
        // Shows, for example, "Artikel - 100% correct", using the score from the last doCheck.
        Toast.makeText(activity, excerciseItem.getName() + " - " + correctInPercent + "% correct", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refresh() {
        // Leaves correctInPercent at the value from the last doCheck.
        radioGroup.clearCheck();
        clearColors();
    }

    private void clearColors() {
        for (RadioButton radioButton : radioButtons) {
            radioButton.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public ExerciseResult.ResultItem getResult() {
        // Reports the last score under the item's id and topic id.
        return ExerciseResult.getInstance().createResultItem(excerciseItem.getId(), excerciseItem.getTopicId(), correctInPercent);
    }
}
