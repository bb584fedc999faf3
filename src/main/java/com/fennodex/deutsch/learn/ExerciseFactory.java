/*
 * Maps an exercise item's type code to its implementation: "1" drop-down, "2" drag-and-drop, "3"
 * radio buttons. Any other code yields null, which callers must check.
 */
package com.fennodex.deutsch.learn;

public class ExerciseFactory {

    public ExerciseFactory() {
    }

    public Exercise createExercise(Exercises.ExcerciseItem excerciseItem) {

        String excType = excerciseItem.getType();

        switch (excType) {
            case "1":
                return new DropDownExercise(excerciseItem);
            case "2":
                return new DragAndDropExercise(excerciseItem);
            case "3":
                return new RadioButtonExercise(excerciseItem);
        }
        return null;
    }
}
