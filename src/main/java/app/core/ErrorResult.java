/*
 * Failure variant of Result that carries an error value of any type; two instances are equal when
 * their errors are equal, and a null error hashes to 0.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult<T> extends Result {

    public final T error;

    public ErrorResult(T t) {
        super(null);
        this.error = t;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ErrorResult) && Intrinsics.areEqual(this.error, ((ErrorResult) obj).error);
    }

    public int hashCode() {
        T t = this.error;
        if (t == null) {
            return 0;
        }
        return t.hashCode();
    }

    public String toString() {
        StringBuilder a2 = new StringBuilder("Error(error=");
        a2.append(this.error);
        a2.append(')');
        return a2.toString();
    }
}
