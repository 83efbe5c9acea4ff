package th;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.DataResult;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;
import xc.Article;

/**
 * The article lists of a smart flow, from the content server's catalog/v1/articles: one list per
 * query (section=id, similar=article id), kept while the screen lives.
 */
public class ArticlesViewModel extends ViewModel {
    private final Map<String, MutableLiveData<DataResult<List<Article>>>> lists = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The list for key=value, empty until it is loaded. */
    public LiveData<DataResult<List<Article>>> list(String key, String value) {
        // One LiveData per query, keyed "key=value", e.g. "section=12"; made on first ask and kept
        // until the model is cleared.
        MutableLiveData<DataResult<List<Article>>> list = lists.get(key + "=" + value);
        if (list == null) {
            lists.put(key + "=" + value, list = new MutableLiveData<>());
        }
        return list;
    }

    /** Loads (again) the list for key=value; it goes Loading (with what it had), then Success or Error. */
    public LiveData<DataResult<List<Article>>> load(String key, String value) {
        // list() only ever stores MutableLiveData, so this cast holds.
        MutableLiveData<DataResult<List<Article>>> target = (MutableLiveData<DataResult<List<Article>>>) list(key, value);
        // setValue needs the main thread, so load must be called from it; Loading keeps the
        // previous data, null on the first load.
        target.setValue(new DataResult.Loading<>(target.getValue() == null ? null : target.getValue().getData()));
        RestRequest request = new RestRequest(AppServices.getInstance().getServiceManager().getCurrentService(), "catalog/v1/articles");
        request.uriBuilder.appendQueryParameter(key, value);
        // Parsing also runs on the io thread, hence postValue; a second load does not cancel the
        // first, so either reply may land last.
        disposables.add(request.get()
                .map(json -> Arrays.asList(new Gson().fromJson(json, Article[].class)))
                .subscribeOn(Schedulers.io())
                .subscribe(articles -> target.postValue(new DataResult.Success<>(articles)),
                        error -> target.postValue(new DataResult.Error<>(String.valueOf(error.getMessage()), true))));
        return target;
    }

    @Override
    protected void onCleared() {
        // Stops pending requests so none posts to a list after the screen is gone.
        disposables.dispose();
    }
}
