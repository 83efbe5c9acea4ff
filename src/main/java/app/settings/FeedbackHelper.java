package app.settings;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;


import com.evsanor.pressreader.android.core.Service;
import com.pressreader.lethbridgeherald.R;

import config.ContentTypes;
import config.Settings;

import app.core.ServiceManager;

import java.util.ArrayList;

import services.AppServices;

import kotlin.text.StringsKt;

import android.widget.Toast;

/**
 * Builds the feedback email from device, version and activation details.
 */
public final class FeedbackHelper {
    
    @SuppressLint({"IntentReset"})
    public static final void sendFeedbackEmail(final String s, final Context context) {
        final Settings s2 = AppServices.instance().deviceInfo;
        AppServices.instance().userPreferences();
        final ContentTypes a = AppServices.instance().appConfig();
        final ServiceManager s3 = AppServices.instance().serviceManager();
        final Intent sendIntent = new Intent("android.intent.action.SENDTO");
        // SENDTO with an empty mailto acts as the selector, so only email apps are offered, while
        // SEND still carries the extras.
        sendIntent.setData(Uri.parse("mailto:"));
        final Intent sendIntent2 = new Intent("android.intent.action.SEND");
        sendIntent2.setSelector(sendIntent);
        // This is FLAG_ACTIVITY_NEW_TASK, needed when the context is not an activity.
        sendIntent2.setFlags(268435456);
        sendIntent2.putExtra("android.intent.extra.EMAIL", new String[] { a.information.feedbackEmail });
        final String m = s2.version;
        final ArrayList list = new ArrayList();
        for (final Service service : s3.services()) {
            // Each service contributes its activation id, or its description when the id is empty.
            // Services with neither are skipped.
            String description = service.getActivationId();
            if (TextUtils.isEmpty(description)) {
                final String description2 = service.description;
                if (description2 != null) {
                    description = description2;
                }
            }
            if (!TextUtils.isEmpty(description)) {
                list.add(description);
            }
        }
        // The subject joins the app name, the version and the comma-joined activation list.
        final String string = context.getString(R.string.pref_feedback_subject, new Object[] { context.getString(R.string.app_name), m, TextUtils.join(", ", list) });
        sendIntent2.putExtra("android.intent.extra.SUBJECT", string);
        final String string2 = context.getString(R.string.pref_feedback_moto);
        // trimIndent strips the shared leading indentation from the literal lines of the body.
        sendIntent2.putExtra("android.intent.extra.TEXT", String.format(StringsKt.trimIndent("\n            \n            %s\n            \n            ---\n            Technical Log files: %s\n            Model: %s %s\n            Android Version: %s\n            Device ID: %s\n            Application version: %s %s\n            Activation: %s\n            ---\n            \n            "), string2, (s == null) ? "No logs provided" : s, s2.manufacturer, s2.model, Build.VERSION.RELEASE, s2.deviceId, s2.appName, s2.version, list));
        try {
            context.startActivity(sendIntent2);
        }
        catch (ActivityNotFoundException ex) {
            // Shows a toast when no app can handle the email.
            Toast.makeText(context, R.string.dlg_no_email_client, Toast.LENGTH_SHORT).show();
        }
    }
}
