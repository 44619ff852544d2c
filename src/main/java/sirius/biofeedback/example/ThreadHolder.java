/*
 * Holds a worker thread behind synchronized access; null means the task has finished or was
 * cancelled.
 */
package sirius.biofeedback.example;

final class ThreadHolder {
  private Thread thread;

  final synchronized Thread getThread() {
    return thread;
  }
  
  final synchronized void clearThread() {
		thread = null;
	}
	
  ThreadHolder(Thread thread) {
    this.thread = thread;
  }
}
