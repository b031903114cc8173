package com.game.matrix.happyboss;

/**
 * Outcome of a cut-screen ad shown through SplashPlayerActivity.showCutScreenAd; the game's
 * scripts implement it.
 */
public interface CutScreenAdListener {
    void onShowSuccess();

    void onShowFail();

    void onClose();
}
