package com.melsafen.adapter;

/**
 * The type of ActMapActivity's place suggestions field, which is never assigned: the address is
 * typed or filled from the position.
 */
public class GooglePlacesAutocompleteAdapter {
}
