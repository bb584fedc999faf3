/*
 * Lists the elements of one LearnTopic, optionally narrowed to a chapter, and hands off to the
 * exercise screen. onCreate resolves the topic through LearnContent.ITEM_MAP using the item-ID
 * argument, wraps it in a Topic and reads the optional chapter ID. onResume builds a new
 * TopicAdapter each time, so the results shown in the rows are read again. When a row's exercise
 * button is pressed, callExerciseFragment either swaps in an ExcersiseFragment on the back stack
 * or, when no exercises exist, shows a toast.
 */
package com.fennodex.deutsch;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.fennodex.deutsch.learn.Exercises;
import com.fennodex.deutsch.learn.LearnContent;
import com.fennodex.deutsch.learn.Topic;

import java.util.List;

/**
 * A fragment listing the topic elements of a single LearnTopic.
 */
public class TopicsListFragment extends Fragment {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
    /**
     * This argument is optional. Without it, chapterID stays null and null is passed to
     * getTopicElements.
     */
    public static final String ARG_CHAPTER_ID = "chapter_id";

    /**
     * The content this fragment is presenting.
     */
    private LearnContent.LearnTopic mItem;
    public Topic topic;

    private String chapterID;
    Activity activity;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TopicsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present. If the item ID is missing, mItem, topic and activity stay
        // null, and onResume then fails on them.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            // Load the content specified by the fragment arguments.
            mItem = LearnContent.ITEM_MAP.get(getArguments().getString(ARG_ITEM_ID));

            topic = new Topic(mItem);

            if (getArguments().containsKey(ARG_CHAPTER_ID)) {
                chapterID = getArguments().getString(ARG_CHAPTER_ID);
            }

            // The activity is stored here because populateTopics looks up the list view through it
            // later.
            activity = this.getActivity();
            Toolbar toolbar = activity.findViewById(R.id.detail_toolbar);
            if (toolbar != null) {
                toolbar.setTitle(mItem.topic);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_detail, container, false);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The adapter is rebuilt on every resume, including the return from the exercise screen
        // through the back stack.
        populateTopics(this.topic);
    }

    private void populateTopics (Topic topic){
        RecyclerView recyclerView = activity.findViewById(R.id.rv_topics);
        setupRecyclerView(recyclerView);
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(new TopicAdapter(this, topic.getTopicElements(chapterID)));
    }

    public void callExerciseFragment(String exerciseTopicId){

        List<Exercises.ExcerciseItem> excerciseItems = Exercises.getInstance().getExcerciseItemsForTopicID(exerciseTopicId);

        // An empty item list only shows a toast and leaves this list on screen.
        if(excerciseItems.size()>0) {
            // The element ID goes in as the exercise ID, and the topic's own ID is passed so the
            // exercise screen can title its toolbar.
            ExcersiseFragment excersiseFragment = ExcersiseFragment.newInstance(exerciseTopicId, mItem.getID());

            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_container, excersiseFragment);
            // The back stack entry lets Back, or finishing the last exercise, bring this list
            // back.
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            Toast toast = Toast.makeText(this.getContext(),
                    "No exercises available yet.",
                    Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * TopicAdapter calls this entry point when an exercise button is clicked.
     */
    public void showExcercise(String exerciseTopicId) {
        callExerciseFragment(exerciseTopicId);
    }
}
