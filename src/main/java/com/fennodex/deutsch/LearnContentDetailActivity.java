package com.fennodex.deutsch;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the topics of one chapter of a course in a TopicsListFragment. The exercises replace the
 * fragment in frame_container.
 */
public class LearnContentDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_content_detail);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString(TopicsListFragment.ARG_ITEM_ID,
                    getIntent().getStringExtra(TopicsListFragment.ARG_ITEM_ID));
            arguments.putString(TopicsListFragment.ARG_CHAPTER_ID,
                    getIntent().getStringExtra(TopicsListFragment.ARG_CHAPTER_ID));
            TopicsListFragment fragment = new TopicsListFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_container, fragment)
                    .commitNow();
        }

        // Set after the fragment has titled the toolbar with the course, so that the activity's
        // label does not replace that title.
        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like Back, returning to the chapter list.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
