/*
 * Holds one service account: identity, display fields, account type, trial data and state flags,
 * with equality and hash based only on serviceId. Opt-out, url, offline and the internal reference
 * number are also written to the private "services" SharedPreferences under keys made from name
 * plus a suffix, through setters that ignore storage failures. The object moves between components
 * as a Parcelable: writeToParcel and CREATOR handle the same fields in the same order, so a field
 * added to one must go into the other at the same position.
 */
package com.evsanor.pressreader.android.core

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.core.Trial
import services.AppServices
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.view.model.UserInfo
import servicemodel.ServiceDescriptor

class Service : Parcelable {
    @JvmField
    var serviceId: Long = 0

    /**
     * Must be set before displayName, endpoint, toString, the preference setters or writeToParcel
     * are used; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var name: String

    // Falls back to the service name when no display name is set
    var displayName: String? = null
        get() = field ?: name

    @JvmField
    var title: String? = null

    @JvmField
    var host: String? = null

    @JvmField
    var logo: String? = null

    @JvmField
    var accountType: AccountType? = null

    @JvmField
    var shortName: String? = null

    @JvmField
    var description: String? = null

    @JvmField
    var activationNumber: String = ""

    /**
     * Another name for activationNumber; reading or writing either touches the same stored value.
     */
    var activationId: String
        get() = activationNumber
        set(value) { activationNumber = value }

    @JvmField
    var region: String? = null

    @JvmField
    var url: String? = null

    @JvmField
    var active = true

    @JvmField
    var lastSync: Long = 0

    @JvmField
    var fallbackName: String? = null

    @JvmField
    var alias: String? = null

    @JvmField
    var timestamp: Long = 0

    @JvmField
    var notes: String? = null

    @JvmField
    var userInfo: UserInfo? = null

    private var internalRefNumber: String? = null
    /**
     * Builds a new ServiceDescriptor on every access from the current field values, so later field
     * changes show up in the next call.
     */
    val endpoint: ServiceDescriptor
        get() = ServiceDescriptor(name, shortName, description, url, active)

    fun toSummary() = endpoint

    /**
     * Same as displayName, so it falls back to name when no display name is set.
     */
    val accountName: String?
        get() = displayName

    val userName: String?
        get() = if (userInfo != null) userInfo!!.userName else null

    /**
     * Picks the first non-empty of alias and shortName, treating null and "" alike; with alias ""
     * and shortName "ABC" it returns "ABC". If both are empty it returns fallbackName as is, which
     * may itself be null.
     */
    val displayTitle: String?
        get() = when {
            !TextUtils.isEmpty(alias) -> {
                alias
            }
            !TextUtils.isEmpty(shortName) -> {
                shortName
            }
            else -> {
                fallbackName
            }
        }

    /**
     * Exact, case-sensitive comparison against the service name.
     */
    fun isPressDisplay(): Boolean {
        return name == "PressDisplay.com"
    }

    @JvmField
    var enabled = false

    @JvmField
    var trial: Trial? = null

    @JvmField
    var trialEligibility: TrialEligibilityResponse? = null

    @JvmField
    var optOut = false

    val isRegisteredUser: Boolean
        get() = accountType == AccountType.RegisteredUser

    val isDeviceAccount: Boolean
        get() = accountType == AccountType.DeviceAccount

    fun isRegistered() = isRegisteredUser

    /**
     * Reads the global account settings and gives the same answer for every Service instance.
     */
    fun isExternalAccount() = AppServices.instance().getConfig().accountSettings.externalAccount

    @JvmField
    var signUpAllowed = false

