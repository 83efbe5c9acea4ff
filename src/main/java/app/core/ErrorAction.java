/*
 * Value type that pairs a button label with an optional callback, used for the two choices of an
 * error dialog; equality and hashing cover both fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorAction {

    public final String name;
    public final Runnable callback;

    public ErrorAction(String str, Runnable runnable) {
        this.name = str;
        this.callback = runnable;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorAction)) {
            return false;
        }
        ErrorAction errorAction = (ErrorAction) obj;
        return Intrinsics.areEqual(this.name, errorAction.name) && Intrinsics.areEqual(this.callback, errorAction.callback);
    }

    public int hashCode() {
        // name must be non-null here while a null callback adds 0, so name "OK" with no callback
        // hashes to "OK".hashCode() * 31.
        int hashCode = this.name.hashCode() * 31;
        Runnable runnable = this.callback;
        return hashCode + (runnable == null ? 0 : runnable.hashCode());
    }

    public String toString() {
        StringBuilder a2 = new StringBuilder("ErrorAction(name=");
        a2.append(this.name);
        a2.append(", callback=");
        a2.append(this.callback);
        a2.append(')');
        return a2.toString();
    }
}
