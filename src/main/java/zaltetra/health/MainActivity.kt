/*
 * Hosts the navigation graph and picks one of two bottom bars from the stored login session. When
 * the session value is "1", the logged-in bar is shown and wired to the controller, and the PIN
 * flow may start. Any other value shows the guest bar instead. Each bar gets its items from a menu
 * resource that is inflated through a PopupMenu and then bound to navController. Up navigation is
 * tried on the controller first.
 */
package zaltetra.health

import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import zaltetra.health.BootomNavigationTool.SmoothBottomBar
import zaltetra.health.Util.MyUtils
import android.os.Bundle

class MainActivity : AppCompatActivity() {



    private lateinit var navController: NavController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        navController = findNavController(R.id.main_fragment)
        setupActionBarWithNavController(navController)
        // Setup the bottom navigation view with navController
        if (MyUtils.getLoginSession(this).equals("1")) {
            setupSmoothBottomMenu()
            findViewById<SmoothBottomBar>(R.id.bottomBar).visibility =View.VISIBLE
            setPinActivity()

        } else {
            findViewById<SmoothBottomBar>(R.id.bottomBarWithotLogin).visibility =View.VISIBLE
            setupSmoothBottomMenuWithoutLogin()
        }
    }


    fun setPinActivity(){



        // Session "3" skips any PIN screen. Otherwise, when the language-changed flag is "1", a
        // missing PIN opens PinActivty to create one, and an existing PIN opens LoginPinActivty to
        // check it. When the flag has any other value, no screen opens and the flag is set to "1",
        // so the next call opens one.
        if (MyUtils.getLoginSession(this@MainActivity).equals("3")) {
                 // {Don't open}
        } else {
            if (MyUtils.getLanguageChanged(this@MainActivity) == "1") {
                 // {Checking PIn}
                if (MyUtils.getPin(this@MainActivity).isNullOrEmpty()) {
                    startActivity(Intent(this@MainActivity, PinActivty::class.java))

                } else {
                    startActivity(Intent(this@MainActivity, LoginPinActivty::class.java))

                }
            } else {
                MyUtils.setLanguageChanged(this@MainActivity, "1")
            }
        }
    }


    private fun setupSmoothBottomMenu() {
        // The PopupMenu is used only as a source for a Menu object and is never shown.
        val popupMenu = PopupMenu(this, null)
        val menuInflater = popupMenu.menuInflater
        menuInflater.inflate(R.menu.menu_bottom, popupMenu.menu)
        val menu = popupMenu.menu
        val smoothBottomBar = findViewById<SmoothBottomBar>(R.id.bottomBar)
        smoothBottomBar.setupWithNavController(menu, navController)
    }

    private fun setupSmoothBottomMenuWithoutLogin() {
        val popupMenu = PopupMenu(this, null)
        val menuInflater = popupMenu.menuInflater
        menuInflater.inflate(R.menu.menu_without_login_bottom, popupMenu.menu)
        val menu = popupMenu.menu
        val smoothBottomBar = findViewById<SmoothBottomBar>(R.id.bottomBarWithotLogin)
        smoothBottomBar.setupWithNavController(menu, navController)
    }


    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
