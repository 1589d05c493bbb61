/*
 * Shows a sample keyboard that previews the text colour, size and font saved in the default
 * SharedPreferences, with a gradient colour picker above it. onCreate opens the preferences.
 * onCreateView inflates tab_font_color, binds the key views into fields, paints key and panel
 * backgrounds for the saved keyboard_theme and starts the picker at the saved colour. dismiss
 * rereads key_text_color, keyboard_font and keyboard_key_text_size and restyles the 26 letter keys
 * from those values. Because dismiss and applyTextColor use the view fields, they need
 * onCreateView to have run first, and every step needs the prefs from onCreate.
 */
package app.keyboard.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.keyboard.background.Dismissable;
import app.keyboard.view.FontLoader;

import com.elrarel.keyboard.R;
import com.elrarel.keyboard.ColorPicker.GradientView;

public class FontColorFragment extends Fragment implements Dismissable {

    public SharedPreferences prefs;

    /**
     * Hue picker whose selection starts at the saved key_text_color.
     */
    public GradientView topGradientView;

    /**
     * Brightness view linked to topGradientView in onCreateView.
     */
    public GradientView bottomGradientView;

    public SharedPreferences.Editor prefsEditor;

    /**
     * Raw key_text_color preference: "" when none is saved, otherwise a string Color.parseColor
     * must accept, such as "#FF0000".
     */
    public String keyTextColor;

    public String defaultTextColor = "#000000";

    public Button cstButton;

    /**
     * Saved theme index; onCreateView styles only 0 to 4, and any other value keeps the
     * backgrounds from the layout.
     */
    public int keyboardTheme;

    public Button symButton;

    public ImageView shiftImage;

    public ImageView deleteImage;

    public Button switchLangButton;

    public ImageView spaceImage;

    public ImageView nextImage;

    /**
     * Holds the 26 letter keys. Every slot is filled in onCreateView, and every loop walks all 26.
     * If the layout lacks one of these ids, findViewById returns null and the loops throw.
     */
    public Button[] keyButtons = new Button[26];

    public LinearLayout topView, keyboardView;

    /**
     * Font index read from keyboard_font and passed to FontLoader.getTypeface; 0 when unset.
     */
    public int keyboardFont;

    /**
     * Key text size from keyboard_key_text_size, 20 when unset; Button.setTextSize treats it as
     * scaled pixels.
     */
    public int keyTextSize;

    public Typeface typeface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs and prefsEditor are only created here. onCreateView and dismiss read prefs, so
        // they depend on onCreate having run first.
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        prefsEditor = prefs.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container;
        // attaching here too would give the view a parent before the host adds it.
        View view = inflater.inflate(R.layout.tab_font_color, container, false);

        // The empty default marks an unsaved colour and later selects the picker's fallback
        // colour; theme 0 is used when none is stored.
        keyTextColor = prefs.getString("key_text_color", "");
        keyboardTheme = prefs.getInt("keyboard_theme", 0);

        // Each cast assumes the view type declared in tab_font_color; an id of another type throws
        // ClassCastException here.
        cstButton = (Button) view.findViewById(R.id.cST);
        shiftImage = (ImageView) view.findViewById(R.id.shift);
        deleteImage = (ImageView) view.findViewById(R.id.delete);
        symButton = (Button) view.findViewById(R.id.sym);
        switchLangButton = (Button) view.findViewById(R.id.switchLng);
        spaceImage = (ImageView) view.findViewById(R.id.space);
        topView = (LinearLayout) view.findViewById(R.id.top_view);
        topGradientView = (GradientView) view.findViewById(R.id.top);
        // The index order only fixes positions in keyButtons; every loop styles all 26 keys alike,
        // so reordering these lines changes nothing visible.
        keyButtons[0] = (Button) view.findViewById(R.id.xP);
        keyButtons[1] = (Button) view.findViewById(R.id.xH);
        keyButtons[2] = (Button) view.findViewById(R.id.xY);
        keyButtons[3] = (Button) view.findViewById(R.id.Xha);
        keyButtons[4] = (Button) view.findViewById(R.id.xYY);
        keyButtons[5] = (Button) view.findViewById(R.id.xT);
        keyButtons[6] = (Button) view.findViewById(R.id.xR);
        keyButtons[7] = (Button) view.findViewById(R.id.xE);
        keyButtons[8] = (Button) view.findViewById(R.id.xW);
        keyButtons[9] = (Button) view.findViewById(R.id.xQ);
        keyButtons[10] = (Button) view.findViewById(R.id.x1L);
        keyButtons[11] = (Button) view.findViewById(R.id.x1K);
        keyButtons[12] = (Button) view.findViewById(R.id.x1J);
        keyButtons[13] = (Button) view.findViewById(R.id.x1H);
        keyButtons[14] = (Button) view.findViewById(R.id.x1G);
        keyButtons[15] = (Button) view.findViewById(R.id.x1F);
        keyButtons[16] = (Button) view.findViewById(R.id.x1D);
        keyButtons[17] = (Button) view.findViewById(R.id.x1S);
        keyButtons[18] = (Button) view.findViewById(R.id.x1A);
        keyButtons[19] = (Button) view.findViewById(R.id.X2lm);
        keyButtons[20] = (Button) view.findViewById(R.id.x2n);
        keyButtons[21] = (Button) view.findViewById(R.id.x2B);
        keyButtons[22] = (Button) view.findViewById(R.id.x2T);
        keyButtons[23] = (Button) view.findViewById(R.id.x2CH);
        keyButtons[24] = (Button) view.findViewById(R.id.x2SH);
        keyButtons[25] = (Button) view.findViewById(R.id.x2Z);
        nextImage = (ImageView) view.findViewById(R.id.next);
        keyboardView = (LinearLayout) view.findViewById(R.id.kb_view);

