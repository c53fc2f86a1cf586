/*
 * Has no members; whatIsMyIp passes its class to onShowView to open it.
 */
package com.selrorex.view;

public interface WhatIsMyIpView {
}
