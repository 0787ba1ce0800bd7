/*
 * Starts the app and prints the label of each home row and the names in the promoted-app grid. It
 * asserts nothing beyond its casts and the wait for the grid.
 */
package com.mironix.camera.selfie.candy;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here: mvn -B test -Dtest=AppStart. Prints what
 * the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        HomeScreen home = TestSupport.startApp();
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.viewframe);
        for (int i = 0; i < rows.getChildCount(); i++) {
            FrameLayout row = (FrameLayout) rows.getChildAt(i);
            // Each row is a FrameLayout whose second child is the label TextView; with another row
            // layout this cast fails.
            System.out.println("row: " + ((TextView) row.getChildAt(1)).getText());
        }
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyler_grid_ads);
        TestSupport.idleUntilGridFilled(grid);
        for (String name : TestSupport.gridNames(grid)) {
            System.out.println("promoted app: " + name);
        }
    }
}
