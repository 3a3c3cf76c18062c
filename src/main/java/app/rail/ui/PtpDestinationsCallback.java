package app.rail.ui;

import kr.co.belrato.waug.ota.weldaLor.ptp.destinations.WeldaLorPTPDestinationsActivity;

public interface PtpDestinationsCallback {
    /**
     * Implementers receive the WeldaLorPTPDestinationsActivity instance itself as the argument.
     */
    public abstract void onDestinationsShown(WeldaLorPTPDestinationsActivity activity);
}
