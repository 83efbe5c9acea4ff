/*
 * Requests the radio data for one newspaper issue from a service and turns the reply into a
 * NewspaperRadio. fetchNewspaperRadio builds a request and sends it through the ApiClient. A
 * RadioResponseParser then maps the raw reply; it is given the same issue id, date and service,
 * plus this fetcher.
 */
package app.radio;

import com.evsanor.pressreader.android.core.Service;

import content.NewspaperRadio;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import local.LocalSettings;

import mapping.RadioResponseParser;

import network.ApiClient;

import io.reactivex.Single;

import com.evsanor.pressreader.android.core.net.ServiceRequest;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;


public final class RadioFetcher {
    public final ApiClient radioRepository;
    public final LocalSettings localSettings;
    
    public RadioFetcher(final ApiClient radioRepository, final LocalSettings localSettings) {
        this.radioRepository = radioRepository;
        this.localSettings = localSettings;
    }
    
    public final Single<NewspaperRadio> fetchNewspaperRadio(final String s, final Date date, final Service service) {
        // The request body is an XML fragment holding the issue id and the date as four-digit
        // year, month and day joined by hyphens. The US locale keeps the digits Western whatever
        // the device language. A null service gives the request a null endpoint.
        final ServiceRequest radioRequest = new ServiceRequest((service == null) ? null : service.getEndpoint(), "get-newspaper-radio", String.format("<cid>%s</cid><issueDate>%s</issueDate>", s, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)));
        // The transformer is applied last, so its scheduling wraps the whole chain built before
        // it.
        // Replies are delivered on the main thread.
        return this.radioRepository.send(radioRequest).map(new RadioResponseParser(s, date, this, service)).observeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).compose(RadioObservableTransformer.INSTANCE);
    }
}
