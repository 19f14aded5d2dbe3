/*
 * Gson-mapped reply holding a url string and a result flag that defaults to false.
 */
package com.albevo.girlmeetnow

import com.google.gson.annotations.SerializedName

class ResponseModel {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("result")
    var result: Boolean? = false
}
