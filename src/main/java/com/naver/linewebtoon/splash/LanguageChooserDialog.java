/*
 * Shows each ContentLanguage in a two-column grid, with the preselected language moved to the
 * front, and lets the user pick one. The pick lives in selectedIndex, a position in the adapter's
 * sorted list. Item clicks update it through itemClickListener, and getCustomArg reports the
 * language at that position. setSelectedLanguage has to be called before createContentView so that
 * the sort can see it.
 */
package com.naver.linewebtoon.splash;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.ButtonDialogFragment;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.widget.TriConsumer;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LanguageChooserDialog extends ButtonDialogFragment {

    private RecyclerView languageList;
    LanguageAdapter adapter;
    ContentLanguage selectedLanguage;
    /**
     * Starts at 0, which after sorting is the preselected language, e.g. TH when the splash screen
     * sets it.
     */
    int selectedIndex = 0;
    /**
     * Takes the third argument as the new selection. Both the old and the new position are passed
     * to adapter.notifyItemChanged.
     */
    TriConsumer<CheckBox> itemClickListener = new TriConsumer<CheckBox>() {
        @Override
        public void accept(CheckBox view, int index, int position) {
            int oldIndex = selectedIndex;
            selectedIndex = position;
            // Rebinding the old item unchecks it and rebinding the new one checks it, because
            // bindLanguage takes the checked state from selectedIndex.
            adapter.notifyItemChanged(oldIndex);
            adapter.notifyItemChanged(selectedIndex);
        }
    };

    @Override
    protected Object getCustomArg() {
        return getCurrentLanguage();
    }

    public void setSelectedLanguage(ContentLanguage selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.language_chooser, null);
        languageList = (RecyclerView)view.findViewById(R.id.language_list);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        languageList.setLayoutManager(gridLayoutManager);

        final List<ContentLanguage> list = Arrays.asList(ContentLanguage.values());
        // the preselected language is sorted to the front
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareLanguages((ContentLanguage)lhs, (ContentLanguage)rhs);
            }

            public int compareLanguages(ContentLanguage lhs, ContentLanguage rhs) {
                // Equal items tie. Otherwise the selected language sorts first and the rest keep
                // enum declaration order, e.g. with TH selected, TH leads and the others follow by
                // ordinal.
                return lhs == rhs ? 0 : lhs == selectedLanguage ? -1 : rhs == selectedLanguage ? 1 : lhs.compareTo(rhs);
            }
        });

        adapter = new LanguageAdapter(this, getActivity(), list);
        languageList.setAdapter(adapter);
        return view;
    }

    protected ContentLanguage getCurrentLanguage() {
        return adapter.languages.get(selectedIndex);
    }
}
