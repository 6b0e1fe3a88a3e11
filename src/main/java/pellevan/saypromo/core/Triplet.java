/*
 * Immutable record of an int kind and three Checkpoint values, all set once in the constructor and
 * never changed.
 */
package pellevan.saypromo.core;

public final class Triplet {

    public final int kind;

    public final Checkpoint first;
    public final Checkpoint second;
    public final Checkpoint third;

    public Triplet(int kind, Checkpoint first, Checkpoint second, Checkpoint third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
