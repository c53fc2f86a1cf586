/*
 * Stand-in for the VPN library's states (the device tunnel cannot run here). See README.
 */
package com.android.lib_vpn;

public abstract class VpnState {

    public static class Connecting extends VpnState {
    }

    public static class Connected extends VpnState {
    }

    public static class Disconnected extends VpnState {
    }

    public static class Error extends VpnState {
    }
}
