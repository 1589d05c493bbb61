/*
 * Lets the user pick an image, crop it, and return the crop as a JPEG file. onCreate locks the
 * screen to portrait, opens the picker through the CropView extensions at once, and chooses a
 * cache file named after the ORIENTATION extra. The chosen image's Uri comes back in
 * onActivityResult and is loaded into the view. The crop button draws the viewport into a bitmap
 * and saves it on CropUtils.executor, after which CropResultAction returns the file path with
 * result code 2 and finishes. Save subscriptions are collected so that onDestroy can cancel them.
 */
package com.elrarel.keyboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.keyboard.crop.util.BitmapSaveTask;
import app.keyboard.crop.util.CropUtils;
import app.keyboard.crop.util.CropViewport;

import com.elrarel.keyboard.R;
import com.elrarel.keyboard.vietnamesinputmethod.bitmapmanagement.CropView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.Future;

public class ImageCropActivity extends Activity {
    /**
     * Indexed by orientation, so ORIENTATION must be 0 or 1; other values overrun the array when
     * onActivityResult reads it.
     */
    public static final float[] aspectRatios = {1.5f, 3.0f};
    public ImageView cropButton;
    public int orientation = 0;
    public ImageView pickButton;
    public CropView cropView;
    /**
     * Used both for the first pick in onCreate and for re-picks from pickButton, so both results
     * arrive in the same branch of onActivityResult.
     */
    public int cropRequestCode = 10001;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Static, so it holds the file chosen by the most recent onCreate and is read without an
     * instance by the crop handler and CropResultAction.
     */
    public static File tempFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker, or any other request code, finishes the activity.
        if (requestCode == this.cropRequestCode && resultCode == RESULT_OK) {
            this.cropView.getImageRatio();
            if (Float.compare(0.0f, aspectRatios[this.orientation]) == 0) {
                this.cropView.getImageRatio();
            }
            this.cropView.extensions().load(intent.getData());
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back sets result code 2 with no data, whereas a finished crop puts a path string under
        // "CROPPED_FILE", so the tab that opened the crop stays as it was.
        setResult(2);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.crop_view_activity);
        this.cropButton = (ImageView) findViewById(R.id.crop_fab);
        this.pickButton = (ImageView) findViewById(R.id.pick_fab);
        this.cropView = (CropView) findViewById(R.id.crop_view);
        // The picker is launched before the ORIENTATION extra is read, but its result can arrive
        // only after onCreate returns, when orientation and tempFile are already set.
        this.cropView.extensions().pickImage(this, this.cropRequestCode);
        this.orientation = getIntent().getIntExtra("ORIENTATION", 0);
        // A missing extra defaults to 0 and selects the portrait file; any nonzero value selects
        // the landscape file.
        if (this.orientation == 0) {
            tempFile = new File(getCacheDir(), "photo_portrait.jpg");
        } else {
            tempFile = new File(getCacheDir(), "photo_landscape.jpg");
        }

        this.cropButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ImageCropActivity activity = ImageCropActivity.this;
                CropView source = activity.cropView.extensions().cropView;
                Objects.requireNonNull(source, "CropView == null");
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                Objects.requireNonNull(format, "format == null");
                File file = ImageCropActivity.tempFile;
                // Draws the part of the image inside the viewport into a new bitmap.
                Bitmap original = source.bitmap;
                Bitmap bitmap;
                if (original == null) {
                    bitmap = null;
                } else {
                    Bitmap.Config config = original.getConfig();
                    // getConfig() can return null for some bitmaps, so ARGB_8888 stands in to give
                    // createBitmap a valid config.
                    Bitmap.Config bitmapConfig = config == null ? Bitmap.Config.ARGB_8888 : config;
                    CropViewport viewport = source.viewport;
                    int height = viewport.height;
                    int width = viewport.width;
                    bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
                    Canvas canvas = new Canvas(bitmap);
                    // Shifting by half the spare space puts the viewport's top left corner at the
                    // canvas origin: with getRight() at 1080 and a viewport 900 wide, the shift is
                    // -(180 / 2) = -90, and integer division drops an odd remainder, so a width of
                    // 901 gives -89.
                    canvas.translate(-((source.getRight() - width) / 2), -((source.getBottom() - height) / 2));
                    source.drawBitmap(canvas);
                }
                // The bitmap is written to the file in the background; the result arrives on the main thread.
                Future future = CropUtils.executor.submit(new BitmapSaveTask(file, bitmap, format, 100), null);
                // Observable.from(future) waits on the future when subscribed, so subscribeOn(io)
                // keeps that wait off the main thread; CropResultAction depends only on the save
                // completing, not on the null value.
                activity.subscriptions.add(Observable.<Void>from(future).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CropResultAction()));
            }
        });
        this.pickButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ImageCropActivity.this.cropView.extensions().pickImage(ImageCropActivity.this, ImageCropActivity.this.cropRequestCode);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops any save still pending, so CropResultAction cannot set a result on,
        // or finish, an activity that is already destroyed.
        this.subscriptions.unsubscribe();
    }

    public class CropResultAction implements Action1<Void> {

        @Override
        public void call(Void result) {
            Intent intent = new Intent();
            // getPath() returns the path as built from getCacheDir() and the chosen name, so the
            // receiver gets the full cache path string.
            intent.putExtra("CROPPED_FILE", ImageCropActivity.tempFile.getPath());
            ImageCropActivity.this.setResult(2, intent);
            ImageCropActivity.this.finish();
        }
    }
}
