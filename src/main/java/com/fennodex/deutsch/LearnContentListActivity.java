/*
 * Lists the courses loaded by LearnContent and, on a tap, starts ChapterListActivity with the
 * course's ID under TopicsListFragment.ARG_ITEM_ID, the key ChapterListActivity reads it from.
 */
package com.fennodex.deutsch;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennodex.deutsch.learn.LearnContent;

/**
 * The launcher: lists the courses. A tap opens the chapters of that course.
 */
public class LearnContentListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LearnContent learnContent = new LearnContent(this);

        ListView listView = new ListView(this);
        // Each row shows the item's toString; the list is built once in onCreate, unlike the
        // chapter list, which is rebuilt on resume.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, learnContent.ITEMS));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ChapterListActivity.class);
            intent.putExtra(TopicsListFragment.ARG_ITEM_ID, learnContent.ITEMS.get(position).getID());
            startActivity(intent);
        });
        setContentView(listView);
    }
}
