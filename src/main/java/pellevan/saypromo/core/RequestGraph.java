/*
 * Exposes a RequestQueue through its only getter.
 */
package pellevan.saypromo.core;

public interface RequestGraph {


    public RequestQueue getRequestQueue();
}
