package app.radio;

import com.evsanor.pressreader.android.core.Service;

import content.NewspaperRadio;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import local.LocalSettings;

import mapping.RadioResponseParser;

import network.ApiClient;

import reactive.SingleTask;

import requests.ServiceRequest;

import schedulers.SchedulerPool;

import util.ThreadSchedulers;

public final class RadioFetcher {
    public final ApiClient radioRepository;
    public final LocalSettings localSettings;
    
    public RadioFetcher(final ApiClient radioRepository, final LocalSettings localSettings) {
        this.radioRepository = radioRepository;
        this.localSettings = localSettings;
    }
    
    /**
     * Builds the get-newspaper-radio request for one issue, keyed by cid and issue date, and
     * parses the reply into a NewspaperRadio.
     */
    public final SingleTask<NewspaperRadio> fetchNewspaperRadio(final String s, final Date date, final Service service) {
        // The date is always sent as yyyy-MM-dd with Locale.US, so the digits stay ASCII on any
        // device locale, e.g. 2024-03-05. A null service sends no summary.
        final ServiceRequest radioRequest = new ServiceRequest((service == null) ? null : service.toSummary(), "get-newspaper-radio", com.facebook.a_2.a(new Object[] { s, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) }, 2, "<cid>%s</cid><issueDate>%s</issueDate>", "java.lang.String.format(format, *args)"), false, false, 24);
        // The transformer is applied last, so its scheduling wraps the whole chain built before
        // it.
        return ApiClient.send(this.radioRepository, radioRequest, null, 0L, 6).map(new RadioResponseParser(s, date, this, service)).observeOn(SchedulerPool.computation).scheduleOn(ThreadSchedulers.DELIVERY).compose(RadioObservableTransformer.INSTANCE);
    }
}
