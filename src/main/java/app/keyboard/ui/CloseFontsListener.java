/*
 * Click handler that finishes the FontsActivity passed to its constructor whenever the view it is
 * attached to is clicked.
 */
package app.keyboard.ui;

import android.view.View;

import com.elrarel.keyboard.activities.FontsActivity;

public final class CloseFontsListener implements View.OnClickListener {
    public final FontsActivity activity;

    public CloseFontsListener(FontsActivity fontsActivity) {
        this.activity = fontsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
