/*
 * Application class that sets up app-wide services: a lazily built Kodein container that supplies
 * the API client, and the shared preferences helper, configured at startup.
 */
package com.albevo.girlmeetnow

import android.app.Application
import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.lazy
import com.github.salomonbrys.kodein.provider
import com.pixplicity.easyprefs.library.Prefs

class App : Application(), KodeinAware {

    override val kodein: Kodein by Kodein.lazy {
        // A provider binding runs this block on every retrieval, so each lookup calls getFactory
        // and create again instead of reusing one client.
        bind<APIService>() with provider {
            val factory = RetrofitFactory.getFactory(applicationContext.getString(R.string.api_base_url))
            factory.create(APIService::class.java)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Runs in onCreate, so Prefs is configured before any activity can read it.
        Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(packageName)
                .setUseDefaultSharedPreference(true)
                .build()
    }
}
