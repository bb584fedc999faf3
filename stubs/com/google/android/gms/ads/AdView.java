// Stand-in for the ads SDK's AdView: a plain, empty view that a layout can inflate. It loads and
// shows no ads and makes no network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
