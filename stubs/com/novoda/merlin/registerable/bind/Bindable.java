// Stand-in for Novoda Merlin's Bindable callback (com.novoda.merlin), which no registry serves here.
package com.novoda.merlin.registerable.bind;

import com.novoda.merlin.NetworkStatus;

public interface Bindable {

    void onBind(NetworkStatus networkStatus);
}
