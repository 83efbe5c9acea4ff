/*
 * Static helpers shared across the app: running code once a view is laid out, resource and
 * inflater lookups, notification dispatch by event name over the shared static Listeners.registry
 * map, error dialogs built from an ErrorEvent, grid span lookups, and choosing how an image
 * request is loaded. The loader helpers check whether the request carries a PDF file. If it does
 * they return a PdfLoader; otherwise they return a URL string built by UrlBuilder.
 * postNotification and removeNotification read and change the same registry, so after a name is
 * removed, later posts for it print the no-listener message.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import data.Dataset;
import dialogs.CancelListener;
import images.ImageRequest;
import images.PdfSource;
import images.Source;
import layout.LayoutListener;
import loaders.PdfLoader;
import logging.Logger;
import notifications.Event;
import notifications.Listeners;
import notifications.NotificationCenter;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import sdk.odyssey.OdysseyCore;
import spans.CountedSpanLookup;
import spans.SimpleSpanLookup;
import urls.UrlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AppUtilsKt {

    /**
     * Runs the listener at once when the view already has a layout and none is pending; otherwise
     * the listener is handed to a LayoutListener registered for layout changes.
     */
    public static final void doOnLaidOut(View view, Function1<? super View, Unit> listener) {
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            listener.invoke(view);
        } else {
            view.addOnLayoutChangeListener(new LayoutListener(listener));
        }
    }

    public static final int getColorCompat(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return ContextCompat.getColor(context, i);
    }

    public static final Drawable getDrawable(Context context, int i) {
        return ContextCompat.getDrawable(context, i);
    }

    /**
     * True only when both values are present and the first is strictly larger: (5, 3) gives true,
     * (3, 3) false, and (null, 1) or (1, null) false.
     */
    public static final boolean isGreater(Integer num, Integer num2) {
        return (num == null || num2 == null || num.intValue() <= num2.intValue()) ? false : true;
    }

    public static final LayoutInflater layoutInflater(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(this)");
        return from;
    }

    /**
     * Resolves through the view's own context and then the Context overload.
     */
    public static final LayoutInflater layoutInflater(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return layoutInflater(context);
    }

    public static final void postNotification(NotificationCenter notificationCenter, String eventName, Object payload) {
        Intrinsics.checkNotNullParameter(eventName, "notif");
        List list = (List) Listeners.registry.get(eventName);
        Iterable iterable;
        if (list != null) {
            // Dispatch walks a copy, so a listener that adds or removes listeners for this name
            // while it is called does not change the set being iterated.
            iterable = new ArrayList<>(list);
        } else {
            iterable = null;
        }
        if (iterable != null) {
            // One Event instance is passed to every listener in turn.
            Event event = new Event<>(payload, eventName);
            for (Function1 listener : (Iterable<Function1>) iterable) {
                listener.invoke(event);
            }
            // Once all listeners have returned, the payload is dropped from the event, so a
            // listener that kept the event no longer reaches it.
            event.payload = null;
        } else {
            // Only a missing entry reaches here; a name registered with an empty list dispatches
            // to nobody and prints nothing.
            String message = "NO LISTENERS FOR EVENT '" + eventName + '\'';
            System.out.println((Object) message);
        }
    }

    public static final void removeNotification(NotificationCenter notificationCenter, String eventName) {
        Intrinsics.checkNotNullParameter(eventName, "notif");
        Map<String, List<Function1<Event<Object>, Unit>>> map = Listeners.registry;
        List list = (List) map.get(eventName);
        // Entries holding an empty list stay in the map; a non-empty one is removed and then
        // cleared, so anyone still holding that list sees it empty.
        if ((list == null || list.isEmpty()) ? false : true) {
            List<Function1<Event<Object>, Unit>> remove = map.remove(eventName);
            if (remove != null) {
                remove.clear();
            }
        }
    }

    public static final void showDialog(ErrorEvent errorEvent, Activity activity) {
        // A missing or finishing activity makes the request a no-op.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The positive button gets DialogClickListener mode 0, the negative button mode 1, and
        // cancelling the dialog by back press or outside touch goes to CancelListener.
        new AlertDialog.Builder(activity).setTitle(errorEvent.title).setMessage(errorEvent.message).setPositiveButton(errorEvent.positiveAction.name, new DialogClickListener(errorEvent, 0)).setNegativeButton(errorEvent.negativeAction.name, new DialogClickListener(errorEvent, 1)).setOnCancelListener(new CancelListener(errorEvent)).show();
    }

    public static final GridLayoutManager.SpanSizeLookup spanSizeLookup(boolean z, Dataset dataset, int i) {
        Intrinsics.checkNotNullParameter(dataset, "dataset");
        // The flag picks the lookup: true builds a CountedSpanLookup that uses i, false a
        // SimpleSpanLookup that does not take i.
        return z ? new CountedSpanLookup(dataset, i) : new SimpleSpanLookup(dataset);
    }

    public static Object createLoaderWithLog(OdysseyCore core, ImageRequest imageRequest, int i) {
        Source source = imageRequest.source;
        // The PDF path needs the core, a source and a PDF entry with a file; if any of them is
        // missing, the online path is used.
        if (core != null && source != null) {
            PdfSource pdfSource = source.pdf;
            if (pdfSource != null && pdfSource.getFile() != null) {
                Logger.debug("SDKImageLoadingIssue", "Creating pdf loader " + i);
                return new PdfLoader(core, imageRequest);
            }
        }
        Logger.debug("SDKImageLoadingIssue", "Creating online loader " + i);
        // Returns the URL string from createOnlineLoader rather than a loader object, so callers
        // get either a PdfLoader or a String.
        return createOnlineLoader(imageRequest, i);
    }

    /**
     * Makes the same choice as createLoaderWithLog without logging it, but its online branch
     * builds the URL with index 0 and false instead of a caller index and true.
     */
    public static Object createLoader(OdysseyCore core, ImageRequest imageRequest) {
        Source source = imageRequest.source;
        if (core != null && source != null) {
            PdfSource pdfSource = source.pdf;
            if (pdfSource != null && pdfSource.getFile() != null) {
                return new PdfLoader(core, imageRequest);
            }
        }
        return createOnlineUrl(imageRequest);
    }

    public static String createOnlineUrl(ImageRequest imageRequest) {
        String d = UrlBuilder.build(imageRequest, 0, false);
        Logger.debug("SDKImageLoadingIssue", "Creating online url " + d);
        return d;
    }

    /**
     * Like createOnlineUrl but passes the caller's index and true to UrlBuilder; the result is the
     * URL string itself.
     */
    public static Object createOnlineLoader(ImageRequest imageRequest, int i) {
        String d = UrlBuilder.build(imageRequest, i, true);
        Logger.debug("SDKImageLoadingIssue", "Creating online url " + d);
        return d;
    }
}
