package com.mivorio.dev649829.app721395;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	protected abstract boolean isAdReady();
	protected abstract boolean isAdAvailable();
	protected abstract int getAdState();
	protected abstract boolean canShowAd(Activity activity);
	protected abstract void loadAd();

	private Runnable pendingAction; 

	boolean shouldShow = true;

	/**
	 * Cleared after running, so later ad callbacks cannot repeat the action.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	/**
	 * Stores onUserComplete and runs it at once in RUN_IMMEDIATELY or RUN_AFTER_SHOW mode, or when
	 * no ad is ready. Otherwise onAdShown or onAdDismissed runs it, depending on the state. A new
	 * call before that replaces the stored action. Returns whether an ad was ready.
	 */
	public final boolean showAd(Runnable onUserComplete) {
		pendingAction = onUserComplete;
		
		if (getAdState() == AdState.RUN_IMMEDIATELY) {
			// skip waiting for ad provider and run immediately
			runPendingAction();
			
			// Start the request for the next ad.
			AdLoader.requestNextAd();
		}
	
		boolean retVal = isAdReady();
		if (!retVal || getAdState() == AdState.RUN_AFTER_SHOW) {
			// run action if not ready, or if the mode asks for it right away
			runPendingAction();

			// Start the request for the next ad.
			AdLoader.requestNextAd();
		}
		return retVal;
	}

	protected void onAdClosed() {
		
	}
	
	protected final void onAdShown() {
		if (getAdState() == AdState.RUN_ON_SHOWN || getAdState() == AdState.RUN_ON_SHOWN_OR_DISMISSED) {			
			runPendingAction();
		}

		// Start the request for the next ad.
		AdLoader.requestNextAd();
	}
	
	protected final void onAdDismissed() {
		if (getAdState() == AdState.RUN_ON_SHOWN_OR_DISMISSED) {			
			runPendingAction();
		}

		// Start the request for the next ad.
		AdLoader.requestNextAd();
	}  

	static AudioItem pausedAudioItem;
	static boolean awaitingAudio;
	
	static Context appContext; 
	
	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String audioStateString = intent.getStringExtra("");

				switch (AudioServiceState.AudioState.valueOf(audioStateString)) 
				{
				case Paused:					
					if (awaitingAudio)
					{
						pausedAudioItem = intent.getParcelableExtra("");
						awaitingAudio = false;
					}
					break;					
				default:
					break;
				}
			}
		}
	};
	
	static AudioServiceReceiver audioReceiver;
}
