package app.core

/** A value on its way: loading (maybe with earlier data), loaded, or failed. */
sealed class DataResult<out T>(val data: T?) {
    fun data(): T? = data

    class Success<T>(data: T) : DataResult<T>(data)

    /**
     * Error carries no data; retryable tells whether trying again makes sense.
     */
    class Error<T>(@JvmField val message: String, @JvmField val retryable: Boolean) : DataResult<T>(null)

    /**
     * data is null when there is nothing earlier to show.
     */
    class Loading<T>(data: T? = null) : DataResult<T>(data)
}
