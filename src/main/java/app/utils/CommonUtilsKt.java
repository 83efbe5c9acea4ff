/*
 * Helpers for views and strings. Some push a DataResult into a LoadingStatusView, and the
 * empty-aware variant falls back to the plain one. Others build text such as durations, JSON
 * paths, query maps and percent-encoded strings. The rest check tweets, reset a dialog's layout
 * and look up theme colours. Every method is static and keeps no state. encodeRfc3986 builds on
 * urlEncode and parseQueryString on urlDecode, and the defaultsMask overloads pick a default
 * argument before forwarding to the main methods.
 */
package app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.pressreader.lethbridgeherald.R;

import app.payment.BaseController;
import app.payment.DialogController;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.core.DataResult;



import androidx.core.content.ContextCompat;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import tk.MediaEntity;
import tk.TweetEntities;
import tk.User;


public final class CommonUtilsKt {
    /**
     * Copies four display settings from the item onto the view: title, date, download and
     * month-year format. Nothing is loaded or drawn here.
     */
    public static final void bindNewspaperThumbnail(ThumbnailView thumbnailView, HubItem.Newspaper newspaper) {
        Intrinsics.checkNotNullParameter(thumbnailView, "<this>");
        Intrinsics.checkNotNullParameter(newspaper, "item");
        thumbnailView.setShowTitle(newspaper.getShowTitle());
        thumbnailView.setShowDate(newspaper.getShowDate());
        thumbnailView.setShowDownload(newspaper.getShowDownload());
        thumbnailView.setMonthYearDateFormat(newspaper.getMonthYearDateFormat());
    }

    /**
     * Data that is present wins over the result's state: a Loading or Error result that still
     * carries data hides the status view, so the shown content stays visible. Only without data
     * does Loading show str, and Error show its message with its retry flag. Any other state hides
     * the view, and a null view makes the call do nothing.
     */
    public static final <T> void showLoadingStatus(DataResult<T> dataResult, LoadingStatusView loadingStatusView, String str) {
        Intrinsics.checkNotNullParameter(dataResult, "<this>");
        if(loadingStatusView == null) {
        } else if(dataResult.getData() != null) {
            loadingStatusView.hide();
        } else if(dataResult instanceof DataResult.Loading) {
            loadingStatusView.showLoading(str);
        } else if(dataResult instanceof DataResult.Error) {
            DataResult.Error data = (DataResult.Error) dataResult;
            loadingStatusView.showError(data.message, data.retryable);
        } else {
            loadingStatusView.hide();
        }
    }

    /**
     * Only a Success whose data is a non-null, empty collection counts as empty, and only then, if
     * str2 is given, is str2 shown as a non-retryable error. Anything else falls through to
     * showLoadingStatus. For example, a Success with an empty list and a null str2 simply hides
     * the view, because its data is not null.
     */
    public static final <T extends Collection<?>> void showLoadingOrEmptyStatus(DataResult<T> dataResult, LoadingStatusView loadingStatusView, String str, String str2) {
        Intrinsics.checkNotNullParameter(dataResult, "<this>");
        if(loadingStatusView == null) {
        } else {
            boolean isEmpty = false;
            if(dataResult instanceof DataResult.Success) {
                Collection<?> collection = dataResult.getData();
                isEmpty = collection != null && collection.isEmpty();
            }
            if(isEmpty && str2 != null) {
                loadingStatusView.showError(str2, false);
            } else {
                showLoadingStatus(dataResult, loadingStatusView, str);
            }
        }
    }

    /**
     * For example, a mask of 2 or 6 passes null as the message, while a mask of 0 or 1 passes str
     * unchanged.
     */
    public static void showLoadingStatusNoMessage(DataResult dataResult, LoadingStatusView loadingStatusView, String str, int defaultsMask) {
        // Bit 2 of defaultsMask asks for the default message, which is none; otherwise str is shown
        showLoadingStatus(dataResult, loadingStatusView, (defaultsMask & 2) != 0 ? null : str);
    }

    /**
     * Each call returns a new Disposable from Disposables.empty(), which has no action attached to
     * its disposal.
     */
    public static Disposable createRetryAction() {
        Disposable action = Disposables.empty();
        return action;
    }

    /**
     * Replaces every key of the map found in the string with its value.
     */
    public static String replaceAllPlaceholders(String s, Map<String, String> map) {
        // Keys are applied one after another in the map's iteration order, so a value that
        // contains a later key is itself replaced. With {a→b, b→c} iterated in that order, "a"
        // ends as "c".
        for(String placeholderKeys : map.keySet()) {
            String placeholderValues = map.get(placeholderKeys);
            s = s.replace(placeholderKeys, placeholderValues);
        }
        return s;
    }

