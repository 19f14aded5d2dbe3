/*
 * Retrofit endpoint that posts every map entry as a form field; the Observable emits the raw,
 * unparsed response body.
 */
package com.albevo.girlmeetnow

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.util.HashMap

interface APIService {

    @POST("web/site/getbase64")
    @FormUrlEncoded
    fun getInfo(@FieldMap paramsObj: HashMap<String, Any>): Observable<ResponseBody>

}
