/*
 * Stand-in for Google Play services' Task, already complete: a result or the exception that failed it.
 */
package com.google.android.gms.tasks

class Task<T>(private val result: T?, private val exception: Exception?) {

    fun <X : Throwable> getResult(exceptionType: Class<X>): T {
        if (exception != null && exceptionType.isInstance(exception)) throw exceptionType.cast(exception)!!
        return result ?: throw IllegalStateException(exception)
    }
}
