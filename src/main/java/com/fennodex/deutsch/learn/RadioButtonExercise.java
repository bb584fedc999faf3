package com.fennodex.deutsch.learn;

import androidx.fragment.app.FragmentActivity;

/**
 * Keeps only the exercise item it was built with. None of the interface methods produce any view
 * or state.
 */
class RadioButtonExercise implements Exercise {

    public RadioButtonExercise(Exercises.ExcerciseItem excItem){
        excerciseItem = excItem;
    }
    @Override
    public void buildView(FragmentActivity activity) {

    }

    Exercises.ExcerciseItem excerciseItem;


    // TODO: implementeren ;)

    //region not implmented methods

    @Override
    public void doCheck() {

    }

    @Override
    public void showAnswer() {

    }

    @Override
    public void showResultToast() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public ExerciseResult.ResultItem getResult() {
        // Callers receive null here and must handle it.
        return null;
    }

    //endregion
}
