package net.valradex.dispatch;

public final class RunnableWrapper extends Task {
	private final Runnable runnable;

	public RunnableWrapper(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void run() {
		this.runnable.run();
	}
}