    /**
     * The field is set before the write, so the in-memory value holds even if storage fails; for
     * name "X" the key is "X_optout". Assigning optOut directly, as createFromParcel does, skips
     * this write.
     */
    fun setOptOut(optOut: Boolean) {
        this.optOut = optOut
        try {
            AppServices.instance().context
                    .getSharedPreferences("services", Context.MODE_PRIVATE)
                    .edit().putBoolean(name + "_optout", optOut).apply()
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Only this method stores the url preference; assigning the url field directly changes memory
     * only.
     */
    fun setUrl(url: String?) {
        this.url = url
        try {
            AppServices.instance().context
                    .getSharedPreferences("services", Context.MODE_PRIVATE)
                    .edit().putString(name + "_url", url).apply()
        } catch (ignored: Exception) {
        }
    }

    /**
     * A stored preference wins over the in-memory field; the field is used when the key is absent
     * or when reaching preferences throws.
     */
    fun getInternalRefNumber(): String? {
        return try {
            AppServices.instance().context
                    .getSharedPreferences("services", Context.MODE_PRIVATE)
                    .getString(name + "_internalRefNumber", internalRefNumber)
        } catch (ignore: Throwable) {
            internalRefNumber
        }
    }

    @JvmField
    var offline = false

    /**
     * Same pattern as setOptOut, under the key name plus "_offline".
     */
    fun setOffline(offline: Boolean) {
        this.offline = offline
        try {
            AppServices.instance().context
                    .getSharedPreferences("services", Context.MODE_PRIVATE)
                    .edit().putBoolean(name + "_offline", offline).apply()
        } catch (ignore: Throwable) {
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel exactly, since a Parcel
     * carries values by position and not by name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(serviceId)
        dest.writeString(name)
        // Writes the resolved display name, so after a round trip the field holds name when it was
        // unset.
        dest.writeString(displayName)
        dest.writeString(title)
        dest.writeString(host)
        dest.writeString(logo)
        // Throws if accountType is null; the ordinal is read back through AccountType.values(), so
        // reordering the enum changes how stored parcels decode.
        dest.writeInt(accountType!!.ordinal)
        dest.writeString(shortName)
        dest.writeString(description)
        dest.writeString(activationId)
        dest.writeString(region)
        dest.writeString(url)
        dest.writeInt(if (optOut) 1 else 0)
        dest.writeLong(lastSync)
        dest.writeString(fallbackName)
        dest.writeString(alias)
        dest.writeString(notes)
        dest.writeLong(timestamp)
        // Stored as JSON text, or null when there is no user info, and rebuilt with
        // UserInfo(String) on read.
        dest.writeString(userInfo?.toJson()?.toString())
        // Writes the preference-resolved value, so the receiving copy holds it in its field.
        dest.writeString(getInternalRefNumber())
        // Flag order is fixed as active, enabled, offline, signUpAllowed; the reader takes them
        // back by index.
        dest.writeBooleanArray(booleanArrayOf(active, enabled, offline, signUpAllowed))
        dest.writeSerializable(trial)
        dest.writeSerializable(trialEligibility)
    }

    enum class AccountType {
        RegisteredUser, DeviceAccount
    }

    /**
     * Cannot be null because the getter falls back to the non-null name.
     */
    override fun toString(): String {
        return displayName!!
    }

    /**
     * Only the exact Service class with the same serviceId counts as equal; other fields are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other == null || Service::class.java != other.javaClass) {
            false
        } else serviceId == (other as Service).serviceId
    }

    override fun hashCode(): Int {
        // Truncates the Long id, so ids 1 and 4294967297 share hash 1 but stay unequal, which
        // keeps hashCode consistent with equals.
        return serviceId.toInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Service> = object : Parcelable.Creator<Service> {
            // Assigns fields directly, so rebuilding from a parcel writes nothing to preferences.
            override fun createFromParcel(src: Parcel): Service {
                val s = Service()
                s.serviceId = src.readLong()
                // Throws if the parcel holds null here; the writer always stores a name.
                s.name = src.readString()!!
                s.displayName = src.readString()
                s.title = src.readString()
                s.host = src.readString()
                s.logo = src.readString()
                s.accountType = AccountType.values()[src.readInt()]
                s.shortName = src.readString()
                s.description = src.readString()
                s.activationId = src.readString()!!
                s.region = src.readString()
                s.url = src.readString()
                s.optOut = src.readInt() == 1
                s.lastSync = src.readLong()
                s.fallbackName = src.readString()
                s.alias = src.readString()
                s.notes = src.readString()
                s.timestamp = src.readLong()
                s.userInfo = src.readString()?.let { UserInfo(it) }
                s.internalRefNumber = src.readString()
                // The array length must equal the four values written, or readBooleanArray throws.
                val flags = BooleanArray(4).also { src.readBooleanArray(it) }
                s.active = flags[0]; s.enabled = flags[1]; s.offline = flags[2]; s.signUpAllowed = flags[3]
                s.trial = src.readSerializable() as Trial?
                s.trialEligibility = src.readSerializable() as TrialEligibilityResponse?
                return s
            }

            override fun newArray(size: Int): Array<Service?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Stores the number both in the instance field and in preferences, so getInternalRefNumber
         * sees it either way; the service's name must already be set to build the key.
         */
        @JvmStatic
        fun saveInternalRefNumber(s: Service, internalRefNumber: String?) {
            s.internalRefNumber = internalRefNumber
            try {
                AppServices.instance().context
                        .getSharedPreferences("services", Context.MODE_PRIVATE)
                        .edit()
                        .putString(s.name + "_internalRefNumber", internalRefNumber)
                        .apply()
            } catch (ignore: Exception) {
            }
        }
    }
}
