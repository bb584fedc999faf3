/*
 * Shows the chapters of the course whose ID arrives in the intent, each row with the chapter name
 * and its statistic. onCreate only keeps the ID and installs an empty ListView; onResume builds
 * the chapter content, the adapter and the click listener every time, so the list appears only
 * after the first resume. A tap starts LearnContentDetailActivity and passes on both the course ID
 * and the tapped chapter's ID.
 */
package com.fennodex.deutsch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennodex.deutsch.learn.ChapterContent;

/**
 * Lists the chapters of one course with their statistic. A tap opens the topics of that chapter.
 */
public class ChapterListActivity extends AppCompatActivity {

    private ListView listView;
    private String contentID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentID = getIntent().getStringExtra(TopicsListFragment.ARG_ITEM_ID);
        listView = new ListView(this);
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a result just stored shows in the statistic.
        ChapterContent chapterContent = ChapterContent.createChapterContentForContentID(contentID);
        setTitle(chapterContent.getParentContentName());

        // simple_list_item_2 has the two lines text1 and text2; the adapter fills text1 from each
        // item's toString, and getView fills text2 with the item's statistic.
        listView.setAdapter(new ArrayAdapter<ChapterContent.ChapterItem>(this,
                android.R.layout.simple_list_item_2, android.R.id.text1, chapterContent.ITEMS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).statistic);
                return row;
            }
        });
        // The listener is set again on each resume, so a tap reads the chapter list built by that
        // resume.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, LearnContentDetailActivity.class);
            intent.putExtra(TopicsListFragment.ARG_ITEM_ID, contentID);
            // The position indexes chapterContent.ITEMS directly, because the adapter was built
            // over that same list.
            intent.putExtra(TopicsListFragment.ARG_CHAPTER_ID, chapterContent.ITEMS.get(position).id);
            startActivity(intent);
        });
    }
}
