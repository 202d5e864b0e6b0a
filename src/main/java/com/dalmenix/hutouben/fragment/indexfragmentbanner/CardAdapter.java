/*
 * Card adapter contract: the CardView at a position, the card count, and a settable maximum
 * elevation factor.
 */
package com.dalmenix.hutouben.fragment.indexfragmentbanner;

import android.support.v7.widget.CardView;

interface CardAdapter {

    CardView getCardViewAt(int position);

    int getCount();

    int getMaxElevationFactor();

    void setMaxElevationFactor(int maxElevationFactor);
}
