/*
 * Has no members; share passes its class to onShowView to open it.
 */
package com.selrorex.view;

public interface ShareView {
}
