/*
 * Ad activity that adds nothing of its own to BaseAdActivity.
 */
package pellevan.saypromo.activity

import pellevan.saypromo.core.BaseAdActivity

internal class SayPromoAdActivityLocked : BaseAdActivity()
