/*
 * Builds one equal-width text tab per menu item and ties the tabs to a NavController. A tap
 * navigates to that item's id. A destination listener restyles every tab so that only the tab
 * matching the new destination is bold and white.
 */
package zaltetra.health.BootomNavigationTool

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.Menu
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import zaltetra.health.R

/**
 * Bottom bar showing the items of a Menu. A tap navigates to the item's id, which is a
 * destination id of the nav graph; the item of the current destination is marked.
 */
class SmoothBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun setupWithNavController(menu: Menu, navController: NavController) {
        // Clears earlier tabs so repeated setup calls do not stack them, though each call still
        // adds another destination listener.
        removeAllViews()
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val tab = TextView(context)
            tab.id = item.itemId
            tab.text = item.title
            tab.gravity = Gravity.CENTER
            tab.setPadding(0, 24, 0, 24)
            tab.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null)
            tab.setOnClickListener {
                // Skips navigating when the item is already the current destination, so a repeated
                // tap does not push it again.
                if (navController.currentDestination?.id != item.itemId) {
                    navController.navigate(item.itemId)
                }
            }
            // Width 0 with weight 1 splits the bar evenly; for example, four items each take a
            // quarter.
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // NavController calls a newly added listener at once when a destination is current, so the
        // starting tab is marked immediately.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            for (i in 0 until childCount) {
                val tab = getChildAt(i) as TextView
                val selected = tab.id == destination.id
                tab.isSelected = selected
                tab.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
                tab.setTextColor(
                    ContextCompat.getColor(context, if (selected) R.color.white else R.color.tab_unselected)
                )
            }
        }
    }
}
