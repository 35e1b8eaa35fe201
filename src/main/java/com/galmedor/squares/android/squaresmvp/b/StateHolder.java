/*
 * Wraps a public ConnectionState value, supplied at construction and reassignable later.
 */
package com.galmedor.squares.android.squaresmvp.b;

import com.galmedor.squares.android.squaresmvp.b.a.ConnectionState;

public final class StateHolder {
    public ConnectionState state;

    public StateHolder(ConnectionState state) {
        this.state = state ;
    }
}
