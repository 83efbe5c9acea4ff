/*
 * Builds REST calls about issues and hands them to the API client. The access call asks the
 * billing endpoint whether the signed-in account may read a given issue of a service.
 */
package datasource;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import config.UserPreferences;
import db.DbHelper;
import io.reactivex.Single;
import network.ApiClient;

/** Asks the server about issues. */
public class IssuesDataSource {
    public final ApiClient apiClient;
    public final DbHelper database;
    public final boolean online;
    public final UserPreferences userSettings;
    public final Context context;

    public IssuesDataSource(ApiClient apiClient, DbHelper database, boolean online, UserPreferences userSettings, Context context) {
        this.apiClient = apiClient;
        this.database = database;
        this.online = online;
        this.userSettings = userSettings;
        this.context = context;
    }

    /** The server's word on whether the signed-in account owns the issue. */
    public Single<JsonElement> access(String cid, Date issueDate, Service service) {
        RestRequest request = new RestRequest(service, "billing/Access");
        // A new formatter is made on each call because SimpleDateFormat isn't thread-safe.
        // Locale.US keeps the digits ASCII whatever the device's locale, and the day is taken in
        // the device's default time zone.
        request.uriBuilder.appendQueryParameter("cid", cid).appendQueryParameter("issueDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate));
        return apiClient.send(request);
    }
}
