/*
 * Supplies the rows of the sliding menu from a filtered list of MenuTab values and reads selection
 * and notice state directly from the owning MainMenuFragment. The list is built in the constructor
 * and again on each reloadMenuItems call. Callers must then notify the adapter so the ListView
 * rereads getCount and getItem.
 */
package com.naver.linewebtoon.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.type.MenuTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 슬라이딩 메뉴를 위한 Adapter
 */
public class MenuAdapter extends BaseAdapter {
    final MainMenuFragment fragment;
    List<MenuTab> menuItems;

    public MenuAdapter(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
        reloadMenuItems();
    }

    public void reloadMenuItems() {
        // A fresh list replaces the old one, so repeated reloads never pile up duplicates.
        menuItems = new ArrayList<MenuTab>();
        boolean challengeAvailable = AppPreferences.getInstance()
                .getContentLanguage().isAvailable();

        for (MenuTab tab : MenuTab.values()) {
            // Keeps MenuTab declaration order and drops only CHALLENGE_LEAGUE, and only when the
            // content language's isAvailable() is false.
            if (challengeAvailable || tab != MenuTab.CHALLENGE_LEAGUE) {
                menuItems.add(tab);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        // Rows are recycled: a new view is inflated only when none is offered, and its holder is
        // stored as the tag for later reuse.
        if (convertView == null) {
            holder = new MenuViewHolder(this);
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.list_item_sliding_menu, parent, false);

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.menu_title);
            holder.newBadge = (ImageView) convertView
                    .findViewById(R.id.menu_new);
            convertView.setTag(holder);

        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        MenuTab item = (MenuTab) getItem(position);
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                item.getIconResId(), 0, 0, 0);
        holder.titleView.setText(item.getTitleResId());

        // Icon, text, selection and badge are set on every call, because a recycled row still
        // carries the state of the tab it showed before.
        holder.titleView.setSelected(item == fragment.selectedMenu);

        int newVisibility = View.GONE;
        if (fragment.hasNewNotice && item == MenuTab.SETTING) {
            newVisibility = View.VISIBLE;
        }

        holder.newBadge.setVisibility(newVisibility);
        return convertView;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

}
