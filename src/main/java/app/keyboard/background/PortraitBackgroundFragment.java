/*
 * Lets the user crop an image as the portrait keyboard background, preview it, and store its path
 * in the default shared preferences. onCreateView shows either the saved image with change and
 * apply buttons, or the choose text. Choose or change starts ImageCropActivity with ORIENTATION 0
 * under request code 2. onActivityResult stores the CROPPED_FILE extra in croppedPath and previews
 * it. Apply writes that path with the shared image flag, clears both theme flags, sets white text
 * and sets an activity result.
 */
package app.keyboard.background;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import androidx.preference.PreferenceManager;

import com.elrarel.keyboard.R;
import com.elrarel.keyboard.activities.ImageCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PortraitBackgroundFragment extends Fragment implements View.OnClickListener {

    /**
     * View with id chooseImagePortrait. It is the choose control that gets the click listener, and
     * it is made visible when nothing is saved.
     */
    public TextView chooseImageText;
    /**
     * Card with id btnApps. This class only hides it when an image is shown and attaches no
     * listener to it.
     */
    public CardView chooseCard;
    public ConstraintLayout applyButtons;
    public ImageView backgroundView;
    public boolean imageEnabled;
    public CardView changeCard;
    public CardView applyCard;
    /**
     * Path that Apply stores. It is set by a returned crop or by the saved path, the only cases
     * that reveal the apply buttons.
     */
    public String croppedPath;
    /**
     * File named photo_portrait.jpg in the cache dir, set in onCreateView. Request 1 copies into
     * it, and Apply reports its path to the host activity.
     */
    public File tempPhotoFile;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String savedPath;
    public TextView applyingText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 copies a picked content URI into tempPhotoFile, and code 2 takes the crop started
        // by openCropper; other codes only reach super.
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
                    Log.e("TAG", "Error while creating temp file", e);
                }
                break;
            case 2:
                // A null intent leaves croppedPath and the preview unchanged.
                if (data != null) {
                    croppedPath = data.getStringExtra("CROPPED_FILE");
                    chooseCard.setVisibility(View.GONE);
                    applyButtons.setVisibility(View.VISIBLE);
                    // The label reads "Apply" until this new crop is stored.
                    applyingText.setText("Apply");
                    // decodeFile yields null for an unreadable path, which leaves the preview
                    // empty.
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
    public void onStop() {
        // same as the superclass implementation
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Both controls open the cropper; a later crop replaces croppedPath.
        switch (v.getId()) {
            case R.id.change:
            case R.id.chooseImagePortrait:
                openCropper();
                break;
            case R.id.apply:
                // commit writes synchronously before the toast and result are set.
                prefsEditor = prefs.edit();
                prefsEditor.putString("background_portrait", croppedPath);
                // The landscape fragment writes this same flag, so either Apply turns image
                // backgrounds on.
                prefsEditor.putBoolean("keyboard_background_imageb", true);
                prefsEditor.putBoolean("keyboard_thame_basic", false);
                prefsEditor.putBoolean("keyboard_theme_other", false);
                prefsEditor.putString("key_text_color", "#FFFFFF");
                prefsEditor.commit();
                Toast.makeText(getActivity(), "Picture set to keyboard successfully", Toast.LENGTH_LONG).show();
                // The result carries tempPhotoFile's path, not croppedPath. The host activity
                // delivers code 2 to its caller only when it finishes.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("PATH_PORTRAIT", tempPhotoFile.getPath());
                getActivity().setResult(2, resultIntent);
                applyingText.setText("Applied");
                break;
        }
    }

    public final void openCropper() {
        Intent intent = new Intent(getActivity(), ImageCropActivity.class);
        // ORIENTATION 0 marks a portrait crop (landscape sends 1). Request code 2 brings the
        // result back to onActivityResult.
        intent.putExtra("ORIENTATION", 0);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_portrait, container, false);
        backgroundView = (ImageView) view.findViewById(R.id.backgroundView);
        chooseImageText = (TextView) view.findViewById(R.id.chooseImagePortrait);
        changeCard = (CardView) view.findViewById(R.id.change);
        applyCard = (CardView) view.findViewById(R.id.apply);
        applyButtons = (ConstraintLayout) view.findViewById(R.id.applybuttons);
        chooseCard = (CardView) view.findViewById(R.id.btnApps);
        applyingText = (TextView) view.findViewById(R.id.apllying);
        // Same default preferences that Apply writes, so a stored path reappears when the view is
        // rebuilt.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        savedPath = prefs.getString("background_portrait", "");
        imageEnabled = prefs.getBoolean("keyboard_background_imageb", false);
        // Both must hold. For example, a flag set by landscape Apply with background_portrait
        // still "" falls to the else branch.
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
            // Only the choose text is shown here; chooseCard keeps its layout visibility.
            chooseImageText.setVisibility(View.VISIBLE);
        }
        File temp = getActivity().getCacheDir();
        // Fixed name, so each copy overwrites the last.
        tempPhotoFile = new File(temp.getPath() + "/photo_portrait.jpg");
        // Attached after every view is found, because onClick switches on these ids.
        chooseImageText.setOnClickListener(this);
        changeCard.setOnClickListener(this);
        applyCard.setOnClickListener(this);
        return view;
    }
}
