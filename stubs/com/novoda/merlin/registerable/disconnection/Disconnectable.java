// Stand-in for Novoda Merlin's Disconnectable callback (com.novoda.merlin), which no registry serves here.
package com.novoda.merlin.registerable.disconnection;

public interface Disconnectable {

    void onDisconnect();
}
