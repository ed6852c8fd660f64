package com.dradevan.oaid1;

public final class R {

    private R() {
    }

}
