package trial

import com.evsanor.pressreader.android.core.Service

/** Asks for the free-trial screen of [service] after sign-in. */
class NavigateToTrialEvent(@JvmField val service: Service?)
