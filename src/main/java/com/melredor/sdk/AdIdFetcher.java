package com.melredor.sdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Fetches the Google Play Services advertising id, stores it and then starts the SDK init task. */
final class AdIdFetcher implements Runnable {

  final Context context;
  final MLSDK sdk;

  /**
   * Creates a new instance.
   *
   * @param context the context to use for retrieving the Google Play Services Advertising
   *     Identifier
   */
  AdIdFetcher(MLSDK sdk, Context context) {
    this.sdk = sdk;
    this.context = context;
  }

  @Override
  public final void run() {
    String adId;
    try {
      // getAdvertisingIdInfo blocks, so run() must be called off the main thread. Any failure
      // leaves the id as "".
      adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    } catch (Exception e) {
      Log.e(MLSDK.TAG, "error msg:" + e.getMessage());
      e.printStackTrace();
      adId = "";
    }

    sdk.advertisingId = adId;
    // Only a non-empty id is persisted, so an earlier stored id survives a failed fetch.
    if ((adId != null) && (adId.length() > 0)) {
      sdk.preferences.edit().putString("AdVertisingID", adId).commit();
    }
    Log.e(MLSDK.TAG, "chadId:" + adId);
    try {

      // Each run builds a new pool: 8 core threads, 10 max, 3 s keep-alive, and a queue of 100.
      // It is shut down once the init task is handed over, so its threads end with that task.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(8, 10, 3, TimeUnit.SECONDS, new LinkedBlockingQueue(100));
      new SdkInitTask(sdk).executeOnExecutor(executor);
      executor.shutdown();

    } catch (Exception e) {
      Log.e(MLSDK.TAG, "init fail:" + e.getMessage());
    }
  }
}
