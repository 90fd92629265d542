/*
 * Shows a score from 0 to 10 as a small, read-only rating bar of five stars, which is added as a
 * child when the view is built.
 */
package com.pelnolor.analyzer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * A rating of 0 to 10 shown as five stars, half a star a point.
 */
public class AssessmentStarsFrameLayout extends FrameLayout {

    private final RatingBar stars;

    public AssessmentStarsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stars = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        stars.setNumStars(5);
        stars.setStepSize(0.5f);
        stars.setIsIndicator(true);
        addView(stars, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStar(int star) {
        // Halves the score into stars, so 7 shows as 3.5 stars and 10 as all five.
        stars.setRating(star / 2f);
    }
}
