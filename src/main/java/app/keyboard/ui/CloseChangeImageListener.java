/*
 * Closes the ChangeImageActivity it was built with: any click on the view it is set on calls
 * finish() on that activity.
 */
package app.keyboard.ui;

import android.view.View;

import com.elrarel.keyboard.activities.ChangeImageActivity;

public final class CloseChangeImageListener implements View.OnClickListener {
    public final ChangeImageActivity activity;

    public CloseChangeImageListener(ChangeImageActivity changeImageActivity) {
        this.activity = changeImageActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
