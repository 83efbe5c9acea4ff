/*
 * Thin wrapper that resolves integer and string resources through the Context it holds.
 */
package app.core;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceHelper {

    public final Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    public final int getInteger(int i) {
        return this.context.getResources().getInteger(i);
    }

    /**
     * The returned string goes through the Kotlin non-null check before it is handed back.
     */
    public final String getString(int i) {
        String string = this.context.getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(resId)");
        return string;
    }
}
