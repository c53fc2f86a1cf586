/*
 * Stand-in for the VPN library's error state of the same name. See README.
 */
package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

public class EmptyAddressError extends VpnState.Error {
}
