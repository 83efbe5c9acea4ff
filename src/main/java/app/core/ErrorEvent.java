package app.core;

import checks.Checks;
import hashing.StringHash;

/**
 * Content of an error dialog: title, message and two button actions.
 */
public final class ErrorEvent {

    public final String title;
    public final String message;

    public final ErrorAction positiveAction;

    public final ErrorAction negativeAction;

    public ErrorEvent(String str, String str2, ErrorAction errorAction, ErrorAction errorAction2) {
        this.title = str;
        this.message = str2;
        this.positiveAction = errorAction;
        this.negativeAction = errorAction2;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorEvent)) {
            return false;
        }
        ErrorEvent errorEvent = (ErrorEvent) obj;
        return Checks.areEqual(this.title, errorEvent.title) && Checks.areEqual(this.message, errorEvent.message) && Checks.areEqual(this.positiveAction, errorEvent.positiveAction) && Checks.areEqual(this.negativeAction, errorEvent.negativeAction);
    }

    public int hashCode() {
        // All four fields must be non-null here, although equals accepts nulls.
        return this.negativeAction.hashCode() + ((this.positiveAction.hashCode() + StringHash.combine(this.message, this.title.hashCode() * 31, 31)) * 31);
    }

    public String toString() {
        StringBuilder a2 = android.support.v4.media.b_2.a("ErrorEvent(title=");
        a2.append(this.title);
        a2.append(", message=");
        a2.append(this.message);
        a2.append(", positiveAction=");
        a2.append(this.positiveAction);
        a2.append(", negativeAction=");
        a2.append(this.negativeAction);
        a2.append(')');
        return a2.toString();
    }
}
