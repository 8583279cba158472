// Stand-in for Novoda Merlin's NetworkStatus (com.novoda.merlin), which no registry serves here.
package com.novoda.merlin;

/**
 * Whether the device had a connected network when the status was read.
 */
public class NetworkStatus {

    private final boolean available;

    NetworkStatus(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
