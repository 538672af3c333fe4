// Stand-in for Facebook app links (com.facebook.applinks): the property facebook.deferredAppLink is the ad click.
package com.facebook.applinks

import android.content.Context
import android.net.Uri

class AppLinkData private constructor(val targetUri: Uri) {
    interface CompletionHandler {
        fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?)
    }

    companion object {
        fun fetchDeferredAppLinkData(context: Context, completionHandler: CompletionHandler) {
            val link = System.getProperty("facebook.deferredAppLink")
            completionHandler.onDeferredAppLinkDataFetched(link?.let { AppLinkData(Uri.parse(it)) })
        }
    }
}
