/*
 * Shows a themed preview of the keyboard's 26 letter keys and lets the user set the key text size,
 * either with four preset radios or with a seek bar stepped by up and down buttons. onCreateView
 * binds the views, paints them for the stored theme and wires the listeners. dismiss reloads font,
 * color, size and preset from the default SharedPreferences into the preview, and onResume
 * re-checks the radio whose band holds the current size. The radio listener and onClick both set
 * keyTextSize, push it to the preview through applyTextSize and store it through saveTextSize,
 * while restoringRadio keeps radio checks made in code from changing the size.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.keyboard.background.Dismissable;
import app.keyboard.view.FontLoader;

import androidx.fragment.app.Fragment;

import com.elrarel.keyboard.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class FontSizeTabFragment extends Fragment implements Dismissable, View.OnClickListener {
    /**
     * Theme used when "keyboard_theme" has never been stored. It selects the first branch of the
     * theme switch in onCreateView.
     */
    public static final int DEFAULT_THEME = 0;

    /**
     * Read once in onCreateView from "keyboard_theme"; 0 to 3 pick a color set, and any other
     * value leaves the backgrounds the layout already has.
     */
    public int keyboardTheme;
    public LinearLayout keyboardLayout;
    public LinearLayout topLayout;
    /**
     * One slot per letter key of the preview. Every loop below dereferences all 26 slots, so each
     * must be bound in onCreateView before any of them runs.
     */
    public Button[] keyButtons = new Button[26];
    public TextView sizeLabel;
    public RadioGroup sizeRadioGroup;
    public RadioButton smallRadio;
    public RadioButton mediumRadio;
    public RadioButton largeRadio;
    public RadioButton hugeRadio;
    public Button cstButton;
    public Button symButton;
    public Button switchLanguageButton;
    public ImageView shiftIcon;
    public ImageView deleteIcon;
    public ImageView spaceIcon;
    public ImageView nextIcon;
    public DiscreteSeekBar sizeSeekBar;
    /**
     * Holds Java's default 0 until dismiss loads "keyboard_font", so the first onCreateView
     * applies typeface index 0.
     */
    public int fontIndex;
    /**
     * Size passed to TextView.setTextSize, which reads it as sp. It stays 0 until dismiss, a radio
     * or a seek-bar click sets it, and 0 falls outside every band in updateRadioFromSize.
     */
    public int keyTextSize;
    /**
     * An empty string means the resource color key_text_color_dark; any other value goes to
     * Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
     */
    public String keyTextColor;
    public String textSizeChoice;
    public Typeface keyTypeface;
    /**
     * True while a radio is checked from the stored size or preset, so the group listener keeps
     * the size instead of storing the preset's.
     */
    public boolean restoringRadio;

    /**
     * One editor serves the fragment's whole life; each put is followed by commit, which writes
     * synchronously on the calling thread.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * keyButtons must be filled before the theme switch and applyTypeface, since both touch all 26
     * slots.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_font_size, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        prefsEditor = prefs.edit();
        // Only this read of the theme is made, so a theme change takes effect when the view is
        // next created.
        keyboardTheme = prefs.getInt("keyboard_theme", DEFAULT_THEME);
        sizeLabel = (TextView) root.findViewById(R.id.key_text_size);
        sizeRadioGroup = (RadioGroup) root.findViewById(R.id.text_size_radio_group);
        smallRadio = (RadioButton) root.findViewById(R.id.small);
        mediumRadio = (RadioButton) root.findViewById(R.id.medium);
        largeRadio = (RadioButton) root.findViewById(R.id.large);
        hugeRadio = (RadioButton) root.findViewById(R.id.huge);
        cstButton = (Button) root.findViewById(R.id.cST);
        shiftIcon = (ImageView) root.findViewById(R.id.shift);
        deleteIcon = (ImageView) root.findViewById(R.id.delete);
        symButton = (Button) root.findViewById(R.id.sym);
        switchLanguageButton = (Button) root.findViewById(R.id.switchLng);
        spaceIcon = (ImageView) root.findViewById(R.id.space);
        nextIcon = (ImageView) root.findViewById(R.id.next);
        keyboardLayout = (LinearLayout) root.findViewById(R.id.kb_view);
        topLayout = (LinearLayout) root.findViewById(R.id.top_view);

        sizeSeekBar = (DiscreteSeekBar) root.findViewById(R.id.discrete_seekbar);

        // Set up seek bar
        sizeSeekBar.setNumericTransformer(new DiscreteSeekBar.f_2() {
            @Override
            public int a(int value) {
                return value;
            }
        });

        sizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.g_2() {});

        keyButtons[0] = (Button) root.findViewById(R.id.xP);
        keyButtons[1] = (Button) root.findViewById(R.id.xH);
        keyButtons[2] = (Button) root.findViewById(R.id.xY);
        keyButtons[3] = (Button) root.findViewById(R.id.Xha);
        keyButtons[4] = (Button) root.findViewById(R.id.xYY);
        keyButtons[5] = (Button) root.findViewById(R.id.xT);
        keyButtons[6] = (Button) root.findViewById(R.id.xR);
        keyButtons[7] = (Button) root.findViewById(R.id.xE);
        keyButtons[8] = (Button) root.findViewById(R.id.xW);
        keyButtons[9] = (Button) root.findViewById(R.id.xQ);
        keyButtons[10] = (Button) root.findViewById(R.id.x1L);
        keyButtons[11] = (Button) root.findViewById(R.id.x1K);
        keyButtons[12] = (Button) root.findViewById(R.id.x1J);
        keyButtons[13] = (Button) root.findViewById(R.id.x1H);
        keyButtons[14] = (Button) root.findViewById(R.id.x1G);
        keyButtons[15] = (Button) root.findViewById(R.id.x1F);
        keyButtons[16] = (Button) root.findViewById(R.id.x1D);
        keyButtons[17] = (Button) root.findViewById(R.id.x1S);
        keyButtons[18] = (Button) root.findViewById(R.id.x1A);
        keyButtons[19] = (Button) root.findViewById(R.id.X2lm);
        keyButtons[20] = (Button) root.findViewById(R.id.x2n);
        keyButtons[21] = (Button) root.findViewById(R.id.x2B);
        keyButtons[22] = (Button) root.findViewById(R.id.x2T);
        keyButtons[23] = (Button) root.findViewById(R.id.x2CH);
        keyButtons[24] = (Button) root.findViewById(R.id.x2SH);
        keyButtons[25] = (Button) root.findViewById(R.id.x2Z);

        // Each theme gives the letter keys its light key drawable and shift, delete, sym,
        // language, cst and next its dark one; the space key gets a space drawable plus an icon,
        // dark for theme 0 and light for themes 1 to 3.
        switch (keyboardTheme) {
            case 0:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_light);
                }
                keyboardLayout.setBackgroundResource(R.color.keyboard_background_holo_dark);
                topLayout.setBackgroundResource(R.color.candidate_background_holo);
                shiftIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                deleteIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                symButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                switchLanguageButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                spaceIcon.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_holo_light);
                spaceIcon.setImageResource(R.drawable.sym_keyboard_space_holo_dark);
                cstButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                nextIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_holo_dark);
                break;
            case 1:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_light);
                }
                keyboardLayout.setBackgroundResource(R.color.keyboard_background_red);
                topLayout.setBackgroundResource(R.color.candidate_background_red);
                shiftIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                deleteIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                symButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                switchLanguageButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                spaceIcon.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_red_light);
                spaceIcon.setImageResource(R.drawable.sym_keyboard_space_holo_light);
                cstButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                nextIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_red_dark);
                break;
            case 2:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_light);
                }
                keyboardLayout.setBackgroundResource(R.color.keyboard_background_blue);
                topLayout.setBackgroundResource(R.color.candidate_background_blue);
                shiftIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                deleteIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                symButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                switchLanguageButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                spaceIcon.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_blue_light);
                spaceIcon.setImageResource(R.drawable.sym_keyboard_space_holo_light);
                cstButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                nextIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_blue_dark);
                break;
            case 3:
                for (int i = 0; i < keyButtons.length; i++) {
                    keyButtons[i].setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_light);
                }
                keyboardLayout.setBackgroundResource(R.color.keyboard_background_hex);
                topLayout.setBackgroundResource(R.color.candidate_background_hex);
                shiftIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                deleteIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                symButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                switchLanguageButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                spaceIcon.setBackgroundResource(R.drawable.btn_keyboard_key_space_normal_hex_light);
                spaceIcon.setImageResource(R.drawable.sym_keyboard_space_holo_light);
                cstButton.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                nextIcon.setBackgroundResource(R.drawable.btn_keyboard_key_normal_hex_dark);
                break;
        }

        // Runs after theming, since it only changes the typeface and not the backgrounds.
        applyTypeface(getActivity(), fontIndex);

        // Both arrows share onClick, which tells them apart by view id.
        root.findViewById(R.id.seek_bar_down).setOnClickListener(this);
        root.findViewById(R.id.seek_bar_up).setOnClickListener(this);

        sizeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Set by updateRadioFromSize and dismiss while they check a radio, so the shown
                // size and the stored preset are left as they are.
                if (restoringRadio) {
                    return;
                }

                // If checkedId matches none of the four ids, such as -1 when the group is cleared,
                // keyTextSize keeps its value and null is stored, which SharedPreferences treats
                // as removing the key, so dismiss later reads "medium".
                String size = null;
                switch(checkedId) {
                    case R.id.small:
                        keyTextSize = 10;
                        size = "small";
                        break;
                    case R.id.medium:
                        keyTextSize = 15;
                        size = "medium";
                        break;
                    case R.id.large:
                        keyTextSize = 18;
                        size = "large";
                        break;
                    case R.id.huge:
                        keyTextSize = 20;
                        size = "huge";
                        break;
                }

                // The preset string is committed first, then applyTextSize moves the preview,
                // label and seek bar, then saveTextSize commits the int size.
                prefsEditor.putString("key_text_size_radio", size);
                prefsEditor.commit();
                applyTextSize();
                saveTextSize();
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the radio with a size the seek bar may have changed; on a fresh fragment
        // keyTextSize is 0, so nothing is checked.
        updateRadioFromSize();
    }

    /**
     * Maps keyTextSize to a preset band: [10,12) small, [12,15) medium, [15,18) large, [18,20]
     * huge. For example, 16 checks large. A size below 10, or above 20, returns without
     * touching the radios.
     */
    public void updateRadioFromSize() {
        // This starting value is never used, since every path either picks a band or returns.
        RadioButton toCheck = smallRadio;

        if ((keyTextSize >= 10) && (keyTextSize < 12)) {
            toCheck = smallRadio;
        }
        else if ((keyTextSize >= 12) && (keyTextSize < 15)) {
            toCheck = mediumRadio;
        }
        else if ((keyTextSize >= 15) && (keyTextSize < 18)) {
            toCheck = largeRadio;
        }
        else if ((keyTextSize >= 18) && (keyTextSize <= 20)) {
            toCheck = hugeRadio;
        } else {
            return;
        }

        // The check only shows the band; the group listener keeps keyTextSize, so 16 stays 16.
        restoringRadio = true;
        toCheck.setChecked(true);
        restoringRadio = false;
    }

    /**
     * Reloads all four settings with defaults font 0, color "", size 15 and preset "medium", then
     * repaints the preview. It needs onCreateView to have run, because prefs and every view are
     * bound there.
     */
    @Override
    public void dismiss() {
        fontIndex = prefs.getInt("keyboard_font", 0);
        keyTextColor = prefs.getString("key_text_color", "");
        keyTextSize = prefs.getInt("keyboard_key_text_size", 15);
        textSizeChoice = prefs.getString("key_text_size_radio", "medium");

        applyTypeface(getActivity(), fontIndex);

        for (int i = 0; i < keyButtons.length; i++) {
            // The color is tested for each button, so all 26 get the same result.
            if (keyTextColor.equals("")) {
                int color = getResources().getColor(R.color.key_text_color_dark);
                keyButtons[i].setTextColor(color);
            } else {
                keyButtons[i].setTextColor(Color.parseColor(keyTextColor));
            }
        }

        // Applies the stored size, then checks the stored preset without the group listener
        // replacing that size with the preset's value.
        applyTextSize();

        // A stored choice other than the four names or "" checks nothing, and the radio checked
        // before stays checked.
        restoringRadio = true;
        if (textSizeChoice.equals("small")) {
            smallRadio.setChecked(true);
        } else if (textSizeChoice.equals("medium") || textSizeChoice.equals("")) {
            mediumRadio.setChecked(true);
        } else if (textSizeChoice.equals("large")) {
            largeRadio.setChecked(true);
        } else if (textSizeChoice.equals("huge")) {
            hugeRadio.setChecked(true);
        }
        restoringRadio = false;
    }

    /**
     * Writes only the int size; the preset string is written by the radio listener alone, so after
     * seek-bar clicks the two stored values can disagree.
     */
    public void saveTextSize() {
        prefsEditor.putInt("keyboard_key_text_size", keyTextSize);
        prefsEditor.commit();
    }

    /**
     * Only the 26 letter keys get the typeface; sym, language, cst and the icons keep their own.
     */
    public final void applyTypeface(Context context, int fontIndex) {
        keyTypeface = FontLoader.getTypeface(context, fontIndex);
        for (int i = 0; i < keyButtons.length; i++) {
            keyButtons[i].setTypeface(keyTypeface);
        }
    }

    /**
     * Letter keys and cstButton get the size, while sym and the language button keep theirs; the
     * label and the seek bar are set to the same number so all three agree.
     */
    public final void applyTextSize() {
        for (int i = 0; i < keyButtons.length; i++) {
            keyButtons[i].setTextSize(keyTextSize);
        }

        cstButton.setTextSize(keyTextSize);

        sizeLabel.setText("" + keyTextSize);
        sizeSeekBar.setProgress(keyTextSize);
    }


    /**
     * For example, with progress 15, tapping up sets 16, keyTextSize becomes 16, the label shows
     * "16" and 16 is stored; the radios change only when onResume next runs updateRadioFromSize,
     * which checks large.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.seek_bar_up:
                sizeSeekBar.setProgress(sizeSeekBar.getProgress() + 1);
                break;
            case R.id.seek_bar_down:
                sizeSeekBar.setProgress(sizeSeekBar.getProgress() - 1);
                break;
        }

        // The size is read back from the bar instead of being computed here, so it matches
        // whatever value the bar holds after the step; any other clicked view simply reapplies and
        // saves the current progress.
        keyTextSize = sizeSeekBar.getProgress();
        sizeLabel.setText("" + keyTextSize);
        applyTextSize();
        saveTextSize();
    }

    /**
     * Only delegates to the superclass; nothing is set up here.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * Only delegates to the superclass; nothing is saved or released here.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

}