        // Each case sets backgrounds for the same views: letter keys get the theme's light key
        // drawable, while shift, delete, sym, language, cST and next get its dark key drawable,
        // and the two panels get its colours. A theme of 5, for example, matches no case and
        // leaves all of them as inflated.
        switch (keyboardTheme) {
            case 0:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_light);
                }
                keyboardView.setBackgroundResource(R.color.keyboard_background_holo_dark);
                topView.setBackgroundResource(R.color.candidate_background_holo);

                shiftImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                deleteImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                symButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                switchLangButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                spaceImage.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_holo_light);
                // Only theme 0 uses the holo_dark space icon; themes 1 to 4 use holo_light.
                spaceImage.setImageResource(R.drawable.sym_keyboard_space_holo_dark);

                cstButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                nextImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                break;
            case 1:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_light);
                }
                keyboardView.setBackgroundResource(R.color.keyboard_background_red);
                topView.setBackgroundResource(R.color.candidate_background_red);

                shiftImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                deleteImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                symButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                switchLangButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                spaceImage.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_red_light);
                spaceImage.setImageResource(R.drawable.sym_keyboard_space_holo_light);

                cstButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                nextImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                break;
            case 2:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_light);
                }
                keyboardView.setBackgroundResource(R.color.keyboard_background_blue);
                topView.setBackgroundResource(R.color.candidate_background_blue);

                shiftImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                deleteImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                symButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                switchLangButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                spaceImage.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_blue_light);
                spaceImage.setImageResource(R.drawable.sym_keyboard_space_holo_light);

                cstButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                nextImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                break;
            case 3:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_light);
                }
                keyboardView.setBackgroundResource(R.color.keyboard_background_hex);
                topView.setBackgroundResource(R.color.candidate_background_hex);

                shiftImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                deleteImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                symButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                switchLangButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                spaceImage.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_hex_light);
                spaceImage.setImageResource(R.drawable.sym_keyboard_space_holo_light);

                cstButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                nextImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                break;
            // Theme 4 applies exactly the same resources as theme 3.
            case 4:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_light);
                }
                keyboardView.setBackgroundResource(R.color.keyboard_background_hex);
                topView.setBackgroundResource(R.color.candidate_background_hex);

                shiftImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                deleteImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                symButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                switchLangButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                spaceImage.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_hex_light);
                spaceImage.setImageResource(R.drawable.sym_keyboard_space_holo_light);

                cstButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                nextImage.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                break;
        }

        // Handler to switch color in brightness view.


        bottomGradientView = (GradientView)view.findViewById(R.id.bottom);

        // Must run after bottomGradientView is assigned on the line above, or null would be passed
        // to the top picker.
        topGradientView.setBrightnessGradientView(bottomGradientView);
        // The anonymous listener overrides no methods, so it adds no behaviour beyond what
        // GradientView.ColorChangedListener itself defines.
        bottomGradientView.setOnColorChangedListener(new GradientView.ColorChangedListener() {
        });

        // The picker starts at the saved colour, or at key_text_color_dark when none is saved.
        if (keyTextColor.equals("")) {

            // getResources needs the fragment to be attached, which holds during onCreateView.
            topGradientView.setColor(getResources().getColor(R.color.key_text_color_dark));


        }
        else {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; a malformed saved
            // value like "#12" throws IllegalArgumentException and the view is never returned.
            topGradientView.setColor(Color.parseColor(keyTextColor));
        }

        return view;
    }


    @Override
    public void dismiss() {
        // Values are reread from preferences on each call rather than taken from onCreateView, so
        // changes saved since then show up; defaults are size 20 and font 0.
        keyTextSize = prefs.getInt("keyboard_key_text_size", 20);
        keyboardFont = prefs.getInt("keyboard_font", 0);
        keyTextColor = prefs.getString("key_text_color", "");

        // cstButton is resized inside the loop, 26 times with the same value, so it always matches
        // the letter keys.
        for (int i = 0; i < keyButtons.length; i++) {
            keyButtons[i].setTextSize(keyTextSize);
            cstButton.setTextSize(keyTextSize);
        }

        // getActivity returns null once the fragment is detached, so this call depends on dismiss
        // running while the fragment is attached.
        typeface = FontLoader.getTypeface(getActivity(), keyboardFont);
        for (int i = 0; i < keyButtons.length; i++) {
            keyButtons[i].setTypeface(typeface);
        }

        // The field is passed as the argument, so the empty check in applyTextColor and the parsed
        // colour come from the same value.
        applyTextColor(keyTextColor);
    }

    /**
     * Sets the text colour of the 26 letter keys only. The empty check reads the keyTextColor
     * field while parsing uses the argument, so a caller must keep them equal; with field "" every
     * key turns black, and with "#3366FF" each key gets that colour. Black here differs from the
     * key_text_color_dark fallback the picker starts at.
     */
    public final void applyTextColor(String color) {
        for (int i = 0; i < keyButtons.length; i++) {
            if (keyTextColor.equals("")) {
                keyButtons[i].setTextColor(Color.BLACK);
            }
            else {
                keyButtons[i].setTextColor(Color.parseColor(color));
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
