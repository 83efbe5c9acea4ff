/*
 * Serves either as an RxJava Consumer or as an Appboy endpoint provider, holding a kind code and a
 * string. accept() uses the kind to decide what to do with each emitted value, while
 * getApiEndpoint() uses only the string.
 */
package app.background;

import android.net.Uri;

import com.appboy.Appboy;
import com.appboy.IAppboyEndpointProvider;

import java.util.ArrayList;
import java.util.List;

import document.Article;
import downloads.DownloadItem;
import events.EventBus;
import io.reactivex.functions.Consumer;
import library.ItemStatusEvent;
import logging.Logger;
import reading.PagesSelectedEvent;
import session.PendingArticles;

public final class EndpointConsumer implements IAppboyEndpointProvider, Consumer {
    public final int kind;
    public final String value;

    @Override // io.reactivex.functions.Consumer
    public final void accept( Object obj) {
        // Kind 1 queues the article with the string in the shared static PendingArticles list;
        // kinds 2 and 3 publish events on the global bus; any other kind treats the value as a
        // Throwable and logs it under the string.
        switch (this.kind) {
            case 1:
                String str = this.value;
                Article article = (Article) obj;
                List<PendingArticles.Entry> list = PendingArticles.items;
                ((ArrayList) list).add(new PendingArticles.Entry(str, article));
                return;
            case 2:
                EventBus.INSTANCE.subject.publish(new PagesSelectedEvent(this.value, (int[]) obj));
                return;
            case 3:
                EventBus.INSTANCE.subject.publish(new ItemStatusEvent(this.value, (DownloadItem) obj));
                return;
            default:
                Logger.error(this.value, (Throwable) obj);
                return;
        }
    }

    public EndpointConsumer(String str, int i) {
        this.kind = i;
        // Every kind stores the string the same way; the kind matters only in accept().
        switch (this.kind) {
            case 1:
                this.value = str;
                return;
            case 2:
                this.value = str;
                return;
            case 3:
                this.value = str;
                return;
            default:
                this.value = str;
                return;
        }
    }

    @Override // com.appboy.IAppboyEndpointProvider
    public final Uri getApiEndpoint(Uri uri) {
        // The stored string and the incoming uri are passed to Appboy to build the endpoint,
        // whatever the kind.
        return Appboy.customEndpoint(this.value, uri);
    }
}
