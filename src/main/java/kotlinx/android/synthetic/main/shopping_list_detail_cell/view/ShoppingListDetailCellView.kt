// What the Kotlin Android Extensions plugin generated for layout shopping_list_detail_cell (view form), written by hand.
package kotlinx.android.synthetic.main.shopping_list_detail_cell.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dev.ctd.R

val View.itemIcon: ImageView get() = findViewById(R.id.itemIcon)
val View.title: TextView get() = findViewById(R.id.title)
val View.titleCopy: TextView get() = findViewById(R.id.titleCopy)
val View.infoIcon: ImageView get() = findViewById(R.id.infoIcon)
