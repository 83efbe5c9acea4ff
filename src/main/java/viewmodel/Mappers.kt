package viewmodel

import androidx.arch.core.util.Function
import app.core.DataResult
import feed.FeedItems
import jf.HomeViewModel
import model.Publication

/** The feed's publications, once loaded. */
class ItemsMapper(private val viewModel: HomeViewModel) : Function<DataResult<FeedItems>?, List<Publication>?> {
    /**
     * Null while nothing has loaded or the result carries no data.
     */
    override fun apply(input: DataResult<FeedItems>?) = input?.data?.newspapers
}

/** The number of the feed's publications, once loaded. */
class CountMapper(private val viewModel: HomeViewModel) : Function<DataResult<FeedItems>?, Int?> {
    /**
     * Null, not 0, while nothing has loaded.
     */
    override fun apply(input: DataResult<FeedItems>?) = input?.data?.newspapers?.size
}
