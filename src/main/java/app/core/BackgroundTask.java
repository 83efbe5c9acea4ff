/*
 * Background job run as a Callable; the constructor used decides which of three jobs it does. Mode
 * 0 builds an XML purchase-bundle request and attaches element listeners that fill a
 * PurchaseResult as the reply is parsed. It then executes the request and publishes a
 * PurchaseEvent when the result reports success. Mode 1 empties the cached book tables once their
 * lifetime has run out and then queries books; mode 2 finds a cache entry by key and either loads
 * it or refreshes it. The four shared fields change meaning with the mode, so each constructor
 * fixes both the mode and how they are read.
 */
package app.core;

import android.sax.Element;
import android.text.TextUtils;
import android.util.Pair;

import app.payment.PurchaseSession;

import bookstore.BooksStore;
import cachekeys.CacheEntry;
import cachekeys.CacheKey;
import cachelookup.CacheLookup;
import catalog.BooksCatalog;
import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import events.EventBus;
import java.util.Collections;
import parsing.TextListener;
import payment.PurchaseFailure;
import payment.PurchaseResult;
import payment.PurchaseSuccess;
import purchases.PurchaseEvent;
import settings.AppPreferences;
import storage.BooksDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class BackgroundTask implements Callable {
    /**
     * PurchaseSession in mode 0, BooksCatalog in mode 1, and a String forming part of the cache
     * key in mode 2; call() casts it according to mode.
     */
    public final Object target;
    /**
     * Issue Date in mode 0 (may be null), NewspaperFilter in mode 1, Service in mode 2.
     */
    public final Object extra;
    /**
     * Title sent inside the cid element in mode 0, the string handed to the books query in mode 1,
     * the first part of the cache key in mode 2.
     */
    public final String name;
    /**
     * Product id in mode 0, first argument of the books query in mode 1, integer part of the cache
     * key in mode 2.
     */
    public final int id;
    // 0: bundle purchase request, 1: books cache reset, otherwise: cached lookup
    public final int mode;

    /**
     * Mode 0 constructor: bundle purchase of product i with an optional title str and issue date.
     */
    public BackgroundTask(PurchaseSession owner, int i, String str, Date date) {
        this.mode = 0;
        this.target = owner;
        this.id = i;
        this.name = str;
        this.extra = date;
    }

    @Override
    public final Object call() throws Exception {
        switch (this.mode) {
            case 0:
                PurchaseSession owner = (PurchaseSession) this.target;
                int i = this.id;
                String str = this.name;
                Date date = (Date) this.extra;
                Iterable iterable = null;
                Service service = (Service) owner.service;
                Intrinsics.checkNotNullParameter(service, "service");
                // With no title there is no cid list; success is read from the reply's status either way.
                Pair mainPair = str != null ? new Pair(str, date) : null;
                if (mainPair != null) {
                    iterable = Collections.singletonList(mainPair);
                }
                // z records whether a title was given and therefore whether any cid element is
                // written.
                boolean z = iterable != null;
                ServiceRequest request = new ServiceRequest("purchase-bundle", false, false);
                StringBuilder sb = new StringBuilder();
                sb.append("<product-id>");
                sb.append(i);
                sb.append("</product-id>");
                sb.append("<confirmed>");
                sb.append(1);
                sb.append("</confirmed>");
                if (!TextUtils.isEmpty(null)) {
                    sb.append("<promocode>");
                    sb.append((String) null);
                    sb.append("</promocode>");
                }
                if (z) {
                    // Locale.US keeps the date digits fixed whatever the device locale is.
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Intrinsics.checkNotNull(iterable);
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        Pair pair = (Pair) it.next();
                        String str3 = (String) pair.first;
                        Date date2 = (Date) pair.second;
                        // Marks the cid as the main title when its text equals the requested
                        // title; this list holds only that title. With title T and a date the
                        // element reads <cid main-title='1' issue-date="yyyy-MM-dd">T</cid>;
                        // without a date the issue-date attribute is left out.
                        String sb3 = Intrinsics.stringPlus("<cid ", (str != null && Intrinsics.areEqual(str, str3)) ? "main-title='1'" : "");
                        // The title is HTML-escaped so characters such as & or < cannot break the
                        // XML body; A&B is sent as A&amp;B.
                        String cid = TextUtils.htmlEncode(str3);
                        if (date2 != null) {
                            sb.append(sb3);
                            sb.append(" issue-date=\"");
                            sb.append(simpleDateFormat2.format(date2));
                            sb.append("\">");
                            sb.append(cid);
                            sb.append("</cid>");
                        } else {
                            sb.append(sb3);
                            sb.append(">");
                            sb.append(cid);
                            sb.append("</cid>");
                        }
                    }
                }
                // The result object exists before the request runs because the listeners below
                // write into it as the reply is parsed.
                PurchaseResult purchaseSuccess = z ? new PurchaseSuccess() : new PurchaseFailure();
                Element root = request.root;
                // Each reply element gets its own TextListener on the same result, and the number
                // passed tells the listeners apart.
                root.getChild("status").setEndTextElementListener(new TextListener(purchaseSuccess, 0));
                root.getChild("full-price").setEndTextElementListener(new TextListener(purchaseSuccess, 1));
                root.getChild("discount").setEndTextElementListener(new TextListener(purchaseSuccess, 2));
                root.getChild("adjusted-price").setEndTextElementListener(new TextListener(purchaseSuccess, 3));
                root.getChild("price").setEndTextElementListener(new TextListener(purchaseSuccess, 4));
                root.getChild("challengeUrl").setEndTextElementListener(new TextListener(purchaseSuccess, 5));
                root.getChild("orderId").setEndTextElementListener(new TextListener(purchaseSuccess, 6));
                String body = sb.toString();
                // Automatic wrapping is turned off and the body is wrapped here instead, so the
                // checkout-challenge-support element can be appended after the wrapped body.
                request.autoWrapBody = false;
                request.body = request.wrapBody(service, body) + "<checkout-challenge-support>1</checkout-challenge-support>";
                // Both timeout arguments are 30000; the result is checked straight after this
                // call, once the listeners have filled it from the reply.
                request.execute(service, null, 30000, 30000);
                // Only a successful result is announced on the EventBus; a failed one is still
                // returned to the caller.
                if (purchaseSuccess.isSuccess()) {
                    EventBus eventBus = EventBus.INSTANCE;
                    PurchaseEvent purchaseEvent = new PurchaseEvent(purchaseSuccess);
                    eventBus.subject.publish(purchaseEvent);
                }
                return purchaseSuccess;
            case 1:
                BooksCatalog booksCatalog = (BooksCatalog) this.target;
                NewspaperFilter newspaperFilter = (NewspaperFilter) this.extra;
                Intrinsics.checkNotNullParameter(booksCatalog, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
                BooksStore booksStore = booksCatalog.store;
                Objects.requireNonNull(booksStore);
                // the cached book tables are dropped once the cache lifetime has passed
                if (System.currentTimeMillis() - booksStore.preferences.prefs.getLong("books_reset_cache_time", 0L) >= booksStore.appConfig.booksConfig.cacheLifetime) {
                    BooksDatabase booksDatabase = booksStore.database;
                    // All seven book tables are emptied together, so catalog and entity rows are
                    // not kept without their series, categories, contributors, content and
                    // references.
                    booksDatabase.helper.getDatabase().delete("books_catalog", null, null);
                    booksDatabase.helper.getDatabase().delete("book_entity", null, null);
                    booksDatabase.helper.getDatabase().delete("book_series", null, null);
                    booksDatabase.helper.getDatabase().delete("book_entity_category", null, null);
                    booksDatabase.helper.getDatabase().delete("book_entity_contributor", null, null);
                    booksDatabase.helper.getDatabase().delete("book_entity_content", null, null);
                    booksDatabase.helper.getDatabase().delete("book_entity_reference", null, null);
                    AppPreferences preferences = booksStore.preferences;
                    long currentTimeMillis = System.currentTimeMillis();
                    // Stamping the reset time makes later calls within the lifetime skip the
                    // deletes. The stored time defaults to 0, so with no stamp and a lifetime of
                    // 86400000 ms the elapsed time is the whole clock value and the tables are
                    // cleared.
                    preferences.prefs.edit().putLong("books_reset_cache_time", currentTimeMillis).apply();
                }
                Objects.requireNonNull(booksCatalog.store);
                // One page of the catalog's books from offset id, in the filter's language if it
                // names one.
                return booksCatalog.store.query(this.id, this.name, newspaperFilter);
            default:
                Service lookupService = (Service) this.extra;
                // Key built from name, the target string and id.
                CacheKey cacheKey = new CacheKey(this.name, (String) this.target, this.id);
                CacheEntry cacheEntry = (CacheEntry) CacheLookup.find(cacheKey, lookupService);
                // No cached entry means a full load; an existing one is refreshed, with its
                // lastModified value passed along.
                return cacheEntry == null ? CacheLookup.load(lookupService, cacheKey) : CacheLookup.refresh(lookupService, cacheKey, cacheEntry.lastModified);
        }
    }

    /**
     * Mode 2 constructor; the service becomes extra and str2 the target string.
     */
    public BackgroundTask(String str, String str2, int i, Service service) {
        this.mode = 2;
        this.name = str;
        this.target = str2;
        this.id = i;
        this.extra = service;
    }

    /**
     * Mode 1 constructor; the catalog is the target and the filter the extra.
     */
    public BackgroundTask(BooksCatalog booksCatalog, int i, String str, NewspaperFilter newspaperFilter) {
        this.mode = 1;
        this.target = booksCatalog;
        this.id = i;
        this.name = str;
        this.extra = newspaperFilter;
    }
}
