package network

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The app's name for what ApiHelper's calls return: a Retrofit response. Callers read it through
 * the names below: meta and rawResponse are the HTTP response (code, message), body and data the
 * parsed body, errorBody the unparsed body of an error response.
 */
typealias ApiResponse<T> = Response<T>

val <T> Response<T>.rawResponse: okhttp3.Response get() = raw()
val <T> Response<T>.meta: okhttp3.Response get() = raw()
val <T> Response<T>.body: T? get() = body()
val <T> Response<T>.data: T? get() = body()
val <T> Response<T>.errorBody: ResponseBody? get() = errorBody()
