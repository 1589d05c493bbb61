/*
 * Tests ImageCropActivity: picking an image through ACTION_GET_CONTENT, loading it into the crop
 * view, and saving the viewport as a JPEG off the main thread. pickAndCrop writes a real PNG into
 * the cache dir with javax.imageio and feeds its file URI back as the picker's result.
 * ChangeImageActivityTest reuses it. The second test checks that backing out returns code 2 and
 * puts the portrait tab back in its choose state.
 */
package com.elrarel.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.keyboard.background.PortraitBackgroundFragment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {

    /**
     * Runs the crop screen as started by start: the picker returns a 300x100 PNG, which must load,
     * then Crop. Checks the JPEG under CROPPED_FILE is the viewport, at the orientation's ratio.
     */
    public static ImageCropActivity pickAndCrop(Intent start) throws Exception {
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, start).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(crop.getCacheDir(), "picked.png");
        // The file must be a real PNG because the crop view decodes it; its width of 300 is
        // checked once it loads.
        ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(300, crop.cropView.bitmap.getWidth());

        crop.cropButton.performClick();
        // The save runs on CropUtils.executor; the result is posted to the main looper.
        for (int i = 0; i < 500 && !crop.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both a finished crop and a back press report code 2; ChangeImageActivity tells them
        // apart by the returned intent.
        assertEquals(2, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("CROPPED_FILE");
        BufferedImage jpeg = ImageIO.read(new File(path));
        int w = crop.cropView.viewport.width;
        int h = crop.cropView.viewport.height;
        assertEquals(w, jpeg.getWidth());
        assertEquals(h, jpeg.getHeight());
        // The viewport sides are whole pixels, so their ratio can differ from the exact aspect
        // ratio by rounding; 0.05 allows for that.
        assertEquals(ImageCropActivity.aspectRatios[crop.orientation], w / (float) h, 0.05f);
        return crop;
    }

    @Test
    public void cropSavesViewportAsJpegAndReturnsPath() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, ImageCropActivity.class).putExtra("ORIENTATION", 0);
        ImageCropActivity crop = pickAndCrop(start);
        String path = shadowOf(crop).getResultIntent().getStringExtra("CROPPED_FILE");
        // Orientation 0 saves to photo_portrait.jpg directly in the application's cache dir.
        assertEquals(new File(app.getCacheDir(), "photo_portrait.jpg").getPath(), path);
    }

    @Test
    public void backReturnsCode2AndLeavesTheTab() {
        ChangeImageActivity screen = Robolectric.buildActivity(ChangeImageActivity.class).setup().get();
        PortraitBackgroundFragment tab = ChangeImageActivityTest.tab(screen, PortraitBackgroundFragment.class);
        tab.chooseImageText.performClick();
        Intent start = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, start).setup().get();

        // Back is pressed before any image is picked, so no crop file exists.
        crop.onBackPressed();
        assertEquals(2, shadowOf(crop).getResultCode());
        shadowOf(screen).receiveResult(start, 2, shadowOf(crop).getResultIntent());
        // Code 2 with no cropped file hides the apply buttons and shows the choose card again.
        assertEquals(View.GONE, tab.applyButtons.getVisibility());
        assertEquals(View.VISIBLE, tab.chooseCard.getVisibility());
    }
}
