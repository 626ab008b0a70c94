/*
 * Shows the favorites of the signed-in user, loaded from the server through FavoriteTitleAdapter.
 * A login layer covers the list when no session exists, and each resume reloads favorites while
 * logged in. Deletion sends either a remove-all request or a request naming the chosen titles.
 * Each success callback reloads the list.
 */
package com.naver.linewebtoon.my;

import android.os.Bundle;
import android.view.View;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.NeoIdSessionHelper;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.my.favorite.FavoriteListRequest;
import com.naver.linewebtoon.my.favorite.FavoriteRemoveRequest;
import com.naver.linewebtoon.my.model.FavoriteTitle;

import java.util.List;

public class FavoriteListFragment extends EditableListFragment<FavoriteTitle, FavoriteTitleAdapter> {

    private View requireLoginLayer;

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so returning from the login screen hides the layer and loads
        // favorites.
        requireLoginLayer.setVisibility(NeoIdSessionHelper.isNeoIdLoggedIn() ? View.GONE
            : View.VISIBLE);
        if (NeoIdSessionHelper.isNeoIdLoggedIn()) {
            loadFavorites();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gives this list's edit-mode click events the "myf" prefix.
        setTrackingPrefix("myf");
        requireLoginLayer = getView().findViewById(R.id.require_login_layer);
        requireLoginLayer.setVisibility(NeoIdSessionHelper.isNeoIdLoggedIn() ? View.GONE
            : View.VISIBLE);
        // This touch listener returns false and consumes no touches.
        requireLoginLayer.setOnTouchListener(new LoginLayerTouchListener(this));
        getListView().setOnItemClickListener(new FavoriteItemClickListener(this));
        getView().findViewById(R.id.login).setOnClickListener(new LoginButtonListener(this));
    }

    /**
     * Runs asynchronously: results reach showFavorites through FavoriteListResponseListener, and
     * errors are dropped.
     */
    final void loadFavorites() {
        FavoriteListRequest request =
            new FavoriteListRequest(new FavoriteListResponseListener(this),
                new FavoriteListErrorListener(this)
            );
        RequestManager.getInstance().add(request);
    }

    void showFavorites(FavoriteTitle.ResultWrapper result) {
        // A response can arrive after the fragment is detached, when no activity is left to build
        // an adapter with.
        if (!isAdded()) {
            return;
        }

        if (result == null) {
            return;
        }

        if (result.getTitleList() == null
            || result.getTitleList().getTitles() == null) {
            return;
        }

        List<FavoriteTitle> favorites = result.getTitleList().getTitles();
        // The first result creates the adapter; later results replace its titles and notify.
        if (getListAdapter() == null) {
            setListAdapter(new FavoriteTitleAdapter(this, getActivity(), favorites));
        } else {
            FavoriteTitleAdapter adapter = (FavoriteTitleAdapter) getListAdapter();
            adapter.setTitles(favorites);
            adapter.notifyDataSetChanged();
        }
        // Rebuilds the options menu so the edit item's enabled state follows the new row count.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    protected void deleteItems(List<FavoriteTitle> titles) {
        // Example: with 4 favorites and all 4 checked, one remove-all request is sent; with 2 of 4
        // checked, one request naming those 2 is sent.
        if (titles.size() == getListAdapter().getCount()) {
            removeAllTitles();
        } else {
            removeTitles(titles);
        }

        // Resets the status text as soon as the request is queued, without waiting for the server.
        updateTitle(0);
    }

    private void removeTitles(List<FavoriteTitle> titles) {
        FavoriteRemoveRequest request =
            new FavoriteRemoveRequest(new UnfavoriteResponseListener(this));
        for (FavoriteTitle title : titles) {
            request.addTitle(title);
        }
        RequestManager.getInstance().add(request);
    }

    private void removeAllTitles() {
        ApiRequest<Boolean> request =
            new ApiRequest<Boolean>(
                ApiUrls.getUrl(R.id.api_favorite_remove_all), Boolean.class,
                new RemoveAllResponseListener(this));
        RequestManager.getInstance().add(request);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.empty_favorites);
    }
}
