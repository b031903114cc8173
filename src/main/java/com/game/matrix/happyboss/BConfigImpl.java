package com.game.matrix.happyboss;

import com.cootek.business.BConfig;

/**
 * The app's bbase configuration; bbase reads nothing from it.
 */
public class BConfigImpl implements BConfig {
}
