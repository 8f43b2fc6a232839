package com.melsafen.model;

/**
 * Element type of ModSlide's banner list; nothing reads a field of it.
 */
public class ModBanner {
}
