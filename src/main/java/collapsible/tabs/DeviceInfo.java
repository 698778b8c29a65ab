/*
 * Answers device questions through the activity that KonyMain holds: whether the screen is
 * tablet-sized and whether the keyguard is locked. It also keeps one process-wide flag for blocked
 * input, and both context calls need that activity to exist.
 */
package collapsible.tabs;

import android.app.KeyguardManager;
import android.content.Context;

import com.solvavo.android.KonyMain;

public final class DeviceInfo {
    /**
     * Static, so every widget in the process reads the same value until the next setInputBlocked.
     */
    private static boolean inputBlocked = false;

    private DeviceInfo() {
    }

    /** A screen whose smallest width is 600 dp or more. */
    public static boolean isTablet() {
        return KonyMain.getActivityContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLocked() {
        KeyguardManager keyguard = (KeyguardManager) KonyMain.getActivityContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard.isKeyguardLocked();
    }

    public static boolean isInputBlocked() {
        return inputBlocked;
    }

    /** The framework sets this while it blocks input. */
    public static void setInputBlocked(boolean blocked) {
        inputBlocked = blocked;
    }
}
