package api;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import network.ApiClient;
import services.AppServices;

/** The payment calls' client and the device details they send. */
public class PaymentApi {
    public static final Companion Companion = new Companion();

    public final GeneralInfo generalInfo;
    public final ApiClient client;

    public PaymentApi(GeneralInfo generalInfo, ApiClient client) {
        this.generalInfo = generalInfo;
        this.client = client;
    }

    public static final class Companion {
        /** {@code <tag>value</tag>}; value must be encoded already. */
        public static String xmlTag(Companion companion, String tag, String value) {
            // Nothing is escaped, so a raw '<' or '&' in value produces broken XML.
            return "<" + tag + ">" + value + "</" + tag + ">";
        }
    }

    /** The device's model, its mobile network and the app's client number. */
    public static class GeneralInfo {
        /**
         * Read once, when this object is built.
         */
        public final String deviceUserName = Build.MODEL;
        public final String networkOperatorName;
        /**
         * Read from the config at construction, so AppServices must be set up before any
         * GeneralInfo is created.
         */
        public final int clientNumber = AppServices.getInstance().getConfig().accountSettings.clientNumber;

        public GeneralInfo(Context context) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // With no telephony service or no operator name this is "", never null.
            networkOperatorName = telephony == null || telephony.getNetworkOperatorName() == null ? "" : telephony.getNetworkOperatorName();
        }
    }
}
