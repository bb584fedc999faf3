/*
 * A RecyclerView adapter that draws one row per Topic.TopicElement, showing the element's name,
 * its stored result from ExerciseResult, and an exercise button and a grammar button. Each button
 * carries its element as a view tag. Two shared listeners read the tag back and either ask the
 * owning TopicsListFragment to open the exercise or start GrammarActivity with the element's ID.
 * Below API level 24 (N), both clicks do nothing.
 */
package com.fennodex.deutsch;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennodex.deutsch.learn.ExerciseResult;
import com.fennodex.deutsch.learn.Topic;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {

    /**
     * Rows and the item count are read straight from this list.
     */
    private List<Topic.TopicElement> elementList;
    private final TopicsListFragment fragment;

    public TopicAdapter(TopicsListFragment fragment, List<Topic.TopicElement> elementList){
        this.elementList = elementList;
        this.fragment = fragment;
    }

    /**
     * The element ID is the grammar lookup key. ExcersiseFragment sends the same key.
     */
    private void callGrammar(Topic.TopicElement tElement){
        String topicID = tElement.getId();

        Context context = fragment.getContext();
        Intent intent = new Intent(context, GrammarActivity.class);
        intent.putExtra(GrammarActivity.ARG_ITEM_ID, topicID);

        context.startActivity(intent);
    }

    private void callExercise(Topic.TopicElement tElement){
        String exerciseTopicId = tElement.getId();
        fragment.showExcercise(exerciseTopicId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topic_detail_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.tv_name.setText(elementList.get(position).getName());
        // The result text is fetched on every bind, so a fresh adapter, as TopicsListFragment
        // creates on each resume, shows up-to-date results.
        holder.tvStatistic1.setText(ExerciseResult.getInstance().getResultForExerciseID(elementList.get(position).getId()));

        holder.itemView.setTag(elementList.get(position));

        // The tag is rewritten on every bind, so when a holder is recycled its button points at
        // the element now in that row.
        holder.button_exercise.setTag(elementList.get(position));
        holder.button_exercise.setOnClickListener(exerciseButtonListener);

        holder.button_grammar.setTag(elementList.get(position));
        holder.button_grammar.setOnClickListener(grammarButtonListener);
    }

    @Override
    public int getItemCount() {
        return elementList.size();
    }

    /**
     * A single listener instance serves every row, and the clicked button's tag tells which
     * element was meant.
     */
    private final View.OnClickListener exerciseButtonListener = v -> {
        Topic.TopicElement tElement = (Topic.TopicElement)v.getTag();
        // On devices below Android N the click is silently ignored.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            callExercise(tElement);
    };

    private final View.OnClickListener grammarButtonListener = v -> {
        Topic.TopicElement tElement = (Topic.TopicElement)v.getTag();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            callGrammar(tElement);
    };

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tv_name;
        final Button button_exercise;
        final Button button_grammar;
        final TextView tvStatistic1;

        ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            button_exercise = view.findViewById(R.id.button_excercise);
            button_grammar = view.findViewById(R.id.button_grammatik);
            tvStatistic1 = view.findViewById(R.id.tvStatistic1);
        }
    }
}
