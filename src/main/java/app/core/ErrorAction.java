package app.core;

import checks.Checks;

/**
 * A dialog button: the label plus an optional callback that runs when it is tapped.
 */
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
        // Equality includes the callback, so two actions with the same label but different
        // runnables differ.
        return Checks.areEqual(this.name, errorAction.name) && Checks.areEqual(this.callback, errorAction.callback);
    }

    public int hashCode() {
        // name must be non-null here, unlike callback, which hashes to 0 when null.
        int hashCode = this.name.hashCode() * 31;
        Runnable runnable = this.callback;
        return hashCode + (runnable == null ? 0 : runnable.hashCode());
    }

    public String toString() {
        StringBuilder a2 = android.support.v4.media.b_2.a("ErrorAction(name=");
        a2.append(this.name);
        a2.append(", callback=");
        a2.append(this.callback);
        a2.append(')');
        return a2.toString();
    }
}
