package com.cynorel.navigaion.downutil;

public final class Placeholder {
}
