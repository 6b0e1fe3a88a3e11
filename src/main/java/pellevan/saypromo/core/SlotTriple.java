/*
 * Immutable holder of three InsetsBox values. The constructor takes them in the order display
 * cutout, navigation bars, status bars.
 */
package pellevan.saypromo.core;

public final class SlotTriple {
    public final InsetsBox displayCutout;
    public final InsetsBox navigationBars;
    public final InsetsBox statusBars;

    public SlotTriple(InsetsBox displayCutout, InsetsBox navigationBars, InsetsBox statusBars) {
        this.displayCutout = displayCutout;
        this.navigationBars = navigationBars;
        this.statusBars = statusBars;
    }
}
