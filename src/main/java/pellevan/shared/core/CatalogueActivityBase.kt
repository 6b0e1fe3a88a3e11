package pellevan.shared.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import org.json.JSONObject
import pellevan.saypromo.R
import pellevan.shared.platform.CatalogueManager

/**
 * The catalogue screen: lists the loaded catalogue's items for the placement in "key_placement", reports
 * it as shown, and reports a tap on an item ("click") or the screen's closing ("close") with a JSON of
 * the placement, the item and the "key_params" given to CatalogueManager.show.
 */
abstract class CatalogueActivityBase : Activity() {
    private lateinit var placement: String
    private var params: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        placement = intent.getStringExtra("key_placement") ?: ""
        params = intent.getStringExtra("key_params")
        val items = CatalogueLoader.items(placement)
        if (items == null) {
            // Nothing loaded for this placement: there is nothing to show.
            finish()
            return
        }
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        val list = LinearLayout(this).apply {
            id = R.id.pv_catalogue_items
            orientation = LinearLayout.VERTICAL
        }
        for (item in items) {
            list.addView(TextView(this).apply {
                text = item.title
                setPadding(padding, padding, padding, padding)
                setOnClickListener { onItemClick(item) }
            })
        }
        val close = Button(this).apply {
            id = R.id.pv_catalogue_close
            setText(R.string.pv_catalogue_close)
            setOnClickListener { close() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(close)
            addView(ScrollView(this@CatalogueActivityBase).apply { addView(list) })
        })
        CatalogueManager.getShownCallback()?.invoke(placement)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        close()
    }

    private fun onItemClick(item: CatalogueItem) {
        report("click", JSONObject().put("id", item.id).put("url", item.url))
        val url = item.url ?: return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No app on the device opens this url.
        }
    }

    private fun close() {
        report("close", JSONObject())
        finish()
    }

    private fun report(event: String, details: JSONObject) {
        details.put("placement", placement).put("params", params)
        CatalogueManager.getEventCallback()?.invoke(event, details.toString())
    }
}
