/*
 * Bundles many unrelated background jobs into one Callable so each can be handed to an executor or
 * an Rx source as a single object. Each constructor fixes a kind code and stores a receiver in
 * target and an input in argument; call() switches on that code, casts both fields back to the
 * types that constructor took, and runs the job. The task holds no state beyond these three final
 * fields, so its result depends only on what was passed in. Many branches block on network or file
 * I/O before returning, and the result comes back as a plain Object whose type varies with the
 * kind.
 */
package app.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import com.appboy.Appboy;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.ClientInfo;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.ServiceErrors;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.registration.NotValidCCException;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import account.UserProfile;
import ads.AdBanner;
import ads.AdPlacement;
import ads.GoogleAdsRepository;
import network.ApiClient;
import apirequests.CreateCollectionRequest;
import billing.PaymentDetails;
import billing.PaymentModel;
import books.BookTracker;
import collectiondata.CollectionRepository;
import collections.CollectionsApi;
import collectionview.CollectionArticlesViewModel;
import collectionview.CollectionsFeedViewModel;
import collectionview.CollectionsListViewModel;
import comments.UploadProgressListener;
import kotlin.Unit;
import config.ConfigFileWriter;
import data.IssueLoader;
import data.ListElementListener;
import db.CatalogDao;
import document.Article;
import document.DocumentLayout;
import document.Page;
import document.PageSize;
import endpoints.ServiceUrls;
import featured.FeaturedViewModel;
import feed.ArticleFeed;
import feed.FeedArticle;
import feed.FeedSection;
import feed.PageInfo;
import hotspot.Hotspot;
import hotspot.HotzoneInfo;
import hotzone.BroughtToYouListener;
import hotzone.HotzoneNameListener;
import hotzone.HotzoneService;
import hotzone.SponsoredByListener;
import http.MultipartRequest;
import mapping.ResponseMapper;
import services.AppServices;
import response.Envelope;
import response.Payload;
import results.ResultState;
import io.reactivex.schedulers.Schedulers;
import session.ServiceInfo;
import session.ServiceInfoListener;
import store.ValueStore;
import sync.SyncMode;
import java.nio.charset.StandardCharsets;
import java.io.InputStreamReader;

/**
 * Each instance has exactly one job, chosen by the constructor used; the static types of target
 * and argument are lost and recovered only by the casts in call().
 */
public final class BackgroundTask implements Callable {
    /**
     * Set only by the constructors, one distinct value per constructor in the range 0 to 18; it is
     * the sole input to the switch in call().
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Kind 7 resolves a catalog id to a Newspaper and never yields null.
     */
    public BackgroundTask(CatalogDao catalogHolder, String cid) {
        this.kind = 7;
        this.target = catalogHolder;
        this.argument = cid;
    }

    public BackgroundTask(Appboy appboy, JSONObject json) {
        this.kind = 0;
        this.target = appboy;
        this.argument = json;
    }

    /**
     * Kind 5 fetches service info, passing path as the extra argument to the request.
     */
    public BackgroundTask(Service service, String path) {
        this.kind = 5;
        this.target = service;
        this.argument = path;
    }

    public BackgroundTask(Service service, GoogleAdsRepository adsRepository) {
        this.kind = 2;
        this.target = service;
        this.argument = adsRepository;
    }

    public BackgroundTask(MyLibraryItem item, Service service) {
        this.kind = 13;
        this.target = item;
        this.argument = service;
    }

    public BackgroundTask(KyMWebViewerLayout layout, String token) {
        this.kind = 11;
        this.target = layout;
        this.argument = token;
    }

    public BackgroundTask(AddCommentView view, Uri imageUri) {
        this.kind = 17;
        this.target = view;
        this.argument = imageUri;
    }

    /**
     * Kind 6 requests latest-issue info for every newspaper in the list.
     */
    public BackgroundTask(List newspapers, Service service) {
        this.kind = 6;
        this.target = newspapers;
        this.argument = service;
    }

