package com.mimevan.android.common.fragments;

/**
 * Runs D3SView.notifyAuthorizationCompleted for the held view. The view is kept referenced until the
 * runnable runs.
 */
final class ViewRunnable implements Runnable {
	private final D3SView view;
	
	private ViewRunnable(D3SView view) {
		this.view = view;
	}

	static Runnable create(D3SView view) {
		return new ViewRunnable(view);
	}

	@Override
	public void run() {
		view.notifyAuthorizationCompleted();
	}

}
