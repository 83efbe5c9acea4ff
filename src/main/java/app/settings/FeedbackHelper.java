/*
 * Builds and launches a feedback email to the configured feedback address. The subject and body
 * collect the app name and version, device details and one label per service. The body also names
 * the log files passed in, or says none were provided. With no email app installed, a short toast
 * is shown instead.
 */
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

public final class FeedbackHelper {
    
    @SuppressLint({"IntentReset"})
    public static final void sendFeedbackEmail(final String logFiles, final Context context) {
        final Settings deviceInfo = AppServices.instance().deviceInfo;
        AppServices.instance().userPreferences();
        final ContentTypes appConfig = AppServices.instance().appConfig();
        final ServiceManager serviceManager = AppServices.instance().serviceManager();
        final Intent sendIntent = new Intent("android.intent.action.SENDTO");
        sendIntent.setData(Uri.parse("mailto:"));
        final Intent emailIntent = new Intent("android.intent.action.SEND");
        // The SENDTO mailto selector limits the choice to email apps, while the outer SEND intent
        // carries the address, subject and text extras.
        emailIntent.setSelector(sendIntent);
        // NEW_TASK lets the email start from a context that is not an activity.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[] { appConfig.information.feedbackEmail });
        final String version = deviceInfo.version;
        final ArrayList list = new ArrayList();
        for (final Service service : serviceManager.services()) {
            // Each service is labelled by its activation id, falling back to its description when
            // the id is empty; services with neither are left out.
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
        final String subject = context.getString(R.string.pref_feedback_subject, new Object[] { context.getString(R.string.app_name), version, TextUtils.join(", ", list) });
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        final String intro = context.getString(R.string.pref_feedback_moto);
        // The subject joins labels as "A, B", while the body's Activation line prints the list
        // itself as "[A, B]". trimIndent strips the shared indentation and the blank first and
        // last lines of the template.
        emailIntent.putExtra("android.intent.extra.TEXT", String.format(StringsKt.trimIndent("\n            \n            %s\n            \n            ---\n            Technical Log files: %s\n            Model: %s %s\n            Android Version: %s\n            Device ID: %s\n            Application version: %s %s\n            Activation: %s\n            ---\n            \n            "), intro, (logFiles == null) ? "No logs provided" : logFiles, deviceInfo.manufacturer, deviceInfo.model, Build.VERSION.RELEASE, deviceInfo.deviceId, deviceInfo.appName, deviceInfo.version, list));
        try {
            context.startActivity(emailIntent);
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.dlg_no_email_client, Toast.LENGTH_SHORT).show();
        }
    }
}
