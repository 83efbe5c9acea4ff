package app.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import java.util.List;

import app.payment.BaseController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;

/** A page listing, one line each, what a REST call of the current service answers. */
public abstract class RemoteListController extends BaseController {
    protected abstract String path();

    protected abstract List<String> lines(JsonElement reply);

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        ListView list = new ListView(container.getContext());
        list.setBackgroundColor(Color.WHITE);
        subscription.add(new RestRequest(AppServices.getInstance().getServiceManager().getCurrentService(), path()).get()
                .map(this::lines)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lines -> list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, lines)),
                        e -> showErrorAlertDialog(e.getMessage())));
        return list;
    }
}
