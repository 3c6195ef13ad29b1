package com.aldenor.homebase.controllers;

class FullscreenRunnable implements Runnable {

	final FullscreenController controller;

	FullscreenRunnable(FullscreenController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Skipped once finishActivity has run, so a finished activity is left alone.
		if (!controller.finished) {
			controller.applyFullscreen();
			controller.hideKeyboard();
		}
	}
}
