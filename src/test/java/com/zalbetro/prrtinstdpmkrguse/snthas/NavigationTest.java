/*
 * Follows the app's screens under Robolectric from the launcher through how-to, category and
 * editor, then the exit screen online and offline, its first-start preference, and the exit dialog
 * with the thanks screen. Each test builds screens from the intent the previous one started and
 * reads that intent with next. setUp resets the "startOnce" preference and the static exit ad,
 * which would otherwise carry over between tests.
 */
package com.zalbetro.prrtinstdpmkrguse.snthas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * The application context reads and writes the same "MyPref" preferences the app uses.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Past the first start, so the exit screen does not open the how-to screen by itself.
        new MMDPhotoFrame_AdsManager().booleanPreferenceSetting(app, "startOnce", false);
        // Only the online exit test supplies an ad view; the others start with none.
        MMDPhotoFrame_AdsManager.exit = null;
    }

    /**
     * Consumes the next started intent and returns its short class name, such as
     * ".MMDPhotoFrame_Exit", or null when nothing was started.
     */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void launcherOpensCategoryThenEditorWithChosenFrameAndBackGoesBack() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry is the how-to screen.
        assertEquals(MMDPhotoFrame_HowtoUse.class.getName(), launch.getComponent().getClassName());
        MMDPhotoFrame_HowtoUse home = Robolectric.buildActivity(MMDPhotoFrame_HowtoUse.class, launch).setup().get();
        home.findViewById(R.id.start).performClick();
        Intent toCategory = shadowOf(home).getNextStartedActivity();
        MMDPhotoFrame_Category category = Robolectric.buildActivity(MMDPhotoFrame_Category.class, toCategory).setup().get();
        category.onBackPressed();
        assertEquals(".MMDPhotoFrame_ExitDialog", next(category));
        ((ViewGroup) category.findViewById(R.id.frames_layout)).getChildAt(5).performClick();
        // Child 5 was tapped, so the editor receives index 5 through the preferences.
        Intent toEdit = shadowOf(category).getNextStartedActivity();
        assertEquals(MMDPhotoFrame_Edit.class.getName(), toEdit.getComponent().getClassName());
        MMDPhotoFrame_Edit edit = Robolectric.buildActivity(MMDPhotoFrame_Edit.class, toEdit).setup().get();
        View frame = edit.findViewById(R.id.inner_background_layout);
        // frames[5] is expected to be R.drawable.dp_6, set as the background of
        // inner_background_layout.
        assertEquals(R.drawable.dp_6, shadowOf(frame.getBackground()).getCreatedFromResId());
        edit.onBackPressed();
        // Back in the editor finishes it and starts the category screen again.
        assertTrue(edit.isFinishing());
        assertEquals(".MMDPhotoFrame_Category", next(edit));
        home.onBackPressed();
        assertEquals(".MMDPhotoFrame_Exit", next(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitOnlineShowsAdThenButtonsAndTakesAdOutOnLeave() {
        View ad = new View(app);
        // Set before the exit screen is built, which is when it reads the ad view.
        MMDPhotoFrame_AdsManager.exit = ad;
        ActivityController<MMDPhotoFrame_Exit> controller = Robolectric.buildActivity(MMDPhotoFrame_Exit.class).setup();
        MMDPhotoFrame_Exit exit = controller.get();
        // The ad becomes the first child of recyclerView_layout, while both button panels start
        // invisible.
        assertEquals(ad, ((ViewGroup) exit.findViewById(R.id.recyclerView_layout)).getChildAt(0));
        assertEquals(View.INVISIBLE, exit.findViewById(R.id.ll2).getVisibility());
        assertEquals(View.INVISIBLE, exit.findViewById(R.id.ll1).getVisibility());
        // The online buttons in ll1 appear once 2000 ms have passed.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.ll1).getVisibility());
        exit.onBackPressed();
        // Back is ignored on the exit screen.
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.home).performClick();
        assertEquals(".MMDPhotoFrame_HowtoUse", next(exit));
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the screen removes the ad from its parent. A View that still has a parent
        // cannot be added to another one, so this lets the ad be shown again.
        assertNull(ad.getParent());
    }

    @Test
    public void exitOfflineShowsPanelWithHomeAndExit() {
        // With no active network the exit screen counts as offline and shows ll2 straight away.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MMDPhotoFrame_Exit exit = Robolectric.buildActivity(MMDPhotoFrame_Exit.class).setup().get();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.ll2).getVisibility());
        exit.findViewById(R.id.home1).performClick();
        assertEquals(".MMDPhotoFrame_HowtoUse", next(exit));
        exit.findViewById(R.id.exit1).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitOpensHowtoOnlyTheFirstTime() {
        // true marks the first start, the same as the default of a key never written.
        new MMDPhotoFrame_AdsManager().booleanPreferenceSetting(app, "startOnce", true);
        MMDPhotoFrame_Exit first = Robolectric.buildActivity(MMDPhotoFrame_Exit.class).setup().get();
        assertEquals(".MMDPhotoFrame_HowtoUse", next(first));
        // The first exit screen clears the flag, so the second one starts nothing.
        assertFalse(new MMDPhotoFrame_AdsManager().booleanPreferenceReturning(app, "startOnce"));
        MMDPhotoFrame_Exit second = Robolectric.buildActivity(MMDPhotoFrame_Exit.class).setup().get();
        assertNull(next(second));
    }

    @Test
    public void exitDialogYesThanksAndClosesNoReturnsHome() {
        MMDPhotoFrame_ExitDialog dialog = Robolectric.buildActivity(MMDPhotoFrame_ExitDialog.class).setup().get();
        dialog.onBackPressed();
        // Back is ignored on the exit dialog as well.
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.no).performClick();
        assertEquals(".MMDPhotoFrame_HowtoUse", next(dialog));
        dialog.findViewById(R.id.yes).performClick();
        Intent toThanks = shadowOf(dialog).getNextStartedActivity();
        assertEquals(MMDPhotoFrame_Thanks.class.getName(), toThanks.getComponent().getClassName());
        MMDPhotoFrame_Thanks thanks = Robolectric.buildActivity(MMDPhotoFrame_Thanks.class, toThanks).setup().get();
        assertFalse(thanks.isFinishing());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // The thanks screen closes the app's screens once its 2000 ms delay has run.
        assertTrue(thanks.isFinishing());
    }
}
