package xd

import java.util.Date

/** Adds the app's parameters to a rich-media link of an issue before it is opened. */
interface RichMediaLinkExtender {
    /**
     * Callers have to open the returned link; url itself cannot be changed.
     */
    fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String
}