    /**
     * Builds the path from the first parsedElements entries of three parallel arrays, each of
     * which must be at least that long. Types 1 and 2 add [index]; types 3 to 5 add .name, or just
     * the dot when the name is null; any other type adds nothing. Example: types {3, 1}, names
     * {"items", null} and indexes {0, 2} give "$.items[2]".
     */
    public static String buildJsonPath(int parsedElements, int[] cS_PARSED_ELEMENTS_TYPE, String[] cS_PARSED_ELEMENTS_NAME, int[] cS_PARSED_ELEMENTS_INDEX) {
        StringBuilder path = new StringBuilder().append('$');
        for(int i = 0; i < parsedElements; i++) {
            int type = cS_PARSED_ELEMENTS_TYPE[i];
            if(type != 1 && type != 2) {
                if(type == 3 || type == 4 || type == 5) {
                    path.append('.');
                    if(cS_PARSED_ELEMENTS_NAME[i] != null) {
                        path.append(cS_PARSED_ELEMENTS_NAME[i]);
                    }
                }
            } else {
                path.append('[');
                path.append(cS_PARSED_ELEMENTS_INDEX[i]);
                path.append(']');
            }
        }
        return path.toString();
    }

    /**
     * Milliseconds are truncated to whole seconds and then split up; hours appear only when
     * non-zero and are not capped at 24. Example: 3725000 ms is 3725 s, which gives 1 h, 2 min, 5
     * s and "1:02:05"; 65000 ms gives "1:05".
     */
    public static String formatDuration(long durationInMillies) {
        int duration = (int)(durationInMillies / 1000L);
        int seconds = duration % 60;
        int minutes = duration / 60 % 60;
        int hours = duration / 3600;
        if(hours > 0) {
            return String.format(Locale.getDefault(), "%1$d:%2$02d:%3$02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds));
        }
        return String.format(Locale.getDefault(), "%1$d:%2$02d", Integer.valueOf(minutes), Integer.valueOf(seconds));
    }

    /**
     * A null or empty name is replaced by a fixed placeholder, so the format always gets a value.
     * The doubled %% keeps a literal percent sign in the query part, and Locale.US keeps the
     * result independent of the device locale.
     */
    public static  String buildTwitterUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            url = "twitter_unknown";
        }
        return String.format(Locale.US, "https://twitter.com/%s?ref_src=twsrc%%5Etwitterkit", url);
    }

    /**
     * Splits on & and then on =, into a map sorted by key where a repeated key keeps its last
     * value. A piece with exactly two parts becomes key and value. A piece with one part and a
     * non-empty key maps to "", and so does a piece with three or more parts, which keeps only its
     * key. Empty pieces are skipped. With the flag true, keys and values are URL-decoded. Example:
     * "b=2&a=1&c" gives {a=1, b=2, c=""}.
     */
    public static TreeMap<String, String> parseQueryString(String s, boolean encode) {
        TreeMap<String,String> keyValueMap = new TreeMap<>();
        if(s == null) {
            return keyValueMap;
        }
        String [] keyValue = s.split("&");
        for(String keyValuePair : keyValue) {
            // String.split drops trailing empty strings, so "a=" yields one part and falls to the
            // key-only branch, mapping a to "".
            String [] value = keyValuePair.split("=");
            if(value.length == 2) {
                if(encode) {
                    keyValueMap.put(urlDecode(value[0]), urlDecode(value[1]));
                } else {
                    keyValueMap.put(value[0], value[1]);
                }
            } else if(!TextUtils.isEmpty(value[0])) {
                if(encode) {
                    keyValueMap.put(urlDecode(value[0]), "");
                } else {
                    keyValueMap.put(value[0], "");
                }
            }
        }
        return keyValueMap;
    }

    /**
     * A null list becomes the shared empty list. Otherwise the result is a read-only view, so
     * later changes to the original list still show through it.
     */
    public static <T> List<T> toUnmodifiableList(List<T> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * A null string yields "", and a string without the marker is returned as is, without loading
     * the drawable. Only the first [arrow] marker becomes the icon; any later markers stay as
     * text.
     */
    public static final CharSequence createArrowSpannable(Context context, String str, int colorRes) {
        Intrinsics.checkNotNullParameter(context, "context");
        if(str == null) {
            return "";
        }
        if (!str.contains("[arrow]")) {
            return str;
        }
    //"[arrow]".length()
    int markerLength = 7;
    int markerStart = str.indexOf("[arrow]");
    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow);
    if(drawable == null) {
    } else {
      // ImageSpan draws the drawable at its bounds, so they must be set before the span is built;
      // the tint colour is resolved from colorRes.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      drawable.setTint(ContextCompat.getColor(context, colorRes));
    }
    SpannableString spannableString = new SpannableString(str);
    // If the drawable could not be loaded, this check throws, so no span is built around a null
    // drawable.
    Intrinsics.checkNotNull(drawable);
    // The span covers exactly the seven marker characters at that position, so the icon is drawn
    // in place of the marker text. The icon sits on the baseline, and the span does not grow when
    // text is inserted at either end.
    spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), markerStart, markerStart + markerLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
    }

    /**
     * Only the 4 bit of defaultsMask matters: when it is set, colorRes is replaced with white before the call.
     */
    public static CharSequence createArrowText(Context context, String str, int colorRes, int defaultsMask) {
        //Default param
        if((defaultsMask & 4) != 0) {
            colorRes = R.color.white;
        }
        return createArrowSpannable(context, str, colorRes);
    }

    /**
     * Indicates if there is any detailed information about the author of this tweet
     * */
    public static boolean hasValidAuthor(tk.Tweet tweet) {
        if(tweet != null) {
            User user = tweet.user;
            // All three must hold: a positive id, a user object and a non-empty screen name. A
            // null tweet gives false.
            if(tweet.id > 0L && user != null && !TextUtils.isEmpty(user.screenName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Percent-encodes the given string according to the RFC3986 specification.
     * */
    public static String encodeRfc3986(String encoded) {
        int size;
        if(encoded == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // URLEncoder uses form encoding, which differs from RFC 3986 in three ways that the loop
        // undoes: a space comes out as +, * stays literal, and ~ is escaped as %7E. A literal + in
        // the input is already %2B, so every + here stands for a space. Example: "a b*~" encodes
        // to "a+b*%7E" and leaves as "a%20b%2A~".
        String str = urlEncode(encoded);
        size = str.length();
        for(int i = 0; i < size; i++) {
            char c = str.charAt(i);
            if (c == '*') {
                stringBuilder.append("%2A");
            } else {
                if (c == '+') {
                    stringBuilder.append("%20");
                } else {
                    if (c == '%') {
                        // Only an exact %7E is folded back to ~, and its two hex digits are then
                        // skipped; any other escape is copied one character at a time.
                        if (i + 2 >= size || str.charAt(i + 1) != '7' || str.charAt(i + 2) != 'E') {
                            stringBuilder.append(c);
                        } else {
                            stringBuilder.append('~');
                            i += 2;
                        }
                    }
                    else {
                        stringBuilder.append(c);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Acts only when the parent controller is a DialogController. It sets the touch offset and
     * delta back to zero and asks the dialog content to lay out again. With any other parent
     * nothing happens, and if the content view was never set, an uninitialized-property exception
     * is thrown.
     */
    public static final void resetDialogLayout(BaseController controller) {
        Intrinsics.checkNotNullParameter(controller, "<this>");
        Controller parent = controller.getParentController();
        if(parent instanceof DialogController) {
            DialogController finalP = (DialogController) parent;
                Point point = finalP.touchOffset;
                point.x = 0;
                point.y = 0;
                finalP.touchDelta = 0;
                View dialogContent = finalP.dialogContent;
                if(dialogContent != null) {
                    dialogContent.requestLayout();
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("dialogContent");
                    throw null;
                }
        }
    }

    /**
     * Resolves one attribute against the context's theme and returns 0 when the theme does not
     * define it. recycle runs in finally, so the TypedArray is released even if getColor throws.
     */
    public static final int getThemeColor(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[] { i });
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "theme.obtainStyledAttributes(intArrayOf(attr))");
        try {
            return obtainStyledAttributes.getColor(0, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * True only for a tweet that quotes another, has no card and carries no media. Missing
     * entities, a null media list and an empty one all count as no media.
     */
    public static boolean isQuoteWithoutMedia(tk.Tweet tweet) {
        if(tweet.quotedStatus != null && tweet.card == null) {
            TweetEntities entities = tweet.entities;
            List<MediaEntity> media;
            if(!(entities != null && (media = entities.media) != null && !media.isEmpty())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null input maps to "". The checked exception for an unknown charset name is rethrown
     * unchecked, so callers need no try block.
     */
    public static String urlDecode(String str) {
        if(str == null) {
            return "";
        }
        try {
            return URLDecoder.decode(str, "UTF8");
        } catch(UnsupportedEncodingException e){
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Form-style encoding turns spaces into + and leaves * as is; encodeRfc3986 relies on this
     * when it rewrites the output. A null input maps to "".
     */
    public static String urlEncode(String source) {
        if(source == null) {
            return "";
        }
        try {
            return URLEncoder.encode(source, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
