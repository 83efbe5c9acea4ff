package model

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/** One issue tile of a feed. */
data class Publication(@JvmField val newspaper: NewspaperInfo)

/** Where a publication was opened from. */
enum class PublicationSource { FEED }
