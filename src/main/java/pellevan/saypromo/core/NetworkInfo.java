/*
 * Reports the device's current network state by querying ConnectivityManager and TelephonyManager
 * through a context taken from the provider. Each query looks up the system service afresh and
 * inspects the active network's capabilities. When a service, the active network or its capability
 * set is missing, the query falls back to "", false or an unknown value rather than failing.
 * getConnection gathers the other queries, plus operator and SIM details, into one Connection
 * value. No state besides the provider is kept between calls.
 */
package pellevan.saypromo.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.Objects;

public final class NetworkInfo implements NetworkInfoProvider, ContextSource {
    /**
     * The context is read through this field on every call, so each answer follows the context's
     * current system services.
     */
    public final ContextSource provider;

    public NetworkInfo(ServiceLocator provider) {
        this.provider = provider;
    }

    /**
     * Returns the default proxy as host:port, e.g. host "proxy" and port 8080 give "proxy:8080".
     */
    public final String getProxyAddress() {
        Object connectivity = provider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager = connectivity instanceof ConnectivityManager ? (ConnectivityManager) connectivity : null;
        // A missing connectivity service yields "" rather than null.
        if (manager == null) return "";
        ProxyInfo proxy = manager.getDefaultProxy();
        if (proxy == null) return "";
        String rawHost = Objects.toString(proxy.getHost(), "");
        // A proxy with a null or empty host counts as no proxy, so a port is never reported on its
        // own.
        if (rawHost.length() == 0) return "";
        return rawHost + ":" + proxy.getPort();
    }

    /**
     * Classifies the active network in priority order: cellular by radio generation first, then
     * Wi-Fi, then Ethernet, else Unknown.
     */
    public final ConnectionType getNetworkType() {
        Object connectivity = provider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager = connectivity instanceof ConnectivityManager ? (ConnectivityManager) connectivity : null;
        Network network = manager != null ? manager.getActiveNetwork() : null;
        NetworkCapabilities capabilities = network != null ? manager.getNetworkCapabilities(network) : null;
        // A missing manager, no active network or no capabilities all end here as Unknown.
        if (capabilities == null) {
            return ConnectionType.Unknown;
        }
        boolean isCellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        boolean isEthernet = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        boolean isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        Integer dataNetworkType = null;
        // The value -1 matches none of the radio constants below, so a cellular network whose
        // radio type cannot be read falls through to CellularUnknown.
        int dataNetworkTypeInt = -1;

        // From Android 11 (R) on, getDataNetworkType needs READ_PHONE_STATE, so the read happens
        // only when that permission is granted; on older releases the type is read without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(provider.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Any failure while reading the data network type leaves it unknown
            try {
                Object telephony = provider.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                TelephonyManager telephonyManager = telephony instanceof TelephonyManager ? (TelephonyManager) telephony : null;
                dataNetworkType = telephonyManager != null ? telephonyManager.getDataNetworkType() : null;
            } catch (Throwable e) {
                dataNetworkType = null;
            }
            // A null from a missing manager, or from a caught failure, becomes -1.
            dataNetworkTypeInt = dataNetworkType != null ? dataNetworkType : -1;
        }

