/*
 * Registers the Vungle network with the mediation layer: register() bundles the plugin config with
 * the init, banner, interstitial and rewarded factories, and toSayErrorCode translates Vungle
 * exception codes for the fetch error paths of the ad plugins.
 */
package by.pellevan.med.plugins.vungle;

import by.pellevan.med.PluginConfig;
import by.pellevan.med.PluginNetwork;
import by.pellevan.med.plugins.PluginReg;

public final class VunglePlugin {
    public final static PluginConfig pluginConfig = new PluginConfig(
            PluginNetwork.Vungle,
            2020082400,
            "6.7.1"
    );

    public static PluginReg.Record register() {
        return new PluginReg.Record(
                pluginConfig,
                VungleInit.factory,
                VungleBannerPlugin.factory,
                VungleInterstitial.factory,
                VungleRewarded.factory
        );
    }

    // Maps Vungle exception codes to mediation error codes
    static int toSayErrorCode(int vungleErrorCode) {
        switch (vungleErrorCode) {
            case 3:
            case 6:
            case 7:
            case 13:
                return -100;
            case 4:
            case 9:
            case 15:
                return -900;
            case 10:
                return 1;
            case 20:
                return 4;
        }

        // Any code not listed above, including zero or negative values, maps to 100.
        return 100;
    }

}
