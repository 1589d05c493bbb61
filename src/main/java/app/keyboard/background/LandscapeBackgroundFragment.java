/*
 * Lets the user crop an image as the landscape keyboard background, preview it, and store its path
 * in the default shared preferences. onCreateView inflates the layout and reads the saved path and
 * image flag. It then shows either that saved image with the change and apply buttons, or the
 * choose card alone. Choose or change starts ImageCropActivity with ORIENTATION 1 under request
 * code 2. onActivityResult then takes the CROPPED_FILE extra into croppedPath and previews it.
 * Apply writes croppedPath with the image flag, clears both theme flags and sets white key text.
 */
package app.keyboard.background;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.elrarel.keyboard.R;
import com.elrarel.keyboard.activities.ImageCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class LandscapeBackgroundFragment extends Fragment implements View.OnClickListener {
    /**
     * Copy of keyboard_background_imageb as read in onCreateView; it only decides which controls
     * that method shows.
     */
    public boolean imageEnabled;
    /**
     * File named photo_landscape.jpg in the cache dir, set in onCreateView; it stays null before
     * then, and request 1 writes into it.
     */
    public File tempPhotoFile;
    public CardView changeCard;
    public CardView applyCard;
    public ImageView backgroundView;
    public CardView chooseCard;
    public ConstraintLayout applyButtons;
    /**
     * Path that Apply stores. It is set by a returned crop or by the saved path, the only two
     * cases that make the apply buttons visible.
     */
    public String croppedPath;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String savedPath;
    public TextView applyingText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 copies a picked content URI into tempPhotoFile, and code 2 takes the crop started
        // by openCropper. Any other code goes straight to super.
        switch (requestCode) {
            case 1:
                // copy the picked content into the temp file
                // Any failure, including null data, is caught and only logged. Both streams are
                // closed either way.
                try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    while ((read = inputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, read);
                    }

                } catch (Exception e) {
                    Log.e("ContentValues", "Error while creating temp file", e);
                }
                break;


            case 2:
                // Only a non-null intent changes anything; with a null one, croppedPath and the
                // preview stay as they were.
                if (data != null) {
                    croppedPath = data.getStringExtra("CROPPED_FILE");
                    chooseCard.setVisibility(View.GONE);
                    applyButtons.setVisibility(View.VISIBLE);
                    // The label goes back to "Apply" because this crop is not stored until Apply
                    // is tapped.
                    applyingText.setText("Apply");
                    // decodeFile returns null for a missing or undecodable path, and
                    // setImageBitmap(null) then leaves the preview empty.
                    Bitmap bitmap = BitmapFactory.decodeFile(croppedPath);
                    backgroundView.setImageBitmap(bitmap);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // same as the superclass implementation
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The choose card and the change card share one action, so a second crop simply replaces
        // croppedPath.
        switch (v.getId()) {
            case R.id.btnApps2:
            case R.id.change_img:
                openCropper();
                break;
            case R.id.apply_img:
                // Each tap takes a fresh editor. commit writes synchronously, so the values are
                // stored before the toast appears.
                prefsEditor = prefs.edit();
                prefsEditor.putString("background_landscape", croppedPath);
                // The portrait fragment writes this same flag, so applying either orientation
                // enables the image background.
                prefsEditor.putBoolean("keyboard_background_imageb", true);
                prefsEditor.putBoolean("keyboard_thame_basic", false);
                prefsEditor.putBoolean("keyboard_theme_other", false);
                // Key text is stored as a hex colour string; white is used for any image.
                prefsEditor.putString("key_text_color", "#FFFFFF");
                prefsEditor.commit();
                Toast.makeText(getActivity(), "Picture set to keyboard successfully", Toast.LENGTH_LONG).show();
                // "Applied" stays until the next crop result resets the label to "Apply".
                applyingText.setText("Applied");
                break;
        }
    }

    /**
     * ORIENTATION 1 marks a landscape crop (portrait sends 0). Request code 2 routes the result to
     * the second case of onActivityResult.
     */
    public final void openCropper() {
        Intent intent = new Intent(getActivity(), ImageCropActivity.class);
        intent.putExtra("ORIENTATION", 1);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_landscape, container, false);
        backgroundView = (ImageView) view.findViewById(R.id.backgroundView);
        chooseCard = (CardView) view.findViewById(R.id.btnApps2);
        changeCard = (CardView) view.findViewById(R.id.change_img);
        applyCard = (CardView) view.findViewById(R.id.apply_img);
        applyButtons = (ConstraintLayout) view.findViewById(R.id.appChngLayout);
        applyingText = (TextView) view.findViewById(R.id.apllying2);
        // Same default preferences that Apply writes to, so a stored path is shown again the next
        // time the view is created.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        savedPath = prefs.getString("background_landscape", "");
        imageEnabled = prefs.getBoolean("keyboard_background_imageb", false);

        // Both conditions must hold. For example, if portrait Apply set the flag but
        // background_landscape is still "", the else branch shows the choose card.
        if (imageEnabled && !savedPath.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeFile(savedPath);
            backgroundView.setImageBitmap(bitmap);
            // Apply without a new crop stores the saved path again.
            croppedPath = savedPath;
            chooseCard.setVisibility(View.GONE);
            applyButtons.setVisibility(View.VISIBLE);
            applyingText.setText("Applied");

        } else {
            applyButtons.setVisibility(View.GONE);
            chooseCard.setVisibility(View.VISIBLE);
        }
        File temp = getActivity().getCacheDir();
        // Fixed name, so each copy from request 1 overwrites the previous file.
        tempPhotoFile = new File(temp.getPath() + "/photo_landscape.jpg");
        // Listeners are attached last, once every view and the preferences are ready for onClick.
        chooseCard.setOnClickListener(this);
        changeCard.setOnClickListener(this);
        applyCard.setOnClickListener(this);
        return view;
    }
}
