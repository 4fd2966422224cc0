package com.lorrolor.nttools;

public final class R {
}
