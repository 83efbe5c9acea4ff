/*
 * Sets Glide's app-wide default request options so that image loads through HttpGlideUrlLoader use
 * a 30000 ms timeout instead of the library default.
 */
package com.evsanor.pressreader.android.app_oem.graphics.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class OemAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions().set(
            HttpGlideUrlLoader.TIMEOUT,
            30000
        )
        // Default options are the base every request starts from, so a single request can still
        // set its own timeout.
        builder.setDefaultRequestOptions(requestOptions)
    }
}
