/*
 * Declares an empty final class whose private constructor blocks instantiation from outside.
 */
package com.calvera.coinconverter.client;

public final class ClientModBusEvents {

    private ClientModBusEvents() {
    }
}