    public BackgroundTask(PaymentModel paymentModel, PaymentDetails details) {
        this.kind = 1;
        this.target = paymentModel;
        this.argument = details;
    }

    public BackgroundTask(BookTracker bookTracker, Book book) {
        this.kind = 10;
        this.target = bookTracker;
        this.argument = book;
    }

    public BackgroundTask(ResponseMapper mapper, Envelope envelope) {
        this.kind = 8;
        this.target = mapper;
        this.argument = envelope;
    }

    public BackgroundTask(ConfigFileWriter configWriter, JsonElement config) {
        this.kind = 9;
        this.target = configWriter;
        this.argument = config;
    }

    public BackgroundTask(HotzoneService hotzoneService, Service service) {
        this.kind = 4;
        this.target = hotzoneService;
        this.argument = service;
    }

    public BackgroundTask(CollectionArticlesViewModel viewModel, Article article) {
        this.kind = 14;
        this.target = viewModel;
        this.argument = article;
    }

    public BackgroundTask(CollectionsListViewModel viewModel, JsonArray items) {
        this.kind = 15;
        this.target = viewModel;
        this.argument = items;
    }

    public BackgroundTask(CollectionsFeedViewModel viewModel, JsonElement json) {
        this.kind = 16;
        this.target = viewModel;
        this.argument = json;
    }

    public BackgroundTask(IssueLoader issueLoader, ServiceInfo serviceInfo) {
        this.kind = 3;
        this.target = issueLoader;
        this.argument = serviceInfo;
    }

    public BackgroundTask(FeaturedViewModel viewModel, Service service) {
        this.kind = 12;
        this.target = viewModel;
        this.argument = service;
    }

    /**
     * Kind 18 has no case of its own and is handled by the default branch of call().
     */
    public BackgroundTask(CollectionRepository repository, com.evsanor.pressreader.android.reading.nativeflow.model.Collection collection) {
        this.kind = 18;
        this.target = repository;
        this.argument = collection;
    }

