/*
 * Hosts the navigation graph from activity_main and passes Up navigation to its controller; the
 * companion holds one user list for the whole process, read by other screens.
 */
package com.albevo.girlmeetnow

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation

class MainActivity : AppCompatActivity() {
    private lateinit var navController:NavController
    companion object{
        var userList=arrayListOf<UserModel>()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
         // Must run after setContentView; onNavigateUp reads this lateinit field.
         navController= Navigation.findNavController( this@MainActivity,R.id.nav_host_fragment)
    }


    override fun onNavigateUp(): Boolean {
        return navController.navigateUp()
    }

}
