package account.details

import com.evsanor.pressreader.android.core.Service

/** Roles around the account screen's service. */
object AccountServices {
    /** A screen that knows the service its account views show. */
    interface ServiceProvider {
        /**
         * Nullable: callers must handle a screen with no service.
         */
        val service: Service?
    }
}
