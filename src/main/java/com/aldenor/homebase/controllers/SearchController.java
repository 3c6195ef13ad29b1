package com.aldenor.homebase.controllers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;

import java.net.URLEncoder;

import com.aldenor.homebase.imaging.ServiceUrls;
import com.aldenor.homebase.cache.TrendsCache;
import com.aldenor.homebase.util.SuggestionFetcher;
import com.aldenor.homebase.util.SuggestionListener;

/**
 * Search screen built around a SearchView, which needs Honeycomb or later.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SearchController extends BaseActivityController implements SearchView.OnQueryTextListener,
        SearchView.OnSuggestionListener, SuggestionListener {

    private RelativeLayout root;
    private SearchView searchView;
    private SuggestionFetcher suggestionLoader;

    /**
     * Suggestion rows show SUGGEST_COLUMN_TEXT_1. The adapter starts with no cursor.
     */
    private SearchView createSearchView(Context context) {
        SearchView searchView = new SearchView(context);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        searchView.setLayoutParams(layoutParams);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(this);
        searchView.setSuggestionsAdapter(new SimpleCursorAdapter(getActivity(),
                android.R.layout.simple_list_item_1, null, new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1},
                new int[]{android.R.id.text1}, 0));
        searchView.setOnSuggestionListener(this);
        // Looks up the platform's inner text field by name. If it is absent or not an
        // AutoCompleteTextView, the threshold is left unchanged.
        int autoCompleteTextViewID = context.getResources().getIdentifier
                ("android:id/search_src_text", null, null);
        View autoCompleteTextView = searchView.findViewById(autoCompleteTextViewID);
        if (autoCompleteTextView instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) autoCompleteTextView).setThreshold(0);
        }
        return searchView;
    }

    /**
     * An empty query shows the cached trends. Any other text goes to SuggestionFetcher, which
     * reports through the two callbacks below.
     */
    private void updateSuggestions(Context context, String query) {
        if (query.length() == 0) {
            searchView.getSuggestionsAdapter().changeCursor(TrendsCache.getCursor(context));
        }
        else {
            suggestionLoader.fetchSuggestions(query);
        }
    }

    /**
     * These cursor swaps and onSuggestionClick share the controller's lock, so they cannot
     * interleave on the adapter.
     */
    @Override
    public synchronized void onSuggestionsUnavailable(String text) {
        // A null cursor empties the suggestion list.
        searchView.getSuggestionsAdapter().changeCursor(null);
    }

    @Override
    public synchronized void onSuggestionsReceived(String text, Cursor cursor) {
        searchView.getSuggestionsAdapter().changeCursor(cursor);
    }

    @Override
    public View getContentRoot() {
        return root;
    }

    @Override
    public void onBackPressed() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Activity activity, Bundle state) {
        super.onCreate(activity, state);
        // Theme and window feature must come before setContentView; requesting a feature after
        // content is added throws.
        activity.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // No window animations, to match the zero transition used on back.
        activity.getWindow().setWindowAnimations(0);
        root = new RelativeLayout(activity);
        root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        searchView = createSearchView(activity);
        root.addView(searchView);
        activity.setContentView(root);
        suggestionLoader = new SuggestionFetcher(this);
        // Fills the list with trends before the user types.
        updateSuggestions(activity, "");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        updateSuggestions(getActivity(), query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // URLEncoder turns spaces into '+', so "new york" becomes "new+york".
        String encoded = null;
        try {
            encoded = URLEncoder.encode(query, "UTF-8");
        } catch (Throwable e) {
            Log.w("HomeBaseSDK", e.getClass().getSimpleName() + " while encoding : " + e.getMessage());
            // Returning true consumes the submit even though nothing opens.
            return true;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.getSearchUrl(getActivity(), encoded)));
        getActivity().startActivity(intent);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public synchronized boolean onSuggestionClick(int position) {
        // CursorAdapter returns its own cursor moved to this position.
        Cursor cursor = (Cursor) searchView.getSuggestionsAdapter().getItem(position);
        String query = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
        return onQueryTextSubmit(query);
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning false lets SearchView handle the selection itself.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Resets the current query without submitting, which reruns onQueryTextChange and
        // refreshes the suggestions.
        if (hasFocus && searchView.getQuery() != null) {
            searchView.setQuery(searchView.getQuery(), false);
        }
    }
}
