/*
 * Bundles an ad response with an ad record as one immutable AdState; both references are set at
 * construction.
 */
package pellevan.saypromo.core;

public final class PairAdState implements AdState {
    public final AdResponse source;
    public final AdRecord policy;

    public PairAdState(AdResponse source, AdRecord policy) {
        this.source = source;
        this.policy = policy;
    }
}
