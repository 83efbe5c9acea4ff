/*
 * Value type describing an error dialog: a title, a message and an ErrorAction for each of its two
 * buttons, read by showDialog and DialogClickListener. Equality and hashing cover all four fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorEvent {

    public final String title;
    public final String message;

    public final ErrorAction positiveAction;

    public final ErrorAction negativeAction;

    public ErrorEvent(String title, String message, ErrorAction positiveAction, ErrorAction negativeAction) {
        this.title = title;
        this.message = message;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorEvent)) {
            return false;
        }
        ErrorEvent errorEvent = (ErrorEvent) obj;
        return Intrinsics.areEqual(this.title, errorEvent.title) && Intrinsics.areEqual(this.message, errorEvent.message) && Intrinsics.areEqual(this.positiveAction, errorEvent.positiveAction) && Intrinsics.areEqual(this.negativeAction, errorEvent.negativeAction);
    }

    public int hashCode() {
        // Computes ((title*31 + message)*31 + positive)*31 + negative from the field hashes;
        // unlike equals, which tolerates nulls, it needs all four fields non-null.
        return this.negativeAction.hashCode() + ((this.positiveAction.hashCode() + (this.title.hashCode() * 31 + this.message.hashCode()) * 31) * 31);
    }

    public String toString() {
        StringBuilder a2 = new StringBuilder("ErrorEvent(title=");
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
