// Stand-in for the Braze (Appboy) SDK's endpoint provider interface: where the SDK's API calls go.
package com.appboy;

import android.net.Uri;

public interface IAppboyEndpointProvider {
    Uri getApiEndpoint(Uri uri);
}
