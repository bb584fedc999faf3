/*
 * Runs the exercises of one topic element in sequence. onCreate reads the topic and exercise IDs
 * from the arguments, loads the exercise items and titles the toolbar. onResume wires the buttons
 * and swipe gestures and builds the current exercise through ExerciseFactory. Going forward checks
 * and stores the shown exercise's result, adds its weighted share to a running percentage shown in
 * a progress bar and a status text, and then either builds the next exercise or, on the last one,
 * leaves. The index exerciseNummer is the cursor that every navigation method reads, and
 * refreshButtons sets the lastExercise flag that nextFunctionality reads.
 */
package com.fennodex.deutsch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.fennodex.deutsch.learn.Exercise;
import com.fennodex.deutsch.learn.ExerciseFactory;
import com.fennodex.deutsch.learn.ExerciseResult;
import com.fennodex.deutsch.learn.Exercises;
import com.fennodex.deutsch.learn.LearnContent;
import com.fennodex.deutsch.learn.Topic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ExcersiseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExcersiseFragment extends Fragment {

    private static final String TAG = "ExcersiseFragment";

    /**
     * These are the keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_TOPICID = "arg_topicID";
    private static final String ARG_EXERCISE_ID = "arg_exercise_ID";

    private OnFragmentInteractionListener mListener;

    private String exerciseTopicID;

    private Button buttNext;
    private Button buttPrev;
    private ProgressBar progressBar;

    private Exercise exercise;
    private ExerciseFactory exFact;

    private String selectedTopicID;
    private String selectedExerciseID;

    /**
     * The items for the selected exercise ID. The field stays null when the fragment has no
     * arguments, yet refreshButtons and buildExercise index into it.
     */
    List<Exercises.ExcerciseItem> exerciseItems;

    /**
     * Zero-based index of the shown exercise. Only prevFunctionality and nextFunctionality move
     * it, one step at a time.
     */
    private int exerciseNummer = 0;

    /**
     * Maps an exercise index to its weighted share of the total. Storing again for the same index
     * replaces the earlier share, so going back and forward over an exercise does not count it
     * twice.
     */
    private Map<Integer, Float> resMap;

    //exercise result in %
    private float exercResInPercent;

    private AdView mAdView;

    private boolean lastExercise;

    public ExcersiseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ExcersiseFragment.
     */
    public static ExcersiseFragment newInstance(String exerciseId, String topicId) {
        ExcersiseFragment fragment = new ExcersiseFragment();
        fragment.setExerciseTopicID(exerciseId);

        Bundle args = new Bundle();
        // The topic ID is only used to look up the LearnTopic for the toolbar title. The exercise
        // ID both selects the exercise items and names the element inside that topic.
        args.putString(ARG_TOPICID, topicId);
        args.putString(ARG_EXERCISE_ID, exerciseId);
        fragment.setArguments(args);
        return fragment;
    }

    private void setExerciseTopicID(String topicID){
        exerciseTopicID = topicID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exercResInPercent = 0;
        resMap = new HashMap<>();

        exFact = new ExerciseFactory();

        if (getArguments() != null) {
            selectedTopicID = getArguments().getString(ARG_TOPICID);
            selectedExerciseID = getArguments().getString(ARG_EXERCISE_ID);

            // Exercises is queried with the exercise ID, not the topic ID.
            exerciseItems = Exercises.getInstance().getExcerciseItemsForTopicID(selectedExerciseID);
        }

        Activity activity = this.getActivity();
        Toolbar toolbar = activity.findViewById(R.id.detail_toolbar);
        if (toolbar != null) {
            LearnContent.LearnTopic topic = LearnContent.ITEM_MAP.get(selectedTopicID);
            Topic eTopic = new Topic(topic);
            Topic.TopicElement topicElement = eTopic.getTopicElementByID(selectedExerciseID);
            toolbar.setTitle(topic.topic + ", " + topicElement.getName());
        }

        ((LearnContentDetailActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Get the ad view.
        mAdView = getActivity().findViewById(R.id.adViewChapter);
        // The ad stays hidden while exercising, and onDetach shows it again.
        mAdView.setVisibility(View.INVISIBLE);

    }

    /**
     * buttNext and buttPrev must be assigned here before refreshButtons runs, which is why it is
     * called last. The check, show-answer and refresh buttons call whatever exercise the field
     * holds at click time, so buildExercise can replace it without rewiring them.
     */
    private void buildButtonsListeners(){
        buttNext = getActivity().findViewById(R.id.button_next);
        buttNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextFunctionality();
            }
        });

        buttPrev = getActivity().findViewById(R.id.button_prev);
        buttPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevFunctionality();
            }
        });

        Button buttCheck =  getActivity().findViewById(R.id.button_ckeck);
        buttCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exercise.doCheck();
            }
        });

        Button buttShowAnswer =  getActivity().findViewById(R.id.button_showanswe);
        buttShowAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exercise.showAnswer();
            }
        });

        ImageButton buttRefresh =  getActivity().findViewById(R.id.buttonRefresh);
        buttRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exercise.refresh();
            }
        });

        Button buttCorGram =  getActivity().findViewById(R.id.button_corr_gramm);
        buttCorGram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCorrGrammatic();
            }
        });

        refreshButtons();
    }

    private void callCorrGrammatic(){
        Intent intent = new Intent(this.getContext(), GrammarActivity.class);
        // The exercise ID also serves as the grammar key, the same key TopicAdapter sends for the
        // element.
        intent.putExtra(GrammarActivity.ARG_ITEM_ID, selectedExerciseID);
        this.getContext().startActivity(intent);

    }

    /**
     * At index 0 the cursor stays put, but the buttons are still refreshed.
     */
    private void prevFunctionality(){
        if(exerciseNummer != 0){
            exerciseNummer--;
            buildExercise(exerciseNummer);
        }
        refreshButtons();
    }

    /**
     * storeResult checks and records the score before the toast, so the toast reflects that check.
     * On the last item the activity's back press pops the transaction that TopicsListFragment put
     * on the back stack.
     */
    private void nextFunctionality(){
        storeResult();
        showResultToast();

        if(lastExercise){
            getActivity().onBackPressed();
        }else {

            exerciseNummer++;
            buildExercise(exerciseNummer);
            refreshButtons();
        }
    }

    private void setExerciseName(int elementNummer){
        TextView exerciseNameTV = getActivity().findViewById(R.id.tvExerciseName);
        exerciseNameTV.setText((exerciseItems.get(elementNummer)).getName());
    }

    private void showResultToast(){
        exercise.showResultToast();
    }

    /**
     * With 3 items, index 0 disables Previous, and index 2 relabels Next as Finish and sets
     * lastExercise. With a single item both happen at once.
     */
    private void refreshButtons(){
        if(exerciseNummer == 0){
            buttPrev.setEnabled(false);
        } else {
            buttPrev.setEnabled(true);
        }
        if(exerciseNummer == (exerciseItems.size()-1) ){
            buttNext.setText(R.string.finish);
            lastExercise = true;
        } else {
            buttNext.setText(R.string.next);
            buttNext.setEnabled(true);
            lastExercise = false;
        }
    }

    private void buildExercise(int elementNummer){

        // An index greater than the list size only logs a warning and keeps the previous exercise.
        // Otherwise the factory makes a fresh Exercise, which draws its own views into the
        // activity.
        if(elementNummer > exerciseItems.size()){
            Log.w(TAG, "exerciseNummer >= excerciseItems.size() ");
        } else{
            exercise = exFact.createExercise(exerciseItems.get(elementNummer));
            setExerciseName(elementNummer);
            exercise.buildView(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_excersise, container, false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume(){
        super.onResume();

        // The maximum is 100 because exercResInPercent is a sum of percentage shares.
        progressBar = getActivity().findViewById(R.id.progressBar);
        progressBar.setMax(100);

        // The listeners are set up before the exercise is built. Each resume re-registers them and
        // rebuilds the exercise at the current index from scratch.
        buildButtonsListeners();
        buildExercise(exerciseNummer);

        View cl = getActivity().findViewById(R.id.fragmConstraintLO);
        // A right swipe acts as Previous and a left swipe as Next, which also stores results and
        // finishes on the last item.
        cl.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            public void onSwipeRight() {
                prevFunctionality();
            }
            public void onSwipeLeft() {
                nextFunctionality();
            }
        });
    }

    @Override
    public void onDestroy(){
        // Turns the Up button back on after onCreate turned it off.
        super.onDestroy();

        ((LearnContentDetailActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Listener for interaction events of this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void storeResult(){
        ExerciseResult exRes = ExerciseResult.getInstance();

        // The check runs before getResult, so the stored result reflects the latest answers even
        // if Check was never pressed.
        exercise.doCheck();

        ExerciseResult.ResultItem resItem = exercise.getResult();

        calculateExerciseResult(resItem);
        exRes.saveResult(resItem);
    }

    private void calculateExerciseResult(ExerciseResult.ResultItem resItem){

        float exerciseResultInPercent = resItem.getLastPercent();
        // Each exercise's percentage is scaled by 1/count. For example, with 4 items and 80% on
        // one of them, 0.25 * 80 = 20 is stored for that index.
        float currentResInPercent = (1.0f/exerciseItems.size())*exerciseResultInPercent;

        resMap.put(exerciseNummer, currentResInPercent);

        exercResInPercent = calcExercResult();

        updateProgressBar();
        writeCorrectStatus();
    }

    /**
     * Each share is rounded before summing, so shares of 20, 12.5 and 25 give 20 + 13 + 25 = 58.
     * The int result is widened to float when it is assigned.
     */
    private int calcExercResult(){
        int exRes = 0;

        for (Float f : resMap.values()){
            exRes+=Math.round(f);
        }

        return exRes;
    }

    private void updateProgressBar(){
        progressBar.setProgress(Math.round(exercResInPercent));
    }

    private void writeCorrectStatus(){
        TextView tvCorStat = getActivity().findViewById(R.id.tvCorrectStatus);
        if(tvCorStat!= null){
            // Concatenating a float yields text such as "58.0% correct".
            tvCorStat.setText(exercResInPercent+"% correct");
        }
    }
}
