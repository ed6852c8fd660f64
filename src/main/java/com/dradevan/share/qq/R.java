package com.dradevan.share.qq;

public final class R {
    private R() { }
}
