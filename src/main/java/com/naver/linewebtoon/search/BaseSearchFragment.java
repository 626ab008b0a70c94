/*
 * Common frame for one search tab. onCreateView inflates the subclass layout, wires a vertical
 * RecyclerView to the subclass adapter and finds the empty view. The adapter's change and insert
 * notifications then drive the subclass's empty-state check. Subclasses choose the layout, the
 * adapter and the search type, and the pager adapter reads that type to decide which results to
 * push into the tab.
 */
package com.naver.linewebtoon.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;

public abstract class BaseSearchFragment<T extends BaseSearchAdapter>
        extends Fragment {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    View emptyView;
    T adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.result_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter(getActivity());
        // Both kinds of notification the result adapters send, a full change and an appended
        // range, refresh the empty view; other kinds such as removals do not.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // emptyView has to be set before the adapter first notifies, because updateEmptyView uses
        // it.
        emptyView = view.findViewById(R.id.empty);
        return view;
    }

    /**
     * The cast requires the host to be SearchActivity. The call is made for the side effect of
     * getItemPosition, which pushes results into this tab, and its return value is ignored.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A tab whose page is made after the results arrived is handed them as well.
        ((SearchActivity) getActivity()).adapter.getItemPosition(this);
    }

    protected abstract int getLayoutResId();

    protected abstract T createAdapter(Context context);

    protected abstract String getSearchType();

    protected abstract void updateEmptyView();
}