        // Cellular is tested first, so a network carrying both cellular and Wi-Fi transports
        // reports a cellular type.
        if (isCellular) {
            // For example, EDGE gives Cellular2G, while HSPAP is grouped with LTE as 4G below
            // rather than with the 3G HSPA family.
            if (dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_GPRS ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_EDGE ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_CDMA ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_1xRTT ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_IDEN ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_GSM) {
                return ConnectionType.Cellular2G;
            }
            if (dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_UMTS ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_HSPA ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_HSUPA ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_EHRPD ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
                return ConnectionType.Cellular3G;
            }
            if (dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_LTE ||
                    dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_HSPAP) {
                return ConnectionType.Cellular4G;
            }
            if (dataNetworkTypeInt == TelephonyManager.NETWORK_TYPE_NR) {
                return ConnectionType.Cellular5G;
            }
            return ConnectionType.CellularUnknown;
        }
        // Wi-Fi outranks Ethernet when both transports are present.
        if (isWifi) return ConnectionType.Wifi;
        if (isEthernet) return ConnectionType.Ethernet;
        return ConnectionType.Unknown;
    }

    /**
     * Names only cellular and Wi-Fi, with cellular taking precedence. An Ethernet network
     * therefore reads "Unknown" here, while getNetworkType reports it as Ethernet.
     */
    public final String getTransportName() {
        Network net = null;
        NetworkCapabilities cm = null;
        Object connectivity = provider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager = connectivity instanceof ConnectivityManager ? (ConnectivityManager) connectivity : null;
        if (manager != null) {
            net = manager.getActiveNetwork();
        }
        if (net != null) {
            cm = manager.getNetworkCapabilities(net);
        }
        if (cm == null) {
            return "Unknown";
        }
        if (cm.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "Cellular";
        }
        if (cm.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "Wi-Fi";
        }
        return "Unknown";
    }

    /**
     * Returns true only when the status is RESTRICT_BACKGROUND_STATUS_ENABLED. The disabled and
     * whitelisted statuses both give false.
     */
    public final boolean isDataSaverEnabled() {
        Object connectivity = provider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager = connectivity instanceof ConnectivityManager ? (ConnectivityManager) connectivity : null;
        if (manager == null) return false;
        return manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    public final boolean isMetered() {
        Network net = null;
        NetworkCapabilities cm = null;
        Object connectivity = provider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager = connectivity instanceof ConnectivityManager ? (ConnectivityManager) connectivity : null;
        if (manager != null) {
            net = manager.getActiveNetwork();
        }
        if (net != null) {
            cm = manager.getNetworkCapabilities(net);
        }

        // With no active network or capabilities the network counts as not metered.
        if (cm == null) return false;
        // A network is metered when it lacks the NOT_METERED capability.
        return !cm.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
    }

    public final boolean isVpn() {
        Network net = null;
        NetworkCapabilities cm = null;
        Object connectivity = provider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager = connectivity instanceof ConnectivityManager ? (ConnectivityManager) connectivity : null;
        if (manager != null) {
            net = manager.getActiveNetwork();
        }
        if (net != null) {
            cm = manager.getNetworkCapabilities(net);
        }
        // With no active network or capabilities the network is reported as not a VPN.
        if (cm == null) return false;
        // A network lacking the NOT_VPN capability is treated as a VPN.
        return !cm.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
    }

    /**
     * The connection as the token gives it: the operator's name and its MCC and MNC (split from the
     * operator code, "" when unknown), the SIM's country, the transport, its type, whether data
     * saver constrains it, whether it is metered and the proxy.
     */
    public final Connection getConnection() {
        Object telephony = provider.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager manager = telephony instanceof TelephonyManager ? (TelephonyManager) telephony : null;
        String carrier = "";
        String operator = "";
        String simCountry = "";
        // With no telephony service, the three reads are skipped and carrier, operator and SIM
        // country all stay "".
        if (manager != null) {
            try {
                carrier = Objects.toString(manager.getNetworkOperatorName(), "");
                operator = Objects.toString(manager.getNetworkOperator(), "");
                simCountry = Objects.toString(manager.getSimCountryIso(), "");
            } catch (Throwable e) {
                // A telephony service that refuses the reads leaves the values unknown.
            }
        }
        // An operator code is the 3-digit MCC followed by the 2- or 3-digit MNC, e.g. "310260".
        boolean validOperator = operator.length() >= 5;
        // For example, "23415" gives MCC "234" and MNC "15", while "" or any code shorter than
        // five characters leaves both empty.
        String mcc = validOperator ? operator.substring(0, 3) : "";
        String mnc = validOperator ? operator.substring(3) : "";
        // Each getter queries the system again, so the fields are gathered at slightly different
        // moments and can disagree. For example, Ethernet gives transport "Unknown" but type
        // Ethernet.
        return new Connection(carrier, getTransportName(), getNetworkType(), isDataSaverEnabled(), isMetered(),
                getProxyAddress(), mcc, mnc, simCountry);
    }

    @Override
    public final Context getContext() {
        // Delegates to the provider, so this object can itself serve as a ContextSource.
        return provider.getContext();
    }
}
