/*
 * Lazily builds one shared instance using double-checked locking. Only the first getInstance
 * argument is used, later arguments are ignored, and the creator is then dropped.
 */
package com.lanredor.arktrader.data.global

open class SingletonHolder<out T, in A>(creator: (A?) -> T) {

    private var creator: ((A?) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A? = null): T =
            instance ?: synchronized(this) {
            instance ?: creator!!(arg).apply {
                               instance = this
                               creator = null
                            }
        }
}
