package com.dradevan.sdk;

public final class R {
    private R() {
    }
}
