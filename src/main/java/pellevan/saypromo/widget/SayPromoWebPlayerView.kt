/*
 * Web player view that only forwards its two constructors to BaseWebPlayerView.
 */
package pellevan.saypromo.widget

import android.content.Context
import android.util.AttributeSet
import pellevan.saypromo.core.BaseWebPlayerView

internal class SayPromoWebPlayerView : BaseWebPlayerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
