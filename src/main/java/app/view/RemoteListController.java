package app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;
import com.pressreader.lethbridgeherald.R;

import java.util.List;

import app.header.ScrollingTitleController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;

/**
 * A page listing, one line each, what a REST call of the current service answers, under its title
 * in an app bar that the list scrolls away.
 */
public abstract class RemoteListController extends ScrollingTitleController {
    protected RemoteListController() {
        super(null);
    }

    /**
     * A path relative to the current service, requested each time the view is created.
     */
    protected abstract String path();

    /**
     * Runs before the switch to the main thread, so it must not touch views. A throw here ends in
     * the error dialog.
     */
    protected abstract List<String> lines(JsonElement reply);

    protected abstract int title();

    /** The page's layout: its list (R.id.list) and its title (R.id.toolbar_title) in an app bar. */
    protected int layout() {
        return R.layout.list_screen;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(layout(), container, false);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(title());
        // getDimension returns pixels, already scaled for the screen density.
        titleOffsetX = view.getResources().getDimension(R.dimen.collapsed_title_offset);
        ListView list = view.findViewById(R.id.list);
        // Added to subscription with the page's other requests. The list stays empty until the
        // reply arrives, and a failure shows only the error dialog.
        subscription.add(new RestRequest(AppServices.getInstance().getServiceManager().getCurrentService(), path()).get()
                .map(this::lines)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lines -> list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, lines)),
                        e -> showErrorAlertDialog(e.getMessage())));
        return view;
    }
}
