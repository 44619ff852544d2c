/*
 * Calls back into a BackgroundTask by invoking its done hook when run.
 */
package sirius.biofeedback.example;

final class CompletionRunnable implements Runnable {
  private BackgroundTask owner;

  CompletionRunnable(BackgroundTask owner) {
    this.owner = owner;
  }
	
  public final void run() {
    owner.done();
  }
}
