/*
 * Adapts HomeViewModel.pages to androidx's Function, so a switchMap can turn each feed result into
 * a new LiveData of home pages.
 */
package jf;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;

import app.core.DataResult;
import feed.FeedItems;

/** Turns the feed into the home's pages. */
public final class SwitchMapper<T> implements Function<DataResult<FeedItems>, LiveData<List<Collection>>> {
    private final HomeViewModel viewModel;

    public SwitchMapper(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public LiveData<List<Collection>> apply(DataResult<FeedItems> input) {
        // A null input, or one without data, gives back a LiveData that never receives a value.
        return viewModel.pages(input);
    }
}
