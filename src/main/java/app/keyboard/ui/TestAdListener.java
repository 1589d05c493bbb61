/*
 * Holds the test screen for its lifetime; the only override, u, writes the code it receives to the
 * debug log under the TestKeyboard tag.
 */
package app.keyboard.ui;

import android.util.Log;

import com.elrarel.keyboard.activities.TestKeyboard;

import c.c.b.a.a.c_2;

/**
 * Follows the test-keyboard screen's native ad request. The screen shows no ad view, so a failed
 * request is only logged and the text field stays usable.
 */
public class TestAdListener extends c_2 {

    public final TestKeyboard activity;

    public TestAdListener(TestKeyboard activity) {
        this.activity = activity;
    }

    @Override
    public void u(int errorCode) {
        Log.d("TestKeyboard", "native ad failed to load: " + errorCode);
    }
}
