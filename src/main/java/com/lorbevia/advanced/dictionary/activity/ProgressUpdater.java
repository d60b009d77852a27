/*
 * Runnable that turns a progress count and a maximum into a whole percentage and sets it on the
 * activity's progress view.
 */
package com.lorbevia.advanced.dictionary.activity;

final class ProgressUpdater implements Runnable {
  private InitializationActivity activity;
  private long max;
  private long progress;

  ProgressUpdater(InitializationActivity activity, long max, long progress) {
    this.activity = activity;
    this.max = max;
    this.progress = progress;
  }

  @Override
  public final void run() {
    long p = 0;
    // A max of zero or less leaves the bar at 0; otherwise the percent is truncated by integer
    // division, so 37 of 200 gives 3700 / 200 = 18.
    if (max > 0) {
      p = 100 * progress / max;
    }
    activity.progressView.setProgress((int) p);
  }
}
