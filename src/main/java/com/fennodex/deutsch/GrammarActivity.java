/*
 * Shows the grammar explanation for the item ID passed in the intent: plain text in a TextView
 * and, optionally, HTML in a WebView. onCreate starts the mobile ads SDK and sets up the toolbar
 * with an Up button. It then takes the item from the Grammar singleton, or the placeholder from
 * getNotReadyYet when the ID is absent or unknown, and loadGrammarContent renders whichever item
 * was chosen.
 */
package com.fennodex.deutsch;

import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.fennodex.deutsch.learn.Grammar;

public class GrammarActivity extends AppCompatActivity {

    /**
     * ExcersiseFragment and TopicAdapter use this same extra key to pass the element ID.
     */
    public static final String ARG_ITEM_ID = "item_id";

    private Grammar.GrammarItem grammarItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        String markerID = getIntent().getStringExtra(GrammarActivity.ARG_ITEM_ID);
        if(markerID != null && markerID != "" && Grammar.getInstance().existItem(markerID) ) {
            grammarItem = Grammar.getInstance().getGrammarItemForID(markerID);
            loadGrammarContent() ;
        } else {
            // The fallback also receives the ID, which may be null here.
            grammarItem = Grammar.getInstance().getNotReadyYet(markerID);
            loadGrammarContent() ;
        }
    }

    private void loadGrammarContent() {
        TextView grammarTextView = findViewById(R.id.tv_grammar);
        WebView webViewHTM = findViewById(R.id.webView_htm);
        grammarTextView.setText(grammarItem.getText());
        //Load html content to WebView
        if(grammarItem.hasHTML()) {
            String htmlContentInStringFormat = grammarItem.getHTMLContent();
            // A null or empty HTML string leaves the WebView untouched.
            if (htmlContentInStringFormat != null && !htmlContentInStringFormat.equals("")) {
                // The HTML is passed as Base64 so that loadData decodes it with the "base64"
                // encoding instead of reading it as URL-encoded text. NO_PADDING leaves off the
                // trailing '=' characters.
                String base64 = Base64.encodeToString(htmlContentInStringFormat.getBytes(), Base64.NO_PADDING);
                webViewHTM.loadData(base64, "text/html", "base64");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up behaves exactly like Back and returns to whichever screen started this activity.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
