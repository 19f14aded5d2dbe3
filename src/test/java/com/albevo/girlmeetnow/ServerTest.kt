/*
 * Starts a MockWebServer on localhost port 18089, the address that the APIService from the app's
 * Kodein container must reach for the request to arrive. It then checks that getInfo posts its map
 * as URL-encoded form fields and gives back the raw response body.
 */
package com.albevo.girlmeetnow

import com.github.salomonbrys.kodein.instance
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class ServerTest {
    @Test
    fun getInfoPostsTheMapAsFormFieldsAndEmitsTheBody() {
        val app = RuntimeEnvironment.getApplication() as App
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("aGVsbG8="))
            server.start(InetAddress.getByName("localhost"), 18089)
            val service: APIService = app.kodein.instance()
            val body = service.getInfo(hashMapOf("id" to 7, "name" to "Anna Maria")).blockingFirst().string()
            assertEquals("aGVsbG8=", body)
            val request = server.takeRequest()
            assertEquals("POST /web/site/getbase64 HTTP/1.1", request.requestLine)
            // The fields may come in any order, so they are compared as a set. The space in the
            // name is encoded as %20.
            assertEquals(setOf("id=7", "name=Anna%20Maria"), request.body.readUtf8().split("&").toSet())
        }
    }
}
