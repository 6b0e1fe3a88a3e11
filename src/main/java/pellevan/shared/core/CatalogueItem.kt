package pellevan.shared.core

/**
 * One entry of a catalogue placement: what the screen lists and what a tap reports and opens.
 */
class CatalogueItem(val id: String, val title: String, val url: String?)
