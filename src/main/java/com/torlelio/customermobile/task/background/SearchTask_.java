/*
 * Creates a SearchTask for a context and fills its searchService and context fields via init_.
 * rebind swaps the context and repeats the same lookup, so both fields follow the new context.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.service.http.SearchService_;

public final class SearchTask_
        extends SearchTask {

    private Context context_;

    private SearchTask_(Context context) {
        context_ = context;
        init_();
    }

    public static SearchTask_ getInstance_(Context context) {
        return new SearchTask_(context);
    }

    private void init_() {
        searchService = SearchService_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
