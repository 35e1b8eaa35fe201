/*
 * Lists the four connection states a device can be in, airplane mode included.
 */
package com.galmedor.squares.android.squaresmvp.b.a;

public enum ConnectionState {
    Connected, Connecting, Disconnected, AirplaneMode;
}
