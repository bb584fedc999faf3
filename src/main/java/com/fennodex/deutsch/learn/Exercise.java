/*
 * Common contract of every exercise type: build the view, check, score, show a toast, reveal the
 * answer and reset.
 */
package com.fennodex.deutsch.learn;

import androidx.fragment.app.FragmentActivity;

public interface Exercise {
    void buildView(FragmentActivity activity);
    void doCheck();
    ExerciseResult.ResultItem getResult();
    void showResultToast();

    void showAnswer();
    void refresh();
}