    /**
     * Exceptions from most branches propagate to the caller; only the upload, article delete, ads
     * and payment branches catch their own failures.
     */
    @Override
    public final Object call() throws Exception {
        switch (kind) {
            default:
                CollectionRepository repository = (CollectionRepository) target;
                com.evsanor.pressreader.android.reading.nativeflow.model.Collection collection = (com.evsanor.pressreader.android.reading.nativeflow.model.Collection) argument;
                // An id of -1 marks a collection not yet known to the server: it is created
                // remotely and the server's "id" field is written into the collection before
                // saving, so the local row carries the server id; any other id is renamed remotely
                // instead.
                if (collection.id == -1) {
                    collection.id = ApiClient.send(AppServices.getInstance().getServiceManager().getCurrentService(), new CreateCollectionRequest(collection.name)).getAsJsonObject().get("id").getAsInt();
                } else {
                    CollectionsApi.updateCollection(AppServices.getInstance().getServiceManager().getCurrentService(), collection.id, collection.name);
                }

                // Saved only after the remote call succeeds, so a failed create or update throws
                // and skips the local save.
                return repository.save(collection, SyncMode.REMOTE);
            case 17:
                // Uploads the image behind the uri as a multipart file and returns the parsed JSON
                // reply, or null on any failure.
                AddCommentView addCommentView = (AddCommentView)target;
                Uri uri = (Uri) argument;
                Service service = addCommentView.viewModel.service;
                InputStream is = addCommentView.getContext().getContentResolver().openInputStream(uri);
                UploadProgressListener listener = new UploadProgressListener(addCommentView);
                SparseArray<String> errorMessages = ServiceErrors.messages;
                JsonObject jsonObject = null;

                HttpURLConnection connection;
                MultipartRequest request = null;
                try {
                    // The endpoint URL is built from the current service and its auth token, so
                    // the upload is tied to the signed-in session.
                    String endpoint = ServiceUrls.instance.buildUrl(service, AuthService.getAuthToken(service), "Social/UploadCommentImage");
                    request = new MultipartRequest(new URL(endpoint), true, null);

                    // The upload name is "photo" followed by the current time in milliseconds and
                    // ".jpg"; the listener receives progress as the stream is read.
                    request.addFile("fileToUpload", "photo" + System.currentTimeMillis() + ".jpg", is, listener);
                    connection = request.send();
                    // Only a 200 status is parsed; any other status leaves jsonObject null, which
                    // is what the caller receives.
                    if (connection.getResponseCode()==200) {
                        jsonObject = new JsonParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
                    }

                } catch (Exception e) {
                    // Errors are printed and swallowed, so a failed upload also returns null
                    // rather than throwing.
                    e.printStackTrace();
                }
                finally {
                    // Runs whether or not send() threw; if building the URL failed, request is
                    // still null and there is nothing to disconnect.
                    if (request != null)
                        request.connection.disconnect();
                }
                return jsonObject;

            case 15:
                CollectionsListViewModel listViewModel = (CollectionsListViewModel) target;
                JsonArray ja = (JsonArray) argument;
                // Returns the same array it was given, after handing it to the list view model.
                listViewModel.showItems(ja, 1, 0);
                return ja;
            case 16:
                JsonElement el = (JsonElement) argument;
                ((CollectionsFeedViewModel) target).loaded = true;
                return el.getAsJsonObject().get("items").getAsJsonArray();
            case 14:
                CollectionArticlesViewModel articlesViewModel = (CollectionArticlesViewModel) this.target;
                Article ar = (Article) this.argument;

                String articleId = ar == null ? null : ar.getArticleId();
                // A null article or an article with no id throws NullPointerException here, before
                // the database is touched.
                Objects.requireNonNull(articleId);
                SQLiteDatabase database = articlesViewModel.articlesDao.dbHelper.getDatabase();
                // With no open database nothing is deleted and the branch still returns Unit.
                if (database != null) {
                    try {
                        // The row is removed only for this view model's collection; the same
                        // article in other collections stays. A failed delete is only printed and
                        // the result is still Unit.
                        database.delete("articles", "article_id=? AND collection_id=? ",
                                new String[]{articleId, articlesViewModel.collectionId});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return Unit.INSTANCE;

            case 13:
                // Turns a library item's page layout into an ArticleFeed whose sections group the
                // page articles.
                MyLibraryItem book = (MyLibraryItem) this.target;
                Service service1 = (Service) this.argument;

                // The layout is built once and stored on the item, so later tasks for the same
                // item reuse it.
                if (book == null ? false : book.layout == null) {
                    if (book != null) {
                        book.layout = DocumentLayout.create(book);
                    }
                }

                ArticleFeed feed = new ArticleFeed();
                feed.issueRef = book == null ? null : book.getIssueRef();

                feed.service = service1;
                feed.query = "";

                LinkedHashMap<String, FeedSection> linkedHashMap = new LinkedHashMap();

                // A null item or layout leaves pages null, no sections are added, and the branch
                // ends in the "No data" exception.
                List<Page> pages = book == null || book.layout == null ? null : book.layout.getPages();
                if (pages != null) {
                    ArrayList<Page> tmpList = new ArrayList();
                    // Every page gets a PageInfo keyed by its number, even pages without articles;
                    // for example page 3 named "A3" at 1000 by 1400 puts PageInfo("3", "A3", 1000,
                    // 1400) at key 3.
                    for (Page page : pages) {
                        SparseArray<PageInfo> pageInfos = feed.pages;
                        int number = page.number;
                        String valueOf = String.valueOf(page.number);
                        String name = page.name;
                        PageSize pageSize = page.size;
                        int width = pageSize.width;
                        int height = pageSize.height;
                        PageInfo pageInfo = new PageInfo(valueOf, name, width, height);
                        pageInfos.put(number, pageInfo);

                        Collection<Article> coll = page.articles;
                        // Only pages with at least one article are kept for grouping; the rest
                        // appear in feed.pages alone.
                        if ((coll == null || coll.isEmpty()) ? false : true) {
                            tmpList.add(page);
                        }
                    }

                    // pages collected, next group their articles by section

                    for (Page page : tmpList) {
                        ArrayList<FeedArticle> arrayList = new ArrayList<>();
                        // The LinkedHashMap keeps sections in the order first seen; pages 1
                        // (News), 2 (Sports), 3 (News) yield News with the articles of pages 1 and
                        // 3, then Sports with those of page 2.
                        FeedSection section = linkedHashMap.get(page.section);
                        ArrayList<FeedArticle> mapped = new ArrayList<>(page.articles.size());
                        for (Article article : page.articles) {
                            // The current profile is read for each article; with no signed-in
                            // profile every FeedArticle gets a null user id.
                            UserProfile profile = (UserProfile) UserProfile.current().getValue();
                            String userId = profile == null ? null : profile.userId;
                            FeedArticle feedArticle = new FeedArticle(userId, article);
                            feedArticle.sectionTitle = page.section;
                            mapped.add(feedArticle);
                        }

                        List<FeedArticle> listArts = new ArrayList<>(mapped);

                        arrayList.addAll(listArts);
                        if (arrayList.size() > 0) {
                            if (section == null) {
                                linkedHashMap.put(page.section, new FeedSection(page.section, arrayList));
                            } else {
                                section.items.addAll(arrayList);
                            }
                        }
                    }
                }

                feed.sections.addAll(linkedHashMap.values());
                // A feed with no section fails the task rather than returning an empty feed.
                if (feed.sections.isEmpty()) {
                    throw new RuntimeException("No data");
                }
                return feed;

            case 12:
                // Returns the featured-hotspot JSON text, fetched from the server or read from a
                // one-hour cache in SharedPreferences.
                FeaturedViewModel featuredViewModel = (FeaturedViewModel) this.target;
                Service service2 = (Service) this.argument;
                // The "FeaturedBy" preferences hold three keys: hotspot_id, featured_data and
                // updatedAt.
                SharedPreferences msPreferences = AppServices.getInstance().context.getSharedPreferences("FeaturedBy", Context.MODE_PRIVATE);
                // Stale after more than 3600000 ms, one hour; with no stored updatedAt the default
                // 0 makes the first call always stale.
                boolean isStale = (new Date().getTime() - msPreferences.getLong("updatedAt", 0L)) > 3600000L;
                String featuredId  = msPreferences.getString("hotspot_id", null);
                String requestedId = featuredViewModel.hotspot == null ? null : featuredViewModel.hotspot.id;

                String response;

                // Refetches when the cached hotspot differs from the one asked for or the cache is
                // stale. A null hotspot id is stored as no entry, which reads back as null, so it
                // matches a cached null hotspot.
                if  (!Objects.equals(featuredId, requestedId) || isStale) {
                    Integer num = 100;
                    RestRequest featuredRequest = new RestRequest(service2, "catalog/v1/featured/hotspot");
                    if (num != null) {
                        // The request asks for at most 100 items through the limit query
                        // parameter.
                        featuredRequest.uriBuilder.appendQueryParameter("limit", num.toString());
                    }
                    // Blocks this thread on the io scheduler until the GET completes; a failed
                    // request throws out of call() and the cache is left unchanged.
                    response = featuredRequest.get().subscribeOn(Schedulers.io()).blockingGet().toString();

                    // The cache is written only after a successful fetch; apply() saves
                    // asynchronously, so the response is returned without waiting for the disk
                    // write.
                    SharedPreferences.Editor msEdit = msPreferences.edit();
                    Hotspot currentHotspot = featuredViewModel.hotspot;
                    msEdit.putString("hotspot_id", currentHotspot == null ? null : currentHotspot.id);
                    msEdit.putString("featured_data", response);
                    msEdit.putLong("updatedAt", new Date().getTime());
                    msEdit.apply();
                } else {
                    // A cache hit with no stored data returns an empty string, never null.
                    String msResponse = msPreferences.getString("featured_data", "");
                    response = msResponse == null ? "" : msResponse;
                }

                return response;
            case 11:
                KyMWebViewerLayout kyMWebViewerLayout = (KyMWebViewerLayout) this.target;
                String token = (String) this.argument;
                return KyMWebViewerLayout.handleToken(kyMWebViewerLayout, token);
            case 10:
                BookTracker book_tracker = (BookTracker) this.target;
                Book book2 = (Book) this.argument;

                // Returns Unit whatever track does, so callers get only completion or an
                // exception.
                book_tracker.track(book2);

                return Unit.INSTANCE;
            case 9:
                ConfigFileWriter configWriter = (ConfigFileWriter) this.target;
                JsonElement jsonConfig = (JsonElement) this.argument;

                Unit value;
                // MODE_PRIVATE replaces any earlier contents of the app-private file;
                // try-with-resources closes the stream even when the write throws, and the
                // IOException propagates.
                try (FileOutputStream stream = configWriter.context.openFileOutput(configWriter.fileName, Context.MODE_PRIVATE)) {
                    String s = jsonConfig.toString();
                    Charset charset = StandardCharsets.UTF_8;
                    // The JSON text is written as UTF-8 bytes, so readers of this file must decode
                    // it as UTF-8.
                    byte[] bytes = s.getBytes(charset);
                    stream.write(bytes);
                    value = Unit.INSTANCE;

                }
                return value;
            case 8:
                // The envelope body must be a Payload; any other body type throws
                // ClassCastException before mapping.
                return ((ResponseMapper) target).map(((Payload) ((Envelope) argument).body).content);
            case 7:
                CatalogDao catalogDao = (CatalogDao) target;
                String cid = (String) argument;

                // When the catalog has no match, a new Newspaper carrying only the cid is
                // returned, so callers never receive null.
                Newspaper found = catalogDao.findNewspaper(null, cid);
                if (found != null) {
                    return found;
                }
                Newspaper newspaper = new Newspaper();
                newspaper.cid = cid;
                return newspaper;
            case 6:
                List newspapers = (List) target;
                Service service5 = (Service) argument;
                ServiceRequest latestIssueRequest = new ServiceRequest("get-latest-issue-info", false, true);
                StringBuilder sb = new StringBuilder();
                Iterator it = newspapers.iterator();
                // The body is the cids concatenated as elements; cids "a" and "b" give
                // "<cid>a</cid><cid>b</cid>", and an empty list gives an empty body.
                while (it.hasNext()) {
                    Newspaper item = (Newspaper) it.next();
                    sb.append("<cid>");
                    sb.append(item.cid);
                    sb.append("</cid>");
                }
                latestIssueRequest.body = sb.toString();
                latestIssueRequest.execute(service5, null, 30000, 30000);
                // The result field is whatever execute left in the request.
                return latestIssueRequest.result;
            case 5:
                ServiceRequest serviceInfoRequest = new ServiceRequest("get-service-info", false, false);

                ServiceInfo subsInfo = new ServiceInfo();

                // Listeners must be attached before execute(), because they fill subsInfo as the
                // reply is parsed; codes 0 and 1 tell the listener which field each element feeds.
                serviceInfoRequest.root.getChild("servicename").setEndTextElementListener(new ServiceInfoListener(subsInfo, 0));

                serviceInfoRequest.root.getChild("authorizedRequire").setEndTextElementListener(new ServiceInfoListener(subsInfo, 1));
                // Unlike the other XML requests here, this one passes the task's path string to
                // execute.
                serviceInfoRequest.execute((Service) target, (String) argument, 30000, 30000);

                return subsInfo;

            case 4:
                HotzoneService hotzoneService = (HotzoneService) target;
                Service service6 = (Service) argument;

                HotzoneInfo hotzoneInfo = new HotzoneInfo();

                ServiceRequest hotzoneRequest = new ServiceRequest("get-hotzone-info", false, false);

                // Each of the three listeners writes one reply element into hotzoneInfo; elements
                // absent from the reply leave their fields untouched, and hotzoneInfo is returned
                // either way.
                hotzoneRequest.root.getChild("brought-to-you-message").setEndTextElementListener(new BroughtToYouListener(hotzoneService, hotzoneInfo));
                hotzoneRequest.root.getChild("sponsored-by-message").setEndTextElementListener(new SponsoredByListener(hotzoneService, hotzoneInfo));
                hotzoneRequest.root.getChild("hotzone-name").setEndTextElementListener(new HotzoneNameListener(hotzoneService, hotzoneInfo));

                hotzoneRequest.execute(service6, null, 30000, 30000);

                return hotzoneInfo;

            case 3:
                IssueLoader issueLoader = (IssueLoader) target;
                ServiceInfo serviceInfo = (ServiceInfo) argument;
                // Loads the issue using the loader's own request and the service name from the
                // fetched info.
                return issueLoader.repository.load(issueLoader.request, serviceInfo.serviceName);

            case 2:
                Service service8 = (Service) target;
                GoogleAdsRepository adsRepository = (GoogleAdsRepository) argument;

                ServiceRequest adsRequest = new ServiceRequest("get-google-ads-banners", false, false);
                // The request body carries the client description as XML.
                adsRequest.body = ClientInfo.toXml();

                ArrayList<AdBanner> googleAdsList = new ArrayList();

                // Each start of a googleAds/banner element adds a banner to googleAdsList while
                // the reply is parsed.
                adsRequest.root.getChild("googleAds").getChild("banner").setStartElementListener(new ListElementListener(googleAdsList, 1));

                // A failed request is printed, not thrown: banners parsed before the failure are
                // still grouped and stored, and with none the store gets an empty map.
                try {
                    adsRequest.execute(service8, null, 30000, 30000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ValueStore bannersStore = adsRepository.bannersStore;
                // Groups banners by placement in first-seen order; placements P, Q, P give P with
                // the first and third banners, then Q with the second.
                Map<AdPlacement, List<AdBanner>> map2 = new LinkedHashMap<>();
                for (AdBanner banner : googleAdsList) {
                    AdPlacement placement = banner.placement;
                    List<AdBanner> group = map2.get(placement);
                    if (group == null) {
                        group = new ArrayList<>();
                        map2.put(placement, group);
                    }
                    group.add(banner);
                }
                bannersStore.update(map2);

                return googleAdsList;

            case 1:
                // Submits a payment and returns its ResultState, never throwing.
                PaymentModel paymentModel = (PaymentModel) target;
                PaymentDetails details = (PaymentDetails) argument;
                Boolean bool = Boolean.FALSE;
                // The fallback result has data FALSE and is returned whenever submission throws.
                ResultState result = new ResultState<>(bool, false, null, null, null, true);
                try {
                    ResultState submitted = paymentModel.submitPayment(details);
                    // onPaymentSucceeded runs only for a true, non-pending result; a pending
                    // success is returned without it.
                    if ((Boolean) submitted.data) {
                        if (!submitted.pending) {
                            paymentModel.onPaymentSucceeded();
                        }
                    }
                    result = submitted;
                } catch (NotValidCCException e2) {
                    paymentModel.lastError = e2;
                } catch (Throwable t) {
                    t.printStackTrace();
                    paymentModel.lastError = t;
                }
                return result;

            case 0:
                return Appboy.handlePayload((Appboy) target, (JSONObject) argument);
        }
    }
}
