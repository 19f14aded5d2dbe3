package com.albevo.girlmeetnow

import com.google.gson.annotations.SerializedName

class ResponseModel {
    /**
     * Gson fills this from the JSON key "url"; the Kotlin name differs.
     */
    @SerializedName("url")
    var something: String? = null

    @SerializedName("result")
    var result: Boolean? = false
}
