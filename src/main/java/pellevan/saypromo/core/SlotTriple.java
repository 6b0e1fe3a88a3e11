package pellevan.saypromo.core;

/**
 * Three InsetsBox values kept together. All fields are final and set once.
 */
public final class SlotTriple {
    public final InsetsBox first;
    public final InsetsBox second;
    public final InsetsBox third;

    public SlotTriple(InsetsBox insetsBox, InsetsBox insetsBox2, InsetsBox insetsBox3) {
        this.first = insetsBox;
        this.second = insetsBox2;
        this.third = insetsBox3;
    }
}
