/*
 * Opens a contact app for a customer service entry. Kind 0 starts an email composer addressed to
 * the view's text, and any other kind opens the dialer with the view's text as the number;
 * CustomerServiceFragment creates one listener per contact view.
 */
package app.registration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class ContactClickListener implements View.OnClickListener {
    public final TextView contactView;
    public final CustomerServiceFragment fragment;
    public final int kind;

    @Override
    public final void onClick(View view) {
        // The text is read at click time, so whatever the view shows when tapped is used.
        switch (kind) {
            case 0:
                final TextView contactView = this.contactView;
                final CustomerServiceFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", contactView.getText().toString(), (String) null));
                // Nothing happens when the fragment has no activity, and a failure to start, such
                // as no app handling the intent, is swallowed so the tap has no effect.
                try {
                    Activity activity = fragment.getActivity();
                    if (null != activity) {
                        activity.startActivity(intent);
                    }
                } catch (Exception e1) {
                    // ignore
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", this.contactView.getText().toString(), (String) null));
                try {
                    Activity activity = this.fragment.getActivity();
                    if (null != activity) {
                        activity.startActivity(dialIntent);
                    }
                } catch (Exception e1) {
                    // ignore
                }
                break;
        }
    }

    /**
     * kind selects the action: 0 for email, any other value for phone.
     */
    public ContactClickListener(TextView textView, CustomerServiceFragment customerServiceFragment, int i) {
        this.kind = i;
        this.contactView = textView;
        this.fragment = customerServiceFragment;
    }
}
