// Stand-in for Novoda Merlin's Connectable callback (com.novoda.merlin), which no registry serves here.
package com.novoda.merlin.registerable.connection;

public interface Connectable {

    void onConnect();
}
