package com.evsanor.pressreader.android.view

/** The web content page kinds under the name the web link extender uses. */
typealias PageType = PageContentType
