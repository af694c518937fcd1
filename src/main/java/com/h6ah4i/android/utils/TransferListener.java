/*
 * The callback that FileTransferTask calls with the processed request bundles, each of which holds
 * its KEY_RESULT flag.
 */
package com.h6ah4i.android.utils;

import android.os.Bundle;

public interface TransferListener {

    void onTransferFinished(Bundle[] results);

    void onTransferCancelled();
}
