/*
 * Declares an accessor through which implementers hand out their DataStore.
 */
package pellevan.saypromo.core;

public interface DataStoreHolder {
    DataStore getDataStore();
}
