/*
 * onCreateView builds the list: an ArrayAdapter over FontLoader.names renders each row with the
 * single-choice layout, then getView sets the matching typeface on it. The checked row is read
 * from the default shared preferences under "keyboard_font", with index 0 when nothing is stored.
 * A click writes the new index through SettingsStore under that same key name. Rows, names and
 * getTypeface cases share one order, so a row's position is the font index throughout.
 */
package app.keyboard.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.keyboard.background.SettingsStore;
import app.keyboard.view.FontLoader;

import com.elrarel.keyboard.R;

/**
 * Fonts tab: lists the fonts FontLoader knows, each in its own typeface. A pick stores its index
 * under "keyboard_font", which the other tabs and the keyboard read.
 */
public class FontTabFragment extends Fragment {
    public ListView fontList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_fonts, container, false);
        fontList = (ListView) root.findViewById(R.id.font_list);
        fontList.setAdapter(new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_list_item_single_choice, FontLoader.names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row's index is the font's index.
                TextView row = (TextView) super.getView(position, convertView, parent);
                // The single-choice row is a CheckedTextView, a TextView subclass, so the cast
                // holds; the typeface is set again each time a row is bound.
                row.setTypeface(FontLoader.getTypeface(getContext(), position));
                return row;
            }
        });
        // The stored font starts checked.
        fontList.setItemChecked(PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getInt("keyboard_font", 0), true);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is stored as is, since rows follow the order of
                // FontLoader.names.
                SettingsStore.getInstance(requireContext()).saveInt("keyboard_font", position);
            }
        });
        return root;
    }
}
