package com.galmedor.squares.android.squaresmvp.model;

/**
 * Reply of the clear-feed request handled by ClearFeedCallback. Only the status code is read, so
 * the body carries no fields.
 */
public final class StatusResponse {
}
