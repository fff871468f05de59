/*
 * Retrofit asks this factory for an adapter for each interface method, and only methods whose
 * return type is Deferred get one. The adapter links the call's enqueue callback to a
 * CompletableDeferred, and links that Deferred's cancellation back to the call.
 */
package app.net.adapter

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets an interface method return [Deferred]: the call is enqueued at once and the Deferred
 * completes with the body, or with the failure (an unsuccessful reply is an [HttpException]).
 * Cancelling the Deferred cancels the call.
 */
class AppCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next registered factory for every other return
        // type.
        if (getRawType(returnType) != Deferred::class.java) return null
        // The Deferred's type argument becomes the body type that Retrofit converts to. For
        // example, Deferred<User> gives User.
        return DeferredCallAdapter<Any>(getParameterUpperBound(0, returnType as ParameterizedType))
    }

    private class DeferredCallAdapter<T : Any>(private val responseType: Type) : CallAdapter<T, Deferred<T>> {

        override fun responseType(): Type = responseType

        override fun adapt(call: Call<T>): Deferred<T> {
            val deferred = CompletableDeferred<T>()
            // Completing with a body or with an error also fires this handler. The isCancelled
            // check means only a cancellation reaches call.cancel, not a normal finish.
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) call.cancel()
            }
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val body = response.body()
                    // A successful reply with no body, such as a 204, also fails with
                    // HttpException, because a Deferred<T> here can't hold null.
                    if (response.isSuccessful && body != null) deferred.complete(body)
                    else deferred.completeExceptionally(HttpException(response))
                }
            })
            return deferred
        }
    }

    companion object {
        /**
         * JvmStatic lets Java code call AppCallAdapterFactory.create() directly.
         */
        @JvmStatic
        fun create() = AppCallAdapterFactory()
    }
}
