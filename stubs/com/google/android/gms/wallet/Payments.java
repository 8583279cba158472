// Stand-in for Google Pay's Payments (com.google.android.gms.wallet), which no registry serves here.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Payments {

    PendingResult<BooleanResult> isReadyToPay(GoogleApiClient googleApiClient);
}
