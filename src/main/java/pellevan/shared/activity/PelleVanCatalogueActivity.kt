/*
 * Declares the concrete catalogue screen, adding nothing to what CatalogueActivityBase provides.
 */
package pellevan.shared.activity

import pellevan.shared.core.CatalogueActivityBase

class PelleVanCatalogueActivity : CatalogueActivityBase()
